/*
 * Declares a spine: parent, proximal and distal as BigInteger references, length and volume as
 * doubles, and its group and shape as free text.
 */
package org.lorleren.namespace;

/**
 * Java content class for the Spine type.
 */
public interface Spine
{
    double getLength();

    void setLength(double value);

    java.math.BigInteger getParent();

    void setParent(java.math.BigInteger value);

    java.math.BigInteger getDistal();

    void setDistal(java.math.BigInteger value);

    double getVolume();

    void setVolume(double value);

    java.math.BigInteger getProximal();

    void setProximal(java.math.BigInteger value);

    String getGroup();

    void setGroup(String value);

    String getShape();

    void setShape(String value);
}
