package org.lorleren.namespace;

/**
 * A point of a morphology, referred to by its id from segments and shapes.
 */
public interface Point
{
    java.math.BigInteger getId();

    void setId(java.math.BigInteger value);

    double getX();

    void setX(double value);

    double getY();

    void setY(double value);

    double getZ();

    void setZ(double value);

    double getDiameter();

    void setDiameter(double value);
}
