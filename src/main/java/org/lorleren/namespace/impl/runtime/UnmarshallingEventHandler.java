package org.lorleren.namespace.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Receives the SAX-style events for one object being unmarshalled. Elements and attributes each
 * arrive as an enter/leave pair, with text in between, following the order of the document.
 */
public interface UnmarshallingEventHandler
{
    /**
     * Get the Java object that this handler is working on.
     *
     * In case of REX, this handler will most likely be REX itself.
     * 
     * @return
     *      the Java object or REX if such an object is not ready yet. 
     */
    Object owner();
    void enterElement(String uri, String local, String qname, Attributes atts) throws SAXException;
    void leaveElement(String uri, String local, String qname) throws SAXException;

    /** 
     * This method is called when a text-only content is found.
     * This in turn could activate the specialized processing on REX.
     * The callee should decide if it can use this text to activate REX,
     * and if it can, do the equivalent of enterElement, text, leafElement
     * for REX.
     */
    void text(String value) throws SAXException;

    /** This method is called whenever a new attribute is found. */
    void enterAttribute(String uri, String local, String qname) throws SAXException;
    void leaveAttribute(String uri, String local, String qname) throws SAXException;

    /** This method is called when the child just has finished its processing. */
    void leaveChild(int nextState) throws SAXException;
}
