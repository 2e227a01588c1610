/*
 * Reads a flat set of text-only child elements, each naming one field, in any order, and hands
 * each text to the subclass by index. A subclass supplies the names and eatText, and the
 * Unmarshaller keeps one int state recording which field is open and whether its text has come.
 * After each end tag it returns to state 0, so fields may repeat and the last value wins.
 */
package org.lorleren.namespace.impl;

import com.sun.xml.bind.JAXBObject;

import org.lorleren.namespace.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import org.lorleren.namespace.impl.runtime.UnmarshallableObject;
import org.lorleren.namespace.impl.runtime.UnmarshallingContext;
import org.lorleren.namespace.impl.runtime.UnmarshallingEventHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The content shared by points, warp points, properties and spheres: text elements, each naming
 * one field, in any order.
 */
public abstract class TextFieldsImpl
    implements JAXBObject, UnmarshallableObject
{

    /** The element names of the fields, as string literals (so interned), in eatText's numbering. */
    protected abstract String[] getElementNames();

    /** Sets the numbered field from the text of its element. */
    protected abstract void eatText(int field, String value) throws Exception;

    /**
     * Both parsers collapse whitespace first, so " 7 " reads as 7; text that does not parse
     * throws, and handleText passes that to handleParseConversionException.
     */
    protected static java.math.BigInteger parseInteger(String value) {
        return javax.xml.bind.DatatypeConverter.parseInteger(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
    }

    protected static double parseDouble(String value) {
        return javax.xml.bind.DatatypeConverter.parseDouble(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new TextFieldsImpl.Unmarshaller(context);
    }

    /**
     * State 0 is between fields; field i is in state 2i+1 until its text comes and in 2i+2 after.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-");
        }

        public Object owner() {
            return TextFieldsImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            if (state == 0) {
                String[] names = getElementNames();
                for (int i = 0; i < names.length; i++) {
                    // Matching is by reference, so the names from getElementNames and the URI
                    // passed in must be interned for a match.
                    if ((names[i] == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        // For example, Point's "x" is index 1, so its element opens state 3.
                        state = 2 * i + 1;
                        return ;
                    }
                }
                // An element that names no field ends this content and goes to the parent.
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            if (state == 0) {
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return ;
            }
            // Only an even, nonzero state whose field name matches closes a field: state 4 maps to
            // index 4/2-1 = 1, so for a point only </x> closes it.
            if ((state % 2 == 0)&&(getElementNames()[state / 2 - 1] == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                context.popAttributes();
                state = 0;
                return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            if (state == 0) {
                revertToParentFromText(value);
                return ;
            }
            // Odd states await text; in state 3 the field passed to eatText is (3-1)/2 = 1.
            if (state % 2 == 1) {
                try {
                    eatText((state - 1) / 2, value);
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
                // When handleParseConversionException returns, the state still advances, so the
                // field's end tag is matched as usual.
                state ++;
                return ;
            }
            // Text after a field's value, in an even state, goes to the base handler.
            super.handleText(value);
        }

    }

}
