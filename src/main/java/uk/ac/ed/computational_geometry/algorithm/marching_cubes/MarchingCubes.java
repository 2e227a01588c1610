package uk.ac.ed.computational_geometry.algorithm.marching_cubes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A grid of cubes over a boolean scalar field. The grid is anchored at the first point given to
 * getCube, so that point (and its z layer) lies exactly on grid corners.
 */
public class MarchingCubes {

	/** A field telling whether a point is inside the surface. */
	public interface ScalarField
	{
		boolean inside( Point3d point );
	}

	private final Vector3d cube_size;
	private final ScalarField field;
	private Point3d origin;
	private final HashMap<List<Integer>, Cube> cubes = new HashMap<List<Integer>, Cube>();
	private final HashMap<List<Integer>, Boolean> corner_values = new HashMap<List<Integer>, Boolean>();

	private MarchingCubes( Vector3d cube_size, ScalarField field )
	{
		this.cube_size = cube_size;
		this.field = field;
	}

	public static MarchingCubes getEngine( Vector3d cube_size, ScalarField field )
	{
		return new MarchingCubes( cube_size, field );
	}

	/** The cube holding the point. */
	public Cube getCube( Point3d point )
	{
		if ( origin == null ) origin = new Point3d( point );

		return getCube( (int)Math.floor( ( point.x - origin.x ) / cube_size.x ),
			(int)Math.floor( ( point.y - origin.y ) / cube_size.y ),
			(int)Math.floor( ( point.z - origin.z ) / cube_size.z ) );
	}

	private Cube getCube( int i, int j, int k )
	{
		List<Integer> key = Arrays.asList( i, j, k );
		Cube cube = cubes.get( key );

		if ( cube == null )
		{
			Point3d[] corners = new Point3d[8];
			boolean[] inside = new boolean[8];

			for ( int c = 0; c < 8; c++ )
			{
				int ci = i + ( c & 1 ), cj = j + ( ( c >> 1 ) & 1 ), ck = k + ( ( c >> 2 ) & 1 );
				corners[c] = new Point3d( origin.x + ci * cube_size.x, origin.y + cj * cube_size.y, origin.z + ck * cube_size.z );

				List<Integer> corner_key = Arrays.asList( ci, cj, ck );
				Boolean value = corner_values.get( corner_key );

				if ( value == null )
				{
					value = Boolean.valueOf( field.inside( corners[c] ) );
					corner_values.put( corner_key, value );
				}

				inside[c] = value.booleanValue();
			}

			cube = new Cube( i, j, k, corners, inside );
			cubes.put( key, cube );
		}

		return cube;
	}

	/**
	 * All surface cubes reachable from the seeds through faces of surface cubes, that is the cubes
	 * of every surface part touching a seed. Seeds not on the surface are skipped.
	 */
	public List<Cube> getSurfaceCubes( List<Cube> seeds )
	{
		List<Cube> surface = new ArrayList<Cube>();
		HashSet<Cube> visited = new HashSet<Cube>();
		LinkedList<Cube> queue = new LinkedList<Cube>();

		for ( Cube seed : seeds )
		{
			if ( seed.isOnSurface() && visited.add( seed ) ) queue.add( seed );
		}

		while ( !queue.isEmpty() )
		{
			Cube cube = queue.removeFirst();
			surface.add( cube );

			for ( int d = 0; d < 6; d++ )
			{
				int step = ( d & 1 ) == 0 ? -1 : 1;
				Cube next = getCube( cube.i + ( d / 2 == 0 ? step : 0 ), cube.j + ( d / 2 == 1 ? step : 0 ), cube.k + ( d / 2 == 2 ? step : 0 ) );

				if ( next.isOnSurface() && visited.add( next ) ) queue.add( next );
			}
		}

		return surface;
	}
}
