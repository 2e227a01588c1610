/*
 * Binds a morphology XML element to Java objects in both directions. The inner Unmarshaller turns
 * enter, leave, attribute and text events into field values. serializeBody writes those fields
 * back as child elements in the lorleren namespace, in a fixed order. Three nested classes wrap
 * the repeated point, cell and feature elements in lists that are created on first access. When
 * the outer Unmarshaller meets points, cells or features, it hands the event stream to that nested
 * class's handler, which reads one or more items and gives control back on the first event it does
 * not own.
 */
package org.lorleren.namespace.impl;

import org.lorleren.namespace.Morphology;

import uk.ac.ed.morphml_handler.Cell;
import uk.ac.ed.morphml_handler.Feature;

/**
 * 
 * 		   Specifies the morphology of a cell
 * 		
 * 
 */
public class MorphologyImpl
    implements Morphology, com.sun.xml.bind.JAXBObject, org.lorleren.namespace.impl.runtime.UnmarshallableObject, org.lorleren.namespace.impl.runtime.XMLSerializable, org.lorleren.namespace.impl.runtime.ValidatableObject
{

    /**
     * Raw text of the volumeUnits element, or null when that element is absent; while it is null,
     * serializeBody writes no volumeUnits element.
     */
    protected String _VolumeUnits;
    /**
     * Raw text of the lengthUnits element; null means serializeBody skips lengthUnits on output.
     */
    protected String _LengthUnits;
    /**
     * Receives the CellsTypeImpl that the Unmarshaller spawns for a cells element; while it is
     * null, no cells element is written.
     */
    protected org.lorleren.namespace.Morphology.CellsType _Cells;
    /**
     * Receives the PointsTypeImpl spawned for a points element; unlike the other object fields,
     * serializeBody writes points whether or not this is set.
     */
    protected org.lorleren.namespace.Morphology.PointsType _Points;
    /**
     * Text of the name element; if the input holds a second name element, its text overwrites the
     * first during unmarshalling.
     */
    protected String _Name;
    /**
     * Text of the header element, kept exactly as the Unmarshaller received it.
     */
    protected String _Header;
    /**
     * Receives the FeaturesTypeImpl spawned for a features element; it is written last by
     * serializeBody and skipped while null.
     */
    protected org.lorleren.namespace.Morphology.FeaturesType _Features;
    /**
     * The Unmarshaller stores a uk.ac.ed.morphml_handler.Properties instance here, so that class
     * must be assignable to this field's declared type for the assignments to compile.
     */
    protected org.lorleren.namespace.Properties _Properties;
    public final static java.lang.Class version = (org.lorleren.namespace.impl.JAXBVersion.class);
    /**
     * Grammar shared by every MorphologyImpl. createRawValidator builds it on its first call and
     * keeps it for all later calls; the nested classes each keep their own separate copy.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Gives the Morphology interface, the same class that getPrimaryInterface returns.
     */
    private final static Class PRIMARY_INTERFACE_CLASS()
    {
        return (Morphology.class);
    }

    /**
     * 
     *                     Specifies the units of volume in this structure
     *                   
     * 
     */
    public String getVolumeUnits() {
        return _VolumeUnits;
    }

    /**
     * 
     *                     Specifies the units of volume in this structure
     *                   
     * 
     */
    public void setVolumeUnits(String value) {
        // No check is made on the value: null clears the field, and serializeBody then leaves
        // volumeUnits out.
        _VolumeUnits = value;
    }

    /**
     * 
     *                     Specifies the units of length in this structure
     *                   
     * 
     */
    public String getLengthUnits() {
        return _LengthUnits;
    }

    /**
     * 
     *                     Specifies the units of length in this structure
     *                   
     * 
     */
    public void setLengthUnits(String value) {
        // Passing null removes lengthUnits from the next serializeBody output.
        _LengthUnits = value;
    }

    public org.lorleren.namespace.Morphology.CellsType getCells() {
        return _Cells;
    }

    public void setCells(org.lorleren.namespace.Morphology.CellsType value) {
        // Setting null makes serializeBody omit the cells element entirely.
        _Cells = value;
    }

    public org.lorleren.namespace.Morphology.PointsType getPoints() {
        return _Points;
    }

    public void setPoints(org.lorleren.namespace.Morphology.PointsType value) {
        // Unlike the other setters, a null here does not remove the element: serializeBody still
        // writes a points element.
        _Points = value;
    }

    /**
     * 
     *                     Gets the name
     *                 
     * 
     */
    public String getName() {
        return _Name;
    }

    /**
     * 
     *                     Sets the name
     *                 
     * 
     */
    public void setName(String value) {
        // Passing null removes the name element from the next serialization; any string, including
        // one with surrounding spaces, is written unchanged.
        _Name = value;
    }

    /**
     * 
     *                     Gets the header
     *                 
     * 
     */
    public String getHeader() {
        return _Header;
    }

    /**
     * 
     *                     Sets the header
     *                 
     * 
     */
    public void setHeader(String value) {
        // Passing null removes the header element from serialized output.
        _Header = value;
    }

    public org.lorleren.namespace.Morphology.FeaturesType getFeatures() {
        return _Features;
    }

    public void setFeatures(org.lorleren.namespace.Morphology.FeaturesType value) {
        // Passing null removes the features element from serialized output.
        _Features = value;
    }

    /**
     * 
     *                         Gets the properties
     *                         
     * 
     */
    public org.lorleren.namespace.Properties getProperties() {
        return _Properties;
    }

    /**
     * 
     *                         Sets the properties
     *                         
     * 
     */
    public void setProperties(org.lorleren.namespace.Properties value) {
        // Passing null removes the properties element from serialized output.
        _Properties = value;
    }

    /**
     * Returns a new handler for each call, bound to this instance, so values parsed from the event
     * stream land in this object's fields.
     */
    public org.lorleren.namespace.impl.runtime.UnmarshallingEventHandler createUnmarshaller(org.lorleren.namespace.impl.runtime.UnmarshallingContext context) {
        return new MorphologyImpl.Unmarshaller(context);
    }

    /**
     * Writes the children in this order: name, properties, header, lengthUnits, volumeUnits,
     * points, cells, features. Each one except points is skipped when its field is null. The order
     * is fixed by this method and does not follow the order in which the Unmarshaller read the
     * elements.
     */
    public void serializeBody(org.lorleren.namespace.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Each text child runs startElement, endNamespaceDecls, endAttributes, text, then
        // endElement. The serializer takes its phases in that order, and these elements carry no
        // attributes or namespace declarations of their own.
        if (_Name!= null) {
            context.startElement("http://www.lorleren.org/namespace", "name");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                // A failure while printing the value does not propagate from here. It goes to
                // Util.handlePrintConversionException together with this object and the context,
                // which decides what happens next.
                context.text(this._Name, "Name");
            } catch (java.lang.Exception e) {
                // The element is still closed after the handler returns, so the start and end
                // calls stay balanced.
                org.lorleren.namespace.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_Properties!= null) {
            // An object child is visited three times: its namespace URIs go before
            // endNamespaceDecls, its attributes before endAttributes, and its body last. Moving a
            // call across those boundaries would break the required phase order.
            context.startElement("http://www.lorleren.org/namespace", "properties");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) this._Properties), "Properties");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) this._Properties), "Properties");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) this._Properties), "Properties");
            context.endElement();
        }
        if (_Header!= null) {
            context.startElement("http://www.lorleren.org/namespace", "header");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                // Header text is written exactly as stored, with the same conversion-failure
                // handling as name.
                context.text(this._Header, "Header");
            } catch (java.lang.Exception e) {
                org.lorleren.namespace.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_LengthUnits!= null) {
            context.startElement("http://www.lorleren.org/namespace", "lengthUnits");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(this._LengthUnits, "LengthUnits");
            } catch (java.lang.Exception e) {
                org.lorleren.namespace.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_VolumeUnits!= null) {
            context.startElement("http://www.lorleren.org/namespace", "volumeUnits");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(this._VolumeUnits, "VolumeUnits");
            } catch (java.lang.Exception e) {
                org.lorleren.namespace.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Written with no null check, so a points element appears in the output even when _Points
        // was never set.
        context.startElement("http://www.lorleren.org/namespace", "points");
        context.childAsURIs(((com.sun.xml.bind.JAXBObject) this._Points), "Points");
        context.endNamespaceDecls();
        context.childAsAttributes(((com.sun.xml.bind.JAXBObject) this._Points), "Points");
        context.endAttributes();
        context.childAsBody(((com.sun.xml.bind.JAXBObject) this._Points), "Points");
        context.endElement();
        // Cells use the same three-phase sequence as properties, with the CellsTypeImpl providing
        // the URIs, attributes and body.
        if (_Cells!= null) {
            context.startElement("http://www.lorleren.org/namespace", "cells");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) this._Cells), "Cells");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) this._Cells), "Cells");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) this._Cells), "Cells");
            context.endElement();
        }
        // Features come after cells, as the last child.
        if (_Features!= null) {
            context.startElement("http://www.lorleren.org/namespace", "features");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) this._Features), "Features");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) this._Features), "Features");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) this._Features), "Features");
            context.endElement();
        }
    }

    /**
     * Adds nothing, because every field of this class is written as a child element inside
     * serializeBody.
     */
    public void serializeAttributes(org.lorleren.namespace.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Adds nothing here; namespace URIs needed by object children are requested per child through
     * childAsURIs inside serializeBody.
     */
    public void serializeURIs(org.lorleren.namespace.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        // Used by the runtime to know which bound interface this instance represents.
        return (org.lorleren.namespace.Morphology.class);
    }

    /**
     * The first call deserializes the grammar into the static field, and later calls reuse it.
     * Each call wraps the grammar in a new REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Reads a morphology element from an event stream using the inherited int state. State 0 is
     * the hub between children. Each text child moves from an entry state to a state reached after
     * its text, then back to 0 when it closes. Object children move to a state that waits for the
     * spawned handler to finish.
     */
    public class Unmarshaller
        extends org.lorleren.namespace.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Used by createUnmarshaller; the base class receives the context and the string constant
         * given here.
         */
        public Unmarshaller(org.lorleren.namespace.impl.runtime.UnmarshallingContext context) {
            super(context, "-----------------");
        }

        /**
         * Resumes at a chosen state. The state is assigned after the main constructor runs, so it
         * replaces whatever state that constructor left.
         */
        protected Unmarshaller(org.lorleren.namespace.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing MorphologyImpl, the object whose fields this handler fills.
         */
        public java.lang.Object owner() {
            return MorphologyImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // Names are compared with ==, so a match needs the context to pass the same interned
            // String instances as the literals; an equal but separate String would fall through to
            // the base class.
            switch (state) {
                // At the hub, any of the eight children may come next, in any order and any number
                // of times. A repeated text element replaces the earlier value, and a repeated
                // object element replaces the earlier object.
                case  0 :
                    if (("features" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        // The second argument is false for the four elements with child content
                        // (features, cells, points, properties) and true for the four text-only
                        // ones.
                        context.pushAttributes(__atts, false);
                        state = 3;
                        return;
                    }
                    if (("cells" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 11;
                        return;
                    }
                    if (("points" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 15;
                        return;
                    }
                    if (("volumeUnits" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        // The attributes pushed here are popped in leaveElement when volumeUnits
                        // closes; every push on entry has a matching pop.
                        context.pushAttributes(__atts, true);
                        state = 13;
                        return;
                    }
                    if (("lengthUnits" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return;
                    }
                    if (("header" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 9;
                        return;
                    }
                    if (("properties" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 7;
                        return;
                    }
                    if (("name" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 5;
                        return;
                    }
                    // An element this class does not know ends the morphology, and the parent
                    // handler takes the event.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
                // Inside properties, whatever element comes first is handed to a new Properties
                // handler; both branches make the same call. When that handler finishes, this one
                // resumes in state 8.
                case  7 :
                    if (("property" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        _Properties = ((uk.ac.ed.morphml_handler.Properties) spawnChildFromEnterElement((uk.ac.ed.morphml_handler.Properties.class), 8, ___uri, ___local, ___qname, __atts));
                        return;
                    }
                    _Properties = ((uk.ac.ed.morphml_handler.Properties) spawnChildFromEnterElement((uk.ac.ed.morphml_handler.Properties.class), 8, ___uri, ___local, ___qname, __atts));
                    return;
                // Only point may open inside points. The event is replayed to a spawned
                // PointsTypeImpl handler, whose own state 0 accepts point; the result becomes
                // _Points, and this handler resumes in state 16.
                case  15 :
                    if (("point" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        _Points = ((PointsTypeImpl) spawnChildFromEnterElement((PointsTypeImpl.class), 16, ___uri, ___local, ___qname, __atts));
                        return;
                    }
                    break;
                // Inside cells, only cell is accepted. The spawned CellsTypeImpl handler takes the
                // event, and this handler resumes in state 12.
                case  11 :
                    if (("cell" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        _Cells = ((CellsTypeImpl) spawnChildFromEnterElement((CellsTypeImpl.class), 12, ___uri, ___local, ___qname, __atts));
                        return;
                    }
                    break;
                // Inside features, only feature is accepted. The spawned FeaturesTypeImpl handler
                // takes the event, and this handler resumes in state 4.
                case  3 :
                    if (("feature" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        _Features = ((FeaturesTypeImpl) spawnChildFromEnterElement((FeaturesTypeImpl.class), 4, ___uri, ___local, ___qname, __atts));
                        return;
                    }
                    break;
            }
            // Events not accepted above, such as a non-point element inside points, go to the base
            // class handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            // Every pop below matches a push made when the same element opened in enterElement.
            switch (state) {
                // At the hub, a closing tag belongs to the enclosing element, so the parent
                // handler receives it.
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
                // Example for an element name holding abc. Opening it moves state 0 to 5, the text
                // stores abc and moves to 6, and this close pops the attributes and returns to 0.
                case  6 :
                    if (("name" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return;
                    }
                    break;
                // The header close follows the same route, 9 to 10 to 0.
                case  10 :
                    if (("header" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return;
                    }
                    break;
                // The lengthUnits close follows the same route, 1 to 2 to 0.
                case  2 :
                    if (("lengthUnits" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return;
                    }
                    break;
                // The volumeUnits close follows the same route, 13 to 14 to 0.
                case  14 :
                    if (("volumeUnits" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return;
                    }
                    break;
                // Reached once the spawned Properties handler has handed control back. Closing
                // properties pops the attributes pushed when it opened.
                case  8 :
                    if (("properties" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return;
                    }
                    break;
                // Reached after the FeaturesTypeImpl handler gives back the features close event.
                case  4 :
                    if (("features" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return;
                    }
                    break;
                // A properties element that closes before any content is still handed to a newly
                // spawned Properties handler, and its result is assigned to _Properties.
                case  7 :
                    _Properties = ((uk.ac.ed.morphml_handler.Properties) spawnChildFromLeaveElement((uk.ac.ed.morphml_handler.Properties.class), 8, ___uri, ___local, ___qname));
                    return;
                // State 11 has no case here, so a cells element that closes with no cell inside
                // goes to the base class instead.
                case  12 :
                    if (("cells" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return;
                    }
                    break;
                // The PointsTypeImpl handler hands this close back after its last point, leaving
                // this handler in state 16.
                case  16 :
                    if (("points" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return;
                    }
                    break;
            }
            // This also covers text elements that close without any text. For example, an empty
            // name element closes in state 5, which has no case above.
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            // Attribute events are dispatched like elements: at the hub they belong to the parent,
            // and inside properties they start the Properties child.
            switch (state) {
                case  0 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                case  7 :
                    // The returned object is assigned to _Properties, and this handler resumes in
                    // state 8.
                    _Properties = ((uk.ac.ed.morphml_handler.Properties) spawnChildFromEnterAttribute((uk.ac.ed.morphml_handler.Properties.class), 8, ___uri, ___local, ___qname));
                    return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            // Attribute-end events take the same two routes: to the parent from state 0, and to a
            // new Properties handler from state 7.
            switch (state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
                case  7 :
                    _Properties = ((uk.ac.ed.morphml_handler.Properties) spawnChildFromLeaveAttribute((uk.ac.ed.morphml_handler.Properties.class), 8, ___uri, ___local, ___qname));
                    return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * In a text state, the value is stored and the handler steps to the matching close state.
         * Text arriving in any other state is dropped, because the switch has no default and
         * nothing follows it.
         */
        public void handleText(String value)
            throws org.xml.sax.SAXException
        {
            try {
                switch (state) {
                    // Text of lengthUnits, state 1 to 2; with only one text step per element, a
                    // second text event in state 2 has no effect.
                    case  1 :
                        eatText1(value);
                        state = 2;
                        return;
                    // Text of name, state 5 to 6.
                    case  5 :
                        eatText3(value);
                        state = 6;
                        return;
                    // Text of header, state 9 to 10; break leaves the switch with the same effect
                    // as the returns beside it.
                    case  9 :
                        eatText4(value);
                        state = 10;
                        break;
                    // Text at the hub belongs to the parent element.
                    case  0 :
                        revertToParentFromText(value);
                        return;
                    // Text of volumeUnits, state 13 to 14.
                    case  13 :
                        eatText2(value);
                        state = 14;
                        return;
                    // A properties element whose first content is text still starts a Properties
                    // handler, resuming here in state 8.
                    case  7 :
                        _Properties = ((uk.ac.ed.morphml_handler.Properties) spawnChildFromText((uk.ac.ed.morphml_handler.Properties.class), 8, value));
                        return;
                }
            } catch (java.lang.RuntimeException e) {
                // A RuntimeException from any branch, including one from a spawned child, is
                // reported through handleUnexpectedTextException along with the text that caused
                // it.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the lengthUnits text as received, with no trimming or conversion; any exception
         * goes to handleParseConversionException.
         */
        private void eatText1(String value)
            throws org.xml.sax.SAXException
        {
            try {
                _LengthUnits = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the volumeUnits text unchanged, with the same exception routing as eatText1.
         */
        private void eatText2(String value)
            throws org.xml.sax.SAXException
        {
            try {
                _VolumeUnits = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the name text unchanged; a later name element calls this again and overwrites it.
         */
        private void eatText3(String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Name = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the header text unchanged, with the same exception routing.
         */
        private void eatText4(String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Header = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

    /**
     * Holds the cell items of a cells element as a list of Cell objects. The Unmarshaller appends
     * each item as it is read, and serializeBody writes one cell element per item in list order.
     */
    public static class CellsTypeImpl
        implements Morphology.CellsType, com.sun.xml.bind.JAXBObject, org.lorleren.namespace.impl.runtime.UnmarshallableObject, org.lorleren.namespace.impl.runtime.XMLSerializable, org.lorleren.namespace.impl.runtime.ValidatableObject
    {

        /**
         * Null until _getCell first runs. Serialization treats null as an empty list, so no cell
         * elements are written.
         */
        protected com.sun.xml.bind.util.ListImpl _Cell;
        public final static java.lang.Class version = (org.lorleren.namespace.impl.JAXBVersion.class);
        /**
         * Validator grammar for this class, kept apart from the outer class's field and filled on
         * the first createRawValidator call.
         */
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS() {
            return (Morphology.CellsType.class);
        }

        /**
         * Creates the list on the first call and returns the same instance afterwards, so getCell
         * callers and the Unmarshaller share one list.
         */
        protected com.sun.xml.bind.util.ListImpl _getCell() {
            if (_Cell == null) {
                _Cell = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
            }
            return _Cell;
        }

        /**
         * Returns the stored list itself rather than a copy, so adding to or removing from it
         * changes what serializeBody writes.
         */
        public java.util.List getCell() {
            return _getCell();
        }

        /**
         * Each call returns a new handler bound to this instance, so items are appended to this
         * object's list.
         */
        public org.lorleren.namespace.impl.runtime.UnmarshallingEventHandler createUnmarshaller(org.lorleren.namespace.impl.runtime.UnmarshallingContext context) {
            return new CellsTypeImpl.Unmarshaller(context);
        }

        /**
         * len1 is read once before the loop. idx1 stays on the same item for the URI, attribute
         * and body calls and only advances in the body call. For example, with two cells it writes
         * items 0 and 1, then stops when idx1 reaches 2.
         */
        public void serializeBody(org.lorleren.namespace.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            int len1;
            int idx1;
            idx1 = 0;
            len1 = ((_Cell == null)?0 :_Cell.size());
            while (idx1 != len1) {
                context.startElement("http://www.lorleren.org/namespace", "cell");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Cell.get(idx1)), "Cell");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Cell.get(idx1)), "Cell");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _Cell.get(idx1++)), "Cell");
                context.endElement();
            }
        }

        /**
         * Walks the list without writing anything, so the cells element carries no attributes of
         * its own; each cell's attributes are written inside serializeBody.
         */
        public void serializeAttributes(org.lorleren.namespace.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            int len1;
            int idx1;
            len1 = ((_Cell == null)?0 :_Cell.size());
            idx1 = 0;
            while (idx1 != len1) {
                idx1 += 1;
            }
        }

        /**
         * Like serializeAttributes, this counts through the list without output; cell namespace
         * URIs are handled per item in serializeBody.
         */
        public void serializeURIs(org.lorleren.namespace.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            int len1;
            int idx1;
            len1 = ((_Cell == null)?0 :_Cell.size());
            idx1 = 0;
            while (idx1 != len1) {
                idx1 += 1;
            }
        }

        public java.lang.Class getPrimaryInterface() {
            return (Morphology.CellsType.class);
        }

        /**
         * Builds and caches the grammar once per class, then wraps it in a new
         * REDocumentDeclaration on every call.
         */
        public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * Uses four states. State 0 waits for the first cell, and 1 is inside a cell before its
         * content is handed off. State 2 waits for that cell's closing tag, and 3 follows a
         * finished cell, ready for another one or for the end.
         */
        public class Unmarshaller
            extends org.lorleren.namespace.impl.runtime.AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(org.lorleren.namespace.impl.runtime.UnmarshallingContext context) {
                super(context, "----");
            }

            /**
             * Starts at a chosen state, assigned after the main constructor has run.
             */
            protected Unmarshaller(org.lorleren.namespace.impl.runtime.UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * Returns the enclosing CellsTypeImpl, whose list this handler fills.
             */
            public java.lang.Object owner() {
                return CellsTypeImpl.this;
            }

            public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException
            {
                switch (state) {
                    // Only cell is accepted first, so a cells element needs at least one cell;
                    // anything else goes to the base class.
                    case  0 :
                        if (("cell" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return;
                        }
                        break;
                    // After a cell, another cell starts a new round; any other element ends the
                    // list, and the parent handler takes it.
                    case  3 :
                        if (("cell" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    // The first element inside a cell spawns a Cell handler that receives the
                    // event and later returns here in state 2. The named branches and the fallback
                    // all make this same call, and Cells are appended in document order.
                    case  1 :
                        if (("name" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getCell().add(((Cell) spawnChildFromEnterElement((Cell.class), 2, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        if (("properties" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getCell().add(((Cell) spawnChildFromEnterElement((Cell.class), 2, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        if (("cellBody" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getCell().add(((Cell) spawnChildFromEnterElement((Cell.class), 2, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        if (("segments" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getCell().add(((Cell) spawnChildFromEnterElement((Cell.class), 2, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        if (("freePoints" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getCell().add(((Cell) spawnChildFromEnterElement((Cell.class), 2, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        if (("spines" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getCell().add(((Cell) spawnChildFromEnterElement((Cell.class), 2, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        _getCell().add(((Cell) spawnChildFromEnterElement((Cell.class), 2, ___uri, ___local, ___qname, __atts)));
                        return;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws org.xml.sax.SAXException
            {
                switch (state) {
                    // Example with two cells: 0 goes to 1 to 2 to 3 for the first, then 3 goes to
                    // 1 to 2 to 3 for the second. Closing cells in state 3 goes to the
                    // MorphologyImpl handler, which then pops and returns to 0.
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    // Pops the attributes pushed when this cell opened, then waits in state 3 for
                    // another cell or the end.
                    case  2 :
                        if (("cell" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return;
                        }
                        break;
                    // A cell that closes with no content still gets a Cell object, spawned from
                    // the close event and appended.
                    case  1 :
                        _getCell().add(((Cell) spawnChildFromLeaveElement((Cell.class), 2, ___uri, ___local, ___qname)));
                        return;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws org.xml.sax.SAXException
            {
                // Attributes after a finished cell belong to the parent. Attributes inside a cell
                // before its content is handed off start the Cell handler.
                switch (state) {
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    case  1 :
                        // Every spawn in state 1 appends its result to the list, whichever kind of
                        // event triggered it.
                        _getCell().add(((Cell) spawnChildFromEnterAttribute((Cell.class), 2, ___uri, ___local, ___qname)));
                        return;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws org.xml.sax.SAXException
            {
                // Attribute-end events use the same routes as attribute starts.
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case  1 :
                        _getCell().add(((Cell) spawnChildFromLeaveAttribute((Cell.class), 2, ___uri, ___local, ___qname)));
                        return;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
            }

            public void handleText(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // Text inside a fresh cell starts the Cell handler; text after a finished cell
                    // goes to the parent. Text in states 0 and 2 falls out of the switch with no
                    // effect.
                    switch (state) {
                        case  3 :
                            revertToParentFromText(value);
                            return;
                        case  1 :
                            _getCell().add(((Cell) spawnChildFromText((Cell.class), 2, value)));
                            return;
                    }
                } catch (java.lang.RuntimeException e) {
                    // Runtime failures from the spawned handler or the parent are reported along
                    // with the offending text.
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

    /**
     * Holds the feature items of a features element as a list of Feature objects. Its unmarshaller
     * reads one or more feature elements and appends each to the list in document order.
     */
    public static class FeaturesTypeImpl
        implements Morphology.FeaturesType, com.sun.xml.bind.JAXBObject, org.lorleren.namespace.impl.runtime.UnmarshallableObject, org.lorleren.namespace.impl.runtime.XMLSerializable, org.lorleren.namespace.impl.runtime.ValidatableObject
    {

        /**
         * Null until _getFeature runs; a null list serializes as zero feature elements.
         */
        protected com.sun.xml.bind.util.ListImpl _Feature;
        public final static java.lang.Class version = (org.lorleren.namespace.impl.JAXBVersion.class);
        /**
         * Validator grammar for this class, filled on first use and separate from the other
         * classes' fields.
         */
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS() {
            return (Morphology.FeaturesType.class);
        }

        /**
         * Creates the list once and returns the same instance on every later call, so the getter
         * and the Unmarshaller share one list.
         */
        protected com.sun.xml.bind.util.ListImpl _getFeature() {
            if (_Feature == null) {
                _Feature = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
            }
            return _Feature;
        }

        /**
         * Returns the stored list itself, so changes made through it appear in the next
         * serialization.
         */
        public java.util.List getFeature() {
            return _getFeature();
        }

        public org.lorleren.namespace.impl.runtime.UnmarshallingEventHandler createUnmarshaller(org.lorleren.namespace.impl.runtime.UnmarshallingContext context) {
            return new FeaturesTypeImpl.Unmarshaller(context);
        }

        /**
         * Writes one feature element per item. idx1 advances only in the childAsBody call, so the
         * URI, attribute and body calls all see the same item; with an empty or null list, the
         * loop body never runs.
         */
        public void serializeBody(org.lorleren.namespace.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            int len1;
            int idx1;
            idx1 = 0;
            len1 = ((_Feature == null)?0 :_Feature.size());
            while (idx1 != len1) {
                context.startElement("http://www.lorleren.org/namespace", "feature");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Feature.get(idx1)), "Feature");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Feature.get(idx1)), "Feature");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _Feature.get(idx1++)), "Feature");
                context.endElement();
            }
        }

        /**
         * Counts through the list without output, so features gets no attributes of its own.
         */
        public void serializeAttributes(org.lorleren.namespace.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            int len1;
            int idx1;
            len1 = ((_Feature == null)?0 :_Feature.size());
            idx1 = 0;
            while (idx1 != len1) {
                idx1 += 1;
            }
        }

        /**
         * Counts through the list without output; feature namespace URIs are handled per item in
         * serializeBody.
         */
        public void serializeURIs(org.lorleren.namespace.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            int len1;
            int idx1;
            len1 = ((_Feature == null)?0 :_Feature.size());
            idx1 = 0;
            while (idx1 != len1) {
                idx1 += 1;
            }
        }

        public java.lang.Class getPrimaryInterface() {
            return (Morphology.FeaturesType.class);
        }

        /**
         * Lazily builds the shared grammar and wraps it in a new REDocumentDeclaration for each
         * caller.
         */
        public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * Uses the same four states as the cells handler: 0 waits for the first feature, 1 is
         * inside one, 2 waits for its close, and 3 follows a finished feature.
         */
        public class Unmarshaller
            extends org.lorleren.namespace.impl.runtime.AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(org.lorleren.namespace.impl.runtime.UnmarshallingContext context) {
                super(context, "----");
            }

            protected Unmarshaller(org.lorleren.namespace.impl.runtime.UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * Returns the enclosing FeaturesTypeImpl, whose list this handler appends to.
             */
            public java.lang.Object owner() {
                return FeaturesTypeImpl.this;
            }

            public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException
            {
                switch (state) {
                    // After a finished feature, another feature loops back to state 1; any other
                    // element ends the list and goes to the parent.
                    case  3 :
                        if (("feature" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    // A features element must open with a feature; anything else goes to the base
                    // class.
                    case  0 :
                        if (("feature" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return;
                        }
                        break;
                    // The first element inside a feature spawns a Feature handler that resumes
                    // this one in state 2. Every named branch and the fallback make this same
                    // call, so the element name changes nothing here.
                    case  1 :
                        if (("name" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getFeature().add(((Feature) spawnChildFromEnterElement((Feature.class), 2, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        if (("properties" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getFeature().add(((Feature) spawnChildFromEnterElement((Feature.class), 2, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        if (("path" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getFeature().add(((Feature) spawnChildFromEnterElement((Feature.class), 2, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        if (("freePoints" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getFeature().add(((Feature) spawnChildFromEnterElement((Feature.class), 2, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        if (("manifold" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getFeature().add(((Feature) spawnChildFromEnterElement((Feature.class), 2, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        if (("polygon" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getFeature().add(((Feature) spawnChildFromEnterElement((Feature.class), 2, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        if (("polyhedron" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getFeature().add(((Feature) spawnChildFromEnterElement((Feature.class), 2, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        if (("sphere" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getFeature().add(((Feature) spawnChildFromEnterElement((Feature.class), 2, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        _getFeature().add(((Feature) spawnChildFromEnterElement((Feature.class), 2, ___uri, ___local, ___qname, __atts)));
                        return;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws org.xml.sax.SAXException
            {
                switch (state) {
                    case  3 :
                        // Closing features after the last feature returns to the MorphologyImpl
                        // handler, which is waiting in state 4.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case  2 :
                        // Pops the attributes pushed when this feature opened and waits in state 3
                        // for the next one.
                        if (("feature" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return;
                        }
                        break;
                    case  1 :
                        // A feature with no content still gets a Feature object, spawned from the
                        // close event and appended.
                        _getFeature().add(((Feature) spawnChildFromLeaveElement((Feature.class), 2, ___uri, ___local, ___qname)));
                        return;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws org.xml.sax.SAXException
            {
                switch (state) {
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    case  1 :
                        // Attributes inside a feature whose content has not started go to a new
                        // Feature handler.
                        _getFeature().add(((Feature) spawnChildFromEnterAttribute((Feature.class), 2, ___uri, ___local, ___qname)));
                        return;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws org.xml.sax.SAXException
            {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case  1 :
                        // Attribute ends follow the same split as attribute starts: the parent in
                        // state 3, a new Feature in state 1.
                        _getFeature().add(((Feature) spawnChildFromLeaveAttribute((Feature.class), 2, ___uri, ___local, ___qname)));
                        return;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
            }

            public void handleText(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    switch (state) {
                        case  1 :
                            // Text as the first content of a feature also spawns a Feature
                            // handler; text in states 0 or 2 is dropped.
                            _getFeature().add(((Feature) spawnChildFromText((Feature.class), 2, value)));
                            return;
                        case  3 :
                            revertToParentFromText(value);
                            return;
                    }
                } catch (java.lang.RuntimeException e) {
                    // Runtime failures are reported along with the text that triggered them.
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

    /**
     * Holds the point items of a points element as a list of PointImpl objects. The outer handler
     * spawns this class when points opens, and it gives control back when points closes.
     */
    public static class PointsTypeImpl
        implements Morphology.PointsType, com.sun.xml.bind.JAXBObject, org.lorleren.namespace.impl.runtime.UnmarshallableObject, org.lorleren.namespace.impl.runtime.XMLSerializable, org.lorleren.namespace.impl.runtime.ValidatableObject
    {

        /**
         * Null until _getPoint runs; serialization treats null as zero points.
         */
        protected com.sun.xml.bind.util.ListImpl _Point;
        public final static java.lang.Class version = (org.lorleren.namespace.impl.JAXBVersion.class);
        /**
         * Validator grammar cached for all PointsTypeImpl instances after the first
         * createRawValidator call.
         */
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS() {
            return (Morphology.PointsType.class);
        }

        /**
         * Creates the list on first access and reuses it, so the Unmarshaller and getPoint callers
         * see the same items.
         */
        protected com.sun.xml.bind.util.ListImpl _getPoint() {
            if (_Point == null) {
                _Point = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
            }
            return _Point;
        }

        /**
         * Returns the stored list itself, so callers can add points that serializeBody will then
         * write.
         */
        public java.util.List getPoint() {
            return _getPoint();
        }

        public org.lorleren.namespace.impl.runtime.UnmarshallingEventHandler createUnmarshaller(org.lorleren.namespace.impl.runtime.UnmarshallingContext context) {
            return new PointsTypeImpl.Unmarshaller(context);
        }

        /**
         * Writes one point element per item in list order. idx1 advances only in the body call, so
         * all three phases of one element use the same PointImpl.
         */
        public void serializeBody(org.lorleren.namespace.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            int len1;
            int idx1;
            idx1 = 0;
            len1 = ((_Point == null)?0 :_Point.size());
            while (idx1 != len1) {
                context.startElement("http://www.lorleren.org/namespace", "point");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Point.get(idx1)), "Point");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Point.get(idx1)), "Point");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _Point.get(idx1++)), "Point");
                context.endElement();
            }
        }

        /**
         * Loops through the list without output; the points element itself gets no attributes.
         */
        public void serializeAttributes(org.lorleren.namespace.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            int len1;
            int idx1;
            len1 = ((_Point == null)?0 :_Point.size());
            idx1 = 0;
            while (idx1 != len1) {
                idx1 += 1;
            }
        }

        /**
         * Loops through the list without output; point namespace URIs are handled per item in
         * serializeBody.
         */
        public void serializeURIs(org.lorleren.namespace.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            int len1;
            int idx1;
            len1 = ((_Point == null)?0 :_Point.size());
            idx1 = 0;
            while (idx1 != len1) {
                idx1 += 1;
            }
        }

        public java.lang.Class getPrimaryInterface() {
            return (Morphology.PointsType.class);
        }

        /**
         * Builds the grammar once per class and wraps it in a new REDocumentDeclaration for each
         * call.
         */
        public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * Uses four states: 0 before the first point, 1 inside a point before hand-off, 2 waiting
         * for its close, and 3 after a finished point.
         */
        public class Unmarshaller
            extends org.lorleren.namespace.impl.runtime.AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(org.lorleren.namespace.impl.runtime.UnmarshallingContext context) {
                super(context, "----");
            }

            protected Unmarshaller(org.lorleren.namespace.impl.runtime.UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * Returns the enclosing PointsTypeImpl, whose list this handler fills.
             */
            public java.lang.Object owner() {
                return PointsTypeImpl.this;
            }

            public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException
            {
                switch (state) {
                    // After a point, another point starts again at state 1; any other element goes
                    // back to the parent.
                    case  3 :
                        if (("point" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case  0 :
                        // The first child must be point; a different element goes to the base
                        // class.
                        if (("point" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return;
                        }
                        break;
                    case  1 :
                        // Whatever element opens a point's content, a PointImpl handler is spawned
                        // and its result appended, resuming here in state 2. The branches below,
                        // down to the fallback, all make this same call.
                        if (("diameter" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getPoint().add(((PointImpl) spawnChildFromEnterElement((PointImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        if (("" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getPoint().add(((PointImpl) spawnChildFromEnterElement((PointImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        if (("" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getPoint().add(((PointImpl) spawnChildFromEnterElement((PointImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        if (("" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getPoint().add(((PointImpl) spawnChildFromEnterElement((PointImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        if (("" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getPoint().add(((PointImpl) spawnChildFromEnterElement((PointImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        _getPoint().add(((PointImpl) spawnChildFromEnterElement((PointImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                        return;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws org.xml.sax.SAXException
            {
                switch (state) {
                    // Closing a point pops the attributes pushed when it opened and moves to state
                    // 3.
                    case  2 :
                        if (("point" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return;
                        }
                        break;
                    case  3 :
                        // Closing points after the last point returns to the MorphologyImpl
                        // handler, which is waiting in state 16.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case  1 :
                        // A point with no content still yields a PointImpl, spawned from the close
                        // event.
                        _getPoint().add(((PointImpl) spawnChildFromLeaveElement((PointImpl.class), 2, ___uri, ___local, ___qname)));
                        return;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws org.xml.sax.SAXException
            {
                switch (state) {
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    // Attributes before a point's content starts go to a new PointImpl handler,
                    // whose result is appended.
                    case  1 :
                        _getPoint().add(((PointImpl) spawnChildFromEnterAttribute((PointImpl.class), 2, ___uri, ___local, ___qname)));
                        return;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws org.xml.sax.SAXException
            {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    // Attribute ends inside a fresh point are routed the same way as attribute
                    // starts.
                    case  1 :
                        _getPoint().add(((PointImpl) spawnChildFromLeaveAttribute((PointImpl.class), 2, ___uri, ___local, ___qname)));
                        return;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
            }

            public void handleText(String value)
                throws org.xml.sax.SAXException
            {
                try {
                    switch (state) {
                        case  1 :
                            // Text as a point's first content also starts a PointImpl handler;
                            // text in states 0 and 2 has no effect.
                            _getPoint().add(((PointImpl) spawnChildFromText((PointImpl.class), 2, value)));
                            return;
                        case  3 :
                            revertToParentFromText(value);
                            return;
                    }
                } catch (java.lang.RuntimeException e) {
                    // Runtime failures during text handling are reported along with the text
                    // value.
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

}
