/*
 * Defines what every node of the exported process tree provides: links to its parent, its previous
 * and next siblings and its backing database node, maps from business-item keys to contact names,
 * and output of itself into an XMLString. In ModelerNode the maps are filled through addInput and
 * addOutput, named by assignIOName, and then read when generateXML writes contacts.
 */
package com.ibm.bscape.export.modeler.model;

import com.ibm.bscape.export.modeler.XMLString;
import com.ibm.bscape.model.IBaseNode;

import java.util.Map;

public interface IModelerNode {
	public String getUniqueName();
	
	public void setUniqueName(String uniqueName);
	
	public ModelerNodeWithChildren getParent();
	
	public void setParent(ModelerNodeWithChildren parent);
	
	public IBaseNode getDbNode();
	
	public void setDbNode(IBaseNode dbNode);
	
	public IModelerNode getNextSibling();
	
	public void setNextSibling(IModelerNode nextSibling);
	
	public IModelerNode getPreviousSibling();
	
	public void setPreviousSibling(IModelerNode previousSibling);
	
	public void addInputForGoTo(String input);
	
	public void addOutputForGoTo(String output);
	
	/**
	 * callingFromNode names the node that made the call, so an implementation can avoid passing
	 * the item straight back to it.
	 */
	public void addInput(String input, IModelerNode callingFromNode);
	
	public void addOutput(String output, IModelerNode callingFromNode);
	
	public Map<String, String> getInputMap();
	
	public Map<String, String> getOutputMap();
	
	public String getName();
	
	public void generateXML(XMLString xs);
	
	public boolean isFirstNode();
	
	public boolean isLastNode();
	
	public void assignIOName();
	
	public String getUUID();
	
	public boolean isGoToSource();
	
	public boolean isGoToTarget();
	
	public void setGoToTarget(boolean isGoToTarget);
	
	public Map<String, String> getInputMapForGoTo();
	
	public Map<String, String> getOutputMapForGoTo();
	
	public void replace(IModelerNode oldNode);
}
