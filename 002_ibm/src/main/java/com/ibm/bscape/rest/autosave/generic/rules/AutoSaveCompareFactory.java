/*
 * Picks a conflict-check rule for one pending document change by its action type, then runs it
 * against the changes already gathered in the batch map. A single shared instance serves every
 * caller, but a fresh rule object is built on each call. The rule's answer, or its
 * ConCurrentEditException, is passed straight back to the caller.
 */
package com.ibm.bscape.rest.autosave.generic.rules;

import com.ibm.bscape.exception.ConCurrentEditException;
import com.ibm.bscape.objects.DocumentUpdateUnit;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class AutoSaveCompareFactory {

	private static final String CLASSNAME = AutoSaveCompareFactory.class
			.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	/**
	 * Created eagerly when the class loads, so getInstance needs no locking or null check.
	 */
	private static AutoSaveCompareFactory instance = new AutoSaveCompareFactory();

	public static AutoSaveCompareFactory getInstance() {
		return instance;
	}
	
	public boolean compare(DocumentUpdateUnit du, Map<String, List<DocumentUpdateUnit>> batchMap) 
	throws ConCurrentEditException {
		boolean result = true;
		IAutoSaveCompareRule rule = null;
		
		switch (du.getActionType()) {
			case updateDoc:
			case updateVisualization:
			case updateAssociation:
			case updateNode:
				rule = new UpdateCompareRule();
				break;
			case addAttribute:
				rule = new AddAttributeCompareRule();
				break;
			case deleteAttribute:
			case deleteVisualAttribute:
			case deleteVisualization:
			case deleteLink:
			case deleteRelationship:
			case deleteAssociation:
			case deleteNode:
				rule = new DeleteCompareRule();
				break;
			case addVisualAttribute:
				rule = new AddVisualAttributeCompareRule();
				break;
			case addAssociation:
				rule = new AddAssociationCompareRule();
				// uses its own rule, not the addLink one
				break;
			case addLink:
				rule = new AddLinkCompareRule();
				break;
			case updateLink:
				rule = new UpdateLinkCompareRule();
				break;
			case addRelationship:
				rule = new AddRelationshipCompareRule();
				break;
			case updateRelationship:
				rule = new UpdateRelationshipCompareRule();
				break;
		}
		// Action types the switch does not name leave rule null, so such a change passes with true
		// and the batch map is left untouched.
		if (rule != null)
			result = rule.compare(du, batchMap);
		
		return result;
	}
}
