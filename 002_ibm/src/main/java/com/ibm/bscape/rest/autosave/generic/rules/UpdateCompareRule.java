/*
 * Checks an update against the batch in two steps. First it asks whether its object is already
 * among the deletions, then whether an earlier update of the same action type touched the same
 * object. A hit in the first step appends the unit to "lostActions" and makes compare return
 * false. A hit in the second appends it to "redoActions", but compare still returns true. Both
 * checks read the object's id from the "id" entry of the unit's parameter map, and the link and
 * relationship subclasses reuse them.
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

public class UpdateCompareRule implements IAutoSaveCompareRule {

	private static final String CLASSNAME = UpdateCompareRule.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	@Override
	public boolean compare(DocumentUpdateUnit du, Map<String, List<DocumentUpdateUnit>> batchMap)
	throws ConCurrentEditException {

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "compare");

		boolean result = true;
		// check if the object has been deleted
		if (this.checkDelete(du, batchMap))
			result = false;
		else
			// then check if prior updates exist for the same object
			this.checkUpdates(du, batchMap);

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "compare", "result=" + result);

		return result;
	}
	
	//return true if there is any conflict
	public boolean checkDelete(DocumentUpdateUnit du, Map<String, List<DocumentUpdateUnit>> batchMap)
	throws ConCurrentEditException {
		
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "checkDelete");
		
		boolean result = false;

		@SuppressWarnings("rawtypes")
		HashMap curParams = (HashMap)du.getParameter();
		String curObjUUID = (String)curParams.get("id");
		List<DocumentUpdateUnit> deletedObjectList = batchMap.get(JSON2JavaBeanHelper.BATCH_DELETE);
		// Stops at the first matching deletion, so a unit is appended to lostActions at most once
		// per call.
		for (DocumentUpdateUnit deletedObj: deletedObjectList)
			if (curObjUUID.equals((String)deletedObj.getParameter())) {

				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, "checkDelete", 
							"The object has been deleted already: " + du.getObjectType() +
							": " + curObjUUID);

				result = true;
				List<DocumentUpdateUnit> undoObj = batchMap.get("lostActions");
				undoObj.add(du);
				break;

			}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "checkDelete", "result=" + result);

		return result;		
	}
	
	public boolean checkUpdates(DocumentUpdateUnit du, Map<String, List<DocumentUpdateUnit>> batchMap)
	throws ConCurrentEditException {
		
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "compareUpdates");
		
		boolean result = false;
		
		@SuppressWarnings("rawtypes")
		HashMap curParams = (HashMap)du.getParameter();
		String curObjUUID = (String)curParams.get("id");
		// Earlier units are looked up under this unit's own action name, so only updates of the
		// same kind are compared. Their ids are read from their parameter maps.
		List<DocumentUpdateUnit> updatedObjectList = batchMap.get(du.getActionTypeAsString());
		for (DocumentUpdateUnit updatedeleted: updatedObjectList) {
			@SuppressWarnings("rawtypes")
			Map updatedParams = (Map)updatedeleted.getParameter();
			String updatedObjUUID = (String)updatedParams.get("id");
			// For example, an updateNode unit with id "n1" is compared only with the list stored
			// under its own action name; an earlier unit there with id "n1" sends it to
			// redoActions.
			if (curObjUUID.equals(updatedObjUUID)) {
				
				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, "compareUpdates", 
							"The object has been updated previous already: " + du.getObjectType() +
							": " + curObjUUID);
				
				result = true;
				List<DocumentUpdateUnit> redoActions = batchMap.get("redoActions");
				redoActions.add(du);
				break;
			}
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "compareUpdates", "result=" + result);
		
		return result;
	}
}
