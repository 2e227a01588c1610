package uk.ac.ed.computational_geometry.algorithm.marching_cubes;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import uk.ac.ed.computational_geometry.algorithm.mesh_optimisation.Mesh;

/**
 * Polygonises surface cubes. Each cube is split into six tetrahedra around its diagonal from
 * corner 0 to corner 7; every cube is split alike, so neighbouring cubes meet on the same face
 * diagonals and the triangles of all surface cubes of a surface form a closed mesh. A boolean
 * field gives no crossing position, so vertices sit at edge midpoints.
 */
public class LorensenMarchingCubes {

	private static final int[][] TETRAHEDRA = {
		{ 0, 1, 3, 7 }, { 0, 1, 5, 7 }, { 0, 2, 3, 7 }, { 0, 2, 6, 7 }, { 0, 4, 5, 7 }, { 0, 4, 6, 7 } };

	/** The triangles of the cubes, three corners each, facing out of the inside of the field. */
	public static Mesh getMesh( List<Cube> cubes )
	{
		List<Point3d> points = new ArrayList<Point3d>();

		for ( Cube cube : cubes )
		{
			for ( int[] tetrahedron : TETRAHEDRA )
			{
				List<Point3d> ins = new ArrayList<Point3d>();
				List<Point3d> outs = new ArrayList<Point3d>();

				for ( int c : tetrahedron )
				{
					( cube.inside[c] ? ins : outs ).add( cube.corners[c] );
				}

				if ( ins.size() == 1 || ins.size() == 3 )
				{
					List<Point3d> one = ins.size() == 1 ? ins : outs;
					List<Point3d> three = ins.size() == 1 ? outs : ins;
					addTriangle( points, ins, outs, mid( one.get(0), three.get(0) ), mid( one.get(0), three.get(1) ), mid( one.get(0), three.get(2) ) );
				}
				else if ( ins.size() == 2 )
				{
					Point3d ac = mid( ins.get(0), outs.get(0) ), ad = mid( ins.get(0), outs.get(1) );
					Point3d bd = mid( ins.get(1), outs.get(1) ), bc = mid( ins.get(1), outs.get(0) );
					addTriangle( points, ins, outs, ac, ad, bd );
					addTriangle( points, ins, outs, ac, bd, bc );
				}
			}
		}

		return new Mesh( points );
	}

	private static Point3d mid( Point3d a, Point3d b )
	{
		return new Point3d( ( a.x + b.x ) * 0.5, ( a.y + b.y ) * 0.5, ( a.z + b.z ) * 0.5 );
	}

	/** Adds the triangle with its normal pointing from the inside corners to the outside ones. */
	private static void addTriangle( List<Point3d> points, List<Point3d> ins, List<Point3d> outs, Point3d p1, Point3d p2, Point3d p3 )
	{
		Vector3d out = new Vector3d();

		for ( Point3d p : outs ) out.add( p );
		out.scale( 1.0 / outs.size() );
		for ( Point3d p : ins ) out.scaleAdd( -1.0 / ins.size(), p, out );

		Vector3d e1 = new Vector3d(), e2 = new Vector3d(), normal = new Vector3d();
		e1.sub( p2, p1 );
		e2.sub( p3, p1 );
		normal.cross( e1, e2 );

		points.add( p1 );
		points.add( normal.dot( out ) >= 0 ? p2 : p3 );
		points.add( normal.dot( out ) >= 0 ? p3 : p2 );
	}
}
