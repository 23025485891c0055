/*
 * Answers a REST request for the document sets that include a given document, and returns them as
 * XML. handle reads the "includedDocId" query parameter and opens a transaction only around the
 * database lookup, then commits it. It then builds an OK status object and passes it, with the
 * list, to writeResponseMsg, which marshals a response message holding the status as name-value
 * pairs and each set's UUID and name. A blank parameter becomes a 400, no matching sets a 404 and
 * any other exception a 500, and the finally block rolls back any transaction not yet committed.
 */
package com.ibm.bscape.rest.handler.action.documentSet;

import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.DocumentSet;
import com.ibm.bscape.repository.db.DocumentSetAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.XMLAbstractAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.bscape.xsd.objects.BLWResponseMsgType;
import com.ibm.bscape.xsd.objects.NameValuePairType;
import com.ibm.bscape.xsd.objects.ObjectFactory;
import com.ibm.bscape.xsd.objects.ResponseStatusType;
import com.ibm.bscape.xsd.objects.TDataArea;
import com.ibm.bscape.xsd.objects.TDocumentSet;
import com.ibm.bscape.xsd.objects.TDocumentSets;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class GetDocumentSetsAction extends XMLAbstractAction {
	
	private static final String CLASSNAME = GetDocumentSetsAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null );
	
	/**
	 * Default constructor 
	 */
	public GetDocumentSetsAction() {
		super();
	}
	
	public GetDocumentSetsAction ( RestHandler aHandler) {
		super(aHandler);
	}
	
	@Override
	public String handle ( Map inputMap ) {
		// Logging is guarded by isLoggable so the message strings are only built when the level is
		// enabled.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "handle");
		}

		String forwardUrl = null;

		TransactionHandle tranHandle = null;
		try {
			// check whether we have mandatory attribute: "includedDocId" (included doc 
			// UUID) in the request
			Map queryStrMap = getQueryStringMap();
			String includedDocUUID = (String) queryStrMap.get( "includedDocId" );
			// A value made only of whitespace, such as "  ", counts as missing, so the lookup
			// never runs with a blank UUID.
			if ( includedDocUUID == null || includedDocUUID.trim().length() == 0 ) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "handle", "no document UUID passed in.");
				}

				throw new InvalidRequestException(Messages.getMessage(
					"BCSP2011E", new Object[]{ "includedDocId" }, getLocale()));
			}

			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "handle", 
					"start to get documentSet list: " + includedDocUUID);
			}

			// begin a transaction to get or release dbconnection later on
			tranHandle = TransactionManager.begin();
			
			// get documentSet fetched from DB.
			List<DocumentSet> documentSets = 
				new DocumentSetAccessBean().getDocumentSetsForIncludedDoc( includedDocUUID );
			
			// check to go on to generate response message or not
			if ( documentSets == null || documentSets.size() == 0 ) {
				// An empty result is reported as 404 rather than as an empty XML list, so
				// writeResponseMsg only gets a non-empty list from handle.
				throw new DocumentNotExistException(Messages.getMessage("BCSP4025E", getLocale()));
			}
						
			// put request and response in inputmap
			inputMap.put( "HTTP_REQUEST", this.request );
			// These entries are added to the caller's map after the lookup succeeds, so on any
			// error path the map is left without them.
			inputMap.put( "HTTP_RESPONSE", this.response );
			
			//put timezoneoffset in inputmap
			inputMap.put("timezoneoffset", new Integer(getTimezoneOffset()));
			
			//put in inputmap -> directly dump into response 
			inputMap.put("directlyDump", "true");
			
			// release dbconnection
			TransactionManager.commit ( tranHandle );
			// Clearing the handle after commit keeps the finally block from rolling back a
			// committed transaction, while any exception thrown before this point leaves it set so
			// it gets rolled back.
			tranHandle = null;
			
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "handle", 
					"finish getting documentSet list: " + includedDocUUID);
			}

			// create response status by Status code and status msg
			JSONObject responseStatus = new JSONObject();
			ResponseStatusHelper.setOkResultStatus( 
				responseStatus, 
				HttpServletResponse.SC_OK, 
				Messages.getMessage("BCSP4026S", getLocale()));
			// The XML is written after the commit, so a JAXB or I/O failure here falls into the
			// generic catch and becomes a 500 without affecting the database work.
			writeResponseMsg ( documentSets, responseStatus, response );
		} catch (DocumentNotExistException dnee) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "handle", dnee.getMessage());
			}
			
			// The exception message is the localized BCSP4025E text, which becomes the body of the
			// 404.
			ResponseStatusHelper.setErrorCode(dnee.getMessage(), HttpServletResponse.SC_NOT_FOUND, response);
		} catch (InvalidRequestException ire) {
			ResponseStatusHelper.setErrorCode(ire.getMessage(), HttpServletResponse.SC_BAD_REQUEST, response);
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "handle", e.getMessage(), e);
			}

			ResponseStatusHelper.setErrorCode(e.getMessage(), HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response);			
		} finally {
			if ( tranHandle != null ){
				TransactionManager.rollback(tranHandle);
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "handle");
		}

		// forwardUrl is never reassigned, so handle always returns null and the response is
		// written directly.
		return ( forwardUrl );
	}
	
	/*
	 * To write response message with the response status and the
	 * document set list as XML.
	 */
	private void writeResponseMsg( List<DocumentSet> documentSets, 
		JSONObject responseMsg, 
		HttpServletResponse response 
	) throws JAXBException, IOException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "writeResponseMsg");
		}

		// response status
		response.setCharacterEncoding("UTF-8");
		// An Expires value of -1 is not a valid date, so clients treat the response as already
		// expired and do not cache the list.
		response.addHeader("Expires", "-1");
		response.setContentType("text/xml");

		// provide Marshaller
		Marshaller marshaller = JAXBHelper.getInstance().getMarshaller(
				JAXBHelper.BLW_BASE_XML_PACKAGE);
		ObjectFactory factory = new ObjectFactory();
		BLWResponseMsgType bs = factory.createBLWResponseMsgType();
		ResponseStatusType respStatusType = factory.createResponseStatusType();

		// to construct response status
		// decide status code first
		Integer statusCode = (Integer) responseMsg.get("status");
		// The status code is read under "status" first and then under "Status Code", and it must
		// be present under one of them because intValue is called on it below.
		if (statusCode == null)
			statusCode = (Integer) responseMsg.get("Status Code");

		// we have the necessary information set. All other information will be
		// added as additional name-value pairs
		response.setStatus(statusCode.intValue());

		// Every non-null entry of the status object becomes a name-value pair, including the
		// status code itself; non-string values go through toString, so an Integer 200 is written
		// as "200".
		Set keySet = responseMsg.keySet();
		for (Iterator iter = keySet.iterator(); iter.hasNext();) {
			String nameStr = (String) iter.next();

			NameValuePairType nvType = factory.createNameValuePairType();
			nvType.setName(nameStr);
			Object value = responseMsg.get(nameStr);
			if (value != null) {
				if (value instanceof String) {
					nvType.setValue((String) value);
				} else {
					nvType.setValue(value.toString());
				}
				respStatusType.getNameValuePair().add(nvType);
			}
		}
		bs.setResponseStatus(respStatusType);

		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, "writeResponseMsg", 
				"finished writing response message and status");
		}

		// response XML data
		TDocumentSet tDocumentSet = null;
		TDocumentSets tDocumentSets = null;
		if ( documentSets != null ) {
			tDocumentSets = new TDocumentSets();
			for ( Iterator<DocumentSet> iterator = documentSets.iterator(); iterator.hasNext();) {
				// Only the UUID and name of each set are copied into the XSD objects, so other
				// DocumentSet fields never reach the response.
				DocumentSet documentSet = (DocumentSet) iterator.next();
				
				// transform from pojo object to xsd object
				tDocumentSet = new TDocumentSet();
				
				tDocumentSet.setUUID( documentSet.getUUID() );
				tDocumentSet.setName( documentSet.getName() );
				
				tDocumentSets.getDocumentSet().add ( tDocumentSet );
			}
		}

		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, "writeResponseMsg", 
				"finished transforming to XSD objects");
		}

		TDataArea data = new TDataArea();

		// createDocumentSets wraps the list in the JAXBElement that the data area's content list
		// needs for marshalling.
		data.getContent().add(factory.createDocumentSets( tDocumentSets ));
		bs.setDataArea(data);

		marshaller.marshal(bs, response.getWriter());
		// Flushing commits the marshalled XML to the client before the method returns.
		response.getWriter().flush();
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "writeResponseMsg");
		}
	}

}
