package org.lorleren.namespace;

/**
 * Java content class for the Property type.
 */
public interface Property
{
    String getName();

    void setName(String value);

    String getValue();

    void setValue(String value);
}
