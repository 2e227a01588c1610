/*
 * Gives the program one shared handler that keeps morphology lists in the order they are added and
 * tells registered listeners about each addition. It also acts as a factory for the MorphML model
 * objects, turning int ids into the BigInteger values the model stores. Opening a file routes it
 * by its name: to the Neurolucida or Accustage importer, or else through a namespace-aware SAX
 * parse into a fresh morphology or morphology list. When reading fails, an empty object is
 * returned in its place, and every opened object carries its URI. The static open methods always
 * use the shared instance from getMorphMLHandler as their factory.
 */
package uk.ac.ed.morphml_handler;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URI;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.function.BiFunction;

import javax.swing.JFileChooser;
import javax.xml.parsers.SAXParserFactory;

import org.lorleren.namespace.Morphology.CellsType;
import org.lorleren.namespace.Morphology.FeaturesType;
import org.lorleren.namespace.Morphology.PointsType;
import org.lorleren.namespace.Cell.SegmentsType;
import org.lorleren.namespace.Point;
import org.lorleren.namespace.Property;
import org.lorleren.namespace.Segment;
import org.lorleren.namespace.impl.CellBodyImpl;
import org.lorleren.namespace.impl.CellImpl;
import org.lorleren.namespace.impl.FreePointsImpl;
import org.lorleren.namespace.impl.ManifoldImpl;
import org.lorleren.namespace.impl.MorphologyImpl;
import org.lorleren.namespace.impl.PointImpl;
import org.lorleren.namespace.impl.PolygonImpl;
import org.lorleren.namespace.impl.PropertyImpl;
import org.lorleren.namespace.impl.SegmentImpl;
import org.lorleren.namespace.impl.runtime.SAXUnmarshallerHandlerImpl;
import org.lorleren.namespace.impl.runtime.UnmarshallableObject;

import uk.ac.ed.morphml_handler.accustage.AccustageHandler;
import uk.ac.ed.morphml_handler.neurolucida.NeurolucidaHandler;

/**
 * Makes the objects of the MorphML model, opens morphology and morphology list files, and keeps
 * the morphology lists that the program shows.
 *
 * A morphology document has the root element <morphology> and a morphology list document the
 * root element <morphology_list>, both in the namespace http://www.lorleren.org/namespace.
 */
public class MorphMLHandler {

    public interface MorphMLHandlerListener {
        public void morphologyListAdded(MorphMLHandlerEvent event);
        public void morphologyListRemoved(MorphMLHandlerEvent event);
    }

    /**
     * The source is the handler that fired the event, and the list is the one just added.
     */
    public static class MorphMLHandlerEvent extends EventObject {
        private MorphologyList morphology_list;

        public MorphMLHandlerEvent(Object source, MorphologyList morphology_list) {
            super(source);
            this.morphology_list = morphology_list;
        }

        public MorphologyList getMorphologyList() {
            return morphology_list;
        }
    }

    /**
     * These names are handed to read as the document element to expect, one for each kind of
     * document.
     */
    public static final String MORPHOLOGY_ELEMENT = "morphology";
    public static final String MORPHOLOGY_LIST_ELEMENT = "morphology_list";
    /**
     * Compared, lower-cased, with the text after the last dot of a file name, without the dot.
     */
    public static final String ext = "mml";

    /**
     * Created when the class loads. The constructor stays public, but the static methods here
     * never use any other instance.
     */
    private static MorphMLHandler morphml_handler = new MorphMLHandler();

    /**
     * Raw lists: the first holds MorphologyList objects and the second holds
     * MorphMLHandlerListener objects, cast back when an event is fired.
     */
    protected ArrayList morphology_lists = new ArrayList();
    protected ArrayList morphml_handler_listeners = new ArrayList();

    public MorphMLHandler() {
    }

    public static MorphMLHandler getMorphMLHandler() {
        return morphml_handler;
    }

    // ------------------------------------------------------------
    // morphology lists
    // ------------------------------------------------------------
    public void addMorphologyList(MorphologyList morphology_list) {
        // The list is stored before listeners run, so any listener already finds it held. Nothing
        // checks for duplicates, so adding the same list twice stores it twice and fires twice.
        morphology_lists.add(morphology_list);
        MorphMLHandlerEvent event = new MorphMLHandlerEvent(this, morphology_list);
        // Listeners are copied to an array first, so a listener that registers another during the
        // call does not disturb the loop; the newcomer is not told about this list.
        Object[] listeners = morphml_handler_listeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ((MorphMLHandlerListener) listeners[i]).morphologyListAdded(event);
        }
    }

    public void addMorphMLHandlerListener(MorphMLHandlerListener listener) {
        morphml_handler_listeners.add(listener);
    }

    // ------------------------------------------------------------
    // factory
    // ------------------------------------------------------------
    public CellsType createMorphologyCellsType() {
        return new MorphologyImpl.CellsTypeImpl();
    }

    public FeaturesType createMorphologyFeaturesType() {
        return new MorphologyImpl.FeaturesTypeImpl();
    }

    public PointsType createMorphologyPointsType() {
        return new MorphologyImpl.PointsTypeImpl();
    }

    public SegmentsType createCellSegmentsType() {
        return new CellImpl.SegmentsTypeImpl();
    }

    public AffineWarpPoint createAffineWarpPoint() {
        return new AffineWarpPoint();
    }

    /**
     * A new morphology with empty cells, points and features.
     */
    public Morphology newMorphology() {
        // All three containers are set, so callers can add cells, points and features straight
        // away without null checks.
        Morphology morphology = new Morphology();
        morphology.setCells(createMorphologyCellsType());
        morphology.setPoints(createMorphologyPointsType());
        morphology.setFeatures(createMorphologyFeaturesType());
        return morphology;
    }

    public MorphologyData newMorphologyData() {
        return new MorphologyData();
    }

    public MorphologyList newMorphologyList() {
        return new MorphologyList();
    }

    public Cell newCell(String name) {
        Cell cell = new Cell();
        cell.setName(name);
        return cell;
    }

    public Feature newFeature(String name) {
        Feature feature = new Feature();
        feature.setName(name);
        return feature;
    }

    public Properties newProperties() {
        return new Properties();
    }

    public Property newProperty(String name, String value) {
        PropertyImpl property = new PropertyImpl();
        property.setName(name);
        property.setValue(value);
        return property;
    }

    public Point newPoint(int id, double x, double y, double z, double diameter) {
        PointImpl point = new PointImpl();
        // Each int is widened with BigInteger.valueOf. For example, id 7 becomes BigInteger 7, and
        // a negative id is kept as it is.
        point.setId(BigInteger.valueOf(id));
        point.setX(x);
        point.setY(y);
        point.setZ(z);
        point.setDiameter(diameter);
        return point;
    }

    public Segment newSegment(int id, int proximal, int distal) {
        SegmentImpl segment = new SegmentImpl();
        segment.setId(BigInteger.valueOf(id));
        segment.setProximal(BigInteger.valueOf(proximal));
        segment.setDistal(BigInteger.valueOf(distal));
        return segment;
    }

    /**
     * Each longer overload builds on the three-argument form and then sets only its extra field.
     * Parent or group stays as a new SegmentImpl has it when it is not given.
     */
    public Segment newSegment(int id, int proximal, int distal, int parent) {
        Segment segment = newSegment(id, proximal, distal);
        segment.setParent(BigInteger.valueOf(parent));
        return segment;
    }

    public Segment newSegment(int id, int proximal, int distal, String group) {
        Segment segment = newSegment(id, proximal, distal);
        segment.setGroup(group);
        return segment;
    }

    public Segment newSegment(int id, int proximal, int distal, int parent, String group) {
        Segment segment = newSegment(id, proximal, distal, parent);
        segment.setGroup(group);
        return segment;
    }

    /**
     * A copy of the segment.
     */
    public Segment newSegment(Segment segment) {
        // Field values are copied by reference. BigInteger and String are immutable, and the
        // setters replace references, so changing a field of the copy leaves the original
        // untouched.
        SegmentImpl copy = new SegmentImpl();
        copy.setId(segment.getId());
        copy.setProximal(segment.getProximal());
        copy.setDistal(segment.getDistal());
        copy.setParent(segment.getParent());
        copy.setGroup(segment.getGroup());
        return copy;
    }

    public PolygonImpl newPolygon() {
        return new PolygonImpl();
    }

    public FreePointsImpl newFreePoints() {
        return new FreePointsImpl();
    }

    public ManifoldImpl newManifold() {
        return new ManifoldImpl();
    }

    public CellBodyImpl newCellBody() {
        return new CellBodyImpl();
    }

    public AffineWarpDataStructure newAffineWarpData() {
        return new AffineWarpDataStructure();
    }

    /**
     * The number (the table's cell index) is not kept: a warp point has only its coordinates.
     */
    public AffineWarpPoint newAffineWarpPoint(int number) {
        // Goes through createAffineWarpPoint, so both calls give the same kind of point, a new one
        // each time.
        return createAffineWarpPoint();
    }

    // ------------------------------------------------------------
    // files
    // ------------------------------------------------------------
    public static boolean isMorphmlFile(File file) {
        String file_name = file.getName();
        // For example, "cell.MML" gives i = 4 and the suffix "mml", so it matches. "cell" gives i
        // = -1, and ".mml" gives i = 0; the i > 0 test rejects both. "a.tar.mml" uses only its
        // last suffix.
        int i = file_name.lastIndexOf('.');
        return i > 0 && file_name.substring(i + 1).toLowerCase().equals(ext);
    }

    /**
     * Offers the MorphML, Neurolucida and Accustage files to open; null when cancelled.
     */
    public static File selectFileToOpen() {
        JFileChooser chooser = new JFileChooser();
        chooser.addChoosableFileFilter(new MorphMLFileFilter());
        chooser.addChoosableFileFilter(NeurolucidaHandler.getFileFilter());
        chooser.addChoosableFileFilter(AccustageHandler.getFileFilter());
        // Passing a null parent lets the dialog open without an owner window. A file is returned
        // only when the user approves.
        if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile();
        }
        return null;
    }

    /**
     * Opens a file that the Neurolucida or the Accustage reader claims by its name with that
     * reader, and any other file as a morphology document.
     */
    public static Morphology openMorphologyURI(URI uri) {
        String path = uri.getPath();
        // The name is what follows the last '/'. With no '/', lastIndexOf gives -1, so the whole
        // path is used.
        String file_name = path.substring(path.lastIndexOf('/') + 1);
        // Neurolucida is asked first, so a name that both readers claim is opened as Neurolucida.
        if (NeurolucidaHandler.isNeurolucidaFileName(file_name)) {
            return openNeurolucidaURI(uri);
        }
        if (AccustageHandler.isAccustageFileName(file_name)) {
            return openAccustageURI(uri);
        }
        Morphology morphology = getMorphMLHandler().newMorphology();
        // On failure, the partly filled morphology is dropped for a new empty one, so callers
        // never receive half-read data.
        if (!read(uri, MORPHOLOGY_ELEMENT, morphology)) {
            morphology = getMorphMLHandler().newMorphology();
        }
        // The URI is set whether or not reading succeeded.
        morphology.setURI(uri);
        return morphology;
    }

    public static Morphology openNeurolucidaURI(URI uri) {
        // A new importer is made for each call. Its readStream is bound as a BiFunction that
        // receives the shared handler and the open stream.
        return importURI(uri, new NeurolucidaHandler()::readStream);
    }

    public static Morphology openAccustageURI(URI uri) {
        return importURI(uri, new AccustageHandler()::readStream);
    }

    public static MorphologyList openMorphologyListURI(URI uri) {
        // Opening does not register the list. addMorphologyList does that and tells listeners.
        MorphologyList morphology_list = getMorphMLHandler().newMorphologyList();
        if (!read(uri, MORPHOLOGY_LIST_ELEMENT, morphology_list)) {
            morphology_list = getMorphMLHandler().newMorphologyList();
        }
        morphology_list.setURI(uri);
        return morphology_list;
    }

    /**
     * Reads the file with an importer's readStream. The morphology read, or an empty one when the
     * reader failed; either way carrying the URI.
     */
    private static Morphology importURI(URI uri, BiFunction<MorphMLHandler, InputStream, Morphology> reader) {
        Morphology morphology = null;
        // try-with-resources closes the stream even when the reader throws. Failures while opening
        // the URL are caught the same way.
        try (InputStream input_stream = uri.toURL().openStream()) {
            morphology = reader.apply(getMorphMLHandler(), input_stream);
        } catch (Exception ex) {
            System.out.println("MorphMLHandler Error: " + ex);
            ex.printStackTrace();
        }
        // Covers both a caught failure and a reader that returns null.
        if (morphology == null) {
            morphology = getMorphMLHandler().newMorphology();
        }
        morphology.setURI(uri);
        return morphology;
    }

    /**
     * Reads the document at the URI into root; false, with the error printed, when it cannot.
     */
    private static boolean read(URI uri, String root_element, UnmarshallableObject root) {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // With namespace awareness the parser reports each element's namespace and local name,
            // as the namespaced documents need.
            factory.setNamespaceAware(true);
            try (InputStream input_stream = uri.toURL().openStream()) {
                // root_element and root are handed to the unmarshalling handler, which receives
                // the parse events for root. The inner try closes the stream before the method
                // returns.
                factory.newSAXParser().parse(input_stream, new SAXUnmarshallerHandlerImpl(root_element, root));
            }
            // True only when the parse finished without any exception.
            return true;
        } catch (Exception ex) {
            System.out.println("MorphMLHandler Error: " + ex);
            ex.printStackTrace();
            return false;
        }
    }
}
