package org.lorleren.namespace.impl;

/**
 * A path: a <pointId> for each point along it.
 */
public class PathImpl
    extends PointIdListImpl
    implements org.lorleren.namespace.Path
{
}
