package org.lorleren.namespace.impl.runtime;

/**
 * Model group capable of providing {@link UnmarshallingEventHandler}.
 */
public interface UnmarshallableObject
{
    /**
     * parent is the context the returned handler works under for this object.
     */
    UnmarshallingEventHandler createUnmarshaller( UnmarshallingContext parent );
}
