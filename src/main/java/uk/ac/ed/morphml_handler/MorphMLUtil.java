/*
 * Turns MorphML polygons, which are lists of point ids resolved to coordinates through
 * Morphology.getPoint, into geometry: a resampled grid of Point3d rows for surface rendering, or
 * Manifold point-id lists. Polygons are put in order by the z of their first point (sortPolygons)
 * and made anticlockwise in the xy-plane by their signed area (alignSignOfCurvature, polygonArea,
 * reverse). They are then rotated so that their start points line up across slices (reOrder, with
 * getClosestIndex and the alignStartIndices variants). Most methods change the point-id lists of
 * the Polygon objects they are given, so reversals, rotations and inserted points stay visible to
 * the caller.
 */
package uk.ac.ed.morphml_handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.lorleren.namespace.Manifold;
import org.lorleren.namespace.Point;
import org.lorleren.namespace.Polygon;

import uk.ac.ed.computational_geometry.algorithm.DelaunayTriangulation;

/**
 * Holds only static helpers and no fields, so no state is shared between calls except through the
 * Polygon and Morphology objects passed in.
 */
public class MorphMLUtil {
    
    
    /**
     * Copies raw coordinates without scaling; convertToSurface instead scales its output by
     * MorphMLRenderer.SCALE.
     */
    public static Point3d getPoint3d(Point point) {
        return new Point3d(point.getX(), point.getY(), point.getZ());
    }
    

    /**
     * Produces one row per kept polygon, in z order. Each row has marker_length samples taken at
     * evenly spaced fractions of the polygon's path length, from its first point to its last; the
     * edge from last back to first is not counted. mark_longest picks the largest point count
     * among kept polygons as marker_length, otherwise the smallest. Kept polygons have at least
     * three points, so marker_length is at least 3.
     */
    public static Point3d[][] convertToSurface(Polygon[] polygons, boolean closed, boolean mark_longest, Morphology morphology) {
        int invalid_polygons = 0;
        List<Polygon> valid_polygons = new ArrayList<Polygon>();
        
        for (int i = 0; i < polygons.length; i++) {
            if (polygons[i].getPointId().size() <= 2) {
                invalid_polygons++;
            } else {
                valid_polygons.add(polygons[i]);
            }
        }
        
        // Needs at least two polygons with three or more points; otherwise null is returned and
        // callers must check for it. Polygons with fewer points are left out of the surface.
        if (polygons.length - invalid_polygons <= 1) {
            return null;
        }
            
        // Reversals rewrite the kept polygons' point lists, which are the caller's data. Sorting
        // rewrites only the new array of kept polygons.
        polygons = alignSignOfCurvature(valid_polygons.toArray(new Polygon[0]), morphology);
        
        // Orientation is fixed before sorting, and the sort works on the array returned by
        // alignSignOfCurvature.
        polygons = sortPolygons(polygons, morphology);
        
        int longest = 0;
        int shortest = Integer.MAX_VALUE;
        {
            for (int i = 0; i < polygons.length; i++) {
                Polygon polygon = polygons[i];
                int size = polygon.getPointId().size();
                if (longest < size) {
                    longest = size;
                }

                if (shortest > size) {
                    shortest = size;
                }
            }
        }

        int marker_length;
        if (mark_longest) {
            marker_length = longest;
        } else {
            marker_length = shortest;
        }

        Point3d[][] surface;
        if (closed) {
            // A closed surface gets one extra column, which repeats the first point so that each
            // row ends where it began.
            surface = new Point3d[polygons.length][marker_length + 1];
        } else {
            surface = new Point3d[polygons.length][marker_length];
        }

        for (int i = 0; i < polygons.length; i++) {
            List polygon_points = polygons[i].getPointId();

            // distances[j] is the path length from point 0 to point j. For points (0,0,0),
            // (3,4,0), (3,4,12) this gives 0, 5, 17.
            double[] polygon_points_distances = new double[polygon_points.size()];
            polygon_points_distances[0] = 0;
            for (int j = 1 ; j < polygon_points_distances.length; j++) {
                Point previous_point = morphology.getPoint(polygon_points.get(j-1));
                Point3d previous_point3d = new Point3d(previous_point.getX(), previous_point.getY(), previous_point.getZ());
                Point point = morphology.getPoint(polygon_points.get(j));
                Point3d point3d = new Point3d(point.getX(), point.getY(), point.getZ());

                polygon_points_distances[j] = polygon_points_distances[j-1] + point3d.distance(previous_point3d);
            }

            // With marker_length 5 the step is 0.25, so samples fall at fractions 0, 0.25, 0.5,
            // 0.75 and 1.
            double ratio_step = 1./(marker_length - 1);

            double[] polygon_points_ratios = new double[polygon_points.size()];
            polygon_points_ratios[0] = 0;
            // Dividing by the total length maps each point to its fraction along the path, and the
            // last point gets 1. The example above gives 0, 5/17 ≈ 0.294, 1.
            for (int j = 1; j < polygon_points_ratios.length; j++) {
                polygon_points_ratios[j] = polygon_points_distances[j]/polygon_points_distances[polygon_points.size() - 1];
            }
            
            Point first_point = morphology.getPoint(polygon_points.get(0));
            Point3d first_point3d = new Point3d(first_point.getX(), first_point.getY(), first_point.getZ());
            first_point3d.scale(MorphMLRenderer.SCALE);
            Point last_point = morphology.getPoint(polygon_points.get(polygon_points.size()-1));
            Point3d last_point3d = new Point3d(last_point.getX(), last_point.getY(), last_point.getZ());
            last_point3d.scale(MorphMLRenderer.SCALE);
            
            // The end samples are copied straight from the first and last points rather than
            // interpolated, so each row ends exactly on the polygon's last point.
            surface[i][0] = new Point3d(first_point3d);
            surface[i][marker_length-1] = new Point3d(last_point3d);
            if (closed) {
                surface[i][marker_length] = new Point3d(first_point3d);
            }
            
            // Every interior sample has a fraction below 1, so the search stops before the last
            // point. It finds the segment where ratios[index] < ratio ≤ ratios[index+1]. For ratio
            // 0.5 and ratios 0, 0.294, 1, index becomes 1, and interpolate_ratio is
            // (0.5−0.294)/(1−0.294) ≈ 0.292 along the second segment.
            for (int j = 1; j < marker_length - 1; j++) {
                double ratio = j*ratio_step;
                int index = 0;
                while (ratio > polygon_points_ratios[index+1]) {
                    index = index + 1;
                }
                double interpolate_ratio = (ratio - polygon_points_ratios[index])/(polygon_points_ratios[index + 1] - polygon_points_ratios[index]);

                Point previous_point = morphology.getPoint(polygon_points.get(index));
                Point next_point = morphology.getPoint(polygon_points.get(index + 1));
                
                Point3d previous_point3d = new Point3d(previous_point.getX(), previous_point.getY(), previous_point.getZ());
                Point3d next_point3d = new Point3d(next_point.getX(), next_point.getY(), next_point.getZ());
                
                Point3d point3d = new Point3d();
                point3d.interpolate(previous_point3d, next_point3d, interpolate_ratio);
                
                surface[i][j] = point3d;
                // Scaling after interpolation gives the same point as interpolating between scaled
                // endpoints, which keeps this row consistent with the end samples.
                surface[i][j].scale(MorphMLRenderer.SCALE);
            }
        }
        return surface;
    }


    
    
    
    
    /**
     * Sorts before it aligns orientation, which is the reverse of the order convertToSurface uses.
     * Each polygon adds its first and last ids once and every interior id twice, so consecutive
     * pairs form its segments: ids a,b,c,d give a,b,b,c,c,d. The closing edge from d back to a is
     * not added.
     */
    public static Manifold convertToManifold(Polygon[] polygons, Morphology morphology) {
        polygons = sortPolygons(polygons, morphology);
        polygons = alignSignOfCurvature(polygons, morphology);
        
        Manifold manifold = MorphMLHandler.getMorphMLHandler().newManifold();
        
        // The start is picked with Math.random, so results can differ from run to run. The first
        // polygon needs at least one point.
        Object start_point_id = getRandomPointId(polygons[0]);


        for (int i = 0; i < polygons.length; i++) {
            Polygon polygon = polygons[i];
            Object[] point_ids = polygon.getPointId().toArray();

            manifold.getPointId().add(point_ids[0]);
            for (int j = 1; j < point_ids.length-1; j++) {
                Object point_id = point_ids[j];
                
                manifold.getPointId().add(point_id);
                manifold.getPointId().add(point_id);
            }
            manifold.getPointId().add(point_ids[point_ids.length-1]);
            
            // Each later polygon is rotated to start nearest the previous start point. This
            // happens after its ids are appended, so it changes the caller's polygon but not this
            // polygon's order in the manifold.
            if (i != 0) {
                Point start_point = morphology.getPoint(start_point_id);
                int closest_index = getClosestIndex(start_point, polygon, morphology);
                 reOrder(polygon, closest_index);
                // The start id is read after reOrder. At that point closest_index holds a
                // different id than before the rotation.
                start_point_id = getId(polygon, closest_index);
            }
        }
        return manifold;
    }

    
    
    
    
    
    
    
    /**
     * Sorts by the z of each polygon's first point, ascending, with empty polygons placed first.
     * Collections.sort is stable, so polygons with equal z keep their input order.
     */
    public static Polygon[] sortPolygons(Polygon[] polygons_array, Morphology morphology) {
        List<Polygon> polygons = new ArrayList<Polygon>();
        
        for (int i = 0; i < polygons_array.length; i++) {
            polygons.add(polygons_array[i]);
        }

        Collections.sort(polygons, new Comparator() {
            public int compare(Object o1, Object o2) {
                if (o1 instanceof Polygon && o2 instanceof Polygon) {
                    Polygon p1 = (Polygon) o1;
                    Polygon p2 = (Polygon) o2;
                    
                    if (p1.getPointId().size() == 0) {
                        return p2.getPointId().size() == 0 ? 0 : -1;
                    }
                    
                    if (p2.getPointId().size() == 0) {
                        return 1;
                    }

                    
                    double p1_z = morphology.getPoint(p1.getPointId().get(0)).getZ();
                    double p2_z = morphology.getPoint(p2.getPointId().get(0)).getZ();


                    if (p1_z > p2_z) {
                        return 1;
                    } else if (p1_z < p2_z) {
                        return -1;
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            }
        });
        
        // The list has the same length as polygons_array, so toArray writes the sorted order back
        // into the caller's array and returns that same array.
        return polygons.toArray(polygons_array);
    }
    
    /**
     * Drops only polygons with zero points. convertToSurface applies its own stricter threshold of
     * three points.
     */
    public static Polygon[] removeEmptyPolygons(Polygon[] polygons_array) {
        List<Polygon> polygons = new ArrayList<Polygon>();
        
        for (int i = 0; i < polygons_array.length; i++) {
            if (polygons_array[i].getPointId().size() > 0) {
                polygons.add(polygons_array[i]);
            }
        }

        
        // Kept polygons, in input order, are returned in a new array as long as their count.
        return polygons.toArray(new Polygon[0]);
    }

    
    
    /**
     * Scans all points and compares squared distances, which rank points the same way as true
     * distances without needing a square root. The strict < keeps the first of several equally
     * close points. An empty polygon gives -1.
     */
    public static int getClosestIndex(Point point, Polygon polygon, Morphology morphology) {
        Object[] point_ids = polygon.getPointId().toArray();
        double[] distances = new double[point_ids.length];
        
        double closest_squared_distance = Integer.MAX_VALUE;
        int closest_index = -1;
        
        for (int i = 0; i < point_ids.length; i++) {
            Point polygon_point = morphology.getPoint(point_ids[i]);
            distances[i] = squaredDistance(point, polygon_point);
            if (distances[i] < closest_squared_distance) {
                closest_squared_distance = distances[i];
                closest_index = i;
            }
        }
        
        return closest_index;
    }
    
    
    /**
     * Works the same way as getClosestIndex, but measures against a Point3d in raw, unscaled
     * morphology coordinates.
     */
    public static int getIndexClosestToPivot(Point3d pivot_point, Polygon polygon, Morphology morphology) {
        Object[] point_ids = polygon.getPointId().toArray();
        double[] distances = new double[point_ids.length];
        
        double closest_squared_distance = Integer.MAX_VALUE;
        int closest_index = -1;
        
        for (int i = 0; i < point_ids.length; i++) {
            Point polygon_point = morphology.getPoint(point_ids[i]);
            distances[i] = squaredDistanceToPivotPoint(pivot_point, polygon_point);
            if (distances[i] < closest_squared_distance) {
                closest_squared_distance = distances[i];
                closest_index = i;
            }
        }
        
        return closest_index;
    }

    
    
    /**
     * Resolves the closest index to its id, so it needs a polygon with at least one point.
     */
    public static Object getClosestId(Point point, Polygon polygon, Morphology morphology) {
        return polygon.getPointId().get(getClosestIndex(point, polygon, morphology));
    }
    

    public static ListIterator getClosestPoints(Point point, Polygon polygon, Morphology morphology) {
        Object[] point_ids = polygon.getPointId().toArray();
        double[] distances = new double[point_ids.length];
        
        for (int i = 0; i < point_ids.length; i++) {
            morphology.getPoint(point_ids[i]);
        }

        ListIterator list_iterator = new ListIterator() {

            @Override
            public boolean hasNext() {
                return false;
            }

            @Override
            public Object next() {
                return null;
            }

            @Override
            public boolean hasPrevious() {
                return false;
            }

            @Override
            public Object previous() {
                return null;
            }

            @Override
            public int nextIndex() {
                return 0;
            }

            @Override
            public int previousIndex() {
                return 0;
            }

            @Override
            public void remove() {
            }

            @Override
            public void set(Object o) {
            }

            @Override
            public void add(Object o) {
            }
        };
            
        return list_iterator;
    }

    
    
    
    
    /**
     * Full 3D squared distance. For (0,0,0) and (1,2,2) it gives 9, and distance gives 3.
     */
    public static double squaredDistance(Point point1, Point point2) {
        double xd = point2.getX() - point1.getX();
        double yd = point2.getY() - point1.getY();
        double zd = point2.getZ() - point1.getZ();
        
        return xd*xd + yd*yd + zd*zd;
    }
    
    
    public static double squaredDistanceToPivotPoint(Point3d pivot_point, Point polygon_point) {
        double xd = polygon_point.getX() - pivot_point.x;
        double yd = polygon_point.getY() - pivot_point.y;
        double zd = polygon_point.getZ() - pivot_point.z;
        
        return xd*xd + yd*yd + zd*zd;
    }
    
    public static double distance(Point point1, Point point2) {
        return Math.sqrt(squaredDistance(point1, point2));
    }
    
    
    
    /**
     * Math.random returns a value in [0,1), so the index ranges from 0 to size−1. For an empty
     * polygon it is 0, which getRandomPointId cannot look up.
     */
    public static int getRandomIndex(Polygon polygon) {
        return ((int)(Math.random() * polygon.getPointId().size()));
    }
    
    public static Object getRandomPointId(Polygon polygon) {
        return polygon.getPointId().get(getRandomIndex(polygon));
    }


    public static Point getRandomPoint(Polygon polygon, Morphology morphology) {
        return morphology.getPoint(getRandomPointId(polygon));
    }

    
    public static Point getPoint(Polygon polygon, int index, Morphology morphology) {
        return morphology.getPoint(polygon.getPointId().get(index));
    }
    
    public static Point getPoint(Object id, Morphology morphology) {
        return morphology.getPoint(id);
    }
    
    public static Object getId(Polygon polygon, int index) {
        return polygon.getPointId().get(index);
    }
    
    
    
    
    /**
     * Reverses, in place, each polygon whose signed xy area is negative, so every polygon ends up
     * anticlockwise or with zero area. It returns the same array it was given.
     */
    public static Polygon[] alignSignOfCurvature(Polygon[] polygons, Morphology morphology) {
        for (int i = 0; i < polygons.length; i++) {
            Polygon polygon = polygons[i];
            if (polygonArea(polygon, morphology) < 0) {
                reverse(polygon);
            }
        }
        
        return polygons;
    }
    
    
    /**
     * Picks one random point from each third of the list, then tests the z of two cross products.
     * It returns true when both are ≤ 0, meaning the three points turn clockwise or are collinear
     * in the xy-plane. With fewer than three points the thirds have size 0, all three picks are
     * point 0, and the zero vectors give true.
     */
    public static boolean getSignOfCurvature(Polygon polygon, Morphology morphology) {
        
        int number_of_points = polygon.getPointId().size();
        int third_of_number_of_points = number_of_points/3;
        
        if (polygon.getPointId().size() == 0) {
            return true;
        }
        
        Point point1 = morphology.getPoint(polygon.getPointId().get((int)(Math.random()*third_of_number_of_points)));
        Point point2 = morphology.getPoint(polygon.getPointId().get((int)(Math.random()*third_of_number_of_points) + third_of_number_of_points));
        Point point3 = morphology.getPoint(polygon.getPointId().get((int)(Math.random()*third_of_number_of_points) + 2*third_of_number_of_points));
        
        Vector3d vector12 = new Vector3d();
        vector12.sub(getPoint3d(point2), getPoint3d(point1));
        
        Vector3d vector13 = new Vector3d();
        vector13.sub(getPoint3d(point3), getPoint3d(point1));
        
        Vector3d vector23 = new Vector3d();
        vector23.sub(getPoint3d(point3), getPoint3d(point2));
        
        Vector3d cross_product1 = new Vector3d();
        cross_product1.cross(vector12, vector13);
        
        Vector3d cross_product2 = new Vector3d();
        cross_product2.cross(vector12, vector23);

        
        if (cross_product1.z <= 0 && cross_product2.z <= 0) {
            return true;
        } else {
            return false;
        }
    }

    
    
    
    /**
     * Rotates the ids left so that start_index comes first. The snapshot array is needed because
     * writing in place would overwrite ids that have not been moved yet. For [a,b,c,d] with start
     * 1 the result is [b,c,d,a].
     */
    public static Polygon reOrder(Polygon polygon, int start_index) {
        Object[] point_ids = polygon.getPointId().toArray();

        for (int i = 0; i < point_ids.length; i++) {
            int index = (start_index + i)%point_ids.length;
            polygon.getPointId().set(i, point_ids[index]);
        }
        
        return polygon;
    }

    
    
    
    
    
    /**
     * Takes the z of the first point of the last polygon minus that of the first polygon, plus
     * one, and truncates it to int; this assumes the polygons are sorted. z from 2.0 to 5.5 gives
     * 4.5, which becomes 4.
     */
    public static int getPolygonsDepth(Polygon[] polygons, Morphology morphology) {
        double start = morphology.getPoint(polygons[0].getPointId().get(0)).getZ();
        double finish = morphology.getPoint(polygons[polygons.length - 1].getPointId().get(0)).getZ();

        double result = finish  - start + 1;
        
        return (int)(result);
    }
    
    
    /**
     * Counts the places where neighbouring polygons' first-point z changes, plus one. For sorted z
     * values 0,0,1,1,2 it gives 3. An empty array gives 1.
     */
    public static int getAmountOfSlices(Polygon[] polygons, Morphology morphology) {
        int amount = 0;
        for (int i = 1; i <= polygons.length-1; i++) {
            if (!onTheSameLevel(polygons[i-1], polygons[i], morphology)) {
                amount++;
            }
        }
        
        return amount + 1;
    }
    
    
    
    /**
     * Compares z values with exact double equality, so nearly equal levels count as different.
     */
    public static boolean onTheSameLevel(Polygon previous_polygon, Polygon next_polygon, Morphology morphology) {
        double previous = morphology.getPoint(previous_polygon.getPointId().get(0)).getZ();
        double next = morphology.getPoint(next_polygon.getPointId().get(0)).getZ();
        
        if (previous == next) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Chains the starts together: each polygon is rotated to begin at its point nearest the
     * previous polygon's new start. The chain is seeded with the second id of polygons[0], which
     * therefore needs at least two points.
     */
    public static Polygon[] alignStartIndices(Polygon[] polygons, Morphology morphology) {
        polygons = alignSignOfCurvature(polygons, morphology);
        if (polygons.length > 0) {
            // walk the polygons starting from the middle one
            int middle_polygon_index = polygons.length/2;
            Object start_point_id = getId(polygons[0], 1);

            for (int i = 0; i < polygons.length; i++) {
                // The index wraps around, so five polygons are visited in the order 2,3,4,0,1.
                Polygon polygon = polygons[((middle_polygon_index + i)%polygons.length)];
                
                Point start_point = morphology.getPoint(start_point_id);
                int closest_index = getClosestIndex(start_point, polygon, morphology);
                
                // The id must be read before reOrder, because the rotation moves a different id
                // into closest_index.
                start_point_id = getId(polygon, closest_index);
                
                reOrder(polygon, closest_index);
            }
            return polygons;
        } else {
            return polygons;
        }
    }
    
    
    /**
     * Each polygon is rotated on its own to start at its point nearest the fixed pivot (0,1000,0),
     * so no result depends on another polygon.
     */
    public static Polygon[] alignStartIndices2(Polygon[] polygons, Morphology morphology) {
        if (polygons.length > 0) {
            for (int i = 0; i < polygons.length; i++) {
                Polygon polygon = polygons[i];
                Point3d pivot_point = new Point3d(0, 1000, 0);
                int closest_index = getIndexClosestToPivot(pivot_point, polygon, morphology);
                
                reOrder(polygon, closest_index);
            }
            return polygons;
        } else {
            return polygons;
        }
    }

    /**
     * Uses the second point of polygons[0] as a reference. For each polygon it finds the nearest
     * vertex and one neighbour, projects the reference onto the line through those two points, and
     * inserts that projection as a new point. The polygon then starts at the new point. Each call
     * adds one point per polygon to the morphology.
     */
    public static Polygon[] alignStartIndices3(Polygon[] polygons, Morphology morphology) {
        
        if (polygons.length > 0) {
            Object a_point_id = getId(polygons[0], 1);
            Point a_point = morphology.getPoint(a_point_id);
            
            for (int i = 0; i < polygons.length; i++) {
                Polygon polygon = polygons[i];
                
                int closest_index = getClosestIndex(a_point, polygon, morphology);
                
                Object closest_point_id = getId(polygon, closest_index);
                Point closest_point = morphology.getPoint(closest_point_id);
                
                int next_index;
                // The neighbour indices wrap around, so the last vertex's next is 0 and vertex 0's
                // previous is the last.
                if (closest_index < polygon.getPointId().size() - 1) {
                    next_index = closest_index + 1;
                } else {
                    next_index = 0;
                }

                int previous_index;
                if (closest_index > 0) {
                    previous_index = closest_index - 1;
                } else {
                    previous_index = polygon.getPointId().size() - 1;
                }
                
                Object next_point_id = getId(polygon, next_index);
                Point next_point = morphology.getPoint(next_point_id);

                Object previous_point_id = getId(polygon, previous_index);
                Point previous_point = morphology.getPoint(previous_point_id);
                
                double distance_a_next = squaredDistance(a_point, next_point);
                double distance_a_previous = squaredDistance(a_point, previous_point);
                
                Vector3d c_n = new Vector3d(); 
                Vector3d c_a = new Vector3d();
                
                c_n.sub(getPoint3d(next_point), getPoint3d(closest_point));
                c_a.sub(getPoint3d(a_point), getPoint3d(closest_point));
 
                double c_angle = c_n.angle(c_a);
                
                double min_distance = Math.min(distance_a_next, distance_a_previous);
                Point third_point;
                int projection_index;
                // The next neighbour is used when it is at least as close as the previous one and
                // the angle at the closest vertex, towards the reference, is at most 90°. NaN is
                // accepted here; it arises when the reference coincides with the closest vertex
                // and one vector has zero length.
                if ((min_distance == distance_a_next) && ((c_angle <= Math.PI/2) || Double.isNaN(c_angle))) {
                    third_point = next_point;
                    // projection_index is where the new id goes: after closest when going to next,
                    // or at closest's position (between previous and closest) otherwise. If
                    // closest is the last vertex, closest+1 equals the list size after removal, so
                    // the id is appended between the last and first vertices.
                    projection_index = closest_index + 1;
                } else {
                    third_point = previous_point;
                    projection_index = closest_index;
                }

                Point projection_point = setProjectionPoint(a_point, closest_point, third_point, morphology.getNextAvailablePointId(), polygon, morphology);
                // The new point's id, appended by setProjectionPoint, moves between closest_point
                // and third_point, and the polygon then starts there.
                polygon.getPointId().add(projection_index, polygon.getPointId().remove(polygon.getPointId().size() - 1));

                reOrder(polygon, projection_index);
                
                // Prints the reference, closest, neighbour and projected points, with their
                // squared distances, to standard output for every polygon.
                System.out.println("A_pt: (" + a_point.getX() + ", " + a_point.getY() + ", " + a_point.getZ() + ") " + a_point.getId());
                System.out.println("clos: (" + closest_point.getX() + ", " + closest_point.getY() + ", " + closest_point.getZ() + ") " + closest_point.getId());
                System.out.println("thir: (" + third_point.getX() + ", " + third_point.getY() + ", " + third_point.getZ() + ") " + third_point.getId());
                System.out.println("proj: (" + projection_point.getX() + ", " + projection_point.getY() + ", " + projection_point.getZ() + ") " + projection_point.getId());

                System.out.println("closest: " + squaredDistance(a_point, closest_point) + "; next: " + distance_a_next + "; previous: " + distance_a_previous + "; min: " + min_distance + "; interes: " + squaredDistance(a_point, projection_point));
                System.out.println("polygon.getPointId().size() " + polygon.getPointId().size() + " proj: " + projection_point.getId() + "; ugol: " + c_angle);
                System.out.println();
            }
            return polygons;
        } else {
            return polygons;
        }

    }

    
    /**
     * Computes u = ((a − third)·(closest − third)) / |closest − third|², then the point third +
     * u(closest − third). This is the orthogonal projection of a onto the line through third and
     * closest. u is not clamped, so the point can fall outside the segment. Example: third
     * (0,0,0), closest (2,0,0) and a (1,1,0) give u = 0.5 and the point (1,0,0).
     */
    public static Point setProjectionPoint(Point a_point, Point closest_point, Point third_point, int projection_id, Polygon polygon, Morphology morphology) {

        double x3 = a_point.getX();
        double y3 = a_point.getY();
        double z3 = a_point.getZ();
        double x2 = closest_point.getX();
        double y2 = closest_point.getY();
        double z2 = closest_point.getZ();
        double x1 = third_point.getX();
        double y1 = third_point.getY();
        double z1 = third_point.getZ();

        double squared_distance_closest_next = squaredDistance(closest_point, third_point);

        double u = ((x3-x1)*(x2-x1)+(y3-y1)*(y2-y1)+(z3-z1)*(z2-z1))/(squared_distance_closest_next);
        
        double x = x1 + u*(x2-x1);
        double y = y1 + u*(y2-y1);
        double z = z1 + u*(z2-z1);
        
        MorphMLHandler morphml_handler = new MorphMLHandler();
        Point projection_point = morphml_handler.newPoint(projection_id, x, y, z, 1.0);
        
        // Both the morphology and the polygon gain the new point; the polygon gets its id appended
        // at the end, and callers reposition it from there.
        morphology.addPoint(projection_point);
        polygon.getPointId().add(projection_point.getId());
        
        return projection_point;
    }
    
    
    public static Shape3D drawPivotPointLines(double x, double y, double z) {
        Point3d coordinates = new Point3d(x, y, z);
        
        LineArray geometry = new LineArray(6, GeometryArray.COORDINATES);
        
        geometry.setCoordinate(1, coordinates);


        final Shape3D shape = new Shape3D(geometry);
        // Java 3D capability bits that let the shape's appearance be read and replaced while it is
        // live.
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);

        return shape;
    }
    
    
    /**
     * The z of the 2D cross product of the two position vectors. (1,0) and (0,1) give 1.
     */
    public static double determinant(Point point1, Point point2) {
        double x1 = point1.getX();
        double y1 = point1.getY();
        double x2 = point2.getX();
        double y2 = point2.getY();
        
        return x1 * y2 - y1 * x2;
    }
    
    /**
     * Half the sum of determinants of consecutive point pairs in the xy-plane, the last point
     * paired with the first; z is ignored. This is the signed area of the closed polygon, positive
     * when anticlockwise: points (0,0), (1,0), (0,1) give 0.5, and the reversed order gives -0.5.
     */
    public static double polygonArea(Polygon polygon, Morphology morphology) {
        double area = 0;
        
        // An empty polygon gives area 0, so alignSignOfCurvature leaves it unchanged.
        for (int i = 0; i < polygon.getPointId().size(); i++) {
            Point point1 = morphology.getPoint(polygon.getPointId().get(i));
            Point point2 = morphology.getPoint(polygon.getPointId().get((i+1) % polygon.getPointId().size()));

            area += determinant(point1, point2);
        }
       
        return 0.5 * area;
    }
    
    
    /**
     * Swaps from both ends toward the middle, in place. With an odd count the middle id stays
     * where it is: a,b,c becomes c,b,a.
     */
    public static Polygon reverse(Polygon polygon) {
        for (int i = 0, j = polygon.getPointId().size() - 1; i < j; i++, j--) {
            Object old_i = polygon.getPointId().get(i);
            
            polygon.getPointId().set(i, polygon.getPointId().get(j));
            polygon.getPointId().set(j, old_i);
        }
        
        return polygon;
    }
    
    
    
    /**
     * Gathers every point of every polygon into one list, keeping a map from coordinates back to
     * ids. Point3d compares by value, so points with equal coordinates share one map entry, and
     * the last id seen wins. It then triangulates the list and adds three ids per triangle to the
     * manifold.
     */
    public static Manifold convertToManifold2(Polygon[] polygons, Hashtable points_table, Morphology morphology) {
        HashMap points_map = new HashMap();
        ArrayList<Point3d> points = new ArrayList();
        
        for (int i = 0; i < polygons.length; i++) {
            for (int j = 0; j < polygons[i].getPointId().size(); j++) {
                Point point = morphology.getPoint(polygons[i].getPointId().get(j));
                Point3d point3d = getPoint3d(point);
                points_map.put(point3d, point.getId());
                points.add(point3d);
            }
        }

        DelaunayTriangulation.Triangle[] triangles = DelaunayTriangulation.triangulateTerrain(points);
        
        Manifold manifold = MorphMLHandler.getMorphMLHandler().newManifold();
        
        for (int i = 0; i < triangles.length; i++) {
            DelaunayTriangulation.Triangle triangle = triangles[i];

            // triangle.p1, p2 and p3 are used as positions in the points list, so the list order
            // must match the one passed to triangulateTerrain.
            manifold.getPointId().add(points_map.get(points.get(triangle.p1)));
            manifold.getPointId().add(points_map.get(points.get(triangle.p2)));
            manifold.getPointId().add(points_map.get(points.get(triangle.p3)));
        }
        
        return manifold;
    }
}
