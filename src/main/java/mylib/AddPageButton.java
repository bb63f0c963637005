package mylib;

import java.awt.Button;
import java.awt.Event;

class AddPageButton extends Button {

  NumInputBox parent;
  
 AddPageButton(NumInputBox p_parent) {
   super (" Add Page ");
   parent = p_parent;
 } // AddPageButton ctor
  
  /**
   * Any action on the button adds an empty page at the end of the parent box and consumes the event.
   */
  public boolean action(Event evt, Object whatAction) {
   parent.addPage();
   // True marks the event handled, so it is not passed on to the container.
   return true;
  } // action
  
} // class AddPageButton
