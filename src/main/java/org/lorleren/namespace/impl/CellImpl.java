/*
 * Maps a cell element to and from XML. The cell holds an optional name, properties, cell body,
 * segments, free points and spines. CellImpl keeps these six values in fields, and serializeBody
 * writes each non-null one as a child element in a fixed order. The nested Unmarshaller is a state
 * machine that reads the same children, in the same order, from streamed SAX-style events.
 * SegmentsTypeImpl and SpinesTypeImpl each hold a lazily created list of repeated child elements
 * and have their own serializer and unmarshaller. The parent handler starts those child handlers
 * when their wrapper element opens.
 */
package org.lorleren.namespace.impl;

import org.lorleren.namespace.Cell;

/**
 * Cell implementation that serves the JAXB runtime in three ways: it is filled by its
 * Unmarshaller, written by serializeBody, and checked through the validator from
 * createRawValidator. Each of the six properties is independent and may be null, and a null
 * property is left out of the output entirely.
 */
public class CellImpl implements org.lorleren.namespace.Cell, com.sun.xml.bind.JAXBObject, org.lorleren.namespace.impl.runtime.UnmarshallableObject, org.lorleren.namespace.impl.runtime.XMLSerializable, org.lorleren.namespace.impl.runtime.ValidatableObject
{

    /**
     * Each property field stays null until a setter or the unmarshaller assigns it; serializeBody
     * tests every field for null before writing its element.
     */
    protected org.lorleren.namespace.FreePoints _FreePoints;
    protected Cell.SegmentsType _Segments;
    protected org.lorleren.namespace.CellBody _CellBody;
    protected Cell.SpinesType _Spines;
    /**
     * Holds the name exactly as read from the text of the name element; eatText1 stores it without
     * any conversion.
     */
    protected java.lang.String _Name;
    protected org.lorleren.namespace.Properties _Properties;
    /**
     * Exposes the JAXBVersion class object as a public constant on this class.
     */
    public final static java.lang.Class version = (org.lorleren.namespace.impl.JAXBVersion.class);
    /**
     * Static, so one parsed grammar is shared by every CellImpl; createRawValidator fills it on
     * first use and reuses it afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS()
    {
        return (org.lorleren.namespace.Cell.class);
    }

    /**
     * Gets the value of the freePoints property.
     * 
     * @return
     *     possible object is
     *     {@link org.lorleren.namespace.FreePoints }
     *     
     */
    public org.lorleren.namespace.FreePoints getFreePoints() {
        return _FreePoints;
    }

    /**
     * Sets the value of the freePoints property.
     * 
     * @param value
     *     allowed object is
     *     {@link org.lorleren.namespace.FreePoints }
     *     
     */
    public void setFreePoints(org.lorleren.namespace.FreePoints value) {
        // Stores the reference as given, with no checks; passing null drops the freePoints element
        // from later serialization.
        _FreePoints = value;
    }

    /**
     * Gets the value of the segments property.
     * 
     * @return
     *     possible object is
     *     {@link org.lorleren.namespace.Cell.SegmentsType }
     *     
     */
    public Cell.SegmentsType getSegments() {
        return _Segments;
    }

    /**
     * Sets the value of the segments property.
     * 
     * @param value
     *     allowed object is
     *     {@link org.lorleren.namespace.Cell.SegmentsType }
     *     
     */
    public void setSegments(Cell.SegmentsType value) {
        _Segments = value;
    }

    /**
     * Gets the value of the cellBody property.
     * 
     * @return
     *     possible object is
     *     {@link org.lorleren.namespace.CellBody }
     *     
     */
    public org.lorleren.namespace.CellBody getCellBody() {
        return _CellBody;
    }

    /**
     * Sets the value of the cellBody property.
     * 
     * @param value
     *     allowed object is
     *     {@link org.lorleren.namespace.CellBody }
     *     
     */
    public void setCellBody(org.lorleren.namespace.CellBody value) {
        _CellBody = value;
    }

    /**
     * Gets the value of the spines property.
     * 
     * @return
     *     possible object is
     *     {@link org.lorleren.namespace.Cell.SpinesType }
     *     
     */
    public Cell.SpinesType getSpines() {
        return _Spines;
    }

    /**
     * Sets the value of the spines property.
     * 
     * @param value
     *     allowed object is
     *     {@link org.lorleren.namespace.Cell.SpinesType }
     *     
     */
    public void setSpines(Cell.SpinesType value) {
        _Spines = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     *     
     */
    public java.lang.String getName() {
        return _Name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     *     
     */
    public void setName(java.lang.String value) {
        // Passing null here removes the name element from the output, because serializeBody only
        // writes it when _Name is non-null.
        _Name = value;
    }

    /**
     * Gets the value of the properties property.
     * 
     * @return
     *     possible object is
     *     {@link org.lorleren.namespace.Properties }
     *     
     */
    public org.lorleren.namespace.Properties getProperties() {
        return _Properties;
    }

    /**
     * Sets the value of the properties property.
     * 
     * @param value
     *     allowed object is
     *     {@link org.lorleren.namespace.Properties }
     *     
     */
    public void setProperties(org.lorleren.namespace.Properties value) {
        _Properties = value;
    }

    /**
     * Returns a fresh handler bound to this instance, so the events it consumes fill this object's
     * fields rather than a new one.
     */
    public org.lorleren.namespace.impl.runtime.UnmarshallingEventHandler createUnmarshaller(org.lorleren.namespace.impl.runtime.UnmarshallingContext context) {
        return new CellImpl.Unmarshaller(context);
    }

    /**
     * Writes the children in the order name, properties, cellBody, segments, freePoints, spines,
     * which is the same order the Unmarshaller expects when reading. Changing one order without
     * the other would make output that this class cannot read back. For example, with only _Name
     * and _Spines set, exactly two elements are written: name first, then spines.
     */
    public void serializeBody(org.lorleren.namespace.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // The name element has no attributes or namespace declarations of its own, so both
        // sections are closed at once before the text is written.
        if (_Name!= null) {
            context.startElement("http://www.lorleren.org/namespace", "name");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                // The second argument labels the field for the serializer; a failure to print the
                // value goes to the handler below rather than escaping this method.
                context.text(_Name, "Name");
            } catch (java.lang.Exception e) {
                // Conversion failures are passed to Util with this object and the serializer, and
                // the method then carries on to close the element.
                org.lorleren.namespace.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            // Runs on both the normal and the exception path, keeping start and end calls balanced
            // for the serializer.
            context.endElement();
        }
        // Child objects are written in three passes, matching the serializer's protocol: namespace
        // URIs, then attributes, then body. Each pass is closed by endNamespaceDecls or
        // endAttributes before the next begins.
        if (_Properties!= null) {
            context.startElement("http://www.lorleren.org/namespace", "properties");
            // The cast requires that the stored Properties object is also a JAXBObject; any other
            // implementation of the interface fails here with a ClassCastException.
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Properties), "Properties");
            context.endNamespaceDecls();
            // Attributes of the child are placed on this wrapping properties element, so they must
            // be emitted before endAttributes closes the start tag.
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Properties), "Properties");
            context.endAttributes();
            // The child's own content becomes the body of the properties element; endElement then
            // closes the wrapper.
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _Properties), "Properties");
            context.endElement();
        }
        // Same three-pass pattern as properties, wrapping the cell body in a cellBody element.
        if (_CellBody!= null) {
            context.startElement("http://www.lorleren.org/namespace", "cellBody");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _CellBody), "CellBody");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _CellBody), "CellBody");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _CellBody), "CellBody");
            context.endElement();
        }
        // Writes one segments wrapper; SegmentsTypeImpl.serializeBody then emits a segment element
        // for each list entry inside it.
        if (_Segments!= null) {
            context.startElement("http://www.lorleren.org/namespace", "segments");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Segments), "Segments");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Segments), "Segments");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _Segments), "Segments");
            context.endElement();
        }
        // Wraps the free points in a freePoints element using the same URI, attribute and body
        // passes.
        if (_FreePoints!= null) {
            context.startElement("http://www.lorleren.org/namespace", "freePoints");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _FreePoints), "FreePoints");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _FreePoints), "FreePoints");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _FreePoints), "FreePoints");
            context.endElement();
        }
        // Written last, so a spines element always follows any segments and freePoints in the
        // output.
        if (_Spines!= null) {
            context.startElement("http://www.lorleren.org/namespace", "spines");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Spines), "Spines");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Spines), "Spines");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _Spines), "Spines");
            context.endElement();
        }
    }

    /**
     * A cell element carries no attributes of its own, so this adds nothing to the start tag the
     * parent opens.
     */
    public void serializeAttributes(org.lorleren.namespace.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * No namespace URIs are declared for this object itself; nested children declare theirs during
     * serializeBody.
     */
    public void serializeURIs(org.lorleren.namespace.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Reports the Cell interface, not this implementation class, as the type the object stands
     * for.
     */
    public java.lang.Class getPrimaryInterface() {
        return (org.lorleren.namespace.Cell.class);
    }

    /**
     * Parses the grammar only when the shared static is still null, then wraps it in a new
     * document declaration on every call, so each validator gets its own declaration over the same
     * grammar.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Holds the segment children of a segments wrapper. The list can be empty but is never null
     * once it has been read through getSegment. Its unmarshaller accepts one or more segment
     * elements in a row and adds one SegmentImpl per element.
     */
    public static class SegmentsTypeImpl implements SegmentsType, com.sun.xml.bind.JAXBObject, org.lorleren.namespace.impl.runtime.UnmarshallableObject, org.lorleren.namespace.impl.runtime.XMLSerializable, org.lorleren.namespace.impl.runtime.ValidatableObject
    {

        /**
         * Left null until first access, so a SegmentsTypeImpl that is never touched allocates no
         * list.
         */
        protected com.sun.xml.bind.util.ListImpl _Segment;
        public final static java.lang.Class version = (org.lorleren.namespace.impl.JAXBVersion.class);
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private final static java.lang.Class PRIMARY_INTERFACE_CLASS()
        {
            return (SegmentsType.class);
        }

        /**
         * Creates the backing list on first call and returns the same instance on every later
         * call; the unmarshaller and getSegment both add to it through here.
         */
        protected com.sun.xml.bind.util.ListImpl _getSegment() {
            if (_Segment == null) {
                // Wraps a new empty ArrayList in a ListImpl.
                _Segment = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
            }
            return _Segment;
        }

        /**
         * Returns the stored list object itself, so entries the caller adds or removes are what
         * serializeBody later writes.
         */
        public java.util.List getSegment() {
            return _getSegment();
        }

        /**
         * The handler is an inner class, so what it reads is added to this instance's list.
         */
        public org.lorleren.namespace.impl.runtime.UnmarshallingEventHandler createUnmarshaller(org.lorleren.namespace.impl.runtime.UnmarshallingContext context) {
            return new SegmentsTypeImpl.Unmarshaller(context);
        }

        /**
         * Writes one segment element per list entry, keeping the list order; an empty or
         * never-created list writes nothing.
         */
        public void serializeBody(org.lorleren.namespace.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            int idx_Segment = 0;
            // Reads the field directly instead of calling _getSegment, so serialization does not
            // create a list as a side effect; a null list counts as zero entries.
            final int len_Segment = (_Segment == null)?0 :_Segment.size();
            // The length is taken once before the loop. For example, with three entries the loop
            // runs for idx 0, 1 and 2 and stops when idx reaches 3.
            while (idx_Segment!= len_Segment) {
                context.startElement("http://www.lorleren.org/namespace", "segment");
                // The same entry is fetched three times, once for each serializer pass; the index
                // is not advanced yet.
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Segment.get(idx_Segment)), "Segment");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Segment.get(idx_Segment)), "Segment");
                context.endAttributes();
                // The index is incremented only on this last fetch, after the body pass, so all
                // three passes for one iteration see the same entry. Moving the ++ to an earlier
                // get would mix two entries into one element.
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _Segment.get(idx_Segment++)), "Segment");
                context.endElement();
            }
        }

        public void serializeAttributes(org.lorleren.namespace.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            int idx_Segment = 0;
            final int len_Segment = (_Segment == null)?0 :_Segment.size();
            while (idx_Segment!= len_Segment) {
                idx_Segment += 1;
            }
        }

        public void serializeURIs(org.lorleren.namespace.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            int idx_Segment = 0;
            final int len_Segment = (_Segment == null)?0 :_Segment.size();
            while (idx_Segment!= len_Segment) {
                idx_Segment += 1;
            }
        }

        public java.lang.Class getPrimaryInterface() {
            return (SegmentsType.class);
        }

        /**
         * Same lazy, per-class grammar cache as in CellImpl, but held in this nested class's own
         * static field.
         */
        public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * States: 0 waits for the first segment start tag, 1 is inside a segment with no content
         * handled yet, and 2 waits for that segment's end tag. State 3 follows a finished segment
         * and either opens another segment or hands control back to the parent. Events not matched
         * in a state are passed to the superclass.
         */
        public class Unmarshaller
            extends org.lorleren.namespace.impl.runtime.AbstractUnmarshallingEventHandlerImpl
        {


            /**
             * Starts in state 0, as the first switch branches expect; the string passed to the
             * superclass is left to the runtime.
             */
            public Unmarshaller(org.lorleren.namespace.impl.runtime.UnmarshallingContext context) {
                super(context, "----");
            }

            /**
             * Lets a handler begin at a given state instead of state 0; the state field is set
             * after the main constructor has run.
             */
            protected Unmarshaller(org.lorleren.namespace.impl.runtime.UnmarshallingContext context, int state) {
                this(context);
                this.state = state;
            }

            /**
             * Returns the enclosing SegmentsTypeImpl, the object this handler populates.
             */
            public java.lang.Object owner() {
                return (SegmentsTypeImpl.this);
            }

            /**
             * Element and namespace names are compared with ==, so a match depends on the caller
             * passing the same String instances as these literals, not just equal text.
             */
            public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException
            {
                // States 0, 1 and 3 are handled here; an element start in state 2 falls through to
                // the superclass.
                switch (state) {
                    case  0 :
                        // The segment tag only marks a new entry; its attributes are pushed so the
                        // SegmentImpl child started in state 1 can read them.
                        if (("segment" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    case  1 :
                        // Every branch in state 1, including the fallback after the named checks,
                        // does the same thing. It starts a SegmentImpl child, passes 2 as the
                        // state to resume in, and adds the child to the list.
                        if (("group" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getSegment().add(((SegmentImpl) spawnChildFromEnterElement((SegmentImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("parent" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getSegment().add(((SegmentImpl) spawnChildFromEnterElement((SegmentImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("distal" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getSegment().add(((SegmentImpl) spawnChildFromEnterElement((SegmentImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("proximal" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getSegment().add(((SegmentImpl) spawnChildFromEnterElement((SegmentImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getSegment().add(((SegmentImpl) spawnChildFromEnterElement((SegmentImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        // Any element not named above still becomes a new SegmentImpl, so nothing
                        // inside a segment is rejected at this level.
                        _getSegment().add(((SegmentImpl) spawnChildFromEnterElement((SegmentImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                        return ;
                    case  3 :
                        // After a finished segment, another segment tag restarts the cycle at
                        // state 1. For example, two segments in a row run the states
                        // 0→1→2→3→1→2→3.
                        if (("segment" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Any other element ends the segments list; the event is returned to the
                        // parent handler for it to process.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            /**
             * In state 1 an end tag means the segment had no child elements, so an empty
             * SegmentImpl is still started and added.
             */
            public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                switch (state) {
                    case  1 :
                        // The child is started from the end event itself, so empty segment
                        // elements still produce one list entry each.
                        _getSegment().add(((SegmentImpl) spawnChildFromLeaveElement((SegmentImpl.class), 2, ___uri, ___local, ___qname)));
                        return ;
                    case  2 :
                        // Only the matching segment end tag pops the attributes pushed in state 0
                        // or 3, keeping the push and pop calls paired.
                        if (("segment" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        // In state 3 the end tag belongs to the parent's wrapper, so the event is
                        // handed back and this handler is finished.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            /**
             * An attribute event in state 1 starts the SegmentImpl child, so attribute-only
             * segments are also captured.
             */
            public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                switch (state) {
                    case  1 :
                        // Adds one SegmentImpl for the attribute-driven case, resuming at state 2
                        // like the element case.
                        _getSegment().add(((SegmentImpl) spawnChildFromEnterAttribute((SegmentImpl.class), 2, ___uri, ___local, ___qname)));
                        return ;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        break;
                }
            }

            public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                switch (state) {
                    case  1 :
                        _getSegment().add(((SegmentImpl) spawnChildFromLeaveAttribute((SegmentImpl.class), 2, ___uri, ___local, ___qname)));
                        return ;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.leaveAttribute(___uri, ___local, ___qname);
                        break;
                }
            }

            /**
             * Runtime exceptions from starting a child or reverting are routed to
             * handleUnexpectedTextException instead of propagating out.
             */
            public void handleText(java.lang.String __value)
                throws org.xml.sax.SAXException
            {
                try {
                    switch (state) {
                        case  1 :
                            // Text directly inside a segment also starts its SegmentImpl child,
                            // with state 2 as the state to resume in.
                            _getSegment().add(((SegmentImpl) spawnChildFromText((SegmentImpl.class), 2, __value)));
                            return ;
                        case  3 :
                            revertToParentFromText(__value);
                            return ;
                        // Text in states 0 and 2, such as whitespace between tags, is dropped
                        // without error.
                        default:
                            return ;
                    }
                } catch (java.lang.RuntimeException e) {
                    handleUnexpectedTextException(__value, e);
                }
            }

        }

    }

    /**
     * Holds the spine children of a spines wrapper, in the same way that SegmentsTypeImpl holds
     * segments. The list is created on first access, and each spine element read adds one
     * SpineImpl.
     */
    public static class SpinesTypeImpl implements SpinesType, com.sun.xml.bind.JAXBObject, org.lorleren.namespace.impl.runtime.UnmarshallableObject, org.lorleren.namespace.impl.runtime.XMLSerializable, org.lorleren.namespace.impl.runtime.ValidatableObject
    {

        /**
         * Null until _getSpine first runs; serialization treats null as an empty list.
         */
        protected com.sun.xml.bind.util.ListImpl _Spine;
        public final static java.lang.Class version = (org.lorleren.namespace.impl.JAXBVersion.class);
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private final static java.lang.Class PRIMARY_INTERFACE_CLASS()
        {
            return (SpinesType.class);
        }

        /**
         * Lazily creates the list and returns the same instance afterwards, so the unmarshaller's
         * additions and getSpine share one list.
         */
        protected com.sun.xml.bind.util.ListImpl _getSpine() {
            if (_Spine == null) {
                _Spine = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
            }
            return _Spine;
        }

        /**
         * Exposes the stored list object, so changes made through it are what serializeBody
         * writes.
         */
        public java.util.List getSpine() {
            return _getSpine();
        }

        /**
         * Returns a handler bound to this instance, so parsed spines are added to this object's
         * list.
         */
        public org.lorleren.namespace.impl.runtime.UnmarshallingEventHandler createUnmarshaller(org.lorleren.namespace.impl.runtime.UnmarshallingContext context) {
            return new SpinesTypeImpl.Unmarshaller(context);
        }

        /**
         * Writes one spine element per entry, in list order, and nothing for a null or empty list.
         */
        public void serializeBody(org.lorleren.namespace.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            int idx_Spine = 0;
            // Uses the field directly so serializing does not allocate a list.
            final int len_Spine = (_Spine == null)?0 :_Spine.size();
            while (idx_Spine!= len_Spine) {
                context.startElement("http://www.lorleren.org/namespace", "spine");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Spine.get(idx_Spine)), "Spine");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Spine.get(idx_Spine)), "Spine");
                context.endAttributes();
                // The index advances only on this third fetch, so URIs, attributes and body all
                // come from the same entry.
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _Spine.get(idx_Spine++)), "Spine");
                context.endElement();
            }
        }

        public void serializeAttributes(org.lorleren.namespace.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            int idx_Spine = 0;
            final int len_Spine = (_Spine == null)?0 :_Spine.size();
            while (idx_Spine!= len_Spine) {
                idx_Spine += 1;
            }
        }

        public void serializeURIs(org.lorleren.namespace.impl.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            int idx_Spine = 0;
            final int len_Spine = (_Spine == null)?0 :_Spine.size();
            while (idx_Spine!= len_Spine) {
                idx_Spine += 1;
            }
        }

        public java.lang.Class getPrimaryInterface() {
            return (SpinesType.class);
        }

        /**
         * Parses this class's grammar once into its own static field, then wraps it in a new
         * declaration on each call.
         */
        public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * Same four-state cycle as the segments handler: 0 waits for spine, 1 starts a SpineImpl
         * child, 2 waits for the spine end tag, and 3 either repeats or reverts to the parent.
         */
        public class Unmarshaller
            extends org.lorleren.namespace.impl.runtime.AbstractUnmarshallingEventHandlerImpl
        {


            /**
             * Begins in state 0, so the first event must be a spine start tag.
             */
            public Unmarshaller(org.lorleren.namespace.impl.runtime.UnmarshallingContext context) {
                super(context, "----");
            }

            /**
             * Starts at a chosen state; this(context) runs first, and the state assignment then
             * replaces the initial one.
             */
            protected Unmarshaller(org.lorleren.namespace.impl.runtime.UnmarshallingContext context, int state) {
                this(context);
                this.state = state;
            }

            /**
             * Returns the enclosing SpinesTypeImpl that receives the parsed spines.
             */
            public java.lang.Object owner() {
                return (SpinesTypeImpl.this);
            }

            /**
             * Names are matched with ==, which relies on the caller supplying the same String
             * instances as the literals here.
             */
            public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException
            {
                switch (state) {
                    case  0 :
                        // Pushes the spine tag's attributes so the SpineImpl started in state 1
                        // can take them.
                        if (("spine" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    case  1 :
                        // All the named checks in state 1 and the fallback below lead to the same
                        // result: a new SpineImpl added to the list, resuming at state 2.
                        if (("group" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getSpine().add(((SpineImpl) spawnChildFromEnterElement((SpineImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("shape" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getSpine().add(((SpineImpl) spawnChildFromEnterElement((SpineImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("volume" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getSpine().add(((SpineImpl) spawnChildFromEnterElement((SpineImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("length" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getSpine().add(((SpineImpl) spawnChildFromEnterElement((SpineImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("parent" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getSpine().add(((SpineImpl) spawnChildFromEnterElement((SpineImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("distal" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getSpine().add(((SpineImpl) spawnChildFromEnterElement((SpineImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("proximal" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _getSpine().add(((SpineImpl) spawnChildFromEnterElement((SpineImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        // Elements not named above are still handed to a new SpineImpl, so no
                        // child of spine is rejected here.
                        _getSpine().add(((SpineImpl) spawnChildFromEnterElement((SpineImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                        return ;
                    case  3 :
                        // A further spine tag restarts the cycle; for example, three spines pass
                        // through state 3 twice before the parent takes over.
                        if (("spine" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Any other element closes the spines list and goes back to the parent.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                switch (state) {
                    case  1 :
                        // An end tag in state 1 means the spine was empty, and a SpineImpl is
                        // still added for it.
                        _getSpine().add(((SpineImpl) spawnChildFromLeaveElement((SpineImpl.class), 2, ___uri, ___local, ___qname)));
                        return ;
                    case  2 :
                        // Only the spine end tag pops the attributes pushed when that spine
                        // opened.
                        if (("spine" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        // The spines wrapper's end tag is returned to the parent handler.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                switch (state) {
                    case  1 :
                        // An attribute inside a spine starts its SpineImpl child.
                        _getSpine().add(((SpineImpl) spawnChildFromEnterAttribute((SpineImpl.class), 2, ___uri, ___local, ___qname)));
                        return ;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        break;
                }
            }

            public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                switch (state) {
                    case  1 :
                        _getSpine().add(((SpineImpl) spawnChildFromLeaveAttribute((SpineImpl.class), 2, ___uri, ___local, ___qname)));
                        return ;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.leaveAttribute(___uri, ___local, ___qname);
                        break;
                }
            }

            /**
             * Runtime exceptions during text handling are sent to handleUnexpectedTextException.
             */
            public void handleText(java.lang.String __value)
                throws org.xml.sax.SAXException
            {
                try {
                    switch (state) {
                        case  1 :
                            // Text inside a spine also starts a SpineImpl child.
                            _getSpine().add(((SpineImpl) spawnChildFromText((SpineImpl.class), 2, __value)));
                            return ;
                        case  3 :
                            revertToParentFromText(__value);
                            return ;
                        // Text in states 0 and 2 is ignored.
                        default:
                            return ;
                    }
                } catch (java.lang.RuntimeException e) {
                    handleUnexpectedTextException(__value, e);
                }
            }

        }

    }

    /**
     * Reads a cell's children in the order name, properties, cellBody, segments, freePoints,
     * spines, and any of them may be missing. Skipping works through the while loops: when an
     * event does not match an optional child, the state jumps to the next optional slot and the
     * switch runs again. Nested content is handed to child handlers, and the cell ends by
     * reverting to its parent at state 18.
     */
    public class Unmarshaller
        extends org.lorleren.namespace.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Starts in state 0, the slot for the optional name element.
         */
        public Unmarshaller(org.lorleren.namespace.impl.runtime.UnmarshallingContext context) {
            super(context, "-------------------");
        }

        /**
         * Starts the handler at a given state; the main constructor runs first and the state is
         * then overwritten.
         */
        protected Unmarshaller(org.lorleren.namespace.impl.runtime.UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        /**
         * Returns the enclosing CellImpl, whose fields this handler assigns.
         */
        public java.lang.Object owner() {
            return (CellImpl.this);
        }

        /**
         * Uses reference comparison (==) for names, so matching requires the same String instances
         * as the literals.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // Each continue retries the same event against the next optional slot. For example, a
            // segments start tag in state 0 goes 0→3→6→9 and is matched at 9, which moves to state
            // 10.
            while (true) {
                switch (state) {
                    case  0 :
                        // The name is plain text, so no child handler is used: state 1 waits for
                        // the text, which eatText1 stores.
                        if (("name" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        // No name here, so the name slot is skipped and the same element is
                        // checked against properties.
                        state = 3;
                        continue;
                    case  3 :
                        // A properties element opens its wrapper; its content is read by a
                        // Properties child started in state 4.
                        if (("properties" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue;
                    case  4 :
                        // Both branches in state 4 give the same result: a Properties child is
                        // started, and 5 is the state that waits for the properties end tag.
                        if (("property" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _Properties = ((uk.ac.ed.morphml_handler.Properties) spawnChildFromEnterElement((uk.ac.ed.morphml_handler.Properties.class), 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        // Any other element inside properties also starts the Properties child, so
                        // its content model is left to that handler.
                        _Properties = ((uk.ac.ed.morphml_handler.Properties) spawnChildFromEnterElement((uk.ac.ed.morphml_handler.Properties.class), 5, ___uri, ___local, ___qname, __atts));
                        return ;
                    case  6 :
                        // Entering cellBody moves to state 7, where only polyhedron, sphere or
                        // polygon is accepted.
                        if (("cellBody" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        // State 10 accepts only a segment element, which is handed to
                        // SegmentsTypeImpl.
                        if (("segments" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue;
                    case  12 :
                        // State 13 accepts pointId or name and hands either one to FreePointsImpl.
                        if (("freePoints" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 13;
                            return ;
                        }
                        state = 15;
                        continue;
                    case  15 :
                        // State 16 accepts a spine element and hands it to SpinesTypeImpl.
                        if (("spines" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 16;
                            return ;
                        }
                        state = 18;
                        continue;
                    // All six slots are passed or filled, so any further element belongs to the
                    // parent handler.
                    case  18 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  7 :
                        // The three accepted shapes all start a CellBodyImpl child that returns to
                        // state 8.
                        if (("polyhedron" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _CellBody = ((CellBodyImpl) spawnChildFromEnterElement((CellBodyImpl.class), 8, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("sphere" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _CellBody = ((CellBodyImpl) spawnChildFromEnterElement((CellBodyImpl.class), 8, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("polygon" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _CellBody = ((CellBodyImpl) spawnChildFromEnterElement((CellBodyImpl.class), 8, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        // Any other element inside cellBody reaches the superclass below instead
                        // of starting a child.
                        break;
                    case  10 :
                        // The SegmentsTypeImpl handler gets this first segment event; its own
                        // state 0 expects exactly this tag.
                        if (("segment" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _Segments = ((SegmentsTypeImpl) spawnChildFromEnterElement((SegmentsTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        break;
                    case  13 :
                        // FreePointsImpl is started for either accepted tag, and 14 is the state
                        // that waits for the freePoints end tag.
                        if (("pointId" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _FreePoints = ((FreePointsImpl) spawnChildFromEnterElement((FreePointsImpl.class), 14, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("name" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _FreePoints = ((FreePointsImpl) spawnChildFromEnterElement((FreePointsImpl.class), 14, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        break;
                    case  16 :
                        // The spine start tag is passed to a new SpinesTypeImpl, which then reads
                        // all consecutive spine elements.
                        if (("spine" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            _Spines = ((SpinesTypeImpl) spawnChildFromEnterElement((SpinesTypeImpl.class), 17, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        break;
                }
                // Reached only from a break, meaning the event did not fit the current state; the
                // superclass decides what happens next.
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        /**
         * End tags either close a wrapper, which pops its attributes and moves to the next slot,
         * or skip empty optional slots until state 18 hands the end tag back to the parent.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    // The skip chain in states 0, 3, 6, 9, 12 and 15 lets a cell with no children
                    // end at once: its end tag walks through to 18 and reverts.
                    case  0 :
                        state = 3;
                        continue;
                    // State 2 is reached after the name text; popping here balances the push made
                    // when name opened.
                    case  2 :
                        if (("name" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        state = 6;
                        continue;
                    // Closing properties pops its attributes and moves on to the cellBody slot.
                    case  5 :
                        if (("properties" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        state = 9;
                        continue;
                    // A matching cellBody end tag moves to the segments slot; any other end tag is
                    // passed to the superclass.
                    case  8 :
                        if (("cellBody" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case  9 :
                        state = 12;
                        continue;
                    case  11 :
                        if (("segments" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    case  12 :
                        state = 15;
                        continue;
                    case  14 :
                        if (("freePoints" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.popAttributes();
                            state = 15;
                            return ;
                        }
                        break;
                    case  15 :
                        state = 18;
                        continue;
                    case  17 :
                        if (("spines" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.popAttributes();
                            state = 18;
                            return ;
                        }
                        break;
                    // The cell is complete, and the end event (normally the cell's own end tag) is
                    // handed back to the parent.
                    case  18 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    // An end tag right after properties opened means it had no child elements; a
                    // Properties child is still started and assigned.
                    case  4 :
                        _Properties = ((uk.ac.ed.morphml_handler.Properties) spawnChildFromLeaveElement((uk.ac.ed.morphml_handler.Properties.class), 5, ___uri, ___local, ___qname));
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Attribute events skip the optional slots in the same way as elements, except in state 4,
         * where they start the Properties child.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        state = 6;
                        continue;
                    // An attribute inside properties starts the Properties child, which resumes at
                    // state 5.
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
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Mirrors enterAttribute: empty slots are skipped, state 4 starts the Properties child,
         * and state 18 reverts.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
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
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Text is consumed only in state 1 (name content) and state 4 (properties content). The
         * optional-slot states skip ahead as with elements, and the default case drops text in
         * every other state.
         */
        public void handleText(java.lang.String __value)
            throws org.xml.sax.SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue;
                        // Stores the name text and moves to state 2, which then waits for the name
                        // end tag.
                        case  1 :
                            eatText1(__value);
                            state = 2;
                            return ;
                        case  3 :
                            state = 6;
                            continue;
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
                            revertToParentFromText(__value);
                            return ;
                        case  4 :
                            _Properties = ((uk.ac.ed.morphml_handler.Properties) spawnChildFromText((uk.ac.ed.morphml_handler.Properties.class), 5, __value));
                            return ;
                        // Text in the waiting states 2, 5, 7, 8, 10, 11, 13, 14, 16 and 17, such
                        // as whitespace between tags, is ignored.
                        default:
                            return ;
                    }
                }
            } catch (java.lang.RuntimeException e) {
                // Runtime exceptions from any branch, including a child that fails to start, are
                // reported through handleUnexpectedTextException.
                handleUnexpectedTextException(__value, e);
            }
        }

        /**
         * Handles the text for the name element; any exception is reported through
         * handleParseConversionException rather than thrown.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // The value is kept as the raw string, with no trimming or parsing.
                _Name = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
