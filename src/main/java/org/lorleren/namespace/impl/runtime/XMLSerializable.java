package org.lorleren.namespace.impl.runtime;

import com.sun.xml.bind.JAXBObject;

import org.xml.sax.SAXException;

/**
 * JAXBObject with additional smartness expected by the runtime.
 * 
 */
public interface XMLSerializable extends JAXBObject {
	/**
	 * Writes body.
	 */
	public void serializeBody(XMLSerializer output) throws SAXException;

	/**
	 * Serializes attributes.
	 * 
	 * This method only writes attribute names and values. It's just like a
	 * body, but only serialize attributes.
	 */
	public void serializeAttributes(XMLSerializer output) throws SAXException;

	/**
	 * Serializes the namespace declarations that must be on the parent of
	 * this model group's dom element.
         * They are written before we determined the prefix of it and hence
         * that's why they are separated to its own method.
	 */
	public void serializeURIs(XMLSerializer output) throws SAXException;
}
