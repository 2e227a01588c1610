/*
 * Declares the parts of a cell: its free points, body, name and properties, plus its segments and
 * spines, each list held in a nested type that offers only a getter for it.
 */
package org.lorleren.namespace;

/**
 * Java content class for the Cell type.
 */
public interface Cell
{
    FreePoints getFreePoints();

    void setFreePoints(FreePoints value);

    Cell.SegmentsType getSegments();

    void setSegments(Cell.SegmentsType value);

    CellBody getCellBody();

    void setCellBody(CellBody value);

    Cell.SpinesType getSpines();

    void setSpines(Cell.SpinesType value);

    String getName();

    void setName(String value);

    Properties getProperties();

    void setProperties(Properties value);

    public interface SegmentsType
    {
        java.util.List getSegment();
    }

    public interface SpinesType
    {
        java.util.List getSpine();
    }
}
