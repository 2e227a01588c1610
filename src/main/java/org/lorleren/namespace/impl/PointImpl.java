/*
 * Holds a point's id, coordinates and diameter, filled by the shared text-field reader from five
 * child elements that may come in any order; a later element of the same name overwrites the
 * earlier value, and a missing one leaves the field null or 0.0.
 */
package org.lorleren.namespace.impl;

/**
 * A point: its id and coordinates, read from <id>, <x>, <y>, <z> and <diameter> in any order.
 */
public class PointImpl
    extends TextFieldsImpl
    implements org.lorleren.namespace.Point
{

    protected java.math.BigInteger _Id;
    protected double _X;
    protected double _Y;
    protected double _Z;
    protected double _Diameter;
    public final static Class version = (org.lorleren.namespace.impl.JAXBVersion.class);
    /**
     * Each name's index is its case in eatText: <diameter> is index 4, entered as state 9, and its
     * text reaches eatText as (9-1)/2 = 4.
     */
    private final static String[] ELEMENT_NAMES = { "id", "x", "y", "z", "diameter" };

    public java.math.BigInteger getId() {
        return _Id;
    }

    public void setId(java.math.BigInteger value) {
        _Id = value;
    }

    public double getX() {
        return _X;
    }

    public void setX(double value) {
        _X = value;
    }

    public double getY() {
        return _Y;
    }

    public void setY(double value) {
        _Y = value;
    }

    public double getZ() {
        return _Z;
    }

    public void setZ(double value) {
        _Z = value;
    }

    public double getDiameter() {
        return _Diameter;
    }

    public void setDiameter(double value) {
        _Diameter = value;
    }

    protected String[] getElementNames() {
        return ELEMENT_NAMES;
    }

    protected void eatText(int field, String value) {
        switch (field) {
            case  0 :
                // The id is collapsed and parsed as an arbitrary-size integer; the other four
                // fields are parsed as doubles.
                _Id = parseInteger(value);
                break;
            case  1 :
                _X = parseDouble(value);
                break;
            case  2 :
                _Y = parseDouble(value);
                break;
            case  3 :
                _Z = parseDouble(value);
                break;
            case  4 :
                _Diameter = parseDouble(value);
                break;
        }
    }

}
