package org.lorleren.namespace;

/**
 * Java content class for the CellBody type.
 */
public interface CellBody
{
    Polyhedron getPolyhedron();

    void setPolyhedron(Polyhedron value);

    Polygon getPolygon();

    void setPolygon(Polygon value);

    Sphere getSphere();

    void setSphere(Sphere value);
}
