package uk.ac.ed.computational_geometry.algorithm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

/**
 * Delaunay triangulation (Bowyer-Watson) of points seen as a terrain: each point is projected
 * onto the (x, y) plane and z is ignored. Outside the convex hull, each hull edge carries a ghost
 * triangle whose third corner is a vertex at infinity; its circumcircle is the open half-plane
 * beyond the edge plus the open edge itself.
 */
public class DelaunayTriangulation {

	/** A triangle given by three indices into the triangulated point list, counter-clockwise in (x, y). */
	public static class Triangle
	{
		public int p1, p2, p3;

		Triangle( int p1, int p2, int p3 )
		{
			this.p1 = p1;
			this.p2 = p2;
			this.p3 = p3;
		}
	}

	/**
	 * Triangulates the points in (x, y). A point with the same (x, y) as an earlier one is
	 * skipped, so no triangle uses its index. Fewer than three non-collinear points give no triangles.
	 */
	public static Triangle[] triangulateTerrain( List<Point3d> points )
	{
		int n = points.size();
		int ghost = n;
		int first = 0, second = -1, third = -1;

		for ( int i = 1; i < n && third < 0; i++ )
		{
			if ( second < 0 && ( points.get(i).x != points.get(0).x || points.get(i).y != points.get(0).y ) ) second = i;
			else if ( second >= 0 && orient( points, 0, second, i ) != 0 ) third = i;
		}

		if ( third < 0 ) return new Triangle[0];

		if ( orient( points, first, second, third ) < 0 )
		{
			int swap = second;
			second = third;
			third = swap;
		}

		List<Triangle> triangles = new ArrayList<Triangle>();
		triangles.add( new Triangle( first, second, third ) );
		triangles.add( new Triangle( second, first, ghost ) );
		triangles.add( new Triangle( third, second, ghost ) );
		triangles.add( new Triangle( first, third, ghost ) );

		HashSet<Point2d> seen = new HashSet<Point2d>();

		for ( int i = 0; i < n; i++ )
		{
			if ( !seen.add( new Point2d( points.get(i).x, points.get(i).y ) ) || i == first || i == second || i == third ) continue;

			// remove the triangles whose circumcircle holds the point, keeping their directed edges
			List<int[]> edges = new ArrayList<int[]>();

			for ( int t = triangles.size() - 1; t >= 0; t-- )
			{
				Triangle tr = triangles.get(t);

				if ( tr.p3 == ghost ? inHalfPlane( points, tr.p1, tr.p2, i ) : inCircle( points, tr, i ) )
				{
					edges.add( new int[] { tr.p1, tr.p2 } );
					edges.add( new int[] { tr.p2, tr.p3 } );
					edges.add( new int[] { tr.p3, tr.p1 } );
					triangles.remove(t);
				}
			}

			// the cavity's boundary edges are those whose reverse is not there; join them to the point
			for ( int[] edge : edges )
			{
				boolean shared = false;

				for ( int[] other : edges )
				{
					if ( other[0] == edge[1] && other[1] == edge[0] ) shared = true;
				}

				if ( shared ) continue;

				if ( edge[0] == ghost ) triangles.add( new Triangle( edge[1], i, ghost ) );
				else if ( edge[1] == ghost ) triangles.add( new Triangle( i, edge[0], ghost ) );
				else triangles.add( new Triangle( edge[0], edge[1], i ) );
			}
		}

		List<Triangle> result = new ArrayList<Triangle>();

		for ( Triangle tr : triangles )
		{
			if ( tr.p3 != ghost ) result.add( tr );
		}

		return result.toArray( new Triangle[0] );
	}

	/** Twice the signed area of (a, b, c): positive if counter-clockwise. */
	private static double orient( List<Point3d> points, int a, int b, int c )
	{
		Point3d pa = points.get(a), pb = points.get(b), pc = points.get(c);

		return ( pb.x - pa.x ) * ( pc.y - pa.y ) - ( pc.x - pa.x ) * ( pb.y - pa.y );
	}

	/** True if p is strictly left of a to b, or strictly between a and b on that line. */
	private static boolean inHalfPlane( List<Point3d> points, int a, int b, int p )
	{
		double side = orient( points, a, b, p );
		Point3d pa = points.get(a), pb = points.get(b), pp = points.get(p);

		return side > 0 || ( side == 0
			&& ( pp.x - pa.x ) * ( pb.x - pa.x ) + ( pp.y - pa.y ) * ( pb.y - pa.y ) > 0
			&& ( pp.x - pb.x ) * ( pa.x - pb.x ) + ( pp.y - pb.y ) * ( pa.y - pb.y ) > 0 );
	}

	/**
	 * True if p lies inside the circumcircle of the counter-clockwise triangle tr by more than
	 * rounding, so that points on one circle do not remove each other's triangles.
	 */
	private static boolean inCircle( List<Point3d> points, Triangle tr, int p )
	{
		Point3d pp = points.get(p);
		double ax = points.get(tr.p1).x - pp.x, ay = points.get(tr.p1).y - pp.y;
		double bx = points.get(tr.p2).x - pp.x, by = points.get(tr.p2).y - pp.y;
		double cx = points.get(tr.p3).x - pp.x, cy = points.get(tr.p3).y - pp.y;

		double a2 = ax * ax + ay * ay, b2 = bx * bx + by * by, c2 = cx * cx + cy * cy;

		return a2 * ( bx * cy - cx * by ) - b2 * ( ax * cy - cx * ay ) + c2 * ( ax * by - bx * ay )
			> 1e-12 * ( a2 + b2 + c2 ) * ( a2 + b2 + c2 );
	}
}
