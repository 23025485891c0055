/*
 * Creates the next history version of a document set from an XML request payload. The payload is
 * unmarshalled with JAXB into a request message and converted into a DocumentSet. Then, in one
 * transaction, the previous latest row loses its latest flag, a row with the next history number
 * is inserted, and the set's included document refs, baseline refs and referenced document refs
 * are inserted under that number. Every included document must exist, otherwise the request fails
 * with 400 and the transaction is rolled back; success returns 201 with a status message.
 */
package com.ibm.bscape.rest.handler.action.documentSet;

import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.BaselineRef;
import com.ibm.bscape.objects.DocumentSet;
import com.ibm.bscape.objects.DocumentSetDocRef;
import com.ibm.bscape.objects.util.XML2GenericModelHelper;
import com.ibm.bscape.repository.db.BaselineRefAccessBean;
import com.ibm.bscape.repository.db.DocumentSetAccessBean;
import com.ibm.bscape.repository.db.DocumentSetDocRefAccessBean;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.XMLAbstractAction;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.bscape.xsd.objects.BLWRequestMsgType;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;
import com.ibm.json.java.JSONObject;

import java.io.StringReader;
import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;

public class CreateDocumentSetAction extends XMLAbstractAction{
	
	private static final String CLASSNAME = CreateDocumentSetAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	public CreateDocumentSetAction() {
		
	}	
	
	public CreateDocumentSetAction(RestHandler handler) {
		super(handler);
	}
	
	/**
	 *	Handle the Create request.
	 */
	@Override
	public String handle(Map context) {
		
		if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME,"handle");
           
        }
		
		String retValue = null;
		
		TransactionHandle tx = null;
		
		String userDn = (String)context.get("userdn");
		
		Connection con = null;
		
		try{
			String spaceId = (String)context.get("spaceId");
			if (spaceId == null) {
				
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "handle", "no space id found.");
				}	
				throw new InvalidRequestException(Messages.getMessage(
						"BCSP2011E", new Object[] { "spaceId" }, this.getLocale()));
			}
			
			String orgId = (String)context.get("org_dn");
			// payload is the raw XML body; when it is null the request fails with 400 BCSP2010E.
			String payload = (String)context.get("payload");
			
			if (payload == null) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "handle", "no payload data found.");	
				}	
				throw new InvalidRequestException(Messages.getMessage(
						"BCSP2010E", this.getLocale()));
			}
			
			DocumentSet docSet = null;
			
			// Any parse or conversion failure, including a root element of another type failing
			// the cast, is logged together with the payload and reported as 400 BCSP2012E instead
			// of reaching the generic 500 handler.
			try {
				StringReader reader = new StringReader(payload);
				Unmarshaller unmarshaller = JAXBHelper.getInstance()
						.getUnmarshaller(JAXBHelper.BLW_BASE_XML_PACKAGE);
				@SuppressWarnings("unchecked")
				JAXBElement<BLWRequestMsgType> reqMsg = (JAXBElement<BLWRequestMsgType>) unmarshaller.unmarshal(reader);
				
				BLWRequestMsgType requestMsgType = (BLWRequestMsgType)reqMsg.getValue();
				docSet = XML2GenericModelHelper.transferDocumentSet(requestMsgType);				
			} catch (Exception e) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "handle", "xml parsing error:" + payload);
					logger.logp(Level.SEVERE, CLASSNAME, "handle", e.getMessage(),e);
				}
				throw new InvalidRequestException(Messages.getMessage(
					"BCSP2012E", this.getLocale()));
			}
			
			// If conversion yields null, nothing is written and this method sets no response
			// status.
			if(docSet != null){
				
				if(logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "handle", "start to create documentSet: " + docSet.getUUID());	
				}
				tx = TransactionManager.begin();
				
				String updateDate = DateUtil.getCurrentISODate();
				
				con = DBConnectionFactory.getInstance().getConnection();
				
				DocumentSetAccessBean docSetAccessBean = new DocumentSetAccessBean();
				// Example: if the latest row is at history 4, its latest flag is cleared and the
				// new row gets history 5. With no prior row, the new row gets history 1.
				DocumentSet oldDocSet = docSetAccessBean.getLatestDocSetForUpdate(docSet.getUUID(), con);
				long version = 1;
				if(oldDocSet != null){
					// update the latest version flag.
					version = oldDocSet.getHistory();	
					docSetAccessBean.updateLatest(docSet.getUUID(), version, false);
					// increase; 
					version = version + 1;
				}
				
				// The true argument marks the new row as the latest; its history number also
				// scopes every ref row written below.
				docSetAccessBean.create(docSet.getUUID(), docSet.getName(), docSet.getDescription(),
						version, spaceId, updateDate, userDn, orgId, true, con);
				
				if(logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "handle", "document set created: " + docSet.getUUID() + "/" + version);	
				}
				
				// create document references.
				List<DocumentSetDocRef> docRefs = docSet.getIncludedDocRefs();
				if(docRefs != null){
					DocumentSetDocRefAccessBean docSetDocRefAccessBean = new DocumentSetDocRefAccessBean();
					// Existence is checked one document at a time, so refs created before a
					// missing document stay uncommitted and are rolled back in the finally block,
					// because tx is still non-null.
					for(DocumentSetDocRef docRef: docRefs){
						
						/** check if document exists first*/
						try{
							DocumentSecurityHelper.checkDocExists(docRef.getDocUUID(),this.getLocale());
						}catch(DocumentNotExistException dnee){
							if(logger.isLoggable(Level.SEVERE)) {
	                            logger.logp(Level.SEVERE, CLASSNAME, "handle", "Document doesn't exist: " + docRef.getDocUUID());
	                        }
							throw dnee;
						}	
						
						// Type 0 marks a directly included document, and type 1 at 532 marks a
						// document under a referenced baseline. CreateBaselineAction reads them
						// back with the same codes.
						docSetDocRefAccessBean.create(docRef.getDocSetUUID(), docRef.getParentUUID(), 
								docRef.getDocUUID(), version, 0, orgId, con);
					}
				}	
				
				if(logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "handle", "included doc refs created.");
				}
					
				List<BaselineRef> baselineRefs = docSet.getBaselineRefs();
				if(baselineRefs != null){
					BaselineRefAccessBean baselineRefAccessBean = new BaselineRefAccessBean();
					for(BaselineRef baselineRef: baselineRefs){
						// Stores which baseline version of the referenced set this history of the
						// set points at.
						baselineRefAccessBean.create(baselineRef.getDocSetUUID(), baselineRef.getRefDocSetUUID(), 
								baselineRef.getRefDocSetVersion(), version, orgId, 0, con);
						// refered document references.
						List<DocumentSetDocRef> referedDocRefs = baselineRef.getReferedDocRefs();
						if(referedDocRefs != null){
							DocumentSetDocRefAccessBean docSetDocRefAccessBean = new DocumentSetDocRefAccessBean();
							for(DocumentSetDocRef docRef: referedDocRefs){
								docSetDocRefAccessBean.create(docRef.getDocSetUUID(), docRef.getParentUUID(), 
										docRef.getDocUUID(), version, 1, orgId, con);
							}
						}
					}
				}
				
				if(logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "handle", "referenced baseline/doc created.");
				}
					
				context.put("HTTP_REQUEST", request);
				context.put("HTTP_RESPONSE", response);
				context.put("timezoneoffset", new Integer(getTimezoneOffset()));
				// tx is cleared right after the commit, so the finally block rolls back only when
				// a failure occurred before this point.
				TransactionManager.commit(tx);
				tx = null;
				
				if(logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "handle", "finish creating documentSet: " + docSet.getUUID());	
				}
				
				JSONObject retObj = new JSONObject();
				ResponseStatusHelper.setOkResultStatus(retObj, HttpServletResponse.SC_CREATED, 
					Messages.getMessage("BCSP4020S", getLocale()));
				ResponseStatusHelper.setResponseStatusMsg(retObj, response);
			}
		}catch(DocumentNotExistException dnee){
			ResponseStatusHelper.setErrorCode(dnee.getMessage(),
					HttpServletResponse.SC_BAD_REQUEST, response);
		}catch(InvalidRequestException ire){
			ResponseStatusHelper.setErrorCode(ire.getMessage(),
					HttpServletResponse.SC_BAD_REQUEST, response);
	    }catch (Exception e) {
	    	if(logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "handle", e.getMessage(),e);
			}
			ResponseStatusHelper.setErrorCode(e.getMessage(),
					HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response);
		}finally{
			
			if(con != null)	{
				DBConnectionFactory.getInstance().closeConnection(con);
			}
			
			// Reached with a non-null tx only when an exception skipped the commit; the connection
			// has already been closed at this point.
			if(tx != null){
				TransactionManager.rollback(tx);
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME,"handle");
        }
		
		return retValue;
	}

}
