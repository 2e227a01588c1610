package uk.ac.ed.computational_geometry.algorithm.mesh_optimisation;

import java.util.List;

import javax.vecmath.Point3d;

/** A triangle mesh kept as a flat list of corners, three per triangle. */
public class Mesh {

	private final List<Point3d> points;

	public Mesh( List<Point3d> points )
	{
		this.points = points;
	}

	public List<Point3d> getPoints()
	{
		return points;
	}
}
