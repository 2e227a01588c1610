/*
 * Base for the unmarshalling handlers: each event method reports the event as unexpected unless a
 * subclass accepts it in its current state, and errors go to the shared context as validation
 * events. The spawn methods push a child handler onto the context with a memento and give it the
 * current event. The revert methods pop the current handler, which makes the context call
 * leaveChild on the handler below so that its state becomes the memento, and then send the same
 * event to that handler. A handler can therefore pass on an event it cannot take without losing
 * the event.
 */
package org.lorleren.namespace.impl.runtime;

import javax.xml.bind.ValidationEvent;
import javax.xml.bind.helpers.ValidationEventImpl;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The base of the generated state machines: whatever a subclass does not accept in its current
 * state is reported as unexpected, and the spawn/revert methods move between the handlers of
 * parent and child objects.
 */
public abstract class AbstractUnmarshallingEventHandlerImpl implements UnmarshallingEventHandler
{
    /**
     * Shared by every handler of one unmarshalling; every stack move and error report goes through
     * it.
     */
    public final UnmarshallingContext context;

    /**
     * State of the subclass's machine; it starts at 0, is set by subclasses or by leaveChild, and
     * appears in error messages.
     */
    protected int state;

    /**
     * stateTextTypes has one character a state, '-' where the state takes no list of values; the
     * generated classes have no list states, so it is not read.
     */
    public AbstractUnmarshallingEventHandlerImpl(UnmarshallingContext context, String stateTextTypes) {
        this.context = context;
    }

    public void enterElement(String uri, String local, String qname, Attributes atts) throws SAXException {
        unexpected("element <" + qname + ">");
    }

    public void leaveElement(String uri, String local, String qname) throws SAXException {
        unexpected("end of element </" + qname + ">");
    }

    public void enterAttribute(String uri, String local, String qname) throws SAXException {
        unexpected("attribute " + qname);
    }

    public void leaveAttribute(String uri, String local, String qname) throws SAXException {
        unexpected("end of attribute " + qname);
    }

    /**
     * Final, so every text event passes through handleText; subclasses override handleText
     * instead.
     */
    public final void text(String value) throws SAXException {
        handleText(value);
    }

    protected void handleText(String value) throws SAXException {
        // Text that is only white space is accepted silently in any state: "\n  " passes, while "
        // x " is reported.
        if (value.trim().length() != 0) {
            unexpected("text \"" + value + "\"");
        }
    }

    public void leaveChild(int nextState) throws SAXException {
        // The context calls this after popping a child handler, and nextState is the memento
        // pushed with that child, so the parent resumes in the state it chose when it spawned the
        // child.
        state = nextState;
    }

    protected final void unexpected(String what) throws SAXException {
        // Unexpected events are always recoverable errors; whether reading goes on depends on the
        // context's handleEvent.
        reportError("Unexpected " + what + " in state " + state + " of " + getClass().getName(), null, true);
    }

    protected final void reportError(String message, Exception e, boolean canRecover) throws SAXException {
        // canRecover picks the severity: true gives ValidationEvent.ERROR and false gives
        // FATAL_ERROR. No locator is attached here, and e becomes the linked exception, which is
        // null for unexpected events.
        context.handleEvent(new ValidationEventImpl(canRecover ? ValidationEvent.ERROR : ValidationEvent.FATAL_ERROR, message, null, e), canRecover);
    }

    protected void handleUnexpectedTextException(String text, RuntimeException e) throws SAXException {
        reportError("Unexpected text \"" + text + "\": " + e, e, true);
    }

    protected void handleParseConversionException(Exception e) throws SAXException {
        reportError("Cannot convert a value: " + e, e, true);
    }

    private UnmarshallingEventHandler spawnChild(Class clazz, int memento) throws SAXException {
        UnmarshallableObject child;
        try {
            // Reflection failures, such as a missing no-argument constructor, become a
            // SAXException naming the class.
            child = (UnmarshallableObject) clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new SAXException("cannot create " + clazz.getName(), e);
        }
        UnmarshallingEventHandler handler = child.createUnmarshaller(context);
        // The handler is pushed before it gets the event, so it is current when it handles the
        // event and its own revert or pop calls act on it.
        context.pushContentHandler(handler, memento);
        return handler;
    }

    protected final Object spawnChildFromEnterElement(Class child, int memento, String uri, String local, String qname, Attributes atts) throws SAXException {
        UnmarshallingEventHandler handler = spawnChild(child, memento);
        handler.enterElement(uri, local, qname, atts);
        // The new child object is returned so that the caller can store it; the child handler sees
        // the triggering event as its first event.
        return handler.owner();
    }

    protected final Object spawnChildFromLeaveElement(Class child, int memento, String uri, String local, String qname) throws SAXException {
        UnmarshallingEventHandler handler = spawnChild(child, memento);
        handler.leaveElement(uri, local, qname);
        return handler.owner();
    }

    protected final Object spawnChildFromEnterAttribute(Class child, int memento, String uri, String local, String qname) throws SAXException {
        UnmarshallingEventHandler handler = spawnChild(child, memento);
        handler.enterAttribute(uri, local, qname);
        return handler.owner();
    }

    protected final Object spawnChildFromLeaveAttribute(Class child, int memento, String uri, String local, String qname) throws SAXException {
        UnmarshallingEventHandler handler = spawnChild(child, memento);
        handler.leaveAttribute(uri, local, qname);
        return handler.owner();
    }

    protected final Object spawnChildFromText(Class child, int memento, String value) throws SAXException {
        UnmarshallingEventHandler handler = spawnChild(child, memento);
        handler.text(value);
        return handler.owner();
    }

    protected final void spawnHandlerFromEnterElement(UnmarshallingEventHandler handler, int memento, String uri, String local, String qname, Attributes atts) throws SAXException {
        // Like the spawnChild methods, but for a handler that already exists, so nothing is
        // created and nothing is returned.
        context.pushContentHandler(handler, memento);
        handler.enterElement(uri, local, qname, atts);
    }

    protected final void spawnHandlerFromLeaveElement(UnmarshallingEventHandler handler, int memento, String uri, String local, String qname) throws SAXException {
        context.pushContentHandler(handler, memento);
        handler.leaveElement(uri, local, qname);
    }

    protected final void spawnHandlerFromEnterAttribute(UnmarshallingEventHandler handler, int memento, String uri, String local, String qname) throws SAXException {
        context.pushContentHandler(handler, memento);
        handler.enterAttribute(uri, local, qname);
    }

    protected final void spawnHandlerFromLeaveAttribute(UnmarshallingEventHandler handler, int memento, String uri, String local, String qname) throws SAXException {
        context.pushContentHandler(handler, memento);
        handler.leaveAttribute(uri, local, qname);
    }

    protected final void spawnHandlerFromText(UnmarshallingEventHandler handler, int memento, String value) throws SAXException {
        context.pushContentHandler(handler, memento);
        handler.text(value);
    }

    protected final void revertToParentFromEnterElement(String uri, String local, String qname, Attributes atts) throws SAXException {
        // The pop must come first: it runs the parent's leaveChild, so the parent is in its
        // memento state before it sees the event. In the other order, getCurrentHandler would
        // return this handler and the event would come back to it.
        context.popContentHandler();
        context.getCurrentHandler().enterElement(uri, local, qname, atts);
    }

    protected final void revertToParentFromLeaveElement(String uri, String local, String qname) throws SAXException {
        context.popContentHandler();
        context.getCurrentHandler().leaveElement(uri, local, qname);
    }

    protected final void revertToParentFromEnterAttribute(String uri, String local, String qname) throws SAXException {
        context.popContentHandler();
        context.getCurrentHandler().enterAttribute(uri, local, qname);
    }

    protected final void revertToParentFromLeaveAttribute(String uri, String local, String qname) throws SAXException {
        context.popContentHandler();
        context.getCurrentHandler().leaveAttribute(uri, local, qname);
    }

    protected final void revertToParentFromText(String value) throws SAXException {
        context.popContentHandler();
        // Calls text rather than handleText, so the parent's own text rules apply.
        context.getCurrentHandler().text(value);
    }
}
