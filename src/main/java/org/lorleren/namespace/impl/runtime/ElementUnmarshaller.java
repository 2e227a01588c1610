/*
 * Reads one element around a content handler, using a four-state machine. State 0 waits for the
 * start tag, states 1 and 2 cover the time while the content handler is pushed, and state 3
 * follows the end tag, where any further event reverts to the parent. Popping the content handler
 * moves this handler from 1 to 2 through leaveChild.
 */
package org.lorleren.namespace.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Takes the tags of one element and hands its content to the handler of the object that the
 * content fills. The reader's root elements and the element classes go through it.
 */
public class ElementUnmarshaller extends AbstractUnmarshallingEventHandlerImpl
{
    private final Object owner;
    private final String local;
    private final UnmarshallingEventHandler content;

    public ElementUnmarshaller(UnmarshallingContext context, Object owner, String local, UnmarshallingEventHandler content) {
        super(context, "----");
        this.owner = owner;
        // The local name is interned so that the == checks match the names that the SAX handler
        // interns.
        this.local = local.intern();
        this.content = content;
    }

    public Object owner() {
        return owner;
    }

    public void enterElement(String uri, String local, String qname, Attributes atts) throws SAXException {
        // Name and namespace are compared by reference, so callers must pass interned strings; the
        // namespace constant is a literal and therefore interned.
        if (state == 0 && this.local == local && SAXUnmarshallerHandlerImpl.NAMESPACE == uri) {
            context.pushAttributes(atts, false);
            state = 1;
            // Memento 2 means that when the content handler pops, this handler waits for the
            // matching end tag.
            context.pushContentHandler(content, 2);
            return;
        }
        if (state == 3) {
            revertToParentFromEnterElement(uri, local, qname, atts);
            return;
        }
        super.enterElement(uri, local, qname, atts);
    }

    public void leaveElement(String uri, String local, String qname) throws SAXException {
        if (state == 2 && this.local == local && SAXUnmarshallerHandlerImpl.NAMESPACE == uri) {
            context.popAttributes();
            state = 3;
            return;
        }
        if (state == 3) {
            revertToParentFromLeaveElement(uri, local, qname);
            return;
        }
        super.leaveElement(uri, local, qname);
    }

    public void handleText(String value) throws SAXException {
        if (state == 3) {
            revertToParentFromText(value);
            return;
        }
        super.handleText(value);
    }
}
