package com.ibm.bscape.object.transform;

import com.ibm.bscape.objects.Document;

import java.util.HashMap;
import java.util.Vector;

public interface IImportAction {
	public Vector<QNameAndLinkPair> getUnKnownTargetLinks();
	public Vector<UnknownTargetRelationshipInfo> getUnKnownTargetRelationships();
	
    /**
     * Name space URI to prefix mapping assigned at the document level.
     */
    public HashMap<String, String> getNSPrefixMap(String nameSpace);
    /**
     * The base setImports adds to the returned Vector directly, so this must return the live list
     * kept for the namespace.
     */
    public Vector getDocImports(String nameSpace);
    public void registerCallActivityDocument(Document document);
	
}
