package mylib;

import java.awt.Button;
import java.awt.Event;

class LoadButton extends Button {

  NumInputBox parent;
  
 LoadButton(NumInputBox p_parent) {
   super (" Load ");
   parent = p_parent;
 } // LoadButton ctor
  
  /**
   * Any action on the button loads a file into the parent box and consumes the event.
   */
  public boolean action(Event evt, Object whatAction) {
   parent.loadFromFile();
   // True marks the event handled, so it is not passed on to the container.
   return true;
  } // action
  
} // class LoadButton
