/*
 * Converts BPMN text annotations to and from read-only business-layer nodes, outside the activity
 * hierarchy. Import copies the id, the UUID held in extension content and the documentation text
 * onto a new node, and turns each text content entry into a TEXT string attribute. Export reverses
 * this, but only for a node whose element type is BPMN_TEXT_ANNOTATION, and returns null
 * otherwise. The document-transformer overloads delegate to these two methods, so every entry
 * point shares one mapping.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TBaseElement;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
import com.ibm.bscape.bpmn20.objects.TText;
import com.ibm.bscape.bpmn20.objects.TTextAnnotation;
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

/**
 * TextAnnotationTransformer class
 * 
 */
public class TextAnnotationTransformer extends AbstractNodeTransformer {

	/* Logger related **/
	private static final String CLASSNAME = TextAnnotationTransformer.class.getName();
	
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	@Override
	public List<DescribableElement> getBLObjects(Object rootElement, Document document, IImportAction action)
			throws TransformException 
	{
		final String METHODNAME = "getBLObjects";
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(CLASSNAME, METHODNAME,
					new StringBuilder("rootElement: ").append(rootElement).append(" document: ").append(document).append(" action: ").append(action).toString());
		}

		// On success this holds exactly one annotation node. Its attributes hang off that node
		// rather than being listed separately.
		List<DescribableElement> result = new ArrayList<DescribableElement>();
		try 
		{			
			TTextAnnotation ta = (TTextAnnotation) rootElement;

			Node taNode = new Node();
			taNode.setID(ta.getId());
			taNode.setElementType(getNodeType());
			taNode.setUUID(getUUID(ta.getAny()));
			taNode.setReadOnly(true);
			
			taNode.setDescription(this.getDescriptionFromDocumentationList(ta.getDocumentation()));

			result.add(taNode);

			// each text content entry becomes a TEXT attribute of the node
			if ((ta.getText() != null) && (ta.getText().getContent() != null))
			{
				for (int i=0; i<ta.getText().getContent().size(); i++)
				{
					Attribute attr = new Attribute();
					attr.setElementType("TEXT");
					attr.setUUID(UIDGenerator.getUID("ATT"));
					attr.setDataType("DATA_TYPE_STRING");
					// Each content item is stored through toString, with a fresh ATT-prefixed UID
					// and the node's UUID as its parent. Two content entries therefore give two
					// TEXT attributes.
					attr.setValue(ta.getText().getContent().get(i).toString());
					attr.setParentId(taNode.getUUID());
					attr.setParentType("node");
					taNode.addAttributes(attr);
				}
			}
				
		} 
		catch (Exception ex) 
		{
			if(logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
			ex.printStackTrace();
			throw new TransformException(ex.getMessage());
		}                                              
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(CLASSNAME, METHODNAME, new StringBuilder("return: ").append(result).toString());
		}

		return result;
	}
	
	@Override
	public JAXBElement<? extends TBaseElement> getDomainObject(List<DescribableElement> blObjects, Document document, IExportAction action) {
		final String METHODNAME = "getDomainObject";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME,
					new StringBuilder("blObjects: ").append(blObjects).append(" document: ").append(document).append(" action: ").append(action).toString());
		}
		
		if ((blObjects == null) || (blObjects.size() == 0)) return null;
		
		JAXBElement<? extends TBaseElement> result = null;
		Node node = (Node)blObjects.get(0);
		
		// Any other element type leaves result null, so a mismatched node exports as nothing
		// rather than failing.
		if (node.getElementType().equals(getNodeType()))
		{
			TTextAnnotation ta;
			ta = createBPMNElement();
			ta.setId(node.getID());
			
			// The node's UUID is written back into the element's extension content, qualified by
			// the document namespace. The import side reads it from the same place.
			setUUID(ta.getAny(), node.getUUID(), document.getNameSpace());
			
			// Null, empty or whitespace-only descriptions produce no documentation entry.
			if ((node.getDescription() != null) && (node.getDescription().trim().length() > 0)) {
				TDocumentation desc = objectFactory.createTDocumentation();
				desc.getContent().add(node.getDescription());
				ta.getDocumentation().add(desc);
			}		
			
			Collection<Attribute> attributes = node.getAttributes();
	
			if (attributes != null) 
			{
				// A TText is set whenever the attribute collection exists, even if no TEXT
				// attribute passes the filter, so the annotation may carry empty text. Blank
				// values are dropped: attributes holding " " and "note" export only "note".
				TText aText = objectFactory.createTText();
				Iterator<Attribute> it = attributes.iterator();
				while (it.hasNext()) 
				{				
					Attribute attr =it.next();		
					if ("TEXT".equals(attr.getElementType())){
						if ( (attr.getValue() != null) && (attr.getValue().trim().length() > 0) ){
							aText.getContent().add(attr.getValue());
						}
					}
				}
				ta.setText(aText);
			}

			result = createJAXBElement(ta);
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(CLASSNAME, METHODNAME, new StringBuilder("return: ").append(result).toString());
		}
		
		return result;		
	}
	
	// The generic domain import and export call these forms, whose base versions give null.
	@Override
	public List<DescribableElement> getBLObjects(Object rootElement, Document document, IImportAction action, DomainToWBCDocTransformer docTransformer)
			throws TransformException
	{
		return getBLObjects(rootElement, document, action);
	}

	@Override
	public Object getDomainObject(List<DescribableElement> blObjects, Document document, WBCToDomainDocTransformer docTransformer)
	{
		// The null export action is passed through; this class's getDomainObject uses the action
		// only in its trace log.
		return getDomainObject(blObjects, document, (IExportAction) null);
	}
	
	protected String getNodeType() 
	{
		return "BPMN_TEXT_ANNOTATION";
	}	
	
	protected TTextAnnotation createBPMNElement()
	{
		return objectFactory.createTTextAnnotation();
	}
	
	protected JAXBElement<? extends TTextAnnotation> createJAXBElement(TTextAnnotation ta) 
	{
		return objectFactory.createTextAnnotation(ta);
	}
}
