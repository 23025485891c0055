/*
 * Collects, for a list of requested node ids, the node records, their relationships and details of
 * the documents they live in, and returns them as one JSON payload keyed by document id. execute
 * validates the request, reads an optional depth limit, opens a transaction and calls
 * getNodeDetails once per requested id, committing only if every call returns normally.
 * getNodeDetails walks outward recursively along association links and node-targeted
 * relationships, sharing one container and one register map across the whole walk. mergeResult
 * folds each visited node's fragment into the container, keeping whichever entry arrived first for
 * a given node or relationship key.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.NodeNotExistException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.AttributeAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Get node details referred by strNodeId.
 * 
 * 
 */
public class GetNodesAllDetailsAction extends AbstractAction {

    /**
     * Passed as the source class in every log record this action writes.
     */
    private static final String CLASSNAME = GetNodesAllDetailsAction.class
            .getName();

    /**
     * Created with a null resource bundle, so log messages are written as given; every call site
     * checks isLoggable first, so the string concatenation only runs when that level is enabled.
     */
    protected static Logger logger = Logger.getLogger(CLASSNAME,null);

    public GetNodesAllDetailsAction() {
    }

    /**
     * @param handler
     */
    public GetNodesAllDetailsAction(RestHandler handler) {
        super(handler);
    }

    /**
     * @see com.ibm.bscape.rest.handler.action.AbstractAction#execute(java.util.Map)
     */
    @Override
    public JSONObject execute(Map parameterMap) {

        if (logger.isLoggable(Level.FINER))
            logger.entering(CLASSNAME, "execute", "get node details: "
                    + getDocId() + " space: " + getSpaceId());

        // Carries either a "payload" entry or an error status set by ResponseStatusHelper; all
        // exceptions are caught below, so this object is always what execute returns.
        JSONObject result = new JSONObject();

        // Stays null until the transaction begins and is cleared right after commit, so a non-null
        // handle in the finally block means work started but did not commit.
        TransactionHandle handle = null;
        try {

            String space_Id = getSpaceId();
            String doc_Id = getDocId();
            // The user's DN is handed to every ACL check made during the traversal.
            String userdn = (String) parameterMap.get("userdn");

            JSONArray nodes = null;
            // The ids are expected at payload.properties.nodeIds; if any level of that path is
            // missing, nodes stays null and the request is rejected below.
            JSONObject payload = (JSONObject) parameterMap.get("payload");

            if (payload != null) {
                JSONObject properties = (JSONObject) payload.get("properties");
                if (properties != null) {
                    nodes = (JSONArray) properties.get("nodeIds");
                }
            }

            // A missing or empty id list yields a 400 status with message BCSP2019E naming
            // "nodeIds"; no transaction is opened in this case.
            if (nodes == null || nodes.size() == 0) {
                if (logger.isLoggable(Level.SEVERE))
                    logger.logp(Level.SEVERE, CLASSNAME, "execute",
                            "no node ids passed in.");
                ResponseStatusHelper.setErrorCode(result, Messages
                        .getMessage("BCSP2019E", new Object[] { "nodeIds" },
                                getLocale()), 400);

            } else {
                int depth = 0;
                // Integer.parseInt also throws NumberFormatException for null, so an absent, blank
                // or non-numeric depth all leave depth at 0, meaning no limit. A negative value
                // such as -1 makes the first check in getNodeDetails return at once for every
                // root, so the payload comes back empty.
                String strDepth = (String)getQueryStringMap().get("depth");
                try{
                	depth = Integer.parseInt(strDepth);
                }catch(NumberFormatException e){
                	// keep the default depth of 0
                }

                // The transaction starts only after validation, so the 400 path never needs a
                // rollback.
                handle = TransactionManager.begin();

                if (logger.isLoggable(Level.FINEST))
                    logger.logp(Level.FINEST, CLASSNAME, "execute",
                            "start to get node details");
                // Maps document id to that document's JSON object; it becomes the response
                // payload.
                JSONObject container = new JSONObject();
                // One register is shared by all requested ids. A node reached from several roots,
                // or through a cycle, is processed only once, unless a depth limit is set and it is
                // reached again at a smaller depth.
                Map<String, Integer> register = new HashMap<String, Integer>();
                // Every requested id is looked up in the request's own document (doc_Id), and each
                // root starts at depthCount 0.
                for (int i = 0; i < nodes.size(); i++) {
                    String strNodeId = (String) nodes.get(i);
                    if (logger.isLoggable(Level.FINEST))
                        logger
                                .logp(
                                        Level.FINEST,
                                        CLASSNAME,
                                        "execute",
                                        "main loop to get node details strNodeId="
                                                + strNodeId);
                    getNodeDetails(container, register, space_Id, doc_Id,
                            strNodeId, userdn, depth, 0);
                }
                result.put("payload", container);

                // Clearing the handle after commit keeps the finally block from rolling back work
                // that has already been committed.
                TransactionManager.commit(handle);
                handle = null;

                if (logger.isLoggable(Level.FINEST))
                    logger.logp(Level.FINEST, CLASSNAME, "execute",
                            "finished getting node details");
            }

        } catch (NodeNotExistException e) {
        	
        	// A NodeNotExistException from any node reached during the walk aborts the whole
        	// request, and the partial container is discarded. The message is filled with this
        	// action's getNodeId(), not with an id taken from the loop.
        	ResponseStatusHelper.setResourceNotFoundStatus(result, Messages
                    .getMessage("BCSP2088E", new Object[] {getNodeId()}, getLocale()));
        	
        } catch (SQLException e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(),
                        e);
            }
            // Database failures get their own status from the SQLException; every other exception
            // falls through to the general handler below.
            ResponseStatusHelper.setSQLExceptionStatus(result, e);
        } catch (Exception e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(),
                        e);
            }
            ResponseStatusHelper.setGeneralThrowableStatus(result, e);
        } finally {
            // Reached with a live handle only when an exception was caught after begin, so the
            // partial reads are rolled back.
            if (handle != null) {
                TransactionManager.rollback(handle);
            }
        }
        if (logger.isLoggable(Level.FINER))
            logger.exiting(CLASSNAME, "execute", "return: " + result.toString());
        return result;
    }

    /**
     * get node details.
     * 
     * @param container
     *            the JSONObject to contains all the result of the nodes and
     *            related documents information.
     * @param register
     *            the nodes already added to the JSONObject, each with the depth count
     *            it was added at, so avoid repeat process.
     * @param strSpaceId
     *            current space id.
     * @param strDocId
     *            document id.
     * @param strNodeId
     *            node id which need to load information.
     * @param strUserDN
     *            current user dn.
     * @param depth
     *            the depth of node relationships; zero means no limit,
     *            otherwise mapping stops once the current depth reaches it.
     * @param depthCount
     *            current depth.
     */
    private void getNodeDetails(JSONObject container, Map<String, Integer> register,
            String strSpaceId, String strDocId, String strNodeId,
            String strUserDN, int depth, int depthCount) throws SQLException,
            NodeNotExistException {

        if (logger.isLoggable(Level.FINER))
            logger
                    .entering(
                            CLASSNAME,
                            "getNodeDetails",
                            "JSONObject container="
                                    + container
                                    + ", Map<String, Integer> register="
                                    + register
                                    + ", String strSpaceId="
                                    + strSpaceId
                                    + ", String strDocId="
                                    + strDocId
                                    + ", String strNodeId="
                                    + strNodeId
                                    + ", String strUserDN="
                                    + strUserDN
                                    + ", int depth="
                                    + depth
                                    + ", int depthCount=" + depthCount);

        // The limit is checked before the increment. Example with depth=2: a root is called with 0
        // and becomes 1; its neighbours are called with 1 and become 2; their neighbours are
        // called with 2, and 2 >= 2, so they return. The result is the roots plus one ring of
        // neighbours.
        if (depth != 0 && depthCount >= depth)
            return;
        
        // From here depthCount is this node's own level: roots are 1, their direct neighbours 2,
        // and so on. Recursive calls pass this incremented value.
        depthCount++;
        
        // With no limit, any earlier visit skips the node, which also ends cycles. With a limit,
        // the node is revisited only if it is now shallower. Example: first reached at 3, then
        // reached at 2, so 3 <= 2 is false and it is processed again with 2 recorded. That lets
        // the walk from it go one level further than before.
        Integer registeredCount = register.get(strNodeId);
        if(registeredCount != null && (depth == 0 || registeredCount <= depthCount)){
        	// the node has already been added to the document at this or a smaller depth.
        	return;
        }
        // The node is registered before any lookup, so a node that ends in an error entry still
        // counts as visited, and a cycle back to it stops at the check above.
        register.put(strNodeId, depthCount);

        JSONObject docObj = new JSONObject();
        JSONObject nodeObj = new JSONObject();

        try {

            // The ACL lookup is repeated for every node, even within the same document; the
            // version it returns drives all reads below. DocumentNotExistException and
            // DocumentAccessException raised in this try block become per-node error entries in
            // the catch blocks instead of failing the request.
            DocumentVersion docVersion = DocumentSecurityHelper
                    .getDocVersionByACL(0, strDocId, strSpaceId, strUserDN,
                            getLocale(),isSiteAdmin());
            if (logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, "getNodeDetails",
                        "got doc version by ACL strDocId=" + strDocId
                                + ", strNodeId=" + strNodeId);

            NodeAccessBean nodeAccBean = new NodeAccessBean();
            // The returned map is read by key: "node" holds the node bean, and "relationships"
            // holds its relationship list.
            Map nodeDetails = nodeAccBean.getNodeDetailsWithLinksById(
                    strNodeId, docVersion.getVersion());
            if (logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, "getNodeDetails",
                        "got node details with links and relationships nodeDetails="
                                + nodeDetails);

            INode node = (INode) nodeDetails.get("node");
            List<IRelationship> rels = (List<IRelationship>) nodeDetails
                    .get("relationships");
            if (logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, "getNodeDetails",
                        "got node and relationships from the nodeDetails node="
                                + node + ", relationships=" + rels);
            
            // The node is stored under its own UUID, so the same node arriving from another path
            // collides on this key during mergeResult.
            nodeObj.put(node.getUUID(), JavaBean2JSONHelper.getJSONObject(node));

            if (logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, "getNodeDetails",
                        "done putting the node details information to result.");

            // Relationships are stored under their UUIDs, which lets merging skip duplicates
            // reached from another node.
            JSONObject relObj = new JSONObject();
            for (int i = 0; i < rels.size(); i++) {
                relObj.put(rels.get(i).getUUID(), JavaBean2JSONHelper
                        .getJSONObject(rels.get(i)));
            }

            if (logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, "getNodeDetails",
                        "done putting the relationships details information to result.");

            docObj.put("nodes", nodeObj);
            docObj.put("relationships", relObj);

            // Document-level data (name, type, description, ACL info, attributes) is fetched only
            // the first time a document enters the container; later nodes of the same document
            // only add nodes and relationships.
            if (!container.containsKey(strDocId)) {

                if (logger.isLoggable(Level.FINEST))
                    logger
                            .logp(Level.FINEST, CLASSNAME, "getNodeDetails",
                                    "new document to the container, will pull all document information.");

                DocumentAccessBean docDao = new DocumentAccessBean();
                IDocument docDetails = docDao.getDocumentDetails(docVersion
                        .getVersion(), strDocId);

                if (logger.isLoggable(Level.FINEST))
                    logger.logp(Level.FINEST, CLASSNAME, "getNodeDetails",
                            "got document details docDetails=" + docDetails);

                docObj.put("name", docDetails.getName());
                docObj.put("type", docDetails.getElementType());
                docObj.put("desc", docDetails.getDescription());

                // A Document holding only the UUID is built just to hand the id to
                // DocumentUtil.addACLInfo.
                Document doc = new Document();
                doc.setUUID(strDocId);
                DocumentUtil.addACLInfo(docObj, docVersion, strUserDN, doc, getLocale());

                if (logger.isLoggable(Level.FINEST))
                    logger
                            .logp(Level.FINEST, CLASSNAME, "getNodeDetails",
                                    "done getting document ACL information.");

                AttributeAccessBean attributeAccessBean = new AttributeAccessBean();
                Collection<IAttribute> attributes = attributeAccessBean
                        .getAttributesByParentId(strDocId, docVersion
                                .getVersion());
                // The "attributes" key is added only when the document has at least one attribute,
                // so clients must handle its absence.
                if (attributes != null && attributes.size() > 0) {
                    JSONObject attrs = new JSONObject();
                    for (IAttribute attr : attributes) {
                        attrs.put(attr.getUUID(), JavaBean2JSONHelper
                                .getJSONObject(attr));
                    }
                    docObj.put("attributes", attrs);
                }

                if (logger.isLoggable(Level.FINEST))
                    logger
                            .logp(Level.FINEST, CLASSNAME, "getNodeDetails",
                                    "done getting document attributes.");

            }

            // The merge happens before recursing, so recursive calls for the same document find it
            // in the container and skip the document-details fetch at the check above.
            mergeResult(container, docObj, strDocId);

            Collection<IAssociation> associations = node.getAssociations();
            if (associations != null) {
                for (IAssociation association: associations){
                    Collection<ILink> links = association.getLinks();
                	if (links != null) {
	                    for (ILink link: links){
	                        // A link whose target id equals its target document id is not
	                        // followed. Every other link is followed as a node id inside the
	                        // target document, which can add new document entries to the
	                        // container.
	                        if (!link.getTarget_docId().equals(link.getTarget_Id())) {
	                            getNodeDetails(container, register, strSpaceId, link
	                                    .getTarget_docId(), link.getTarget_Id(),
	                                    strUserDN, depth, depthCount);
	                        }
	                    }
                	}
                }
            }

            if (logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, "getNodeDetails",
                        "done iterate associations/links.");

            // Only relationships whose target type is "node" are followed, and they stay within
            // the current document. Other targets appear only in the relationships map.
            for (IRelationship rel : rels) {
                if ("node".equals(rel.getTargetType())) {
                    getNodeDetails(container, register, strSpaceId, strDocId,
                            rel.getTarget().getUUID(), strUserDN, depth, depthCount);
                }
            }

            if (logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, "getNodeDetails",
                        "done iterate relationships.");

        } catch (DocumentNotExistException e) {
            if (logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, "getNodeDetails",
                        "document doesn't exist strDocId=" + strDocId
                                + ", strNodeId=" + strNodeId);
            
            // The error entry is keyed by the requested node id and holds the string "404". The
            // traversal stops here for this node, but the entry is still merged so the client sees
            // which id failed.
            JSONObject obj = new JSONObject();
            obj.put("error", "404");
            nodeObj.put(strNodeId, obj);
            docObj.put("nodes", nodeObj);
            mergeResult(container, docObj, strDocId);
        } catch (DocumentAccessException e) {
            if (logger.isLoggable(Level.FINEST))
                logger
                        .logp(
                                Level.FINEST,
                                CLASSNAME,
                                "getNodeDetails",
                                "the current user can't access the document strDocId="
                                        + strDocId + ", strNodeId=" + strNodeId);
            
            // Same shape as the 404 entry, with "401" for a user who may not read the document.
            JSONObject obj = new JSONObject();
            obj.put("error", "401");
            nodeObj.put(strNodeId, obj);
            docObj.put("nodes", nodeObj);
            mergeResult(container, docObj, strDocId);
            
        }

        if (logger.isLoggable(Level.FINER))
            logger.exiting(CLASSNAME, "getNodeDetails");

    }
    
    /**
     * store the nodes related to one document which come from a different root 
     * document/node. 
     * 
     * @param container the JSONObject contains all node details.
     * @param docObj current docObj and other nodes needs to be stored.
     * @param strDocId document id
     */
    private void mergeResult(JSONObject container, JSONObject docObj, String strDocId){
    	
    	if (logger.isLoggable(Level.FINER))
            logger
                    .entering(
                            CLASSNAME,
                            "mergeResult",
                            "JSONObject container="
                                    + container
                                    + ", JSONObject docJson="
                                    + docObj
                                    + ", String strDocId=" + strDocId);
    	
    	// The first fragment for a document becomes the stored object; later fragments add only
    	// keys it lacks and never overwrite them.
    	if (container.containsKey(strDocId)){
    		if (logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, "mergeResult",
                        "container contains the doc:" + strDocId + ", need to merge.");
    		
    		JSONObject prevDocObj = (JSONObject)container.get(strDocId);
    		if (logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, "mergeResult",
                        "got doc object from the container docObj=" + prevDocObj);
    		
    		JSONObject prevNodes = (JSONObject)prevDocObj.get("nodes");
            JSONObject prevRels = (JSONObject)prevDocObj.get("relationships");
            if (logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, "mergeResult",
                        "got objects from docObj nodeObj=" + prevNodes + ", relObj="+prevRels);
    		
    		JSONObject nodes = (JSONObject)docObj.get("nodes");
    		JSONObject rels = (JSONObject)docObj.get("relationships");
            if (logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, "mergeResult",
                        "got objects from new docJson newNodeObj=" + nodes + ", newRelObj="+rels);
            
            // A node key already present keeps its first value. An error entry recorded first
            // therefore stays even if the same node is later found, and the reverse also holds.
            Set<String> key = nodes.keySet();
            Iterator<String> iter = key.iterator();  
            while(iter.hasNext()){  
                String k = iter.next();
                if(!prevNodes.containsKey(k)){
                	prevNodes.put(k, nodes.get(k));
                }
            }
            if (logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, "mergeResult",
                        "finished merging nodes");
            
            // Relationships are merged only when both objects have the map. A document first
            // stored from an error path with no "relationships" entry never gains relationships
            // from later nodes.
            if (rels != null && prevRels != null) {
            key = rels.keySet();
            iter = key.iterator();  
            while(iter.hasNext()){  
                String k = iter.next();
                if(!prevRels.containsKey(k)){
                	prevRels.put(k, rels.get(k));
                }
            }
            }
            if (logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, "mergeResult",
                        "finished merging relationships");
    	}else{
    		if (logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, "mergeResult",
                        "container doesn't contain the doc:" + strDocId + ", put into the container directly.");
    		// The fragment is stored by reference, so later merges for this document modify this
    		// same object in place.
    		container.put(strDocId, docObj);
    	}
    	
    	if (logger.isLoggable(Level.FINER))
            logger.exiting(CLASSNAME, "mergeResult");
    }

}
