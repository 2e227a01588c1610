/*
 * Builds Java3D scene-graph branches for MorphML data (morphologies, cells, features and affine
 * warp points) and registers them with the inherited Java3DPanel as selectable geometry. Each
 * render method returns a BranchGroup whose user data is the model object it draws, with a
 * TransformGroup child holding the shapes, and each render method except renderMorphology also
 * registers an appearance to use when that branch is selected. The remove and transform methods
 * hand the same model objects to the inherited getGeometry and getTransformGroup. Normal and
 * selected appearances come from generateAppearance and generateSelectedAppearance, chosen by the
 * SOLID or WIREFRAME fill type and an optional "color" property. The transparency field is shared
 * state, read at call time by generateAlternativeAppearance and setAlternativeAppearance.
 */
package uk.ac.ed.morphml_handler;

import com.sun.j3d.utils.geometry.Sphere;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;

import javax.media.j3d.Alpha;
import javax.media.j3d.AlternateAppearance;
import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.PointAttributes;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.media.j3d.TransparencyInterpolator;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.lorleren.namespace.FreePoints;
import org.lorleren.namespace.Manifold;
import org.lorleren.namespace.Polygon;
import org.lorleren.namespace.Property;
import org.lorleren.namespace.Segment;

import uk.ac.ed.java3d_handler.Java3DColours;
import uk.ac.ed.java3d_handler.Java3DHandler;
import uk.ac.ed.java3d_handler.Java3DHandler.Java3DHandlerException;
import uk.ac.ed.java3d_handler.Java3DPanel;

/**
 * Adds MorphML rendering to Java3DPanel; the fill type is a plain int that must be SOLID or
 * WIREFRAME for the render switches to draw segments, cell bodies, polygons or free points.
 */
public class MorphMLJava3DPanel extends Java3DPanel {
    /**
     * Colour used by generateAppearance, renderFeature and generateAlternativeAppearance when
     * there are no properties or no "color" property.
     */
    public static final Color3f default_color = Java3DColours.COLOUR_YELLOW;
    /**
     * Fill type values checked by every render switch; any other int matches no case there, so
     * those shapes are skipped, while generateAppearance falls through to its combined third
     * branch.
     */
    public static final int SOLID = 0;
    public static final int WIREFRAME = 1;
    public static double SCALE = 1.0d;
    /**
     * Java's default of 0.0f (opaque) holds until setTransparency is called; it is read only when
     * an appearance is built, so a later change does not alter appearances already made.
     */
    float transparency;
    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public Shape3D shape;
    /**
     * Stays null until initTransparencyPropertiesDialog runs, and is replaced each time that
     * method runs.
     */
    public JCheckBox new_transparency_checkbox;
    /**
     * Passes the bound size straight to Java3DPanel.
     */
    public MorphMLJava3DPanel(double bound_size) {
	super(bound_size);
    }

    /**
     * Uses an existing handler through the Java3DPanel constructor.
     */
    public MorphMLJava3DPanel(Java3DHandler handler) {
	super(handler);
    }

    /**
     * Uses the WIREFRAME fill type.
     */
    public void addMorphologyData(MorphologyData morphology_data) {
        addMorphologyData(morphology_data,WIREFRAME);
    }
    /**
     * Adds nothing for null or invisible data. Warp points are drawn only when the algorithm type
     * string is exactly "affline" (equals is case-sensitive), each as its own selectable branch,
     * followed by the raw and then the warped morphology, each only if it is non-null and visible.
     */
    public void addMorphologyData(MorphologyData morphology_data,int fill_type) {
	if (morphology_data!=null&&morphology_data.isVisible()) {
	    if (morphology_data.getWarpData()!=null&&"affline".equals(morphology_data.getWarpAlgorithmType())) {
		AffineWarpDataStructure warp_points = (AffineWarpDataStructure)morphology_data.getWarpData();
		// toArray with a zero-length typed array returns an array of the list's elements with the
		// right runtime type, so the cast succeeds.
		AffineWarpPoint [] local_points = ((AffineWarpPoint[])(warp_points.getLocalPoints().toArray(new AffineWarpPoint[0])));
		for(int i=0;i<local_points.length;i++) {
		    AffineWarpPoint local_point=local_points[i];
		    this.addSelectableGeometry(renderLocalPoint(local_point,fill_type));
		}
		AffineWarpPoint [] world_points = ((AffineWarpPoint[])(warp_points.getWorldPoints().toArray(new AffineWarpPoint[0])));
		for(int i=0;i<world_points.length;i++) {
		    AffineWarpPoint world_point=world_points[i];
		    // World points get their own blue branches so they stay distinct from the green local
		    // points added above.
		    this.addSelectableGeometry(renderWorldPoint(world_point,fill_type));
		}
		
	    }
	    Morphology raw_morphology = morphology_data.getRawMorphology();
	    if (raw_morphology!=null&&raw_morphology.isVisible()) {
		this.addMorphology(raw_morphology,fill_type);
	    }
	    Morphology warped_morphology = morphology_data.getWarpedMorphology();
	    if (warped_morphology!=null&&warped_morphology.isVisible()) {
		this.addMorphology(warped_morphology,fill_type);
	    }
	}
    }

    /**
     * Reverses addMorphologyData but checks no visibility flags, so it also tries to remove parts
     * that were never added. A null argument throws NullPointerException at the first getter call.
     */
    public void removeMorphologyData(MorphologyData morphology_data) {
	if (morphology_data.getWarpData()!=null&&"affline".equals(morphology_data.getWarpAlgorithmType())) {
	    AffineWarpDataStructure warp_points = (AffineWarpDataStructure)morphology_data.getWarpData();
	    AffineWarpPoint [] local_points = ((AffineWarpPoint[])(warp_points.getLocalPoints().toArray(new AffineWarpPoint[0])));
	    for(int i=0;i<local_points.length;i++) {
		AffineWarpPoint local_point=local_points[i];
		// Each warp point was the user data of its branch, so the point object itself is what
		// removeObject is given.
		this.removeObject(local_point);
	    }
	    AffineWarpPoint [] world_points = ((AffineWarpPoint[])(warp_points.getWorldPoints().toArray(new AffineWarpPoint[0])));
	    for(int i=0;i<world_points.length;i++) {
		AffineWarpPoint world_point=world_points[i];
		this.removeObject(world_point);
	    }
	}
	Morphology raw_morphology = morphology_data.getRawMorphology();
	if (raw_morphology!=null) {
	    this.removeMorphology(raw_morphology);
	}
	Morphology warped_morphology = morphology_data.getWarpedMorphology();
	if (warped_morphology!=null) {
	    this.removeMorphology(warped_morphology);
	}
    }

    /**
     * Uses the WIREFRAME fill type.
     */
    public void addMorphology(Morphology morphology) {
	addMorphology(morphology,WIREFRAME);
    }
    /**
     * Adds a root holding an AlternateAppearance and the morphology's empty transform branch, then
     * adds each cell and feature as a separate selectable branch under this morphology. Null or
     * invisible morphologies add nothing.
     */
    public void addMorphology(Morphology morphology,int fill_type) {
	if (morphology!=null&&morphology.isVisible()) {
	    BranchGroup obj_root = new BranchGroup();
	    Appearance other_app = new Appearance();
            AlternateAppearance alt_app = new AlternateAppearance();
            alt_app.setAppearance(other_app);
            alt_app.setCapability(AlternateAppearance.ALLOW_BOUNDS_WRITE);
            alt_app.setCapability(AlternateAppearance.ALLOW_INFLUENCING_BOUNDS_WRITE);
            obj_root.addChild(alt_app);
	    // renderMorphology returns an empty TransformGroup inside a branch; transformMorphology
	    // later sets the transform of the group that getTransformGroup finds for this morphology.
	    BranchGroup content = renderMorphology(morphology,fill_type);
	    obj_root.addChild(content);
	    final TransparencyAttributes ta = new TransparencyAttributes();
	    ta.setCapability(TransparencyAttributes.ALLOW_BLEND_FUNCTION_READ);
	    ta.setCapability(TransparencyAttributes.ALLOW_BLEND_FUNCTION_WRITE);
	    ta.setCapability(TransparencyAttributes.ALLOW_MODE_READ);
	    ta.setCapability(TransparencyAttributes.ALLOW_MODE_WRITE);
            ta.setCapability(TransparencyAttributes.ALLOW_VALUE_READ);
            ta.setCapability(TransparencyAttributes.ALLOW_VALUE_WRITE);
	    // In Java3D, 0 is opaque and 1 is fully transparent, so 0.9 leaves this alternate
	    // appearance almost see-through.
	    ta.setTransparency(0.9f);
	    ta.setTransparencyMode(TransparencyAttributes.BLENDED);
	    other_app.setTransparencyAttributes(ta);
	    other_app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_READ);
	    other_app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
	    other_app.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_READ);
            other_app.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_WRITE);
	    other_app.setCapability(Appearance.ALLOW_TEXGEN_READ);
            other_app.setCapability(Appearance.ALLOW_TEXGEN_WRITE);
	    // ALLOW_CHILDREN_WRITE is inherited from Group, so this constant grants child writes on
	    // this BranchGroup as well.
	    obj_root.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
	    // The root is added before the cells and features, which are registered separately under
	    // the morphology.
	    this.addSelectableGeometry(obj_root);
	    if (morphology.getCells()!=null) {
		// A non-null cells container is assumed to hold a non-null cell list.
		Cell [] cells = (Cell[])(morphology.getCells().getCell().toArray(new Cell[0]));
		for ( int j=0; j<cells.length; j++) {
		    this.addCell(cells[j],fill_type);
		}
	    }
	    if (morphology.getFeatures()!=null) {
		// Features go in after all cells, each as its own branch built by renderFeature.
		Feature [] features = (Feature[])(morphology.getFeatures().getFeature().toArray(new Feature[0]));
		for (int k=0; k<features.length;k++) {
		    this.addFeature(features[k],fill_type);
		}
	    }
	}
    }

    /**
     * Null is ignored; otherwise the branch that getGeometry finds for this morphology is removed.
     */
    public void removeMorphology(Morphology morphology) {
	if (morphology!=null) {
	    this.removeGeometry(getGeometry(morphology));
	}
    }

    /**
     * Does nothing when no transform group is found. setTransform replaces the group's whole
     * transform and does not compose with it, so passing the identity matrix resets the morphology
     * to its drawn position.
     */
    public void transformMorphology(Morphology morphology,Matrix4d matrix) {
	TransformGroup transform_group = this.getTransformGroup(morphology);
	if (transform_group!=null) {
	    Transform3D transform = new Transform3D();
	    transform.set(matrix);
	    transform_group.setTransform(transform);
	}
    }

    public void addCell(Cell cell) {
        this.addCell(cell,WIREFRAME);
    }

    /**
     * Null or invisible cells are skipped; the rendered branch is registered together with the
     * cell's own morphology.
     */
    public void addCell(Cell cell,int fill_type) {
	if (cell!=null&&cell.isVisible()) {
	    this.addSelectableGeometry(renderCell(cell,fill_type),cell.getMorphology());
	}
    }

    /**
     * Called only by addMorphology; null or invisible features add nothing.
     */
    private void addFeature(Feature feature,int fill_type) {
	if (feature!=null&&feature.isVisible()) {
	    BranchGroup bg = renderFeature(feature,fill_type);
	    this.addSelectableGeometry(bg,feature.getMorphology());
	}
    }


    /**
     * Uses the WIREFRAME fill type.
     */
    public void addLocalPoint(AffineWarpPoint point) {
	addLocalPoint(point,WIREFRAME);
    }
    /**
     * Unlike addCell, the branch is registered with no owning morphology.
     */
    public void addLocalPoint(AffineWarpPoint point,int fill_type) {
	BranchGroup geometry = renderLocalPoint(point,fill_type);
	this.addSelectableGeometry(geometry);
    }

    public void addWorldPoint(AffineWarpPoint point) {
	addWorldPoint(point,WIREFRAME);
    }
    /**
     * Same as addLocalPoint, but draws the blue world-point marker.
     */
    public void addWorldPoint(AffineWarpPoint point,int fill_type) {
	BranchGroup geometry = renderWorldPoint(point,fill_type);
	this.addSelectableGeometry(geometry);
    }

    /**
     * Removes the branch that getGeometry finds for this point.
     */
    public void removePoint(AffineWarpPoint point) {
	this.removeGeometry(getGeometry(point));
    }

    /**
     * Does nothing when no group is found. The matrix replaces the group's whole transform,
     * including any translation already on it, so it must include the point's position if the
     * marker should stay in place.
     */
    public void transformPoint(AffineWarpPoint point,Matrix4d matrix) {
	TransformGroup transform_group = this.getTransformGroup(point);
	if (transform_group!=null) {
	    Transform3D transform = new Transform3D();
	    transform.set(matrix);
	    transform_group.setTransform(transform);
	}
    }


    /**
     * Draws a local warp point as a crosshair and a unit-radius sphere at the point's coordinates,
     * both green with 1-pixel lines; the selected appearance widens the lines to 3. The point is
     * stored as user data for picking and removal.
     */
    public BranchGroup renderLocalPoint(AffineWarpPoint point, int fill_type) {
	BranchGroup branch_group = new BranchGroup();
	branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	branch_group.setCapability(BranchGroup.ALLOW_DETACH);
	branch_group.setCapability(BranchGroup.ENABLE_PICK_REPORTING);
	branch_group.setUserData(point);
	Transform3D transform = new Transform3D();
	// The translation places both children, so a point at (10, 0, 5) has its crosshair and sphere
	// centred at (10, 0, 5).
	transform.setTranslation(new Vector3d(point.getX(),point.getY(),point.getZ()));
	TransformGroup transform_group = new TransformGroup();
	transform_group.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
	transform_group.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
	transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
	transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
	// Read and write transform capabilities let transformPoint change this group after the branch
	// is live.
	transform_group.setTransform(transform);
	branch_group.addChild(transform_group);
	Shape3D crosshair = MorphMLRenderer.renderCrosshairWireframe();
	transform_group.addChild(crosshair);
	Appearance appearance = new Appearance();
	LineAttributes line_attributes = new LineAttributes();
	line_attributes.setLineWidth(1.0f);
	appearance.setLineAttributes(line_attributes);
	// These coloring attributes are shared by the normal and selected appearances, so only the
	// line width tells selection apart.
	ColoringAttributes coloring_attributes = new ColoringAttributes(Java3DColours.COLOUR_BLACK,ColoringAttributes.SHADE_GOURAUD);
	appearance.setColoringAttributes(coloring_attributes);
	Material material = Java3DColours.generateMaterial(Java3DColours.COLOUR_GREEN);
	appearance.setMaterial(material);
	crosshair.setAppearance(appearance);
	LineAttributes selected_line_attributes = new LineAttributes();
	selected_line_attributes.setLineWidth(3.0f);
	Appearance selected_appearance = new Appearance();
	selected_appearance.setColoringAttributes(coloring_attributes);
	selected_appearance.setLineAttributes(selected_line_attributes);
	selected_appearance.setMaterial(material);
	setSelectedAppearance(branch_group,selected_appearance);
	// Radius 1 in scene units, so the sphere's size does not depend on the scene's scale.
	Sphere dot =new Sphere(1);
	transform_group.addChild(dot);
	// The sphere uses the crosshair's appearance and is drawn in the same green material.
	dot.setAppearance(appearance);
	this.setSelectedAppearance(branch_group,selected_appearance);
	return branch_group;
    }

    /**
     * Same as renderLocalPoint except that the material is blue.
     */
    public BranchGroup renderWorldPoint(AffineWarpPoint point, int fill_type) {
	BranchGroup branch_group = new BranchGroup();
	branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	branch_group.setCapability(BranchGroup.ALLOW_DETACH);
	branch_group.setCapability(BranchGroup.ENABLE_PICK_REPORTING);
	branch_group.setUserData(point);
	Transform3D transform = new Transform3D();
	transform.setTranslation(new Vector3d(point.getX(),point.getY(),point.getZ()));
	TransformGroup transform_group = new TransformGroup();
	transform_group.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
	transform_group.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
	transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
	transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
	transform_group.setTransform(transform);
	branch_group.addChild(transform_group);
	Shape3D crosshair = MorphMLRenderer.renderCrosshairWireframe();
	transform_group.addChild(crosshair);
	Appearance appearance = new Appearance();
	LineAttributes line_attributes = new LineAttributes();
	line_attributes.setLineWidth(1.0f);
	appearance.setLineAttributes(line_attributes);
	ColoringAttributes coloring_attributes = new ColoringAttributes(Java3DColours.COLOUR_BLACK,ColoringAttributes.SHADE_GOURAUD);
	appearance.setColoringAttributes(coloring_attributes);
	Material material = Java3DColours.generateMaterial(Java3DColours.COLOUR_BLUE);
	appearance.setMaterial(material);
	crosshair.setAppearance(appearance);
	LineAttributes selected_line_attributes = new LineAttributes();
	selected_line_attributes.setLineWidth(3.0f);
	Appearance selected_appearance = new Appearance();
	selected_appearance.setColoringAttributes(coloring_attributes);
	selected_appearance.setLineAttributes(selected_line_attributes);
	selected_appearance.setMaterial(material);
	setSelectedAppearance(branch_group,selected_appearance);
	Sphere dot =new Sphere(1);
	transform_group.addChild(dot);
	dot.setAppearance(appearance);
	this.setSelectedAppearance(branch_group,selected_appearance);
	return branch_group;
    }

    /**
     * Returns a branch with an empty TransformGroup and the morphology as user data; cells and
     * features are not children of it but separate branches, so this group moves only what is
     * later added to it.
     */
    public BranchGroup renderMorphology(Morphology morphology, int fill_type) {
	BranchGroup branch_group = new BranchGroup();
	branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	branch_group.setCapability(BranchGroup.ALLOW_DETACH);
	branch_group.setCapability(BranchGroup.ENABLE_PICK_REPORTING);
	branch_group.setUserData(morphology);
	TransformGroup transform_group = new TransformGroup();
	transform_group.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
	transform_group.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
	transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
	transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
	branch_group.addChild(transform_group);
	// Child write, bounds and parent-read capabilities are set before the branch goes live,
	// because capabilities cannot be changed on a live node.
	branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	branch_group.setCapability(BranchGroup.ALLOW_BOUNDS_READ);
	branch_group.setCapability(BranchGroup.ALLOW_BOUNDS_WRITE);
	branch_group.setCapability(BranchGroup.ALLOW_PARENT_READ);
	return branch_group;
    }


    /**
     * Draws a cell's segments and its body polygon into one TransformGroup with a shared
     * appearance from the cell's properties. SOLID compresses the segments before drawing tubes,
     * and WIREFRAME draws the raw segments as lines. Fill types other than these two add no shapes
     * but still get a selected appearance.
     */
    public BranchGroup renderCell(Cell cell, int fill_type) {
	BranchGroup branch_group = new BranchGroup();
	branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	branch_group.setCapability(BranchGroup.ALLOW_DETACH);
	branch_group.setCapability(BranchGroup.ENABLE_PICK_REPORTING);
	branch_group.setUserData(cell);
	TransformGroup transform_group = new TransformGroup();
	transform_group.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
	transform_group.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
	transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
	transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
	branch_group.addChild(transform_group);
	Morphology morphology = cell.getMorphology();
        // Properties may be null; generateAppearance then uses default_color.
        Properties properties = (Properties) cell.getProperties();
        Appearance appearance = generateAppearance(properties, fill_type);
	if (cell.getSegments()!=null) {
	    Segment [] segments;
	    Shape3D shape;
	    switch (fill_type) {
	    case SOLID:
		segments = (Segment [])(cell.getSegments().getSegment().toArray(new Segment[0]));
		// Only the solid path compresses segments, so the solid and wireframe views of one cell
		// can be built from different segment lists.
		Segment[] compressed_segments = MorphMLCompressor.compressSegments(segments, morphology);
		shape = MorphMLRenderer.renderSegmentsSolid(compressed_segments,morphology);
		shape.setAppearance(appearance);
		transform_group.addChild(shape);
		break;
	    case WIREFRAME:
		segments = (Segment [])(cell.getSegments().getSegment().toArray(new Segment[0]));
		shape = MorphMLRenderer.renderSegmentsWireframe(segments,morphology);
		shape.setAppearance(appearance);
		transform_group.addChild(shape);
		break;
	    default:
	    }
	}
	// The cell body polygon goes in after the segments, in the same TransformGroup.
	if (cell.getCellBody()!=null) {
	    Polygon polygon;
	    Shape3D shape;
	    switch (fill_type) {
	    case SOLID:
		polygon = cell.getCellBody().getPolygon();
		shape = MorphMLRenderer.renderPolygonSolid(polygon,morphology);
		shape.setAppearance(appearance);
		transform_group.addChild(shape);
		break;
	    case WIREFRAME:
		polygon = cell.getCellBody().getPolygon();
		shape = MorphMLRenderer.renderPolygonWireframe(polygon,morphology);
		shape.setAppearance(appearance);
		transform_group.addChild(shape);
		break;
	    default:
	    }
	}
        // The selected appearance is always red, because generateSelectedAppearance ignores the
        // properties.
        setSelectedAppearance(branch_group, generateSelectedAppearance(properties, fill_type));
	return branch_group;
    }

    /**
     * Returns an outer root holding an AlternateAppearance and an inner branch that carries the
     * feature as user data. Manifolds are always drawn as lit surfaces. Polygons are drawn as
     * slices or wireframe when "closed" is true, and as open surfaces or polylines otherwise. Free
     * points are drawn per set.
     */
    public BranchGroup renderFeature(Feature feature, int fill_type) {
        BranchGroup obj_root = new BranchGroup();
        obj_root.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        obj_root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        obj_root.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        obj_root.setCapability(BranchGroup.ALLOW_PARENT_READ);
        obj_root.setCapability(BranchGroup.ALLOW_DETACH);
        obj_root.setCapability(BranchGroup.ENABLE_PICK_REPORTING);
        // Null properties leave the colour at default_color.
        Properties properties = (Properties) feature.getProperties();
        Color3f colour = default_color;
        if (properties != null) {
            Property color_property = properties.getProperty("color");
            if (color_property != null) {
                // The colour is read as it is written: the packed RGB int in decimal. For example,
                // "-65536" (0xFFFF0000) gives red. A non-number throws NumberFormatException.
                colour = new Color3f(new Color(Integer.parseInt(color_property.getValue())));
            }
        }
        // Built in the feature's colour, lit, not culled and 0.3 transparent; it serves both as
        // the AlternateAppearance's appearance and, at the end, as the branch's selected
        // appearance.
        Appearance other_app = new Appearance();
        Material alt_mat = Java3DColours.generateMaterial(colour);
        alt_mat.setLightingEnable(true);
        alt_mat.setCapability(Material.ALLOW_COMPONENT_WRITE);
        ColoringAttributes coloring_attributes = new ColoringAttributes(colour, ColoringAttributes.SHADE_GOURAUD);
        coloring_attributes.setCapability(ColoringAttributes.ALLOW_COLOR_READ);
        coloring_attributes.setCapability(ColoringAttributes.ALLOW_COLOR_WRITE);
        PolygonAttributes polygon_attributes = new PolygonAttributes();
        polygon_attributes.setCullFace(PolygonAttributes.CULL_NONE);
        other_app.setPolygonAttributes(polygon_attributes);
        other_app.setColoringAttributes(coloring_attributes);
        other_app.setMaterial(alt_mat);
        AlternateAppearance alt_app = new AlternateAppearance();
        alt_app.setAppearance(other_app);
        // Only shapes within 1000 units of the origin fall under this AlternateAppearance's
        // influence.
        alt_app.setInfluencingBounds(new BoundingSphere(new Point3d(0.0d,  0.0d,  0.0d), 1000.0d));
        alt_app.setCapability(AlternateAppearance.ALLOW_BOUNDS_WRITE);
	alt_app.setCapability(AlternateAppearance.ALLOW_INFLUENCING_BOUNDS_WRITE);
	obj_root.addChild(alt_app);
	final TransparencyAttributes ta = new TransparencyAttributes();
	ta.setCapability(TransparencyAttributes.ALLOW_BLEND_FUNCTION_READ);
	ta.setCapability(TransparencyAttributes.ALLOW_BLEND_FUNCTION_WRITE);
	ta.setCapability(TransparencyAttributes.ALLOW_MODE_READ);
	ta.setCapability(TransparencyAttributes.ALLOW_MODE_WRITE);
        ta.setCapability(TransparencyAttributes.ALLOW_VALUE_READ);
        ta.setCapability(TransparencyAttributes.ALLOW_VALUE_WRITE);
	// 0.3 on Java3D's scale leaves the shape 70% opaque.
	ta.setTransparency(0.3f);
	ta.setTransparencyMode(TransparencyAttributes.BLENDED);
	other_app.setTransparencyAttributes(ta);
	other_app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
	other_app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
	other_app.setCapability(Appearance.ALLOW_MATERIAL_READ);
	other_app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
	other_app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_READ);
	other_app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
	other_app.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_READ);
        other_app.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_WRITE);
	other_app.setCapability(Appearance.ALLOW_TEXGEN_READ);
        other_app.setCapability(Appearance.ALLOW_TEXGEN_WRITE);

        //create branch and transform group
        BranchGroup branch_group = new BranchGroup();
        branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        branch_group.setCapability(BranchGroup.ALLOW_PARENT_READ);
        branch_group.setCapability(BranchGroup.ALLOW_DETACH);
        branch_group.setCapability(BranchGroup.ENABLE_PICK_REPORTING);
        // User data goes on this inner branch, not on the returned root, so picking reports the
        // feature from here.
        branch_group.setUserData(feature);
        TransformGroup transform_group = new TransformGroup();
        transform_group.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        transform_group.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        transform_group.setCapability(TransformGroup.ALLOW_PARENT_READ);
        transform_group.setCapability(TransformGroup.ALLOW_PICKABLE_READ);
        transform_group.setCapability(TransformGroup.ALLOW_PICKABLE_WRITE);
        branch_group.addChild(transform_group);

	//add different types of geometry
	Morphology morphology = feature.getMorphology();
	// Shared by polygons and free points; manifolds and large free-point sets build their own
	// appearance.
	Appearance appearance = generateAppearance(properties,fill_type);
	boolean closed = false;
	Property closed_property = feature.getProperty("closed");
	// Only the exact lowercase string "true" marks the feature closed; "True" or "yes" leaves it
	// open.
	if (closed_property!=null&&closed_property.getValue().equals("true")) {
	    closed=true;
	}
	Manifold [] manifolds = (Manifold[])(feature.getManifold().toArray(new Manifold[0]));
	Polygon [] polygons = (Polygon[])(feature.getPolygon().toArray(new Polygon[0]));
	FreePoints [] all_free_points = (FreePoints[])(feature.getFreePoints().toArray(new FreePoints[0]));
	Shape3D shape;
	if (manifolds.length>0) {
	    Manifold manifold;
	    for (int i=0; i<manifolds.length;i++) {
		manifold = manifolds[i];
		// Manifolds are surfaced whatever the fill type, and a null result is skipped.
		shape = MorphMLRenderer.renderManifoldAsSurface(manifold,morphology);
		if (shape!=null) {
		    // SOLID is fixed here, so manifold surfaces stay lit and filled even when the feature
		    // is drawn in WIREFRAME.
		    shape.setAppearance(generateAppearance(properties,SOLID));
		    transform_group.addChild(shape);
		}
	    }
	}
	if (polygons.length>0) {
	    // The 1.0 default applies only when the "default thickness" property is absent; a
	    // non-numeric value throws NumberFormatException. Only the closed SOLID path uses it.
	    double default_thickness = 1.0d;
	    Property default_thickness_property = feature.getProperty("default thickness");
	    if (default_thickness_property!=null) {
		default_thickness=Double.parseDouble(default_thickness_property.getValue());
	    }
	    switch (fill_type) {
	    case SOLID:
		if (closed) {
		    shape = MorphMLRenderer.renderClosedPolygonsSolidAsSlices(polygons,morphology,default_thickness);
		    if (shape!=null) {
			shape.setAppearance(appearance);
			transform_group.addChild(shape);
			// These capabilities are set after addChild, but the branch is not live yet, so
			// setting them is still allowed.
			shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
			shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
			shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
			shape.setCapability(Shape3D.ALLOW_PARENT_READ);
		    }
		}
		else {
		    shape = MorphMLRenderer.renderOpenPolygonsSolidAsSurface(polygons,morphology);
		    if (shape!=null) {
			shape.setAppearance(appearance);
			transform_group.addChild(shape);
		    }
		}
		break;
	    case WIREFRAME:
		if (closed) {
		    shape = MorphMLRenderer.renderClosedPolygonsWireframe(polygons,morphology);
		    if (shape!=null) {
			shape.setAppearance(appearance);
			transform_group.addChild(shape);
		    }
		}
		else {
		    shape = MorphMLRenderer.renderOpenPolygonsWireframe(polygons,morphology);
		    if (shape!=null) {
			shape.setAppearance(appearance);
			transform_group.addChild(shape);
		    }
		}
		break;
	    default:
	    }
	}
	if (all_free_points.length>0) {
	    switch (fill_type) {
	    case SOLID:
		for (int i=0; i< all_free_points.length; i++) {
		    FreePoints free_points = all_free_points[i];
		    // Fewer than 10 point ids are drawn solid; a set with exactly 10 goes to the wireframe
		    // renderer instead. For example, 9 ids give solid markers and 10 give lines.
		    if (free_points.getPointId().size()<10) {
			shape = MorphMLRenderer.renderFreePointsSolid(free_points,morphology);
			if (shape!=null) {
			    shape.setAppearance(appearance);
			    transform_group.addChild(shape);
			}
		    }
		    else {
			shape = MorphMLRenderer.renderFreePointsWireframe(free_points,morphology);
			if (shape!=null) {
			    // The wireframe appearance is requested explicitly because fill_type is SOLID in
			    // this branch.
			    shape.setAppearance(generateAppearance(properties,WIREFRAME));
			    transform_group.addChild(shape);
			}
		    }
		}
		break;
	    case WIREFRAME:
		for (int i=0; i< all_free_points.length; i++) {
		    FreePoints free_points = all_free_points[i];
		    shape = MorphMLRenderer.renderFreePointsWireframe(free_points,morphology);
		    if (shape!=null) {
			shape.setAppearance(appearance);
			transform_group.addChild(shape);
		    }
		}
		break;
	    default:
	    }
	}
	// The translucent feature-coloured other_app becomes the selected appearance, so a selected
	// feature is not turned red like a selected cell.
	setSelectedAppearance(obj_root, other_app);
	// The inner branch is added after the AlternateAppearance, so the root's children are the
	// alternate appearance first and then the geometry.
	obj_root.addChild(branch_group);
	return obj_root;
    }

    /**
     * Builds the normal appearance from an optional "color" property, falling back to
     * default_color. WIREFRAME draws polygons as lines. SOLID uses a lit material with no face
     * culling, so both sides of open surfaces show. Any other value combines both without line
     * mode.
     */
    public Appearance generateAppearance(Properties properties, int fill_type) {
	Color3f colour = default_color;
	if (properties!=null) {
	    Property color_property = properties.getProperty("color");
	    if (color_property!=null) {
		// The value is read as a packed RGB int in decimal; a non-number throws
		// NumberFormatException.
		colour = new Color3f(new Color(Integer.parseInt(color_property.getValue())));
	    }
	}
	// Every call builds new attribute objects, so no two shapes share an appearance, and a
	// capability change affects only the instance returned.
	if (fill_type==WIREFRAME) {
	    ColoringAttributes coloring_attributes = new ColoringAttributes(colour,ColoringAttributes.SHADE_GOURAUD);
	    coloring_attributes.setCapability(ColoringAttributes.ALLOW_COLOR_READ);
	    coloring_attributes.setCapability(ColoringAttributes.ALLOW_COLOR_WRITE);
	    PointAttributes point_attributes = new PointAttributes();
	    point_attributes.setPointSize(1.0f);
	    LineAttributes line_attributes = new LineAttributes();
	    line_attributes.setLineWidth(1.0f);
	    PolygonAttributes pa = new PolygonAttributes();
	    // POLYGON_LINE draws filled geometry as outlines. With no Material, lighting is off and
	    // the ColoringAttributes colour is what shows.
	    pa.setPolygonMode(PolygonAttributes.POLYGON_LINE);
	    Appearance appearance = new Appearance();
	    appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
	    appearance.setCapability(Appearance.ALLOW_MATERIAL_READ);
	    appearance.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
	    appearance.setColoringAttributes(coloring_attributes);
	    appearance.setPointAttributes(point_attributes);
	    appearance.setLineAttributes(line_attributes);
	    appearance.setPolygonAttributes(pa);
	    return appearance;
	}
	else if (fill_type==SOLID) {

	    // The SOLID branch adds a lit material and turns off culling but sets no point or line
	    // attributes.
	    ColoringAttributes coloring_attributes = new ColoringAttributes(colour,ColoringAttributes.SHADE_GOURAUD);
	    coloring_attributes.setCapability(ColoringAttributes.ALLOW_COLOR_READ);
	    coloring_attributes.setCapability(ColoringAttributes.ALLOW_COLOR_WRITE);
	    Material material = Java3DColours.generateMaterial(colour);
	    material.setLightingEnable(true);
	    PolygonAttributes polygon_attributes = new PolygonAttributes();
	    polygon_attributes.setCullFace(PolygonAttributes.CULL_NONE);
	    Appearance appearance = new Appearance();
	    appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
	    appearance.setCapability(Appearance.ALLOW_MATERIAL_READ);
	    appearance.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
	    appearance.setColoringAttributes(coloring_attributes);
	    appearance.setMaterial(material);
	    appearance.setPolygonAttributes(polygon_attributes);
	    return appearance;
	}
	else {
	    // Any other fill type combines the point and line attributes of WIREFRAME with the
	    // material and culling of SOLID, without line mode.
	    ColoringAttributes coloring_attributes = new ColoringAttributes(colour,ColoringAttributes.SHADE_GOURAUD);
	    coloring_attributes.setCapability(ColoringAttributes.ALLOW_COLOR_READ);
	    coloring_attributes.setCapability(ColoringAttributes.ALLOW_COLOR_WRITE);
	    PointAttributes point_attributes = new PointAttributes();
	    point_attributes.setPointSize(1.0f);
	    LineAttributes line_attributes = new LineAttributes();
	    line_attributes.setLineWidth(1.0f);
	    Material material = Java3DColours.generateMaterial(colour);
	    material.setLightingEnable(true);
	    PolygonAttributes polygon_attributes = new PolygonAttributes();
	    polygon_attributes.setCullFace(PolygonAttributes.CULL_NONE);
	    Appearance appearance = new Appearance();
	    appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
	    appearance.setCapability(Appearance.ALLOW_MATERIAL_READ);
	    appearance.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
	    appearance.setColoringAttributes(coloring_attributes);
	    appearance.setPointAttributes(point_attributes);
	    appearance.setLineAttributes(line_attributes);
	    appearance.setMaterial(material);
	    appearance.setPolygonAttributes(polygon_attributes);
	    return appearance;
	}
    }

    /**
     * The colour is fixed to red whatever properties holds. WIREFRAME gives red unlit lines, SOLID
     * gives a lit, emissive red material, and any other fill type gives 2-pixel red points and
     * lines with a lit material.
     */
    public Appearance generateSelectedAppearance(Properties properties, int fill_type) {
	Color3f colour = Java3DColours.COLOUR_RED;
	if (fill_type==WIREFRAME) {
	    // Without a Material this branch is unlit, so the red ColoringAttributes colour shows
	    // directly.
	    ColoringAttributes coloring_attributes = new ColoringAttributes(colour,ColoringAttributes.SHADE_GOURAUD);
	    coloring_attributes.setCapability(ColoringAttributes.ALLOW_COLOR_READ);
	    coloring_attributes.setCapability(ColoringAttributes.ALLOW_COLOR_WRITE);
	    PointAttributes point_attributes = new PointAttributes();
	    point_attributes.setPointSize(1.0f);
	    LineAttributes line_attributes = new LineAttributes();
	    line_attributes.setLineWidth(1.0f);
	    Appearance appearance = new Appearance();
	    appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
	    appearance.setCapability(Appearance.ALLOW_MATERIAL_READ);
	    appearance.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
	    appearance.setColoringAttributes(coloring_attributes);
	    appearance.setPointAttributes(point_attributes);
	    appearance.setLineAttributes(line_attributes);
	    return appearance;
	}
	else if (fill_type==SOLID) {

	    // The Material arguments are ambient, emissive, diffuse, specular and shininess. With a
	    // colour of (1,0,0), diffuse becomes (0.75,0,0). The red emissive term keeps the
	    // selected shape bright even when it is poorly lit.
	    Material material = new Material(colour, colour,new Color3f(0.75f*colour.x,0.75f*colour.y,0.75f*colour.z),new Color3f(1.0f,1.0f,1.0f),50);
	    material.setLightingEnable(true);
	    PolygonAttributes polygon_attributes = new PolygonAttributes();
	    polygon_attributes.setCullFace(PolygonAttributes.CULL_NONE);
	    Appearance appearance = new Appearance();
	    appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
	    appearance.setCapability(Appearance.ALLOW_MATERIAL_READ);
	    appearance.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
	    appearance.setMaterial(material);
	    appearance.setPolygonAttributes(polygon_attributes);
	    return appearance;
	}
	else {
	    // Sizes of 2.0 here are double those in the matching branch of generateAppearance, so
	    // selection also thickens points and lines.
	    ColoringAttributes coloring_attributes = new ColoringAttributes(colour,ColoringAttributes.SHADE_GOURAUD);
	    coloring_attributes.setCapability(ColoringAttributes.ALLOW_COLOR_READ);
	    coloring_attributes.setCapability(ColoringAttributes.ALLOW_COLOR_WRITE);
	    PointAttributes point_attributes = new PointAttributes();
	    point_attributes.setPointSize(2.0f);
	    LineAttributes line_attributes = new LineAttributes();
	    line_attributes.setLineWidth(2.0f);
	    Material material = Java3DColours.generateMaterial(colour);
	    material.setLightingEnable(true);
	    PolygonAttributes polygon_attributes = new PolygonAttributes();
	    polygon_attributes.setCullFace(PolygonAttributes.CULL_NONE);
	    Appearance appearance = new Appearance();
	    appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
	    appearance.setCapability(Appearance.ALLOW_MATERIAL_READ);
	    appearance.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
	    appearance.setColoringAttributes(coloring_attributes);
	    appearance.setPointAttributes(point_attributes);
	    appearance.setLineAttributes(line_attributes);
	    appearance.setMaterial(material);
	    appearance.setPolygonAttributes(polygon_attributes);
	    return appearance;
	}
    }

    /**
     * Builds a lit, unculled default_color appearance with blended transparency taken from the
     * transparency field at call time; for example, 0.5 gives a half-transparent yellow. The
     * branch argument does not affect the result.
     */
    protected Appearance generateAlternativeAppearance(BranchGroup bg) {
	Color3f colour = default_color;
	ColoringAttributes coloring_attributes = new ColoringAttributes(colour,ColoringAttributes.SHADE_GOURAUD);
	coloring_attributes.setCapability(ColoringAttributes.ALLOW_COLOR_READ);
	coloring_attributes.setCapability(ColoringAttributes.ALLOW_COLOR_WRITE);
	Material material = Java3DColours.generateMaterial(colour);
	material.setLightingEnable(true);
	PolygonAttributes polygon_attributes = new PolygonAttributes();
	polygon_attributes.setCullFace(PolygonAttributes.CULL_NONE);
	Appearance appearance = new Appearance();
	appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
	appearance.setCapability(Appearance.ALLOW_MATERIAL_READ);
	appearance.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
	appearance.setMaterial(material);
	appearance.setPolygonAttributes(polygon_attributes);
	final TransparencyAttributes ta = new TransparencyAttributes();
	ta.setCapability(TransparencyAttributes.ALLOW_BLEND_FUNCTION_READ);
	ta.setCapability(TransparencyAttributes.ALLOW_BLEND_FUNCTION_WRITE);
	ta.setCapability(TransparencyAttributes.ALLOW_MODE_READ);
	ta.setCapability(TransparencyAttributes.ALLOW_MODE_WRITE);
        ta.setCapability(TransparencyAttributes.ALLOW_VALUE_READ);
        ta.setCapability(TransparencyAttributes.ALLOW_VALUE_WRITE);
	// Blended mode with read and write capabilities lets the value be changed later on the live
	// scene.
	ta.setTransparency(transparency);
	ta.setTransparencyMode(TransparencyAttributes.BLENDED);
	appearance.setTransparencyAttributes(ta);
	appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_READ);
	appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
	appearance.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_WRITE);
	appearance.setCapability(Appearance.ALLOW_TEXGEN_READ);
        appearance.setCapability(Appearance.ALLOW_TEXGEN_WRITE);
	return appearance;
    }

    /**
     * Makes the geometry's shapes overridable through the handler, then reuses the last
     * AlternateAppearance child found, or adds one scoped to this geometry and bounded by the
     * handler's bounds. It gives selected_appearance new transparency attributes and a looping
     * interpolator that animates them. Each call adds another interpolator child.
     */
    public void setAlternativeAppearance(BranchGroup geometry, Appearance selected_appearance) throws Java3DHandlerException {
        super.getHandler().setCapacityToOverrideAppearance(geometry);
	AlternateAppearance alternative_appearance = null;
	// If several AlternateAppearance children exist, the loop keeps the last one it sees.
	for (Enumeration children=geometry.getAllChildren();children.hasMoreElements();) {
	    Node child = (Node)children.nextElement();
	    if (child instanceof AlternateAppearance) {
		alternative_appearance = (AlternateAppearance)child;
	    }
	}
	if (alternative_appearance==null) {
	    alternative_appearance = new AlternateAppearance();
	    alternative_appearance.setInfluencingBounds(getHandler().getBounds());
	    alternative_appearance.setCapability(AlternateAppearance.ALLOW_APPEARANCE_READ);
	    alternative_appearance.setCapability(AlternateAppearance.ALLOW_APPEARANCE_WRITE);
	    alternative_appearance.setCapability(AlternateAppearance.ALLOW_SCOPE_READ);
	    alternative_appearance.setCapability(AlternateAppearance.ALLOW_SCOPE_WRITE);
	    // The scope limits the override to this geometry's own subtree.
	    alternative_appearance.addScope(geometry);
	    geometry.addChild(alternative_appearance);
	}

	final TransparencyAttributes ta = new TransparencyAttributes();
	ta.setCapability(TransparencyAttributes.ALLOW_BLEND_FUNCTION_READ);
	ta.setCapability(TransparencyAttributes.ALLOW_BLEND_FUNCTION_WRITE);
	ta.setCapability(TransparencyAttributes.ALLOW_MODE_READ);
	ta.setCapability(TransparencyAttributes.ALLOW_MODE_WRITE);
        ta.setCapability(TransparencyAttributes.ALLOW_VALUE_READ);
        ta.setCapability(TransparencyAttributes.ALLOW_VALUE_WRITE);
	ta.setTransparency(transparency);
	ta.setTransparencyMode(TransparencyAttributes.BLENDED);
	// This changes the caller's Appearance object in place, replacing any transparency attributes
	// it already had.
	selected_appearance.setTransparencyAttributes(ta);
	selected_appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_READ);
	selected_appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
	selected_appearance.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_READ);
        selected_appearance.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_WRITE);
	selected_appearance.setCapability(Appearance.ALLOW_TEXGEN_READ);
        selected_appearance.setCapability(Appearance.ALLOW_TEXGEN_WRITE);

	// Arguments: loop forever (-1), ramp up and down, no trigger or phase delay, rise over 2000
	// ms, stay at one for 1000 ms, fall over 2000 ms, stay at zero for 1000 ms. One full cycle
	// therefore lasts 6000 ms.
	final Alpha alpha = new Alpha(-1,
				      Alpha.INCREASING_ENABLE | Alpha.DECREASING_ENABLE,
				      0,
				      0,
				      2000,
				      0,
				      1000,
				      2000,
				      0,
				      1000);
	// With this constructor the interpolator maps alpha 0..1 to transparency 0..1, so it
	// overwrites the value set from the field: the shape fades to invisible and back every 6
	// seconds.
	TransparencyInterpolator ti = new TransparencyInterpolator(alpha, ta);
	// Scheduling bounds of Double.MAX_VALUE keep the interpolator running wherever the view is.
	ti.setSchedulingBounds(new BoundingSphere(new Point3d(), Double.MAX_VALUE));
	ti.setEnable(true);
	geometry.addChild(ti);
	// The appearance is attached last, once its transparency attributes and interpolator are set
	// up.
	alternative_appearance.setAppearance(selected_appearance);
    }


    /**
     * Opens a new modeless dialog with one labelled checkbox and stores the checkbox in
     * new_transparency_checkbox; the caller reads its state from that field afterwards.
     */
    protected void initTransparencyPropertiesDialog() {
	JDialog properties_dialog = new JDialog();
	properties_dialog.getContentPane().setLayout(new BorderLayout());
	JPanel properties_panel = new JPanel();
	properties_panel.setLayout(new GridBagLayout());
	properties_panel.setBorder(BorderFactory.createEtchedBorder());
	GridBagConstraints c = new GridBagConstraints();
	c.gridwidth=1;
	c.gridheight=1;
	c.fill=GridBagConstraints.HORIZONTAL;
	// The insets are top, left, bottom and right, with 5 pixels on the right separating the label
	// from the checkbox.
	c.insets=new Insets(3,3,3,5);
	properties_panel.add(new JLabel("Re-orientate atlas on feature selection"),c);
	new_transparency_checkbox=new JCheckBox();
	// REMAINDER makes the checkbox the last cell in the label's row.
	c.gridwidth=GridBagConstraints.REMAINDER;
	properties_panel.add(new_transparency_checkbox,c);
	properties_dialog.getContentPane().add(properties_panel,BorderLayout.CENTER);
	properties_dialog.setVisible(true);
	// A modeless dialog's setVisible returns at once, so the checkbox is cleared just after the
	// dialog appears.
	new_transparency_checkbox.setSelected(false);
    }

}
