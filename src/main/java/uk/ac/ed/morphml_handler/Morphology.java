/*
 * Extends a generated morphology type with visibility tracking, listener notification, a lookup
 * from point ids to points, sorting and centring. After loading, validate() must run. It names the
 * morphology, builds points_table from the point list, links each cell and feature back to this
 * morphology and validates it, and then sorts both lists by their "name" property. show() pushes
 * visibility up to the enclosing MorphologyData and down to the cells and features. The add and
 * remove methods create a container when it is missing, link or unlink the child, and notify
 * listeners. centreOnOrigin() reads points_table, so it only moves points registered by validate()
 * or addPoint().
 */
package uk.ac.ed.morphml_handler;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Iterator;

import javax.vecmath.Point3d;

import org.lorleren.namespace.Property;
import org.lorleren.namespace.impl.MorphologyImpl;

/**
 * When the morphology has a Name property, use it as the Morphology Name. 
 * When the morphology has no Name Property but a URI, use the last bit of it then as the Morphology Name.
 * When the morphology has no URI either, set the Morphology Name to the constant string "Morphology" as the Morphology Name.
 */
public class Morphology extends MorphologyImpl implements MorphMLEntity {

    /**
     * Event whose source is the morphology. Only one of cell or feature is set, depending on the
     * constructor used. The other stays null, as both do for show and hide events.
     */
    public static class MorphologyEvent extends EventObject {

        public MorphologyEvent(Object source) {
            super(source);
        }

        public MorphologyEvent(Object source, Cell cell) {
            super(source);
            this.cell = cell;
        }

        public MorphologyEvent(Object source, Feature feature) {
            super(source);
            this.feature = feature;
        }

        public Cell getCell() {
            return cell;
        }

        public Feature getFeature() {
            return feature;
        }

        protected Cell cell;
        protected Feature feature;
    }

    /**
     * Callbacks for changes to the cell and feature lists. The entityShown and entityHidden
     * callbacks come from the parent interface and are called by fireShown and fireHidden.
     */
    public interface MorphologyListener extends MorphMLEntityListener {
        public void cellAdded(MorphologyEvent me);

        public void cellRemoved(MorphologyEvent me);

        public void featureAdded(MorphologyEvent me);

        public void featureRemoved(MorphologyEvent me);
    }

    /**
     * Every method has an empty body, so a subclass overrides only the callbacks it needs.
     */
    public static class MorphologyAdapter implements MorphologyListener {
        public void entityShown(EventObject me) {
        }

        public void entityHidden(EventObject me) {
        }

        public void cellAdded(MorphologyEvent me) {
        }

        public void cellRemoved(MorphologyEvent me) {
        }

        public void featureAdded(MorphologyEvent me) {
        }

        public void featureRemoved(MorphologyEvent me) {
        }
    }

    /**
     * Enclosing container. When it is null, visibility depends only on the visible flag, and
     * setVisibleUp does nothing.
     */
    protected MorphologyData morphology_data;
    protected boolean visible = false;
    protected URI uri;
    /**
     * Raw list. The fire methods cast each entry to MorphologyListener, and addMorphologyListener
     * only adds that type.
     */
    protected ArrayList morphology_listeners = new ArrayList();
    /**
     * Filled by validate() and addPoint(). A point with an id already in the table replaces the
     * earlier one. Ids must not be null, because Hashtable rejects null keys.
     */
    protected Hashtable<Object, org.lorleren.namespace.Point> points_table = new Hashtable<Object, org.lorleren.namespace.Point>();
    /**
     * Corners of the bounding box, recorded by centreOnOrigin(). Both stay null until it runs.
     */
    protected Point3d min_point;
    protected Point3d max_point;

    /**
     * With a parent, both flags must be true. For example, visible=true with a hidden parent
     * returns false. Without a parent, only the own flag counts.
     */
    public boolean isVisible() {
        if (morphology_data != null)
            if (visible && morphology_data.isVisible())
                return true;
            else
                return false;
        else
            return visible;
    }

    public boolean canShow() {
        return true;
    }

    /**
     * Reports only this morphology's own flag and ignores the parent's state.
     */
    public boolean canHide() {
        return visible;
    }

    /**
     * The parent is made visible first, so listeners that hear entityShown see a visible parent.
     * The cells and features are updated last.
     */
    public void show() {
        setVisibleUp(true);
        setVisible(true);
        setVisibleDown(true);
    }

    /**
     * Hiding never touches the parent, unlike show(), which raises it.
     */
    public void hide() {
        setVisible(false);
        setVisibleDown(false);
    }

    /**
     * Events fire only on a real change, so calling show() twice notifies listeners once.
     */
    protected void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            if (visible)
                fireShown();
            else
                fireHidden();
        }
    }

    /**
     * Sets the parent's own flag and then asks it to keep propagating upward.
     */
    protected void setVisibleUp(boolean visible) {
        if (morphology_data != null) {
            morphology_data.setVisible(visible);
            morphology_data.setVisibleUp(visible);
        }
    }

    protected void setVisibleDown(boolean visible) {
        // Set the visibility of all Cells in this morphology.
        if (getCells() != null) {
            // Copies the list into an array first, so the loop does not iterate the live list
            // while cells change visibility.
            final Cell[] cells = (Cell[]) getCells().getCell().toArray(new Cell[0]);
            for (int i = 0; i < cells.length; i++) {
                final Cell cell = cells[i];
                if (cell != null)
                    cell.setVisible(visible);
            }
        }

        // Set the visibility of all Features in this morphology; complex features are always hidden.
        if (getFeatures() != null) {
            final Feature[] features = (Feature[]) getFeatures().getFeature().toArray(new Feature[0]);
            for (int i = 0; i < features.length; i++) {
                final Feature feature = features[i];
                if (feature instanceof ComplexFeature) {
                    final ComplexFeature cf = (ComplexFeature) feature;
                    cf.setVisible(false);
                } else if (feature != null)
                    feature.setVisible(visible);
            }
        }
    }


    /**
     * Without a name, the morphology falls back to the last segment of its URI, or to "Morphology"
     * when there is no URI. This must run before getPoint, centreOnOrigin or name-based sorting
     * give meaningful results.
     */
    public void validate() {
        if (this.getName() == null) // If the morphology has no name
            if (uri == null) // when no URI is available
                this.setName("Morphology");
            else { // when a URI is available
                String name = uri.toString();
                // A slash at index 0 leaves the whole string in place. For example,
                // "file:/data/c1.xml" becomes "c1.xml", while a URI without any slash is kept
                // unchanged.
                if (name.lastIndexOf('/') > 0)
                    name = name.substring(name.lastIndexOf('/') + 1);
                this.setName(name);
            }

        // Get an ID to Points mapping table
        if (this.getPoints() != null) {
            for (int i = 0; i < this.getPoints().getPoint().size(); i++) {
                final org.lorleren.namespace.Point point = (org.lorleren.namespace.Point) this.getPoints().getPoint().get(i);
                points_table.put(point.getId(), point);
            }
        }

        // Validate and Set Morphology References on all Cells
        if (this.getCells() != null) {
            // The back-reference is set before cell.validate() runs, so a cell's validation can
            // reach this morphology and its filled points_table.
            for (int i = 0; i < this.getCells().getCell().size(); i++) {
                final Cell cell = (Cell) this.getCells().getCell().get(i);
                cell.setMorphology(this);
                cell.validate();
            }
        }

        // Validate and Set Morphology References on all Features
        if (this.getFeatures() != null) {
            // Features are handled the same way as cells, after the points and cells are ready.
            for (int i = 0; i < this.getFeatures().getFeature().size(); i++) {
                final Feature feature = (Feature) this.getFeatures().getFeature().get(i);
                feature.setMorphology(this);
                feature.validate();
            }
        }

        // Sort all the Cells.
        sortCells();

        // Sort all the Features.
        sortFeaturs();
    }

    /**
     * Returns null for an unnamed morphology until validate() has run.
     */
    public String toString() {
        return getName();
    }


    public MorphMLEntity getParentEntity() {
        return morphology_data;
    }

    public MorphologyData getMorphologyData() {
        return this.morphology_data;
    }

    public void setMorphologyData(MorphologyData morphology_data) {
        this.morphology_data = morphology_data;
    }

    public URI getURI() {
        return uri;
    }

    public URL getURL() {
        // Returns null when there is no URI or it has no scheme, and also when the conversion
        // throws MalformedURLException, which is only printed.
        if (uri != null && uri.isAbsolute())
            try {
                return uri.toURL();
            } catch (MalformedURLException e) {
                System.out.println("Exception: " + e);
                e.printStackTrace();
                return null;
            }
        else
            return null;
    }

    public void setURI(URI uri) {
        this.uri = uri;
    }

    /**
     * Casts the stored properties to this package's Properties type, which setProperties accepts.
     */
    public Property getProperty(String name) {
        if (this.getProperties() != null)
            return ((Properties) this.getProperties()).getProperty(name);
        else
            return null;
    }

    /**
     * The parent link lets the properties reach this morphology. Passing null would throw at
     * setParent, after the superclass has already stored it.
     */
    public void setProperties(Properties properties) {
        super.setProperties(properties);
        properties.setParent(this);
    }

    /**
     * The id is registered in the table before the point is appended to the list. The point list
     * is created through the handler on first use.
     */
    public void addPoint(org.lorleren.namespace.Point point) {
        points_table.put(point.getId(), point);
        if (this.getPoints() == null)
            this.setPoints(MorphMLHandler.getMorphMLHandler().createMorphologyPointsType());
        this.getPoints().getPoint().add(point);
    }

    public org.lorleren.namespace.Point getPoint(Object id) {
        return points_table.get(id);
    }

    /**
     * Uses the table's size. It gives an unused id only when the existing ids are exactly 0 to
     * size-1. For example, ids 0, 1 and 2 give 3.
     */
    public int getNextAvailablePointId() {
        return points_table.size();
    }

    /**
     * Errors are printed and swallowed. If adding the cell throws, no cellAdded event fires, but
     * the cell may already point to this morphology.
     */
    public void addCell(Cell cell) {
        try {
            if (this.getCells() == null)
                this.setCells(MorphMLHandler.getMorphMLHandler().createMorphologyCellsType());
            cell.setMorphology(this);
            this.getCells().getCell().add(cell);
            fireCellAdded(cell);
        } catch (Exception ex) {
            System.out.println("MorphMLHandler Error: " + ex);
            ex.printStackTrace();
        }
    }

    /**
     * The cell is unlinked and cellRemoved fires even if the cell was not in the list. A missing
     * container is created just to attempt the removal.
     */
    public void removeCell(Cell cell) {
        try {
            if (this.getCells() == null)
                this.setCells(MorphMLHandler.getMorphMLHandler().createMorphologyCellsType());
            cell.setMorphology(null);
            this.getCells().getCell().remove(cell);
            fireCellRemoved(cell);
        } catch (Exception ex) {
            System.out.println("MorphMLHandler Error: " + ex);
            ex.printStackTrace();
        }
    }

    /**
     * Cells with a name value sort by String.compareTo, and unnamed cells go after named ones. For
     * example, [unnamed, "b", "a"] becomes ["a", "b", unnamed]. The sort is stable, so unnamed
     * cells keep their relative order.
     */
    public void sortCells() {
        if (this.getCells() != null)
            Collections.sort(this.getCells().getCell(), new Comparator<Cell>() {
                public int compare(Cell cell1, Cell cell2) {
                    final Property cell1_name_property = cell1.getProperty("name");
                    final Property cell2_name_property = cell2.getProperty("name");
                    if (cell1_name_property != null && cell1_name_property.getValue() != null && cell2_name_property != null && cell2_name_property.getValue() != null)
                        return cell1_name_property.getValue().compareTo(cell2_name_property.getValue());
                    else if ((cell1_name_property == null || cell1_name_property.getValue() == null) && (cell2_name_property == null || cell2_name_property.getValue() == null))
                        return 0;
                    else if (cell1_name_property == null || cell1_name_property.getValue() == null)
                        return +1;
                    else
                        return -1;
                }
            });
    }

    /**
     * Complex features go into the same list as plain features. setVisibleDown tells them apart by
     * type.
     */
    public void addComplexFeature(ComplexFeature feature) {
        addFeature(feature);
    }

    /**
     * Follows the same pattern as addCell: the container is created on demand, errors are printed,
     * and no event fires if adding fails.
     */
    public void addFeature(Feature feature) {
        try {
            if (this.getFeatures() == null)
                this.setFeatures(MorphMLHandler.getMorphMLHandler().createMorphologyFeaturesType());
            feature.setMorphology(this);
            this.getFeatures().getFeature().add(feature);
            fireFeatureAdded(feature);
        } catch (Exception ex) {
            System.out.println("MorphMLHandler Error: " + ex);
            ex.printStackTrace();
        }
    }

    /**
     * Like removeCell, this unlinks the feature and fires featureRemoved whether or not the
     * feature was in the list.
     */
    public void removeFeature(Feature feature) {
        try {
            if (this.getFeatures() == null)
                this.setFeatures(MorphMLHandler.getMorphMLHandler().createMorphologyFeaturesType());
            feature.setMorphology(null);
            this.getFeatures().getFeature().remove(feature);
            fireFeatureRemoved(feature);
        } catch (Exception ex) {
            System.out.println("MorphMLHandler Error: " + ex);
            ex.printStackTrace();
        }
    }

    /**
     * Uses the same ordering as sortCells, applied to the "name" property of each feature.
     */
    public void sortFeaturs() {
        if (this.getFeatures() != null)
            Collections.sort(this.getFeatures().getFeature(), new Comparator<Feature>() {
                public int compare(Feature feature1, Feature feature2) {
                    final Property cell1_name_property = feature1.getProperty("name");
                    final Property cell2_name_property = feature2.getProperty("name");
                    if (cell1_name_property != null && cell1_name_property.getValue() != null && cell2_name_property != null && cell2_name_property.getValue() != null)
                        return cell1_name_property.getValue().compareTo(cell2_name_property.getValue());
                    else if ((cell1_name_property == null || cell1_name_property.getValue() == null) && (cell2_name_property == null || cell2_name_property.getValue() == null))
                        return 0;
                    else if (cell1_name_property == null || cell1_name_property.getValue() == null)
                        return +1;
                    else
                        return -1;
                }
            });
    }

    /**
     * Finds the axis-aligned bounding box of all registered points, shifts every point so the
     * box's midpoint lands on the origin, and returns that midpoint. Adding the midpoint back
     * restores the original positions. For example, x values from 2 to 10 give centre 6 and become
     * -4 to 4.
     */
    public Point3d centreOnOrigin() {
        final Collection<org.lorleren.namespace.Point> points_collection = points_table.values();
        Iterator<org.lorleren.namespace.Point> points = points_collection.iterator();
        double min_x = Double.MAX_VALUE;
        double min_y = Double.MAX_VALUE;
        double min_z = Double.MAX_VALUE;
        // Uses -Double.MAX_VALUE rather than Double.MIN_VALUE, which is the smallest positive
        // double. With no points, the minimum stays at MAX and the maximum at -MAX, their sum is
        // 0, and the returned centre is (0,0,0).
        double max_x = -Double.MAX_VALUE;
        double max_y = -Double.MAX_VALUE;
        double max_z = -Double.MAX_VALUE;
        while (points.hasNext()) {
            final org.lorleren.namespace.Point point = points.next();
            if (min_x > point.getX())
                min_x = point.getX();
            if (min_y > point.getY())
                min_y = point.getY();
            if (min_z > point.getZ())
                min_z = point.getZ();
            if (max_x < point.getX())
                max_x = point.getX();
            if (max_y < point.getY())
                max_y = point.getY();
            if (max_z < point.getZ())
                max_z = point.getZ();
        }
        final double centre_x = (min_x + max_x) * 0.5;
        final double centre_y = (min_y + max_y) * 0.5;
        final double centre_z = (min_z + max_z) * 0.5;
        // The corners are stored before the shift, so they keep the original coordinates.
        min_point = new Point3d(min_x, min_y, min_z);
        max_point = new Point3d(max_x, max_y, max_z);
        // A fresh iterator is needed because the first pass used up the previous one.
        points = points_collection.iterator();
        while (points.hasNext()) {
            final org.lorleren.namespace.Point point = points.next();
            point.setX(point.getX() - centre_x);
            point.setY(point.getY() - centre_y);
            point.setZ(point.getZ() - centre_z);
        }
        return new Point3d(centre_x, centre_y, centre_z);
    }

    /**
     * The same listener can be added twice and is then notified twice. Each removal takes out one
     * occurrence.
     */
    public void addMorphologyListener(MorphologyListener listener) {
        morphology_listeners.add(listener);
    }

    public void removeMorphologyListener(MorphologyListener listener) {
        morphology_listeners.remove(listener);
    }

    protected void fireShown() {
        final MorphologyEvent me = new MorphologyEvent(this);
        // Dispatch runs over a snapshot, so a listener may add or remove listeners during the
        // callback without disturbing the loop.
        final Object[] listeners = morphology_listeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            final MorphologyListener listener = (MorphologyListener) listeners[i];
            listener.entityShown(me);
        }
    }

    protected void fireHidden() {
        final MorphologyEvent me = new MorphologyEvent(this);
        final Object[] listeners = morphology_listeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            final MorphologyListener listener = (MorphologyListener) listeners[i];
            listener.entityHidden(me);
        }
    }

    protected void fireCellAdded(Cell cell) {
        // The event carries the cell, so listeners can read it with getCell().
        final MorphologyEvent me = new MorphologyEvent(this, cell);
        final Object[] listeners = morphology_listeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            final MorphologyListener listener = (MorphologyListener) listeners[i];
            listener.cellAdded(me);
        }
    }

    protected void fireCellRemoved(Cell cell) {
        final MorphologyEvent me = new MorphologyEvent(this, cell);
        final Object[] listeners = morphology_listeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            final MorphologyListener listener = (MorphologyListener) listeners[i];
            listener.cellRemoved(me);
        }
    }

    protected void fireFeatureAdded(Feature feature) {
        // The event carries the feature, so getCell() returns null for it.
        final MorphologyEvent me = new MorphologyEvent(this, feature);
        final Object[] listeners = morphology_listeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            final MorphologyListener listener = (MorphologyListener) listeners[i];
            listener.featureAdded(me);
        }
    }

    protected void fireFeatureRemoved(Feature feature) {
        final MorphologyEvent me = new MorphologyEvent(this, feature);
        final Object[] listeners = morphology_listeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            final MorphologyListener listener = (MorphologyListener) listeners[i];
            listener.featureRemoved(me);
        }
    }

    /**
     * @return the max_point
     */
    public Point3d getMaxPoint() {
        // Holds the corner from before the last centring, so it does not match the current point
        // positions.
        return max_point;
    }

    /**
     * @return the min_point
     */
    public Point3d getMinPoint() {
        // Null until centreOnOrigin() has run at least once.
        return min_point;
    }

}
