/*
 * Checks the affine warp of a MorphologyData entry end to end. Helpers build a one-point raw
 * morphology and local/world point pairs, and the warped coordinates are compared with the map x'
 * = 10 + 2x, y' = 20 + x + 3y, z' = 30 + 4z worked by hand. The other tests remove what the warp
 * needs, either a fourth pair or a fourth local point off the plane of the others.
 */
package uk.ac.ed.morphml_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigInteger;

import org.junit.Test;
import org.lorleren.namespace.Point;

import uk.ac.ed.morphml_handler.warp.AffineWarp;
import uk.ac.ed.morphml_handler.warp.exception.WarpingException;

/**
 * The affine warp of a morphology through MorphologyData.warp().
 */
public class WarpTest {

    MorphMLHandler handler = MorphMLHandler.getMorphMLHandler();

    AffineWarpPoint point(double x, double y, double z) {
        AffineWarpPoint point = handler.createAffineWarpPoint();
        point.set(x, y, z);
        return point;
    }

    /**
     * Local points of the unit tetrahedron, sent by x' = 10 + 2x, y' = 20 + x + 3y, z' = 30 + 4z.
     */
    AffineWarpDataStructure warpData(int pairs, double last_local_z) {
        // Rows of local and world are paired by index; with last_local_z at 1, each world row is
        // the map applied to its local row, e.g. (1, 0, 0) gives (12, 21, 30).
        double[][] local = { {0, 0, 0}, {1, 0, 0}, {0, 1, 0}, {0, 0, last_local_z} };
        double[][] world = { {10, 20, 30}, {12, 21, 30}, {10, 23, 30}, {10, 20, 34} };
        AffineWarpDataStructure warp_data = handler.newAffineWarpData();
        // A pairs value below 4 leaves out the last rows, so 3 drops the only local point off the
        // plane z = 0.
        for (int i = 0; i < pairs; i++) {
            warp_data.addLocalWarpPoint(point(local[i][0], local[i][1], local[i][2]));
            warp_data.addWorldWarpPoint(point(world[i][0], world[i][1], world[i][2]));
        }
        return warp_data;
    }

    /** A morphology of one point at (1, 2, 3). */
    Morphology rawMorphology() {
        Morphology raw = handler.newMorphology();
        raw.addPoint(handler.newPoint(0, 1, 2, 3, 1));
        return raw;
    }

    /** An entry that holds the raw morphology of "raw.asc" and the affine warp data. */
    MorphologyData entry(Morphology raw, AffineWarpDataStructure warp_data) {
        MorphologyData morphology_data = handler.newMorphologyData();
        morphology_data.setWarpAlgorithmType(MorphologyData.WARP_ALGORITHM_AFFLINE);
        morphology_data.setRawDataFile("raw.asc");
        morphology_data.setRawMorphology(raw);
        morphology_data.setWarpData(warp_data);
        return morphology_data;
    }

    @Test
    public void warpMovesAnImportedMorphologysPointsByTheAffineMap() {
        Morphology raw = rawMorphology();
        // The four local points are the corners of the unit tetrahedron and are not all in one
        // plane, so they fix all twelve coefficients of the map.
        AffineWarpDataStructure warp_data = warpData(4, 1);
        MorphologyData morphology_data = entry(raw, warp_data);
        assertTrue(morphology_data.canWarp());

        morphology_data.warp();

        // The warp is expected to move the raw morphology's own points, so the same object comes
        // back as the warped one.
        assertSame(raw, morphology_data.getWarpedMorphology());
        assertEquals("raw.mml", morphology_data.getWarpedDataFile());
        Point point = raw.getPoint(BigInteger.ZERO);
        // (1, 2, 3) traced through the map gives x' = 10 + 2 = 12, y' = 20 + 1 + 6 = 27 and z' =
        // 30 + 12 = 42.
        assertEquals(12, point.getX(), 1e-9);
        assertEquals(27, point.getY(), 1e-9);
        assertEquals(42, point.getZ(), 1e-9);
        // the local points of the pairs move onto their world points
        AffineWarpPoint local = (AffineWarpPoint) warp_data.getLocalPoints().get(1);
        assertEquals(12, local.getX(), 1e-9);
        assertEquals(21, local.getY(), 1e-9);
    }

    @Test
    public void threePairsCannotWarp() {
        MorphologyData morphology_data = handler.newMorphologyData();
        morphology_data.setWarpAlgorithmType(MorphologyData.WARP_ALGORITHM_AFFLINE);
        morphology_data.setWarpData(warpData(3, 1));
        // Three pairs give nine equations for twelve coefficients, which leaves the map
        // undetermined.
        assertFalse(morphology_data.canWarp());
        try {
            new AffineWarp().warp(warpData(3, 1));
            fail("three pairs gave a transformation");
        } catch (WarpingException expected) {
        }
    }

    @Test
    public void localPointsInOnePlaneGiveNoWarpAndTheRawDataStays() {
        Morphology raw = rawMorphology();
        // With last_local_z at 0, the fourth local point equals the first, so all four lie in the
        // plane z = 0.
        MorphologyData morphology_data = entry(raw, warpData(4, 0));
        morphology_data.warp();

        assertSame(raw, morphology_data.getRawMorphology());
        assertEquals(null, morphology_data.getWarpedMorphology());
        // A tolerance of 0 makes any change to the raw point fail.
        assertEquals(1, raw.getPoint(BigInteger.ZERO).getX(), 0);
    }
}
