package org.lorleren.namespace.impl.runtime;

import com.sun.xml.bind.JAXBObject;

import org.xml.sax.SAXException;

/**
 * Receives the events of marshalling, in the order the serialize methods call them.
 */
public interface XMLSerializer
{
    void startElement( String uri, String local ) throws SAXException;

    void endNamespaceDecls() throws SAXException;

    void endAttributes() throws SAXException;

    void endElement() throws SAXException;

    /** fieldName is the name of the property that the text comes from. */
    void text( String text, String fieldName ) throws SAXException;

    void childAsBody( JAXBObject o, String fieldName ) throws SAXException;

    void childAsAttributes( JAXBObject o, String fieldName ) throws SAXException;

    void childAsURIs( JAXBObject o, String fieldName ) throws SAXException;
}
