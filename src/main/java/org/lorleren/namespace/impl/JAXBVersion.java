package org.lorleren.namespace.impl;

/**
 * The version of the runtime that the generated classes are written for.
 */
public class JAXBVersion {
}
