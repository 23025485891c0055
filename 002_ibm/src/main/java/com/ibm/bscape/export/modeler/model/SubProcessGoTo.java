/*
 * Subprocess that is the source of a go-to link and holds the node it jumps to; replace also
 * carries the target over from another SubProcessGoTo.
 */
package com.ibm.bscape.export.modeler.model;

public class SubProcessGoTo extends SubProcess implements IModelerNodeGoTo {

	protected IModelerNode targetNode;

	public SubProcessGoTo(String name, String uuid) {
		super(name, uuid);
	}

	@Override
	public IModelerNode getTargetNode() {
		return this.targetNode;
	}

	@Override
	public void setTargetNode(IModelerNode targetNode) {
		this.targetNode = targetNode;
	}

	@Override
	public boolean isGoToSource() {
		return true;
	}

	@Override
	public String getFakeBIName() {
		// Prefixes "biGoTo" to the unique name, e.g. unique name P1 gives biGoToP1.
		StringBuilder uuidBuilder = new StringBuilder("biGoTo");
		uuidBuilder.append(getUniqueName());
		return uuidBuilder.toString();
	}

	@Override
	public void replace(IModelerNode oldNode) {
		super.replace(oldNode);
		if (oldNode instanceof SubProcessGoTo == false) {
			return;
		}

		SubProcessGoTo oNode = (SubProcessGoTo) oldNode;
		// Reached only when the old node is a SubProcessGoTo; otherwise this node keeps its own
		// target.
		this.targetNode = oNode.targetNode;
	}
}
