/*
 * Holds a sphere's name and the numeric id of its center, filled by the shared text-field reader
 * from <name> and <center> in either order.
 */
package org.lorleren.namespace.impl;

/**
 * A sphere: read from <name> and <center>, the id of its center point.
 */
public class SphereImpl
    extends TextFieldsImpl
    implements org.lorleren.namespace.Sphere
{

    protected String _Name;
    protected java.math.BigInteger _Center;
    public final static Class version = (org.lorleren.namespace.impl.JAXBVersion.class);
    /**
     * These indexes match the eatText cases: 0 for the name, 1 for the center.
     */
    private final static String[] ELEMENT_NAMES = { "name", "center" };

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    public java.math.BigInteger getCenter() {
        return _Center;
    }

    public void setCenter(java.math.BigInteger value) {
        _Center = value;
    }

    protected String[] getElementNames() {
        return ELEMENT_NAMES;
    }

    protected void eatText(int field, String value) {
        switch (field) {
            case  0 :
                _Name = value;
                break;
            case  1 :
                // The center is collapsed and parsed as a BigInteger; the name stays as read.
                _Center = parseInteger(value);
                break;
        }
    }

}
