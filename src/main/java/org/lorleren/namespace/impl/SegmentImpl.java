/*
 * Maps a segment record (an id, proximal and distal numbers, and an optional parent and group) to
 * and from XML in one namespace. Callers fill or read the five fields through the getters and
 * setters. serializeBody writes the fields as child elements in a fixed order. The inner
 * Unmarshaller rebuilds them from SAX events through a small integer state machine that writes
 * straight into its enclosing instance. createRawValidator builds each validator from one grammar
 * that all instances share through a static field.
 */
package org.lorleren.namespace.impl;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;

import javax.xml.bind.DatatypeConverter;

import org.lorleren.namespace.Segment;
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

public class SegmentImpl implements Segment, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Parent and group are optional. serializeBody skips their elements while they are null, and
     * unmarshalling leaves them null when the input has no such child.
     */
    protected java.math.BigInteger _Parent;
    protected java.math.BigInteger _Distal;
    protected java.math.BigInteger _Proximal;
    protected java.lang.String _Group;
    /**
     * serializeBody starts the id, proximal and distal elements whether or not the fields are
     * null, so a value the converter cannot print goes to Util.handlePrintConversionException.
     */
    protected java.math.BigInteger _Id;
    public final static Class version = (org.lorleren.namespace.impl.JAXBVersion.class);
    /**
     * Null until the first createRawValidator call fills it; after that, every instance reuses the
     * same grammar.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return Segment.class;
    }

    public java.math.BigInteger getParent() {
        return _Parent;
    }

    public void setParent(java.math.BigInteger value) {
        _Parent = value;
    }

    public java.math.BigInteger getDistal() {
        return _Distal;
    }

    public void setDistal(java.math.BigInteger value) {
        _Distal = value;
    }

    public java.math.BigInteger getProximal() {
        return _Proximal;
    }

    public void setProximal(java.math.BigInteger value) {
        _Proximal = value;
    }

    public java.lang.String getGroup() {
        return _Group;
    }

    public void setGroup(java.lang.String value) {
        _Group = value;
    }

    public java.math.BigInteger getId() {
        return _Id;
    }

    public void setId(java.math.BigInteger value) {
        _Id = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new SegmentImpl.Unmarshaller(context);
    }

    /**
     * Each child is written with the same steps: startElement, endNamespaceDecls, endAttributes,
     * text, endElement. The two end calls come before the text even though no namespaces or
     * attributes are written. The order is id, proximal, distal, then parent and group when set,
     * and the Unmarshaller accepts these children in any order.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("http://www.lorleren.org/namespace", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            // Any exception from printing is caught and passed to the handler rather than leaving
            // the method, so endElement below still closes the element. For example, BigInteger 42
            // prints as the text 42.
            context.text(DatatypeConverter.printInteger(this._Id), "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("http://www.lorleren.org/namespace", "proximal");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(DatatypeConverter.printInteger(this._Proximal), "Proximal");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("http://www.lorleren.org/namespace", "distal");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(DatatypeConverter.printInteger(this._Distal), "Distal");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        if (this._Parent!= null) {
            context.startElement("http://www.lorleren.org/namespace", "parent");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(DatatypeConverter.printInteger(this._Parent), "Parent");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (this._Group!= null) {
            context.startElement("http://www.lorleren.org/namespace", "group");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                // Group is plain text, so it is written as-is with no conversion.
                context.text(this._Group, "Group");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
    }

    /**
     * Segment keeps all its data in child elements, so there are no attributes to emit.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return Segment.class;
    }

    /**
     * The grammar is built only on the first call and cached. Each call still returns a new
     * REDocumentDeclaration wrapping it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State 0 sits between children. The odd states 1, 3, 5, 7 and 9 are inside a child waiting
     * for its text, and the even states 2 through 10 wait for that child's end tag. Each child
     * goes 0, then odd, then even, then back to 0.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----------");
        }

        /**
         * Starts the machine at a given state instead of 0. It sets state after this(context), so
         * it replaces whatever the one-argument constructor set.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The enclosing SegmentImpl is the object that the eat methods write into.
         */
        public Object owner() {
            return SegmentImpl.this;
        }

        /**
         * In state 0, each child name pushes the element's attributes and moves to the odd state
         * that expects that child's text: group goes to 5, parent to 3, distal to 9, proximal to
         * 7, and the id element to 1. Names are compared with ==, so a match needs the same String
         * instance.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int nextState = 0;
            int action = 0;
            switch (state) {
                case  0 :
                    if (("group" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        nextState = 5;
                        break;
                    }
                    if (("parent" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        nextState = 3;
                        break;
                    }
                    if (("distal" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        nextState = 9;
                        break;
                    }
                    if (("proximal" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        nextState = 7;
                        break;
                    }
                    if (("" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        nextState = 1;
                        break;
                    }
                    // An element that is not a segment child arrives in state 0, so it is handed
                    // back to the parent handler.
                    action = 1;
                    break;
                default:
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return;
            }
            // A nonzero nextState means a child matched, and that check must come before the
            // action test.
            if (nextState != 0) {
                state = nextState;
                return;
            }
            if (action == 0) {
                return ;
            }
            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * The matching end tag in an even state pops the attributes pushed in enterElement and
         * returns to state 0, so another child may follow. In state 0, an end tag closes the
         * segment itself and goes to the parent. A mismatched end tag, or one arriving in an odd
         * state before any text, goes to the base class.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int action = 0;
            switch (state) {
                case  0 :
                    action = 1;
                    break;
                case  2 :
                    if (("" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        // This pops the attributes pushed when the same child was entered; the
                        // push and pop must stay paired.
                        context.popAttributes();
                        state = 0;
                        return;
                    }
                    break;
                case  4 :
                    if (("parent" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return;
                    }
                    break;
                case  6 :
                    if (("group" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return;
                    }
                    break;
                case  8 :
                    if (("proximal" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return;
                    }
                    break;
                case  10 :
                    if (("distal" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return;
                    }
                    break;
            }
            if (action == 0) {
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
            revertToParentFromLeaveElement(___uri, ___local, ___qname);
        }

        /**
         * Segment takes no attributes. In state 0 an attribute is handed to the parent, and in any
         * other state the base class deals with it.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int action = 0;
            switch (state) {
                case  0 :
                    action = 1;
                    break;
            }
            if (action == 0) {
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int action = 0;
            switch (state) {
                case  0 :
                    action = 1;
                    break;
            }
            if (action == 0) {
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in an odd state is converted into the matching field and moves to the next even
         * state. For example, state 7 with the text " 42 " stores BigInteger 42 in _Proximal and
         * moves to 8. Text in state 0 goes to the parent. Text in an even state leaves nextState
         * and action at 0, so it is dropped.
         */
        public void handleText(String value)
            throws SAXException
        {
            int nextState = 0;
            int action = 0;
            try {
                switch (state) {
                    case  0 :
                        action = 1;
                        break;
                    case  1 :
                        eatId(value);
                        nextState = 2;
                        break;
                    case  3 :
                        eatParent(value);
                        nextState = 4;
                        break;
                    case  5 :
                        eatGroup(value);
                        nextState = 6;
                        break;
                    case  7 :
                        eatProximal(value);
                        nextState = 8;
                        break;
                    case  9 :
                        eatDistal(value);
                        nextState = 10;
                        break;
                }
                if (nextState != 0) {
                    state = nextState;
                    return;
                }
                if (action == 0) {
                    return ;
                }
                revertToParentFromText(value);
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * collapse trims the text and merges inner whitespace before parseInteger runs. If parsing
         * throws, the assignment is skipped, _Parent keeps its old value, and the failure goes to
         * handleParseConversionException.
         */
        private void eatParent(String value)
            throws SAXException
        {
            try {
                SegmentImpl.this._Parent = DatatypeConverter.parseInteger(WhiteSpaceProcessor.collapse(value));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Group is stored verbatim, with no whitespace collapsing, unlike the integer fields.
         */
        private void eatGroup(String value)
            throws SAXException
        {
            try {
                SegmentImpl.this._Group = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same conversion as eatParent; on a parse failure _Proximal is left unchanged.
         */
        private void eatProximal(String value)
            throws SAXException
        {
            try {
                SegmentImpl.this._Proximal = DatatypeConverter.parseInteger(WhiteSpaceProcessor.collapse(value));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same conversion as eatParent; on a parse failure _Distal is left unchanged.
         */
        private void eatDistal(String value)
            throws SAXException
        {
            try {
                SegmentImpl.this._Distal = DatatypeConverter.parseInteger(WhiteSpaceProcessor.collapse(value));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached from state 1, the id child. On a parse failure _Id keeps its previous value.
         */
        private void eatId(String value)
            throws SAXException
        {
            try {
                SegmentImpl.this._Id = DatatypeConverter.parseInteger(WhiteSpaceProcessor.collapse(value));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
