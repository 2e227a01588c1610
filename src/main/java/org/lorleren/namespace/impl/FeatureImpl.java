/*
 * Maps one "feature" XML element to Java objects and back, using a JAXB 1.0 style runtime. The
 * feature holds an optional name string, an optional properties object, and six repeatable child
 * lists: path, freePoints, manifold, polygon, polyhedron and sphere. serializeBody writes these
 * children in a fixed order. The inner Unmarshaller is a numbered state machine that reads SAX
 * events back in that same order, so the two must change together. The list fields start null and
 * are created on first access; the serializers treat a null list as empty.
 */
package org.lorleren.namespace.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.lorleren.namespace.Feature;
import org.lorleren.namespace.Properties;
import org.lorleren.namespace.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import org.lorleren.namespace.impl.runtime.UnmarshallableObject;
import org.lorleren.namespace.impl.runtime.UnmarshallingContext;
import org.lorleren.namespace.impl.runtime.UnmarshallingEventHandler;
import org.lorleren.namespace.impl.runtime.Util;
import org.lorleren.namespace.impl.runtime.ValidatableObject;
import org.lorleren.namespace.impl.runtime.XMLSerializable;
import org.lorleren.namespace.impl.runtime.XMLSerializer;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements the public Feature interface and the runtime hooks for serializing, unmarshalling and
 * validating. All content lives in the protected fields below, which the inner Unmarshaller writes
 * to directly.
 */
public class FeatureImpl implements Feature, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Each ListImpl field stays null until its _get accessor or the unmarshaller first touches it,
     * so a null field and an empty list both serialize as no elements.
     */
    protected ListImpl _Polyhedron;
    protected ListImpl _FreePoints;
    protected ListImpl _Polygon;
    protected ListImpl _Path;
    protected ListImpl _Sphere;
    /**
     * Text of the optional name child; null means no name element is written.
     */
    protected String _Name;
    protected ListImpl _Manifold;
    /**
     * Optional properties child; null means no properties element is written, and a non-null value
     * must also be a JAXBObject because serializeBody casts it.
     */
    protected Properties _Properties;
    /**
     * Holds the JAXBVersion class, so loading this class also loads that one.
     */
    public final static Class version = (org.lorleren.namespace.impl.JAXBVersion.class);
    /**
     * Static cache shared by all instances, built on the first createRawValidator call and reused
     * afterwards.
     */
    private static Grammar schemaFragment;

    /**
     * Returns the same interface class that getPrimaryInterface reports.
     */
    private static Class PRIMARY_INTERFACE_CLASS() {
        return Feature.class;
    }

    /**
     * Creates the backing list on first call and returns the same instance on every later call, so
     * callers and the unmarshaller all add to one list.
     */
    protected ListImpl _getPolyhedron() {
        if (_Polyhedron == null) {
            _Polyhedron = new ListImpl(new ArrayList());
        }
        return _Polyhedron;
    }

    /**
     * Returns the live list, not a copy, so items the caller adds here are written by
     * serializeBody.
     */
    public List getPolyhedron() {
        return this._getPolyhedron();
    }

    protected ListImpl _getFreePoints() {
        if (_FreePoints == null) {
            _FreePoints = new ListImpl(new ArrayList());
        }
        return _FreePoints;
    }

    public List getFreePoints() {
        return this._getFreePoints();
    }

    protected ListImpl _getPolygon() {
        if (_Polygon == null) {
            _Polygon = new ListImpl(new ArrayList());
        }
        return _Polygon;
    }

    public List getPolygon() {
        return this._getPolygon();
    }

    protected ListImpl _getPath() {
        if (_Path == null) {
            _Path = new ListImpl(new ArrayList());
        }
        return _Path;
    }

    public List getPath() {
        return this._getPath();
    }

    protected ListImpl _getSphere() {
        if (_Sphere == null) {
            _Sphere = new ListImpl(new ArrayList());
        }
        return _Sphere;
    }

    public List getSphere() {
        return this._getSphere();
    }

    /**
     * Null when the name element was absent on input or never set.
     */
    public String getName() {
        return _Name;
    }

    /**
     * Passing null removes the name element from later output.
     */
    public void setName(String value) {
        _Name = value;
    }

    protected ListImpl _getManifold() {
        if (_Manifold == null) {
            _Manifold = new ListImpl(new ArrayList());
        }
        return _Manifold;
    }

    public List getManifold() {
        return this._getManifold();
    }

    /**
     * Null when the properties element was absent on input or never set.
     */
    public Properties getProperties() {
        return _Properties;
    }

    /**
     * The stored value is cast to JAXBObject during serialization, so it must implement that type
     * as well as Properties.
     */
    public void setProperties(Properties value) {
        _Properties = value;
    }

    /**
     * Returns a fresh state machine bound to this instance, so the parsed content fills this
     * object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new FeatureImpl.Unmarshaller(context);
    }

    /**
     * Writes the child elements in the order the Unmarshaller expects them: name, properties,
     * path, freePoints, manifold, polygon, polyhedron, sphere. Changing this order breaks
     * round-tripping.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Lengths are read once up front. A null list counts as zero, so serializing does not
        // create empty lists as a side effect.
        int idx_Polyhedron = 0;
        int len_Polyhedron = ((_Polyhedron == null)? 0 :_Polyhedron.size());
        int idx_FreePoints = 0;
        int len_FreePoints = ((_FreePoints == null)? 0 :_FreePoints.size());
        int idx_Polygon = 0;
        int len_Polygon = ((_Polygon == null)? 0 :_Polygon.size());
        int idx_Path = 0;
        int len_Path = ((_Path == null)? 0 :_Path.size());
        int idx_Sphere = 0;
        int len_Sphere = ((_Sphere == null)? 0 :_Sphere.size());
        int idx_Manifold = 0;
        int len_Manifold = ((_Manifold == null)? 0 :_Manifold.size());
        // The name is written as a simple text element with no attributes or namespace
        // declarations of its own.
        if (_Name!= null) {
            context.startElement("http://www.lorleren.org/namespace", "name");
            context.endNamespaceDecls();
            context.endAttributes();
            // A failure to convert the text is passed to Util rather than thrown, so the element
            // is still closed by endElement below.
            try {
                context.text(_Name, "Name");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Complex children follow a fixed call sequence: declare namespace URIs, close namespace
        // declarations, write attributes, close attributes, then write the body. The serializer
        // needs each phase finished before the next one starts.
        if (_Properties!= null) {
            context.startElement("http://www.lorleren.org/namespace", "properties");
            context.childAsURIs(((JAXBObject) _Properties), "Properties");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Properties), "Properties");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Properties), "Properties");
            context.endElement();
        }
        // The index is incremented only on the third get, so all three phases see the same
        // element. For example, with two paths the calls read index 0 three times and then index 1
        // three times, and the loop stops when idx_Path reaches 2.
        while (idx_Path!= len_Path) {
            context.startElement("http://www.lorleren.org/namespace", "path");
            context.childAsURIs(((JAXBObject) _Path.get(idx_Path)), "Path");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Path.get(idx_Path)), "Path");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Path.get(idx_Path++)), "Path");
            context.endElement();
        }
        // Same three-phase pattern as the path loop, for each freePoints entry.
        while (idx_FreePoints!= len_FreePoints) {
            context.startElement("http://www.lorleren.org/namespace", "freePoints");
            context.childAsURIs(((JAXBObject) _FreePoints.get(idx_FreePoints)), "FreePoints");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _FreePoints.get(idx_FreePoints)), "FreePoints");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _FreePoints.get(idx_FreePoints++)), "FreePoints");
            context.endElement();
        }
        // Same pattern for each manifold entry; the increment again happens only in the body call.
        while (idx_Manifold!= len_Manifold) {
            context.startElement("http://www.lorleren.org/namespace", "manifold");
            context.childAsURIs(((JAXBObject) _Manifold.get(idx_Manifold)), "Manifold");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Manifold.get(idx_Manifold)), "Manifold");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Manifold.get(idx_Manifold++)), "Manifold");
            context.endElement();
        }
        // Same pattern for each polygon entry.
        while (idx_Polygon!= len_Polygon) {
            context.startElement("http://www.lorleren.org/namespace", "polygon");
            context.childAsURIs(((JAXBObject) _Polygon.get(idx_Polygon)), "Polygon");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Polygon.get(idx_Polygon)), "Polygon");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Polygon.get(idx_Polygon++)), "Polygon");
            context.endElement();
        }
        // Same pattern for each polyhedron entry.
        while (idx_Polyhedron!= len_Polyhedron) {
            context.startElement("http://www.lorleren.org/namespace", "polyhedron");
            context.childAsURIs(((JAXBObject) _Polyhedron.get(idx_Polyhedron)), "Polyhedron");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Polyhedron.get(idx_Polyhedron)), "Polyhedron");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Polyhedron.get(idx_Polyhedron++)), "Polyhedron");
            context.endElement();
        }
        // Same pattern for each sphere entry. It comes last, which matches state 24 of the
        // Unmarshaller being the final stop before control returns to the parent.
        while (idx_Sphere!= len_Sphere) {
            context.startElement("http://www.lorleren.org/namespace", "sphere");
            context.childAsURIs(((JAXBObject) _Sphere.get(idx_Sphere)), "Sphere");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Sphere.get(idx_Sphere)), "Sphere");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Sphere.get(idx_Sphere++)), "Sphere");
            context.endElement();
        }
    }

    /**
     * Writes nothing. The loops only step each index up to its length, and every child's
     * attributes are written inside serializeBody instead.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx_Polyhedron = 0;
        int len_Polyhedron = ((_Polyhedron == null)? 0 :_Polyhedron.size());
        int idx_FreePoints = 0;
        int len_FreePoints = ((_FreePoints == null)? 0 :_FreePoints.size());
        int idx_Polygon = 0;
        int len_Polygon = ((_Polygon == null)? 0 :_Polygon.size());
        int idx_Path = 0;
        int len_Path = ((_Path == null)? 0 :_Path.size());
        int idx_Sphere = 0;
        int len_Sphere = ((_Sphere == null)? 0 :_Sphere.size());
        int idx_Manifold = 0;
        int len_Manifold = ((_Manifold == null)? 0 :_Manifold.size());
        // Each loop ends once its index equals the size read above; an empty or null list skips
        // the loop.
        while (idx_Path!= len_Path) {
            idx_Path += 1;
        }
        while (idx_FreePoints!= len_FreePoints) {
            idx_FreePoints += 1;
        }
        while (idx_Manifold!= len_Manifold) {
            idx_Manifold += 1;
        }
        while (idx_Polygon!= len_Polygon) {
            idx_Polygon += 1;
        }
        while (idx_Polyhedron!= len_Polyhedron) {
            idx_Polyhedron += 1;
        }
        while (idx_Sphere!= len_Sphere) {
            idx_Sphere += 1;
        }
    }

    /**
     * Declares no namespace URIs for the feature element itself. The loops step the indexes
     * through each list without emitting anything, and child URIs are handled per element in
     * serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx_Polyhedron = 0;
        int len_Polyhedron = ((_Polyhedron == null)? 0 :_Polyhedron.size());
        int idx_FreePoints = 0;
        int len_FreePoints = ((_FreePoints == null)? 0 :_FreePoints.size());
        int idx_Polygon = 0;
        int len_Polygon = ((_Polygon == null)? 0 :_Polygon.size());
        int idx_Path = 0;
        int len_Path = ((_Path == null)? 0 :_Path.size());
        int idx_Sphere = 0;
        int len_Sphere = ((_Sphere == null)? 0 :_Sphere.size());
        int idx_Manifold = 0;
        int len_Manifold = ((_Manifold == null)? 0 :_Manifold.size());
        while (idx_Path!= len_Path) {
            idx_Path += 1;
        }
        while (idx_FreePoints!= len_FreePoints) {
            idx_FreePoints += 1;
        }
        while (idx_Manifold!= len_Manifold) {
            idx_Manifold += 1;
        }
        while (idx_Polygon!= len_Polygon) {
            idx_Polygon += 1;
        }
        while (idx_Polyhedron!= len_Polyhedron) {
            idx_Polyhedron += 1;
        }
        while (idx_Sphere!= len_Sphere) {
            idx_Sphere += 1;
        }
    }

    /**
     * Reports Feature as the interface this implementation stands for.
     */
    public Class getPrimaryInterface() {
        return (Feature.class);
    }

    /**
     * Deserializes the grammar once into the static cache, then wraps it in a new MSV
     * regular-expression document declaration on every call, so each validator gets its own
     * declaration over the shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Consumes SAX events for one feature element. The state field records how far the content has
     * been read. States 0, 3, 6, 9, 12, 15, 18, 21 and 24 are decision points between groups. The
     * states just after them mean "inside that group's wrapper element" (for example 1 for name
     * text, 4 for properties, 7 for path) or "wrapper content done, waiting for its end tag" (for
     * example 2, 5, 8).
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Starts in state 0, before the optional name element.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------------");
        }

        /**
         * Lets a parsing run resume at a given state instead of 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Gives the runtime the FeatureImpl instance being filled.
         */
        public Object owner() {
            return FeatureImpl.this;
        }

        /**
         * Each case either accepts the element and returns, or moves to the next decision state
         * and loops via continue outer, so the same event is tested against the next optional
         * group. For example, if the first child is path, state 0 does not match name and moves to
         * 3; 3 does not match properties and moves to 6; 6 matches path, pushes attributes and
         * moves to 7.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            outer : while (true) {
                switch (state) {
                    case  0 :
                        // Element names are compared by reference, so this only matches if the
                        // runtime passes interned strings that are the same instances as these
                        // literals.
                        if (("name" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        // The name element is optional, so any other element falls through to the
                        // properties check.
                        state = 3;
                        continue outer;
                    case  3 :
                        if (("properties" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue outer;
                    // Inside the properties wrapper, any start element is handed to a spawned
                    // Properties child, which returns control in state 5. Both branches do the
                    // same thing, so the first-element check does not change the result.
                    case  4 :
                        if (("property" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _Properties = ((uk.ac.ed.morphml_handler.Properties) spawnChildFromEnterElement((uk.ac.ed.morphml_handler.Properties.class), 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        _Properties = ((uk.ac.ed.morphml_handler.Properties) spawnChildFromEnterElement((uk.ac.ed.morphml_handler.Properties.class), 5, ___uri, ___local, ___qname, __atts));
                        return ;
                    case  6 :
                        // Entering a path wrapper saves its attributes; they are popped when the
                        // matching end tag arrives in state 8.
                        if (("path" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue outer;
                    // A path body must begin with name or pointId. The spawned PathImpl is
                    // appended to the list and reads the rest of that body, then control returns
                    // in state 8.
                    case  7 :
                        if (("name" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getPath().add(((org.lorleren.namespace.impl.PathImpl) spawnChildFromEnterElement((org.lorleren.namespace.impl.PathImpl.class), 8, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("pointId" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getPath().add(((org.lorleren.namespace.impl.PathImpl) spawnChildFromEnterElement((org.lorleren.namespace.impl.PathImpl.class), 8, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        // Any other element leaves the switch and goes to the base class handler.
                        break;
                    // After one path, another path repeats the group and freePoints starts the
                    // next group. Anything else skips ahead, so paths must all come before any
                    // freePoints.
                    case  9 :
                        if (("path" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return ;
                        }
                        if (("freePoints" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue outer;
                    // Same shape as state 7: name or pointId starts a FreePointsImpl child that
                    // returns in state 11.
                    case  10 :
                        if (("name" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getFreePoints().add(((org.lorleren.namespace.impl.FreePointsImpl) spawnChildFromEnterElement((org.lorleren.namespace.impl.FreePointsImpl.class), 11, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("pointId" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getFreePoints().add(((org.lorleren.namespace.impl.FreePointsImpl) spawnChildFromEnterElement((org.lorleren.namespace.impl.FreePointsImpl.class), 11, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                    // Repeats freePoints, starts manifold, or skips on to the polygon decision.
                    case  12 :
                        if (("freePoints" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 10;
                            return ;
                        }
                        if (("manifold" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 13;
                            return ;
                        }
                        state = 15;
                        continue outer;
                    // A manifold body starts with name or pointId and is parsed by a ManifoldImpl
                    // that returns in state 14.
                    case  13 :
                        if (("name" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getManifold().add(((org.lorleren.namespace.impl.ManifoldImpl) spawnChildFromEnterElement((org.lorleren.namespace.impl.ManifoldImpl.class), 14, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("pointId" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getManifold().add(((org.lorleren.namespace.impl.ManifoldImpl) spawnChildFromEnterElement((org.lorleren.namespace.impl.ManifoldImpl.class), 14, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                    // Repeats manifold, starts polygon, or skips on to the polyhedron decision.
                    case  15 :
                        if (("manifold" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 13;
                            return ;
                        }
                        if (("polygon" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 16;
                            return ;
                        }
                        state = 18;
                        continue outer;
                    // A polygon body starts with name or pointId and is parsed by a PolygonImpl
                    // that returns in state 17.
                    case  16 :
                        if (("name" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getPolygon().add(((org.lorleren.namespace.impl.PolygonImpl) spawnChildFromEnterElement((org.lorleren.namespace.impl.PolygonImpl.class), 17, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("pointId" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getPolygon().add(((org.lorleren.namespace.impl.PolygonImpl) spawnChildFromEnterElement((org.lorleren.namespace.impl.PolygonImpl.class), 17, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                    // Repeats polygon, starts polyhedron, or skips on to the sphere decision.
                    case  18 :
                        if (("polygon" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 16;
                            return ;
                        }
                        if (("polyhedron" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 19;
                            return ;
                        }
                        state = 21;
                        continue outer;
                    // Unlike the other groups, a polyhedron body is accepted only when it starts
                    // with polygons, and it returns in state 20.
                    case  19 :
                        if (("polygons" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getPolyhedron().add(((org.lorleren.namespace.impl.PolyhedronImpl) spawnChildFromEnterElement((org.lorleren.namespace.impl.PolyhedronImpl.class), 20, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                    // Repeats polyhedron, starts sphere, or moves to the final state 24.
                    case  21 :
                        if (("polyhedron" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 19;
                            return ;
                        }
                        if (("sphere" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 22;
                            return ;
                        }
                        state = 24;
                        continue outer;
                    // A sphere body starts with name or center and is parsed by a SphereImpl that
                    // returns in state 23.
                    case  22 :
                        if (("name" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getSphere().add(((org.lorleren.namespace.impl.SphereImpl) spawnChildFromEnterElement((org.lorleren.namespace.impl.SphereImpl.class), 23, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("center" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getSphere().add(((org.lorleren.namespace.impl.SphereImpl) spawnChildFromEnterElement((org.lorleren.namespace.impl.SphereImpl.class), 23, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                    // Only another sphere is accepted here. Any other element ends this feature,
                    // and the event is handed back to the parent handler to process.
                    case  24 :
                        if (("sphere" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 22;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                // Reached only from cases that break, meaning the element is not allowed in the
                // current state.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * An end tag in a decision state means every remaining optional group is absent, so the
         * state keeps moving forward until 24 hands the tag to the parent. For example, a feature
         * with only a name: leaving name in state 2 pops its attributes and sets 3; the feature's
         * own end tag then moves through 3, 6, 9, 12, 15, 18 and 21 to 24, which reverts to the
         * parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer : while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue outer;
                    // State 2 is reached after the name text has been stored; only the matching
                    // name end tag is accepted here.
                    case  2 :
                        if (("name" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        state = 6;
                        continue outer;
                    // An end tag inside an empty properties wrapper still creates a Properties
                    // child, so the properties field ends up set even when the wrapper has no
                    // content.
                    case  4 :
                        _Properties = ((uk.ac.ed.morphml_handler.Properties) spawnChildFromLeaveElement((uk.ac.ed.morphml_handler.Properties.class), 5, ___uri, ___local, ___qname));
                        return ;
                    // Pops the attributes pushed when the properties wrapper was entered, keeping
                    // the push and pop calls paired.
                    case  5 :
                        if (("properties" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        state = 9;
                        continue outer;
                    // States 8, 11, 14, 17, 20 and 23 each accept only the end tag of their own
                    // wrapper and return to that group's decision state, so another element of the
                    // same kind may follow.
                    case  8 :
                        if (("path" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case  9 :
                        state = 12;
                        continue outer;
                    case  11 :
                        if (("freePoints" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    case  12 :
                        state = 15;
                        continue outer;
                    case  14 :
                        if (("manifold" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.popAttributes();
                            state = 15;
                            return ;
                        }
                        break;
                    case  15 :
                        state = 18;
                        continue outer;
                    case  17 :
                        if (("polygon" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.popAttributes();
                            state = 18;
                            return ;
                        }
                        break;
                    case  18 :
                        state = 21;
                        continue outer;
                    case  20 :
                        if (("polyhedron" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.popAttributes();
                            state = 21;
                            return ;
                        }
                        break;
                    case  21 :
                        state = 24;
                        continue outer;
                    case  23 :
                        if (("sphere" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.popAttributes();
                            state = 24;
                            return ;
                        }
                        break;
                    case  24 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * The feature element has no attributes of its own. Decision states skip forward until 24
         * gives the attribute to the parent, state 4 passes it to a new Properties child, and any
         * other state falls to the base class.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        state = 6;
                        continue;
                    case  4 :
                        _Properties = ((uk.ac.ed.morphml_handler.Properties) spawnChildFromEnterAttribute((uk.ac.ed.morphml_handler.Properties.class), 5, ___uri, ___local, ___qname));
                        return ;
                    case  6 :
                        state = 9;
                        continue;
                    case  9 :
                        state = 12;
                        continue;
                    case  12 :
                        state = 15;
                        continue;
                    case  15 :
                        state = 18;
                        continue;
                    case  18 :
                        state = 21;
                        continue;
                    case  21 :
                        state = 24;
                        continue;
                    case  24 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
            return ;
        }

        /**
         * Mirrors enterAttribute: the same skip-forward chain in decision states, with the same
         * Properties hand-off in state 4.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        state = 6;
                        continue;
                    case  4 :
                        _Properties = ((uk.ac.ed.morphml_handler.Properties) spawnChildFromLeaveAttribute((uk.ac.ed.morphml_handler.Properties.class), 5, ___uri, ___local, ___qname));
                        return ;
                    case  6 :
                        state = 9;
                        continue;
                    case  9 :
                        state = 12;
                        continue;
                    case  12 :
                        state = 15;
                        continue;
                    case  15 :
                        state = 18;
                        continue;
                    case  18 :
                        state = 21;
                        continue;
                    case  21 :
                        state = 24;
                        continue;
                    case  24 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
            return ;
        }

        /**
         * State 1 means the name wrapper is open, so the text becomes the name and state 2 waits
         * for its end tag. Decision states skip forward as in the other handlers, and state 24
         * hands the text to the parent.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue;
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                        case  3 :
                            state = 6;
                            continue;
                        // Text directly inside properties also starts a Properties child that
                        // returns in state 5.
                        case  4 :
                            _Properties = ((uk.ac.ed.morphml_handler.Properties) spawnChildFromText((uk.ac.ed.morphml_handler.Properties.class), 5, value));
                            return ;
                        case  6 :
                            state = 9;
                            continue;
                        case  9 :
                            state = 12;
                            continue;
                        case  12 :
                            state = 15;
                            continue;
                        case  15 :
                            state = 18;
                            continue;
                        case  18 :
                            state = 21;
                            continue;
                        case  21 :
                            state = 24;
                            continue;
                        case  24 :
                            revertToParentFromText(value);
                            return ;
                    }
                    // Any state not listed, such as text after the name has been read, leaves the
                    // loop and the method returns without doing anything else.
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the raw text as the name without converting it. Any exception goes to the
         * runtime's parse-conversion handling.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
