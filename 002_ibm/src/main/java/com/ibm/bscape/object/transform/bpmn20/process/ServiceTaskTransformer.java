/*
 * Converts BPMN service tasks to and from business-layer nodes. It reuses the generic task
 * handling of its superclass and adds only the operation reference. On import, getBLObjects lets
 * the superclass build the task node, then records the task's operationRef QName as an association
 * on that node. On export, getDomainObject lets the superclass build the TServiceTask, then finds
 * the first association and link typed SERVICE_TASK_OPERATION_REF and queues that link with the
 * task on the export action. The three small overrides set the node type and the JAXB classes that
 * the shared base logic uses.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TActivity;
import com.ibm.bscape.bpmn20.objects.TFlowNode;
import com.ibm.bscape.bpmn20.objects.TServiceTask;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.LinkAndDomainObjectPair;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * ServiceTaskTransformer class
 * 
 */
public class ServiceTaskTransformer extends TaskTransformer 
{
	/* Logger related **/
	private static final String CLASSNAME = ServiceTaskTransformer.class.getName();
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

		List<DescribableElement> result = null;

		try 
		{			
			// The cast happens before the super call, so a root element that is not a TServiceTask
			// fails here and is rethrown below as a TransformException built from the exception's
			// message.
			TServiceTask sTask = (TServiceTask) rootElement;

			result = super.getBLObjects(rootElement, document, action);
			Node sTaskNode = getRootNode(); 

			/* operationRef */
			QName operRef = sTask.getOperationRef();
			if (operRef != null)
			{
				// The same string is passed for both type arguments. This matches the two lookups
				// in getDomainObject, which test both the association and the link element types
				// against it.
				addAssociationLinks(sTaskNode, document, action, operRef, "SERVICE_TASK_OPERATION_REF", "SERVICE_TASK_OPERATION_REF");					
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
	public JAXBElement<? extends TFlowNode> getDomainObject(List<DescribableElement> blObjects, Document document, IExportAction action)
			throws TransformException 
	{
		final String METHODNAME = "getDomainObject";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME,
					new StringBuilder("blObjects: ").append(blObjects).append(" document: ").append(document).append(" action: ").append(action).toString());
		}
		
		if ((blObjects == null) || (blObjects.size() == 0)) return null;
		
		super.getDomainObject(blObjects, document, action);
		JAXBElement<? extends TFlowNode> result = null;
		
		Node node = (Node)blObjects.get(0);
	
		// The cast holds because createBPMNElement here returns a TServiceTask, which the
		// superclass call above is relied on to have built.
		TServiceTask sTask = (TServiceTask) getBPMNActivity();
		
		Collection<Association> associations = node.getAssociations();
		Association matchedAsso = null;
		Link matchedLink = null;
		
		if (associations != null) {
			Iterator<Association> it = associations.iterator();
			while(it.hasNext()) {
				Association association = it.next();
				// Only the first matching association is used; any later association with the same
				// type is ignored.
				if("SERVICE_TASK_OPERATION_REF".equals(association.getElementType())) {
					matchedAsso = association;
					break;
				}
			}
						
			if (matchedAsso != null) {				
				Collection<Link> links = matchedAsso.getLinks();
				if (links != null) {
					Iterator<Link> it1 = links.iterator();
					while(it1.hasNext()) {
						Link link = it1.next();
						if("SERVICE_TASK_OPERATION_REF".equals(link.getElementType())) {
							matchedLink = link;
							// the operation target is resolved later by the export action
							LinkAndDomainObjectPair pair = new LinkAndDomainObjectPair(matchedLink, sTask);
							action.getUnknownTargets().add(pair);
							break;
						}
					}
				}
			}			
		}
		
		// The task element is returned whether or not an operation link was found, so a task with
		// no associations exports without an operation reference.
		result = createJAXBElement(sTask);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, new StringBuilder("return: ").append(result).toString());
		}
		return result;		
	}
	
	@Override
	protected String getNodeType() 
	{
		return "BPMN_SERVICE_TASK";
	}
	
	@Override
	protected TActivity createBPMNElement() 
	{
		return objectFactory.createTServiceTask();
	}
	
	@Override
	protected JAXBElement<? extends TFlowNode> createJAXBElement(TActivity activity) 
	{
		return objectFactory.createServiceTask((TServiceTask)activity);
	}    
}
