package org.lorleren.namespace;

/**
 * Java content class for the AffineWarpData type.
 */
public interface AffineWarpData extends AffineWarpDataStructure, javax.xml.bind.Element
{
}
