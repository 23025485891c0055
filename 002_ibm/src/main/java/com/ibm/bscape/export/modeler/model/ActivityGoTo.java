/*
 * An activity that acts as a goTo source: because isGoToSource is true, the connection builders
 * give it no sibling wire, and the process links it to its stored target node instead.
 */
package com.ibm.bscape.export.modeler.model;

public class ActivityGoTo extends Activity implements IModelerNodeGoTo {

	protected IModelerNode targetNode;

	public ActivityGoTo(String name, String uuid) {
		super(name, uuid);
	}

	/**
	 * 
	 * @return the target node of goTo
	 */
	@Override
	public IModelerNode getTargetNode() {
		return targetNode;
	}

	/**
	 * @param targetNode
	 *            the targetNode to set
	 */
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
		// E.g. a unique name "Review" gives "biGoToReview", the key looked up in both goTo input
		// and output maps.
		return "biGoTo" + getUniqueName();
	}

	@Override
	public void replace(IModelerNode oldNode) {
		super.replace(oldNode);
		
		if (oldNode instanceof ActivityGoTo) {
			ActivityGoTo oNode = (ActivityGoTo)oldNode;
			this.targetNode = oNode.targetNode;
		}
		else return;
	}

}
