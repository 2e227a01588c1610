package uk.ac.ed.morphml_handler.warp;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import org.lorleren.namespace.Point;

import uk.ac.ed.morphml_handler.AffineWarpPoint;

/**
 * A transformation that moves points in place.
 */
public class WarpingTransformation {

	protected Matrix4d matrix;

	public WarpingTransformation(Matrix4d matrix) {
		this.matrix = matrix;
	}

	/**
	 * Moves the warp point through its setter, so its listeners hear of it.
	 */
	public void transform(AffineWarpPoint point) {
		Point3d new_point = new Point3d(point.getX(), point.getY(), point.getZ());
		matrix.transform(new_point);
		point.set(new_point.x, new_point.y, new_point.z);
	}

	public void transform(Point point) {
		Point3d new_point = new Point3d(point.getX(), point.getY(), point.getZ());
		matrix.transform(new_point);
		point.setX(new_point.x);
		point.setY(new_point.y);
		point.setZ(new_point.z);
	}
}
