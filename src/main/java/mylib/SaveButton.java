/*
 * Button whose every press calls saveToFile on the input box it was built with, then reports the
 * action as handled.
 */
package mylib;

import java.awt.Button;
import java.awt.Event;

class SaveButton extends Button {

  NumInputBox parent;
  
 SaveButton(NumInputBox p_parent) {
   super (" Save ");
   parent = p_parent;
 } // SaveButton ctor
  
  public boolean action(Event evt, Object whatAction) {
   parent.saveToFile();
   return true;
  } // action
  
} // class SaveButton
