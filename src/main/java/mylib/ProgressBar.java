package mylib;

import java.applet.Applet;

/**
 * This class displays a progress message in the VC status bar. 
 * Initialization and <b>finalization</b> are solely upon the user's responsibility. 
 * Finalize with (ShowProgress(1.0);). This will even work for multiple finalization.
 */
public final class ProgressBar {
  Applet host;
  String message;
  int totalCount,countSoFar;
  long startTime, prevTime;
  int lastShown;
  
  public ProgressBar(Applet p_host, String p_message) {
    host = p_host;
    message = p_message;
    totalCount = 100;
    countSoFar = 0;
    startTime = prevTime = System.currentTimeMillis();
    displayProgress();
  } // ctor
  
  /**
   * Resets the count and timer but not lastShown, so the next display may be suppressed until the
   * 5 second gap passes.
   */
  public void SetTotalCount(int p_totalCount) {
    countSoFar = 0;
    totalCount = p_totalCount;
    startTime = System.currentTimeMillis();
  } // SetTotalCount
  
  public void SetMessage(String p_message) {
    message = p_message;
  } // SetMessage
  
  public void ShowProgress() {
    countSoFar++;
    displayProgress();
  } // ShowProgress
  
  public void ShowProgress(int Delta) {
    countSoFar += Delta;
    displayProgress();
  } // ShowProgress
  
  public void ShowProgress(double fraction) {
    // fraction is expected between 0 and 1
    countSoFar = (int)(fraction * totalCount);
    displayProgress();
  } // ShowProgress
  
  private void displayProgress() {
    // Integer percent; totalCount of zero throws ArithmeticException here.
    int p = 100*countSoFar/totalCount;
    
    long curTime = System.currentTimeMillis();
    
    // Redraws only after more than 5 percent progress, more than 5 seconds or at 100 percent, so
    // status updates stay infrequent and the last one shows the end.
    if (((p-lastShown) > 5) || (p == 100) || ((curTime-prevTime)>(5*1000L))) {
      String str = "Running "+message+": "+String.valueOf(p)+"% finished.";
    
      // Skips the estimate at zero, where it would divide by zero.
      if (countSoFar>0) {
        long elapsed = curTime-startTime;
        // Linear estimate: 30 s elapsed for 25 of 100 gives 30*75/25 = 90 s left.
        long left = elapsed*(totalCount-countSoFar)/countSoFar;
        str = str+"   Time Elapsed: "+ String.valueOf(elapsed/(1000L*60))+"m"+String.valueOf((elapsed/1000L)%60)+"s";
        str = str+"  Left: "+ String.valueOf(left/(1000L*60))+"m"+String.valueOf((left/1000L)%60)+"s";
      }
      
      host.showStatus(str);
      
      lastShown = p;
      prevTime = curTime;
    }
  } // displayProgress
  
  public void finalize() {
  }
} // class ProgressBar
