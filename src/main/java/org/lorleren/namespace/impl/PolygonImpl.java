package org.lorleren.namespace.impl;

/**
 * A polygon: a <pointId> for each corner, in order.
 */
public class PolygonImpl
    extends PointIdListImpl
    implements org.lorleren.namespace.Polygon
{
}
