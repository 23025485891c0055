package com.ibm.bscape.export.util;

import com.ibm.bscape.model.INode;

/**
 * Class that holds message flows information that we need to render in a process map.
 */
public class CollaborationMessageFlowInfo {

	/**
	 * Constructor.
	 * 
	 * @param msgFlowNode, the message flow node in the database
	 * @param sourceParticipant, the participant node associated with the source of the message flow
	 * @param sourceNode, the process node associated with the source of the message flow
	 * @param targetParticipant, the participant node associated with the target of the message flow
	 * @param targetNode, the process node associated with the target of the message flow
	 * @param messageNode, the node associated with the message flow
	 */
	public CollaborationMessageFlowInfo(INode msgFlowNode, INode sourceParticipant, INode sourceNode, INode targetParticipant, INode targetNode, INode messageNode) {
		// References are stored without null checks. The string methods and toString dereference
		// the source and target node and participant fields.
		this.msgFlowNode = msgFlowNode;
		this.sourceParticipant = sourceParticipant;
		this.sourceNode = sourceNode;
		this.targetParticipant = targetParticipant;
		this.targetNode = targetNode;
		this.messageNode = messageNode;
	}

	public INode getMsgFlowNode() {
		return msgFlowNode;
	}

	public INode getSourceParticipant() {
		return sourceParticipant;
	}

	public INode getSourceNode() {
		return sourceNode;
	}

	public INode getTargetParticipant() {
		return targetParticipant;
	}

	public INode getTargetNode() {
		return targetNode;
	}
	
	public INode getMessageNode() {
		return messageNode;
	}
	
	/**
	 * Return the source node as a string. If sourceNode is the same object as sourceParticipant,
	 * the string is simply the participant name. Otherwise, it will
	 * be of the form "sourceNode (sourceParticipant)", e.g. "Approved by Human Resources (HR Department)".
	 * 
	 * @return the source node as a reader-friendly string
	 */
	public String getSourceAsString() {
		// Compares by identity, so an equal but distinct participant object still yields the "node
		// (participant)" form.
		if (sourceNode!=sourceParticipant){
			return sourceNode.getName() + ExportConstants.SPACE + ExportConstants.OPEN_BRACKET + sourceParticipant.getName() + ExportConstants.CLOSE_BRACKET;
		}
		else {
			return sourceParticipant.getName();
		}
	}
	
	/**
	 * Return the target node as a string. If targetNode is the same object as targetParticipant,
	 * the string is simply the participant name. Otherwise, it will
	 * be of the form "targetNode (targetParticipant)", e.g. "Send Inventory Reminder (EXT Supplier)".
	 * 
	 * @return the target node as a reader-friendly string
	 */
	public String getTargetAsString() {
		// Same identity rule as getSourceAsString.
		if (targetNode!=targetParticipant){
			return targetNode.getName() + ExportConstants.SPACE + ExportConstants.OPEN_BRACKET + targetParticipant.getName() + ExportConstants.CLOSE_BRACKET;
		}
		else {
			return targetParticipant.getName();
		}
	}

	/**
	 * String representation, mostly for debugging purposes
	 */
	@Override
	public String toString() {
		// Unlike getSourceAsString, this always shows both names and puts no space before the
		// bracket, for example "A(B) -> C(D)".
		return sourceNode.getName() +
			"(" + sourceParticipant.getName() + ")" +
			" -> " + targetNode.getName() +
			"(" + targetParticipant.getName() + ")";
	}

	/**
	 * Stays 0 until setIndex is called.
	 */
	public int getIndex() {
		return index;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * The message flow node in the database
	 */
	protected INode msgFlowNode;
	
	/**
	 * The participant node associated with the source of the message flow
	 */
	protected INode sourceParticipant;
	
	/**
	 * The process node associated with the source of the message flow
	 */
	protected INode sourceNode;
	
	/**
	 * The participant node associated with the target of the message flow
	 */
	protected INode targetParticipant;
	
	/**
	 * The process node associated with the target of the message flow
	 */
	protected INode targetNode;
	
	/**
	 * The node associated with the message flow
	 */
	protected INode messageNode;
	
	/**
	 * Index for hyperlinks
	 */
	protected int index;
	
}
