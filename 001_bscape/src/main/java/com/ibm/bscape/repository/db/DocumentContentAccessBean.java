package com.ibm.bscape.repository.db;

import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

/**
 * Reads and writes document JSON in BL_DOC_CONTENT. Each row is keyed by UUID, VERSION and
 * PUBLICDOC. PUBLICDOC is 0 for the public copy and 1 for checkpoint rows.
 */
public class DocumentContentAccessBean {

		
	
	/**
	 * Helper method which retrieves the document data from the database.
	 * Return the JSON representation of the document.
	 * 
	 * @param docStorageId
	 * 				--> key to retrieve the data
	 * @param version
	 * 				--> version of the data
	 * @param publicDoc
	 * 				-> public/private
	 * 
	 * @return the JSONObject representation of the retrieved data
	 * @throws SQLException
	 * @throws IOException
	 */
	public JSONObject getDocumentJSONContent(String docStorageId, long version, boolean publicDoc) throws SQLException, IOException {
		
		Connection c = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		JSONObject doc = null;
		
		try {
		
			c = DBConnectionFactory.getInstance().getConnection();
			
			ps = c.prepareStatement("SELECT * FROM BL_DOC_CONTENT WHERE UUID=? AND VERSION=? AND PUBLICDOC=?");
			
			ps.setString(1, docStorageId);
			
			ps.setLong(2, version);
			// The flag is inverted on purpose: public maps to PUBLICDOC=0 and private to 1,
			// matching the values the insert methods write.
			if(publicDoc){
				ps.setInt(3, 0);
			}else{
				ps.setInt(3, 1);
			}
			
			rs = ps.executeQuery();

			// Only the first matching row is read. If no row matches, null is returned.
			if (rs.next()) {
				
				// retrieve the document data as bytearray
				Blob blob = rs.getBlob("DATA");
				
				// convert the bytearray to JSONObject
				String jsonString = new String(blob.getBytes(1,(int)blob.length()),"UTF-8"); 
				doc = JSONObject.parse(jsonString);
			
			} 

		} finally {

			if (rs != null) {
				rs.close();
			}

			if (ps != null) {
				ps.close();
			}

			if (c != null) {
				DBConnectionFactory.getInstance().closeConnection(c);
			}

		}
		
		return doc;

		
	}
	
	/**
	 * Helper method which retrieves the document data from the database.
	 * and write it to the http servlet response writer. We write the input stream from the db directly into the response writer to avoid holding the
	 * document in memory.
	 * 
	 * @param uuid
	 * 				--> key to retrieve the data
	 * @param version
	 * 				-> object which contains the publicdoc and version
	 * 
	 * @return status boolean (found data or not)
	 * @throws SQLException
	 * @throws IOException
	 */
	public boolean getDocumentContent(String uuid, DocumentVersion version, HttpServletResponse response, String userDn, Locale locale ) throws SQLException, IOException {
		// The InputStream resultSet.getBinaryStream("DATA") is streamed directly into the servlet response,
		// so the connection and statement are opened, written and closed within this method.
		
		
	

		
		Connection c = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		boolean foundData = false;
		
		try {
		
			c = DBConnectionFactory.getInstance().getConnection();
			

			// We need the lock and owners for the document
			// here we pull the owners from the ownership table and add the ACL info to the response
	        Document document = getOwners(c, uuid, userDn);
			
			JSONObject aclData = new JSONObject();
			DocumentUtil.addACLInfo(aclData, version, userDn, document, locale);
			String aclString = aclData.serialize();
			// Strips the outer braces so the ACL members can be spliced into the stored JSON, e.g.
			// {"a":1,"b":2} becomes "a":1,"b":2.
			String aclJSONContentToAdd =  aclString.substring(1, aclString.length() - 1); // remove the braces around the json string
	        
					
					
				
			ps = c.prepareStatement("SELECT * FROM BL_DOC_CONTENT WHERE UUID=? AND VERSION=? AND PUBLICDOC=?");
			
			ps.setString(1, uuid);
			
			ps.setLong(2, version.getVersion());
			if(version.isPublic()){
				ps.setInt(3, 0);
			}else{
				ps.setInt(3, 1);
			}
			
			rs = ps.executeQuery();

			// Returns false without touching the response when no row matches, so the caller can
			// still choose the response.
			if (rs.next()) {
				foundData = true;
				// Encoding and content type must be set before getWriter(), because the servlet
				// response ignores them once the writer exists.
				response.setCharacterEncoding("UTF-8");
				response.setContentType("application/json");
				response.addHeader("Expires", "-1");
				writeInputStreamToPrintWriter(response.getWriter(), rs.getBinaryStream("DATA"), aclJSONContentToAdd);			
			} 

		} finally {

			if (rs != null) {
				rs.close();
			}

			if (ps != null) {
				ps.close();
			}

			if (c != null) {
				DBConnectionFactory.getInstance().closeConnection(c);
			}

		}
		
		return foundData;

		
	}
	
	
	/**
	 * Helper method to delete the document data from the db.
	 * 
	 * @param docStorageId
	 * 				--> key to retrieve the data
	 * 
	 * @return always false
	 * @throws SQLException
	 */
	public  boolean deleteByDocId(String docStorageId)throws SQLException {
		
		Connection c = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		boolean deleted = false;
		
		try {
			c = DBConnectionFactory.getInstance().getConnection();
			
			ps = c.prepareStatement("DELETE FROM BL_DOC_CONTENT WHERE UUID=?");
			
			ps.setString(1, docStorageId);
			
			ps.execute();
			
		    
		} finally {

			if (rs != null) {
				rs.close();
			}

			if (ps != null) {
				ps.close();
			}

			if (c != null) {
				DBConnectionFactory.getInstance().closeConnection(c);
			}

		}
		
		
		return deleted;

	}
	
	

	
	
	/**
	 * Helper method to write the data from the inputStream to the PrintWriter. Insert the aclInfo into the first chunk of the document data.
	 * 
	 * 
	 * @param out
	 * 				PrintWriter
	 * @param in
	 * 				--> data to be written to PrintWriter
	 * @param aclInfo
	 * 				--> JSON representation of the ACL info
	 * 
	 * @throws IOException
	 */


	
	protected void writeInputStreamToPrintWriter(PrintWriter out, InputStream in, String aclInfo) throws IOException {
		// Short reads are copied into an exact-length array so that print never emits leftover
		// characters from the previous chunk.
		InputStreamReader r = new InputStreamReader(in, "UTF-8");
		
		char[] cbuf = new char[2048];
		char[] cbuf2 = null;
		int len = r.read(cbuf, 0, 2048);
		
		boolean firstLoop = true;
		
		while (len != -1) {
			if (len == 2048) {
				cbuf2 = cbuf;
			}
			else {
				cbuf2 = new char[len];
				System.arraycopy(cbuf, 0, cbuf2, 0, len);
			}
			
			// The first chunk must hold the first ':' and the character after it, or substring
			// fails. For {"id1":{"name"... the first ':' is at index 6, so {"id1":{ is written,
			// then the ACL members and a comma, then the rest. The ACL fields thus become the
			// first members of the inner object.
			if(firstLoop){
				// In the first chunk the aclInfo (without its braces) is inserted two characters after the first ':'
 				String chunkData = new String(cbuf2);
				int startIndex = chunkData.indexOf(":");
				String newArrayString1 = chunkData.substring(0, (startIndex+2));
				String newArrayString2 =  chunkData.substring((startIndex+2));
				out.print(newArrayString1);
				// The comma that follows needs aclInfo to hold at least one member.
				out.print(aclInfo);
				out.print(",");
				out.print(newArrayString2);
				firstLoop = false;
			}else{

			    out.print(cbuf2);
			}
		    
		    
			len = r.read(cbuf, 0, 2048);
		}
		
		// Only flushed, not closed: the writer belongs to the servlet response.
		out.flush();
	}
	
	
	/**
	 * Builds a Document holding only the UUID and owner list, enough for DocumentUtil.addACLInfo.
	 */
	private Document  getOwners(Connection C,  String uuid, String userDn) throws SQLException, IOException {
		
        Document document = new Document();
		document.setUUID(uuid);
        
		List ownershipEntries = (List) new DocOwnershipsAccessBean().getOwners(C, uuid);
        
        document.setOwners((ArrayList) ownershipEntries);
		
        return document;
	}
	
	public void createDocContentForCheckpoint(String uuid, long version, JSONObject doc) throws SQLException, IOException, UnsupportedEncodingException  {
		
		Connection c = null;
		PreparedStatement ps = null;
		
		
		try {
		
			// doc is keyed by uuid. Lock and owner state is removed from the inner object in
			// place, so the caller's object changes too. The whole outer object is stored.
			JSONObject docContent = (JSONObject) doc.get(uuid) ;
			docContent.remove("locked");
			docContent.remove("userLocked");
			docContent.remove("owners");
			docContent.put("version", version); 
		 	c = DBConnectionFactory.getInstance().getConnection();
	
			ps = c.prepareStatement("INSERT INTO BL_DOC_CONTENT (UUID, VERSION, PUBLICDOC, DATA) VALUES (?,?,?,?)");
			ps.setString(1, uuid);
	
			ps.setLong(2, version);
	
			// Checkpoint rows are always private (PUBLICDOC=1).
			ps.setInt(3, 1);
	
			byte[] utf8 = doc.serialize().getBytes("UTF-8");
			ps.setObject(4, utf8);
	
	
			ps.executeUpdate();
		} finally {
	
			if (ps != null) {
				ps.close();
			}
	
			if (c != null) {
				DBConnectionFactory.getInstance().closeConnection(c);
			}
	
		}
	
	}
	
	/**
	 * Replaces version and data of every public (PUBLICDOC=0) row for the uuid. The publicDoc
	 * argument does not affect the query.
	 */
	private void updatePublicDocContent(Connection c,String uuid, long version, byte[]arr, int publicDoc) throws SQLException, IOException  {
		
		
		PreparedStatement ps = null;
		
		
		try {
		
		 
			
		ps = c.prepareStatement("UPDATE BL_DOC_CONTENT SET VERSION=?, DATA=? WHERE UUID=? AND PUBLICDOC=?");

		ps.setLong(1, version);
		
		ps.setObject(2, arr);
		
		ps.setString(3, uuid);
		
		ps.setInt(4, 0);
		
		

		ps.executeUpdate();
		} finally {
			if (ps != null) {
				ps.close();
			}

		}

	}

	
	/**
	 * update=true rewrites the existing public row, and only this path strips lock and owner
	 * fields. update=false inserts a new public row.
	 */
	public void createOrUpdatePublicDocJSONContent(String fileID, long version, JSONObject data, boolean update) throws SQLException, IOException {
		
		Connection c = null;
		PreparedStatement ps = null;
		JSONObject document;
		
		
		
		try {
		
		 
		c = DBConnectionFactory.getInstance().getConnection();

		if(update){
			document = (JSONObject) data.get(fileID) ;
			document.remove("locked");
			document.remove("userLocked");
			document.remove("owners");
		
			updatePublicDocContent(c,fileID,version,data.serialize().getBytes("UTF-8"),0);
		}else{
		
			ps = c.prepareStatement("INSERT INTO BL_DOC_CONTENT (UUID, VERSION, PUBLICDOC, DATA) VALUES (?,?,?,?)");
	
			ps.setString(1, fileID);
	
			ps.setLong(2, version);
	
			ps.setInt(3, 0);
	
			byte[] utf8 = data.serialize().getBytes("UTF-8");
			ps.setObject(4, utf8);
	
	
			ps.executeUpdate();
		}
		}finally {
			if (ps != null) {
				ps.close();
			}

			if (c != null) {
				DBConnectionFactory.getInstance().closeConnection(c);
			}

		}

	}
	
	public void revert(String fileID,long timestamp,long newVersion) throws SQLException, IOException {

		// Only versions that are whole multiples of 100000 are reverted; other positive values
		// return with nothing written.
		if(timestamp%100000 > 0){
			return;
		}
		// Reads the checkpoint (private) row, which must exist for this version.
		JSONObject checkpoint = getDocumentJSONContent(fileID,timestamp,false);
		
		JSONObject cp = (JSONObject)checkpoint.get(fileID);
		// The new checkpoint version is newVersion+100000, e.g. 300000 becomes 400000. The same
		// number is stored in the JSON and in the row.
		cp.put("version", newVersion+100000);
		String lastUpdate = DateUtil.getCurrentISODate();
		cp.put("lastUpdateLong", DateUtil.getTime(lastUpdate));
		cp.put("lastUpdate", DateUtil.getLocalizedDateTime(lastUpdate, Locale.ENGLISH));
		
		createDocContentForCheckpoint(fileID,newVersion+100000,checkpoint);
	}
	
//	This method is to be invoked to clean up any checkpoints that were created
//	prior to the "minVersion" checkpoint
	public void checkpointCleanup (Connection c, String uuid, long minVersion) throws  SQLException {

		PreparedStatement ps = null;

		try {

			ps = c.prepareStatement("DELETE FROM BL_DOC_CONTENT T1 WHERE UUID=? AND VERSION<? AND PUBLICDOC=1");

			ps.setString(1, uuid);

			ps.setLong(2, minVersion);

			ps.execute();

		} finally { 

			if (ps != null) {
				ps.close();
			}

		}

	}

	public void fixBrokenLinks(String uuid, long version, Vector<ILink> links, List<Document> documents ) throws SQLException, IOException,InvalidDataFormatException {
		Connection c = null;
		Connection c2 = null;
		PreparedStatement ps = null;
		PreparedStatement ps2 = null;
		ResultSet rs = null;
		
	
		try {
		
			c = DBConnectionFactory.getInstance().getConnection();
			// Updates go through a second connection while the result set on the first is still
			// being read.
			c2 = DBConnectionFactory.getInstance().getConnection();
		
			// Covers every row from version upward, public and checkpoint alike. Each row is
			// rewritten under its own VERSION and PUBLICDOC.
			ps = c.prepareStatement("SELECT * FROM BL_DOC_CONTENT WHERE UUID=? AND VERSION>=?");
		
			ps.setString(1, uuid);
			ps.setLong(2, version);
			
		
			rs = ps.executeQuery();
		
			while (rs.next()) {
				// retrieve the document data as bytearray
				Blob blob = rs.getBlob("DATA");
				long installedVersion= rs.getLong("VERSION");
				int publicDoc =  rs.getInt("PUBLICDOC"); 

			
				// convert the bytearray to JSONObject
				String jsonString = new String(blob.getBytes(1,(int)blob.length()),"UTF-8"); 
				JSONObject oldJsonOb = JSONObject.parse(jsonString);
				JSONObject  newJsonOb = updateJSONObjectForBrokenLinks(oldJsonOb, links, documents);
			
				ps2 = c2.prepareStatement("UPDATE BL_DOC_CONTENT SET DATA=? WHERE UUID=? AND VERSION=? AND PUBLICDOC=?");

				ps2.setObject(1, newJsonOb.serialize().getBytes("UTF-8"));
				ps2.setString(2, uuid);
				ps2.setLong(3, installedVersion);
				ps2.setInt(4, publicDoc);
				ps2.executeUpdate();
				ps2.close();
			} 

		} finally {
		
			if (rs != null) {
				rs.close();
			}
		
			if (ps != null) {
				ps.close();
			}
		
			if (ps2 != null) {
				ps2.close();
			}
		
			if (c != null) {
				DBConnectionFactory.getInstance().closeConnection(c);
			}
		
			if (c2 != null) {
				DBConnectionFactory.getInstance().closeConnection(c2);
			}
		
		}
	

	}

	private JSONObject updateJSONObjectForBrokenLinks(JSONObject jsonOb, Vector<ILink> brokenLinks, List<Document> documents) throws InvalidDataFormatException {
		JSONObject payload = new JSONObject();
		// The stored JSON is wrapped under "payload" before being handed to
		// getDocumentFromIndexedJSON.
		payload.put("payload", jsonOb);
		Document doc = JSON2JavaBeanHelper.getDocumentFromIndexedJSON(payload);
		// Called before the getNodeByUUID lookups below.
		doc.populateIndexMap();
		Vector<String> listOfSourceId = getListOfSourceId(brokenLinks);
		for (int i=0; i < listOfSourceId.size(); i++) {
			Node n =(Node) doc.getNodeByUUID(listOfSourceId.get(i));
			if (n == null) {
				continue;
			}
			Iterator <IAssociation> itr = n.getAssociations().iterator();
			while (itr.hasNext()) {
				IAssociation ia = (IAssociation) itr.next();
				Collection<ILink> links = ia.getLinks();
				Iterator <ILink> linkItr =  links.iterator();
				while (linkItr.hasNext()) {
					ILink iLink = (ILink) linkItr.next();
					boolean exist = isBrokenLinkCanBeFixed(iLink, brokenLinks);
					if (exist) {
						setTargetLink(iLink, documents);
					}
				}
			}
		}
		return JavaBean2JSONHelper.getJSONObject(doc, Locale.ENGLISH, 0);

	}

	/**
	 * Matches by link UUID only.
	 */
	private boolean isBrokenLinkCanBeFixed(ILink aLink, Vector<ILink> links) {
		boolean exists = false;
		for (int i=0; i < links.size(); i++) {
			if (aLink.getUUID().equals(links.get(i).getUUID())) {
				exists = true;
				break;
			}
		}
	
		return exists;

	}

	/**
	 * Distinct source ids, in first-seen order.
	 */
	private Vector<String> getListOfSourceId(Vector<ILink> brokenLinks)
	{
		Vector<String> sourceIds = new Vector<String>();
		for (int i=0; i < brokenLinks.size(); i++) {
			if (!sourceIds.contains(brokenLinks.get(i).getSource_Id())) {
				sourceIds.add(brokenLinks.get(i).getSource_Id());
			}
		}
		return sourceIds;

	}

	/**
	 * The first node, in list order, whose ID equals the link's target local part wins. The link
	 * then points by document id and node UUID, and its local part, namespace and prefix are
	 * cleared. With no match the link is left unchanged.
	 */
	private  void setTargetLink(ILink link, List<Document> documents)
	{
	    for (Document document : documents) {
	        ArrayList nodes = (ArrayList) document.getNodes();
	        for (int i = 0; i< nodes.size(); i++) {
	            Node node = (Node) nodes.get(i);
	            if (link.getTargetLocalpart() != null
	                && link.getTargetLocalpart().equals(node.getID())) {

	                link.setTarget_docId(document.getUUID());
	                link.setTarget_Id(node.getUUID());
	                link.setTargetLocalpart(null);
	                link.setTargetNamespace(null);
	                link.setTargetNSPrefix(null);
	                return;
	            }
	        }
	    }

	}
}
