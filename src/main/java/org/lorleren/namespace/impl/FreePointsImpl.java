package org.lorleren.namespace.impl;

/**
 * Free points: a <pointId> for each point.
 */
public class FreePointsImpl
    extends PointIdListImpl
    implements org.lorleren.namespace.FreePoints
{
}
