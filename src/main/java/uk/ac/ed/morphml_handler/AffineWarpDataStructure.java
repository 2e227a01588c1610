/*
 * Adds visibility, a parent link, change notification and index pairing to the local and world
 * point lists kept by the base class. Visibility combines the structure's own flag with that of
 * its parent morphology data, so setMorphologyData must come before isVisible or canShow are
 * called. Each add or remove updates the list, sets or clears the point's back-reference, and only
 * then notifies every registered listener. Pairs match the local and world points that share an
 * index.
 */
package uk.ac.ed.morphml_handler;

import java.util.ArrayList;
import java.util.EventObject;

import org.lorleren.namespace.impl.AffineWarpDataStructureImpl;

public class AffineWarpDataStructure
	extends AffineWarpDataStructureImpl implements MorphMLEntity {

    /**
     * Event carrying the point that was added or removed; its source is the structure.
     */
    static public class AffineWarpDataEvent extends EventObject {
	private AffineWarpPoint warp_point;

	public AffineWarpDataEvent(Object source, AffineWarpPoint warp_point) {
	    super(source);
	    this.warp_point = warp_point;
	}

	public AffineWarpPoint getWarpPoint() {
	    return warp_point;
	}

    }

    /**
     * Listeners also receive entityShown and entityHidden through the inherited interface.
     */
    static public interface AffineWarpDataListener extends MorphMLEntity.MorphMLEntityListener {
	public void localWarpPointAdded(AffineWarpDataEvent event);
	public void localWarpPointRemoved(AffineWarpDataEvent event);
	public void worldWarpPointRemoved(AffineWarpDataEvent event);
	public void worldWarpPointAdded(AffineWarpDataEvent event);
    }

    /**
     * Empty implementation, so a listener overrides only the callbacks it needs, as the table
     * model does.
     */
    static public class AffineWarpDataAdapter implements AffineWarpDataListener {
	public void localWarpPointAdded(AffineWarpDataEvent event) {
	}
	public void localWarpPointRemoved(AffineWarpDataEvent event) {
	}
	public void worldWarpPointRemoved(AffineWarpDataEvent event) {
	}
	public void worldWarpPointAdded(AffineWarpDataEvent event) {
	}
	public void entityShown(EventObject event) {
	}
	public void entityHidden(EventObject event) {
	}
    }

    /**
     * Inner, not static: each Pair needs an enclosing structure, and getPointPairs supplies it.
     */
    public class Pair {
	protected AffineWarpPoint local_point;
	protected AffineWarpPoint world_point;
	public Pair(AffineWarpPoint local_point, AffineWarpPoint world_point) {
	    this.local_point = local_point;
	    this.world_point = world_point;
	}
	public AffineWarpPoint getLocalPoint() {
	    return local_point;
	}
	public AffineWarpPoint getWorldPoint() {
	    return world_point;
	}
    }

    /**
     * The structure's own flag; the visibility it reports also requires the parent to be visible.
     */
    protected boolean visible = true;
    protected MorphologyData morphology_data;
    /**
     * Holds AffineWarpDataListener objects, which the fire methods cast when dispatching.
     */
    protected ArrayList warp_points_listeners = new ArrayList();

    public boolean isVisible() {
	// Both must hold; a hidden parent hides this structure whatever its own flag says.
	if (visible && morphology_data.isVisible()) {
	    return true;
	} else {
	    return false;
	}
    }
    public boolean canShow() {
	// Showing is offered only when this structure is hidden and its parent is visible, so nothing
	// can be shown beneath a hidden parent.
	if (!visible && morphology_data.isVisible()) {
	    return true;
	} else {
	    return false;
	}
    }
    public boolean canHide() {
	return isVisible();
    }
    public void show() {
	// Neither show nor hide checks canShow or canHide, and each notifies listeners even when the
	// flag does not change.
	visible = true;
	fireShown();
    }
    public void hide() {
	visible = false;
	fireHidden();
    }

    /**
     * Relinks every point to this structure before validating it, local points first and then
     * world points.
     */
    public void validate() {
	for (int i = 0; i < getLocalPoints().size(); i++) {
	    AffineWarpPoint point = (AffineWarpPoint) getLocalPoints().get(i);
	    point.setAfflineWarpData(this);
	    point.validate();
	}
	for (int i = 0; i < getWorldPoints().size(); i++) {
	    AffineWarpPoint point = (AffineWarpPoint) getWorldPoints().get(i);
	    point.setAfflineWarpData(this);
	    point.validate();
	}
    }
    public MorphMLEntity getParentEntity() {
        return morphology_data;
    }
    public MorphologyData getMorphologyData() {
	return morphology_data;
    }
    public void setMorphologyData(MorphologyData morphology_data) {
	this.morphology_data = morphology_data;
    }
    public void addLocalWarpPoint(AffineWarpPoint point) {
	// The point is already in the list and linked when listeners run, so a listener can attach to
	// it straight away, as the table model does.
	getLocalPoints().add(point);
	point.setAfflineWarpData(this);
	fireLocalWarpPointAdded(point);
    }
    public void removeLocalWarpPoint(AffineWarpPoint point) {
	// Clears the back-reference and fires the event even if the point was not in the list.
	getLocalPoints().remove(point);
	point.setAfflineWarpData(null);
	fireLocalWarpPointRemoved(point);
    }
    public void addWorldWarpPoint(AffineWarpPoint point) {
	getWorldPoints().add(point);
	point.setAfflineWarpData(this);
	fireWorldWarpPointAdded(point);
    }
    public void removeWorldWarpPoint(AffineWarpPoint point) {
	getWorldPoints().remove(point);
	point.setAfflineWarpData(null);
	fireWorldWarpPointRemoved(point);
    }
    public int getNumberOfPointPairs() {
	// Unmatched points are left out: 3 local and 2 world points give 2 pairs.
	return Math.min(getLocalPoints().size(), getWorldPoints().size());
    }
    public Pair[] getPointPairs() {
	int number_of_pairs = getNumberOfPointPairs();
	Pair[] pairs = new Pair[number_of_pairs];
	for (int i = 0; i < pairs.length; i++) {
	    // Local point i is paired with world point i, so the order of each list decides the
	    // matching.
	    pairs[i] = new Pair(
		    (AffineWarpPoint) getLocalPoints().get(i),
		    (AffineWarpPoint) getWorldPoints().get(i)
		    );
	}
	return pairs;
    }
 
    public void addAffineWarpDataListener(AffineWarpDataListener listener) {
	warp_points_listeners.add(listener);
    }
    public void removeAffineWarpDataListener(AffineWarpDataListener listener) {
	warp_points_listeners.remove(listener);
    }
    private void fireShown() {
	EventObject event = new EventObject(this);
	// Each fire method copies the listeners into an array first, so a listener may add or remove
	// listeners during dispatch. One event object is shared by every listener.
	Object[] listeners = warp_points_listeners.toArray();
	for (int i = 0; i < listeners.length; i++) {
	    AffineWarpDataListener listener = (AffineWarpDataListener) listeners[i];
	    listener.entityShown(event);
	}
    }
    private void fireHidden() {
	EventObject event = new EventObject(this);
	Object[] listeners = warp_points_listeners.toArray();
	for (int i = 0; i < listeners.length; i++) {
	    AffineWarpDataListener listener = (AffineWarpDataListener) listeners[i];
	    listener.entityHidden(event);
	}
    }
    private void fireLocalWarpPointAdded(AffineWarpPoint warp_point) {
	AffineWarpDataEvent event = new AffineWarpDataEvent(this, warp_point);
	Object[] listeners = warp_points_listeners.toArray();
	for (int i = 0; i < listeners.length; i++) {
	    AffineWarpDataListener listener = (AffineWarpDataListener) listeners[i];
	    listener.localWarpPointAdded(event);
	}
    }
    private void fireLocalWarpPointRemoved(AffineWarpPoint warp_point) {
	AffineWarpDataEvent event = new AffineWarpDataEvent(this, warp_point);
	Object[] listeners = warp_points_listeners.toArray();
	for (int i = 0; i < listeners.length; i++) {
	    AffineWarpDataListener listener = (AffineWarpDataListener) listeners[i];
	    listener.localWarpPointRemoved(event);
	}
    }
    private void fireWorldWarpPointAdded(AffineWarpPoint warp_point) {
	AffineWarpDataEvent event = new AffineWarpDataEvent(this, warp_point);
	Object[] listeners = warp_points_listeners.toArray();
	for (int i = 0; i < listeners.length; i++) {
	    AffineWarpDataListener listener = (AffineWarpDataListener) listeners[i];
	    listener.worldWarpPointAdded(event);
	}
    }
    private void fireWorldWarpPointRemoved(AffineWarpPoint warp_point) {
	AffineWarpDataEvent event = new AffineWarpDataEvent(this, warp_point);
	Object[] listeners = warp_points_listeners.toArray();
	for (int i = 0; i < listeners.length; i++) {
	    AffineWarpDataListener listener = (AffineWarpDataListener) listeners[i];
	    listener.worldWarpPointRemoved(event);
	}
    }

}
