package org.lorleren.namespace;

/**
 * Java content class for the Properties type.
 */
public interface Properties
{
    java.util.List getProperty();
}
