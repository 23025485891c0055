/*
 * Extends a modeler node with the node a go-to jumps to.
 */
package com.ibm.bscape.export.modeler.model;

public interface IModelerNodeGoTo extends IModelerNode {
	public IModelerNode getTargetNode();

	public void setTargetNode(IModelerNode targetNode);
	
	public String getFakeBIName();
}
