package org.lorleren.namespace;

/**
 * The base type of the data that a warp algorithm reads.
 */
public interface WarpDataStructure
{
}
