package org.lorleren.namespace;

/**
 * A sphere around the point whose id is the center.
 */
public interface Sphere
{
    String getName();

    void setName(String value);

    java.math.BigInteger getCenter();

    void setCenter(java.math.BigInteger value);
}
