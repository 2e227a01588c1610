/*
 * Declares the record kept about one morphology: who contributed it and when, how the tissue was
 * prepared and traced, the files holding raw and warped data, and the warp algorithm with its
 * data. Most fields are free text; the date is a Calendar, thickness and weight are floats, and
 * the unique id is a BigInteger.
 */
package org.lorleren.namespace;

/**
 * Java content class for the MorphologyData type.
 */
public interface MorphologyData
{
    String getContributedBy();

    void setContributedBy(String value);

    /**
     * The getter carries the doubled Is because the property is named IsReferenceBrain; it is a
     * primitive boolean, so it cannot be left unset.
     */
    boolean isIsReferenceBrain();

    void setIsReferenceBrain(boolean value);

    String getImageFile();

    void setImageFile(String value);

    java.util.Calendar getContributedDate();

    void setContributedDate(java.util.Calendar value);

    String getStrain();

    void setStrain(String value);

    String getNeuronStructure();

    void setNeuronStructure(String value);

    String getAnatomicalTracers();

    void setAnatomicalTracers(String value);

    String getWarpAlgorithmType();

    void setWarpAlgorithmType(String value);

    /**
     * Typed by the base structure, so either warp data element, such as AffineWarpData, can be
     * stored here.
     */
    WarpDataStructure getWarpData();

    void setWarpData(WarpDataStructure value);

    String getCuttingInstrument();

    void setCuttingInstrument(String value);

    float getThickness();

    void setThickness(float value);

    float getWeight();

    void setWeight(float value);

    String getRawDataFile();

    void setRawDataFile(String value);

    String getBlockingSymmetry();

    void setBlockingSymmetry(String value);

    String getCellTypes();

    void setCellTypes(String value);

    String getDataAcquisitionSystem();

    void setDataAcquisitionSystem(String value);

    String getTracing();

    void setTracing(String value);

    String getDataAnalysisSystem();

    void setDataAnalysisSystem(String value);

    String getHistologicalProcessing();

    void setHistologicalProcessing(String value);

    String getWarpedDataFile();

    void setWarpedDataFile(String value);

    java.math.BigInteger getUniqueId();

    void setUniqueId(java.math.BigInteger value);

    String getBlockingOrientation();

    void setBlockingOrientation(String value);

    String getInjectionSite();

    void setInjectionSite(String value);

    String getContent();

    void setContent(String value);

}
