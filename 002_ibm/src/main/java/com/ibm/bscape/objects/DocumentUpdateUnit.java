/*
 * Holds one batch change as an action type plus an untyped parameter. Every query here reads only
 * the action type: compareTo orders units by the type's position in the enum declaration, isAdd,
 * isUpdate and isDelete sort types by verb, and getObjectType maps a type to a lowercase object
 * kind. The action type must therefore be set before any of these is called.
 */
package com.ibm.bscape.objects;

import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper.BatchActionType;

public class DocumentUpdateUnit implements Comparable<DocumentUpdateUnit> {
	// ActionType: addAttribute, updateAttribute, deleteAttribute, addVisualAttribute,
	//             updateVisualAttribute, deleteVisualAttribute, addVisualization, updateVisualization,
	//             deleteVisualization, addLink, updateLink, deleteLink,addRelationship, updateRelationship,
	//             deleteRelationship, addAssociation, updateAssociation, deleteAssociation, addNode,
	//             updateNode, deleteNode, updateDoc, updateForm
	private JSON2JavaBeanHelper.BatchActionType actionType;

	/**
	 * Payload of the change, stored and returned unchanged with no type check.
	 */
	private Object parameter;
	
	
	/**
	 * Returns -1, 0 or 1 by enum ordinal alone, so units with the same action type compare equal
	 * whatever their parameters.
	 */
	@Override
	/**
	 * Method used to order a list of change events by the declaration order
	 * of their action type.
	 */
	public int compareTo(DocumentUpdateUnit o){
		
		int result = 0;
		// For example, ordinals 2 and 5 give -1 and ordinals 5 and 2 give 1. A null action type on
		// either side throws NullPointerException.
		if(this.getActionType().ordinal() < o.getActionType().ordinal())
			result = -1;
		else if(this.getActionType().ordinal() > o.getActionType().ordinal())
			result = 1;
		else
			result = 0;
			
		return result;
	}
	
	public JSON2JavaBeanHelper.BatchActionType getActionType() {
		return actionType;
	}
	public void setActionType(JSON2JavaBeanHelper.BatchActionType actionType) {
		this.actionType = actionType;
	}
	public Object getParameter() {
		return parameter;
	}
	public void setParameter(Object parameter) {
		this.parameter = parameter;
	}
	
	/**
	 * Nine types count as updates, including updateDoc and updateForm. These two have no add or
	 * delete counterpart in isAdd or isDelete, so a document or form change is only ever an
	 * update.
	 */
	public boolean isUpdate()
	{
		boolean result =false;
		if((getActionType()==BatchActionType.updateAttribute)|| (getActionType()==BatchActionType.updateDoc) || (getActionType()==BatchActionType.updateForm) ||
				(getActionType()==BatchActionType.updateNode) || (getActionType()==BatchActionType.updateRelationship) ||
				(getActionType()==BatchActionType.updateVisualization) || (getActionType()==BatchActionType.updateAssociation) ||
				(getActionType()==BatchActionType.updateLink)||(getActionType()==BatchActionType.updateVisualAttribute))
			result = true;
		return result;
	}
	/**
	 * Seven add types match, one for each kind except document and form.
	 */
	public boolean isAdd()
	{
		boolean result =false;
		if((getActionType()==BatchActionType.addAttribute)|| (getActionType()==BatchActionType.addNode) || (getActionType()==BatchActionType.addRelationship) ||
				(getActionType()==BatchActionType.addVisualization) || (getActionType()==BatchActionType.addAssociation) ||
				(getActionType()==BatchActionType.addLink)||(getActionType()==BatchActionType.addVisualAttribute))
			result = true;
		
		
		return result;
	}
	
	/**
	 * Seven delete types match, one for each kind except document and form.
	 */
	public boolean isDelete()
	{
		boolean result =false;
		if((getActionType()==BatchActionType.deleteAttribute)||(getActionType()==BatchActionType.deleteNode)||(getActionType()==BatchActionType.deleteRelationship)||
				(getActionType()==BatchActionType.deleteVisualAttribute) ||(getActionType()==BatchActionType.deleteAssociation)||(getActionType()==BatchActionType.deleteLink)||
				(getActionType()==BatchActionType.deleteVisualization))
			result = true;
		
		return result;
	}
	
	/**
	 * Maps the add, update and delete variants of a kind to one name, so addLink, updateLink and
	 * deleteLink all give "link". Any action type not listed reaches default and yields null.
	 */
	public String getObjectType()
	{
		String result = null;
		// A switch on a null action type throws NullPointerException.
		switch (getActionType())
		{
		case updateDoc:
			result = "document";
			break;
		case addAttribute:
			result ="attribute";
			break;
		case updateAttribute:
			result ="attribute";
			break;
		case deleteAttribute:
			result = "attribute";
			break;
		case addVisualAttribute:
			result= "visualAttribute";
			break;
		case updateVisualAttribute:
			result= "visualAttribute";
			break;
		case deleteVisualAttribute:
			result= "visualAttribute";
			break;
		case addVisualization:
			result= "visualization";
			break;
		case updateVisualization:
			result= "visualization";
			break;
		case deleteVisualization:
			result= "visualization";
			break;
		case addLink:
			result= "link";
			break;
		case updateLink:
			result= "link";
			break;
		case deleteLink:
			result= "link";
			break;
		case addRelationship:
			result= "relationship";
			break;
		case updateRelationship:
			result= "relationship";
			break;
		case deleteRelationship:
			result= "relationship";
			break;
		case addAssociation:
			result= "association";
			break;
		case updateAssociation:
			result= "association";
			break;
		case deleteAssociation:
			result= "association";
			break;
		case addNode:
			result= "node";
			break;
		case updateNode:
			result= "node";
			break;
		case deleteNode:
			result= "node";
			break;
		case updateForm:
			result = "form";
			break;
		default:
			break;
		}

		return result;
	}
	
	/**
	 * Returns the enum constant's name, so updateNode gives "updateNode". An unset action type
	 * throws NullPointerException.
	 */
	public String getActionTypeAsString()
	{
		return getActionType().name();
	}
}
