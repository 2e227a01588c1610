package org.lorleren.namespace;

/**
 * Pairs of local and world points, paired by index, for an affine warp.
 */
public interface AffineWarpDataStructure extends WarpDataStructure
{
    java.util.List getWorldPoints();

    java.util.List getLocalPoints();
}
