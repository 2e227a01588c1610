package org.lorleren.namespace.impl;

import org.lorleren.namespace.impl.runtime.ElementUnmarshaller;
import org.lorleren.namespace.impl.runtime.UnmarshallingContext;
import org.lorleren.namespace.impl.runtime.UnmarshallingEventHandler;

/**
 * The <warp_data> element: its tags, with the content of its base type inside.
 */
public class WarpDataImpl
    extends WarpDataStructureImpl
    implements org.lorleren.namespace.WarpData
{

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ElementUnmarshaller(context, this, "warp_data", super.createUnmarshaller(context));
    }

}
