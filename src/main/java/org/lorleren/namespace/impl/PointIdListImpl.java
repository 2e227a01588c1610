/*
 * Reads an optional <name> followed by any number of <pointId> elements, keeping the name and a
 * list of BigInteger ids in document order. The handler is a six-state machine: 0 before anything,
 * 1 and 2 inside <name> before and after its text, 3 between ids, 4 and 5 inside <pointId> before
 * and after its text. Once state 3 is reached it never returns to 0, so a <name> after the first
 * id ends this content and goes to the parent.
 */
package org.lorleren.namespace.impl;

import com.sun.xml.bind.JAXBObject;

import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import org.lorleren.namespace.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import org.lorleren.namespace.impl.runtime.UnmarshallableObject;
import org.lorleren.namespace.impl.runtime.UnmarshallingContext;
import org.lorleren.namespace.impl.runtime.UnmarshallingEventHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The content shared by polygons, free points, manifolds and paths: an optional <name>, then a
 * <pointId> for each point, in order.
 */
public abstract class PointIdListImpl
    implements JAXBObject, UnmarshallableObject
{

    protected String _Name;
    /**
     * Null until _getPointId first runs, which creates it empty.
     */
    protected ListImpl _PointId;
    public final static Class version = (org.lorleren.namespace.impl.JAXBVersion.class);

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    protected ListImpl _getPointId() {
        if (_PointId == null) {
            _PointId = new ListImpl(new ArrayList());
        }
        return _PointId;
    }

    public List getPointId() {
        return _getPointId();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new PointIdListImpl.Unmarshaller(context);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "------");
        }

        public Object owner() {
            return PointIdListImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // The loop lets a state change and then replay the same event, without a recursive
            // call.
            outer : while (true) {
                switch (state) {
                    case  0 :
                        if (("name" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        // The name is optional: any other element moves to state 3 and the same
                        // element is tried again as a <pointId>.
                        state = 3;
                        continue outer;
                    case  3 :
                        if (("pointId" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return ;
                        }
                        // An element that is neither ends this content and is handed back to the
                        // parent.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer : while (true) {
                switch (state) {
                    // An end tag before any child, as for an empty parent element, also passes
                    // through state 3 and so goes to the parent.
                    case  0 :
                        state = 3;
                        continue outer;
                    case  2 :
                        if (("name" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    // After each id the handler goes back to 3, ready for another; for example
                    // <name>a</name><pointId>1</pointId><pointId>2</pointId> runs
                    // 0,1,2,3,4,5,3,4,5,3 and yields ids [1, 2].
                    case  5 :
                        if (("pointId" == ___local)&&("http://www.lorleren.org/namespace" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  1 :
                        eatName(value);
                        state = 2;
                        return ;
                    case  4 :
                        eatPointId(value);
                        state = 5;
                        return ;
                    // Text with no open field, in the states before or between fields, belongs to
                    // the parent.
                    case  0 :
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // Runtime failures while handling text are passed to the unexpected-text handling
                // instead of escaping.
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatName(String value)
            throws SAXException
        {
            try {
                // The name is kept exactly as given, with no whitespace processing.
                _Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatPointId(String value)
            throws SAXException
        {
            try {
                // Whitespace is collapsed before parsing, so " 12 " becomes 12; text that is not
                // an integer throws before the add, goes to handleParseConversionException, and
                // nothing is appended.
                _getPointId().add(javax.xml.bind.DatatypeConverter.parseInteger(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value)));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
