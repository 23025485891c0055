/*
 * Serves a stored process map as BPMN 2.0 XML written straight to the HTTP response. handle reads
 * an optional "history" query value and loads the document through getDocument, which runs its own
 * transaction and lets the ACL helper pick the version. Anything whose element type is not
 * "processDocType" is rejected with 400, and the rest goes to writeResponse. writeResponse
 * marshals a JAXB tree from createBPMNDefinitions and createBPMNProcess: one start event, one task
 * per node and one end event, then sequence flows for start-to-first-node, each relationship, and
 * last-node-to-end. Failures become HTTP status codes on the response instead of exceptions.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.bpmn20.fn.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.fn.objects.TDefinitions;
import com.ibm.bscape.bpmn20.fn.objects.TEndEvent;
import com.ibm.bscape.bpmn20.fn.objects.TFlowElement;
import com.ibm.bscape.bpmn20.fn.objects.TProcess;
import com.ibm.bscape.bpmn20.fn.objects.TProcessType;
import com.ibm.bscape.bpmn20.fn.objects.TSequenceFlow;
import com.ibm.bscape.bpmn20.fn.objects.TStartEvent;
import com.ibm.bscape.bpmn20.fn.objects.TTask;
import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.object.transform.BLNamespacePrefixMapper;
import com.ibm.bscape.object.transform.util.DomainContentInterface;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.XMLAbstractAction;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;
import javax.transaction.RollbackException;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

public class GetDocumentContentXMLAction extends XMLAbstractAction {
  
  private final static String CLASSNAME = GetDocumentContentXMLAction.class.getName();
  protected static Logger logger = Logger.getLogger(CLASSNAME, null);
  
  public GetDocumentContentXMLAction() {
    super();
  }

  public GetDocumentContentXMLAction(RestHandler handler) {
    super(handler);
  }

  @SuppressWarnings("unchecked")
  public String handle(@SuppressWarnings("rawtypes") Map contextMap) {
    final String METHODNAME = "execute";
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(CLASSNAME, METHODNAME, "get document content: " + getDocId() +
          " space: " + getSpaceId());
    }
    String result = null;
    TransactionHandle th = null;
    String userDN=(String)contextMap.get("userdn");

    String version = (String) getQueryStringMap().get("history");
    // An absent or non-numeric "history" value leaves this at 0; for example "abc" is swallowed by
    // the empty catch and treated the same as no parameter.
    long history = 0;
    if (version != null) {
      try {
        history = Long.parseLong(version);

      }
      catch (NumberFormatException e) {
      }
    }

    try {

      // The space id is checked before any database work, so a request without one fails fast with
      // 400 through the InvalidRequestException catch below.
      if (getSpaceId() == null) {
          throw new InvalidRequestException(
              Messages.getMessage("BCSP2011E", new Object[] {
                  "spaceId"}, getLocale()));
      }

      
      IDocument doc = getDocument(this.getDocId(),userDN,history);
      // The constant is on the left so a null element type is also rejected with 400 instead of
      // throwing; returning here skips writeResponse entirely.
      if(!"processDocType".equals(doc.getElementType())){
        ResponseStatusHelper.setErrorCode("This map is not a process map",400,response);
        return null;
    }
    writeResponse(doc,response);
      
    } catch (InvalidRequestException e) {
      ResponseStatusHelper.setErrorCode(e.getMessage(), 400, response);
    } catch (DocumentNotExistException e) {
      ResponseStatusHelper.setErrorCode(Messages.getMessage(
          "BCSP2007E", new Object[] {this.getDocId()}, getLocale()), 404, response);
    } catch (DocumentAccessException e1) {
      ResponseStatusHelper.setErrorCode(e1.getMessage(), 401, response);
    } catch (SQLException e) {
      if (logger.isLoggable(Level.SEVERE)) {
        logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage(), e);
      }
      ResponseStatusHelper.setErrorCode(e.getMessage(),
          500, response);
    } catch (Exception e) {
      if (logger.isLoggable(Level.SEVERE)) {
        logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage(), e);

      }
      ResponseStatusHelper.setErrorCode(e.getMessage(),
          500, response);
    } finally {
      if (th != null) {
        TransactionManager.rollback(th);
      }
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
    }
    return result;
  }

  /**
   * Opens its own transaction, asks DocumentSecurityHelper which version this user may see (site
   * admins passed through), loads that version's JSON content for the returned public flag, and
   * converts it to a Document. Access and existence failures propagate as their own exception
   * types so handle can map them to 401 and 404.
   */
  public IDocument getDocument(String docid,String userDN,long history)
	      throws RollbackException, SQLException, BScapeSystemException,
	      DocumentAccessException, DocumentNotExistException, IOException {
	    if (logger.isLoggable(Level.FINER)) {
	      logger.entering(CLASSNAME, "getExistingDocument");
	    }

	    Document document = null;
	    TransactionHandle th = null;
        
	    try{
	        th = TransactionManager.begin();

	        DocumentVersion docVersion = DocumentSecurityHelper.getDocVersionByACL(history, docid,
	            this.getSpaceId(), userDN, getLocale(), isSiteAdmin());
	       
	        
	        DocumentContentAccessBean docConBean = new DocumentContentAccessBean();
	        JSONObject content = docConBean.getDocumentJSONContent(docid, docVersion.getVersion(), docVersion.isPublic());
	        JSONObject payload = new JSONObject();
	        // The content is wrapped as {"payload": content}, the shape passed to
	        // getDocumentFromIndexedJSON.
	        payload.put("payload", content);
	        document = JSON2JavaBeanHelper.getDocumentFromIndexedJSON(payload);
	        

	      
	      TransactionManager.commit(th);
	      // Clearing the handle after commit stops the finally block from rolling back; any
	      // exception before this point leaves it set, so the transaction is rolled back.
	      th = null;
	    }
	    catch(InvalidDataFormatException invalidDataFormatException){
	    	// Bad stored data is rethrown as IOException to fit the declared throws list; handle
	    	// reports it as a 500.
	    	throw new IOException(invalidDataFormatException.getMessage(), invalidDataFormatException);
	    }
	    finally {
	      if (th != null) {
	        TransactionManager.rollback(th);
	      }
	    }
	    if (logger.isLoggable(Level.FINER)) {
	      logger.exiting(CLASSNAME, "getExistingDocument");
	    }

	    return document;
	  }
	  
/**
 * Builds the root definitions element with the xmi and xsi namespaces and xmi:version="2.0"
 * written as plain extra attributes. The generated process is its only root element.
 */
private JAXBElement<TDefinitions> createBPMNDefinitions(IDocument document) {
	ObjectFactory bpmnFactory = new ObjectFactory();
	
	TDefinitions definitions = bpmnFactory.createTDefinitions();
	definitions.getOtherAttributes().put(new QName("xmlns:xmi"), "http://www.omg.org/XMI");
	definitions.getOtherAttributes().put(new QName("xmlns:xsi"), "http://www.w3.org/2001/XMLSchema-instance");
	definitions.getOtherAttributes().put(new QName("xmi:version"), "2.0");
	
	JAXBElement<TDefinitions> jaxbDefinitions = bpmnFactory.createDefinitions(definitions);
	JAXBElement<TProcess> jaxbProcess = createBPMNProcess(document, bpmnFactory);
	
	definitions.getRootElement().add(jaxbProcess);
	
	return jaxbDefinitions;
}

public void writeResponse(IDocument document, HttpServletResponse pResponse)
    throws JAXBException, IOException {
    pResponse.setCharacterEncoding("UTF-8");
    // An Expires value of -1 marks the XML as already stale so clients refetch it.
    pResponse.addHeader("Expires", "-1");
    pResponse.setContentType("text/xml");

    JAXBHelper jaxbh = JAXBHelper.getInstance();
    Marshaller marshaller = jaxbh.getMarshaller(DomainContentInterface.BPMN20_JAVA_PACKAGE_FINAL);
    // The marshaller is shared, and exports leave their prefix mapper on it. The root declares
    // xmi and xsi itself, so a mapper that declares nothing is set.
    marshaller.setProperty("com.sun.xml.bind.namespacePrefixMapper", new BLNamespacePrefixMapper());
    // The UTF-8 encoding was set before getWriter is called here, which the servlet API requires
    // for the writer to use it.
    marshaller.marshal(createBPMNDefinitions(document), pResponse.getWriter());
}

/**
 * Flow elements are added in a fixed order: the start event, one task per node in list order, the
 * end event, then the sequence flows. The process id is the document UUID. Task ids are the node
 * UUIDs, so relationship flows that reference source and target node UUIDs resolve to these tasks.
 */
private JAXBElement<TProcess> createBPMNProcess(IDocument document, ObjectFactory bpmnFactory) {
	TProcess process = bpmnFactory.createTProcess();
	
	process.setId(document.getUUID());
	process.setName(document.getName());
	process.setProcessType(TProcessType.NONE);
	
	JAXBElement<TProcess> jaxbProcess = bpmnFactory.createProcess(process);
	List<JAXBElement<? extends TFlowElement>> flowElements = process.getFlowElement();
	
	JAXBElement<TStartEvent> jaxbStartEvent = createBPMNStartEvent(document, bpmnFactory);
	
	flowElements.add(jaxbStartEvent);
	
	// The cast requires getNodes to return an ArrayList; any other List type would throw
	// ClassCastException here.
	ArrayList<INode> nodes = (ArrayList<INode>) document.getNodes();
	
	for (int i = 0; i < nodes.size(); i++) {
		JAXBElement<TTask> jaxbTask = createBPMNTask(nodes.get(i), bpmnFactory);
		flowElements.add(jaxbTask);
	}
	
	JAXBElement<TEndEvent> jaxbEndEvent = createBPMNEndEvent(document, bpmnFactory);
	
	flowElements.add(jaxbEndEvent);
	
	// add the sequence flow from the start event to the first node
	INode topLevelNode = this.getFirstTopLevelNode(document);
	JAXBElement<TSequenceFlow> jaxbSequenceFlow;
	// The helper returns null only when there are no nodes; the start event then has no outgoing
	// flow. The generated flow id uses the "REL" prefix.
	if (topLevelNode != null) {
		jaxbSequenceFlow = createBPMNSequenceFlow(UIDGenerator.getUID("REL"), 
				"StartEvent SequenceFlow", jaxbStartEvent.getValue().getId(), topLevelNode.getUUID(), bpmnFactory);
		flowElements.add(jaxbSequenceFlow);
	}
	
	ArrayList<IRelationship> relationships = (ArrayList<IRelationship>) document.getRelationships();
	// Every relationship becomes a sequence flow regardless of its element type, including CHILD
	// ones.
	for (int i = 0; i < relationships.size(); i++) {
		IRelationship relationship = relationships.get(i);
		jaxbSequenceFlow = createBPMNSequenceFlow(relationship.getUUID(), relationship.getName(),
				relationship.getSource().getUUID(), relationship.getTarget().getUUID(), bpmnFactory);
		flowElements.add(jaxbSequenceFlow);
	}
	
	// add the sequence flow from the last node to the end event
	topLevelNode = this.getLastTopLevelNode(document);
	// With a single node A, both helpers return A, giving start -> A -> end.
	if (topLevelNode != null) {
		jaxbSequenceFlow = createBPMNSequenceFlow(UIDGenerator.getUID("REL"), 
				"EndEvent SequenceFlow", topLevelNode.getUUID(), jaxbEndEvent.getValue().getId(), bpmnFactory);
		flowElements.add(jaxbSequenceFlow);
	}
	
	return jaxbProcess;
}

private JAXBElement<TStartEvent> createBPMNStartEvent(IDocument document, ObjectFactory bpmnFactory) {
	TStartEvent start = bpmnFactory.createTStartEvent();
	
	// A fresh "EVT" id is generated on every call, so event ids differ between requests for the
	// same document.
	start.setId(UIDGenerator.getUID("EVT"));
	start.setName("StartEvent1");
	
	return bpmnFactory.createStartEvent(start);
}

private JAXBElement<TEndEvent> createBPMNEndEvent(IDocument document, ObjectFactory bpmnFactory) {
	TEndEvent end = bpmnFactory.createTEndEvent();
	
	end.setId(UIDGenerator.getUID("EVT"));
	end.setName("EndEvent1");
	
	return bpmnFactory.createEndEvent(end);
}

private JAXBElement<TTask> createBPMNTask(INode node, ObjectFactory bpmnFactory) {
	TTask task = bpmnFactory.createTTask();
	
	task.setId(node.getUUID());
	task.setName(node.getName());
	
	return bpmnFactory.createTask(task);
}

private JAXBElement<TSequenceFlow> createBPMNSequenceFlow(String id, String name, String sourceRef, String targetRef, ObjectFactory bpmnFactory) {
	TSequenceFlow sequenceFlow = bpmnFactory.createTSequenceFlow();
	
	sequenceFlow.setId(id);
	sequenceFlow.setName(name);
	// Source and target are wrapped as JAXB elements named IDREFSource and IDREFTarget with no
	// declared scope, holding the raw node or event id strings.
	JAXBElement<String> jaxbSourceRef = new JAXBElement<String>(new QName("IDREFSource"), String.class, null, sourceRef);
	sequenceFlow.setSourceRef(jaxbSourceRef);
	JAXBElement<String> jaxbTargetRef = new JAXBElement<String>(new QName("IDREFTarget"), String.class, null, targetRef);
	sequenceFlow.setTargetRef(jaxbTargetRef);
	
	return bpmnFactory.createSequenceFlow(sequenceFlow);
}

/**
 * Returns the first node, in list order, that is the source of at least one relationship and the
 * target of none. If no node qualifies, returns the first node in list order, or null when there
 * are no nodes.
 */
private INode getFirstTopLevelNode(IDocument document) {
	ArrayList<INode> nodes = (ArrayList<INode>) document.getNodes();
	for (int i = 0; i < nodes.size(); i++) {
		INode node = nodes.get(i);
		// For A->B->C, A is a source with no incoming relationship and is picked. In a cycle
		// A->B->A every node is a target, so the fallback below returns the first node.
		if (node.getAsSource().size() > 0 && node.getAsTarget().size() == 0) {
			return node;
		}
	}
	
	return nodes.isEmpty() ? null : nodes.get(0);
}

/**
 * A lone node is returned whatever its relationships. Otherwise the first node in list order that
 * is a target and is either a source of nothing or the source of only one CHILD relationship is
 * returned. For A->B->C this gives C. If none match, the last node in list order is returned, or
 * null when there are no nodes.
 */
private INode getLastTopLevelNode(IDocument document) {
	ArrayList<INode> nodes = (ArrayList<INode>) document.getNodes();
	
	if (nodes.size() == 1) {
		return nodes.get(0);
	}
	
	for (int i = 0; i < nodes.size(); i++) {
		INode node = nodes.get(i);
		if (node.getAsTarget().size() > 0) {
			if (node.getAsSource().size() == 0) {
				return node;
			} else if (node.getAsSource().size() == 1) {
				// The first entry of getAsSource is cast to String and looked up as a relationship
				// id; a node whose single outgoing relationship is CHILD still counts as an end of
				// the flow.
				if (isSourceOfChildRelationship(document, node.getUUID(), (String) node.getAsSource().get(0))) {
					return node;
				}
			}
		}
	}
	
	return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1);
}

/**
 * Scans the document's relationships linearly for the given id. It is true only when that
 * relationship has element type "CHILD" and its source is nodeID; an id with no match gives false.
 */
private boolean isSourceOfChildRelationship(IDocument document, String nodeID, String relationshipID) {
	ArrayList<IRelationship> relationships = (ArrayList<IRelationship>) document.getRelationships();
	for (int i = 0; i < relationships.size(); i++) {
		IRelationship relationship = relationships.get(i);
		if (relationship.getUUID().equals(relationshipID)) {
			if ("CHILD".equals(relationship.getElementType())) {
				if (relationship.getSource().getUUID().equals(nodeID)) {
					return true;
				}
			}
		}
	}
	
	return false;
}
  

}
