package org.lorleren.namespace;

/**
 * A closed outline through points given by their ids.
 */
public interface Polygon
{
    String getName();

    void setName(String value);

    java.util.List getPointId();
}
