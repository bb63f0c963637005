package mylib;

import java.applet.Applet;
import java.awt.Container;
import java.awt.Event;
import java.awt.TextField;

/**
 * Text field that shows its description on the applet's status bar when it gets the focus.
 */
class DescribedTextField extends TextField {

  Container parent;
  String description;

  DescribedTextField(Container p_parent, String p_description, int columns) {
    super(columns);
    parent = p_parent;
    description = p_description;
  } // DescribedTextField ctor

  public boolean gotFocus(Event evt, Object what) {
    // A parent that is not an Applet shows nothing.
    if (parent instanceof Applet)
      ((Applet) parent).showStatus(description);
    // False lets the focus event go on to the container as well.
    return false;
  } // gotFocus

} // class DescribedTextField
