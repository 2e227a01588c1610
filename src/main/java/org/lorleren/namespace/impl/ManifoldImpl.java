package org.lorleren.namespace.impl;

/**
 * A manifold: a <pointId> for each triangle corner, three to a triangle.
 */
public class ManifoldImpl
    extends PointIdListImpl
    implements org.lorleren.namespace.Manifold
{
}
