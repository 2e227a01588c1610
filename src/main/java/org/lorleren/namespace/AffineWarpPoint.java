package org.lorleren.namespace;

/**
 * A point of affine warp data.
 */
public interface AffineWarpPoint
{
    double getX();

    void setX(double value);

    double getY();

    void setY(double value);

    double getZ();

    void setZ(double value);
}
