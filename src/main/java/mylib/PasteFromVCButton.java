/*
 * Button whose every press calls pasteFromVC on the input box it was built with, then reports the
 * action as handled.
 */
package mylib;

import java.awt.Button;
import java.awt.Event;

class PasteFromVCButton extends Button {

 NumInputBox parent;
  
 PasteFromVCButton(NumInputBox p_parent) {
   super (" <- VC ");
   parent = p_parent;
 } // PasteFromVCButton ctor
  
  public boolean action(Event evt, Object whatAction) {
      parent.pasteFromVC();
      return true;
  } // action
  
} // class PasteFromVCButton
