package org.lorleren.namespace.impl.runtime;

import java.util.ArrayList;

import javax.xml.bind.ValidationEvent;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a document from a namespace-aware SAX parser into a given root object: the root element
 * must have the given local name in the namespace, and its content is read by the root object's
 * own unmarshaller. Any unexpected content ends the reading with a SAXParseException.
 */
public class SAXUnmarshallerHandlerImpl extends DefaultHandler implements SAXUnmarshallerHandler, UnmarshallingContext
{
    public static final String NAMESPACE = "http://www.lorleren.org/namespace";

    private final UnmarshallableObject root;
    private final ArrayList handlers = new ArrayList();
    private final ArrayList mementos = new ArrayList();
    /** One Boolean per element entered: whether its text is collected. */
    private final ArrayList collect_text = new ArrayList();
    private final StringBuffer text = new StringBuffer();
    private Locator locator;

    public SAXUnmarshallerHandlerImpl(String root_local, UnmarshallableObject root) {
        this.root = root;
        pushContentHandler(new ElementUnmarshaller(this, root, root_local, root.createUnmarshaller(this)), 0);
    }

    public Object getResult() {
        return root;
    }

    public void setDocumentLocator(Locator locator) {
        this.locator = locator;
    }

    public void startElement(String uri, String local, String qname, Attributes atts) throws SAXException {
        processText(true);
        getCurrentHandler().enterElement(uri.intern(), local.intern(), qname, atts);
    }

    public void endElement(String uri, String local, String qname) throws SAXException {
        processText(false);
        getCurrentHandler().leaveElement(uri.intern(), local.intern(), qname);
    }

    public void characters(char[] ch, int start, int length) {
        if (isCollectingText()) {
            text.append(ch, start, length);
        }
    }

    /**
     * Gives the collected text to the current handler. Text between child elements is ignorable
     * when it is only white space; the text before an end tag is always given, even when empty.
     */
    private void processText(boolean ignorable) throws SAXException {
        if (isCollectingText() && (!ignorable || text.toString().trim().length() != 0)) {
            getCurrentHandler().text(text.toString());
        }
        text.setLength(0);
    }

    private boolean isCollectingText() {
        return !collect_text.isEmpty() && ((Boolean) collect_text.get(collect_text.size() - 1)).booleanValue();
    }

    public void pushAttributes(Attributes atts, boolean collectText) {
        collect_text.add(Boolean.valueOf(collectText));
    }

    public void popAttributes() {
        collect_text.remove(collect_text.size() - 1);
    }

    public void pushContentHandler(UnmarshallingEventHandler handler, int memento) {
        handlers.add(handler);
        mementos.add(Integer.valueOf(memento));
    }

    public void popContentHandler() throws SAXException {
        handlers.remove(handlers.size() - 1);
        int memento = ((Integer) mementos.remove(mementos.size() - 1)).intValue();
        getCurrentHandler().leaveChild(memento);
    }

    public UnmarshallingEventHandler getCurrentHandler() {
        return (UnmarshallingEventHandler) handlers.get(handlers.size() - 1);
    }

    public void handleEvent(ValidationEvent event, boolean canRecover) throws SAXException {
        throw new SAXParseException(event.getMessage(), locator, (Exception) event.getLinkedException());
    }
}
