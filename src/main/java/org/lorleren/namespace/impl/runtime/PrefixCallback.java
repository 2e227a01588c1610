package org.lorleren.namespace.impl.runtime;

import org.xml.sax.SAXException;

/**
 * Callback interface used during marshalling.
 */
public interface PrefixCallback {
    /**
     * Callback when the marshaller is about to write out a qualified name.
     *
     * @param namespaceUri
     *      URI of the namespace to be mapped.
     * @param suggestion
     *      Advisory suggestion on the prefix to be used.
     *      If not available, this parameter is null.
     * 
     * @throws org.xml.sax.SAXException if the marshalling needs to be aborted.
     */
    public abstract void onPrefixMapping(String namespaceUri, String suggestion) throws SAXException;
}
