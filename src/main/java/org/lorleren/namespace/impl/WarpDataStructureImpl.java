/*
 * An empty content type: its serialize methods write nothing, and its unmarshaller reads no
 * content of its own. Each element start, element end and text event that the handler receives is
 * given straight back to the handler below it on the context's stack, so the parent carries on as
 * if this object had been read at once. Attribute events are not overridden, so the base class
 * reports them as unexpected.
 */
package org.lorleren.namespace.impl;

import com.sun.xml.bind.JAXBObject;

import org.lorleren.namespace.WarpDataStructure;
import org.lorleren.namespace.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import org.lorleren.namespace.impl.runtime.UnmarshallableObject;
import org.lorleren.namespace.impl.runtime.UnmarshallingContext;
import org.lorleren.namespace.impl.runtime.UnmarshallingEventHandler;
import org.lorleren.namespace.impl.runtime.XMLSerializable;
import org.lorleren.namespace.impl.runtime.XMLSerializer;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The base type of warp data. It has no content of its own: its handler gives every event back
 * to the handler that spawned it.
 */
public class WarpDataStructureImpl implements WarpDataStructure, JAXBObject, UnmarshallableObject, XMLSerializable
{

    public final static Class version = (org.lorleren.namespace.impl.JAXBVersion.class);

    /**
     * Each call returns a new handler bound to this instance, so the handler's owner() is this
     * object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new WarpDataStructureImpl.Unmarshaller(context);
    }

    /**
     * Writes nothing: the type has no elements, attributes or namespace URIs of its own.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            // "-" declares a single state with no list of values; state stays 0 because nothing
            // here changes it.
            super(context, "-");
        }

        public Object owner() {
            return WarpDataStructureImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // Pops this handler, which makes the context call leaveChild on the parent with the
            // memento pushed alongside this handler, and then gives the parent this same element
            // start.
            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            revertToParentFromLeaveElement(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            // Overriding handleText means white-space-only text is also passed to the parent,
            // rather than being accepted here.
            revertToParentFromText(value);
        }

    }

}
