/*
 * Edits a text annotation: the component is a JLabel showing the current text, and edit also opens
 * a non-modal dialog with a scrollable text pane and OK and Cancel buttons. The dialog does not
 * block, so edit returns at once and the outcome arrives later through the buttons. OK stores the
 * pane's text as edited_object and calls editCompleted; Cancel calls editCancelled and changes
 * nothing.
 */
package uk.ac.ed.morphml_handler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.BevelBorder;

class AnnotationEditor extends Editor
{
    private JPanel panel;
    private JScrollPane editor_scroll_pane;
    private JTextPane editor_pane;
    private JPanel bottons_panel;
    private JButton ok_button;
    private JButton cancel_button;
    
    private JDialog dialog;
    
    /** Creates a new instance of AnnotationEditor */
    public AnnotationEditor()
    {
    }
    
    /**
     * The argument is cast to String, so any other type throws ClassCastException; the pane is
     * reloaded on each call, which discards text left unsaved from an earlier opening.
     */
    public void edit(Object annotation) {
        super.edit(annotation);
        ((JLabel) component).setText((String) annotation);
        
        editor_pane.setText((String) annotation);
        
        dialog.setVisible(true);
    }
    
    public void initComponent() {
        component = new JLabel();
        
        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        
        editor_pane = new JTextPane();
        editor_pane.setBorder(new BevelBorder(BevelBorder.RAISED));
        editor_pane.setPreferredSize(new Dimension(320, 240));
        editor_scroll_pane = new JScrollPane(editor_pane);
        editor_scroll_pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        panel.add(editor_scroll_pane, BorderLayout.CENTER);
        
        bottons_panel = new JPanel();
        panel.add(bottons_panel, BorderLayout.SOUTH);
        
        ok_button = new JButton();
        ok_button.setText("OK");
        ok_button.addActionListener(
            new ActionListener() {
                // Hides the dialog before reporting, so it is already closed when editCompleted
                // runs.
                public void actionPerformed(ActionEvent evt) {
                    dialog.setVisible(false);
                    edited_object = editor_pane.getText();
                    editCompleted();
                }
            });
        bottons_panel.add(ok_button);
        
        cancel_button = new JButton();
        cancel_button.setText("Cancel");
        cancel_button.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    dialog.setVisible(false);
                    editCancelled();
                }
            });
        bottons_panel.add(cancel_button);
        
        dialog = new JDialog();
        dialog.setModal(false);
        dialog.setTitle("Annotation Editor");
        dialog.getContentPane().add(panel, BorderLayout.CENTER);
        // pack sizes the dialog from the pane's preferred 320 by 240 pixels plus the button row
        // below it.
        dialog.pack();
    }
}
