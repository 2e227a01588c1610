package org.lorleren.namespace.impl.runtime;

import javax.xml.bind.ValidationEvent;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The state shared by the handlers of one unmarshalling: the stack of handlers and the stack of
 * elements whose text is collected.
 */
public interface UnmarshallingContext
{
    /**
     * Makes handler the current one; memento is handed back to the handler below it, through
     * leaveChild, when this one is popped.
     */
    void pushContentHandler( UnmarshallingEventHandler handler, int memento );

    /** Pops the current handler and calls leaveChild on the one below it. */
    void popContentHandler() throws SAXException;

    UnmarshallingEventHandler getCurrentHandler();

    /**
     * Called on entering an element. When collectText is true, the text inside it is collected
     * and given to the current handler before the element ends.
     */
    void pushAttributes( Attributes atts, boolean collectText );

    /** Called on leaving an element pushed by pushAttributes. */
    void popAttributes();

    void handleEvent( ValidationEvent event, boolean canRecover ) throws SAXException;
}
