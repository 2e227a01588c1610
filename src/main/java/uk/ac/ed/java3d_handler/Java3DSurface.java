package uk.ac.ed.java3d_handler;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import javax.media.j3d.Shape3D;
import javax.vecmath.Point3d;

/**
 * Builds surfaces from grids of points, where each row is one outline and neighbouring rows are
 * joined by triangles.
 */
public class Java3DSurface {

    /**
     * Returns a new grid of the same size in which each point is the mean of itself and its
     * neighbours before and after it in its row and at the same place in the rows either side.
     * A null grid gives null.
     */
    public static Point3d[][] surfaceSmoother(Point3d[][] surface) {
        if (surface == null) {
            return null;
        }
        Point3d[][] smooth_surface = new Point3d[surface.length][];
        for (int i = 0; i < surface.length; i++) {
            smooth_surface[i] = new Point3d[surface[i].length];
            for (int j = 0; j < surface[i].length; j++) {
                Point3d sum = new Point3d(surface[i][j]);
                int count = 1;
                if (j > 0) {
                    sum.add(surface[i][j - 1]);
                    count++;
                }
                if (j < surface[i].length - 1) {
                    sum.add(surface[i][j + 1]);
                    count++;
                }
                if (i > 0 && j < surface[i - 1].length) {
                    sum.add(surface[i - 1][j]);
                    count++;
                }
                if (i < surface.length - 1 && j < surface[i + 1].length) {
                    sum.add(surface[i + 1][j]);
                    count++;
                }
                sum.scale(1.0d / count);
                smooth_surface[i][j] = sum;
            }
        }
        return smooth_surface;
    }

    /**
     * Returns a shape of triangles with normals joining each row to the next, two triangles for
     * each pair of neighbouring points. Only as many points per row as the shortest row has are
     * used. Returns null for a null grid, fewer than two rows, rows of fewer than two points, or
     * when Java3D fails to build the geometry.
     */
    public static Shape3D renderSurface(Point3d[][] surface) {
        if (surface == null || surface.length < 2) {
            return null;
        }
        int columns = Integer.MAX_VALUE;
        for (int i = 0; i < surface.length; i++) {
            columns = Math.min(columns, surface[i].length);
        }
        if (columns < 2) {
            return null;
        }
        try {
            Point3d[] points = new Point3d[6 * (surface.length - 1) * (columns - 1)];
            int next = 0;
            for (int i = 0; i < surface.length - 1; i++) {
                for (int j = 0; j < columns - 1; j++) {
                    points[next++] = surface[i][j];
                    points[next++] = surface[i][j + 1];
                    points[next++] = surface[i + 1][j + 1];
                    points[next++] = surface[i][j];
                    points[next++] = surface[i + 1][j + 1];
                    points[next++] = surface[i + 1][j];
                }
            }
            GeometryInfo geometry_info = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
            geometry_info.setCoordinates(points);
            new NormalGenerator().generateNormals(geometry_info);
            return new Shape3D(geometry_info.getGeometryArray());
        }
        catch (Error ex) {
            System.out.println("Java3DSurface Error: " + ex);
            ex.printStackTrace();
        }
        return null;
    }
}
