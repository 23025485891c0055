/*
 * Validates an addRelationship action against actions already queued in actionListMap, which is
 * keyed by action type name. Three lists are checked in order. deleteNode ids are compared with
 * the relationship's source and target UUIDs. Earlier addRelationship actions of the same element
 * type are checked for the same source or the same target, and updateRelationship parameter maps
 * are checked for a matching source or target. The first conflict found throws
 * ConCurrentEditException with a message naming source or target; when every check passes the
 * method returns true, and any list missing from the map is skipped.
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

/* This rule is going to compare addRelationship with actions that are already on the list
 * 1. Not Deleted: The endpoints of the relatoinship still exist and not been deleted
 * 2. Not allowed: if another addRelationship of the same type, or an updateRelationship, already uses the same source or target
 */
public class AddRelationshipCompareRule implements IAutoSaveCompareRule {
    private static final String CLASSNAME = AddRelationshipCompareRule.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public boolean compare(DocumentUpdateUnit curUnit, Map<String, List<DocumentUpdateUnit>> actionListMap) throws ConCurrentEditException {
        if ( logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "compare");
        }
        boolean result = true;

        // Source and target are objects whose UUIDs are compared below, so both objects and their
        // UUIDs must be non-null.
        Relationship curRel = (Relationship)curUnit.getParameter();

        List<DocumentUpdateUnit> deleteList = actionListMap.get(JSON2JavaBeanHelper.BatchActionType.deleteNode.name());
        if ( deleteList != null ) {
            for (DocumentUpdateUnit deleteUpdateUnit : deleteList) {
                String deleteParent = (String)deleteUpdateUnit.getParameter();
                // Each deleted node id is tested against both ends, source first, so deleting "n1"
                // blocks a relationship with source "n1" or target "n1".
                if ( curRel.getSource().getUUID().equals(deleteParent)) {
                    if ( logger.isLoggable(Level.FINEST))
                    logger.logp(Level.FINEST, CLASSNAME, "compare", "The source of the relatoinship has been deleted: curRel="+curRel.getUUID()+" source="+curRel.getSource().getUUID()+" relType="+curRel.getElementType());
                    throw new ConCurrentEditException("The source of the relatoinship has been deleted");

                }

                if ( curRel.getTarget().getUUID().equals(deleteParent)) {
                    if ( logger.isLoggable(Level.FINEST))
                    logger.logp(Level.FINEST, CLASSNAME, "compare", "The target of the relatoinship has been deleted: curRel="+curRel.getUUID()+" target="+curRel.getTarget().getUUID()+" relType="+curRel.getElementType());
                    throw new ConCurrentEditException("The target of the relatoinship has been deleted");
                }
            }
        }
        // check for the same addRelationship
        List<DocumentUpdateUnit> addRelationShipList = actionListMap.get(JSON2JavaBeanHelper.BatchActionType.addRelationship.name());
        if ( addRelationShipList != null) {
            for (DocumentUpdateUnit addRelationshipUpdateUnit : addRelationShipList) {
                Relationship prevRel = (Relationship)addRelationshipUpdateUnit.getParameter();
                // Relationships of different element types never conflict here; within one type,
                // sharing either end is enough, so an earlier type T from A to B blocks a new T
                // from A to C (source) or from C to B (target).
                if ( curRel.getElementType().equals(prevRel.getElementType())) { //same type
                    if ( curRel.getSource().getUUID().equals(prevRel.getSource().getUUID())) {
                        if ( logger.isLoggable(Level.FINEST))
                            logger.logp(Level.FINEST,CLASSNAME, "compare", "addRelationship: same source found: curRel="+curRel.getUUID()+" prevRel="+prevRel.getUUID()+" source="+curRel.getSource().getUUID()+" relType="+curRel.getElementType());
                        throw new ConCurrentEditException("found conflict relationship source");
                    }

                    // When both ends match, for example a second T from A to B, the source test
                    // above has already thrown, so only the source message is reported.
                    if ( curRel.getTarget().getUUID().equals(prevRel.getTarget().getUUID())) {
                        if ( logger.isLoggable(Level.FINEST))
                            logger.logp(Level.FINEST, CLASSNAME, "compare", "addRelationship: same target found: curRel="+curRel.getUUID()+" prevRel="+prevRel.getUUID()+" target="+curRel.getTarget().getUUID()+" relType="+curRel.getElementType());
                        throw new ConCurrentEditException("found conflict relationship target");
                    }
                }
            }
        }

        // Unlike the addRelationship check, update actions are compared regardless of element
        // type.
        List<DocumentUpdateUnit> updateRelationShipList = actionListMap.get(JSON2JavaBeanHelper.BatchActionType.updateRelationship.name());
        if ( updateRelationShipList != null) {
            for (DocumentUpdateUnit updateRelationshipUpdateUnit : updateRelationShipList) {
                // Each updateRelationship parameter is a map whose "source" and "target" entries
                // hold UUID strings; either entry may be absent.
                HashMap<String, String> map = (HashMap<String, String>)updateRelationshipUpdateUnit.getParameter();
                String prevRelSourceUUID = (String)map.get("source");
                String prevRelTargetUUID = (String)map.get("target");
                // A null entry means the update did not set that end, so it cannot conflict; an
                // update map with only target "B" blocks a new relationship targeting "B" but not
                // one that merely starts at "B".
                if ( (prevRelSourceUUID != null) && curRel.getSource().getUUID().equals(prevRelSourceUUID)) {
                    if ( logger.isLoggable(Level.FINEST))
                        logger.logp(Level.FINEST, CLASSNAME, "compare", "addRelationship/updateRelationship: same source found: curRel="+curRel.getUUID()+" prevSourceId="+prevRelSourceUUID+" source="+curRel.getSource().getUUID()+" relType="+curRel.getElementType());
                    throw new ConCurrentEditException("found conflict relationship source");
                }

                if ( (prevRelTargetUUID != null) && curRel.getTarget().getUUID().equals(prevRelTargetUUID)) {
                    if ( logger.isLoggable(Level.FINEST))
                        logger.logp(Level.FINEST, CLASSNAME, "compare", "addRelationship/updateRelationship: same target found: curRel="+curRel.getUUID()+" prevTargetId="+prevRelTargetUUID+" target="+curRel.getTarget().getUUID()+" relType="+curRel.getElementType());
                    throw new ConCurrentEditException("found conflict relationship target");
                }                
            }
        }

        if ( logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "compare");
        }
        // true is returned only after all three lists pass without a conflict.
        return result;
    }
}
