package org.lorleren.namespace;

/**
 * An open line through points given by their ids.
 */
public interface Path
{
    String getName();

    void setName(String value);

    java.util.List getPointId();
}
