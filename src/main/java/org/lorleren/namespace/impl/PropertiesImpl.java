package org.lorleren.namespace.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.lorleren.namespace.Properties;
import org.lorleren.namespace.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import org.lorleren.namespace.impl.runtime.UnmarshallableObject;
import org.lorleren.namespace.impl.runtime.UnmarshallingContext;
import org.lorleren.namespace.impl.runtime.UnmarshallingEventHandler;
import org.lorleren.namespace.impl.runtime.ValidatableObject;
import org.lorleren.namespace.impl.runtime.XMLSerializable;
import org.lorleren.namespace.impl.runtime.XMLSerializer;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PropertiesImpl implements Properties, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Backing list for getProperty and the unmarshaller; null means no entries.
     */
    protected ListImpl _Property;
    public final static java.lang.Class version = (org.lorleren.namespace.impl.JAXBVersion.class);
    /**
     * Shared by all instances and filled on the first createRawValidator call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (Properties.class);
    }

    /**
     * Creates the list on first use, so getters and the unmarshaller share one instance from then
     * on.
     */
    protected ListImpl _getProperty() {
        if (_Property == null) {
            _Property = new ListImpl(new ArrayList());
        }
        return _Property;
    }

    /**
     * Returns the backing list itself, so entries a caller adds or removes here are the ones
     * serializeBody writes out.
     */
    public List getProperty() {
        return _getProperty();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new org.lorleren.namespace.impl.PropertiesImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Writes nothing when the list is null or empty; for two entries it writes two consecutive
        // "property" elements.
        int idx_1 = 0;
        int len_1;
        if (_Property == null) {
            len_1 = 0;
        } else {
            len_1 = _Property.size();
        }
        // For each entry the serializer is driven in a fixed order: start the element, let the
        // child declare namespace URIs, close namespace declarations, write the child's
        // attributes, close attributes, then write the child's body and end the element.
        while (idx_1!= len_1) {
            context.startElement("http://www.lorleren.org/namespace", "property");
            context.childAsURIs(((JAXBObject) _Property.get(idx_1)), "Property");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Property.get(idx_1)), "Property");
            context.endAttributes();
            // The index is advanced only on this last use, so all three child calls above see the
            // same entry.
            context.childAsBody(((JAXBObject) _Property.get(idx_1++)), "Property");
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int len_2;
        if (_Property == null) {
            len_2 = 0;
        } else {
            len_2 = _Property.size();
        }
        for (int idx_3 = 0; idx_3 != len_2; idx_3 ++) {
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int len_3;
        if (_Property == null) {
            len_3 = 0;
        } else {
            len_3 = _Property.size();
        }
        for (int idx_4 = 0; idx_4 != len_3; idx_4 ++) {
        }
    }

    public Class getPrimaryInterface() {
        return (Properties.class);
    }

    /**
     * The schema fragment is deserialized only while the static field is still null and then
     * reused, but each call wraps it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States are 0 before any "property" element, 1 just after a "property" start tag, 2 after its
     * PropertyImpl child has been spawned, and 3 between or after elements. For example, two
     * "property" elements followed by another element go 0, 1, 2, 3, 1, 2, 3, after which control
     * goes back to the parent and the list holds two entries.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a handler start in a given state instead of the state set by the other constructor.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return PropertiesImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // In state 0 a "property" start tag is consumed here; anything else moves to state 3
            // and is re-dispatched, which treats the list as empty or finished.
            outer : while (true) {
                switch (state) {
                    case  0 :
                        if (("property" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue outer;
                    // Every event in state 1 is handed to a new PropertyImpl child, with 2 as the
                    // state this handler takes next; the "value" and "name" branches do the same
                    // as the fallback below.
                    case  1 :
                        if (("value" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getProperty().add(((PropertyImpl) spawnChildFromEnterElement((org.lorleren.namespace.impl.PropertyImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("name" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getProperty().add(((PropertyImpl) spawnChildFromEnterElement((org.lorleren.namespace.impl.PropertyImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        _getProperty().add(((PropertyImpl) spawnChildFromEnterElement((org.lorleren.namespace.impl.PropertyImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                        return ;
                    // Another "property" start tag begins the next entry; any other element ends
                    // this content and hands the event back to the parent handler.
                    case  3 :
                        if (("property" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break;
            }
            // Reached only for a state not handled above, which the base class then deals with.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer : while (true) {
                switch (state) {
                    case  1 :
                        _getProperty().add(((PropertyImpl) spawnChildFromLeaveElement((org.lorleren.namespace.impl.PropertyImpl.class), 2, ___uri, ___local, ___qname)));
                        return ;
                    // The matching "property" end tag pops the attributes pushed on entry and
                    // moves to state 3; any other end tag falls through to the base class.
                    case  2 :
                        if (("property" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    // An end tag before any "property" element means the list is empty, so the
                    // event is re-dispatched as state 3 and returned to the parent.
                    case  0 :
                        state = 3;
                        continue outer;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer : while (true) {
                switch (state) {
                    case  1 :
                        _getProperty().add(((PropertyImpl) spawnChildFromEnterAttribute((org.lorleren.namespace.impl.PropertyImpl.class), 2, ___uri, ___local, ___qname)));
                        return ;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        state = 3;
                        continue outer;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer : while (true) {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  1 :
                        _getProperty().add(((PropertyImpl) spawnChildFromLeaveAttribute((org.lorleren.namespace.impl.PropertyImpl.class), 2, ___uri, ___local, ___qname)));
                        return ;
                    case  0 :
                        state = 3;
                        continue outer;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            // A RuntimeException thrown while handling text, in this handler or in a child it
            // spawns, is passed to handleUnexpectedTextException together with the text.
            try {
                while (true) {
                    switch (state) {
                        case  1 :
                            _getProperty().add(((PropertyImpl) spawnChildFromText((org.lorleren.namespace.impl.PropertyImpl.class), 2, value)));
                            return ;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        case  0 :
                            state = 3;
                            continue;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
