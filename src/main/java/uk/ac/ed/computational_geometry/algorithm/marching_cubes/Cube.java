package uk.ac.ed.computational_geometry.algorithm.marching_cubes;

import javax.vecmath.Point3d;

/**
 * One cell of the marching cubes grid. Corner c sits at offset (c & 1, (c >> 1) & 1, (c >> 2) & 1)
 * cube sizes from the cube's lowest corner.
 */
public class Cube {

	final int i, j, k;
	final Point3d[] corners;
	final boolean[] inside;

	Cube( int i, int j, int k, Point3d[] corners, boolean[] inside )
	{
		this.i = i;
		this.j = j;
		this.k = k;
		this.corners = corners;
		this.inside = inside;
	}

	/** True if the surface passes through the cube: some corners are inside the field and some are not. */
	public boolean isOnSurface()
	{
		for ( int c = 1; c < 8; c++ )
		{
			if ( inside[c] != inside[0] ) return true;
		}

		return false;
	}
}
