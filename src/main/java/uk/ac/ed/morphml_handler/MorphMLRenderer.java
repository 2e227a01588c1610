package uk.ac.ed.morphml_handler;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.geometry.Stripifier;
import com.sun.j3d.utils.picking.PickTool;

import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.PointArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix3d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.lorleren.namespace.FreePoints;
import org.lorleren.namespace.Manifold;
import org.lorleren.namespace.Point;
import org.lorleren.namespace.Polygon;
import org.lorleren.namespace.Segment;

import uk.ac.ed.java3d_handler.Java3DHandler;
import uk.ac.ed.java3d_handler.Java3DSurface;

/**
 * MorphMLRenderer class creates 3D Java3D shapes from MorphML elements
 * in wireframe and solid modes.
 */
public class MorphMLRenderer {


    /**
     * Applied to coordinates at the moment a shape is built, so changing it later does not rescale
     * shapes that already exist.
     */
    public static double SCALE = 1.0d;

    /**
     * renderSegmentWireframe method creates a Java3D Shape3D element
     * referencing MorphML segment as a Java3D geometry
     *
     * @param segment specified MorphML segment
     * @param morphology morphology associated with segment
     * @return Java3D shape referencing segment line
     */
    public static Shape3D renderSegmentWireframe( Segment segment, Morphology morphology )
    {

        double lines[] = new double[6];

        Point start_point = morphology.getPoint( segment.getProximal() );
        Point end_point = morphology.getPoint( segment.getDistal() );
        lines[0] = start_point.getX() * SCALE;
        lines[1] = start_point.getY() * SCALE;
        lines[2] = start_point.getZ() * SCALE;
        lines[3] = end_point.getX() * SCALE;
        lines[4] = end_point.getY() * SCALE;
        lines[5] = end_point.getZ() * SCALE;
        LineArray geometry = new LineArray( lines.length / 3, GeometryArray.COORDINATES  );
        geometry.setCoordinates( 0, lines );
        Shape3D shape = new Shape3D( geometry );
        // Appearance capabilities must be set before the shape is live or compiled. Otherwise
        // later appearance reads or changes are refused.
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_WRITE );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE );

        // Enables picking at full geometry intersection, so pick results can report exactly where
        // a line was hit.
        PickTool.setCapabilities( shape, PickTool.INTERSECT_FULL );

        return shape;


    }

    /**
     * renderSegmentsWireframe method creates a Java3D Shape3D element
     * referencing multiple MorphML segments as a Java3D geometry
     *
     * @param segments array of specified MorphML segments
     * @param morphology morphology associated with segment
     * @return Java3D shape referencing segment lines
     */
    public static Shape3D renderSegmentsWireframe( Segment[] segments, Morphology morphology )
    {
        // Six doubles per segment: the proximal point's x, y, z, then the distal point's x, y, z.
        double lines[] = new double[6 * segments.length];

        for ( int j = 0; j < segments.length; j++ ) {

            Segment segment = segments[j];
            Point start_point = morphology.getPoint( segment.getProximal() );
            Point end_point = morphology.getPoint( segment.getDistal() );

            lines[ (6 * j) ] = start_point.getX() * SCALE;
            lines[ (6 * j) + 1 ] = start_point.getY() * SCALE;
            lines[ (6 * j) + 2 ] = start_point.getZ() * SCALE;
            lines[ (6 * j) + 3 ] = end_point.getX() * SCALE;
            lines[ (6 * j) + 4 ] = end_point.getY() * SCALE;
            lines[ (6 * j) + 5 ] = end_point.getZ() * SCALE;
        }

        LineArray geometry = new LineArray( lines.length / 3, GeometryArray.COORDINATES  );
        geometry.setCoordinates( 0, lines );
        Shape3D shape = new Shape3D( geometry );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_WRITE );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE );

        PickTool.setCapabilities( shape, PickTool.INTERSECT_FULL );

        return shape;
    }

    /**
     * renderFreePointWireframe method creates a Java3D Shape3D element
     * referencing a set of free points as a Java3D geometry
     *
     * @param free_points specified MorphML FreePoints
     * @param morphology morphology associated with free points
     * @return Java3D shape referencing free points
     */
    public static Shape3D renderFreePointsWireframe( FreePoints free_points, Morphology morphology )
    {
        Object[] points = free_points.getPointId().toArray();
        double[] vertexes = new double[points.length * 3];

        for ( int i = 0; i < points.length; i++ ) {
            Point point = morphology.getPoint( points[i] );
            vertexes[ 3 * i ] = point.getX() * SCALE;
            vertexes[ (3 * i) + 1 ] = point.getY() * SCALE;
            vertexes[ (3 * i) + 2 ] = point.getZ() * SCALE;
        }


        PointArray geometry = new PointArray( vertexes.length / 3, GeometryArray.COORDINATES );
        geometry.setCoordinates( 0, vertexes );
        Shape3D shape = new Shape3D( geometry );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_WRITE );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE );

        PickTool.setCapabilities( shape, PickTool.INTERSECT_FULL );

        return shape;

    }


    /**
     * renderPolygonWireframe method creates a Java3D Shape3D element
     * referencing all points in MorphML polygon as a Java3D geometry
     *
     * @param polygon specified MorphML polygon
     * @param morphology morphology associated with polygon
     * @return Java3D shape referencing polygon segments
     */
    public static Shape3D renderPolygonWireframe( Polygon polygon, Morphology morphology )
    {
        Object[] points = polygon.getPointId().toArray();
        // n points give n - 1 line segments of 6 doubles each. At least two point ids are needed,
        // or the writes below fall outside the array.
        double lines[] = new double[ 6 * (points.length - 1) ];

        Point start_point = morphology.getPoint( points[0] );

        lines[0] = start_point.getX() * SCALE;
        lines[1] = start_point.getY() * SCALE;
        lines[2] = start_point.getZ() * SCALE;

        for ( int i = 1; i <= points.length - 2; i++ ) {

            Point point = morphology.getPoint( points[i] );

            // An interior point ends one line and starts the next, so it is written twice: at 6i -
            // 3 as the end of segment i - 1, and at 6i as the start of segment i. For three points
            // the 12 doubles hold p0, p1, p1, p2.
            lines[ (6 * i) - 3 ] = point.getX() * SCALE;
            lines[ (6 * i) - 2 ] = point.getY() * SCALE;
            lines[ (6 * i) - 1 ] = point.getZ() * SCALE;

            lines[ (6 * i) ] = point.getX() * SCALE;
            lines[ (6 * i) + 1 ] = point.getY() * SCALE;
            lines[ (6 * i) + 2 ] = point.getZ() * SCALE;
        }

        Point end_point = morphology.getPoint( points[points.length - 1] );

        lines[ (6 * (points.length - 1)) - 3 ] = end_point.getX() * SCALE;
        lines[ (6 * (points.length - 1)) - 2 ] = end_point.getY() * SCALE;
        lines[ (6 * (points.length - 1)) - 1 ] = end_point.getZ() * SCALE;


        LineArray geometry = new LineArray( lines.length / 3, GeometryArray.COORDINATES );
        geometry.setCoordinates( 0, lines );
        Shape3D shape = new Shape3D( );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_WRITE );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE );

        PickTool.setCapabilities( shape, PickTool.INTERSECT_FULL );

        shape.addGeometry( geometry );

        return shape;
    }
    /**
     * renderOpenPolygonsWireframe method creates a Java3D Shape3D element
     * referencing all points in MorphML open polygons used to create a renered Java3D shapes
     * @param polygons array of specified MorphML polygons
     * @param morphology morphology associated with polygons
     * @return Java3D shape referencing polygon segments
     */
    public static Shape3D renderOpenPolygonsWireframe( Polygon[] polygons, Morphology morphology )
    {
        Shape3D shape = new Shape3D( );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_WRITE );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE );

        for ( int j = 0; j < polygons.length; j++ ) {

            Polygon polygon = polygons[j];

            // Polygons with fewer than two points are skipped, since they cannot form a segment.
            // Each remaining polygon becomes its own LineArray inside the one shape, so no line
            // joins one polygon to the next.
            if ( polygon.getPointId().size() > 1 ) {

                Object[] points = polygon.getPointId().toArray();
                double lines[] = new double[ 6 * (points.length - 1) ];

                Point start_point = morphology.getPoint( points[0] );

                lines[0] = start_point.getX() * SCALE;
                lines[1] = start_point.getY() * SCALE;
                lines[2] = start_point.getZ() * SCALE;

                for ( int i = 1; i <= points.length - 2; i++ ) {

                    Point point = morphology.getPoint( points[i] );

                    lines[ (6 * i) - 3] = point.getX() * SCALE;
                    lines[ (6 * i) - 2] = point.getY() * SCALE;
                    lines[ (6 * i) - 1] = point.getZ() * SCALE;

                    lines[ (6 * i)] = point.getX() * SCALE;
                    lines[ (6 * i) + 1] = point.getY() * SCALE;
                    lines[ (6 * i) + 2] = point.getZ() * SCALE;
                }

                Point end_point = morphology.getPoint( points[points.length - 1] );

                lines[ (6 * (points.length - 1)) - 3] = end_point.getX() * SCALE;
                lines[ (6 * (points.length - 1)) - 2] = end_point.getY() * SCALE;
                lines[ (6 * (points.length - 1)) - 1 ] = end_point.getZ() * SCALE;

                LineArray geometry = new LineArray( lines.length / 3, GeometryArray.COORDINATES );
                geometry.setCoordinates( 0, lines );

                shape.addGeometry( geometry );

            }

        }

        // Called after all geometries are added, because PickTool also sets read capabilities on
        // the geometries the shape holds at that moment.
        PickTool.setCapabilities( shape, PickTool.INTERSECT_FULL );

        return shape;

    }

    /**
     * renderClosedPolygonsWireframe method creates a Java3D Shape3D element
     * referencing all points in MorphML closed polygons used to render multiple Java3D shapes
     * @param polygons array of specified MorphML polygons
     * @param morphology morphology associated with polygons
     * @return Java3D shape referencing polygon segments
     */
    public static Shape3D renderClosedPolygonsWireframe( Polygon[] polygons, Morphology morphology )
    {
        Shape3D shape = new Shape3D( );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_WRITE );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE );

        for ( int j = 0; j < polygons.length; j++ ) {

            Polygon polygon = polygons[j];

            if ( polygon.getPointId().size() > 1 ) {

                Object[] points = polygon.getPointId().toArray();
                // A closed polygon gets n segments. The first point is written again as the final
                // vertex so the outline returns to where it started. For three points the 18
                // doubles hold p0, p1, p1, p2, p2, p0.
                double lines[] = new double[ 6 * points.length ];

                Point start_point = morphology.getPoint( points[0] );

                lines[0] = start_point.getX() * SCALE;
                lines[1] = start_point.getY() * SCALE;
                lines[2] = start_point.getZ() * SCALE;

                lines[ (6 * points.length) - 3] = start_point.getX() * SCALE;
                lines[ (6 * points.length) - 2] = start_point.getY() * SCALE;
                lines[ (6 * points.length) - 1] = start_point.getZ() * SCALE;

                // Unlike the open case, this loop runs up to n - 1, because the last point also
                // starts the closing segment.
                for ( int i = 1; i <= points.length - 1; i++ ) {

                    Point point = morphology.getPoint( points[i] );

                    lines[ (6 * i) - 3] = point.getX() * SCALE;
                    lines[ (6 * i) - 2] = point.getY() * SCALE;
                    lines[ (6 * i) - 1] = point.getZ() * SCALE;

                    lines[ (6 * i)] = point.getX() * SCALE;
                    lines[ (6 * i) + 1] = point.getY() * SCALE;
                    lines[ (6 * i) + 2] = point.getZ() * SCALE;
                }

                LineArray geometry = new LineArray( lines.length / 3, GeometryArray.COORDINATES );
                geometry.setCoordinates( 0, lines );

                shape.addGeometry( geometry );
            }

        }

        PickTool.setCapabilities( shape, PickTool.INTERSECT_FULL );

        return shape;

    }

    /**
     * renderColouredClosedPolygonsWireframe method creates a Java3D Shape3D element
     * referencing all points in MorphML closed polygons used to render multiple Java3D shapes
     * Points are colour-coded from start point (red) to end point (green)
     * @param polygons array of specified MorphML polygons to be rendered
     * @param morphology morphology associated with polygons
     * @return Java3D shape referencing polygon segments
     */
    public static Shape3D renderColouredClosedPolygonsWireframe( Polygon[] polygons, Morphology morphology )
    {
        Shape3D shape = new Shape3D( );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_WRITE );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE );

        for ( int j = 0; j < polygons.length; j++ ) {

            Polygon polygon = polygons[j];
            Object[] points = polygon.getPointId().toArray();
            double lines[] = new double[ 6 * points.length ];

            Point start_point = morphology.getPoint( points[0] );

            lines[0] = start_point.getX() * SCALE;
            lines[1] = start_point.getY() * SCALE;
            lines[2] = start_point.getZ() * SCALE;

            lines[ (6 * points.length) - 3] = start_point.getX() * SCALE;
            lines[ (6 * points.length) - 2] = start_point.getY() * SCALE;
            lines[ (6 * points.length) - 1] = start_point.getZ() * SCALE;

            float colours[] = new float[ 6 * points.length ];

            // Colours ramp from red at the first point toward green, and the closing vertex is set
            // to pure green. With 4 points the step is 0.25, so point 1 is (0.75, 0.25, 0) and
            // point 3 is (0.25, 0.75, 0). Both vertices written for a point get that point's
            // colour.
            float colour_step = 1.0f / points.length;

            colours[0] = 1.0f;
            colours[1] = 0.0f;
            colours[2] = 0.0f;

            colours[ (6 * points.length) - 3] = 0.0f;
            colours[ (6 * points.length) - 2] = 1.0f;
            colours[ (6 * points.length) - 1] = 0.0f;

            for ( int i = 1; i <= points.length - 1; i++ ) {

                Point point = morphology.getPoint( points[i] );

                lines[ (6 * i) - 3] = point.getX() * SCALE;
                lines[ (6 * i) - 2] = point.getY() * SCALE;
                lines[ (6 * i) - 1] = point.getZ() * SCALE;

                lines[ (6 * i)] = point.getX() * SCALE;
                lines[ (6 * i) + 1] = point.getY() * SCALE;
                lines[ (6 * i) + 2] = point.getZ() * SCALE;

                float i_colour_step = i * colour_step;

                colours[ (6 * i) - 3] = 1.0f - i_colour_step;
                colours[ (6 * i) - 2] = i_colour_step;
                colours[ (6 * i) - 1] = 0.0f;

                colours[ (6 * i)] = 1.0f - i_colour_step;
                colours[ (6 * i) + 1] = i_colour_step;
                colours[ (6 * i) + 2] = 0.0f;

            }

            LineArray geometry = new LineArray( lines.length / 3, GeometryArray.COORDINATES | GeometryArray.COLOR_3 );
            geometry.setCoordinates( 0, lines );
            geometry.setColors( 0, colours );

            shape.addGeometry( geometry );

        }

        PickTool.setCapabilities( shape, PickTool.INTERSECT_FULL );
        return shape;

    }

    /**
     * renderCrosshairWireframe method creates a Java3D Shape3D element
     * representing a simple crosshair at the origin
     * @return Java3D shape of a crosshair
     */
    public static Shape3D renderCrosshairWireframe( )
    {

        // Three axis lines from -2.5 to 2.5, centred on the origin. These lengths are not
        // multiplied by SCALE.
        double line[] = { 2.5d, 0.0d, 0.0d, -2.5d, 0.0d, 0.0d,
                          0.0d, 2.5d, 0.0d, 0.0d, -2.5d, 0.0d,
                          0.0d, 0.0d, 2.5d, 0.0d, 0.0d, -2.5d };

        LineArray geometry = new LineArray( line.length / 3, GeometryArray.COORDINATES );
        geometry.setCoordinates( 0, line );
        Shape3D shape = new Shape3D( geometry );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_WRITE );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE );

        PickTool.setCapabilities( shape, PickTool.INTERSECT_FULL );

        return shape;
    }


    /**
     * renderOpenPolygonsSolidAsSurface method creates a Java3D Shape3D element
     * using points in an array of MorphML polygens
     * In this method a surface is rendered to connect neigbouring polygons
     *
     * @param polygons an array MorphML polygons
     * @param morphology morphology associated with polygons
     * @return Java3D shape referencing surface
     */
    public static Shape3D renderOpenPolygonsSolidAsSurface( Polygon[] polygons, Morphology morphology )
    {

        Point3d[][] surface = MorphMLUtil.convertToSurface( polygons, false, true, morphology );

        // If convertToSurface returns null, the method returns null without rendering anything.
        if ( surface != null ) {
            Point3d[][] smooth_surface = Java3DSurface.surfaceSmoother( surface );
            Shape3D shape = Java3DSurface.renderSurface( smooth_surface );

            // If the smoothed surface cannot be rendered, it is rebuilt from the same polygons
            // with the last convertToSurface flag set to false, smoothed again, and tried a second
            // time. The result can still be null.
            if ( shape == null ) {
                surface = MorphMLUtil.convertToSurface( polygons, false, false, morphology );
                smooth_surface = Java3DSurface.surfaceSmoother( surface );

                shape = Java3DSurface.renderSurface( smooth_surface );
            }

            return shape;

        }

        return null;

    }

    /**
     * renderClosedPolygonsSolidAsSurface method creates a Java3D Shape3D element
     * using points in an array of MorphML polygens
     * In this method a surface is rendered to connect neigbouring polygons
     *
     * @param polygons an array of MorphML polygons
     * @return Java3D shape referencing surface
     */
    public static Shape3D renderClosedPolygonsSolidAsSurface( Polygon[] polygons, Morphology morphology )
    {
        // Unlike the open case, the closed surface is rendered without smoothing.
        Point3d[][] surface = MorphMLUtil.convertToSurface( polygons, true, true, morphology );

        if ( surface != null ) {

            Shape3D shape = Java3DSurface.renderSurface( surface );

            if ( shape == null ) {
                surface = MorphMLUtil.convertToSurface( polygons, true, false, morphology );

                shape = Java3DSurface.renderSurface( surface );
            }

	    return shape;
        }


        return null;
    }

    /**
     * renderClosedPolygonsSolidAsSlices method creates a Java3D Shape3D element
     * referencing all points in MorphML closed polygons used to render 3D Java3D shape as slices
     * Slices are created from MorphML Polygons
     * Each slice has a contant thickness, which can be specified as default or will by matched to the
     * distance between successive slices in the morphology if it is smaller than twice default_thickness
     *
     * @param polygons an array of MorphML polygons
     * @param morphology Morphology associated with polygons
     * @param default_thickness default thickness of slices
     * @return Java3D shape referencing slices
     */
    public static Shape3D renderClosedPolygonsSolidAsSlices( Polygon[] polygons, Morphology morphology,
                                                            double default_thickness )
    {
        Polygon[] valid_polygons = MorphMLUtil.removeEmptyPolygons( polygons );
        Polygon[] sorted_polygons = MorphMLUtil.sortPolygons( valid_polygons, morphology );
        Polygon[] directed_polygons = MorphMLUtil.alignSignOfCurvature( sorted_polygons, morphology );
        int strip_counts_array_size = 0;

        // Each polygon adds n + 2 strips: its top face, its bottom face, and one quadrilateral per
        // edge. A polygon of 4 points adds 6 strip counts and 4 + 4 + 4 * 4 = 24 coordinates.
        for ( int i = 0; i < directed_polygons.length; i++ ) {
            strip_counts_array_size += ( directed_polygons[i].getPointId().size() + 2 );
        }

        // create array of strip counts (top and bottom faces plus one quadrilateral per polygon edge)
        int strip_counts[] = new int[strip_counts_array_size];


        // rendering as slices (as opposed to as a surface)
        double[] thicknesses = new double[ directed_polygons.length ];
        double[] depts = new double[ directed_polygons.length ];

        // A polygon's depth is the z of its first point only. The z values of its other points are
        // never used for layering.
        for ( int i = 0; i < depts.length; i++ ) {
            Polygon polygon = directed_polygons[i];
            depts[i] = morphology.getPoint( polygon.getPointId().get( 0 ) ).getZ();
        }

        // Groups consecutive polygons that share a depth into one layer, and every polygon in the
        // layer gets the same thickness. This loop has no increment of its own. The inner fill
        // loop at the bottom moves i to the first polygon of the next layer. Depths are compared
        // with exact double equality, so polygons only share a layer when their z values match
        // exactly.
        for ( int i = 0; i < thicknesses.length; ) {

            double depth = depts[i];

            int next_layer = i;
            while ( !( next_layer == thicknesses.length ) && depth == depts[ next_layer ] ) {
                next_layer++;
            }

            double previous_thicknesses = Double.MAX_VALUE;
            double next_thicknesses = Double.MAX_VALUE;

            if ( i != 0 ) {
                previous_thicknesses = Math.abs( depth - depts[ i - 1 ] );
            }

            if ( next_layer != thicknesses.length ) {
                next_thicknesses = Math.abs( depth - depts[ next_layer ] );
            }

            // The thickness is the smaller gap to a neighbouring layer. It falls back to
            // default_thickness when there is no neighbour on either side, or when the gap is more
            // than twice the default. Example with default 1.0 and layer depths 0, 1, 5: layer 0
            // gets 1.0, layer 1 gets min(1, 4) = 1.0, and layer 5 has only a gap of 4 > 2, so it
            // gets the default 1.0. With depths 0 and 1.5, both layers get 1.5.
            double thickness = Math.min( previous_thicknesses, next_thicknesses );

            if ( thickness == Double.MAX_VALUE || thickness > ( 2 * default_thickness ) ) {
                thickness = default_thickness;
            }

            for ( ; i < next_layer; i++ ) {
                thicknesses[i] = thickness;
            }

        }

        int strip_counts_array_index = 0;

        List<Point3d> points = new ArrayList<Point3d>();


        for ( int i = 0; i < directed_polygons.length; i++ ) {

            // read polygon from polygon array in MorphML
            Polygon polygon = directed_polygons[i];

            // extract point ids
            Object[] polygon_point_ids = polygon.getPointId().toArray();

            // create polygon top and bottom points
            List<Point3d> top_points = new ArrayList<Point3d>();
            List<Point3d> bottom_points = new ArrayList<Point3d>();

            for ( int j = 0; j < polygon_point_ids.length; j++ ) {

                // The top copy is offset by minus half the thickness and the bottom copy by plus
                // half, so each slice is centred on its polygon's own z.
                double half_thickness = ( 0.5d * thicknesses[i] );

                // create point on the top surface
                Point point = morphology.getPoint( polygon_point_ids[j] );
                Point3d top_point_3d = new Point3d( point.getX(), point.getY(), point.getZ() - half_thickness );
                top_point_3d.scale( SCALE );
                top_points.add( top_point_3d );

                // create point on the bottom surface (points taken in reverse order)
                point = morphology.getPoint( polygon_point_ids[ ( polygon_point_ids.length - j ) - 1 ] );
                Point3d bottom_point_3d = new Point3d( point.getX(), point.getY(), point.getZ() + half_thickness );
                bottom_point_3d.scale( SCALE );
                bottom_points.add( bottom_point_3d );
            }

            strip_counts[ strip_counts_array_index++ ] = top_points.size();
            points.addAll( top_points );

            strip_counts[ strip_counts_array_index++ ] = bottom_points.size();
            points.addAll( bottom_points );

            // Each side quadrilateral joins original points j and j + 1 on both faces, in this
            // order: top j, the bottom copy of j at index n - j - 1, the bottom copy of j + 1 at
            // index n - j - 2, then top j + 1. Four points are added per quadrilateral, matching
            // the strip count written for it.
            for ( int j = 0; j < polygon_point_ids.length; j++ ) {

                List<Point3d> side_points = new ArrayList<Point3d>();

                // The last edge wraps from point n - 1 back to point 0. Bottom index 0 holds point
                // n - 1, and bottom index n - 1 holds point 0. Example with n = 4 and j = 3: top
                // 3, bottom 0, bottom 3, top 0.
                if ( j == ( polygon_point_ids.length - 1 ) ) {

                    side_points.add( top_points.get( j ) );
                    side_points.add( bottom_points.get(  ( polygon_point_ids.length - j ) - 1 ) );
                    side_points.add( bottom_points.get( polygon_point_ids.length - 1 ) );
                    side_points.add( top_points.get( 0 ) );
                }
                else {

                    side_points.add( top_points.get( j ) );
                    side_points.add( bottom_points.get(  ( polygon_point_ids.length - j ) - 1 ) );
                    side_points.add( bottom_points.get( ( polygon_point_ids.length - j ) - 2 ) );
                    side_points.add( top_points.get( j + 1 ) );
                }

                // set the size of the strip count for this quadrilateral
                strip_counts[ strip_counts_array_index++ ] = side_points.size();

                points.addAll( side_points );

            }

        }

        GeometryInfo geometry_info = new GeometryInfo( GeometryInfo.POLYGON_ARRAY  );
        geometry_info.setCoordinates( points.toArray( new Point3d[ 0 ] ) );
        geometry_info.setStripCounts( strip_counts );

        // Reverses the vertex order of every polygon. This runs before NormalGenerator because the
        // generated normals follow each polygon's winding.
        geometry_info.reverse();
        NormalGenerator ng = new NormalGenerator();
        ng.generateNormals( geometry_info );

        Stripifier stripifier = new Stripifier();
        stripifier.stripify( geometry_info );


        Shape3D shape = new Shape3D( geometry_info.getGeometryArray() );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE );
        PickTool.setCapabilities( shape, PickTool.INTERSECT_FULL );

        return shape;
    }

    /**
     * renderPolygonSolid method creates a Java3D Shape3D element
     * referencing all points in a single specified MorphML polygon
     *
     * @param polygon Polygon to be rendered as Java3D element
     * @param morphology Morphology associated witn polygon
     * @return Java3D shape referencing a surface connect polygon points
     */
    public static Shape3D renderPolygonSolid( Polygon polygon, Morphology morphology )
    {
        try {
            Object[] point_ids = polygon.getPointId().toArray();
            Point3d[] points = new Point3d[point_ids.length];

            // A single strip count covering every point makes GeometryInfo treat the whole polygon
            // as one face and triangulate it.
            int[] strip_counts = new int[] { point_ids.length };

            for ( int i = 0; i < points.length; i++ ) {
                Point point = morphology.getPoint( point_ids[i] );
                Point3d point_3d = new Point3d( point.getX(), point.getY(), point.getZ() );
                point_3d.scale( SCALE );
                points[i] = point_3d;
            }

            GeometryInfo geometry_info = new GeometryInfo( GeometryInfo.POLYGON_ARRAY  );
            geometry_info.setCoordinates( points );
            geometry_info.setStripCounts( strip_counts );

            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals( geometry_info );

            Stripifier stripifier = new Stripifier();
            stripifier.stripify( geometry_info );

            Shape3D shape = new Shape3D( geometry_info.getGeometryArray() );
            shape.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
            shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ );
            shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE );

            PickTool.setCapabilities( shape, PickTool.INTERSECT_FULL );

            return shape;
        }
        catch ( Error ex ) {
            System.out.println( "MorphMLJava3DPanel Error=" + ex );
        }

        return null;

    }

    /**
     * renderManifoldAsLines method creates a Java3D Shape3D element
     * referencing all points in a MorphML manifold conected as lines
     *
     * @param manifold manifold to be rendered as Java3D element
     * @param morphology morphology associated with manifold
     * @return Java3D shape referencing manifold lines
     */
    public static Shape3D renderManifoldAsLines( Manifold manifold, Morphology morphology )
    {

        Object[] point_ids = manifold.getPointId().toArray();

        if ( point_ids.length > 0 ) {

            double lines[] = new double[ 3 * point_ids.length ];

            Point point = morphology.getPoint( point_ids[0] );

            float colours[] = new float[ 3 * point_ids.length ];

            // Same red-to-green ramp, but it stops one step short of pure green. For example, 4
            // points end at (0.25, 0.75, 0).
            float colour_step = 1.0f / point_ids.length;

            for ( int j = 0; j < point_ids.length; j++ ) {

                point = morphology.getPoint( point_ids[j] );

                lines[ ( 3 * j ) ] = point.getX() * SCALE;
                lines[ ( 3 * j ) + 1 ] = point.getY() * SCALE;
                lines[ ( 3 * j ) + 2 ] = point.getZ() * SCALE;

                float i_colour_step = j * colour_step;

                colours[ ( 3 * j ) ] = 1.0f - i_colour_step;
                colours[ ( 3 * j ) + 1 ] = i_colour_step;
                colours[ ( 3 * j ) + 2 ] = 0.0f;

            }

            LineArray geometry = new LineArray( lines.length / 3, GeometryArray.COORDINATES
                                                | GeometryArray.COLOR_3 );
            geometry.setCoordinates( 0, lines );
            geometry.setColors( 0, colours );

            Shape3D shape = new Shape3D( geometry );
            shape.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
            shape.setCapability( Shape3D.ALLOW_APPEARANCE_WRITE );
            shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ );
            shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE );

            PickTool.setCapabilities( shape, PickTool.INTERSECT_FULL );

            return shape;
        }

        return null;

    }

    /**
     * renderManifoldAsSurface method creates a Java3D Shape3D element
     * using points in a MorphML manifold to generate a triangulated surface
     *
     * @param manifold MorphML manifold rendered as a surface
     * @param morphology Morphology associated with manifold
     * @return Java3D shape referencing surface
     */
    public static Shape3D renderManifoldAsSurface( Manifold manifold, Morphology morphology )
    {

        if ( manifold.getPointId().size() > 0 ) {

            // Only Errors raised while building the geometry are caught; they are printed and
            // turned into a null return. Exceptions still propagate to the caller.
            try {

                Object[] point_ids = manifold.getPointId().toArray();
                Point3d[] points = new Point3d[point_ids.length];

                for ( int i = 0; i < point_ids.length; i++ ) {
                    points[i] = MorphMLUtil.getPoint3d( morphology.getPoint( point_ids[i] ) );
                }

                // TRIANGLE_ARRAY takes every three consecutive point ids as one triangle, so the
                // manifold's ids are read in groups of three.
                GeometryInfo geometry_info = new GeometryInfo( GeometryInfo.TRIANGLE_ARRAY );
                geometry_info.setCoordinates( points );

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals( geometry_info );

                Stripifier stripifier = new Stripifier();
                stripifier.stripify( geometry_info );

                Shape3D shape = new Shape3D( geometry_info.getGeometryArray() );
                shape.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
                shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ );
                shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE );

                PickTool.setCapabilities( shape, PickTool.INTERSECT_FULL );

                return shape;
            }
            catch ( Error ex ) {
                System.out.println( "MorphMLJava3DPanel Error=" + ex );
            }
        }

        return null;

    }

    /**
     * renderManifoldAsPointCloud method creates a Java3D Shape3D element
     * referencing all points in a MorphML manifold as an un-connect point cloud
     *
     * @param manifold MorphML manifold rendered as Java3D element
     * @param morphology Morphology associated with manifold
     * @return Java3D shape referencing point cloud in MorphML manifold
     */
    public static Shape3D renderManifoldAsPointCloud( Manifold manifold, Morphology morphology )
    {

        if ( manifold.getPointId().size() > 0 ) {

            Object[] point_ids = manifold.getPointId().toArray();
            double[] vertexes = new double[ point_ids.length * 3 ];

            for ( int i = 0; i < point_ids.length; i++ ) {
                Point point = morphology.getPoint( point_ids[i] );
                vertexes[ 3 * i ] = point.getX() * SCALE;
                vertexes[ ( 3 * i ) + 1 ] = point.getY() * SCALE;
                vertexes[ ( 3 * i ) + 2 ] = point.getZ() * SCALE;
            }

            PointArray geometry = new PointArray( vertexes.length / 3, GeometryArray.COORDINATES );
            geometry.setCoordinates( 0, vertexes );
            Shape3D shape = new Shape3D( geometry );
            shape.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
            shape.setCapability( Shape3D.ALLOW_APPEARANCE_WRITE );
            shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ );
            shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE );

            PickTool.setCapabilities( shape, PickTool.INTERSECT_FULL );

            return shape;
        }

        return null;

    }

    /**
     * renderSegmentsSolid method creates a Java3D Shape3D element
     * referencing all MorphML segments as a set of tubes with open ends
     *
     * @param segments array of MorphML segments to be converted to Java3D tubes
     * @param morphology Morphology associated with segments
     * @return Java3D shape referencing a surface of tubes
     */
    public static Shape3D renderSegmentsSolid( Segment[] segments, Morphology morphology )
    {

        try {

            int X = 0, Y = 1;

            int divisions = 12;

            double dtheta = ( Math.PI * 2 ) / divisions;

            double[][] position = new double[divisions][2];

            // Twelve divisions of 30 degrees each, starting at 90 degrees. Division 0 sits at (0,
            // 1) on the unit circle, and the rest follow anticlockwise.
            for ( int division = 0; division < divisions; division++ ) {
                position[division][X] = Math.cos( (  division * dtheta ) + ( Math.PI / 2 ) );
                position[division][Y] = Math.sin( (  division * dtheta ) + ( Math.PI / 2 ) );
            }

            // Four vertices per quadrilateral and one quadrilateral per division per segment. For
            // example, 3 segments with 12 divisions need 144 points. Every slot is filled, because
            // QUAD_ARRAY needs a vertex count that is a multiple of 4.
            Point3d[] points = new Point3d[segments.length * divisions * 4];

            int next = 0;

            for ( int j = 0; j < segments.length; j++ ) {

                Segment segment = segments[j];

                Point start_point = morphology.getPoint( segment.getProximal() );
                Point end_point = morphology.getPoint( segment.getDistal() );

                Point3d start_point_3d = new Point3d( start_point.getX(), start_point.getY(), start_point.getZ() );
                start_point_3d.scale( SCALE );

                Point3d end_point_3d = new Point3d( end_point.getX(), end_point.getY(), end_point.getZ() );
                end_point_3d.scale( SCALE );

                // Midpoint of the scaled endpoints. Each tube is built around the local origin and
                // then moved here.
                Vector3d centre_point_3d = new Vector3d();
                centre_point_3d.add( end_point_3d, start_point_3d );
                centre_point_3d.scale( 0.5d );

                Transform3D transform = new Transform3D();
                // lookAt builds a view transform looking from the start point toward the end
                // point. Only its rotation is kept, and transposing it inverts it. After that,
                // local -z maps to the start-to-end direction and local +z points back toward the
                // start. The lookAt translation is dropped; the segment centre supplies the
                // translation instead.
                transform.lookAt( start_point_3d, end_point_3d, Java3DHandler.AXIS_Y );

                Matrix3d orientation = new Matrix3d();
                transform.get( orientation );
                orientation.transpose();

                Matrix4d local_to_world = new Matrix4d();
                local_to_world.set( orientation, centre_point_3d, 1.0d );


                double start_radius = start_point.getDiameter() * 0.5d * SCALE;
                double end_radius = end_point.getDiameter() * 0.5d * SCALE;

                // Half the segment length. Rings at local z = +half_height land on the start point
                // and rings at -half_height land on the end point, which is why start_radius is
                // paired with +half_height.
                double half_height = start_point_3d.distance( end_point_3d ) * 0.5d;

                // Each division emits one quadrilateral: start ring i, end ring i, end ring i + 1,
                // start ring i + 1. The last division wraps back to division 0 so the tube closes
                // around. No cap faces are made, so the ends stay open.
                for ( int i = 0; i < divisions; i++ ) {

                    points[next] = new Point3d( position[i][X] * start_radius, position[i][Y] * start_radius, half_height );

                    local_to_world.transform( points[next] );

                    next++;

                    points[next] = new Point3d( position[i][X] * end_radius, position[i][Y] * end_radius, -half_height );

                    local_to_world.transform( points[next] );

                    next++;

                    if ( i < ( divisions - 1 ) ) {

                        points[next] = new Point3d( position[i + 1][X] * end_radius, position[i + 1][Y] * end_radius, -half_height );

                        local_to_world.transform( points[next] );

                        next++;

                        points[next] = new Point3d( position[i + 1][X] * start_radius, position[i + 1][Y] * start_radius, half_height );

                        local_to_world.transform( points[next] );

                        next++;
                    }
                    else {

                        points[next] = new Point3d( position[0][X] * end_radius, position[0][Y] * end_radius, -half_height );

                        local_to_world.transform( points[next] );

                        next++;

                        points[next] = new Point3d( position[0][X] * start_radius, position[0][Y] * start_radius, half_height );

                        local_to_world.transform( points[next] );

                        next++;
                    }
                }
            }

            GeometryInfo geometry_info = new GeometryInfo( GeometryInfo.QUAD_ARRAY  );
            geometry_info.setCoordinates( points );

            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals( geometry_info );

            Stripifier stripifier = new Stripifier();
            stripifier.stripify( geometry_info );

            Shape3D shape = new Shape3D( geometry_info.getGeometryArray() );
            shape.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
            shape.setCapability( Shape3D.ALLOW_APPEARANCE_WRITE );
            shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ );
            shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE );

            PickTool.setCapabilities( shape, PickTool.INTERSECT_FULL );

            return shape;
        }
        catch ( Error ex ) {
            System.out.println( "MorphMLJava3DPanel Error=" + ex );
        }

        return null;

    }

    /**
     * renderFreePointsSolid method creates a Java3D Shape3D element
     * holding a sphere geometry for each point in FreePoints,
     * sized by the diameter of the point
     * @param free_points FreePoints rendered as Java3D shape
     * @param morphology Morphology associated with free points
     * @return Java3D shape referencing the sphere geometries
     */
    public static Shape3D renderFreePointsSolid( FreePoints free_points, Morphology morphology )
    {
        try {

            Object[] points = free_points.getPointId().toArray();

            Shape3D shape;
            shape = new Shape3D();

            shape.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
            shape.setCapability( Shape3D.ALLOW_APPEARANCE_WRITE );
            shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ );
            shape.setCapability( Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE );

            PickTool.setCapabilities( shape, PickTool.INTERSECT_FULL );

            for ( int i = 0; i < points.length; i++ ) {

                Point point = morphology.getPoint( points[i] );
                // The sphere radius is half the point's diameter. Every sphere's geometry is added
                // to the same shape, so they all share one appearance.
                Sphere sphere = new Sphere( (float) point.getDiameter() * 0.5f, Sphere.GEOMETRY_NOT_SHARED, null );
                GeometryArray geometry = (GeometryArray) sphere.getShape().getGeometry();
                Point3d coordinate = new Point3d();
                for ( int j = 0; j < geometry.getVertexCount(); j++ ) {
                    geometry.getCoordinate( j, coordinate );
                    coordinate.add( new Point3d( point.getX(), point.getY(), point.getZ() ) );
                    geometry.setCoordinate( j, coordinate );
                }
                shape.addGeometry( geometry );
            }

            return shape;

        }
        catch ( Error ex ) {
            System.out.println( "MorphMLJava3DPanel Error=" + ex );
        }

        return null;

    }


    /**
     * renderPointSolid method is a placeholder for rendering a single MorphML point
     * as a Java3D element
     *
     * @return null
     */
    public static Shape3D renderPointSolid(  )
    {

        return null;

    }


}
