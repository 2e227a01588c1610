/*
 * Edits a Color: the component is an opaque JLabel painted in the current colour, and edit also
 * opens a non-modal chooser dialog preset to that colour. OK stores the chooser's colour as
 * edited_object and calls editCompleted; cancel only hides the dialog and calls editCancelled.
 */
package uk.ac.ed.morphml_handler;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;

class ColourEditor extends Editor
{
    JColorChooser colour_chooser;
    JDialog dialog;
    
    /** Creates a new instance of ColourEditor */
    public ColourEditor()
    {
    }
    
    public void edit(Object color) {
        super.edit(color);
        ((JLabel) component).setBackground((Color) color);
        
        // The chooser is reset on each call, so a colour picked and then cancelled earlier does
        // not carry over.
        colour_chooser.setColor((Color) color);
        dialog.setVisible(true);
    }
    
    public void initComponent() {
        component = new JLabel();
        ((JLabel) component).setOpaque(true);
        
        colour_chooser = new JColorChooser();
        dialog = JColorChooser.createDialog(
            null, "Pick a Color", false,
            colour_chooser,
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    edited_object = colour_chooser.getColor();
                    dialog.setVisible(false);
                    
                    editCompleted();
                }
            },
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    dialog.setVisible(false);
                    
                    editCancelled();
                }
            });
    }
}
