/*
 * Extends the update check for links. Besides the inherited deletion and prior-update checks, it
 * refuses a link whose target node id is in the batch's deleteNode list. A deleted link returns
 * false, a deleted target throws ConCurrentEditException, and every other case returns true.
 */
package com.ibm.bscape.rest.autosave.generic.rules;

import com.ibm.bscape.exception.ConCurrentEditException;
import com.ibm.bscape.objects.DocumentUpdateUnit;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UpdateLinkCompareRule extends UpdateCompareRule implements IAutoSaveCompareRule {

	private static final String CLASSNAME = UpdateLinkCompareRule.class.getName();
	/**
	 * This static logger hides the parent's, so the inherited checkDelete and checkUpdates still
	 * log under UpdateCompareRule's name.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	@Override
	public boolean compare(DocumentUpdateUnit du, Map<String, List<DocumentUpdateUnit>> batchMap)
	throws ConCurrentEditException {
		
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "compare");
		
		boolean result = true;
		@SuppressWarnings("rawtypes")
		HashMap curParams = (HashMap)du.getParameter();
		String curUUID = (String)curParams.get("id");
		String curTarget = (String)curParams.get("target_id");
		
		// check if this object has been deleted
		if (this.checkDelete(du, batchMap)) {
			if (logger.isLoggable(Level.FINER))
				logger.exiting(CLASSNAME, "compare", "result=" + false);
			return false;
		}
		
		// check if the link target has been deleted
		String targedObjUUID;
		// A missing list means no node deletions in the batch and skips the loop; a link with no
		// target_id never matches.
		List<DocumentUpdateUnit> deletedObjectList = batchMap.get(JSON2JavaBeanHelper.BatchActionType.deleteNode.name());
		if (deletedObjectList != null) {
			for(DocumentUpdateUnit deletedObj: deletedObjectList) {
				targedObjUUID = (String)deletedObj.getParameter();			
				if (curTarget != null && curTarget.equals(targedObjUUID)) {
					if (logger.isLoggable(Level.FINEST))
						logger.logp(Level.FINEST, CLASSNAME, "compare", 
								"The target of the link has been deleted: curLink="+
										curUUID+" target="+targedObjUUID);					
					throw new ConCurrentEditException("The target of the link has been deleted");
				}
			}
		}
		
		// then check if prior updates exist for the same object
		this.checkUpdates(du, batchMap);		

		return result;
	}
}
