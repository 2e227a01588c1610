/*
 * Maps an affine warp structure to and from XML. It holds two lazily created lists of points,
 * world points and local points, on top of the content its superclass handles. Serialization
 * writes the superclass content first, then every local point in its own local_points element,
 * then every world point in its own world_points element. Reading runs the inner Unmarshaller
 * state machine, which first hands events to the superclass handler. It then accepts local_points
 * or world_points wrappers in any order, spawning one AffineWarpPoint child per wrapper and
 * appending it to the matching list.
 */
package org.lorleren.namespace.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.lorleren.namespace.AffineWarpDataStructure;
import org.lorleren.namespace.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import org.lorleren.namespace.impl.runtime.UnmarshallableObject;
import org.lorleren.namespace.impl.runtime.UnmarshallingContext;
import org.lorleren.namespace.impl.runtime.UnmarshallingEventHandler;
import org.lorleren.namespace.impl.runtime.ValidatableObject;
import org.lorleren.namespace.impl.runtime.XMLSerializable;
import org.lorleren.namespace.impl.runtime.XMLSerializer;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import uk.ac.ed.morphml_handler.AffineWarpPoint;

public class AffineWarpDataStructureImpl extends WarpDataStructureImpl implements AffineWarpDataStructure, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {
    /**
     * Both backing lists stay null until first requested, and the serialize methods count a null
     * list as zero items, so an object that never had points writes no wrapper elements.
     */
    protected ListImpl _WorldPoints;
    protected ListImpl _LocalPoints;
    public static final Class version = JAXBVersion.class;
    /**
     * Shared by all instances; it is filled on the first createRawValidator call and reused after
     * that.
     */
    private static Grammar schemaFragment;
    
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return AffineWarpDataStructure.class;
    }
    
    /**
     * Creates the list on first access so callers and the unmarshaller always get a non-null list;
     * later calls return the same instance, so points added through getWorldPoints are the ones
     * serializeBody writes.
     */
    protected ListImpl _getWorldPoints() {
        if (_WorldPoints == null) {
            _WorldPoints = new ListImpl(new ArrayList());
        }
        return _WorldPoints;
    }
    
    /**
     * Returns the backing list itself, so changes made by the caller change what this object
     * serializes.
     */
    public List getWorldPoints() {
        return _getWorldPoints();
    }
    
    /**
     * Same lazy creation as the world list, kept in its own field so the two point sets never mix.
     */
    protected ListImpl _getLocalPoints() {
        if (_LocalPoints == null) {
            _LocalPoints = new ListImpl(new ArrayList());
        }
        return _LocalPoints;
    }
    
    public List getLocalPoints() {
        return _getLocalPoints();
    }
    
    /**
     * Each call returns a new handler bound to this instance, so the points it reads are appended
     * to this object's lists.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new AffineWarpDataStructureImpl.Unmarshaller(context);
    }
    
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Sizes are read once before writing, and a null list counts as empty, so serializing
        // never creates a list.
        int idx1 = 0;
        int len1 = ((_WorldPoints == null)? 0 :_WorldPoints.size());
        int idx2 = 0;
        int len2 = ((_LocalPoints == null)? 0 :_LocalPoints.size());
        // Superclass content is written first, so its elements come before both point lists in the
        // output.
        super.serializeBody(context);
        // Each local point gets its own wrapper: three local points give three sibling
        // local_points elements, all before any world_points element.
        while (idx2 != len2) {
            context.startElement("http://www.lorleren.org/namespace", "local_points");
            // The child's namespace URIs, then its attributes, then its body are emitted in the
            // serializer's required order; the index advances only on the body call, so all three
            // calls address the same point.
            context.childAsURIs(((JAXBObject) _LocalPoints.get(idx2)), "LocalPoints");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _LocalPoints.get(idx2)), "LocalPoints");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _LocalPoints.get(idx2 ++)), "LocalPoints");
            context.endElement();
        }
        // World points follow the same pattern, one world_points element per entry.
        while (idx1 != len1) {
            context.startElement("http://www.lorleren.org/namespace", "world_points");
            context.childAsURIs(((JAXBObject) _WorldPoints.get(idx1)), "WorldPoints");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _WorldPoints.get(idx1)), "WorldPoints");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _WorldPoints.get(idx1 ++)), "WorldPoints");
            context.endElement();
        }
    }
    
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx1 = 0;
        int len1 = ((_WorldPoints == null)? 0 :_WorldPoints.size());
        int idx2 = 0;
        int len2 = ((_LocalPoints == null)? 0 :_LocalPoints.size());
        // Only the superclass adds attributes at this level; each point's attributes are written
        // inside its wrapper by serializeBody.
        super.serializeAttributes(context);
        for (; idx2 != len2; idx2 ++) {}
        for (; idx1 != len1; idx1 ++) {}
    }
    
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx1 = 0;
        int len1 = ((_WorldPoints == null)? 0 :_WorldPoints.size());
        int idx2 = 0;
        int len2 = ((_LocalPoints == null)? 0 :_LocalPoints.size());
        // Only the superclass declares namespaces at this level; each point's URIs are declared
        // inside its wrapper by serializeBody.
        super.serializeURIs(context);
        for (; idx2 != len2; idx2 ++) {}
        for (; idx1 != len1; idx1 ++) {}
    }
    
    public Class getPrimaryInterface() {
        return AffineWarpDataStructure.class;
    }
    
    /**
     * The grammar is built on first use and kept in the static field, but each call still returns
     * a new declaration wrapping that shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }
    
    /**
     * Event-driven state machine: 0 means the inherited content is not yet read, 1 means between
     * wrappers, 2 and 4 mean inside world_points or local_points waiting for a point, and 3 and 5
     * mean the point was read and the wrapper's end tag is awaited.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {
        
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "------");
        }
        
        /**
         * Lets a caller resume parsing at a given state instead of the one the main constructor
         * sets.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }
        
        /**
         * The enclosing instance, whose lists the spawned point children are added to.
         */
        public Object owner() {
            return AffineWarpDataStructureImpl.this;
        }
        
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // The first event goes to a superclass unmarshaller, and state 1 is recorded
                    // so parsing resumes here once that handler has consumed the inherited
                    // content.
                    spawnHandlerFromEnterElement((((WarpDataStructureImpl) AffineWarpDataStructureImpl.this).new Unmarshaller(context)), 1, ___uri, ___local, ___qname, __atts);
                    return;
                case  1 :
                    // The wrapper's attributes are pushed here and popped on its end tag in state
                    // 5 or 3, keeping the context's attribute stack balanced.
                    if ((("local_points" == ___local)&&("http://www.lorleren.org/namespace" == ___uri))) {
                        context.pushAttributes(__atts, false);
                        // A local_points wrapper moves to state 4; the world_points check below
                        // moves to state 2.
                        state = 4;
                        return;
                    }
                    if ((("world_points" == ___local)&&("http://www.lorleren.org/namespace" == ___uri))) {
                        context.pushAttributes(__atts, false);
                        state = 2;
                        return;
                    }
                    // Any element other than the two wrappers ends this object's content and
                    // returns control to the parent handler; with zero wrappers this happens right
                    // after the inherited content.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
                case  2 :
                    if ((("diameter" == ___local)&&("http://www.lorleren.org/namespace" == ___uri))) {
                        // The start tag is handed to a new AffineWarpPoint child, which is added
                        // to the list at once; state 3 is where control returns once the child
                        // finishes.
                        _getWorldPoints().add(((AffineWarpPoint) spawnChildFromEnterElement((AffineWarpPoint.class), 3, ___uri, ___local, ___qname, __atts)));
                        return;
                    }
                    if ((("" == ___local)&&("http://www.lorleren.org/namespace" == ___uri))) {
                        _getWorldPoints().add(((AffineWarpPoint) spawnChildFromEnterElement((AffineWarpPoint.class), 3, ___uri, ___local, ___qname, __atts)));
                        return;
                    }
                    if ((("" == ___local)&&("http://www.lorleren.org/namespace" == ___uri))) {
                        _getWorldPoints().add(((AffineWarpPoint) spawnChildFromEnterElement((AffineWarpPoint.class), 3, ___uri, ___local, ___qname, __atts)));
                        return;
                    }
                    if ((("" == ___local)&&("http://www.lorleren.org/namespace" == ___uri))) {
                        _getWorldPoints().add(((AffineWarpPoint) spawnChildFromEnterElement((AffineWarpPoint.class), 3, ___uri, ___local, ___qname, __atts)));
                        return;
                    }
                    if ((("" == ___local)&&("http://www.lorleren.org/namespace" == ___uri))) {
                        _getWorldPoints().add(((AffineWarpPoint) spawnChildFromEnterElement((AffineWarpPoint.class), 3, ___uri, ___local, ___qname, __atts)));
                        return;
                    }
                    // Any other element inside world_points is also handed to a new point child,
                    // so every start tag in state 2 yields exactly one added point.
                    _getWorldPoints().add(((AffineWarpPoint) spawnChildFromEnterElement((AffineWarpPoint.class), 3, ___uri, ___local, ___qname, __atts)));
                    return;
                case  4 :
                    if ((("diameter" == ___local)&&("http://www.lorleren.org/namespace" == ___uri))) {
                        // Local points mirror the world branch but resume in state 5, so the end
                        // tag expected is local_points.
                        _getLocalPoints().add(((AffineWarpPoint) spawnChildFromEnterElement((AffineWarpPoint.class), 5, ___uri, ___local, ___qname, __atts)));
                        return;
                    }
                    if ((("" == ___local)&&("http://www.lorleren.org/namespace" == ___uri))) {
                        _getLocalPoints().add(((AffineWarpPoint) spawnChildFromEnterElement((AffineWarpPoint.class), 5, ___uri, ___local, ___qname, __atts)));
                        return;
                    }
                    if ((("" == ___local)&&("http://www.lorleren.org/namespace" == ___uri))) {
                        _getLocalPoints().add(((AffineWarpPoint) spawnChildFromEnterElement((AffineWarpPoint.class), 5, ___uri, ___local, ___qname, __atts)));
                        return;
                    }
                    if ((("" == ___local)&&("http://www.lorleren.org/namespace" == ___uri))) {
                        _getLocalPoints().add(((AffineWarpPoint) spawnChildFromEnterElement((AffineWarpPoint.class), 5, ___uri, ___local, ___qname, __atts)));
                        return;
                    }
                    if ((("" == ___local)&&("http://www.lorleren.org/namespace" == ___uri))) {
                        _getLocalPoints().add(((AffineWarpPoint) spawnChildFromEnterElement((AffineWarpPoint.class), 5, ___uri, ___local, ___qname, __atts)));
                        return;
                    }
                    // As in state 2, any element inside local_points yields one added point child.
                    _getLocalPoints().add(((AffineWarpPoint) spawnChildFromEnterElement((AffineWarpPoint.class), 5, ___uri, ___local, ___qname, __atts)));
                    return;
                default:
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return;
            }
        }
        
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // An end tag arriving first is still handed to the superclass handler, with
                    // state 1 recorded to resume afterwards.
                    spawnHandlerFromLeaveElement((((WarpDataStructureImpl) AffineWarpDataStructureImpl.this).new Unmarshaller(context)), 1, ___uri, ___local, ___qname);
                    return;
                case  1 :
                    // An end tag in state 1 belongs to the parent, so this object's content is
                    // complete.
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
                case  2 :
                    // An end tag before any point element still spawns a point child and adds it
                    // to the world list.
                    _getWorldPoints().add(((AffineWarpPoint) spawnChildFromLeaveElement((AffineWarpPoint.class), 3, ___uri, ___local, ___qname)));
                    return;
                case  3 :
                    // Only the world_points end tag leaves state 3; popping restores the
                    // attributes pushed on entry, and going back to state 1 lets further wrappers
                    // follow.
                    if ((("world_points" == ___local)&&("http://www.lorleren.org/namespace" == ___uri))) {
                        context.popAttributes();
                        state = 1;
                        return;
                    }
                    break;
                case  4 :
                    _getLocalPoints().add(((AffineWarpPoint) spawnChildFromLeaveElement((AffineWarpPoint.class), 5, ___uri, ___local, ___qname)));
                    return;
                case  5 :
                    // Only the local_points end tag leaves state 5, with the same pop and return
                    // to state 1.
                    if ((("local_points" == ___local)&&("http://www.lorleren.org/namespace" == ___uri))) {
                        context.popAttributes();
                        state = 1;
                        return;
                    }
                    break;
                default:
                    break;
            }
            // End tags that match no case are passed to the base handler.
            super.leaveElement(___uri, ___local, ___qname);
        }
        
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // Attribute events follow the same routing as elements: state 0 delegates to
                    // the superclass handler, state 1 reverts to the parent, and states 2 and 4
                    // spawn a point child.
                    spawnHandlerFromEnterAttribute((((WarpDataStructureImpl) AffineWarpDataStructureImpl.this).new Unmarshaller(context)), 1, ___uri, ___local, ___qname);
                    return;
                case  1 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                case  2 :
                    _getWorldPoints().add(((AffineWarpPoint) spawnChildFromEnterAttribute((AffineWarpPoint.class), 3, ___uri, ___local, ___qname)));
                    return;
                case  4 :
                    _getLocalPoints().add(((AffineWarpPoint) spawnChildFromEnterAttribute((AffineWarpPoint.class), 5, ___uri, ___local, ___qname)));
                    return;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    return;
            }
        }
        
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // Leaving an attribute is routed the same way as entering one, so each state
                    // stays consistent across the pair.
                    spawnHandlerFromLeaveAttribute((((WarpDataStructureImpl) AffineWarpDataStructureImpl.this).new Unmarshaller(context)), 1, ___uri, ___local, ___qname);
                    return;
                case  1 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
                case  2 :
                    _getWorldPoints().add(((AffineWarpPoint) spawnChildFromLeaveAttribute((AffineWarpPoint.class), 3, ___uri, ___local, ___qname)));
                    return;
                case  4 :
                    _getLocalPoints().add(((AffineWarpPoint) spawnChildFromLeaveAttribute((AffineWarpPoint.class), 5, ___uri, ___local, ___qname)));
                    return;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return;
            }
        }
        
        public void handleText(String value)
            throws SAXException
        {
            // Runtime failures while routing text are passed to handleUnexpectedTextException
            // instead of propagating to the caller.
            try {
                switch (state) {
                    case  0 :
                        spawnHandlerFromText((((WarpDataStructureImpl) AffineWarpDataStructureImpl.this).new Unmarshaller(context)), 1, value);
                        break;
                    case  1 :
                        revertToParentFromText(value);
                        return;
                    case  2 :
                        // Text directly inside world_points is handed to a new point child, which
                        // is added to the world list like an element would be.
                        _getWorldPoints().add(((AffineWarpPoint) spawnChildFromText((AffineWarpPoint.class), 3, value)));
                        return;
                    case  4 :
                        _getLocalPoints().add(((AffineWarpPoint) spawnChildFromText((AffineWarpPoint.class), 5, value)));
                        return;
                    // Text in states 3, 5 or any unknown state is ignored.
                    default:
                        return;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }
        
    }
    
}
