/*
 * Holds a cell body as one of three shapes (a polygon, a polyhedron or a sphere) and converts it
 * between objects and XML in the lorleren namespace. serializeBody writes whichever single shape
 * is set inside its own wrapper element and lets the shape object write its own namespaces,
 * attributes and content. The inner Unmarshaller reads the other direction as a state machine
 * driven by enter, leave and text events. It recognises the wrapper, hands its first child element
 * to a new shape object and stores that object in the matching field, then returns control to its
 * parent handler once the wrapper closes. Raw validation uses a schema grammar that is built on
 * first use and kept in a static field.
 */
package org.lorleren.namespace.impl;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.lorleren.namespace.CellBody;
import org.lorleren.namespace.Polygon;
import org.lorleren.namespace.Polyhedron;
import org.lorleren.namespace.Sphere;
import org.lorleren.namespace.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import org.lorleren.namespace.impl.runtime.UnmarshallableObject;
import org.lorleren.namespace.impl.runtime.UnmarshallingContext;
import org.lorleren.namespace.impl.runtime.UnmarshallingEventHandler;
import org.lorleren.namespace.impl.runtime.ValidatableObject;
import org.lorleren.namespace.impl.runtime.XMLSerializable;
import org.lorleren.namespace.impl.runtime.XMLSerializer;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CellBodyImpl implements org.lorleren.namespace.CellBody, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * There is one field per shape. serializeBody writes output only when exactly one of the three
     * is non-null, and the unmarshaller fills the field whose wrapper element it reads.
     */
    protected Polyhedron _Polyhedron;
    protected Polygon _Polygon;
    protected Sphere _Sphere;
    public static final Class version = (org.lorleren.namespace.impl.JAXBVersion.class);
    /**
     * Built on the first createRawValidator call and reused by every later call, across all
     * instances.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return CellBody.class;
    }

    public org.lorleren.namespace.Polyhedron getPolyhedron() {
        return _Polyhedron;
    }

    public void setPolyhedron(org.lorleren.namespace.Polyhedron value) {
        _Polyhedron = value;
    }

    public org.lorleren.namespace.Polygon getPolygon() {
        return _Polygon;
    }

    public void setPolygon(org.lorleren.namespace.Polygon value) {
        _Polygon = value;
    }

    public org.lorleren.namespace.Sphere getSphere() {
        return _Sphere;
    }

    public void setSphere(org.lorleren.namespace.Sphere value) {
        _Sphere = value;
    }

    /**
     * Returns a new state machine bound to this instance, so the shapes it parses are stored in
     * this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new CellBodyImpl.Unmarshaller(context);
    }

    // Exactly one of the three shapes is written; any other combination writes nothing.
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The serializer calls run in phases: the child's namespace declarations, then its
        // attributes, then its body, and each phase is closed before the next begins. For example,
        // with only _Polygon set, this writes a polygon element that wraps the polygon's content.
        if (((_Sphere) == null)&&((_Polygon)!= null)&&((_Polyhedron) == null)) {
            context.startElement("http://www.lorleren.org/namespace", "polygon");
            context.childAsURIs(((JAXBObject) _Polygon), "Polygon");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Polygon), "Polygon");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Polygon), "Polygon");
            context.endElement();
        } else {
            if (((_Sphere) == null)&&((_Polygon)== null)&&((_Polyhedron)!= null)) {
                context.startElement("http://www.lorleren.org/namespace", "polyhedron");
                context.childAsURIs(((JAXBObject) _Polyhedron), "Polyhedron");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _Polyhedron), "Polyhedron");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Polyhedron), "Polyhedron");
                context.endElement();
            } else {
                // When no shape is set, or more than one is (for example both _Sphere and
                // _Polygon), every test fails and nothing is written, with no error raised.
                if (((_Sphere)!= null)&&((_Polygon)== null)&&((_Polyhedron) == null)) {
                    context.startElement("http://www.lorleren.org/namespace", "sphere");
                    context.childAsURIs(((JAXBObject) _Sphere), "Sphere");
                    context.endNamespaceDecls();
                    context.childAsAttributes(((JAXBObject) _Sphere), "Sphere");
                    context.endAttributes();
                    context.childAsBody(((JAXBObject) _Sphere), "Sphere");
                    context.endElement();
                }
            }
        }
    }

    /**
     * Empty because the cell body has no attributes of its own. The chosen shape's attributes are
     * written inside its element by serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Empty for the same reason: namespace declarations come only from the shape, inside
     * serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return CellBody.class;
    }

    /**
     * The grammar is built only once, but each call wraps it in a new regular-expression based
     * verifier declaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(("").intern());
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // State machine for unmarshalling; names from the parser are interned, so == comparison is used.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "--------");
        }

        /**
         * Lets a caller resume the machine at a given state instead of the start state set by the
         * public constructor.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            this.state = startState;
        }

        public Object owner() {
            return CellBodyImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // State 0 waits for a wrapper element. States 1, 4 and 6 wait for the first child of
            // sphere, polygon and polyhedron. States 2, 5 and 7 wait for that wrapper to close,
            // and 3 means the cell body is complete. Events that match no case go to the base
            // class.
            switch (state) {
                case  0 :
                    if (("polygon" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        // The wrapper's attributes are pushed here and popped when the same
                        // wrapper closes, which keeps the context's attribute stack balanced.
                        context.pushAttributes(__atts, false);
                        state = 4;
                        return ;
                    }
                    if (("polyhedron" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 6;
                        return ;
                    }
                    if (("sphere" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  2 :
                    break;
                case  3 :
                    // Once the cell body is complete, any further event belongs to the enclosing
                    // element, so the event and control go back to the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  4 :
                    if (("name" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        // This element is not consumed here. It is handed to a new PolygonImpl,
                        // which parses the polygon's content, and 5 is passed as the state to
                        // continue in, so the closing polygon tag is then matched in leaveElement.
                        _Polygon = ((PolygonImpl) spawnChildFromEnterElement((org.lorleren.namespace.impl.PolygonImpl.class), 5, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("pointId" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        _Polygon = ((PolygonImpl) spawnChildFromEnterElement((org.lorleren.namespace.impl.PolygonImpl.class), 5, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    break;
                case  5 :
                    break;
                case  6 :
                    if (("polygons" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        // Only a polygons child starts a polyhedron. The new PolyhedronImpl
                        // receives that element, and state 7 then waits for the closing polyhedron
                        // tag.
                        _Polyhedron = ((PolyhedronImpl) spawnChildFromEnterElement((org.lorleren.namespace.impl.PolyhedronImpl.class), 7, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    break;
                case  7 :
                    break;
                case  1 :
                    if (("name" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        // For example, with sphere wrapping center: state 0 moves to 1 on sphere,
                        // center creates a SphereImpl stored in _Sphere with resume state 2, and
                        // the closing sphere tag in state 2 moves to 3.
                        _Sphere = ((SphereImpl) spawnChildFromEnterElement((org.lorleren.namespace.impl.SphereImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("center" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        _Sphere = ((SphereImpl) spawnChildFromEnterElement((org.lorleren.namespace.impl.SphereImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    break;
                case  2 :
                    // Pops the attributes pushed when sphere was entered. State 3 then hands the
                    // next event back to the parent.
                    if (("sphere" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  4 :
                    break;
                case  5 :
                    if (("polygon" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  6 :
                    break;
                case  7 :
                    if (("polyhedron" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  1 :
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Attribute events are handed back to the parent only after the cell body is complete.
            // In every other state the base class handles them.
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                // Text in any state other than 3 matches no case and is dropped without error. A
                // RuntimeException raised while handing text to the parent is passed to
                // handleUnexpectedTextException.
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
