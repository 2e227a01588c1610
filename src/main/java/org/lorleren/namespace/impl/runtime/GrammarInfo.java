package org.lorleren.namespace.impl.runtime;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

/**
 * Runtime interface for context-dependent behaviors.
 */
public interface GrammarInfo
{
    /**
     * Elements are identified throughout this interface by namespace URI plus local name, as in
     * getRootElement and recognize.
     */
    UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context);
    Class getRootElement(String uri, String local);
    String[] getProbePoints();		// returns ClassName of interfaces that can be
    						// treated as the content root

    /** returns true if we can unmarshall elements of the given type. */
    boolean recognize(String uri, String local);

    Class getDefaultImplementation(Class i);
    Grammar getGrammar() throws JAXBException;

    XMLSerializable castToXMLSerializable( Object o );
    ValidatableObject castToValidatableObject( Object o );
}
