/*
 * Holds one affine warp point's three coordinates, filled by the shared text-field reader, which
 * matches each child element against the names listed here and passes its text to eatText by
 * index.
 */
package org.lorleren.namespace.impl;

/**
 * A point of affine warp data: read from <x>, <y> and <z> in any order.
 */
public class AffineWarpPointImpl
    extends TextFieldsImpl
    implements org.lorleren.namespace.AffineWarpPoint
{

    protected double _X;
    protected double _Y;
    protected double _Z;
    public final static Class version = (org.lorleren.namespace.impl.JAXBVersion.class);
    /**
     * Order matters: the index of each name is its case number in eatText.
     */
    private final static String[] ELEMENT_NAMES = { "x", "y", "z" };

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

    protected String[] getElementNames() {
        return ELEMENT_NAMES;
    }

    /**
     * Each coordinate has its whitespace collapsed and is parsed as a double; a missing element
     * leaves it at 0.0.
     */
    protected void eatText(int field, String value) {
        switch (field) {
            case  0 :
                _X = parseDouble(value);
                break;
            case  1 :
                _Y = parseDouble(value);
                break;
            case  2 :
                _Z = parseDouble(value);
                break;
        }
    }

}
