/*
 * Services an export transformer can query: pending unresolved link targets, documents by id,
 * endpoint and space.
 */
package com.ibm.bscape.object.transform;

import com.ibm.bscape.objects.Document;

import java.util.Vector;

public interface IExportAction {
	public Vector<LinkAndDomainObjectPair> getUnknownTargets();
	public Document getDocumentByDocId(String docId);
	public String getURLEndpoint();
	public String getSpaceId();
}
