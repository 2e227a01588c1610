/*
 * Converts a Neurolucida text description of a neuron into a MorphML Morphology. readStream runs
 * NeurolucidaParser over the stream, then buildMorphology walks the parsed top-level objects.
 * Trees become segments of one shared cell, contours become feature polygons or cell body
 * polygons, and markers become free points of features. Property sub-objects are first turned into
 * MorphML properties, and their "type" entry picks the branch group or the kind of contour. Every
 * point and segment takes its id from two instance counters that increase across the whole stream
 * and are reset once buildMorphology returns.
 */
package uk.ac.ed.morphml_handler.neurolucida;

import java.awt.Color;
import java.io.File;
import java.io.InputStream;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

import org.lorleren.namespace.CellBody;
import org.lorleren.namespace.FreePoints;
import org.lorleren.namespace.Point;
import org.lorleren.namespace.Polygon;
import org.lorleren.namespace.Property;
import org.lorleren.namespace.Segment;

import uk.ac.ed.morphml_handler.Cell;
import uk.ac.ed.morphml_handler.Feature;
import uk.ac.ed.morphml_handler.MorphMLHandler;
import uk.ac.ed.morphml_handler.Morphology;
import uk.ac.ed.morphml_handler.Properties;

/**
 * This class reads Neurolucida morphology files, and converts them into MorphML
 * objects.
 *
 */
public class NeurolucidaHandler {

    /**
     * Compared against the already lowercased extension in isNeurolucidaFileName, so it must stay
     * lowercase to match anything.
     */
    public static final String ext = "asc";
    /**
     * SCALE applied to point coordinates when creating a MorphML file.
     *
     */
    public static double SCALE = 0.01;

    /**
     * Returns a file filter for neurolucida files.
     *
     * @return a FileFilter for neurolucida files.
     */
    public static FileFilter getFileFilter() {
        return new NeurolucidaFileFilter();
    }

    /**
     * Determines whether the given file is a Neurolucida file. For this the
     * file extension is checked.
     *
     * @param file a File object representing a file.
     * @return true if the file is a Neurolucida file.
     * @see NeurolucidaFileFilter#accept
     */
    public static boolean isNeurolucidaFile(File file) {
        String file_name = file.getName();
        return isNeurolucidaFileName(file_name);
    }

    /**
     * Determines whether the given file name is for a Neurolucida file. For
     * this, the file extension is checked.
     *
     * @param file_name a String representing a file name.
     * @return true if the file name is for a Neurolucida file.
     * @see NeurolucidaFileFilter#accept
     */
    public static boolean isNeurolucidaFileName(String file_name) {
        String extension = null;
        // Only the text after the last dot counts, lowercased: "cell.ASC" gives "asc" and matches.
        // ".asc" (dot at index 0), "cell." and a name with no dot leave extension null and return
        // false.
        int i = file_name.lastIndexOf('.');

        if (i > 0 && i < file_name.length() - 1) {
            extension = file_name.substring(i + 1).toLowerCase();
        }
        if (extension != null && extension.equals(ext)) {
            return true;
        } else {
            return false;
        }
    }

    // ------------------------------------------------------------
    // constructor
    // ------------------------------------------------------------
    private int next_point_id = 0;
    /**
     * Id counters shared by every add method during one read; each new point or segment takes the
     * current value and increments it, so ids within a morphology are unique and increasing.
     */
    private int next_segment_id = 0;

    public NeurolucidaHandler() {
    }

    // ------------------------------------------------------------
    // main methods
    // ------------------------------------------------------------
    public Morphology readStream(MorphMLHandler morphml_handler, InputStream input_stream) {
        // Parses the whole stream first, then builds. An exception from creating the morphology or
        // from parsing is printed and turned into a null result. Errors during building are caught
        // inside buildMorphology, so the partly filled morphology is still returned.
        try {
            Morphology morphology = morphml_handler.newMorphology();

            NeurolucidaParser parser = new NeurolucidaParser();
            parser.parse(input_stream);
            buildMorphology(parser, morphml_handler, morphology);

            // Resetting here makes the next stream read by this handler number its points and
            // segments from 0 again.
            next_point_id = 0;
            next_segment_id = 0;

            return morphology;
        } catch (Exception ex) {
            System.out.println("neurolucida Handler Error: " + ex);
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Dispatches on the type of each top-level object; TEXT is dropped, and types with no case,
     * such as UNKNOWN or a bare POINT, are not converted. morphml_objects maps feature names to
     * features so that repeated keys reuse one feature. Contour names and marker uris share this
     * table, so equal keys resolve to the same feature.
     */
    private void buildMorphology(NeurolucidaParser parser, MorphMLHandler morphml_handler, Morphology morphology) {
        try {
            Object top_level_objects[] = parser.getObjects();
            Hashtable morphml_objects = new Hashtable();
            Cell detailed_cell = null;

            // getObjects returns null when the parser found no non-property top-level object, so
            // this guards an empty file.
            if ((top_level_objects != null) && (top_level_objects.length > 0)) {
                for (int i = 0; i < top_level_objects.length; i++) {
                    NeurolucidaObject top_level_object = (NeurolucidaObject) top_level_objects[i];

                    switch (top_level_object.type) {
                        case NeurolucidaObject.TEXT: // assume it is a comment to be ignored
                            break;
                        case NeurolucidaObject.TREE:
                            // The cell is created lazily and shared, so every tree and every cell
                            // body contour in the file ends up in one cell with an empty name.
                            if (detailed_cell == null) {
                                detailed_cell = morphml_handler.newCell("");
                                morphology.addCell(detailed_cell);
                            }
                            Properties properties = morphml_handler.newProperties();
                            addProperties(top_level_object, morphml_handler, morphology, properties);
                            // The tree's "type" property, e.g. "dendrite" from a (Dendrite)
                            // sub-object, becomes the group name of this tree's own segments.
                            // Nested trees go through the five-argument overload and carry no
                            // group.
                            if (getProperty(properties, "type") != null) {
                                addBranch(top_level_object, morphml_handler, morphology, detailed_cell, null, getProperty(properties, "type").getValue());
                            } else {
                                addBranch(top_level_object, morphml_handler, morphology, detailed_cell, null);
                            }
                            break;
                        case NeurolucidaObject.CONTOUR:
                            properties = morphml_handler.newProperties();
                            addProperties(top_level_object, morphml_handler, morphology, properties);
                            // Anything not marked as a cell body, including a contour with no type
                            // at all, becomes a polygon of a named feature.
                            if (getProperty(properties, "type") == null
                                    || !getProperty(properties, "type").getValue().equals("cellbody")) {
                                Feature feature = null;
                                String feature_name = top_level_object.getString();
                                // Contours are keyed by their quoted name, so a second contour
                                // with the same name only adds its polygon, and the properties
                                // built for it are not used.
                                feature = (Feature) morphml_objects.get(feature_name);
                                if (feature == null) {
                                    feature = morphml_handler.newFeature(feature_name);
                                    feature.setProperties(properties);
                                    // Appended to the Properties object just handed to the
                                    // feature. If the contour already carried another type, both
                                    // entries remain and getProperty returns the earlier one.
                                    addProperty(properties, morphml_handler.newProperty("type", "contour"));
                                    morphology.addFeature(feature);
                                    morphml_objects.put(feature_name, feature);
                                }
                                Polygon polygon = morphml_handler.newPolygon();
                                addPolygon(top_level_object, morphml_handler, morphology, polygon);
                                feature.addPolygon(polygon);
                            } else {
                                if (detailed_cell == null) {
                                    detailed_cell = morphml_handler.newCell("");
                                    morphology.addCell(detailed_cell);
                                }
                                CellBody cellbody = morphml_handler.newCellBody();
                                detailed_cell.addCellBody(cellbody);
                                Polygon polygon = morphml_handler.newPolygon();
                                // The quoted contour string names the polygon; a LABEL sub-object
                                // met later in addPolygon replaces that name.
                                polygon.setName(top_level_object.getString());
                                addPolygon(top_level_object, morphml_handler, morphology, polygon);
                                detailed_cell.addCellBodyPolygon(polygon);
                            }
                            break;
                        case NeurolucidaObject.MARKER:
                            properties = morphml_handler.newProperties();
                            addProperties(top_level_object, morphml_handler, morphology, properties);
                            // Markers are grouped by their "uri" property. Without one, feature
                            // stays null, and a new feature named "" is created for each such
                            // marker, each replacing the previous "" entry in the table.
                            String feature_name = "";
                            Feature feature = null;
                            if (getProperty(properties, "uri") != null) {
                                feature_name = getProperty(properties, "uri").getValue();
                                feature = (Feature) morphml_objects.get(feature_name);
                            }
                            if (feature == null) {
                                feature = morphml_handler.newFeature(feature_name);
                                feature.setProperties(properties);
                                morphology.addFeature(feature);
                                morphml_objects.put(feature_name, feature);
                            }
                            FreePoints free_points = morphml_handler.newFreePoints();
                            addFreePoints(top_level_object, morphml_handler, morphology, free_points);
                            // Each marker contributes its own FreePoints set, even when several
                            // markers share one feature.
                            feature.addFreePoints(free_points);
                            break;
                    }
                }
            }
        } catch (Exception ex) {
            // An exception here, including one thrown by addFreePoints, ends the loop. Later
            // top-level objects are skipped, while earlier ones stay in the morphology.
            System.out.println("neurolucida Handler Error: " + ex);
            ex.printStackTrace();
        }
    }

    /**
     * Labels arrive from the parser lowercased and joined with spaces. For example, (Color Red)
     * arrives as "color red" and (Resolution 1) as "resolution 1.0".
     */
    protected void addProperties(NeurolucidaObject object, MorphMLHandler morphml_handler, Morphology morphology, Properties morphml_properties) {
        String property_label;
        Object neurolucida_properties[] = object.getProperties();
        // null when the object has no properties
        for (int i = 0; neurolucida_properties != null && i < neurolucida_properties.length; i++) {
            NeurolucidaObject property = (NeurolucidaObject) neurolucida_properties[i];
            property_label = property.getLabel();
            // A label with no space is a single word. The four known part names become a "type"
            // property, and any other word becomes a flag set to "true".
            int value_index = property_label.indexOf(' ');
            if (value_index == -1) {
                if (property_label.equals("axon")) {
                    addProperty(morphml_properties, morphml_handler.newProperty("type", "axon"));
                } else if (property_label.equals("dendrite")) {
                    addProperty(morphml_properties, morphml_handler.newProperty("type", "dendrite"));
                } else if (property_label.equals("apical")) {
                    addProperty(morphml_properties, morphml_handler.newProperty("type", "apical dendrite"));
                } else if (property_label.equals("cellbody")) {
                    addProperty(morphml_properties, morphml_handler.newProperty("type", "cellbody"));
                } else {
                    addProperty(morphml_properties, morphml_handler.newProperty(property_label, "true"));
                }
            } else {
                // Everything after the first space is the value, so "color red" splits into name
                // "color" and value "red", and "resolution 1.0" into "resolution" and "1.0".
                String name = property_label.substring(0, value_index);
                String value = property_label.substring(value_index + 1);
                if (name.equals("color")) {
                    // Colors are stored as the packed ARGB int in decimal. "red" gives
                    // Color.RED.getRGB(), -65536, and an unknown name gives black, -16777216.
                    Color color = getColor(value);
                    String rgb = String.valueOf(color.getRGB());
                    addProperty(morphml_properties, morphml_handler.newProperty(name, rgb));
                } else {
                    addProperty(morphml_properties, morphml_handler.newProperty(name, value));
                }
            }
        }
    }

    /**
     * Walks the contour's sub-objects in order. Each POINT appends the id of a new scaled point,
     * and each LABEL sets the polygon name; other sub-object types are skipped.
     */
    protected void addPolygon(NeurolucidaObject contour, MorphMLHandler morphml_handler, Morphology morphology, Polygon polygon) {
        try {
            Object sub_objects[] = contour.getSubObjects();
            for (int i = 0; i < sub_objects.length; i++) {
                NeurolucidaObject sub_object = (NeurolucidaObject) sub_objects[i];
                switch (sub_object.type) {
                    case NeurolucidaObject.POINT:
                        double numbers[] = sub_object.getNumbers();
                        // Coordinates and diameter are multiplied by SCALE, so with 0.01 a raw x
                        // of 150 becomes 1.5. A point with only three numbers has 0 in the fourth
                        // slot, because the parser allocates four entries.
                        Point point = morphml_handler.newPoint(next_point_id++,
                                numbers[0] * SCALE,
                                numbers[1] * SCALE,
                                numbers[2] * SCALE,
                                numbers[3] * SCALE);
                        morphology.addPoint(point);
                        // The polygon keeps only point ids, so the point itself is added to the
                        // morphology for the id to resolve there.
                        polygon.getPointId().add(point.getId());
                        break;
                    case NeurolucidaObject.LABEL:
                        String name = sub_object.getLabel();
                        polygon.setName(name);
                        break;
                }
            }
        } catch (Exception ex) {
            // A contour with no sub-objects yields a null array, and the resulting exception lands
            // here. The polygon keeps whatever points were added before the failure.
            System.out.println("neurolucida Handler Error: " + ex);
            ex.printStackTrace();
        }
    }

    /**
     * Same point conversion as addPolygon, but only POINT sub-objects count. There is no local
     * catch, so a failure propagates to buildMorphology.
     */
    protected void addFreePoints(NeurolucidaObject marker, MorphMLHandler morphml_handler, Morphology morphology, FreePoints points) {
        Object sub_objects[] = marker.getSubObjects();
        for (int i = 0; i < sub_objects.length; i++) {
            NeurolucidaObject sub_object = (NeurolucidaObject) sub_objects[i];
            switch (sub_object.type) {
                case NeurolucidaObject.POINT:
                    double numbers[] = sub_object.getNumbers();
                    Point point = morphml_handler.newPoint(next_point_id++,
                            numbers[0] * SCALE,
                            numbers[1] * SCALE,
                            numbers[2] * SCALE,
                            numbers[3] * SCALE);
                    morphology.addPoint(point);
                    points.getPointId().add(point.getId());
                    break;
            }
        }
    }

    /**
     * Used for nested trees; it passes no group name, so their segments carry none.
     */
    protected void addBranch(NeurolucidaObject tree, MorphMLHandler morphml_handler, Morphology morphology, Cell cell, Segment parent_segment) {
        addBranch(tree, morphml_handler, morphology, cell, parent_segment, null);
    }

    /**
     * Turns one tree into a chain of segments, each running from the previous point to the new one
     * and parented to the previous segment. For a root tree, where parent_segment is null, the
     * first point only sets the start. For example, points P0, P1, P2 give segment s0 from P0 to
     * P1 with no parent, then s1 from P1 to P2 with parent s0. A nested tree starts from the
     * distal point of the segment it hangs from, so its first point already forms a segment.
     */
    protected void addBranch(NeurolucidaObject tree, MorphMLHandler morphml_handler, Morphology morphology, Cell cell, Segment parent_segment, String group_name) {
        Object sub_objects[] = tree.getSubObjects();
        Segment previous_segment = parent_segment;
        // -1 means no start point yet, so nothing can create a segment until the first point is
        // seen.
        int previous_point_id = -1;
        if (previous_segment != null) {
            previous_point_id = previous_segment.getDistal().intValue();
        }
        for (int i = 0; i < sub_objects.length; i++) {
            NeurolucidaObject sub_object = (NeurolucidaObject) sub_objects[i];
            Segment segment;
            switch (sub_object.type) {
                case NeurolucidaObject.TREE:
                    // The subtree hangs off the last segment built so far, which ends at the
                    // branch point. previous_segment and previous_point_id are left as they were,
                    // so the chain here continues after the subtree.
                    addBranch(sub_object, morphml_handler, morphology, cell, previous_segment);
                    break;
                case NeurolucidaObject.SPINE:
                    // Only the spine's first sub-object is read, and it is taken to be the spine's
                    // point.
                    NeurolucidaObject point = (NeurolucidaObject) sub_object.getSubObjects()[0];
                    double numbers[] = point.getNumbers();
                    Point new_point = morphml_handler.newPoint(next_point_id++,
                            numbers[0] * SCALE,
                            numbers[1] * SCALE,
                            numbers[2] * SCALE,
                            numbers[3] * SCALE);
                    int new_point_id = new_point.getId().intValue();
                    morphology.addPoint(new_point);
                    // Without a start point, as at the very start of a root tree, the spine adds
                    // only its point and no segment.
                    if (previous_point_id != -1) {
                        if (group_name == null) {
                            segment = morphml_handler.newSegment(next_segment_id++,
                                    previous_point_id,
                                    new_point_id);
                        } else {
                            segment = morphml_handler.newSegment(next_segment_id++,
                                    previous_point_id,
                                    new_point_id,
                                    group_name);
                        }
                        // The spine hangs off the segment that ends at its start point, and the
                        // branch goes on from that segment, not from the spine.
                        if (previous_segment != null) {
                            segment.setParent(previous_segment.getId());
                        }
                        cell.addSegment(segment);
                    }
                    break;
                case NeurolucidaObject.POINT:
                    double numbers2[] = sub_object.getNumbers();
                    Point new_point2 = morphml_handler.newPoint(next_point_id++,
                            numbers2[0] * SCALE,
                            numbers2[1] * SCALE,
                            numbers2[2] * SCALE,
                            numbers2[3] * SCALE);
                    int new_point_id2 = new_point2.getId().intValue();
                    morphology.addPoint(new_point2);
                    if (previous_point_id != -1) {
                        // Only the first segment of a root tree has no parent segment, so the
                        // parent-less overloads are used just while previous_segment is still
                        // null.
                        if (previous_segment != null) {
                            if (group_name == null) {
                                segment = morphml_handler.newSegment(next_segment_id++,
                                        previous_point_id,
                                        new_point_id2,
                                        previous_segment.getId().intValue());
                            } else {
                                segment = morphml_handler.newSegment(next_segment_id++,
                                        previous_point_id,
                                        new_point_id2,
                                        previous_segment.getId().intValue(),
                                        group_name);
                            }
                            previous_segment = segment;
                        } else {
                            if (group_name == null) {
                                segment = morphml_handler.newSegment(next_segment_id++,
                                        previous_point_id,
                                        new_point_id2);
                            } else {
                                segment = morphml_handler.newSegment(next_segment_id++,
                                        previous_point_id,
                                        new_point_id2,
                                        group_name);
                            }
                        }
                        cell.addSegment(segment);
                        previous_segment = segment;
                    }
                    // Updated even when no segment was made; this is how the first point of a root
                    // tree becomes the start of the chain.
                    previous_point_id = new_point_id2;
                    break;
                case NeurolucidaObject.SPLIT:
                    // A "|" begins a sibling branch. The chain restarts from the segment this tree
                    // hangs from, so each alternative forks from the same point.
                    previous_segment = parent_segment;
                    previous_point_id = parent_segment.getDistal().intValue();
                    break;
            }
        }
    }

    /**
     * Matches the lowercase color words produced by the tokenizer; any name not listed gives
     * black.
     */
    protected Color getColor(String color_name) {
        if (color_name.equals("red")) {
            return Color.RED;
        } else if (color_name.equals("darkred")) {
            return Color.RED;
        } else if (color_name.equals("blue")) {
            return Color.BLUE;
        } else if (color_name.equals("green")) {
            return Color.GREEN;
        } else if (color_name.equals("magenta")) {
            return Color.MAGENTA;
        } else if (color_name.equals("cyan")) {
            return Color.CYAN;
        } else if (color_name.equals("black")) {
            return Color.BLACK;
        } else if (color_name.equals("white")) {
            return Color.WHITE;
        } else if (color_name.equals("grey")) {
            return Color.GRAY;
        } else {
            return Color.BLACK;
        }
    }

    /**
     * Linear search over the property list. The first property with the given name wins, and null
     * means there is none; errors are printed and also give null.
     */
    protected Property getProperty(Properties morphml_properties, String name) {
        try {
            Object properties[] = morphml_properties.getProperty().toArray();
            for (int i = 0; i < properties.length; i++) {
                Property property = (Property) properties[i];
                if (property.getName().equals(name)) {
                    return property;
                }
            }
            return null;
        } catch (Exception ex) {
            System.out.println("MorphMLHandler Error: " + ex);
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Appends without checking names. A second property with the same name is kept after the first
     * and is never returned by getProperty.
     */
    protected void addProperty(Properties properties, Property property) {
        try {
            properties.getProperty().add(property);
        } catch (Exception ex) {
            System.out.println("MorphMLHandler Error: " + ex);
            ex.printStackTrace();
        }
    }
}
