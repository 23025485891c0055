/*
 * Extends the update check for relationships that change their ends. After the inherited deletion
 * check, a relationship naming a source or target is refused with ConCurrentEditException if that
 * node is being deleted in the batch. It is also refused if a relationship added or updated
 * earlier in the batch uses the same node on the same end. Only then does the inherited
 * prior-update check run; the method returns false only for a deleted relationship and true
 * otherwise.
 */
package com.ibm.bscape.rest.autosave.generic.rules;

import com.ibm.bscape.exception.ConCurrentEditException;
import com.ibm.bscape.objects.DocumentUpdateUnit;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UpdateRelationshipCompareRule extends UpdateCompareRule implements IAutoSaveCompareRule {

	private static final String CLASSNAME = UpdateRelationshipCompareRule.class.getName();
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
		// Either end may be absent from the map; a null end is skipped in every comparison below.
		String curSource = (String)curParams.get("source");
		String curTarget = (String)curParams.get("target");
		
		// check if the object has been deleted
		if (this.checkDelete(du, batchMap)) {
			if (logger.isLoggable(Level.FINER))
				logger.exiting(CLASSNAME, "compare", "result=" + false);
			return false;
		}
		
		String targedObjUUID, preSource, preTarget;
		// When neither end is given, all three scans are skipped and only the prior-update check
		// runs.
		if (curSource != null || curTarget != null) {
			// check if source/target node exists
			List<DocumentUpdateUnit> deletedObjectList = batchMap.get(JSON2JavaBeanHelper.BatchActionType.deleteNode.name());
			if (deletedObjectList != null) {
				for(DocumentUpdateUnit deletedObj: deletedObjectList) {
					targedObjUUID = (String)deletedObj.getParameter();			
					if (curSource != null && curSource.equals(targedObjUUID)) {
						if (logger.isLoggable(Level.FINEST))
							logger.logp(Level.FINEST, CLASSNAME, "compare", 
									"The source of the relatoinship has been deleted: curRel="+
											curUUID+" source="+targedObjUUID);					
						throw new ConCurrentEditException("The source of the relatoinship has been deleted");
					}
					if (curTarget != null && curTarget.equals(targedObjUUID)) {
						if (logger.isLoggable(Level.FINEST))
							logger.logp(Level.FINEST, CLASSNAME, "compare", 
									"The target of the relatoinship has been deleted: curRel="+
											curUUID+" target="+targedObjUUID);					
						throw new ConCurrentEditException("The target of the relatoinship has been deleted");
					}					
				}
			}
			
			// check if source/target is the same which other relationship added/updated
			List<DocumentUpdateUnit> addedObjectList = batchMap.get(JSON2JavaBeanHelper.BatchActionType.addRelationship.name());
			if (addedObjectList != null) {
				for(DocumentUpdateUnit addedObj: addedObjectList) {
					Relationship prevRel = (Relationship)addedObj.getParameter();
					if (curSource != null && curSource.equals(prevRel.getSource().getUUID())) {
						if (logger.isLoggable(Level.FINEST))
							logger.logp(Level.FINEST, CLASSNAME, "compare", 
									"addRelationship: same source found: curRel="+
											curUUID+" prevRel="+prevRel.getUUID()+ " source="+curSource);			
						throw new ConCurrentEditException("found conflict relationship source"); 
					}
					if (curTarget != null && curTarget.equals(prevRel.getTarget().getUUID())) {
						if (logger.isLoggable(Level.FINEST))
							logger.logp(Level.FINEST, CLASSNAME, "compare", 
									"addRelationship: same target found: curRel="+
											curUUID+" prevRel="+prevRel.getUUID()+ " target="+curTarget);			
						throw new ConCurrentEditException("found conflict relationship target"); 
					}					
				}
			}
			
			// Earlier updates carry maps whose source and target may each be null, and only ends
			// present on both sides are compared. Example: a current target "B" against an earlier
			// update with target "B" throws, while an earlier update giving only a source is
			// ignored for the target test.
			List<DocumentUpdateUnit> updatedObjectList = batchMap.get(JSON2JavaBeanHelper.BatchActionType.updateRelationship.name());
			if (updatedObjectList != null) {
				for (DocumentUpdateUnit updatedObj: updatedObjectList) {
					@SuppressWarnings("rawtypes")
					HashMap prevParams = (HashMap)updatedObj.getParameter();
					preSource = (String)prevParams.get("source");
					preTarget = (String)prevParams.get("target");
					if (curSource != null && preSource != null
							&& curSource.equals(preSource)) {
						if (logger.isLoggable(Level.FINEST))
							logger.logp(Level.FINEST, CLASSNAME, "compare", 
									"addRelationship/updateRelationship: same source found: "+
										"curRel="+curUUID+" prevSourceId="+preSource+ " source="+curSource);
						throw new ConCurrentEditException("found conflict relationship source"); 						
					}					
					if (curTarget != null && preTarget != null
							&& curTarget.equals(preTarget)) {
						if (logger.isLoggable(Level.FINEST))
							logger.logp(Level.FINEST, CLASSNAME, "compare", 
									"addRelationship/updateRelationship: same target found: "+
										"curRel="+curUUID+" prevTargetId="+preTarget+ " target="+curTarget);
						throw new ConCurrentEditException("found conflict relationship target"); 						
					}
				}
			}
		}

		// then check if prior updates exist for the same object
		this.checkUpdates(du, batchMap);

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "compare", "result="+result);
		
		return result;
	}
}
