/*
 * Holds one three-coordinate point that belongs to an AffineWarpDataStructure, and tells its
 * listeners when it is shown, hidden or moved. The coordinates live in the inherited _X, _Y and _Z
 * fields. Each setter here writes them and then calls fireChanged, which sends one EventObject
 * with this point as source to each listener in a snapshot of warp_point_listeners. Visibility
 * combines this point's own flag with its parent's, so setAfflineWarpData must be called before
 * isVisible or canShow, which dereference the parent.
 */
package uk.ac.ed.morphml_handler;

import java.util.ArrayList;
import java.util.EventObject;

import javax.vecmath.Vector3d;

import org.lorleren.namespace.impl.AffineWarpPointImpl;

public class  AffineWarpPoint extends AffineWarpPointImpl implements MorphMLEntity
{
	public interface AffineWarpPointListener extends MorphMLEntityListener
	{
		public void changed(EventObject event);
	}
	
	public static class AffineWarpPointAdapter implements AffineWarpPointListener
	{
        public void entityHidden(EventObject event) {}
        public void entityShown(EventObject event) {}
        public void changed(EventObject event) {}
	}
	
	protected boolean visible;
	
	protected AffineWarpDataStructure affine_warp_data;
	
	protected ArrayList warp_point_listeners;
	
	/**
	 * True only when both this point's flag and its parent are visible; a hidden parent hides the
	 * point whatever its own flag says.
	 */
	public boolean isVisible() {
		if(visible && affine_warp_data.isVisible()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Showing is allowed only when this point's own flag is off and its parent is visible.
	 */
	public boolean canShow() {
		if(!visible && affine_warp_data.isVisible()) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean canHide() {
		return isVisible();
	}
	
	/**
	 * Sets the flag and fires even if it was already set, so a repeated show sends a second
	 * entityShown; hide behaves the same way.
	 */
	public void show() {
		visible = true;
		fireShown();
	}
	
	public void hide() {
		visible = false;
		fireHidden();
	}
	
	public void validate() {
	}

	public MorphMLEntity getParentEntity() {
		return affine_warp_data;
	}
	
	public AffineWarpDataStructure getAffineWarpData() {
		return affine_warp_data;
	}
	
	public void setAfflineWarpData(AffineWarpDataStructure affine_warp_data) {
		this.affine_warp_data = affine_warp_data;
	}
	
	public void setX(double value) {
		super.setX(value);
		fireChanged();
	}

	public void setY(double value) {
		super.setY(value);
		fireChanged();
	}

	public void setZ(double value) {
		super.setZ(value);
		fireChanged();
	}

	/**
	 * Writes the three fields directly instead of through setX, setY and setZ, so listeners get
	 * one changed event rather than three.
	 */
	public void set(Vector3d value) {		
		_X = value.x;
		_Y = value.y;
		_Z = value.z;
		
		fireChanged();
	}
	
	public void set(double x, double y, double z) {
		_X = x;
		_Y = y;
		_Z = z;
		
		fireChanged();
	}
	
	public void set(AffineWarpPoint value) {
		_X = value._X;
		_Y = value._Y;
		_Z = value._Z;
		
		fireChanged();
	}
	
	public String toString() {
		return
			new StringBuilder("(").append(_X).append(", ").
								   append(_Y).append(", ").
								   append(_Z).append(")").toString();
	}
	
	public void addAffineWarpPointListener(AffineWarpPointListener listener) {
		warp_point_listeners.add(listener);
	}
	
	public void removeAffineWarpPointListener(AffineWarpPointListener listener) {
		warp_point_listeners.remove(listener);
	}
	
	private void fireShown() {
		EventObject event = new EventObject(this);
		
		// Iterates over a copy, so a listener that adds or removes listeners during the callback
		// does not disturb this loop.
		Object[] listeners = warp_point_listeners.toArray();
		for(int i = 0; i < listeners.length; i++) {
			AffineWarpPointListener listener = (AffineWarpPointListener) listeners[i];
			listener.entityShown(event);
		}
	}
	
	private void fireHidden() {
		EventObject event = new EventObject(this);
		
		Object[] listeners = warp_point_listeners.toArray();
		for(int i = 0; i < listeners.length; i++) {
			AffineWarpPointListener listener = (AffineWarpPointListener) listeners[i];
			listener.entityHidden(event);
		}
	}
	
	private void fireChanged() {
		EventObject event = new EventObject(this);
		
		Object[] listeners = warp_point_listeners.toArray();
		for(int i = 0; i < listeners.length; i++) {
			AffineWarpPointListener listener = (AffineWarpPointListener) listeners[i];
			listener.changed(event);
		}
	}
	
    {
    	// Runs before any constructor body, so a new point starts visible with an empty listener
    	// list.
    	visible = true;
    	warp_point_listeners = new ArrayList();
    }
}
