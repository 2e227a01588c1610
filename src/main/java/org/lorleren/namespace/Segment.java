/*
 * Declares a segment by its id and group, with parent, proximal and distal given as BigInteger
 * references rather than as objects.
 */
package org.lorleren.namespace;

/**
 * Java content class for the Segment type.
 */
public interface Segment
{
    java.math.BigInteger getParent();

    void setParent(java.math.BigInteger value);

    java.math.BigInteger getDistal();

    void setDistal(java.math.BigInteger value);

    java.math.BigInteger getProximal();

    void setProximal(java.math.BigInteger value);

    String getGroup();

    void setGroup(String value);

    java.math.BigInteger getId();

    void setId(java.math.BigInteger value);
}
