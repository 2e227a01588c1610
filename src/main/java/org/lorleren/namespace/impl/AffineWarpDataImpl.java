package org.lorleren.namespace.impl;

import org.lorleren.namespace.impl.runtime.ElementUnmarshaller;
import org.lorleren.namespace.impl.runtime.UnmarshallingContext;
import org.lorleren.namespace.impl.runtime.UnmarshallingEventHandler;

/**
 * The <affine_warp_data> element: its tags, with the content of its base type inside.
 */
public class AffineWarpDataImpl
    extends uk.ac.ed.morphml_handler.AffineWarpDataStructure
    implements org.lorleren.namespace.AffineWarpData
{

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ElementUnmarshaller(context, this, "affine_warp_data", super.createUnmarshaller(context));
    }

}
