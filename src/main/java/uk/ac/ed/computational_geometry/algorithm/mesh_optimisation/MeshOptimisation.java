package uk.ac.ed.computational_geometry.algorithm.mesh_optimisation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.vecmath.Point3d;

/** Smoothing of triangle meshes. */
public class MeshOptimisation {

	private static final int PASSES = 4;

	/**
	 * Smooths the mesh in place. Corners at the same coordinates are one vertex; each pass moves
	 * every vertex towards the mean of its neighbours (factor 0.5), then back out (factor -0.53),
	 * which smooths the staircase of a marching cubes mesh without shrinking it. The triangle
	 * layout of the mesh is kept.
	 */
	public static void optimizeMeshBezgin( Mesh mesh )
	{
		List<Point3d> points = mesh.getPoints();
		HashMap<Point3d, Integer> vertex_ids = new HashMap<Point3d, Integer>();
		List<Point3d> vertices = new ArrayList<Point3d>();
		int[] corner_vertex = new int[points.size()];

		for ( int n = 0; n < points.size(); n++ )
		{
			Integer id = vertex_ids.get( points.get(n) );

			if ( id == null )
			{
				id = Integer.valueOf( vertices.size() );
				vertex_ids.put( new Point3d( points.get(n) ), id );
				vertices.add( new Point3d( points.get(n) ) );
			}

			corner_vertex[n] = id.intValue();
		}

		List<HashSet<Integer>> neighbours = new ArrayList<HashSet<Integer>>();

		for ( int v = 0; v < vertices.size(); v++ ) neighbours.add( new HashSet<Integer>() );

		for ( int n = 0; n + 2 < points.size(); n += 3 )
		{
			for ( int c = 0; c < 3; c++ )
			{
				neighbours.get( corner_vertex[n + c] ).add( corner_vertex[n + ( c + 1 ) % 3] );
				neighbours.get( corner_vertex[n + ( c + 1 ) % 3] ).add( corner_vertex[n + c] );
			}
		}

		for ( int pass = 0; pass < 2 * PASSES; pass++ )
		{
			double factor = pass % 2 == 0 ? 0.5 : -0.53;
			List<Point3d> moved = new ArrayList<Point3d>();

			for ( int v = 0; v < vertices.size(); v++ )
			{
				Point3d mean = new Point3d();

				for ( Integer w : neighbours.get(v) ) mean.add( vertices.get( w.intValue() ) );

				mean.scale( 1.0 / neighbours.get(v).size() );

				Point3d p = new Point3d( vertices.get(v) );
				p.interpolate( mean, factor );
				moved.add( p );
			}

			vertices = moved;
		}

		for ( int n = 0; n < points.size(); n++ )
		{
			points.get(n).set( vertices.get( corner_vertex[n] ) );
		}
	}
}
