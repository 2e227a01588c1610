/*
 * Edits an AffineWarpPoint as text in a green JFormattedTextField, whose formatter turns a point
 * into "[x, y, z]" and parses such text back into a new point. While a point is being edited, the
 * editor listens to it, so changes made elsewhere are shown again in the field. Enter or Tab runs
 * the check action, which commits the text, makes the parsed point the edited_object and calls
 * editCompleted. An edit therefore yields a new point object instead of changing the old one.
 */
package uk.ac.ed.morphml_handler;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.EventObject;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.JFormattedTextField;
import javax.swing.KeyStroke;

class AffineWarpPointEditor extends Editor
{
	AffineWarpPoint.AffineWarpPointListener warp_point_listener;
	
    /**
     * A null argument only detaches the listener from the previous point; the field keeps showing
     * its old value.
     */
    public void edit(Object warp_point) {
    	if(edited_object != null) {
    		// Stop following the previously edited point
    		((AffineWarpPoint) edited_object).removeAffineWarpPointListener(warp_point_listener);
    	}
    	
    	if(warp_point != null) {
    		((JFormattedTextField) component).setValue(warp_point);
    	
    		((AffineWarpPoint) warp_point).addAffineWarpPointListener(warp_point_listener);
    		super.edit(warp_point);
    	}
    }
    
	/**
	 * The listener must exist before edit can attach it to a point.
	 */
	protected AffineWarpPointEditor() {
		initAffineWarpPointListener();
	}
	
	protected void initComponent() {
		component = new JFormattedTextField(
			new JFormattedTextField.AbstractFormatter()
			{
				public Object stringToValue(String string) throws ParseException
				{
					if(string == null) {
						return null;
					}
					
					try {
						// Splits on runs of brackets, commas and whitespace: "[1.0, 2.0, 3.0]"
						// gives {"", "1.0", "2.0", "3.0"}, and the empty first entry from the
						// leading bracket is why the loop reads result[i+1].
						String split = new String("[\\[\\]\\s,]+");
						final String[] result = string.split(split);
						final double[] numbers = new double[3];
						
						// Text without a leading bracket, such as "1, 2, 3", loses its first
						// number and then reads result[3] out of range; that error, too few
						// numbers or a non-numeric token all fall through to the ParseException
						// below.
						for(int i = 0; i < numbers.length; ++i) {
							numbers[i] = new Double(result[i+1]).doubleValue();
						}
						
						final AffineWarpPoint point =
							MorphMLHandler.getMorphMLHandler().createAffineWarpPoint();
						point.setX(numbers[0]);
						point.setY(numbers[1]);
						point.setZ(numbers[2]);
						
						return point;
					} catch(Exception e) {
					}
					
					throw new ParseException(
						"This String cannot be parsed into a AffineWarpPoint", 0);
				}
	
				public String valueToString(Object object)
				{
					if(object instanceof AffineWarpPoint)
					{
						AffineWarpPoint point = (AffineWarpPoint) object;
						// A decimal point whatever the locale, and as many fraction digits as a
						// double can have (340), so stringToValue reads back the same point.
						NumberFormat formatter = NumberFormat.getInstance(Locale.ROOT);
						// With at least one fraction digit, the point (1, 2.5, -3) is shown as
						// "[1.0, 2.5, -3.0]".
						formatter.setMinimumFractionDigits(1);
						formatter.setMaximumFractionDigits(340);
						formatter.setGroupingUsed(false);
						
						return new String(
							new StringBuilder("[").append(formatter.format(point.getX())).append(", ").
		    									   append(formatter.format(point.getY())).append(", ").
		    									   append(formatter.format(point.getZ())).append("]").
		    			toString());
					} 
					
					// Anything other than a point, including null, gives null.
					return null;
				}
			});
		
		((JFormattedTextField) component).setForeground(Color.GREEN);
		((JFormattedTextField) component).setFocusLostBehavior(
			JFormattedTextField.COMMIT);
		((JFormattedTextField) component).getInputMap().
			put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "check");
		((JFormattedTextField) component).getInputMap().
			put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "check");
		((JFormattedTextField) component).getActionMap().put("check", 
				new AbstractAction()
				{
					// commitEdit runs stringToValue on the text; on a ParseException,
					// edited_object and the listener stay as they were and only a message is
					// printed.
					public void actionPerformed(ActionEvent e) {
						try {
							((JFormattedTextField) component).commitEdit();
							
							AffineWarpPoint new_point = 
								(AffineWarpPoint) ((JFormattedTextField) component).getValue();
							((AffineWarpPoint) edited_object).removeAffineWarpPointListener(warp_point_listener);
							edited_object = new_point;
							editCompleted();
						} catch(ParseException ex) {
							System.out.println(
								new StringBuilder("WarpPointEditor Error: ").append(ex).
								   toString());
						}						
					}
				});
	}
	
	protected void initAffineWarpPointListener() {
		warp_point_listener = 
			new AffineWarpPoint.AffineWarpPointAdapter()
			{
				// Fired by any setter on the followed point; setValue formats the field again
				// through valueToString.
				public void changed(EventObject event) {
					AffineWarpPoint warp_point = (AffineWarpPoint) event.getSource();
					((JFormattedTextField) component).setValue(warp_point);
				}
			};
	}
}
