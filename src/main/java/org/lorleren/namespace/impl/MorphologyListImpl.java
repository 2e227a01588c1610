/*
 * Reads a sequence of <morphology_data> elements into a list, one entry each, through a small
 * state machine driven by SAX events. State 0 waits for the next entry, state 1 is just inside
 * one, and state 2 waits for its end tag; a child handler for the entry's content runs between 1
 * and 2, and its result is appended to the list. Any other element or end tag in state 0 ends the
 * list and goes back to the parent handler.
 */
package org.lorleren.namespace.impl;

import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import org.lorleren.namespace.MorphologyList;
import org.lorleren.namespace.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import org.lorleren.namespace.impl.runtime.UnmarshallableObject;
import org.lorleren.namespace.impl.runtime.UnmarshallingContext;
import org.lorleren.namespace.impl.runtime.UnmarshallingEventHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A morphology list: a <morphology_data> element for each entry.
 */
public class MorphologyListImpl implements MorphologyList, JAXBObject, UnmarshallableObject {

    /**
     * Null until _getMorphologyData first runs; that method creates it, so callers always get a
     * list, empty when no entry was read.
     */
    protected ListImpl _MorphologyData;
    public final static Class version = (org.lorleren.namespace.impl.JAXBVersion.class);

    protected ListImpl _getMorphologyData() {
        if (_MorphologyData == null) {
            _MorphologyData = new ListImpl(new ArrayList());
        }
        return _MorphologyData;
    }

    public List getMorphologyData() {
        return _getMorphologyData();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new MorphologyListImpl.Unmarshaller(context);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "---");
        }

        public Object owner() {
            return MorphologyListImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // Names are compared by reference, so both the local name and the namespace
                    // URI passed in must be the interned strings for a match.
                    if (("morphology_data" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  1 :
                    // The first element inside the entry starts the child with this same event;
                    // the 2 is the state resumed after the child finishes, which is the only way
                    // state 2 is reached.
                    _getMorphologyData().add(((uk.ac.ed.morphml_handler.MorphologyData) spawnChildFromEnterElement((uk.ac.ed.morphml_handler.MorphologyData.class), 2, ___uri, ___local, ___qname, __atts)));
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    // An entry with no child elements still spawns a child here, on its own end
                    // tag, so it adds an entry too.
                    _getMorphologyData().add(((uk.ac.ed.morphml_handler.MorphologyData) spawnChildFromLeaveElement((uk.ac.ed.morphml_handler.MorphologyData.class), 2, ___uri, ___local, ___qname)));
                    return ;
                case  2 :
                    if (("morphology_data" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

    }

}
