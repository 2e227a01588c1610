/*
 * A JTextField editor for the property table. edit loads the given object's text into the field,
 * and pressing Enter or Tab copies the typed text into edited_object and signals completion.
 * component and edited_object are fields of the Editor base class, which this class fills in.
 */
package uk.ac.ed.morphml_handler;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

class StringEditor extends Editor {

	// ======================================================================
	// Methods
	// ======================================================================

	public void edit(Object string) {
		// The base class sees the object first. Its text then replaces the field contents, so text
		// from an earlier edit does not linger.
		super.edit(string);
		((JTextField)component).setText(string.toString());
	}

	// ======================================================================
	// Constructors
	// ======================================================================

	protected StringEditor() {
		super();
	}	

	// ======================================================================
	// Initialisers
	// ======================================================================

	protected void initComponent() {
		// The text field gets a lowered bevel border and green text.
		component = new JTextField();
		((JTextField)component).setBorder(BorderFactory.createLoweredBevelBorder());
		((JTextField)component).setForeground(Color.GREEN);

		// Enter and Tab both complete the edit
		((JTextField)component).getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),"check");
		((JTextField)component).getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,0),"check");
                
                
                Action checkAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// The typed text is copied into edited_object before editCompleted runs, so
				// whatever reacts to completion sees the final text.
				edited_object = new String(((JTextField)component).getText());
				editCompleted();
			}
		};
                                    
		((JTextField)component).getActionMap().put("check",checkAction );
	}
}
