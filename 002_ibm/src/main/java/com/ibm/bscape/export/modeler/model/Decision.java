package com.ibm.bscape.export.modeler.model;

import com.ibm.bscape.export.modeler.XMLString;
import com.ibm.bscape.export.util.ExportModelerXMLUtil;

/**
 * A decision whose children are all Branch nodes. The merge is not a child. It is written after
 * the decision element, followed by the contents of the branches.
 */
public class Decision extends ModelerNodeWithChildren {

	protected Merge mergeNode;
	protected Branch fake1stBranch = null;
	protected Branch fake2ndBranch = null;
	
	
	public Decision(String name, String uuid) {
		super(name, uuid);
	}

	/**
	 * @param mergeNode the mergeNode to set
	 */
	public void setMergeNode(Merge mergeNode) {
		this.mergeNode = mergeNode;
	}

	/**
	 * 
	 * @return The merge node associated to the decision
	 */
	public Merge getMergeNode() {
		return mergeNode;
	}
	
	/**
	 * Indexes the branches and creates missing ones so that there are
	 * at least two, then spreads the probabilities
	 */
	public void prepareBranches(){
		// Must run before IO, XML and connection generation. It numbers branches from 1 and pads
		// them to at least two, so count is never zero at the division. Probabilities go to the
		// last branch as the remainder: 3 branches give 33, 33, 34.
		int count = 0;
		Branch latestBranch = null;
		for (IModelerNode mn: getOrderedChildren()){
			count++;
			latestBranch = (Branch)mn;
			latestBranch.setIndex(count);
		}
		if (count==0){
			// BOTH branches to create
			String branchName = "condition 1";
			fake1stBranch = new Branch(branchName, null);
			children.add(fake1stBranch);
			fake1stBranch.setUniqueName(branchName);
			fake1stBranch.setIndex(1);
			fake1stBranch.setParent(this);

			branchName = "condition 2";
			fake2ndBranch = new Branch(branchName, null);
			children.add(fake2ndBranch);
			fake2ndBranch.setUniqueName(branchName);
			fake2ndBranch.setIndex(2);
			fake2ndBranch.setParent(this);
			
			count = 2;
			
			// Link the created branches as siblings
			fake1stBranch.setNextSibling(fake2ndBranch);
			fake2ndBranch.setPreviousSibling(fake1stBranch);
		}
		else if (count==1){
			// branch 2 is to create
			String branchName = "condition 2";
			fake2ndBranch = new Branch(branchName, null);
			children.add(fake2ndBranch);
			fake2ndBranch.setUniqueName(branchName);
			fake2ndBranch.setIndex(2);
			fake2ndBranch.setParent(this);
			count = 2;
			
			// Link the created branch as sibling of the existing one
			latestBranch.setNextSibling(fake2ndBranch);
			fake2ndBranch.setPreviousSibling(latestBranch);
		}
		
		//
		// Spread the probabilities
		//
		int probability = 100/count;
		int tempCount=0;
		for (IModelerNode mn: getOrderedChildren()){
			latestBranch = (Branch)mn;
			tempCount++;
			if (tempCount<count){
				latestBranch.setProbability(probability);
			}
			else {
				// Make sure the last gets the correct value of the complement
				latestBranch.setProbability(100-probability*(count-1));
			}
		}
		
		// The merge sits in the decision's parent, at the same level as the decision.
		mergeNode.setParent(parent);
		mergeNode.setBranchCount(count);
	}

	
	@Override
	public void generateXML(XMLString xs) {
		xs.startElement( ExportModelerXMLUtil.addPrefix("wbim", "decision"));
		xs.addAttribute("name", getUniqueName());
		generateDescription(dbNode, xs);
		
		// The decision itself has an input Branch
		xs.startElement( ExportModelerXMLUtil.addPrefix("wbim", "inputBranch"));
		xs.addAttribute("name", "Input Branch ");
		// Input for inputless decision
		if (inputMap.size()==0){
			xs.startElement( ExportModelerXMLUtil.addPrefix("wbim", "input"));
			xs.addAttribute("name", "inputNoData");
			xs.endElement();
		}
		for (String inputBI : inputMap.keySet()){
			xs.startElement( ExportModelerXMLUtil.addPrefix("wbim", "input"));
			xs.addAttribute("name",inputMap.get(inputBI));
			xs.addAttribute("associatedData", ExportModelerXMLUtil.addCatalogId("LeaderBI", inputBI));
			xs.endElement(); 
		}
		// GoTo inputs if goTo target
		if (isGoToTarget()){
			for (String inputBI : inputMapForGoTo.keySet()){
				xs.startElement( ExportModelerXMLUtil.addPrefix("wbim", "input"));
				xs.addAttribute("name", inputMapForGoTo.get(inputBI));
				xs.endElement();				
			}			
		}
		xs.endElement();
		
		// Generates branches if they exist
		for (IModelerNode mn : getOrderedChildren()){
			Branch b = (Branch)mn;
			b.generateXML(xs);
		}
		
		xs.endElement(); // Decision
		
		// The merge is named after the node following the decision
		String mergeName = "MergeTo";
		if (nextSibling!=null){
			mergeName = mergeName + nextSibling.getUniqueName();
		}
		else {
			mergeName = mergeName + parent.getUniqueName();
		}
		mergeNode.setUniqueName(mergeName);
		mergeNode.generateXML(xs);

		// Nodes and connections of the branches follow the decision and its merge
		for (IModelerNode mn : getOrderedChildren()){
			Branch b = (Branch)mn;
			for (IModelerNode n : b.getOrderedChildren()){
				n.generateXML(xs);
			}
			for (ModelerConnection conn : b.getConnections()){
				conn.generateXML(xs);
			}			
		}
	}

	/**
	 * Creates the connections of all branches and of the merge
	 */
	public void createModelerConnections() {
		for (IModelerNode mn : getOrderedChildren()){
			Branch b = (Branch)mn;
			b.createModelerConnections();			
		}
		
		mergeNode.createModelerConnections();
	}
	
	
	/**
	 * Collects the inputs and outputs of the branches and forwards the
	 * decision inputs as outputs
	 */
	public void prepareIO(){
		// Outputs : from all branches
		for (IModelerNode mn : getOrderedChildren()){
			Branch b = (Branch)mn;
			b.prepareIO();			
		}

		// Any input to the decision is put in the outputs as well so that it is forwarded
		for (String biName : inputMap.keySet()){
			outputMap.put(biName, ""); 
		}		
		
	}

	/**
	 * An input from outside goes through the normal handling. An input from a branch is only
	 * recorded. Either way every branch gets it as an output.
	 */
	@Override
	public void addInput(String  input, IModelerNode callingFromNode) {
		if (!getOrderedChildren().contains(callingFromNode)) {
			super.addInput(input, callingFromNode);
		}
		else {
			// Called from a branch: only record the input
			if (!inputMap.containsKey(input)) inputMap.put(input, "");
		}
		for (IModelerNode mn: getOrderedChildren()){
			mn.addOutput(input, this);
		}
	}


	/**
	 * Outputs are accepted only from the next sibling, from a branch, or from the parent when this
	 * is the last node. They go to the merge, and other callers are ignored.
	 */
	@Override
	public void addOutput(String  output, IModelerNode callingFromNode) {
		if (callingFromNode==null) return;
		if ( (callingFromNode == nextSibling) 
				|| (getOrderedChildren().contains(callingFromNode))
				|| ( (callingFromNode==parent) && isLastNode() )){
			// Inputs of the merge == outputs of the branches
			mergeNode.addOutput(output, this);
		}
	}
	
	@Override
	public void assignIOName() {
		super.assignIOName();
		
		// Branch assign
		if (fake1stBranch!=null) fake1stBranch.assignIOName();
		if (fake2ndBranch!=null) fake2ndBranch.assignIOName();
		// mergeNode is not a child so not through the loop...
		mergeNode.assignIOName();
	}

	
	/**
	 * Get the last node of the branch which index is specified as parameter
	 * @param branchIndex
	 * @return the last node of the branch, null if the index is out of bounds
	 */
	public IModelerNode getLastNodeOfBranch(int branchIndex){
		// Here branchIndex is a 0-based position in children, while Branch.index starts at 1.
		if ((branchIndex<0) || branchIndex >= children.size()) return null;
		Branch branch = (Branch)children.get(branchIndex);
		return branch.getLastChild();
	}

	@Override
	public void replace(IModelerNode oldNode) {
		super.replace(oldNode);
		
		if (oldNode instanceof Decision) {
			Decision oNode = (Decision)oldNode;
			this.mergeNode = oNode.mergeNode;
			// The old decision gives up its merge, so only one decision ever holds it. The merge
			// is then pointed back to this one.
			oNode.mergeNode = null;
			
			if (this.mergeNode!=null) this.mergeNode.setDecisionNode(this);
			
			this.fake1stBranch = oNode.fake1stBranch;
			this.fake2ndBranch = oNode.fake2ndBranch;
		}
		else return;
	}
}
