/*
 * Checks how MorphMLHandler opens files into Morphology and MorphologyList objects, choosing the
 * reader by file name. It reads MorphML XML for the examples, Neurolucida text for .asc files, and
 * a line-based v/p/l format for a file with no extension. Each test opens a file by URI, often
 * validates the result, then checks point counts, ids, names, properties and the parent links
 * between objects. Temporary files come from the per-test folder through write. The NEUROLUCIDA
 * text is shared with the database and 3D panel tests. Unreadable input is expected to give an
 * empty object that still carries its URI, not an exception.
 */
package uk.ac.ed.morphml_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URI;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lorleren.namespace.Point;
import org.lorleren.namespace.Polygon;
import org.lorleren.namespace.Segment;

/**
 * Reading the example files and imported files through MorphMLHandler.
 */
public class MorphMLHandlerReadTest {

    /**
     * A fresh folder for each test, so write can reuse a name such as "cut.asc" within and across
     * tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Three objects of three points each, 9 points in all: a closed red outline that becomes a
     * feature, a cell body polygon, and a dendrite whose three points give two segments. The
     * fourth number of each point is its diameter.
     */
    static final String NEUROLUCIDA =
        "; a small Neurolucida file\n"
        + "(\"Outline\"\n  (Closed)\n  (Color Red)\n  ( 0 0 0 1)\n  ( 10 0 0 1)\n  ( 10 10 0 1)\n)\n"
        + "(\"CellBody\"\n  (Closed)\n  (CellBody)\n  ( -1 -1 0 1)\n  ( 1 -1 0 1)\n  ( 1 1 0 1)\n)\n"
        + "( (Dendrite)\n  ( 0 0 0 2)\n  ( 5 0 0 2)\n  ( 10 5 0 2)\n)\n";

    /**
     * Files.write truncates an existing file, which the loop in the truncated-file test relies on
     * when it writes cut.asc again.
     */
    File write(String name, String content) throws IOException {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }

    @Test
    public void readsTheExampleMorphology() {
        // The relative examples path needs the working directory to be the project root.
        Morphology morphology = MorphMLHandler.openMorphologyURI(new File("examples/cell.mml").toURI());
        morphology.validate();

        assertEquals("Example neuron", morphology.getName());
        assertEquals(11, morphology.getPoints().getPoint().size());
        // Point ids are BigInteger values, so lookups pass a BigInteger rather than an int.
        Point point = morphology.getPoint(BigInteger.valueOf(2));
        assertEquals(20.0, point.getX(), 0);
        assertEquals(5.0, point.getY(), 0);
        assertEquals(2.0, point.getDiameter(), 0);

        Cell cell = (Cell) morphology.getCells().getCell().get(0);
        assertEquals("Pyramidal cell", cell.getName());
        assertEquals("dendrite", cell.getProperty("type").getValue());
        // Parent links run back up the tree: cells and features to their morphology, and
        // properties to their feature.
        assertSame(morphology, cell.getMorphology());
        assertEquals(4, cell.getCellBody().getPolygon().getPointId().size());

        Feature feature = (Feature) morphology.getFeatures().getFeature().get(0);
        assertEquals("Outline", feature.getName());
        assertSame(morphology, feature.getMorphology());
        assertSame(feature, ((Properties) feature.getProperties()).getParent());
        assertEquals("16711680", feature.getProperty("color").getValue());
        // Polygons hold point ids, not points; this checks the third id of the first polygon.
        assertEquals(BigInteger.valueOf(9), ((Polygon) feature.getPolygon().get(0)).getPointId().get(2));
    }

    @Test
    public void readsTheExampleMorphologyList() {
        MorphologyList list = MorphMLHandler.openMorphologyListURI(new File("examples/morphology_list.xml").toURI());
        list.validate();

        assertEquals(2, list.getMorphologyData().size());
        MorphologyData first = (MorphologyData) list.getMorphologyData().get(0);
        assertSame(list, first.getMorphologyList());
        assertEquals("Jane Doe", first.getContributedBy());
        assertEquals(2026, first.getContributedDate().get(Calendar.YEAR));
        assertEquals(MorphologyData.DATA_ACQUISITION_SYSTEM_NEUROLUCIDA, first.getDataAcquisitionSystem());
        assertEquals("neuron1.asc", first.getRawDataFile());
        assertEquals("cell.mml", first.getWarpedDataFile());
        // Only the first entry carries warp data, with four point pairs, and canWarp is expected
        // to be true for it.
        AffineWarpDataStructure warp_data = (AffineWarpDataStructure) first.getWarpData();
        assertEquals(4, warp_data.getNumberOfPointPairs());
        assertEquals(34.0, ((AffineWarpPoint) warp_data.getWorldPoints().get(3)).getZ(), 0);
        assertTrue(first.canWarp());

        MorphologyData second = (MorphologyData) list.getMorphologyData().get(1);
        assertEquals("John Roe", second.getContributedBy());
        assertEquals("slice2", second.getRawDataFile());
        // An entry without warp data returns null from the getter, not an empty structure.
        assertEquals(null, second.getWarpData());
    }

    @Test
    public void aListWithoutASchemeHasNoURLAndNamesItsEntriesAfterTheirRawFiles() throws Exception {
        MorphologyList list = MorphMLHandler.openMorphologyListURI(new File("examples/morphology_list.xml").toURI());
        // The replacement URI is relative and has no scheme, so no URL can be formed and getURL
        // returns null.
        list.setURI(new URI("morphology_list.xml"));
        list.validate();

        assertEquals(null, list.getURL());
        // An entry's name is its raw file name without the extension, so "neuron1.asc" gives
        // "neuron1".
        assertEquals("neuron1", ((MorphologyData) list.getMorphologyData().get(0)).getName());
    }

    @Test
    public void twoSubfeaturesWithoutANamePropertyBothJoinTheComplexFeature() {
        // Two features added with no name property must both be kept, rather than the second
        // replacing the first, and each must record the complex feature as its parent.
        Morphology morphology = MorphMLHandler.getMorphMLHandler().newMorphology();
        ComplexFeature complex = new ComplexFeature();
        morphology.addComplexFeature(complex);
        Feature first = MorphMLHandler.getMorphMLHandler().newFeature("first");
        Feature second = MorphMLHandler.getMorphMLHandler().newFeature("second");
        complex.addSubFeature(first);
        complex.addSubFeature(second);

        assertEquals(2, complex.subFeatures.size());
        assertSame(complex, second.parent_feature);
    }

    @Test
    public void opensANeurolucidaFileByItsName() throws IOException {
        File file = write("neuron.asc", NEUROLUCIDA);
        Morphology morphology = MorphMLHandler.openMorphologyURI(file.toURI());
        morphology.validate();

        // The opened morphology keeps the URI it was read from.
        assertEquals(file.toURI(), morphology.getURI());
        assertEquals(9, morphology.getPoints().getPoint().size());
        Cell cell = (Cell) morphology.getCells().getCell().get(0);
        assertEquals(3, cell.getCellBody().getPolygon().getPointId().size());
        assertEquals(2, cell.getSegments().getSegment().size());
        Feature outline = (Feature) morphology.getFeatures().getFeature().get(0);
        assertEquals("Outline", outline.getName());
        // The Red colour keyword is stored as the decimal string of the RGB int of
        // java.awt.Color.RED.
        assertEquals(String.valueOf(java.awt.Color.RED.getRGB()), outline.getProperty("color").getValue());
        // Coordinates are scaled on import by a factor of 0.01, so an x of 10 in the file is read
        // as 0.1.
        assertEquals(10 * 0.01, morphology.getPoint(BigInteger.valueOf(1)).getX(), 1e-9);
    }

    @Test
    public void aSpineHangsOffTheSegmentBeforeItAndTheBranchGoesOnFromThere() throws IOException {
        // The spine, written in angle brackets after the second point, is expected to add a third
        // segment.
        File file = write("spine.asc", "( (Dendrite)\n  ( 0 0 0 2)\n  ( 5 0 0 2)\n  <( 6 1 0 1)>\n  ( 10 0 0 2)\n)\n");
        Morphology morphology = MorphMLHandler.openMorphologyURI(file.toURI());
        Cell cell = (Cell) morphology.getCells().getCell().get(0);
        List segments = cell.getSegments().getSegment();

        assertEquals(3, segments.size());
        Segment first = (Segment) segments.get(0), spine = (Segment) segments.get(1), next = (Segment) segments.get(2);
        // The spine starts at the distal end of the first segment and is its child. The branch
        // then goes on from that same segment, not from the spine.
        assertEquals(first.getDistal(), spine.getProximal());
        assertEquals(first.getId(), spine.getParent());
        assertEquals(first.getDistal(), next.getProximal());
        assertEquals(first.getId(), next.getParent());
    }

    @Test
    public void objectsWithoutPropertiesAreImportedWithTheRestOfTheFile() throws IOException {
        // An outline and a tree with no property lines: 3 + 2 = 5 points, one feature and one
        // cell.
        File file = write("bare.asc", "(\"Outline\"\n  ( 0 0 0 1)\n  ( 10 0 0 1)\n  ( 10 10 0 1)\n)\n"
            + "( ( 0 0 0 2)\n  ( 10 5 0 2)\n)\n");
        Morphology morphology = MorphMLHandler.openMorphologyURI(file.toURI());

        assertEquals(1, morphology.getFeatures().getFeature().size());
        assertEquals(1, morphology.getCells().getCell().size());
        assertEquals(5, morphology.getPoints().getPoint().size());
    }

    @Test
    public void commentLinesInARowInsideATreeAreSkippedWhole() throws IOException {
        // Two comment lines in a row inside the tree, the second holding a point in text form.
        // Only 2 points are expected, so neither comment line yields a point.
        File file = write("comments.asc", "; a small file\n; by hand\n( (Dendrite)\n  ( 0 0 0 2)\n  ; next point\n"
            + "  ; was ( 7 7 0 2)\n  ( 10 5 0 2)\n)\n");
        Morphology morphology = MorphMLHandler.openMorphologyURI(file.toURI());

        assertEquals(2, morphology.getPoints().getPoint().size());
    }

    @Test
    public void aNeurolucidaFileThatEndsInsideAnObjectKeepsTheObjectsBeforeIt() throws IOException {
        // The start holds a complete outline of 2 points and one point of an unfinished tree. Only
        // the outline is kept, so the tree and its point are dropped in each case.
        String start = "(\"Outline\"\n  (Closed)\n  ( 0 0 0 1)\n  ( 10 0 0 1)\n)\n( (Dendrite)\n  ( 0 0 0 2)\n";
        // the file ends inside the tree, inside a point of it, and inside a spine of it
        for (String end : new String[] { "", "  ( 5 0 0 2", "  <( 6 1 0 1)" }) {
            Morphology morphology = MorphMLHandler.openMorphologyURI(write("cut.asc", start + end).toURI());

            // Passing the end string as the assertion message shows which of the three cut-off
            // cases failed.
            assertEquals(end, 1, morphology.getFeatures().getFeature().size());
            assertEquals(end, 2, morphology.getPoints().getPoint().size());
        }
    }

    @Test
    public void opensAnAccustageFileByItsName() throws IOException {
        // The v lines give the points, and the p and l lines are expected to give a FreePoints
        // feature first, then a feature with one 3-point contour.
        File file = write("slice", "v 0.0 0.0\nv 64.0 65.0\nv 10.0 10.0\np 1 5 4 1\nl 3 0 1 1 2 3\n");
        Morphology morphology = MorphMLHandler.openMorphologyURI(file.toURI());
        morphology.validate();

        assertEquals(file.toURI(), morphology.getURI());
        List features = morphology.getFeatures().getFeature();
        assertEquals("FreePoints", ((Feature) features.get(0)).getName());
        Polygon contour = (Polygon) ((Feature) features.get(1)).getPolygon().get(0);
        assertEquals(3, contour.getPointId().size());
        Point second = morphology.getPoint(contour.getPointId().get(1));
        // Coordinates of this format are scaled by 10: the line v 64.0 65.0 comes out at (640,
        // 650).
        assertEquals(640.0, second.getX(), 1e-9);
        assertEquals(650.0, second.getY(), 1e-9);
    }

    @Test
    public void aFileThatCannotBeReadGivesAnEmptyMorphologyWithItsURI() throws IOException {
        // The XML has an unexpected element inside cells. The handler returns an empty morphology
        // that keeps the URI, instead of throwing.
        File file = write("broken.mml", "<morphology xmlns=\"http://www.lorleren.org/namespace\"><cells><wrong/></cells></morphology>");
        Morphology morphology = MorphMLHandler.openMorphologyURI(file.toURI());

        assertNotNull(morphology);
        assertEquals(file.toURI(), morphology.getURI());
        assertEquals(0, morphology.getCells().getCell().size());
        assertEquals(0, morphology.getFeatures().getFeature().size());

        // A list file that does not exist likewise gives an empty list that still has a URI.
        MorphologyList list = MorphMLHandler.openMorphologyListURI(new File(folder.getRoot(), "missing.xml").toURI());
        assertEquals(0, list.getMorphologyData().size());
        assertNotNull(list.getURI());
    }
}
