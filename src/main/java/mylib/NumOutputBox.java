package mylib;

import java.applet.Applet;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.Label;

/**
 * Output box that adds two choices, number delimiter and line ending, above the inherited input
 * area.
 */
public class NumOutputBox extends NumInputBox {

  Label labDelim, labEOL;
  Choice chDelim, chEOL;
  /**
   * Indexes must match the item order added to chDelim in commonInit, since getDelim reads delims
   * by selected index.
   */
  String[] delims = { " ", "\t", "," };
  /**
   * Indexes must match the item order added to chEOL, since getEOL reads eols by selected index.
   */
  String[] eols = { "\r", "\r\n", "\n" };

  protected void commonInit(Applet A, int X, int Y) {
      labDelim = new Label("Output has what between numbers?     ");
      labEOL   = new Label("Output has what at end of lines?     ");
      chDelim = new Choice();
      chDelim.addItem("Space");
      chDelim.addItem("Tab");
      chDelim.addItem("Comma");
      // Index 1 makes Tab the default delimiter.
      chDelim.select(1);
      chEOL = new Choice();
      chEOL.addItem("CR (Mac style)");
      chEOL.addItem("CR/LF (PC style)");
      chEOL.addItem("LF (Unix style)");
      // Index 2 makes LF the default line ending.
      chEOL.select(2);
      // The two choices take rows Y and Y+1, which is why every constructor passes Y + 2 to the
      // superclass.
      MyFuns.constrain(A, labDelim, X, Y, 1,1,0,GridBagConstraints.EAST,1.0,1.0,0,0,0,0);
      MyFuns.constrain(A, chDelim , X+1, Y, 1,1,0,GridBagConstraints.WEST,1.0,1.0,0,0,0,0);
      MyFuns.constrain(A, labEOL  , X, Y+1, 1,1,0,GridBagConstraints.EAST,1.0,1.0,0,0,0,0);
      MyFuns.constrain(A, chEOL   , X+1, Y+1, 1,1,0,GridBagConstraints.WEST,1.0,1.0,0,0,0,0);
  } // commonInit(Applet, int, int)
    
  // Builds the box without the delimiter and end-of-line choices.
  public NumOutputBox(Applet A, String Title, String StatusBarInfo, int Dim,
                     int X, int Y, int W, int H, int Fill, int Anchor,
                     double XWt, double YWt, int Top, int Left, int Bottom, int Right,
                     boolean p_show_ends) {
	  // The superclass starts two rows lower, leaving rows Y and Y+1 empty here since commonInit
	  // is never called.
	  super(A, Title, StatusBarInfo, Dim, X, Y + 2, W, H, Fill, Anchor, XWt, YWt, Top, Left, Bottom, Right, false);
      // With the choices null, getDelim and getEOL throw NullPointerException on a box built this
      // way.
      chDelim = null;
      chEOL = null;
      labDelim = null;
      labEOL = null;
	  // p_show_ends has no effect.
  } // ctor(Applet, String, String, int, 
    //              int, int, int, int, int, int, double, double, int, int, int, int, boolean)
    
  public NumOutputBox(Applet A, String Title, String StatusBarInfo, int Dim,
                        int X, int Y, int W, int H, int Fill, int Anchor,
                        double XWt, double YWt, int Top, int Left, int Bottom, int Right) {
	    super(A, Title, StatusBarInfo, Dim, X, Y + 2, W, H, Fill, Anchor, XWt, YWt, Top, Left, Bottom, Right, false);
        commonInit(A, X , Y );
  } // ctor(Applet, String, String, int, 
    //              int, int, int, int, int, int, double, double, int, int, int, int)
    
  public NumOutputBox(Applet A, String Title, String StatusBarInfo, int Dim,
                        int X, int Y, int W, int H, int Fill, int Anchor) {
	    super(A, Title, StatusBarInfo, Dim, X, Y + 2, W, H, Fill, Anchor,false);
        commonInit(A, X ,Y );
  } // ctor(Applet, String, String, int, int, int, int, int, int, int)

  public NumOutputBox(Applet A, String Title, String StatusBarInfo, int Dim,
                        int X, int Y, int W, int H, int Top, int Left, int Bottom, int Right) {
	    super(A, Title, StatusBarInfo, Dim, X, Y + 2, W, H, Top, Left, Bottom, Right, false);
        commonInit(A, X , Y);
  } // ctor(Applet, String, String, int, int, int, int, int, int, int, int, int)

  public NumOutputBox(Applet A, String Title, String StatusBarInfo, int Dim,
                        int X, int Y, int W, int H) {
	    super(A, Title, StatusBarInfo, Dim, X, Y + 2, W, H, false);
        commonInit(A, X , Y);
  } // ctor(Applet, String, String, int, int, int, int, int) 
  
  /**
   * Needs a box built by a constructor that calls commonInit.
   */
  public String getDelim() {
      return delims[chDelim.getSelectedIndex()];
  }
  
  public String getEOL() {
      return eols[chEOL.getSelectedIndex()];
  }
  
  
} // class NumOutputBox
