/*
 * Builds the JSON details of one node in a document: its node entries, its relationships and ACL
 * info at document and node level. Inside one transaction it picks the document version the caller
 * may see, from an optional "history" query parameter and the user's ACL. It then loads the node's
 * details for that version through NodeAccessBean and shapes them into a payload holding "id" and
 * "details". A missing node, a missing document or an access failure becomes a not-found status
 * with a localized message, and other errors are logged and mapped to error statuses. The
 * transaction is committed only after the payload is built and is rolled back in finally
 * otherwise.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.NodeNotExistException;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Retrieves the details of a node (nodes, relationships and ACL info).
 * 
 */
public class GetNodeDetailsAction extends AbstractAction {

	/**
	 * Serves as both the logger name and the source class in every log record this action writes.
	 */
	private static final String CLASSNAME = GetNodeDetailsAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	public GetNodeDetailsAction() {
		super();
	}
	
	public GetNodeDetailsAction(RestHandler handler) {
		super(handler);
	}

	@SuppressWarnings("unchecked")
	@Override
	public JSONObject execute(JSONObject inputs) {
		// Method name passed to the entering, exiting and logp calls so trace records name this
		// method.
		String METHODNAME = "execute";
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, "get node details: " + getDocId() 
					        + " space: " + getSpaceId());
		}

		JSONObject result = new JSONObject();
		// Stays non-null until a successful commit, and finally relies on that to decide whether
		// to roll back.
		TransactionHandle handle = null;
		try {
			handle = TransactionManager.begin();

			String strSpaceId = getSpaceId();
			String strDocId = getDocId();
			String strNodeId = getNodeId();
			// The caller's DN from the inputs; it drives both the ACL version check and the node
			// lookup.
			String strUserDN = (String) inputs.get("userdn");

			// version 0 unless a history version is requested
			long version = 0L;
			// For example "?history=3" gives version 3, while "?history=abc" or no parameter
			// leaves version 0.
			String strVersion = (String) getQueryStringMap().get("history");
			if (strVersion != null) {
				try {
					version = Long.parseLong(strVersion);
				}
				catch (NumberFormatException e) {
					// keep the default version if it can't be parsed
				}
			}
			
			// Get the target docVersion depending on the current login user's ACL for the doc
			DocumentVersion docVersion = DocumentSecurityHelper
            .getDocVersionByACL(version, strDocId, 
            		strSpaceId, strUserDN, getLocale(), isSiteAdmin());
			
			// A Document carrying only the request's UUID is enough for addACLInfo to describe the
			// document in aclDocJson.
			Document aDoc = new Document();
			aDoc.setUUID(strDocId);
		    JSONObject aclDocJson = new JSONObject();
		    
		    DocumentUtil.addACLInfo(aclDocJson, docVersion, strUserDN, aDoc, getLocale());
		    
			JSONObject aclNodeJson = new JSONObject();
			// The node-level ACL is reported as the string "false", whatever the user's rights.
			aclNodeJson.put("isReadonly", "false");
			JSONObject aclJson = new JSONObject();
			aclJson.put("document_level", aclDocJson);
			aclJson.put("node_level", aclNodeJson);
			
			NodeAccessBean nab = new NodeAccessBean();
			// Queries with docVersion.getVersion() rather than the requested version, because the
			// ACL check may have chosen a different version.
			Map<String, Object> nodeDetails = nab.getNodeWithAllDetailsById(strSpaceId, strNodeId, strUserDN, 
					 docVersion.getVersion(), this.getLocale(), this.isSiteAdmin());

			// construct the return json
			JSONObject details = new JSONObject(); 					
			// The four lists are read from fixed map keys and iterated with no null check, so a
			// missing key throws and ends up in the general Exception handler.
			List<INode> nodes = (List) nodeDetails.get("nodes");
			List<INode> nodes401 = (List) nodeDetails.get("nodes_401");
			List<INode> nodes404 = (List) nodeDetails.get("nodes_404");
			List<IRelationship> relationships = (List) nodeDetails.get("relationships");
			
			JSONArray nodesJson = new JSONArray();
			// Each array element is a one-key object from node UUID to the node's bean JSON, for
			// example {"n1": {...}}.
			for(int i=0; i < nodes.size(); i++) {
				JSONObject obj = new JSONObject();
				obj.put(nodes.get(i).getUUID(), JavaBean2JSONHelper.getJSONObject(nodes.get(i)));
				nodesJson.add(obj);
			}
			// Nodes the user may not read follow the readable ones as {uuid: {"error": "401"}},
			// and nodes not found come last with "404".
			for(int i=0; i < nodes401.size(); i++) {
				JSONObject tmp = new JSONObject();
				tmp.put("error", "401");
				JSONObject obj = new JSONObject();
				obj.put(nodes401.get(i).getUUID(), tmp);
				nodesJson.add(obj);
			}
			for(int i=0; i < nodes404.size(); i++) {
				JSONObject tmp = new JSONObject();
				tmp.put("error", "404");
				JSONObject obj = new JSONObject();
				obj.put(nodes404.get(i).getUUID(), tmp);
				nodesJson.add(obj);
			}
			
			JSONArray relationsJson = new JSONArray();
			// Relationships use the same one-key-per-element shape, keyed by relationship UUID.
			for (int i=0; i < relationships.size(); i++) {
				JSONObject obj = new JSONObject();
				obj.put(relationships.get(i).getUUID(), JavaBean2JSONHelper.getJSONObject(relationships.get(i)));
				relationsJson.add(obj);
			}
			
			details.put("nodes", nodesJson);
			details.put("relationships", relationsJson);
			details.put("acls", aclJson);
			
			// The response body looks like {"payload": {"id": nodeId, "details": {"nodes",
			// "relationships", "acls"}}}.
			JSONObject payload = new JSONObject();
			payload.put("id", strNodeId);
			payload.put("details", details);
			
			result.put("payload", payload);
	
			// The handle is cleared after the commit so the finally block does not roll back a
			// committed transaction.
			TransactionManager.commit(handle);
			handle = null;
			
		}
		catch(NodeNotExistException e) {
			// The node error message takes the node id, while the two document errors below take
			// the document id; an access failure is also reported as not found.
			ResponseStatusHelper.setResourceNotFoundStatus(result, Messages.getMessage("BCSP2088E",
					new Object[] { getNodeId() },
					getLocale()));
		}
		catch(DocumentNotExistException e) {
			ResponseStatusHelper.setResourceNotFoundStatus(result, Messages.getMessage("BCSP2007E", 
					new Object[] { getDocId() },
					getLocale()));
		}
		catch(DocumentAccessException e) {
			ResponseStatusHelper.setResourceNotFoundStatus(result, Messages.getMessage("BCSP2068E",
					new Object[] { getDocId() },
					getLocale()));
		}
		catch (SQLException e) {
			// SQL failures are logged at SEVERE with their stack trace, then reported through the
			// SQL-specific status.
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage(), e);
			
			ResponseStatusHelper.setSQLExceptionStatus(result, e);
		}
		catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage(), e);
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
		} finally {
			// Reached with a live handle only when an exception struck before the commit.
			if (handle != null) TransactionManager.rollback(handle);
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
		
		return result;

	}

}
