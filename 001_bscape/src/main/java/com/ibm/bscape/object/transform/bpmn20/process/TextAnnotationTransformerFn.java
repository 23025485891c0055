/*
 * Converts a BPMN 2.0 text annotation between its JAXB form (TTextAnnotation) and the internal
 * model's Node, in both directions. Import (getBLObjects) builds one read-only node carrying the
 * annotation's id, UUID, description and one TEXT attribute per text content item. Export
 * (getDomainObject) reads the first node of the list back into a TTextAnnotation and wraps it in a
 * JAXBElement. The overloads that take fewer arguments delegate with null for the missing action
 * or transformer. Subclasses can change the node type, the element created and its JAXB wrapper
 * through the three protected hooks at the end.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.fn.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.fn.objects.TBaseElement;
import com.ibm.bscape.bpmn20.fn.objects.TDocumentation;
import com.ibm.bscape.bpmn20.fn.objects.TExtensionElements;
import com.ibm.bscape.bpmn20.fn.objects.TText;
import com.ibm.bscape.bpmn20.fn.objects.TTextAnnotation;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.auto.DomainToWBCDocTransformer;
import com.ibm.bscape.object.transform.auto.WBCToDomainDocTransformer;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;

public class TextAnnotationTransformerFn
    extends AbstractNodeTransformer
{
    /**
     * Serves both as the logger name and as the source class in entering, exiting and logp
     * records.
     */
    private static final String CLASSNAME = TextAnnotationTransformerFn.class.getName();

    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * One factory shared by every instance, created once in the static block below; it creates the
     * documentation, text and annotation elements.
     */
    private static ObjectFactory objectFactory;

    /**
     * Element type stamped on imported nodes and compared on export; read through getNodeType so
     * that a subclass can substitute its own type.
     */
    private static final String NODE_TYPE = "BPMN_TEXT_ANNOTATION";

    static
    {
        objectFactory = new ObjectFactory();
    }

    public List<DescribableElement> getBLObjects(Object rootElement, Document document, IImportAction action)
        throws TransformException
    {
        return getBLObjects(rootElement, document, action, null);
    }

    /**
     * rootElement must be a TTextAnnotation. A failed cast happens inside the try, so it surfaces
     * as a TransformException. On success the list holds exactly one node.
     */
    @Override
    public List<DescribableElement> getBLObjects(Object rootElement, Document document, IImportAction action, DomainToWBCDocTransformer transformer)
        throws TransformException
    {

        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, "getBLObjects", "rootElement: " + rootElement + " document: " + document + " action: " + action);
        }

        List<DescribableElement> blObjects = new ArrayList<DescribableElement>();

        try
        {
            Node textAnnotation = new Node();
            textAnnotation.setElementType(getNodeType());
            textAnnotation.setReadOnly(true);
            TTextAnnotation tTextAnnotation = (TTextAnnotation)rootElement;

            textAnnotation.setID(tTextAnnotation.getId());
            // The UUID is read from the extension elements, which is where setUUID in
            // getDomainObject writes it, so it survives a round trip.
            textAnnotation.setUUID(getUUID(tTextAnnotation.getExtensionElements()));
            // Documentation
            textAnnotation.setDescription(getDescriptionFromDocumentationListFn(tTextAnnotation.getDocumentation()));

            // Without text or content the node gets no attributes at all.
            if ((tTextAnnotation.getText() != null) && (tTextAnnotation.getText().getContent() != null))
            {
                Attribute fPAttribute = null;

                // Each content item becomes its own attribute, stored in its toString form; two
                // content items yield two TEXT attributes.
                for (int i = 0; i < tTextAnnotation.getText().getContent().size(); i++)
                {
                    fPAttribute = new Attribute();
                    fPAttribute.setElementType("TEXT");
                    // A freshly generated UID is used for each attribute, so attribute UUIDs
                    // differ from one import to the next.
                    fPAttribute.setUUID(UIDGenerator.getUID("ATT"));
                    fPAttribute.setDataType("DATA_TYPE_STRING");
                    fPAttribute.setValue(tTextAnnotation.getText().getContent().get(i).toString());
                    // Links the attribute to the node by UUID, which is why the node's UUID must
                    // already be set at this point.
                    fPAttribute.setParentId(textAnnotation.getUUID());
                    fPAttribute.setParentType("node");

                    textAnnotation.addAttributes(fPAttribute);
                }

            }

            blObjects.add(textAnnotation);
        }
        catch (Exception e)
        {
            // Every exception is logged, printed and rethrown carrying only its message; the
            // original exception is not attached as the cause.
            if (logger.isLoggable(Level.SEVERE))
            {
                logger.logp(Level.SEVERE, CLASSNAME, "getBLObjects", e.getMessage());
            }

            e.printStackTrace();
            throw new TransformException(e.getMessage());
        }

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, "getBLObjects", "return: " + blObjects);
        }

        return blObjects;
    }

    @Override
    public Object getDomainObject(List<DescribableElement> blObjects, Document document, WBCToDomainDocTransformer transformer)
        throws TransformException
    {
        return getDomainObject(blObjects, document, null, transformer);
    }

    public JAXBElement<? extends TBaseElement> getDomainObject(List<DescribableElement> blObjects, Document documentBLObject, IExportAction action)
    {
        return getDomainObject(blObjects, documentBLObject, action, null);
    }

    /**
     * Returns null for a null or empty list, and also when the first node's type differs from
     * getNodeType. Only the first element of the list is read.
     */
    public JAXBElement<? extends TBaseElement> getDomainObject(List<DescribableElement> blObjects, Document documentBLObject, IExportAction action, WBCToDomainDocTransformer transformer)
    {

        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, "getDomainObject", "blObjects: " + blObjects + " document: " + documentBLObject + " action: " + action);
        }

        JAXBElement<? extends TBaseElement> rootElement = null;

        if (blObjects == null || blObjects.size() == 0)
        {
            return null;
        }

        Node textAnnotation = (Node)blObjects.get(0);
        if (textAnnotation.getElementType().equals(getNodeType()))
        {
            TTextAnnotation tTextAnnotation = createBPMNElement();
            tTextAnnotation.setId(textAnnotation.getID());

            tTextAnnotation.setExtensionElements(new TExtensionElements());
            if (tTextAnnotation.getExtensionElements() == null)
            {
                tTextAnnotation.setExtensionElements(new TExtensionElements());
            }
            // The node UUID and the document namespace go into the extension element list, the
            // place getBLObjects reads the UUID from.
            List<Object> list = tTextAnnotation.getExtensionElements().getAny();
            String uuid = textAnnotation.getUUID();
            String projUuid = documentBLObject.getNameSpace();
            setUUID(list, uuid, projUuid);

            // Documentation
            if (textAnnotation.getDescription() != null
                && textAnnotation.getDescription().trim().length() > 0)
            {
                
                TDocumentation doc = objectFactory.createTDocumentation();
                doc.getContent().add(textAnnotation.getDescription());
                tTextAnnotation.getDocumentation().add(doc);
            }

            // WBC Attributes
            Collection attributes = textAnnotation.getAttributes();

            // Once the attribute collection exists, a text element and the text/plain format are
            // set even if no TEXT attribute qualifies, which leaves the text element empty.
            if (attributes != null)
            {

                TText textTag = objectFactory.createTText();
                Iterator it = attributes.iterator();

                Attribute attribute = null;
                while (it.hasNext())
                {
                    attribute = (Attribute)it.next();

                    if ("TEXT".equals(attribute.getElementType()))
                    {
                        // Blank values are dropped; non-blank values are added untrimmed.
                        if (attribute.getValue() != null && attribute.getValue().trim().length()>0 )
                            textTag.getContent().add(attribute.getValue());
                    }
	
                }

                tTextAnnotation.setText(textTag);
                tTextAnnotation.setTextFormat("text/plain");
            }
            // Wrapped through the overridable hook so that a subclass can change the element name.
            rootElement = createJAXBElement(tTextAnnotation);
        }

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, "getDomainObject", "return: " + rootElement);
        }

        return rootElement;
    }

    protected String getNodeType()
    {
        return NODE_TYPE;
    }

    /**
     * Hook for subclasses that export a different annotation element.
     */
    protected TTextAnnotation createBPMNElement()
    {
        return objectFactory.createTTextAnnotation();
    }

    protected JAXBElement< ? extends TTextAnnotation> createJAXBElement(TTextAnnotation element)
    {
        return objectFactory.createTextAnnotation((TTextAnnotation)element);
    }

}
