package org.lorleren.namespace.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

/**
 * Model group capable of providing a raw validator.
 */
public interface ValidatableObject extends XMLSerializable
{
    /**
     * Creates a {@link com.sun.msv.verifier.DocumentDeclaration} that performs raw valiadtion
     * by just working a regexp derivative engine.
     */
    DocumentDeclaration createRawValidator();
    /**
     * The interface type this object stands for, as opposed to its implementation class.
     */
    Class getPrimaryInterface();
}
