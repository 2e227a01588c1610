/*
 * Holds a property's name and value, filled by the shared text-field reader from <name> and
 * <value> in either order.
 */
package org.lorleren.namespace.impl;

/**
 * A property: read from <name> and <value>.
 */
public class PropertyImpl
    extends TextFieldsImpl
    implements org.lorleren.namespace.Property
{

    protected String _Name;
    protected String _Value;
    public final static Class version = (org.lorleren.namespace.impl.JAXBVersion.class);
    /**
     * Index 0 is the name and 1 the value, matching the cases in eatText.
     */
    private final static String[] ELEMENT_NAMES = { "name", "value" };

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    public String getValue() {
        return _Value;
    }

    public void setValue(String value) {
        _Value = value;
    }

    protected String[] getElementNames() {
        return ELEMENT_NAMES;
    }

    /**
     * Both values are kept exactly as read, with no whitespace collapsing, since they are plain
     * strings.
     */
    protected void eatText(int field, String value) {
        switch (field) {
            case  0 :
                _Name = value;
                break;
            case  1 :
                _Value = value;
                break;
        }
    }

}
