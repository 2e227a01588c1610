/*
 * Builds small morphologies in code and checks the geometry that the 3D view derives from them.
 * stackedContours is the main fixture: it makes three polygons at z = 0, 1 and 2 and registers
 * their points in a fresh morphology so the ids resolve. Its results feed the surface, slicing,
 * alignment, Delaunay and marching cubes tests. Other tests build points and segments directly to
 * check polygon areas, segment compression, tube widths and free-point rendering. assertClosed
 * checks a triangle mesh's topology by counting how often each undirected edge occurs, comparing
 * corners by their coordinates through corner.
 */
package uk.ac.ed.morphml_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3d;

import org.junit.Test;
import org.lorleren.namespace.FreePoints;
import org.lorleren.namespace.Manifold;
import org.lorleren.namespace.Point;
import org.lorleren.namespace.Polygon;
import org.lorleren.namespace.Segment;

import uk.ac.ed.java3d_handler.Java3DSurface;

/**
 * Geometry that the 3D view builds: surfaces and manifolds over stacked contours, compressed
 * segments and free-point spheres.
 */
public class SurfaceTest {

    /**
     * A shared factory for points, polygons, features and segments.
     */
    MorphMLHandler handler = MorphMLHandler.getMorphMLHandler();

    /** A feature of closed octagons of radius 5 at z = 0, 1, 2, each with `corners` points. */
    Feature stackedContours(int corners) {
        // Points take ids from getNextAvailablePointId in the order they are made, so with 8
        // corners the layers hold ids 0–7, 8–15 and 16–23.
        Morphology morphology = handler.newMorphology();
        Feature feature = handler.newFeature("contours");
        for (int z = 0; z < 3; z++) {
            Polygon polygon = handler.newPolygon();
            for (int i = 0; i < corners; i++) {
                // The angle step is always an eighth of a turn, so fewer corners give only part of
                // an octagon. With 2 corners, each layer has the points at 0° and 45°, a line
                // rather than a closed shape.
                double angle = 2 * Math.PI * i / 8;
                Point point = handler.newPoint(morphology.getNextAvailablePointId(), 5 * Math.cos(angle), 5 * Math.sin(angle), z, 1);
                morphology.addPoint(point);
                polygon.getPointId().add(point.getId());
            }
            feature.addPolygon(polygon);
        }
        // Added after its polygons are filled; this link is what lets callers reach the morphology
        // through feature.getMorphology().
        morphology.addFeature(feature);
        return feature;
    }

    static Polygon[] polygons(Feature feature) {
        // Converts the raw List to a Polygon array; passing a Polygon[0] makes toArray return a
        // Polygon[], and the cast only satisfies the raw type.
        return (Polygon[]) feature.getPolygon().toArray(new Polygon[0]);
    }

    /** Every edge of the triangles of the manifold is shared by exactly two of them. */
    static void assertClosed(Manifold manifold, Morphology morphology) {
        List ids = manifold.getPointId();
        assertTrue(ids.size() > 0);
        // Triangles are stored as flat triples of point ids, so the count must be a multiple of 3.
        assertEquals(0, ids.size() % 3);
        Map<String, Integer> edges = new HashMap<String, Integer>();
        for (int t = 0; t < ids.size(); t += 3) {
            for (int e = 0; e < 3; e++) {
                String a = corner(morphology, ids.get(t + e)), b = corner(morphology, ids.get(t + (e + 1) % 3));
                // Putting the smaller end first makes the key independent of direction, so a-b and
                // b-a count as the same edge.
                String edge = a.compareTo(b) < 0 ? a + "-" + b : b + "-" + a;
                edges.put(edge, edges.containsKey(edge) ? edges.get(edge) + 1 : 1);
            }
        }
        // A count of 1 would mark a hole's border and more than 2 an edge shared by too many
        // triangles; only exactly 2 passes.
        for (Integer count : edges.values()) {
            assertEquals(2, count.intValue());
        }
    }

    /** The mesh gives each triangle corner its own point, so corners are matched by place. */
    static String corner(Morphology morphology, Object id) {
        Point point = morphology.getPoint(id);
        // The key joins the coordinates with spaces and compares the doubles exactly, so only
        // corners computed to the same values match.
        return point.getX() + " " + point.getY() + " " + point.getZ();
    }

    @Test
    public void stackedPolygonsMakeASurface() {
        Feature feature = stackedContours(8);
        Point3d[][] surface = MorphMLUtil.convertToSurface(polygons(feature), true, true, feature.getMorphology());
        // Three contours of eight points each give three surface rows.
        assertEquals(3, surface.length);
        Shape3D shape = Java3DSurface.renderSurface(Java3DSurface.surfaceSmoother(surface));
        assertNotNull(shape);
        assertTrue(((GeometryArray) shape.getGeometry()).getVertexCount() > 0);

        // A single row cannot form a surface, so renderSurface returns null.
        assertNull(Java3DSurface.renderSurface(new Point3d[][] { surface[0] }));
        Feature lines = stackedContours(2);
        // With 2 corners, each layer is a two-point polygon, and convertToSurface returns null
        // because no contour is left to use.
        assertNull(MorphMLUtil.convertToSurface(polygons(lines), true, true, lines.getMorphology()));
    }

    @Test
    public void contoursOfTwoPointsOrFewerAreLeftOutOfASurface() {
        Feature feature = stackedContours(8);
        Polygon dot = handler.newPolygon();
        // A one-point polygon is added as a fourth contour; the row count stays at 3, so it is
        // left out.
        dot.getPointId().add(((Polygon) feature.getPolygon().get(0)).getPointId().get(0));
        feature.addPolygon(dot);
        assertEquals(3, MorphMLUtil.convertToSurface(polygons(feature), true, true, feature.getMorphology()).length);
    }

    @Test
    public void surfaceRowsPassEvenlyThroughTheCornersOfEvenContoursAtTheRendererScale() {
        Feature feature = stackedContours(8);
        // SCALE is static and shared, so the finally block resets it to 1 to keep later tests at
        // scale 1.
        MorphMLRenderer.SCALE = 2;
        try {
            Point3d[][] surface = MorphMLUtil.convertToSurface(polygons(feature), true, true, feature.getMorphology());
            for (int i = 0; i < 3; i++) {
                List ids = ((Polygon) feature.getPolygon().get(i)).getPointId();
                // j runs to 8 inclusive: each row has 9 points, the last repeating corner 0 (8 % 8
                // = 0) to close the loop.
                for (int j = 0; j <= 8; j++) {
                    Point3d corner = MorphMLUtil.getPoint3d(feature.getMorphology().getPoint(ids.get(j % 8)));
                    corner.scale(2);
                    // Row points must equal the polygon corners, in stored order, multiplied by
                    // the scale.
                    assertEquals(0, corner.distance(surface[i][j]), 1e-9);
                }
            }
        } finally {
            MorphMLRenderer.SCALE = 1;
        }
    }

    @Test
    public void closedContoursWithAnEmptyOneAreStillSliced() {
        Feature feature = stackedContours(8);
        // An empty fourth polygon must not stop renderClosedPolygonsSolidAsSlices from returning a
        // shape.
        feature.addPolygon(handler.newPolygon());
        assertNotNull(MorphMLRenderer.renderClosedPolygonsSolidAsSlices(polygons(feature), feature.getMorphology(), 1));
    }

    @Test
    public void alignStartIndices3StartsEachContourAtANewPointOnItsEdgeNearestTheReference() {
        Feature feature = stackedContours(8);
        Morphology morphology = feature.getMorphology();
        // Each contour gains a new point and grows to 9 ids, with that point moved to the front.
        MorphMLUtil.alignStartIndices3(polygons(feature), morphology);
        for (int i = 0; i < 3; i++) {
            List ids = ((Polygon) feature.getPolygon().get(i)).getPointId();
            assertEquals(9, ids.size());
            // the reference, corner 1 of the lowest contour, lies under corner 1 of each contour
            assertTrue(((Number) ids.get(0)).intValue() >= 24);
            // The start point sits at the position of corner 1, at angle 45°, at the contour's own
            // height i.
            assertEquals(0, MorphMLUtil.getPoint3d(morphology.getPoint(ids.get(0))).distance(new Point3d(5 * Math.cos(Math.PI / 4), 5 * Math.sin(Math.PI / 4), i)), 1e-9);
            for (int j = 1; j < 8; j++) {
                // After the start, each id is one more than the last modulo 8, for example 15 then
                // 8, so the corners keep their order and direction around the ring.
                assertEquals(1, Math.floorMod(((Number) ids.get(j + 1)).intValue() - ((Number) ids.get(j)).intValue(), 8));
            }
        }
        // the new points take new ids, so the corners keep their places
        assertEquals(5 * Math.cos(3 * Math.PI / 4), morphology.getPoint(BigInteger.valueOf(3)).getX(), 1e-9);
    }

    @Test
    public void polygonAreaIsSignedByOrientationWhereverThePolygonSits() {
        Morphology morphology = handler.newMorphology();
        Polygon polygon = handler.newPolygon();
        for (int i = 0; i < 8; i++) {
            double angle = 2 * Math.PI * i / 8;
            // Ids are given directly as 0–7; the centre (-80, 30) lies far from the origin, which
            // checks that the area does not depend on position.
            Point point = handler.newPoint(i, -80 + 5 * Math.cos(angle), 30 + 5 * Math.sin(angle), 0, 1);
            morphology.addPoint(point);
            polygon.getPointId().add(point.getId());
        }
        // a regular octagon of radius 5 has area 50 * sqrt(2)
        assertEquals(50 * Math.sqrt(2), MorphMLUtil.polygonArea(polygon, morphology), 1e-9);
        // Reversing the point order flips the sign; the increasing-angle order used above gives
        // the positive area.
        assertEquals(-50 * Math.sqrt(2), MorphMLUtil.polygonArea(MorphMLUtil.reverse(polygon), morphology), 1e-9);
    }

    @Test
    public void aShortSegmentIsMergedOnlyIntoAShortParent() {
        Morphology morphology = handler.newMorphology();
        // a zigzag of segments 10, 1, 10 and 10 long
        double[][] corners = { {0, 0}, {10, 0}, {10, 1}, {20, 1}, {20, 11} };
        Segment[] segments = new Segment[4];
        for (int i = 0; i < corners.length; i++) {
            morphology.addPoint(handler.newPoint(i, corners[i][0], corners[i][1], 0, 1));
            if (i > 0) {
                // Segment i - 1 joins points i - 1 and i, and every segment after the first also
                // passes i - 2, the id of the segment before it.
                segments[i - 1] = i == 1 ? handler.newSegment(0, 0, 1) : handler.newSegment(i - 1, i - 1, i, i - 2);
            }
        }
        // All four segments remain: the 1-long segment's parent is 10 long, so nothing is merged.
        assertEquals(4, MorphMLCompressor.compressSegments(segments, morphology).length);
    }

    @Test
    public void delaunayTriangulatesTheContourPoints() {
        Feature feature = stackedContours(8);
        // An n-gon splits into n - 2 triangles, here 8 - 2 = 6, and each triangle is stored as
        // three ids, giving 18.
        Manifold manifold = MorphMLUtil.convertToManifold2(polygons(feature), new Hashtable(), feature.getMorphology());
        // the points seen from above are an octagon: six triangles
        assertEquals(18, manifold.getPointId().size());
    }

    @Test
    public void marchingCubesBuildsAClosedMeshAroundTheContours() {
        Feature feature = stackedContours(8);
        Morphology morphology = feature.getMorphology();
        // The mesh is expected as the feature's first manifold.
        MarchingCubesAdaptor.buildManifold(feature);

        Manifold manifold = (Manifold) feature.getManifold().get(0);
        assertClosed(manifold, morphology);
        for (Object id : manifold.getPointId()) {
            Point point = morphology.getPoint(id);
            // The contours have radius 5 and span z 0 to 2, so vertices are expected within 7 of
            // the z axis and between z -2 and 4, a bounded margin around them.
            assertTrue(Math.hypot(point.getX(), point.getY()) < 7);
            assertTrue(point.getZ() > -2 && point.getZ() < 4);
        }
    }

    @Test
    public void colouredClosedPolygonsAreDrawnAsWireframe() {
        Feature feature = stackedContours(8);
        Shape3D shape = MorphMLRenderer.renderColouredClosedPolygonsWireframe(polygons(feature), feature.getMorphology());
        // Only the last geometry of the shape is checked to be a GeometryArray.
        assertTrue(shape.getGeometry(shape.numGeometries() - 1) instanceof GeometryArray);
    }

    @Test
    public void aSolidTubeIsAsWideAsTheDiameterOfItsPoints() {
        Morphology morphology = handler.newMorphology();
        morphology.addPoint(handler.newPoint(0, 0, 0, 0, 4));
        morphology.addPoint(handler.newPoint(1, 10, 0, 0, 4));
        // Both points have diameter 4 and the segment runs along the x axis, so every tube vertex
        // is expected at distance 2 from that axis.
        GeometryArray tube = (GeometryArray) MorphMLRenderer.renderSegmentsSolid(new Segment[] { handler.newSegment(0, 0, 1) }, morphology).getGeometry();
        Point3d corner = new Point3d();
        for (int i = 0; i < tube.getVertexCount(); i++) {
            tube.getCoordinate(i, corner);
            assertEquals(2, Math.hypot(corner.y, corner.z), 1e-5);
        }
    }

    @Test
    public void aWireframePointCloudHoldsJustItsPoints() {
        Morphology morphology = handler.newMorphology();
        morphology.addPoint(handler.newPoint(0, 10, 20, 30, 4));
        FreePoints free_points = handler.newFreePoints();
        free_points.getPointId().add(BigInteger.valueOf(0));
        GeometryArray cloud = (GeometryArray) MorphMLRenderer.renderFreePointsWireframe(free_points, morphology).getGeometry();
        // One point id gives exactly one vertex; wireframe mode draws the bare point, with no
        // sphere around it.
        assertEquals(1, cloud.getVertexCount());
    }

    @Test
    public void freePointSpheresSitAtTheirPoints() {
        Morphology morphology = handler.newMorphology();
        Point point = handler.newPoint(0, 10, 20, 30, 4);
        morphology.addPoint(point);
        FreePoints free_points = handler.newFreePoints();
        free_points.getPointId().add(point.getId());

        Shape3D shape = MorphMLRenderer.renderFreePointsSolid(free_points, morphology);
        // The last geometry is taken as the sphere; each of its vertices should lie 2 from (10,
        // 20, 30), half the point's diameter of 4.
        GeometryArray sphere = (GeometryArray) shape.getGeometry(shape.numGeometries() - 1);
        Point3d corner = new Point3d();
        for (int i = 0; i < sphere.getVertexCount(); i++) {
            sphere.getCoordinate(i, corner);
            assertEquals(2, corner.distance(new Point3d(10, 20, 30)), 1e-5);
        }
    }
}
