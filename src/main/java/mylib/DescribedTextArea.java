package mylib;

import java.applet.Applet;
import java.awt.Container;
import java.awt.Event;
import java.awt.TextArea;

/**
 * Text area that shows its description on the applet's status bar when it gets the focus.
 */
class DescribedTextArea extends TextArea {

  Container parent;
  String description;
  boolean altered;

  DescribedTextArea(Container p_parent, String p_description, int rows, int columns) {
    super(rows, columns);
    parent = p_parent;
    description = p_description;
  } // DescribedTextArea ctor

  public void setAltered(boolean p_altered) {
    altered = p_altered;
  } // setAltered

  public boolean gotFocus(Event evt, Object what) {
    // A parent that is not an Applet shows nothing.
    if (parent instanceof Applet)
      ((Applet) parent).showStatus(description);
    // False lets the focus event go on to the container as well.
    return false;
  } // gotFocus

} // class DescribedTextArea
