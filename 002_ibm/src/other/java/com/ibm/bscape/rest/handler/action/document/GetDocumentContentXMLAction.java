/*
 * Serves a process document as BPMN 2.0 XML written straight to the servlet response. handle
 * validates the space id, loads the document through getDocument, rejects non-process types and
 * calls writeResponse. getDocument checks the user's ACL, reads the stored JSON content for the
 * permitted version inside its own transaction, and converts it into an IDocument. writeResponse
 * builds a JAXB definitions tree holding one process and marshals it. That process has a generated
 * start event, one task per node, a generated end event and sequence flows. Errors are reported by
 * setting an HTTP status on the response, and handle returns null on every path.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.bpmn20.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.objects.TDefinitions;
import com.ibm.bscape.bpmn20.objects.TEndEvent;
import com.ibm.bscape.bpmn20.objects.TFlowElement;
import com.ibm.bscape.bpmn20.objects.TProcess;
import com.ibm.bscape.bpmn20.objects.TProcessType;
import com.ibm.bscape.bpmn20.objects.TRootElement;
import com.ibm.bscape.bpmn20.objects.TSequenceFlow;
import com.ibm.bscape.bpmn20.objects.TStartEvent;
import com.ibm.bscape.bpmn20.objects.TTask;
import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.GetDocumentContentAction;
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
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;
import javax.transaction.RollbackException;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

public class GetDocumentContentXMLAction extends GetDocumentContentAction {

	private static final String CLASSNAME = GetDocumentContentXMLAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public GetDocumentContentXMLAction() {
		super();
	}
	
	public GetDocumentContentXMLAction(RestHandler restHandler) {
		super(restHandler);
	}

	/**
	 * This method handles the request to get the content of the process
	 * document with the given Id and writes it to the response as BPMN XML.
	 * 
	 */
	@Override
	public String handle(HashMap inputs) {
		final String METHODNAME = "execute";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, "get document content: "
					+ getDocId() + " space: " + getSpaceId());
		}
		String result = null;
		TransactionHandle handle = null;

		String strUserDN = (String) inputs.get("userdn");
		long version = 0;
		// get version
		String strVersion = (String) getQueryStringMap().get("history");
		if (strVersion != null) {
			try {
				version = Long.parseLong(strVersion);
			} catch (NumberFormatException nfe) {
				// ignore a malformed version
			}
		}

		try {
			// Validate the space
			if (getSpaceId() == null) {
				throw new InvalidRequestException(Messages.getMessage("BCSP2011E", new Object[] { "spaceId" }, getLocale()));
			}
			

			// getDocument opens and closes its own transaction; nothing in handle assigns its own
			// handle.
			IDocument document = getDocument(getDocId(), strUserDN);
			// Only the processDocType element type can be exported; other documents get 400, and
			// the method returns without writing any XML.
			if (!("processDocType".equals(document.getElementType()))){
				 ResponseStatusHelper.setErrorCode("This map is not a process map", HttpServletResponse.SC_BAD_REQUEST, response);
				 return null;
			}
			// The XML body is written here; because result is never assigned, the caller gets null
			// and the output lives only in the response.
			writeResponse(document, response);
		} catch (InvalidRequestException ex) {
			// Exceptions map to statuses: invalid request 400, missing document 404, denied access
			// 401, SQL and any other failure 500.
			ResponseStatusHelper.setErrorCode(ex.getMessage(),
					HttpServletResponse.SC_BAD_REQUEST, response);
		} catch (DocumentNotExistException ex) {
			String strMsg = Messages.getMessage("BCSP2007E",
					new Object[] { getDocId() }, getLocale());
			ResponseStatusHelper.setErrorCode(strMsg,
					HttpServletResponse.SC_NOT_FOUND, response);
		} catch (DocumentAccessException ex) {
			ResponseStatusHelper.setErrorCode(ex.getMessage(),
					HttpServletResponse.SC_UNAUTHORIZED, response);
		} catch (SQLException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						ex.getMessage(), ex);
			}
			ResponseStatusHelper.setErrorCode(ex.getMessage(),
					HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response);
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						e.getMessage(), e);
			}
			ResponseStatusHelper.setErrorCode(e.getMessage(),
					HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response);
		} finally {
			if (handle != null) {
				TransactionManager.rollback(handle);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: "
					+ result);
		}

		return result;
	}



	/**
	 * 
	 * @param docId
	 *            Id of the Document
	 * @param strUserDN
	 *            User who started the request
	 * @return Returns the document, or null if its content is malformed
	 * @throws RollbackException
	 * @throws SQLException
	 * @throws BScapeSystemException
	 * @throws DocumentAccessException
	 * @throws DocumentNotExistException
	 * @throws IOException
	 */
	public IDocument getDocument(String docId, String strUserDN)
			throws RollbackException, SQLException, BScapeSystemException,
			DocumentAccessException, DocumentNotExistException, IOException {
		final String METHODNAME = "getExistingDocument";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		IDocument document = null;
		TransactionHandle handle = null;

		try {
			handle = TransactionManager.begin();

			// Check access of user
			long version = 0;
			// A missing or non-numeric history value leaves version at 0.
			String strVersion = (String) getQueryStringMap().get("history");
			if (strVersion != null) {
				try {
					version = Long.parseLong(strVersion);
				} catch (NumberFormatException nfe) {
					// ignore a malformed version
				}
			}
			// The content version read is the one returned by this check for the requested
			// version.
			DocumentVersion docVersion = DocumentSecurityHelper
					.checkDocumentACL(version, docId, getSpaceId(), strUserDN,
							getLocale(), isSiteAdmin());
			
			
			// get from document content
			JSONObject docJSON = (new DocumentContentAccessBean())
					.getDocumentContent(docId, docVersion.getVersion(),
							docVersion.isPublic());
		
			JSONObject inputs = new JSONObject();
			// The stored content is wrapped under a "payload" key, and that wrapped object is what
			// the JSON-to-bean helper receives.
			inputs.put("payload", docJSON);
			document = JSON2JavaBeanHelper.getDocumentFromIndexedJSON(inputs);
			
			TransactionManager.commit(handle);
			// Clearing the handle after commit stops the finally block from rolling back.
			handle = null;
		} catch (InvalidDataFormatException e) {
			// For malformed content the stack trace is printed and document stays null. The handle
			// is still set, so the finally block rolls back.
			e.printStackTrace();
		} finally {
			if (handle != null) {
				TransactionManager.rollback(handle);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}
		return document;
	}
	
	
	private JAXBElement<TDefinitions> createBPMNDefinitions(IDocument document) {
		ObjectFactory objFactory = new ObjectFactory();
		TDefinitions definitions = objFactory.createTDefinitions();

		// The namespace declarations are added as plain attributes keyed by prefixed QName names,
		// so they appear verbatim on the root element.
		definitions.getOtherAttributes().put(new QName("xmlns:xmi"), "http://www.omg.org/XMI");
		definitions.getOtherAttributes().put(new QName("xmlns:xsi"), "http://www.w3.org/2001/XMLSchema-instance");
		definitions.getOtherAttributes().put(new QName("xmi:version"), "2.0");

		JAXBElement<TDefinitions> jaxbDefinitions = objFactory.createDefinitions(definitions);
		// append the root element
		List<JAXBElement<? extends TRootElement>> myList = definitions.getRootElement();
		// The definitions element gets one root element: the process built from the document.
		JAXBElement<TProcess> jaxbProcess = createBPMNProcess(document, objFactory);
		myList.add(jaxbProcess);

		return jaxbDefinitions;
	}

	/**
	 * @param document
	 * @param response
	 * @throws JAXBException
	 * @throws IOException
	 */
	public void writeResponse(IDocument document, HttpServletResponse response)
			throws JAXBException, IOException {

		// Encoding and content type are set before getWriter, since the servlet API applies the
		// character encoding only if it is set before the writer is obtained. Expires "-1" marks
		// the response as already expired.
		response.setCharacterEncoding("UTF-8");
		response.addHeader("Expires", "-1");
		response.setContentType("text/xml");
		Marshaller marshaller = JAXBHelper.getInstance().getMarshaller(
				JAXBHelper.BPMN20_XML_PACKAGE);
		JAXBElement<TDefinitions> definitions = createBPMNDefinitions(document);
		// A JAXBException or IOException propagates to handle, where the generic catch turns it
		// into a 500 status.
		marshaller.marshal(definitions, response.getWriter());

	}

	private JAXBElement<TProcess> createBPMNProcess(IDocument document,
			ObjectFactory objFactory) {
		// The process id is the document UUID; the task ids below are node UUIDs, which lets
		// relationship endpoints refer directly to tasks.
		TProcess process = objFactory.createTProcess();

		process.setId(document.getUUID());
		process.setName(document.getName());
		process.setProcessType(TProcessType.NONE);

		JAXBElement<TProcess> jaxbProcess = objFactory.createProcess(process);

		// Create flow objects
		List<JAXBElement<? extends TFlowElement>> flowElementsList = process
				.getFlowElement();

		// Add default start event
		JAXBElement<TStartEvent> jaxbStartEvent = createBPMNStartEvent(
				document, objFactory);
		// The order in which items are added to this list is the element order in the XML: start
		// event, tasks, end event, then sequence flows.
		flowElementsList.add(jaxbStartEvent);

		// Add all activities as tasks
		ArrayList<INode> nodes = (ArrayList<INode>) document.getNodes();
		for (int i = 0; i < nodes.size(); i++) {
			INode node = nodes.get(i);
			flowElementsList.add(createBPMNTask(node, objFactory));
		}

		// Add default end event
		JAXBElement<TEndEvent> jaxbEndEvent = createBPMNEndEvent(document,
				objFactory);
		flowElementsList.add(jaxbEndEvent);

		// Connect from start event to first activity
		INode firstNode = getFirstTopLevelNode(document);
		// When no first node is found, the start event is left without an outgoing flow.
		if (firstNode != null) {
			JAXBElement<TSequenceFlow> seqFirst = createBPMNSequenceFlow(
					UIDGenerator.getUID("REL"), "StartEvent SequenceFlow",
					jaxbStartEvent.getValue().getId(), firstNode.getUUID(),
					objFactory);
			flowElementsList.add(seqFirst);
		}

		// Add a sequence flow for every relationship of the document
		ArrayList<IRelationship> relationships = (ArrayList<IRelationship>) document
				.getRelationships();
		// Each relationship becomes a sequence flow, whatever its element type, so CHILD
		// relationships are exported as flows too.
		for (int i = 0; i < relationships.size(); i++) {
			IRelationship relationship = relationships.get(i);
			JAXBElement<TSequenceFlow> seq = createBPMNSequenceFlow(
					relationship.getUUID(), relationship.getName(),
					relationship.getSource().getUUID(), relationship
							.getTarget().getUUID(), objFactory);
			flowElementsList.add(seq);
		}

		// Connect from last activity to end event
		INode lastNode = getLastTopLevelNode(document);
		// When no last node is found, the end event is left without an incoming flow.
		if (lastNode != null) {
			JAXBElement<TSequenceFlow> seqLast = createBPMNSequenceFlow(
					UIDGenerator.getUID("REL"), "EndEvent SequenceFlow",
					lastNode.getUUID(), jaxbEndEvent.getValue().getId(), objFactory);
			flowElementsList.add(seqLast);
		}

		return jaxbProcess;
	}

	private JAXBElement<TStartEvent> createBPMNStartEvent(IDocument document,
			ObjectFactory objFactory) {
		TStartEvent tStartEvent = objFactory.createTStartEvent();
		// A new "EVT" id is generated on each call, so each export gets different event ids.
		tStartEvent.setId(UIDGenerator.getUID("EVT"));
		tStartEvent.setName("StartEvent1");
		JAXBElement<TStartEvent> jaxbStartEvent = objFactory
				.createStartEvent(tStartEvent);
		return jaxbStartEvent;
	}

	private JAXBElement<TEndEvent> createBPMNEndEvent(IDocument document,
			ObjectFactory objFactory) {
		TEndEvent tEndEvent = objFactory.createTEndEvent();
		tEndEvent.setId(UIDGenerator.getUID("EVT"));
		tEndEvent.setName("EndEvent1");
		JAXBElement<TEndEvent> jaxbEndEvent = objFactory
				.createEndEvent(tEndEvent);
		return jaxbEndEvent;
	}

	private JAXBElement<TTask> createBPMNTask(INode node,
			ObjectFactory objFactory) {
		TTask tTask = objFactory.createTTask();
		tTask.setId(node.getUUID());
		tTask.setName(node.getName());
		JAXBElement<TTask> jaxbTask = objFactory.createTask(tTask);
		return jaxbTask;
	}

	private JAXBElement<TSequenceFlow> createBPMNSequenceFlow(
			String strSequenceFlowId, String strName, String strSourceId,
			String strTargetId, ObjectFactory objFactory) {
		TSequenceFlow tSequenceFlow = objFactory.createTSequenceFlow();
		tSequenceFlow.setId(strSequenceFlowId);
		tSequenceFlow.setName(strName);
		// Source and target are JAXBElements with local names IDREFSource and IDREFTarget and a
		// null scope, each holding the referenced id as its value.
		JAXBElement<String> source = new JAXBElement<String>(new QName(
				"IDREFSource"), String.class, null, strSourceId);
		JAXBElement<String> target = new JAXBElement<String>(new QName(
				"IDREFTarget"), String.class, null, strTargetId);
		tSequenceFlow.setSourceRef(source);
		tSequenceFlow.setTargetRef(target);
		JAXBElement<TSequenceFlow> jaxbSequenceFlow = objFactory
				.createSequenceFlow(tSequenceFlow);
		return jaxbSequenceFlow;
	}

	private INode getFirstTopLevelNode(IDocument document) {
		ArrayList<INode> nodes = (ArrayList<INode>) document.getNodes();
		// a single activity is both the first and the last one
		if (nodes.size() == 1) {
			return nodes.get(0);
		}
		for (int i = 0; i < nodes.size(); i++) {
			INode node = nodes.get(i);
			// Picks the first node in list order that has outgoing and no incoming relationships.
			// Example: A(source=[r1], target=[]) and B(source=[], target=[r1]) gives A.
			if ((node.getAsSource().size() > 0)
					&& (node.getAsTarget().size() == 0)) {
				return node;
			}
		}
		// Also reached for an empty node list, or when every node is isolated or has incoming
		// relationships, as in a pure cycle.
		return null;
	}

	private INode getLastTopLevelNode(IDocument document) {
		ArrayList<INode> nodes = (ArrayList<INode>) document.getNodes();
		if (nodes.size() == 1) {
			return nodes.get(0);
		}
		for (int i = 0; i < nodes.size(); i++) {
			INode node = nodes.get(i);
			// Picks the first node in list order that has incoming relationships and either no
			// outgoing one or exactly one outgoing CHILD relationship. Example: B(target=[r1],
			// source=[r2]) with r2 a CHILD relationship from B counts as last.
			if (node.getAsTarget().size() > 0) {
				if (node.getAsSource().size() == 0) {
					return node;
				}
				else if (node.getAsSource().size() == 1){
					// The node's source list is treated as holding relationship ids, and its
					// single entry is cast to String.
					if (isSourceOfChildRelationship(document, node.getUUID(), (String) node.getAsSource().get(0))){
						return node;
					}	
				}
			}
		}
		return null;
	}
	
	private boolean isSourceOfChildRelationship(IDocument document, String strNodeId, String strRelId) {
		ArrayList<IRelationship> relationships = (ArrayList<IRelationship>) document
				.getRelationships();
		for (int i = 0; i < relationships.size(); i++) {
			IRelationship relationship = relationships.get(i);
			// Linear scan over all relationships; the result is true only when one relationship
			// has the given id, is of type "CHILD" and has this node as its source.
			if (relationship.getUUID().equals(strRelId) && 
				"CHILD".equals(relationship.getElementType()) &&
				relationship.getSource().getUUID().equals(strNodeId)) {
				return true;
			}
			
		}		
		return false;
	}
	
}
