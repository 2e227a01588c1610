/*
 * Extends the JAXB unmarshaller handler with a hook that takes validation events and whether
 * processing can recover.
 */
package org.lorleren.namespace.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

public interface SAXUnmarshallerHandler
	extends UnmarshallerHandler {
    public void handleEvent(ValidationEvent ve, boolean canRecover) throws SAXException;
}
