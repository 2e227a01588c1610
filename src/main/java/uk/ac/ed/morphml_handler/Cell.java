/*
 * Wraps a bound cell, ties its visibility to its Morphology, fires show and hide events to
 * listeners, and adds a body, segments or a body polygon. Showing first asks the morphology to
 * become visible through setVisibleUp and then sets this cell's flag, while hiding clears only the
 * cell's own flag. setVisible fires entityShown or entityHidden to a snapshot of cell_listeners
 * only when the flag actually changes. The add helpers print and swallow any exception instead of
 * throwing it, so a caller cannot tell from the call whether it succeeded.
 */
package uk.ac.ed.morphml_handler;

import java.util.ArrayList;
import java.util.EventObject;

import org.lorleren.namespace.CellBody;
import org.lorleren.namespace.Polygon;
import org.lorleren.namespace.Property;
import org.lorleren.namespace.Segment;
import org.lorleren.namespace.impl.CellImpl;

public class Cell extends CellImpl implements MorphMLEntity
{
	public static class CellEvent extends EventObject
	{
		public CellEvent(Object source) {
			super(source);
		}
	}
	
	public interface CellListener extends MorphMLEntityListener {
	}
	
	public static class CellAdapter implements CellListener
	{
        public void entityHidden(EventObject event) {}
        public void entityShown(EventObject event) {}
	}
	
	protected boolean visible;
	
	protected Morphology morphology;
	
	protected ArrayList cell_listeners;
	
	/**
	 * Needs morphology to be set; a hidden morphology hides the cell whatever its own flag says.
	 */
	public boolean isVisible() {
		if(visible && morphology.isVisible()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Unlike isVisible, canShow and canHide look only at the cell's own flag and ignore the
	 * morphology.
	 */
	public boolean canShow() {
		return !visible;
	}
	
	public boolean canHide() {
		return visible;
	}
	
	/**
	 * The morphology is asked to show before the cell's flag is set, so entityShown fires after
	 * the parent has been raised.
	 */
	public void show() {
    	setVisibleUp(true);
    	setVisible(true);
	}
	
	public void hide() {
    	setVisible(false);
	}
	
	protected void setVisible(boolean visible) {
    	// Ignoring unchanged values keeps repeated show or hide calls from firing duplicate
    	// events.
    	if(this.visible != visible) {
	    	this.visible = visible;
	    	
	    	if(visible) {
	    		fireShown();
	    	} else {
	    		fireHidden();
	    	}
    	}
    }
    
    protected void setVisibleUp(boolean visible) {
    	// Without a morphology, nothing above the cell changes.
    	if(morphology != null) {
    		morphology.setVisible(visible);
    		morphology.setVisibleUp(visible);
    	}
    }
	
	public void validate() {
		// Ensures getProperty has a Properties object to search, with this cell set as its parent
		// through setProperties.
		if(getProperties() == null) {
			setProperties(new Properties());
		}
	}

	public MorphMLEntity getParentEntity() {
		return morphology;
	}
	
	public Morphology getMorphology() {
		return morphology;
	}
	
	public void setMorphology(Morphology morphology) {
		this.morphology = morphology;
	}
	
	public void addCellListener(CellListener listener) {
		cell_listeners.add(listener);
	}
	
	public void removeCellListener(CellListener listener) {
		cell_listeners.remove(listener);
	}
	
	public Property getProperty(String name) {
		if(getProperties() != null) {
			// The cast relies on the stored object being this package's Properties, as
			// setProperties and validate store it.
			return ((Properties) getProperties()).getProperty(name);
		} else {
			return null;
		}
	}
	
	public void setProperties(Properties properties) {
		super.setProperties(properties);
		// A null argument throws NullPointerException here, after the superclass setter has
		// already run.
		properties.setParent(this);
	}
	
	public void addCellBody(CellBody cell_body) {
		try {
			setCellBody(cell_body);
		} catch(Exception ex) {
			System.out.println("MorphMLHandler Error: " + ex);
			ex.printStackTrace();
		}
	}
	
	public void addSegment(Segment segment) {
		try {
			// The segments container is created only on the first add.
			if(getSegments() == null) {
				setSegments(
					MorphMLHandler.getMorphMLHandler().createCellSegmentsType());	
			}
			
			getSegments().getSegment().add(segment);
		} catch(Exception ex) {
			System.out.println("MorphMLHandler Error: " + ex);
			ex.printStackTrace();
		}
	}
	
	public void addCellBodyPolygon(Polygon polygon) {
		try {
			// If getCellBody returns null, the NullPointerException is caught and printed, and the
			// polygon is dropped.
			getCellBody().setPolygon(polygon);
		} catch(Exception ex) {
			System.out.println("MorphMLHandler Error: " + ex);
			ex.printStackTrace();
		}
	}
	
	private void fireShown() {
		CellEvent event = new CellEvent(this);
		
		Object[] listeners = cell_listeners.toArray();
		for(int i = 0; i < listeners.length; i++) {
			CellListener listener = (CellListener) listeners[i];
			listener.entityShown(event);
		}
	}
	
	private void fireHidden() {
		CellEvent event = new CellEvent(this);
		
		Object[] listeners = cell_listeners.toArray();
		for(int i = 0; i < listeners.length; i++) {
			CellListener listener = (CellListener) listeners[i];
			listener.entityHidden(event);
		}
	}
	
    {
    	// Runs before any constructor body, so a new cell starts visible with an empty listener
    	// list.
    	visible = true;
    	cell_listeners = new ArrayList();
    }
}
