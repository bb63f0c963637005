package mylib;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;

/**
 * Button that runs a task in a thread of its own.  While the task runs the button offers to
 * cancel it.  A RuntimeException out of the task lights the warning: the button turns red until
 * the next run.
 */
public class CalcRunner extends Button implements Runnable {

  Applet host;
  Runnable task;
  String runLabel, cancelLabel;
  Thread runner;                // the thread running the task; null while idle

  public CalcRunner(Applet p_host, Runnable p_task, String p_runLabel, String p_cancelLabel) {
    super(p_runLabel);
    host = p_host;
    task = p_task;
    runLabel = p_runLabel;
    cancelLabel = p_cancelLabel;
  } // CalcRunner ctor

  /**
   * A click while idle starts the task; a click while it runs stops it.
   */
  public synchronized boolean action(Event evt, Object whatAction) {
    if (runner == null) {
      setBackground(null);      // clear the warning
      setLabel(cancelLabel);
      runner = new Thread(this);
      runner.start();
    } else {
      // Clearing runner here is needed. The stopped thread's ThreadDeath is no RuntimeException,
      // so it escapes the catch and skips run's reset.
      runner.stop();
      runner = null;
      setLabel(runLabel);
      host.showStatus("Cancelled.");
    }
    return true;
  } // action

  public void run() {
    try {
      task.run();
    } catch (RuntimeException e) {
      // Only RuntimeExceptions light it. Errors end the thread with the label unchanged.
      setBackground(Color.red); // light the warning
    }
    synchronized (this) {
      // A thread that is no longer the recorded runner leaves the label to the run that replaced
      // it.
      if (runner == Thread.currentThread()) {
        runner = null;
        setLabel(runLabel);
      }
    }
  } // run

} // class CalcRunner
