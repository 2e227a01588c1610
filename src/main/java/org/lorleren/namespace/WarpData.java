package org.lorleren.namespace;

/**
 * Java content class for the WarpData type.
 */
public interface WarpData extends WarpDataStructure, javax.xml.bind.Element
{
}
