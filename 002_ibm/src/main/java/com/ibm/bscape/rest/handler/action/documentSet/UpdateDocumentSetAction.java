/*
 * Applies an incremental change to an existing document set, described by an XML payload, and the
 * actionType query parameter chooses whether the listed references are added or deleted. handle
 * takes the set id from getDocSetId and unmarshals the payload with JAXB into a DocumentSet whose
 * UUID must match that id. It then opens a transaction and a connection, loads the latest stored
 * set, and passes that set's history value and the same connection to updateDocumentSetWithAdd or
 * updateDocumentSetWithDelete. Both helpers touch baseline reference rows and document reference
 * rows, which are keyed with the literal 0 for included documents (parent equal to the set's own
 * UUID) and with 1 for documents listed under a baseline. Invalid input becomes a 400 and other
 * exceptions a 500, and the finally block closes the connection and rolls back any uncommitted
 * transaction.
 */
package com.ibm.bscape.rest.handler.action.documentSet;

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
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.bscape.xsd.objects.BLWRequestMsgType;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;
import com.ibm.json.java.JSONObject;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;

public class UpdateDocumentSetAction extends XMLAbstractAction {
	
	private static final String CLASSNAME = UpdateDocumentSetAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null );

	/**
	 * Default constructor 
	 */
	public UpdateDocumentSetAction() {
		super();
	}
	
	public UpdateDocumentSetAction ( RestHandler aHandler) {
		super(aHandler);
	}

	@Override
	public String handle(Map inputMap) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "handle");
		}
		
		String forwardUrl = null;

		TransactionHandle tranHandle = null;
		Connection conn = null;
		try {
			String docSetUUID = getDocSetId();
			// A missing or whitespace-only set id is rejected before the payload is read, with the
			// parameter name "docSetId" filled into the message.
			if ( docSetUUID == null || docSetUUID.trim().length() == 0 ) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "handle", "no doc set id passed in.");
				}

				throw new InvalidRequestException(Messages.getMessage(
					"BCSP2011E", new Object[]{ "docSetId" }, getLocale()));
			}

			// document set xml
			String docSetXml = (String) inputMap.get("payload");
			// Only null is checked here; an empty or malformed payload fails in the unmarshaller
			// below and is also turned into a 400.
			if (docSetXml == null) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "handle", "no payload data found.");
				}

				throw new InvalidRequestException(Messages.getMessage(
					"BCSP2010E", getLocale()));
			}
			
			// bscape org DN
			String bscapeOrgDN = (String) inputMap.get("org_dn");
			
			DocumentSet documentSet = null;
			try {
				StringReader reader = new StringReader(docSetXml);
				Unmarshaller unMarshaller = JAXBHelper.getInstance().getUnmarshaller( JAXBHelper.BLW_BASE_XML_PACKAGE );
				// The payload root must unmarshal to a JAXBElement wrapping a BLWRequestMsgType,
				// and any other shape fails a cast that the catch below turns into a 400, just
				// like malformed XML.
				Object tempDocSet = ((JAXBElement) unMarshaller.unmarshal(reader)).getValue();
				
				documentSet = XML2GenericModelHelper.transferDocumentSet((BLWRequestMsgType) tempDocSet);
			} catch (Exception e) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "handle", "xml parsing error:" + docSetXml);
					logger.logp(Level.SEVERE, CLASSNAME, "handle", e.getMessage(), e);
				}

				// Rethrowing as InvalidRequestException sends the failure to the outer 400 handler
				// instead of the generic 500 handler, and the whole payload is logged at SEVERE
				// first.
				throw new InvalidRequestException(Messages
				.getMessage("BCSP2012E", getLocale()));
			}
			
			// If transferDocumentSet returns null, this block is skipped: no transaction opens and
			// this method writes no status to the response.
			if ( documentSet != null ) {
				// docSetUUID is known non-null here, so a payload without a UUID simply fails
				// equals and gives a 400; for example, a URL id of "a1" with a payload UUID of
				// "b2" is refused.
				if ( !docSetUUID.equals(documentSet.getUUID()) ) {
					if (logger.isLoggable(Level.SEVERE)) {
						logger.logp(Level.SEVERE, CLASSNAME, "handle", "Document set UUIDs in URL and in XML don't match "
							+ "each other.");
					}

					throw new InvalidRequestException(Messages
					.getMessage("BCSP2012E", getLocale()));
				}
				
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "handle", 
						"start to update documentSet: " + docSetUUID);
				}
				
				String actionType = (String) getQueryStringMap().get( "actionType" );
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "handle", 
						"actionType=" + actionType);
				}

				// begin a transaction to get or release dbconnection later on
				tranHandle = TransactionManager.begin();
				
				// The connection is obtained after the transaction begins and is passed explicitly
				// to every access-bean call, so all reads and writes below share it.
				conn = DBConnectionFactory.getInstance().getConnection();
				// verify existing doc set or not
				DocumentSetAccessBean docSetAB = new DocumentSetAccessBean();
				// The history value of this latest stored set keys every row the helpers read,
				// create or delete, so changes always apply to the latest version and never to one
				// named in the payload.
				DocumentSet existingDocSet = docSetAB.getLatestDocSet( docSetUUID, conn );
				if ( existingDocSet == null ) {
					if (logger.isLoggable(Level.SEVERE)) {
						logger.logp(Level.SEVERE, CLASSNAME, "handle", "The document set you want to update doesn't"
							+ " exist.");
					}

					throw new InvalidRequestException(Messages
					.getMessage("BCSP2012E", getLocale()));
				}
				
				// Any actionType other than "add" or "delete", including a missing one, changes
				// nothing, yet the transaction is still committed and success is reported.
				if ( "add".equals( actionType )) {
					updateDocumentSetWithAdd ( existingDocSet, documentSet, bscapeOrgDN, conn );
				} else if ( "delete".equals( actionType )) {
					updateDocumentSetWithDelete ( existingDocSet, documentSet, conn );
				}
							
				// put request and response in inputmap
				inputMap.put("HTTP_REQUEST", this.request);
				inputMap.put("HTTP_RESPONSE", this.response);
				
				//put timezoneoffset in inputmap
				inputMap.put("timezoneoffset", new Integer(getTimezoneOffset()));
				
				// release dbconnection
				TransactionManager.commit(tranHandle);
				// Cleared after commit so the finally block does not roll back work that is
				// already committed.
				tranHandle = null;

				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "handle", 
						"finish update documentSet: " + docSetUUID);
				}

				// create response status by Status code and status msg
				JSONObject responseStatus = new JSONObject();
				ResponseStatusHelper.setOkResultStatus ( 
					responseStatus, 
					HttpServletResponse.SC_OK, 
					Messages.getMessage("BCSP4031S", new Object[]{docSetUUID}, getLocale()) );
				// Unlike the get action, the response here is only the status message and carries
				// no data area.
				ResponseStatusHelper.setResponseStatusMsg(responseStatus, response);
			}
		} catch (InvalidRequestException ire) {
			ResponseStatusHelper.setErrorCode(ire.getMessage(), HttpServletResponse.SC_BAD_REQUEST, response);
		}  catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "handle", e.getMessage(), e);
			}

			ResponseStatusHelper.setErrorCode(e.getMessage(), HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response);			
		} finally {
			// The connection is closed before any rollback, and both steps run whether handle
			// succeeded or failed.
			if ( conn != null ) {
				// release connection
				DBConnectionFactory.getInstance().closeConnection(conn);
			}
			if ( tranHandle != null ) {
				TransactionManager.rollback(tranHandle);
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "handle");
		}

		return ( forwardUrl );
	}
	
	/**
	 * Adds each reference from the payload that is not already stored, so sending the same add
	 * twice creates no duplicate rows. Included documents are looked up and created with the set's
	 * own UUID as parent and the literal 0. For each baseline, a missing baseline row is created
	 * with the payload's version, while an existing one must carry the same version. The
	 * baseline's referenced documents are then added with their own parent UUID and the literal 1.
	 */
	private void updateDocumentSetWithAdd ( 
		DocumentSet existingDocSet, 
		DocumentSet aDocSet,
		String strOrgDN,
		Connection connection 
	) throws SQLException, InvalidRequestException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "updateDocumentSetWithAdd",
	            "DocumentSet existingDocSet=" + existingDocSet + ", DocumentSet "
	            + "aDocSet=" + aDocSet + ", String strOrgDN=" + strOrgDN + 
	            ", Connection connection=" + connection);
		}
		
		DocumentSetDocRefAccessBean docSetDocRefAB = new DocumentSetDocRefAccessBean();
		if ( aDocSet.getIncludedDocRefs() != null && aDocSet.getIncludedDocRefs().size() > 0 ) {
			for ( Iterator<DocumentSetDocRef> iterator = aDocSet.getIncludedDocRefs().iterator(); iterator
					.hasNext();) {
				DocumentSetDocRef documentSetDocRef = (DocumentSetDocRef) iterator.next();
				
				// check this included doc ref to be added already exists or not
				DocumentSetDocRef existingDocRef = docSetDocRefAB.retrieve ( 
					aDocSet.getUUID(), 
					aDocSet.getUUID(), 
					documentSetDocRef.getDocUUID(), 
					existingDocSet.getHistory(),
					0,
					connection);
				
				// Only missing rows are created, and existing rows are left untouched rather than
				// updated.
				if ( existingDocRef == null ) {
					docSetDocRefAB.create(
						aDocSet.getUUID(), 
						aDocSet.getUUID(), 
						documentSetDocRef.getDocUUID(), 
						existingDocSet.getHistory(),
						0, 
						strOrgDN, 
						connection);
				}
			}
			
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "updateDocumentSetWithAdd", 
					"finished adding included doc refs.");
			}
		}
		
		if ( aDocSet.getBaselineRefs() != null && aDocSet.getBaselineRefs().size() > 0 ) {
			for ( Iterator<BaselineRef> iterator = aDocSet.getBaselineRefs().iterator(); iterator
					.hasNext();) {
				BaselineRef baselineRef = (BaselineRef) iterator.next();
				
				// check this baseline ref to be added already exists or not
				BaselineRefAccessBean baselineRefAB = new BaselineRefAccessBean();
				// The lookup does not include the version, which is why the version is compared
				// separately when a row is found.
				BaselineRef existingBlsRef = baselineRefAB.retrieve ( 
					aDocSet.getUUID(), 
					baselineRef.getRefDocSetUUID(), 
					existingDocSet.getHistory(),
					connection );
				
				if ( existingBlsRef == null ) {
					new BaselineRefAccessBean().create(
						aDocSet.getUUID(), 
						baselineRef.getRefDocSetUUID(), 
						baselineRef.getRefDocSetVersion(), 
						existingDocSet.getHistory(), 
						strOrgDN, 
						0,
						connection);
					
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, "updateDocumentSetWithAdd",
							"added baseline ref:" + baselineRef.getRefDocSetUUID() + "/" + 
							baselineRef.getRefDocSetVersion());
					}
				} else {
					// while updating an existing baseline ref, its version must not change
					if ( existingBlsRef.getRefDocSetVersion() != baselineRef.getRefDocSetVersion() ) {
						if (logger.isLoggable(Level.SEVERE)) {
							logger.logp(Level.SEVERE, CLASSNAME, "updateDocumentSetWithAdd", "Update baseline "
								+ "ref version doesn't match existing baseline ref version.");
						}
						
						// Rows created earlier in this call are not committed when this throws,
						// because handle's finally block rolls the transaction back.
						throw new InvalidRequestException(Messages
						.getMessage("BCSP2012E", getLocale()));
					}
				}

				// Referenced documents are processed whether the baseline row was just created or
				// already existed. Their parent UUID comes from each doc ref, not from the
				// baseline's refDocSetUUID.
				if ( baselineRef.getReferedDocRefs() != null && baselineRef.getReferedDocRefs().size() > 0 ) {
					List<DocumentSetDocRef> list = baselineRef.getReferedDocRefs();
					
					for ( Iterator<DocumentSetDocRef> iteratorDocRef = list.iterator(); iteratorDocRef
							.hasNext();) {
						DocumentSetDocRef documentSetDocRef = (DocumentSetDocRef) iteratorDocRef.next();
						
						// check this referenced doc to be added already exists or not
						DocumentSetDocRef existingDocRef = docSetDocRefAB.retrieve ( 
							aDocSet.getUUID(), 
							documentSetDocRef.getParentUUID(), 
							documentSetDocRef.getDocUUID(), 
							existingDocSet.getHistory(),
							1,
							connection);
						
						if ( existingDocRef == null ) {
							docSetDocRefAB.create ( 
								aDocSet.getUUID(), 
								documentSetDocRef.getParentUUID(), 
								documentSetDocRef.getDocUUID(), 
								existingDocSet.getHistory(),
								1,
								strOrgDN,
								connection);
						}
					}
					
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, "updateDocumentSetWithAdd", 
							"finished adding referenced doc refs.");
					}
				}
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "updateDocumentSetWithAdd");
		}
	}

	/**
	 * Removes the references listed in the payload by exact key, with no prior existence check and
	 * no version check on document rows. Included documents are deleted with the set's own UUID as
	 * parent and the literal 0, and the history value always comes from the stored set.
	 */
	private void updateDocumentSetWithDelete ( 
		DocumentSet existingDocSet, 
		DocumentSet aDocSet,
		Connection connection
	) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "updateDocumentSetWithDelete",
	            "DocumentSet existingDocSet=" + existingDocSet + ", DocumentSet "
	            + "aDocSet=" + aDocSet + ", Connection connection=" + connection);
		}
		
		DocumentSetDocRefAccessBean docSetDocRefAB = new DocumentSetDocRefAccessBean();
		if ( aDocSet.getIncludedDocRefs() != null && aDocSet.getIncludedDocRefs().size() > 0 ) {
			for ( Iterator<DocumentSetDocRef> iterator = aDocSet.getIncludedDocRefs().iterator(); iterator
					.hasNext();) {
				DocumentSetDocRef documentSetDocRef = (DocumentSetDocRef) iterator.next();
				
				// The parent key repeats the set's UUID, matching how updateDocumentSetWithAdd
				// creates included-document rows.
				docSetDocRefAB.deleteByPrimaryKey ( aDocSet.getUUID(), aDocSet.getUUID(), documentSetDocRef.getDocUUID(), 
					existingDocSet.getHistory(), 0, connection);
			}
			
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "updateDocumentSetWithDelete", 
					"finished removing included doc refs.");
			}
		}
		
		if ( aDocSet.getBaselineRefs() != null && aDocSet.getBaselineRefs().size() > 0 ) {
			for ( Iterator<BaselineRef> iterator = aDocSet.getBaselineRefs().iterator(); iterator.hasNext();) {
				BaselineRef baselineRef = (BaselineRef) iterator.next();

				// A baseline entry that lists referenced documents deletes only those document
				// rows and keeps the baseline row. An entry that lists none removes the whole
				// baseline: first every row with the literal 1 whose parent is the baseline's
				// refDocSetUUID, then the baseline row itself, matched on its version as well.
				if ( baselineRef.getReferedDocRefs() != null && baselineRef.getReferedDocRefs().size() > 0 ) {
					List<DocumentSetDocRef> list = baselineRef.getReferedDocRefs();
					
					for ( Iterator<DocumentSetDocRef> iteratorDocRef = list.iterator(); iteratorDocRef.hasNext();) {
						DocumentSetDocRef documentSetDocRef = (DocumentSetDocRef) iteratorDocRef.next();
						// Each row is keyed by the parent UUID carried on the doc ref, so a wrong
						// parent in the payload means no row matches this key.
						docSetDocRefAB.deleteByPrimaryKey ( aDocSet.getUUID(), documentSetDocRef.getParentUUID(), documentSetDocRef.getDocUUID(), 
							existingDocSet.getHistory(), 1, connection);
					}
					
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, "updateDocumentSetWithDelete", 
							"finished removing referenced doc refs.");
					}
				} else {
					// in this case, to remove baseline ref means to remove whole baseline set part(including all 
					// belonging referenced docRefs).
					String parentUUID = baselineRef.getRefDocSetUUID();
					
					// first, remove all referenced documents
					docSetDocRefAB.deleteByDocSetAndParent(aDocSet.getUUID(), parentUUID, existingDocSet.getHistory(), 1, connection);
					
					// then remove the baseline ref itself
					new BaselineRefAccessBean().delete ( 
						aDocSet.getUUID(), 
						parentUUID, 
						baselineRef.getRefDocSetVersion(), 
						existingDocSet.getHistory(),
						connection );
					
					// Deleting the document rows before the baseline row means no referenced
					// document is left under a baseline that no longer exists.
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, "updateDocumentSetWithDelete", 
							"finished removing baseline ref and all referenced doc refs under it.");
					}
				}
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "updateDocumentSetWithDelete");
		}
	}
}
