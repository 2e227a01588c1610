package org.lorleren.namespace.impl;

public class SpineImpl implements org.lorleren.namespace.Spine, com.sun.xml.bind.JAXBObject, org.lorleren.namespace.impl.runtime.UnmarshallableObject, org.lorleren.namespace.impl.runtime.XMLSerializable, org.lorleren.namespace.impl.runtime.ValidatableObject
{

    /**
     * True once length has been set by setLength or by a successful parse in eatText4; nothing in
     * this class sets it back to false, and serializeBody writes the length element only while it
     * is true.
     */
    protected boolean has_Length;
    protected double _Length;
    protected java.math.BigInteger _Parent;
    protected java.math.BigInteger _Distal;
    /**
     * Presence flag for _Volume, kept the same way as has_Length: it is set by setVolume or
     * eatText7 and is checked by serializeBody before writing volume.
     */
    protected boolean has_Volume;
    protected double _Volume;
    protected java.math.BigInteger _Proximal;
    protected java.lang.String _Group;
    protected java.lang.String _Shape;
    /**
     * Holds a reference to the JAXBVersion class, so loading SpineImpl also requires that class to
     * be present.
     */
    public final static java.lang.Class version = (org.lorleren.namespace.impl.JAXBVersion.class);

    /**
     * Returns the same Spine interface class as getPrimaryInterface, but through a static private
     * route.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return org.lorleren.namespace.Spine.class;
    }

    /**
     * length element plain field getter.
     * 
     */
    public double getLength() {
        return _Length;
    }

    /**
     * length element plain field setter.
     * 
     * @param value
     *     allowed object is
     *     double
     */
    public void setLength(double value) {
        _Length = value;
        // The flag is raised on every call, even for 0.0, so an explicitly set zero is still
        // written as a length element.
        has_Length = true;
    }

    /**
     * parent element plain field getter.
     * 
     */
    public java.math.BigInteger getParent() {
        return _Parent;
    }

    /**
     * parent element plain field setter.
     * 
     * @param value
     *     allowed object is
     *     BigInteger
     */
    public void setParent(java.math.BigInteger value) {
        // A null value here makes serializeBody leave out the parent element.
        _Parent = value;
    }

    /**
     * distal element plain field getter.
     * 
     */
    public java.math.BigInteger getDistal() {
        return _Distal;
    }

    /**
     * distal element plain field setter.
     * 
     * @param value
     *     allowed object is
     *     BigInteger
     */
    public void setDistal(java.math.BigInteger value) {
        // A null value here makes serializeBody leave out the distal element.
        _Distal = value;
    }

    /**
     * volume element plain field getter.
     * 
     */
    public double getVolume() {
        return _Volume;
    }

    /**
     * volume element plain field setter.
     * 
     * @param value
     *     allowed object is
     *     double
     */
    public void setVolume(double value) {
        _Volume = value;
        // Like setLength, any value, including 0.0 or NaN, marks volume as present.
        has_Volume = true;
    }

    /**
     * proximal element plain field getter.
     * 
     */
    public java.math.BigInteger getProximal() {
        return _Proximal;
    }

    /**
     * proximal element plain field setter.
     * 
     * @param value
     *     allowed object is
     *     BigInteger
     */
    public void setProximal(java.math.BigInteger value) {
        // Unlike the other reference fields, proximal is written by serializeBody without a null
        // check.
        _Proximal = value;
    }

    /**
     * group element plain field getter.
     * 
     */
    public java.lang.String getGroup() {
        return _Group;
    }

    /**
     * group element plain field setter.
     * 
     * @param value
     *     allowed object is
     *     String
     */
    public void setGroup(java.lang.String value) {
        // A null value here makes serializeBody leave out the group element.
        _Group = value;
    }

    /**
     * shape element plain field getter.
     * 
     */
    public java.lang.String getShape() {
        return _Shape;
    }

    /**
     * shape element plain field setter.
     * 
     * @param value
     *     allowed object is
     *     String
     */
    public void setShape(java.lang.String value) {
        // A null value here makes serializeBody leave out the shape element.
        _Shape = value;
    }

    /**
     * Each call returns a new handler bound to this instance, so parsed values land directly in
     * this object's fields.
     */
    public org.lorleren.namespace.impl.runtime.UnmarshallingEventHandler createUnmarshaller(org.lorleren.namespace.impl.runtime.UnmarshallingContext context) {
        return new SpineImpl.Unmarshaller(context);
    }

    /**
     * Writes the children in the order proximal, distal, parent, length, volume, shape, group.
     * Proximal is always written; each of the others is written only when its field is non-null or
     * its presence flag is set. Every element follows the same sequence: start the element, close
     * namespace declarations and attributes, write the text, then end the element.
     */
    public void serializeBody(org.lorleren.namespace.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // There is no null guard here, so proximal is emitted even when _Proximal has never been
        // set.
        context.startElement("http://www.lorleren.org/namespace", "proximal");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            // Conversion failures from printing the integer are caught and passed to
            // Util.handlePrintConversionException instead of escaping, and the element is still
            // closed on the line after.
            context.text(javax.xml.bind.DatatypeConverter.printInteger(_Proximal), "Proximal");
        } catch (java.lang.Exception e) {
            org.lorleren.namespace.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        if (_Distal!= null) {
            context.startElement("http://www.lorleren.org/namespace", "distal");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(javax.xml.bind.DatatypeConverter.printInteger(_Distal), "Distal");
            } catch (java.lang.Exception e) {
                org.lorleren.namespace.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_Parent!= null) {
            context.startElement("http://www.lorleren.org/namespace", "parent");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(javax.xml.bind.DatatypeConverter.printInteger(_Parent), "Parent");
            } catch (java.lang.Exception e) {
                org.lorleren.namespace.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // The primitive double is checked through its flag rather than by value. Unset length and
        // a stored 0.0 look the same in _Length, and only has_Length tells them apart.
        if (has_Length) {
            context.startElement("http://www.lorleren.org/namespace", "length");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                // printDouble turns the double into its XML text form, for example 2.5 becomes
                // "2.5".
                context.text(javax.xml.bind.DatatypeConverter.printDouble(_Length), "Length");
            } catch (java.lang.Exception e) {
                org.lorleren.namespace.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (has_Volume) {
            context.startElement("http://www.lorleren.org/namespace", "volume");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(javax.xml.bind.DatatypeConverter.printDouble(_Volume), "Volume");
            } catch (java.lang.Exception e) {
                org.lorleren.namespace.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_Shape!= null) {
            context.startElement("http://www.lorleren.org/namespace", "shape");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                // String fields are written as they are, with no converter call.
                context.text(_Shape, "Shape");
            } catch (java.lang.Exception e) {
                org.lorleren.namespace.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_Group!= null) {
            context.startElement("http://www.lorleren.org/namespace", "group");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Group, "Group");
            } catch (java.lang.Exception e) {
                org.lorleren.namespace.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
    }

    /**
     * Writes nothing, because the serialized element carries no attributes of its own.
     */
    public void serializeAttributes(org.lorleren.namespace.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Declares no extra namespace URIs; the child elements use the namespace passed to
     * startElement.
     */
    public void serializeURIs(org.lorleren.namespace.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (org.lorleren.namespace.Spine.class);
    }

    /**
     * Cached once per class and shared by every instance; it stays null until the first
     * createRawValidator call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // Deserializes the grammar only on the first call; later calls reuse the cached fragment.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Non-static inner class, so each handler writes into the SpineImpl that created it (see
     * owner). The states form pairs: an odd state waits for one child's text, and the next even
     * state waits for that child's closing tag.
     */
    public class Unmarshaller
        extends org.lorleren.namespace.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(org.lorleren.namespace.impl.runtime.UnmarshallingContext context) {
            super(context, "---------------");
        }

        /**
         * Starts the machine at a given state instead of 0, so parsing can resume in the middle of
         * a child element.
         */
        protected Unmarshaller(org.lorleren.namespace.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return SpineImpl.this;
        }

        /**
         * In state 0, each known child tag sets an odd state: group 13, shape 1, volume 3, length
         * 7, parent 11, distal 5, proximal 9. Names are compared with ==, so a match needs the
         * same String instances as these literals, such as interned names. An equal but separate
         * string falls through to revertToParentFromEnterElement.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            do {
                switch (state) {
                    case  0:
                        if ("group" == ___local) {
                            if ("http://www.lorleren.org/namespace" == ___uri) {
                                // Every push here is paired with the popAttributes in leaveElement
                                // when the same child closes.
                                context.pushAttributes(__atts, true);
                                state = 13;
                                return ;
                            }
                        }
                        if ("shape" == ___local) {
                            if ("http://www.lorleren.org/namespace" == ___uri) {
                                context.pushAttributes(__atts, true);
                                state = 1;
                                return ;
                            }
                        }
                        if ("volume" == ___local) {
                            if ("http://www.lorleren.org/namespace" == ___uri) {
                                context.pushAttributes(__atts, true);
                                state = 3;
                                return ;
                            }
                        }
                        if ("length" == ___local) {
                            if ("http://www.lorleren.org/namespace" == ___uri) {
                                context.pushAttributes(__atts, true);
                                state = 7;
                                return ;
                            }
                        }
                        if ("parent" == ___local) {
                            if ("http://www.lorleren.org/namespace" == ___uri) {
                                context.pushAttributes(__atts, true);
                                state = 11;
                                return ;
                            }
                        }
                        if ("distal" == ___local) {
                            if ("http://www.lorleren.org/namespace" == ___uri) {
                                context.pushAttributes(__atts, true);
                                state = 5;
                                return ;
                            }
                        }
                        if ("proximal" == ___local) {
                            if ("http://www.lorleren.org/namespace" == ___uri) {
                                context.pushAttributes(__atts, true);
                                state = 9;
                                return ;
                            }
                        }
                        // An element that is not a known child ends this object's part of the
                        // input, and control goes back to the enclosing handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                        break;
                }
                break;
            } while (false);
            // Reached only when state is not 0, that is, when a child tag opens while a field's
            // text or closing tag is still expected.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            // Each even state accepts only the closing tag of the child it belongs to, then pops
            // that child's attributes and returns to 0, so the next child can appear in any order.
            // A repeated child overwrites the earlier value.
            switch (state) {
                case  14:
                    if ("http://www.lorleren.org/namespace" == ___uri) {
                        if ("group" == ___local) {
                            context.popAttributes();
                            state = 0;
                            return ;
                        }
                    }
                    break;
                case  12:
                    if ("http://www.lorleren.org/namespace" == ___uri) {
                        if ("parent" == ___local) {
                            context.popAttributes();
                            state = 0;
                            return ;
                        }
                    }
                    break;
                case  10:
                    if ("http://www.lorleren.org/namespace" == ___uri) {
                        if ("proximal" == ___local) {
                            context.popAttributes();
                            state = 0;
                            return ;
                        }
                    }
                    break;
                case  8:
                    if ("http://www.lorleren.org/namespace" == ___uri) {
                        if ("length" == ___local) {
                            context.popAttributes();
                            state = 0;
                            return ;
                        }
                    }
                    break;
                case  6:
                    if ("http://www.lorleren.org/namespace" == ___uri) {
                        if ("distal" == ___local) {
                            context.popAttributes();
                            state = 0;
                            return ;
                        }
                    }
                    break;
                case  4:
                    if ("http://www.lorleren.org/namespace" == ___uri) {
                        if ("volume" == ___local) {
                            context.popAttributes();
                            state = 0;
                            return ;
                        }
                    }
                    break;
                case  2:
                    if ("http://www.lorleren.org/namespace" == ___uri) {
                        if ("shape" == ___local) {
                            context.popAttributes();
                            state = 0;
                            return ;
                        }
                    }
                    break;
                // A closing tag seen in state 0 belongs to the spine element itself or to its
                // parent, so handling is given back to the parent.
                case  0:
                    {
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                default:
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            // Attribute events in state 0 are handed to the parent; in any other state they go to
            // the superclass.
            switch (state) {
                case  0:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  0:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Each eatText method collapses whitespace before parsing, for example "  42 " becomes
         * "42". A parse failure goes to handleParseConversionException and leaves the field with
         * its earlier value.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Distal = javax.xml.bind.DatatypeConverter.parseInteger(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Proximal = javax.xml.bind.DatatypeConverter.parseInteger(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Parent = javax.xml.bind.DatatypeConverter.parseInteger(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Length = javax.xml.bind.DatatypeConverter.parseDouble(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                // The flag is raised only after parseDouble succeeds, so bad text such as "abc"
                // leaves has_Length unchanged.
                has_Length = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Group and shape text is stored exactly as received, with no whitespace
                // collapsing.
                _Group = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText6(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Shape = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText7(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Volume = javax.xml.bind.DatatypeConverter.parseDouble(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                // As with length, has_Volume is set only after a successful parse.
                has_Volume = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Routes text by state: each odd state parses its value and moves to the next even state.
         * For example, <length>2.5</length> gives state 7 on entry, then here eatText4 stores 2.5
         * and has_Length, then state 8, and the closing tag returns to 0. Text in state 0 goes to
         * the parent, and text in any other state is ignored.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                switch (state) {
                    case  5:
                        eatText1(value);
                        state = 6;
                        return ;
                    case  9:
                        eatText2(value);
                        state = 10;
                        return ;
                    case  11:
                        eatText3(value);
                        state = 12;
                        return ;
                    case  7:
                        eatText4(value);
                        state = 8;
                        return ;
                    case  13:
                        eatText5(value);
                        state = 14;
                        return ;
                    case  1:
                        eatText6(value);
                        state = 2;
                        return ;
                    case  3:
                        eatText7(value);
                        state = 4;
                        // Uses break instead of return; nothing follows the switch, so the effect
                        // is the same as the other cases.
                        break;
                    case  0:
                        revertToParentFromText(value);
                        return ;
                    default:
                        break;
                }
            } catch (java.lang.RuntimeException e) {
                // A RuntimeException from any branch, including one from the parent handoff, is
                // reported together with the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
