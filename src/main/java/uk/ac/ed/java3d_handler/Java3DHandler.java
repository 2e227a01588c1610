package uk.ac.ed.java3d_handler;

import java.util.Enumeration;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Vector;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.CapabilityNotSetException;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.RestrictedAccessException;
import javax.media.j3d.Shape3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Holds what the 3D views share: the bounds of the scene and the listeners told when an object is
 * selected in a view.
 */
public class Java3DHandler {
    public static final Matrix4d IDENTITY = new Matrix4d(1.0d, 0.0d, 0.0d, 0.0d,
                                                         0.0d, 1.0d, 0.0d, 0.0d,
                                                         0.0d, 0.0d, 1.0d, 0.0d,
                                                         0.0d, 0.0d, 0.0d, 1.0d);
    public static final Vector3d AXIS_Y = new Vector3d(0.0d, 1.0d, 0.0d);

    protected BoundingSphere bounds;
    protected Vector<SelectionListener> selection_listeners = new Vector<SelectionListener>();

    /**
     * The scene is taken to lie within bound_size of the origin.
     */
    public Java3DHandler(double bound_size) {
        bounds = new BoundingSphere(new Point3d(0.0d, 0.0d, 0.0d), bound_size);
    }

    public BoundingSphere getBounds() {
        return bounds;
    }

    public void addSelectionListener(SelectionListener listener) {
        selection_listeners.add(listener);
    }

    void fireSelectedObjectChanged(Object selected_object) {
        SelectionEvent event = new SelectionEvent(this, selected_object);
        SelectionListener[] listeners = selection_listeners.toArray(new SelectionListener[0]);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].selectedObjectChanged(event);
        }
    }

    /**
     * Lets an AlternateAppearance override every shape under the group. Capabilities are set only
     * while the group is not live; on a live group the shapes must already allow it, and the
     * groups must allow their children to be read.
     */
    public void setCapacityToOverrideAppearance(BranchGroup geometry) throws Java3DHandlerException {
        try {
            setOverride(geometry);
        }
        catch (CapabilityNotSetException ex) {
            throw new Java3DHandlerException("Cannot override the appearance of " + geometry + ": " + ex);
        }
        catch (RestrictedAccessException ex) {
            throw new Java3DHandlerException("Cannot override the appearance of " + geometry + ": " + ex);
        }
    }

    private void setOverride(Node node) {
        if (node instanceof Shape3D) {
            Shape3D shape = (Shape3D) node;
            if (!shape.isLive()) {
                shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
                shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
            }
            shape.setAppearanceOverrideEnable(true);
        }
        else if (node instanceof Group) {
            Group group = (Group) node;
            if (!group.isLive()) {
                group.setCapability(Group.ALLOW_CHILDREN_READ);
            }
            for (Enumeration children = group.getAllChildren(); children.hasMoreElements();) {
                setOverride((Node) children.nextElement());
            }
        }
    }

    public interface SelectionListener extends EventListener {
        public void selectedObjectChanged(SelectionEvent event);
    }

    /**
     * Tells which object was selected in a view; null when the selection was cleared.
     */
    public static class SelectionEvent extends EventObject {
        protected Object selected_object;

        public SelectionEvent(Object source, Object selected_object) {
            super(source);
            this.selected_object = selected_object;
        }

        public Object getSelectedObject() {
            return selected_object;
        }
    }

    public static class Java3DHandlerException extends Exception {
        public Java3DHandlerException(String message) {
            super(message);
        }
    }
}
