package org.lorleren.namespace;

/**
 * A closed surface made of polygons.
 */
public interface Polyhedron
{
    java.util.List getPolygons();
}
