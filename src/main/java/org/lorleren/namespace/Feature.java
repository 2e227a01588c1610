/*
 * Declares a named feature with properties and six shape lists, from polyhedra to manifolds, each
 * read through a getter with no matching setter.
 */
package org.lorleren.namespace;

/**
 * Java content class for the Feature type.
 */
public interface Feature
{
    String getName();

    void setName(String value);

    Properties getProperties();

    void setProperties(Properties value);

    java.util.List getPolyhedron();

    java.util.List getFreePoints();

    java.util.List getPolygon();

    java.util.List getPath();

    java.util.List getSphere();

    java.util.List getManifold();
}
