package mylib;

import java.awt.Button;
import java.awt.Event;

class CopyToVCButton extends Button {

  NumInputBox parent;
  
 CopyToVCButton(NumInputBox p_parent) {
   super (" -> VC ");
   parent = p_parent;
 } // CopyToVCButton ctor
  
  /**
   * Any action on the button copies the parent box to the Virtual Clipboard and consumes the event.
   */
  public boolean action(Event evt, Object whatAction) {
   parent.copyToVC();
   // True marks the event handled, so it is not passed on to the container.
   return true;
  } // action
  
} // class CopyToVCButton
