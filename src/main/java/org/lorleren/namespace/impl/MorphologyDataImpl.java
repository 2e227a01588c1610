/*
 * Binds one record of XML metadata about a morphology dataset to a Java object, in both
 * directions. Simple getters and setters hold the values, and the primitive fields carry a
 * separate flag that records whether they were ever set. serializeBody, serializeAttributes and
 * serializeURIs write the object out through an XMLSerializer as child elements in a fixed order,
 * skipping fields that are unset. The inner Unmarshaller is a state machine that consumes
 * SAX-style enter, text and leave events, stores each element's text in the matching field and
 * returns to its rest state 0 after each element. createRawValidator supplies a cached grammar for
 * validation.
 */
package org.lorleren.namespace.impl;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import java.util.Calendar;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.Element;

import org.lorleren.namespace.MorphologyData;
import org.lorleren.namespace.WarpDataStructure;
import org.lorleren.namespace.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import org.lorleren.namespace.impl.runtime.UnmarshallableObject;
import org.lorleren.namespace.impl.runtime.UnmarshallingContext;
import org.lorleren.namespace.impl.runtime.UnmarshallingEventHandler;
import org.lorleren.namespace.impl.runtime.Util;
import org.lorleren.namespace.impl.runtime.ValidatableObject;
import org.lorleren.namespace.impl.runtime.XMLSerializable;
import org.lorleren.namespace.impl.runtime.XMLSerializer;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Holds one field per child element; object-typed fields use null to mean absent. Each of the
 * boolean and float fields is paired with a has_ flag, because a primitive has no null and the
 * serializer must still tell an unset value from a real false or 0.0.
 */
public class MorphologyDataImpl implements MorphologyData, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    protected String _ContributedBy;
    /**
     * True once a value for _IsReferenceBrain has been given, by the setter or by unmarshalling.
     * serializeBody writes is_reference_brain only when this is true, so a default false is left
     * out of the output.
     */
    protected boolean has_IsReferenceBrain;
    protected boolean _IsReferenceBrain;
    protected String _ImageFile;
    protected Calendar _ContributedDate;
    protected String _Strain;
    protected String _NeuronStructure;
    protected String _AnatomicalTracers;
    protected String _WarpAlgorithmType;
    /**
     * Can hold an AffineWarpDataImpl, WarpDataImpl or WarpDataStructureImpl, depending on which
     * element the Unmarshaller met. The serializer casts it to JAXBObject, so any value stored
     * here must also implement that interface.
     */
    protected WarpDataStructure _WarpData;
    protected String _CuttingInstrument;
    /**
     * Guards _Thickness the same way has_IsReferenceBrain guards its field: without it a thickness
     * of 0.0 could not be told from a missing one.
     */
    protected boolean has_Thickness;
    protected float _Thickness;
    /**
     * Set by setWeight and by a successful parse in eatText20. If parsing fails the flag stays as
     * it was, so a bad weight text does not cause a weight element to be written.
     */
    protected boolean has_Weight;
    protected float _Weight;
    protected String _RawDataFile;
    protected String _BlockingSymmetry;
    protected String _CellTypes;
    protected String _DataAcquisitionSystem;
    protected String _Tracing;
    protected String _DataAnalysisSystem;
    protected String _HistologicalProcessing;
    protected String _WarpedDataFile;
    /**
     * Unbounded integer, so ids of any length parse and print without overflow.
     */
    protected java.math.BigInteger _UniqueId;
    protected String _BlockingOrientation;
    protected String _InjectionSite;
    protected String _Content;
    /**
     * Class reference kept as a public constant; nothing else in this class reads it.
     */
    public final static Class version = (JAXBVersion.class);
    /**
     * Grammar shared by all instances. It is built on the first createRawValidator call and reused
     * afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return MorphologyData.class;
    }

    public String getContributedBy() {
        return _ContributedBy;
    }

    public void setContributedBy(String value) {
        _ContributedBy = value;
    }

    public boolean isIsReferenceBrain() {
        return _IsReferenceBrain;
    }

    /**
     * Also raises has_IsReferenceBrain, so after any call, even with false, the value counts as
     * present and is serialized.
     */
    public void setIsReferenceBrain(boolean value) {
        _IsReferenceBrain = value;
        has_IsReferenceBrain = true;
    }

    public String getImageFile() {
        return _ImageFile;
    }

    public void setImageFile(String value) {
        _ImageFile = value;
    }

    public Calendar getContributedDate() {
        return _ContributedDate;
    }

    /**
     * Written out with DatatypeConverter.printDate, which prints only the xs:date form. Any
     * time-of-day held in the Calendar does not reach the XML.
     */
    public void setContributedDate(Calendar value) {
        _ContributedDate = value;
    }

    public String getStrain() {
        return _Strain;
    }

    public void setStrain(String value) {
        _Strain = value;
    }

    public String getNeuronStructure() {
        return _NeuronStructure;
    }

    public void setNeuronStructure(String value) {
        _NeuronStructure = value;
    }

    public String getAnatomicalTracers() {
        return _AnatomicalTracers;
    }

    public void setAnatomicalTracers(String value) {
        _AnatomicalTracers = value;
    }

    public String getWarpAlgorithmType() {
        return _WarpAlgorithmType;
    }

    public void setWarpAlgorithmType(String value) {
        _WarpAlgorithmType = value;
    }

    public WarpDataStructure getWarpData() {
        return _WarpData;
    }

    /**
     * The value must implement JAXBObject, because serializeBody, serializeAttributes and
     * serializeURIs cast it to that type. A null value means no warp data is written.
     */
    public void setWarpData(WarpDataStructure value) {
        _WarpData = value;
    }

    public String getCuttingInstrument() {
        return _CuttingInstrument;
    }

    public void setCuttingInstrument(String value) {
        _CuttingInstrument = value;
    }

    public float getThickness() {
        return _Thickness;
    }

    /**
     * Marks thickness as present, so serializeBody will emit a thickness element even for 0.0.
     */
    public void setThickness(float value) {
        _Thickness = value;
        has_Thickness = true;
    }

    public float getWeight() {
        return _Weight;
    }

    /**
     * Marks weight as present. Only this setter or a successful parse sets has_Weight, and nothing
     * here resets it.
     */
    public void setWeight(float value) {
        _Weight = value;
        has_Weight = true;
    }

    public String getRawDataFile() {
        return _RawDataFile;
    }

    public void setRawDataFile(String value) {
        _RawDataFile = value;
    }

    public String getBlockingSymmetry() {
        return _BlockingSymmetry;
    }

    public void setBlockingSymmetry(String value) {
        _BlockingSymmetry = value;
    }

    public String getCellTypes() {
        return _CellTypes;
    }

    public void setCellTypes(String value) {
        _CellTypes = value;
    }

    public String getDataAcquisitionSystem() {
        return _DataAcquisitionSystem;
    }

    public void setDataAcquisitionSystem(String value) {
        _DataAcquisitionSystem = value;
    }

    public String getTracing() {
        return _Tracing;
    }

    public void setTracing(String value) {
        _Tracing = value;
    }

    public String getDataAnalysisSystem() {
        return _DataAnalysisSystem;
    }

    public void setDataAnalysisSystem(String value) {
        _DataAnalysisSystem = value;
    }

    public String getHistologicalProcessing() {
        return _HistologicalProcessing;
    }

    public void setHistologicalProcessing(String value) {
        _HistologicalProcessing = value;
    }

    public String getWarpedDataFile() {
        return _WarpedDataFile;
    }

    public void setWarpedDataFile(String value) {
        _WarpedDataFile = value;
    }

    public java.math.BigInteger getUniqueId() {
        return _UniqueId;
    }

    /**
     * Null leaves unique_id out of the serialized output.
     */
    public void setUniqueId(java.math.BigInteger value) {
        _UniqueId = value;
    }

    public String getBlockingOrientation() {
        return _BlockingOrientation;
    }

    public void setBlockingOrientation(String value) {
        _BlockingOrientation = value;
    }

    public String getInjectionSite() {
        return _InjectionSite;
    }

    public void setInjectionSite(String value) {
        _InjectionSite = value;
    }

    public String getContent() {
        return _Content;
    }

    public void setContent(String value) {
        _Content = value;
    }

    /**
     * Each call returns a fresh handler bound to this instance. Because Unmarshaller is an inner
     * class, the handler writes the parsed values straight into this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new MorphologyDataImpl.Unmarshaller(context);
    }

    /**
     * Emits the child elements in one fixed order, from unique_id first to is_reference_brain
     * last. That order need not match the order of the fields or the order met when reading. Every
     * simple element follows the same call sequence the serializer expects: startElement,
     * endNamespaceDecls, endAttributes, text, endElement. Skipping or reordering a call in that
     * sequence would desynchronize the serializer.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Optional elements are written only when their field is non-null, or when the has_ flag
        // is set for primitives. An absent value produces no empty element.
        if (_UniqueId!= null) {
            context.startElement("http://www.lorleren.org/namespace", "unique_id");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                // printInteger turns the BigInteger into its canonical decimal lexical form. A
                // conversion failure is passed to Util.handlePrintConversionException rather than
                // thrown directly, and endElement still runs afterwards, which keeps the element
                // balanced.
                context.text(((DatatypeConverter.printInteger(_UniqueId))), "UniqueId");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_ContributedBy!= null) {
            context.startElement("http://www.lorleren.org/namespace", "contributed_by");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_ContributedBy, "ContributedBy");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_ContributedDate!= null) {
            context.startElement("http://www.lorleren.org/namespace", "contributed_date");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(((DatatypeConverter.printDate(_ContributedDate))), "ContributedDate");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // raw_data_file has no null guard and is written on every call. It is the only simple
        // element in this method handled that way.
        context.startElement("http://www.lorleren.org/namespace", "raw_data_file");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_RawDataFile, "RawDataFile");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        if (_WarpAlgorithmType!= null) {
            context.startElement("http://www.lorleren.org/namespace", "warp_algorithm_type");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_WarpAlgorithmType, "WarpAlgorithmType");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Warp data is a complex child, so its content is written by the child object itself
        // through the childAs calls, not by text.
        if (_WarpData!= null) {
            // A child that implements javax.xml.bind.Element produces its own element tag, so only
            // its body is requested here. Its namespace URIs and attributes reach the output
            // through serializeURIs and serializeAttributes below.
            if (_WarpData instanceof Element) {
                context.childAsBody(((JAXBObject) _WarpData), "WarpData");
            } else {
                // A child that is not an Element needs a warp_data wrapper from this class. Its
                // URIs are requested before endNamespaceDecls and its attributes before
                // endAttributes, matching the serializer's call order.
                context.startElement("http://www.lorleren.org/namespace", "warp_data");
                context.childAsURIs(((JAXBObject) _WarpData), "WarpData");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _WarpData), "WarpData");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _WarpData), "WarpData");
                context.endElement();
            }
        }
        if (_WarpedDataFile!= null) {
            context.startElement("http://www.lorleren.org/namespace", "warped_data_file");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_WarpedDataFile, "WarpedDataFile");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_Content!= null) {
            context.startElement("http://www.lorleren.org/namespace", "content");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Content, "Content");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_Strain!= null) {
            context.startElement("http://www.lorleren.org/namespace", "strain");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Strain, "Strain");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Uses the flag rather than a null check. A weight of 0.0 set through setWeight is written
        // as a weight element, while an unset weight is skipped.
        if (has_Weight) {
            context.startElement("http://www.lorleren.org/namespace", "weight");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                // printFloat gives the xs:float lexical form of the primitive value.
                context.text(((DatatypeConverter.printFloat(_Weight))), "Weight");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_BlockingOrientation!= null) {
            context.startElement("http://www.lorleren.org/namespace", "blocking_orientation");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_BlockingOrientation, "BlockingOrientation");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_BlockingSymmetry!= null) {
            context.startElement("http://www.lorleren.org/namespace", "blocking_symmetry");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_BlockingSymmetry, "BlockingSymmetry");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_CuttingInstrument!= null) {
            context.startElement("http://www.lorleren.org/namespace", "cutting_instrument");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_CuttingInstrument, "CuttingInstrument");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Same flag rule as weight: thickness is written only after setThickness or a successful
        // parse has raised has_Thickness.
        if (has_Thickness) {
            context.startElement("http://www.lorleren.org/namespace", "thickness");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(((DatatypeConverter.printFloat(_Thickness))), "Thickness");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_ImageFile!= null) {
            context.startElement("http://www.lorleren.org/namespace", "image_file");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_ImageFile, "ImageFile");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_HistologicalProcessing!= null) {
            context.startElement("http://www.lorleren.org/namespace", "histological_processing");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_HistologicalProcessing, "HistologicalProcessing");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_DataAcquisitionSystem!= null) {
            context.startElement("http://www.lorleren.org/namespace", "data_acquisition_system");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_DataAcquisitionSystem, "DataAcquisitionSystem");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_DataAnalysisSystem!= null) {
            context.startElement("http://www.lorleren.org/namespace", "data_analysis_system");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_DataAnalysisSystem, "DataAnalysisSystem");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_Tracing!= null) {
            context.startElement("http://www.lorleren.org/namespace", "tracing");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Tracing, "Tracing");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_AnatomicalTracers!= null) {
            context.startElement("http://www.lorleren.org/namespace", "anatomical_tracers");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_AnatomicalTracers, "AnatomicalTracers");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_NeuronStructure!= null) {
            context.startElement("http://www.lorleren.org/namespace", "neuron_structure");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_NeuronStructure, "NeuronStructure");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_CellTypes!= null) {
            context.startElement("http://www.lorleren.org/namespace", "cell_types");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_CellTypes, "CellTypes");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_InjectionSite!= null) {
            context.startElement("http://www.lorleren.org/namespace", "injection_site");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_InjectionSite, "InjectionSite");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Written last, and only when the flag is set, so a default false stays out of the
        // document.
        if (has_IsReferenceBrain) {
            context.startElement("http://www.lorleren.org/namespace", "is_reference_brain");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                // printBoolean yields the xs:boolean lexical form of the value.
                context.text(((DatatypeConverter.printBoolean(_IsReferenceBrain))), "IsReferenceBrain");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
    }

    /**
     * Contributes attributes only for a warp-data child that is an Element, because that child's
     * tag is opened by its own body output. Other fields are simple elements and have no
     * attributes at this level.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (_WarpData!= null) {
            if (_WarpData instanceof Element) {
                context.childAsAttributes(((JAXBObject) _WarpData), "WarpData");
            }
        }
    }

    /**
     * Mirror of serializeAttributes for namespace URIs: only an Element-typed warp-data child
     * declares URIs through this object.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        if (_WarpData!= null) {
            if (_WarpData instanceof Element) {
                context.childAsURIs(((JAXBObject) _WarpData), "WarpData");
            }
        }
    }

    /**
     * Reports MorphologyData as the interface this implementation stands for.
     */
    public Class getPrimaryInterface() {
        return MorphologyData.class;
    }

    /**
     * Lazily fills the static schemaFragment on the first call, then wraps the cached grammar in a
     * new REDocumentDeclaration on every call. Callers therefore get an independent validator
     * state over a shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // State machine that fills this object from SAX events.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Starts in state 0, where child elements of the record are accepted.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------------------------------------");
        }

        /**
         * Lets a caller resume the machine at a chosen state instead of 0. The spawnChild calls in
         * this class likewise pass start states (0 or 32) to the handlers they create.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object being filled, which is the enclosing MorphologyDataImpl instance.
         */
        public Object owner() {
            return MorphologyDataImpl.this;
        }

        /**
         * In state 0 a start tag picks the element-specific state, and the following text and
         * end-tag events are then checked against that state. Names are compared with ==, which
         * compares references. A match therefore needs the uri and local strings passed in to be
         * the interned instances that the string literals here are.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                // State 0 is the rest state between child elements. Any known child may come next,
                // in any order and any number of times. A repeated element sends the machine
                // through its states again and overwrites the earlier value.
                case  0:
                    if (("is_reference_brain" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        // Saves the element's attributes on the context stack. The matching
                        // leaveElement branch pops them again, so every push here is balanced by a
                        // pop when the element closes.
                        context.pushAttributes(__atts, true);
                        // Example trace: is_reference_brain goes to state 37. Its text runs
                        // eatText22 and moves to 38. The end tag in state 38 pops the attributes
                        // and returns to 0.
                        state = 37;
                        return ;
                    }
                    if (("injection_site" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 17;
                        return ;
                    }
                    if (("cell_types" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 11;
                        return ;
                    }
                    if (("neuron_structure" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 23;
                        return ;
                    }
                    if (("anatomical_tracers" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 9;
                        return ;
                    }
                    if (("tracing" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 25;
                        return ;
                    }
                    if (("data_analysis_system" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    if (("data_acquisition_system" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 35;
                        return ;
                    }
                    if (("histological_processing" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 41;
                        return ;
                    }
                    if (("image_file" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 39;
                        return ;
                    }
                    if (("thickness" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 19;
                        return ;
                    }
                    if (("cutting_instrument" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 7;
                        return ;
                    }
                    if (("blocking_symmetry" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 47;
                        return ;
                    }
                    if (("blocking_orientation" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 5;
                        return ;
                    }
                    if (("weight" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 27;
                        return ;
                    }
                    if (("strain" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 3;
                        return ;
                    }
                    if (("content" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 43;
                        return ;
                    }
                    if (("warped_data_file" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 21;
                        return ;
                    }
                    // Complex children are not parsed here. A child handler of the chosen class is
                    // spawned at its own state 0, takes over the events for this element, and its
                    // object is stored in _WarpData.
                    if (("affine_warp_data" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        _WarpData = ((AffineWarpDataImpl) spawnChildFromEnterElement((org.lorleren.namespace.impl.AffineWarpDataImpl.class), 0, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    // warp_data is handed to a WarpDataImpl child.
                    if (("warp_data" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        _WarpData = ((WarpDataImpl) spawnChildFromEnterElement((org.lorleren.namespace.impl.WarpDataImpl.class), 0, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("warp_data" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 31;
                        return ;
                    }
                    if (("warp_algorithm_type" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 15;
                        return ;
                    }
                    if (("raw_data_file" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 13;
                        return ;
                    }
                    if (("contributed_date" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 33;
                        return ;
                    }
                    if (("contributed_by" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 45;
                        return ;
                    }
                    if (("unique_id" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 29;
                        return ;
                    }
                    // A start tag that matches no child ends this object's part of the parse. The
                    // event is passed back to the parent handler, so an unknown element is treated
                    // as the start of the next sibling.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                // State 31 waits inside a warp_data wrapper. Whatever event comes first spawns a
                // WarpDataStructureImpl child that begins with that event. The child resumes this
                // machine at state 32, which expects the closing warp_data tag.
                case  31:
                    _WarpData = ((WarpDataStructureImpl) spawnChildFromEnterElement((org.lorleren.namespace.impl.WarpDataStructureImpl.class), 32, ___uri, ___local, ___qname, __atts));
                    return ;
            }
            // Events not consumed in the cases above go to the base class handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Each element state reached after text (2, 4, 6 and so on) accepts only its own closing
         * tag. That branch pops the attributes pushed in enterElement and returns to state 0. A
         * different end tag breaks out of the switch to the base class.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                // An end tag in the rest state belongs to the enclosing element. This object is
                // complete, so control returns to the parent with that event.
                case  0:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                // Example: unique_id enters state 29, its text moves it to 30, and this end tag
                // brings it back to 0.
                case  30:
                    if (("unique_id" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  4:
                    if (("strain" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  2:
                    if (("data_analysis_system" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  18:
                    if (("injection_site" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  10:
                    if (("anatomical_tracers" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  20:
                    if (("thickness" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  24:
                    if (("neuron_structure" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  22:
                    if (("warped_data_file" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  26:
                    if (("tracing" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  6:
                    if (("blocking_orientation" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  48:
                    if (("blocking_symmetry" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  44:
                    if (("content" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  12:
                    if (("cell_types" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  46:
                    if (("contributed_by" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  36:
                    if (("data_acquisition_system" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  40:
                    if (("image_file" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  38:
                    if (("is_reference_brain" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  42:
                    if (("histological_processing" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  8:
                    if (("cutting_instrument" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  34:
                    if (("contributed_date" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  14:
                    if (("raw_data_file" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  28:
                    if (("weight" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  16:
                    if (("warp_algorithm_type" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                // Closing of the warp_data wrapper after its WarpDataStructureImpl child has
                // finished, which returns the machine to state 30's sibling path, the rest state
                // 0.
                case  32:
                    if (("warp_data" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                // The wrapper closed without any child event, such as an empty warp_data. A
                // WarpDataStructureImpl child is still spawned from this end-tag event, so
                // _WarpData is filled even for empty content.
                case  31:
                    _WarpData = ((WarpDataStructureImpl) spawnChildFromLeaveElement((org.lorleren.namespace.impl.WarpDataStructureImpl.class), 32, ___uri, ___local, ___qname));
                    return ;
            }
            // Any other end tag, including one that does not match the open element, is handed to
            // the base class.
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * None of the simple child elements take attributes. Only the rest state and the warp-data
         * wrapper state react here.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                // An attribute event while at rest belongs to the parent, so control returns
                // there.
                case  0:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                // An attribute inside the warp_data wrapper starts the WarpDataStructureImpl
                // child, which continues at state 32 after it finishes.
                case  31:
                    _WarpData = ((WarpDataStructureImpl) spawnChildFromEnterAttribute((org.lorleren.namespace.impl.WarpDataStructureImpl.class), 32, ___uri, ___local, ___qname));
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Mirrors enterAttribute: the rest state returns control to the parent, state 31 spawns
         * the warp-data child, and everything else goes to the base class.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  31:
                    _WarpData = ((WarpDataStructureImpl) spawnChildFromLeaveAttribute((org.lorleren.namespace.impl.WarpDataStructureImpl.class), 32, ___uri, ___local, ___qname));
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Each text-awaiting state (odd numbers from 1 to 47, except 31) calls the eatText method
         * for its field, then moves to the following even state, which waits for the closing tag.
         * Text in any state not listed causes nothing: the switch has no default case and does not
         * call the base class.
         */
        public void handleText(String value)
            throws SAXException
        {
            // The eatText methods catch their own exceptions. A RuntimeException that reaches this
            // catch comes from the spawn or revert calls, or from anything else inside the switch.
            try {
                switch (state) {
                    // Text at rest is not part of any child element of this record, so it goes to
                    // the parent.
                    case  0:
                        revertToParentFromText(value);
                        return ;
                    // Character content directly inside warp_data starts the WarpDataStructureImpl
                    // child, which reads it.
                    case  31:
                        _WarpData = ((WarpDataStructureImpl) spawnChildFromText((org.lorleren.namespace.impl.WarpDataStructureImpl.class), 32, value));
                        return ;
                    // contributed_date text: eatText10 parses it, then state 34 waits for the end
                    // tag.
                    case  33:
                        eatText10(value);
                        state = 34;
                        return ;
                    case  13:
                        eatText19(value);
                        state = 14;
                        return ;
                    case  25:
                        eatText4(value);
                        state = 26;
                        return ;
                    case  39:
                        eatText1(value);
                        state = 40;
                        return ;
                    case  5:
                        eatText6(value);
                        state = 6;
                        return ;
                    case  29:
                        eatText15(value);
                        state = 30;
                        return ;
                    case  47:
                        eatText13(value);
                        state = 48;
                        return ;
                    case  23:
                        eatText12(value);
                        state = 24;
                        return ;
                    case  3:
                        eatText16(value);
                        state = 4;
                        return ;
                    case  17:
                        eatText8(value);
                        state = 18;
                        return ;
                    case  11:
                        eatText2(value);
                        state = 12;
                        return ;
                    case  1:
                        eatText11(value);
                        state = 2;
                        return ;
                    case  19:
                        eatText23(value);
                        state = 20;
                        return ;
                    case  41:
                        eatText9(value);
                        state = 42;
                        return ;
                    case  45:
                        eatText3(value);
                        state = 46;
                        return ;
                    case  35:
                        eatText17(value);
                        state = 36;
                        return ;
                    case  27:
                        eatText20(value);
                        state = 28;
                        return ;
                    case  21:
                        eatText14(value);
                        state = 22;
                        return ;
                    case  43:
                        eatText18(value);
                        state = 44;
                        return ;
                    case  15:
                        eatText21(value);
                        state = 16;
                        return ;
                    case  9:
                        eatText5(value);
                        state = 10;
                        return ;
                    case  37:
                        eatText22(value);
                        state = 38;
                        return ;
                    case  7:
                        eatText7(value);
                        state = 8;
                        return ;
                }
            } catch (RuntimeException e) {
                // Hands the failed text and its exception to the base class's handler, not to the
                // caller.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the text as given, without whitespace processing, so leading or trailing spaces
         * in image_file are kept. Most string fields here follow the same pattern. Only the
         * file-name, number, date and boolean fields below collapse whitespace first.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _ImageFile = (value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                _CellTypes = (value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(String value)
            throws SAXException
        {
            try {
                _ContributedBy = (value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(String value)
            throws SAXException
        {
            try {
                _Tracing = (value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(String value)
            throws SAXException
        {
            try {
                _AnatomicalTracers = (value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText6(String value)
            throws SAXException
        {
            try {
                _BlockingOrientation = (value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText7(String value)
            throws SAXException
        {
            try {
                _CuttingInstrument = (value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText8(String value)
            throws SAXException
        {
            try {
                _InjectionSite = (value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText9(String value)
            throws SAXException
        {
            try {
                _HistologicalProcessing = (value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Collapses whitespace, then parses the text as an xs:date into a Calendar. For example, "
         * 2001-02-03 " becomes "2001-02-03" before parsing. Text that does not parse goes to
         * handleParseConversionException, and the field keeps its earlier value.
         */
        private void eatText10(String value)
            throws SAXException
        {
            try {
                _ContributedDate = ((DatatypeConverter.parseDate(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value))));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText11(String value)
            throws SAXException
        {
            try {
                _DataAnalysisSystem = (value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText12(String value)
            throws SAXException
        {
            try {
                _NeuronStructure = (value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText13(String value)
            throws SAXException
        {
            try {
                _BlockingSymmetry = (value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Unlike most strings here, warped_data_file is collapsed. Runs of whitespace become one
         * space, and leading or trailing whitespace is removed. For example, "  a.img\n" is stored
         * as "a.img".
         */
        private void eatText14(String value)
            throws SAXException
        {
            try {
                _WarpedDataFile = (com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Collapses, then parses as an arbitrary-size integer. For example, " 42\n" becomes "42",
         * which gives BigInteger 42. Non-numeric text is reported through
         * handleParseConversionException and _UniqueId is left unchanged.
         */
        private void eatText15(String value)
            throws SAXException
        {
            try {
                _UniqueId = ((DatatypeConverter.parseInteger(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value))));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText16(String value)
            throws SAXException
        {
            try {
                _Strain = (value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText17(String value)
            throws SAXException
        {
            try {
                _DataAcquisitionSystem = (value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText18(String value)
            throws SAXException
        {
            try {
                _Content = (value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * raw_data_file is collapsed like warped_data_file, so stray whitespace around the name is
         * dropped.
         */
        private void eatText19(String value)
            throws SAXException
        {
            try {
                _RawDataFile = (com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * The flag is set only after parseFloat returns. If the text does not parse, has_Weight
         * keeps its old value and no weight is written back out unless one was set before.
         */
        private void eatText20(String value)
            throws SAXException
        {
            try {
                _Weight = ((DatatypeConverter.parseFloat(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value))));
                has_Weight = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText21(String value)
            throws SAXException
        {
            try {
                _WarpAlgorithmType = (value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Collapses, then parses as xs:boolean. has_IsReferenceBrain is raised only on success, so
         * a false produced by parsing is still serialized while a failed parse adds nothing.
         */
        private void eatText22(String value)
            throws SAXException
        {
            try {
                _IsReferenceBrain = ((DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value))));
                has_IsReferenceBrain = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same pattern as eatText20 for thickness. For example, " 1.5 " is collapsed to "1.5" and
         * parsed to 1.5f, and only then is has_Thickness set to true.
         */
        private void eatText23(String value)
            throws SAXException
        {
            try {
                _Thickness = ((DatatypeConverter.parseFloat(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value))));
                has_Thickness = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
