/*
 * Drop-down whose selection is sent to the owning input box as a page number. Choosing an item
 * calls the box's gotoPage with the item's zero-based position.
 */
package mylib;

import java.awt.Choice;
import java.awt.Event;

class PageChoice extends Choice {

    NumInputBox parent;
    
    public PageChoice(NumInputBox p_parent) {
        super();
        parent=p_parent;
    } // ctor of PageChoice
    
    public boolean handleEvent(Event evt)  {
        if (evt.id == Event.ACTION_EVENT) {
            parent.gotoPage( getSelectedIndex() );
            // True marks the action as handled; any other event returns false so normal handling
            // goes on.
            return true;
        }  else return false; // go on
    } // handleEvent
    
}// PageChoice
