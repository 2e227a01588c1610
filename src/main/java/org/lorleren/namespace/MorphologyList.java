package org.lorleren.namespace;

/**
 * A list of morphology data entries.
 */
public interface MorphologyList
{
    java.util.List getMorphologyData();
}
