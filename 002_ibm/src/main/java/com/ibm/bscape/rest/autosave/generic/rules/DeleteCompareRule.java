/*
 * Refuses a delete whose object id already appears among the batch's deletions, and files the
 * refused unit for undo.
 */
package com.ibm.bscape.rest.autosave.generic.rules;

import com.ibm.bscape.exception.ConCurrentEditException;
import com.ibm.bscape.objects.DocumentUpdateUnit;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeleteCompareRule implements IAutoSaveCompareRule {

	private static final String CLASSNAME = DeleteCompareRule.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	@Override
	public boolean compare(DocumentUpdateUnit du, Map<String, List<DocumentUpdateUnit>> batchMap)
	throws ConCurrentEditException {
		
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "compare");
		
		boolean result = true;
		// For delete units the parameter is the object's id string itself, not a map of
		// properties.
		String curObjUUID = (String) du.getParameter();
		// The map must hold a list under this key; an empty list lets every delete pass with true.
		List<DocumentUpdateUnit> deletedObjectList = batchMap.get(JSON2JavaBeanHelper.BATCH_DELETE);
		for (DocumentUpdateUnit deletedObj: deletedObjectList) {
			String deletedObjUUID = (String)deletedObj.getParameter();
			if (curObjUUID.equals(deletedObjUUID)) {
				
				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, "compare", 
							"The object has been deleted already: " + du.getObjectType() +
							": " + curObjUUID);
				
				result= false;
				break;
			}
		}
		
		// A refused delete is appended to the "undoActions" list, which the map must also hold; a
		// passing delete adds nothing anywhere.
		if (!result) {
			List<DocumentUpdateUnit> undoObjectList = batchMap.get("undoActions");
			undoObjectList.add(du);
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "compare", "result=" + result);
		
		return result;
	}
}
