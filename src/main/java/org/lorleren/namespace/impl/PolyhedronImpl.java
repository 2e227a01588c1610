/*
 * Reads a sequence of <polygons> elements, each becoming one PolygonImpl in the face list, in
 * document order. State 0 waits for the next face, state 1 is just inside a <polygons> element,
 * and state 2 waits for its end tag after the PolygonImpl handler has read the name and point ids
 * inside. Any other element or end tag in state 0 ends the polyhedron and returns control to the
 * parent.
 */
package org.lorleren.namespace.impl;

import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import org.lorleren.namespace.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import org.lorleren.namespace.impl.runtime.UnmarshallableObject;
import org.lorleren.namespace.impl.runtime.UnmarshallingContext;
import org.lorleren.namespace.impl.runtime.UnmarshallingEventHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A polyhedron: a <polygons> element for each of its faces, each holding a polygon's content.
 */
public class PolyhedronImpl
    implements org.lorleren.namespace.Polyhedron, JAXBObject, UnmarshallableObject
{

    /**
     * Null until _getPolygons first runs; the getter always returns a list, empty if no face was
     * read.
     */
    protected ListImpl _Polygons;
    public final static Class version = (org.lorleren.namespace.impl.JAXBVersion.class);

    protected ListImpl _getPolygons() {
        if (_Polygons == null) {
            _Polygons = new ListImpl(new ArrayList());
        }
        return _Polygons;
    }

    public List getPolygons() {
        return _getPolygons();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new PolyhedronImpl.Unmarshaller(context);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "---");
        }

        public Object owner() {
            return PolyhedronImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    if (("polygons" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  1 :
                    // The first child element, <name> or <pointId>, starts the PolygonImpl handler
                    // with this same event; 2 is the state to resume in when that handler is done.
                    _getPolygons().add(((PolygonImpl) spawnChildFromEnterElement((org.lorleren.namespace.impl.PolygonImpl.class), 2, ___uri, ___local, ___qname, __atts)));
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
                    // An empty <polygons/> still spawns a polygon on its end tag; that polygon has
                    // no name and no point ids.
                    _getPolygons().add(((PolygonImpl) spawnChildFromLeaveElement((org.lorleren.namespace.impl.PolygonImpl.class), 2, ___uri, ___local, ___qname)));
                    return ;
                case  2 :
                    // Only the matching end tag closes the face; anything else goes to the base
                    // handler.
                    if (("polygons" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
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
