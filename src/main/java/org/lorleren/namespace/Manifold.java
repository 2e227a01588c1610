package org.lorleren.namespace;

/**
 * A triangle mesh: each three point ids make a triangle.
 */
public interface Manifold
{
    String getName();

    void setName(String value);

    java.util.List getPointId();
}
