package org.lorleren.namespace.impl.runtime;

import javax.xml.namespace.NamespaceContext;

/**
 * Extends the standard NamespaceContext so the marshaller can also ask for a prefix binding, not
 * only look one up.
 */
public interface NamespaceContext2 extends NamespaceContext
{
	/**
	 * Specify the preference for the prefix
	 * 
	 * @param requirePrefix
	 *      ignored, if the namespace URI is for attributes.
	 * @return
	 *      null if the request cannot be fulfilled, meaning that
	 *      a new prefix will be allocated by the system.
	 *      (And you'll end up with something like ns1.
	 */
    String declareNamespace( String namespaceUri, String suggestion, boolean requirePrefix );
}
