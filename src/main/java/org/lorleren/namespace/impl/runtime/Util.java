package org.lorleren.namespace.impl.runtime;

import org.xml.sax.SAXException;

/**
 * Common code for the generated classes.
 */
public class Util
{
    /**
     * Reports a value that cannot be printed while marshalling.
     */
    public static void handlePrintConversionException( Object caller, Exception e, XMLSerializer serializer ) throws SAXException {
        throw new SAXException( "cannot print a value of " + caller.getClass().getName(), e );
    }
}
