package uk.ac.ed.java3d_handler;

import com.sun.j3d.utils.behaviors.vp.OrbitBehavior;
import com.sun.j3d.utils.pickfast.PickCanvas;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;
import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.PickInfo;
import javax.media.j3d.SceneGraphPath;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * A Swing panel showing a Java3D scene. Geometry is added as branch groups; a group that carries
 * an object as user data can then be found, selected, moved and removed through that object.
 * What the mouse may do is switched on through getModel().
 */
public class Java3DPanel extends JPanel {
    protected Java3DHandler handler;
    protected double bound_size;
    protected Canvas3D canvas;
    protected SimpleUniverse universe;
    protected BranchGroup root;
    protected PickCanvas pick_canvas;
    protected boolean selection_allowed = false;
    protected OrbitBehavior orbit;
    protected int drag_button = 0;
    protected TransformGroup drag_group;
    protected Point drag_point;
    protected JButton save_button;
    protected Model model = new Model();
    protected Object selected_object;
    // the group carrying each object as user data
    protected HashMap<Object, BranchGroup> groups = new HashMap<Object, BranchGroup>();
    // the group handed to addSelectableGeometry for each group carrying an object
    protected HashMap<BranchGroup, BranchGroup> added_groups = new HashMap<BranchGroup, BranchGroup>();
    protected Map<BranchGroup, Appearance> selected_appearances = new WeakHashMap<BranchGroup, Appearance>();
    // the normal appearances of the shapes shown selected
    protected HashMap<Shape3D, Appearance> normal_appearances = new HashMap<Shape3D, Appearance>();

    public Java3DPanel(double bound_size) {
        this(new Java3DHandler(bound_size));
    }

    public Java3DPanel(Java3DHandler handler) {
        this.handler = handler;
        bound_size = handler.getBounds().getRadius();
        canvas = new Canvas3D(SimpleUniverse.getPreferredConfiguration());
        canvas.setPreferredSize(new Dimension(600, 600));
        canvas.setMinimumSize(new Dimension(0, 0));
        setLayout(new BorderLayout());
        add(canvas, BorderLayout.CENTER);
        universe = new SimpleUniverse(canvas);
        // The view looks down the z axis from far enough away to see a sphere of bound_size whole.
        Transform3D view_transform = new Transform3D();
        view_transform.setTranslation(new Vector3d(0.0d, 0.0d, 2.5d * bound_size));
        universe.getViewingPlatform().getViewPlatformTransform().setTransform(view_transform);
        View view = universe.getViewer().getView();
        view.setFrontClipPolicy(View.VIRTUAL_EYE);
        view.setBackClipPolicy(View.VIRTUAL_EYE);
        view.setFrontClipDistance(bound_size / 500.0d);
        view.setBackClipDistance(5.0d * bound_size);
        root = new BranchGroup();
        root.setCapability(Group.ALLOW_CHILDREN_READ);
        root.setCapability(Group.ALLOW_CHILDREN_WRITE);
        root.setCapability(Group.ALLOW_CHILDREN_EXTEND);
        pick_canvas = new PickCanvas(canvas, root);
        pick_canvas.setFlags(PickInfo.SCENEGRAPHPATH);
        MouseAdapter mouse_adapter = new MouseAdapter() {
                public void mouseClicked(MouseEvent event) {
                    if (selection_allowed) {
                        Vector<Object> picked = pickObjects(event);
                        selectObject(picked.isEmpty() ? null : picked.firstElement());
                        Java3DPanel.this.handler.fireSelectedObjectChanged(selected_object);
                    }
                }

                // A drag with drag_button that starts on the selected object moves it instead of the view.
                public void mousePressed(MouseEvent event) {
                    if (drag_button != 0 && event.getButton() == drag_button && getTransformGroup(selected_object) != null
                        && pickObjects(event).contains(selected_object)) {
                        drag_group = getTransformGroup(selected_object);
                        drag_point = event.getPoint();
                        if (orbit != null) {
                            orbit.setEnable(false);
                        }
                    }
                }

                public void mouseDragged(MouseEvent event) {
                    if (drag_group != null) {
                        dragSelectedObject(event.getPoint());
                    }
                }

                public void mouseReleased(MouseEvent event) {
                    drag_group = null;
                    if (orbit != null) {
                        orbit.setEnable(true);
                    }
                }
            };
        canvas.addMouseListener(mouse_adapter);
        canvas.addMouseMotionListener(mouse_adapter);
    }

    public Java3DHandler getHandler() {
        return handler;
    }

    public Model getModel() {
        return model;
    }

    /**
     * Adds an ambient light and a light shining along the initial view, both reaching the
     * handler's bounds.
     */
    public void enableLight() {
        BranchGroup lights = new BranchGroup();
        AmbientLight ambient_light = new AmbientLight(new Color3f(0.4f, 0.4f, 0.4f));
        ambient_light.setInfluencingBounds(handler.getBounds());
        lights.addChild(ambient_light);
        DirectionalLight directional_light = new DirectionalLight(new Color3f(1.0f, 1.0f, 1.0f), new Vector3f(-0.3f, -0.3f, -1.0f));
        directional_light.setInfluencingBounds(handler.getBounds());
        lights.addChild(directional_light);
        root.addChild(lights);
    }

    /**
     * Shows the scene. Geometry may be added before or after.
     */
    public void makeLive() {
        universe.addBranchGraph(root);
    }

    public void addSelectableGeometry(BranchGroup geometry) {
        addSelectableGeometry(geometry, null);
    }

    /**
     * Adds the geometry under the transform group of the parent object, or at the top of the scene
     * when the parent is null or not shown. Each group in it that carries an object as user data is
     * registered for that object, and takes the selected appearance of the nearest group at or
     * above it that has one. The geometry must not be live.
     */
    public void addSelectableGeometry(BranchGroup geometry, Object parent) {
        geometry.setCapability(BranchGroup.ALLOW_DETACH);
        prepare(geometry, geometry, null);
        TransformGroup transform_group = getTransformGroup(parent);
        if (transform_group != null) {
            transform_group.addChild(geometry);
        }
        else {
            root.addChild(geometry);
        }
    }

    public void addGeometry(BranchGroup geometry, Object parent) {
        addSelectableGeometry(geometry, parent);
    }

    private void prepare(Node node, BranchGroup added_group, Appearance selected_appearance) {
        if (node instanceof Shape3D) {
            node.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
            node.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        }
        else if (node instanceof Group) {
            node.setCapability(Group.ALLOW_CHILDREN_READ);
            if (selected_appearances.get(node) != null) {
                selected_appearance = selected_appearances.get(node);
            }
            if (node instanceof BranchGroup && node.getUserData() != null) {
                groups.put(node.getUserData(), (BranchGroup) node);
                added_groups.put((BranchGroup) node, added_group);
                if (selected_appearance != null) {
                    selected_appearances.put((BranchGroup) node, selected_appearance);
                }
            }
            for (Enumeration children = ((Group) node).getAllChildren(); children.hasMoreElements();) {
                prepare((Node) children.nextElement(), added_group, selected_appearance);
            }
        }
    }

    /**
     * Returns the group carrying the object as user data, or null when it is not shown.
     */
    public BranchGroup getGeometry(Object object) {
        return groups.get(object);
    }

    /**
     * Returns the first transform group directly under the group carrying the object, or null.
     */
    public TransformGroup getTransformGroup(Object object) {
        BranchGroup group = getGeometry(object);
        if (group != null) {
            for (Enumeration children = group.getAllChildren(); children.hasMoreElements();) {
                Object child = children.nextElement();
                if (child instanceof TransformGroup) {
                    return (TransformGroup) child;
                }
            }
        }
        return null;
    }

    /**
     * Removes the geometry that was added with this group, with everything added under it since.
     */
    public void removeGeometry(BranchGroup geometry) {
        if (geometry != null) {
            BranchGroup added_group = added_groups.get(geometry);
            if (added_group == null) {
                added_group = geometry;
            }
            added_group.detach();
            forget(added_group);
        }
    }

    public void removeObject(Object object) {
        removeGeometry(getGeometry(object));
    }

    private void forget(Node node) {
        if (node instanceof Group) {
            Object object = node.getUserData();
            if (object != null && groups.get(object) == node) {
                groups.remove(object);
                if (object.equals(selected_object)) {
                    selectObject(null);
                }
            }
            added_groups.remove(node);
            for (Enumeration children = ((Group) node).getAllChildren(); children.hasMoreElements();) {
                forget((Node) children.nextElement());
            }
        }
    }

    /**
     * Sets how the shapes under the group look while its object is selected. Must be called before
     * the group is added.
     */
    public void setSelectedAppearance(BranchGroup geometry, Appearance appearance) {
        selected_appearances.put(geometry, appearance);
    }

    /**
     * Shows the object selected and the one before it as normal, without telling the selection
     * listeners. Null clears the selection.
     */
    public void selectObject(Object object) {
        for (Iterator<Map.Entry<Shape3D, Appearance>> entries = normal_appearances.entrySet().iterator(); entries.hasNext();) {
            Map.Entry<Shape3D, Appearance> entry = entries.next();
            entry.getKey().setAppearance(entry.getValue());
        }
        normal_appearances.clear();
        selected_object = object;
        BranchGroup group = getGeometry(object);
        if (group != null && selected_appearances.get(group) != null) {
            highlight(group, selected_appearances.get(group));
        }
    }

    private void highlight(Node node, Appearance appearance) {
        if (node instanceof Shape3D) {
            Shape3D shape = (Shape3D) node;
            normal_appearances.put(shape, shape.getAppearance());
            shape.setAppearance(appearance);
        }
        else if (node instanceof Group) {
            for (Enumeration children = ((Group) node).getAllChildren(); children.hasMoreElements();) {
                highlight((Node) children.nextElement(), appearance);
            }
        }
    }

    /**
     * Moves the dragged group in the plane of the screen by as much as the mouse moved, taking a
     * pixel as the size it has at the centre of the orbit.
     */
    private void dragSelectedObject(Point point) {
        Transform3D view_transform = new Transform3D();
        universe.getViewingPlatform().getViewPlatformTransform().getTransform(view_transform);
        Vector3d eye = new Vector3d();
        view_transform.get(eye);
        double pixel_size = 2.0d * Math.tan(universe.getViewer().getView().getFieldOfView() / 2.0d) * eye.length() / canvas.getWidth();
        Vector3d move = new Vector3d((point.x - drag_point.x) * pixel_size, (drag_point.y - point.y) * pixel_size, 0.0d);
        view_transform.transform(move);
        Transform3D transform = new Transform3D();
        drag_group.getTransform(transform);
        Vector3d translation = new Vector3d();
        transform.get(translation);
        translation.add(move);
        transform.setTranslation(translation);
        drag_group.setTransform(transform);
        drag_point = point;
    }

    /**
     * Java3D 1.5.2 tells the right and middle buttons by the meta and alt flags, which Java 9 and
     * later no longer set for them, so they are added back.
     */
    private static MouseEvent withButtonFlags(MouseEvent event) {
        if (event instanceof MouseWheelEvent) {
            return event;
        }
        int modifiers = event.getModifiersEx();
        if (SwingUtilities.isRightMouseButton(event)) {
            modifiers |= InputEvent.META_DOWN_MASK;
        }
        if (SwingUtilities.isMiddleMouseButton(event)) {
            modifiers |= InputEvent.ALT_DOWN_MASK;
        }
        return new MouseEvent(event.getComponent(), event.getID(), event.getWhen(), modifiers, event.getX(), event.getY(),
                              event.getClickCount(), event.isPopupTrigger(), event.getButton());
    }

    /**
     * Returns the objects carried by the groups above the closest shape under the mouse, innermost
     * first.
     */
    protected Vector<Object> pickObjects(MouseEvent event) {
        Vector<Object> objects = new Vector<Object>();
        pick_canvas.setShapeLocation(event);
        PickInfo pick_info = pick_canvas.pickClosest();
        if (pick_info != null) {
            SceneGraphPath path = pick_info.getSceneGraphPath();
            for (int i = path.nodeCount() - 1; i >= 0; i--) {
                if (path.getNode(i).getUserData() != null) {
                    objects.add(path.getNode(i).getUserData());
                }
            }
        }
        return objects;
    }

    protected void saveView() {
        try {
            BufferedImage image = new Robot().createScreenCapture(new Rectangle(canvas.getLocationOnScreen(), canvas.getSize()));
            JFileChooser chooser = new JFileChooser();
            if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                ImageIO.write(image, "png", chooser.getSelectedFile());
            }
        }
        catch (Exception ex) {
            System.out.println("Java3DPanel Error: " + ex);
            ex.printStackTrace();
        }
    }

    /**
     * Switches on what the mouse may do in the panel.
     */
    public class Model {
        /**
         * Turning (left button), zooming (middle button or wheel) and moving (right button) the
         * view. The flags are OrbitBehavior's.
         */
        public void allowViewTransformation(int flags) {
            orbit = new OrbitBehavior(canvas, flags) {
                    protected void processMouseEvent(MouseEvent event) {
                        super.processMouseEvent(withButtonFlags(event));
                    }
                };
            orbit.setSchedulingBounds(new BoundingSphere(new Point3d(), Double.MAX_VALUE));
            orbit.setZoomFactor(0.5d * bound_size);
            orbit.setTransFactors(0.3d * bound_size, 0.3d * bound_size);
            universe.getViewingPlatform().setViewPlatformBehavior(orbit);
        }

        /**
         * Selecting an object with a click. The mode is a PickInfo pick mode.
         */
        public void allowSelection(int mode) {
            pick_canvas.setMode(mode);
            selection_allowed = true;
        }

        /**
         * Moving the selected object by dragging it with the given button (MouseEvent.BUTTON1 is
         * the left one). A drag that starts elsewhere still moves the view.
         */
        public void allowTransformation(int button) {
            drag_button = button;
        }

        /**
         * A button that saves the current view as a PNG image.
         */
        public void allowSaving(boolean allow) {
            if (save_button == null) {
                save_button = new JButton("Save view");
                save_button.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent event) {
                            saveView();
                        }
                    });
                add(save_button, BorderLayout.SOUTH);
            }
            save_button.setVisible(allow);
            revalidate();
        }
    }
}
