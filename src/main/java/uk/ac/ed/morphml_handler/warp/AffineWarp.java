package uk.ac.ed.morphml_handler.warp;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import org.lorleren.namespace.WarpDataStructure;

import uk.ac.ed.morphml_handler.AffineWarpDataStructure;
import uk.ac.ed.morphml_handler.AffineWarpPoint;
import uk.ac.ed.morphml_handler.warp.exception.WarpingException;

/**
 * The affine warp: the transformation that sends each of four local points onto its paired world
 * point.
 */
public class AffineWarp {

	public WarpingTransformation warp(WarpDataStructure warp_data) throws WarpingException {
		if (!(warp_data instanceof AffineWarpDataStructure)) {
			throw new WarpingException("No affine warp data");
		}
		AffineWarpDataStructure.Pair[] pairs = ((AffineWarpDataStructure) warp_data).getPointPairs();
		if (pairs.length != 4) {
			throw new WarpingException("An affine warp needs four point pairs, not " + pairs.length);
		}
		// Each column holds a point in homogeneous coordinates, so world = matrix * local.
		Matrix4d local = new Matrix4d();
		Matrix4d world = new Matrix4d();
		double size = 0;
		Point3d first_point = toPoint3d(pairs[0].getLocalPoint());
		for (int i = 0; i < 4; i++) {
			Point3d local_point = toPoint3d(pairs[i].getLocalPoint());
			Point3d world_point = toPoint3d(pairs[i].getWorldPoint());
			local.setColumn(i, local_point.x, local_point.y, local_point.z, 1.0);
			world.setColumn(i, world_point.x, world_point.y, world_point.z, 1.0);
			size = Math.max(size, local_point.distance(first_point));
		}
		// The determinant is six times the volume of the tetrahedron of the local points.
		if (Math.abs(local.determinant()) <= 1e-9 * size * size * size) {
			throw new WarpingException("The four local points lie in one plane");
		}
		local.invert();
		world.mul(local);
		return new WarpingTransformation(world);
	}

	private static Point3d toPoint3d(AffineWarpPoint point) {
		return new Point3d(point.getX(), point.getY(), point.getZ());
	}
}
