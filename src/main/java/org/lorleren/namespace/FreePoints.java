package org.lorleren.namespace;

/**
 * Points given by their ids, with no shape joining them.
 */
public interface FreePoints
{
    String getName();

    void setName(String value);

    java.util.List getPointId();
}
