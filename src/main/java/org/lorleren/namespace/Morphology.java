/*
 * Declares a whole morphology: its name, header, units and properties, with its cells, points and
 * features each held in a nested wrapper type that exposes one list.
 */
package org.lorleren.namespace;

/**
 * Java content class for the Morphology type.
 */
public interface Morphology
{
    /**
     * Units are plain strings; nothing here checks or converts them.
     */
    String getVolumeUnits();

    void setVolumeUnits(String value);

    String getLengthUnits();

    void setLengthUnits(String value);

    Morphology.CellsType getCells();

    void setCells(Morphology.CellsType value);

    Morphology.PointsType getPoints();

    void setPoints(Morphology.PointsType value);

    String getName();

    void setName(String value);

    String getHeader();

    void setHeader(String value);

    Morphology.FeaturesType getFeatures();

    void setFeatures(Morphology.FeaturesType value);

    Properties getProperties();

    void setProperties(Properties value);

    /**
     * The wrappers expose their list only through a getter; there is no setter for it.
     */
    public interface CellsType
    {
        java.util.List getCell();
    }

    public interface PointsType
    {
        java.util.List getPoint();
    }

    public interface FeaturesType
    {
        java.util.List getFeature();
    }
}
