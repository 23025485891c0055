package com.ibm.bscape.export.modeler.model;

import com.ibm.bscape.export.modeler.XMLString;
import com.ibm.bscape.export.util.ExportModelerXMLUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One outgoing path of a Decision. Its parent is always cast to Decision. The index is 1-based,
 * set by Decision.prepareBranches, and added to port names to keep branches apart.
 */
public class Branch extends ModelerNodeWithChildren {

	// Only for defining order
	protected int index; 
	// Probability
	protected int probability;
	
	protected Set<ModelerConnection> connections = new HashSet<ModelerConnection>();
	
	public Branch(String name, String uuid) {
		super(name, uuid);
	}

	/**
	 * @param probability the probability to set
	 */
	public void setProbability(int probability) {
		this.probability = probability;
	}

	/**
	 * @param index the index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}
	
	

	/**
	 * @return the connections
	 */
	public Set<ModelerConnection> getConnections() {
		return connections;
	}

	/**
	 * Passes the inputs of the first node and the outputs of the last node
	 * of the branch to the decision
	 */
	public void prepareIO(){
		//
		// Inputs : from the first node of the branch
		//
		IModelerNode child = getFirstChild(); // Can be null
		if (child!=null){
			Map<String, String> childInputMap = child.getInputMap();
			for (String inputBI : childInputMap.keySet()){
				// Passing this as the caller lets the decision see a branch call and only record
				// the input.
				parent.addInput(inputBI, this);
			}			
		}
		//
		// Outputs : from the last node of the branch
		//
		child = getLastChild(); // Can be null
		// A goTo source at the end of a branch leaves the branch, so its outputs do not reach the
		// merge.
		if (child!=null && !child.isGoToSource()){
			Map<String, String> childOutputMap = child.getOutputMap();
			for (String outputBI : childOutputMap.keySet()){
				parent.addOutput(outputBI, this);
			}			
		}
	}
	
	@Override
	public void generateXML(XMLString xs) {
		xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "outputBranch"));
		xs.addAttribute("name", getUniqueName());
		
		// Branch outputs
		for (String outputBI : outputMap.keySet()){
			xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "output"));
			// For example, output name "Order" in branch 2 gives "Order2". Merge inputs use the
			// same suffix.
			xs.addAttribute("name", outputMap.get(outputBI)+index); // Index distinguishes the outputs of the branches
			xs.endElement(); 			
		}
		// Branch has an output with no data :
		// * no output at all
		// * empty branch
		// * first node of the branch without inputs
		if (outputMap.size()==0 || isEmpty() || getFirstChild().getInputMap().size()==0){
			xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "output"));
			xs.addAttribute("name", "outputNoData"+index);
			xs.endElement();
		}

		// Condition
		xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "condition"));
		xs.addAttribute("name", getUniqueName());
		generateDescription(dbNode, xs);
		xs.endElement(); // condition

		// Probability
		xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "operationalData"));
		xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "probability"));
		// The probability comes from Decision.prepareBranches and is 0 to 100.
		xs.saveDataValueElement(ExportModelerXMLUtil.addPrefix("wbim", "literalValue"),new Integer(probability).toString());
		xs.endElement(); // probability
		xs.endElement(); // operational Data

		xs.endElement(); // outputBranch
		
		
	}
	
	/**
	 * Connects the decision to the first node of the branch, the nodes of
	 * the branch to each other and the last node to the merge
	 */
	public void createModelerConnections() {
		
		ModelerConnection conn = null;
		Decision decisionNode = (Decision)parent;

		List<IModelerNode> activities = getOrderedChildren();
		if (activities.size()==0){
			// Special dummy wires around an empty branch
			conn = new ModelerConnection(decisionNode, "outputNoData"+index, decisionNode.getMergeNode(), "inputNoData"+index, null);
			connections.add(conn);
			return;
		}
		
		for (IModelerNode child : activities){
			
			// call recursively on sub-process
			if (child instanceof AbstractProcess){
				AbstractProcess ap = (AbstractProcess)child;
				ap.createModelerConnections();
			}
			
			// link first node inputs to parent
			if (child.isFirstNode()){
				Map<String, String> childInputMap = child.getInputMap();
				
				// Linking outputs in the decision outputMap with real inputs
				if (childInputMap.size()!=0){
					Map<String, String> decisionOutputMap = decisionNode.getOutputMap(); 
					for (String inputBI : childInputMap.keySet()){
						// Decision output names are found by BI and given this branch's index,
						// matching the names written in generateXML.
						conn = new ModelerConnection(decisionNode, decisionOutputMap.get(inputBI)+index, child, null, inputBI);
						connections.add(conn);
					}					
				}
				// Special dummy wire for a child node with no inputs
				else {
					conn = new ModelerConnection(decisionNode, "outputNoData"+index, child, null, null);
					connections.add(conn);									
				}
			}
			
			if (child.isGoToSource()){
				// goTo sources get no outgoing connection here
			}
			else {
				Map<String, String> childOutputMap = child.getOutputMap();
				if (child.isLastNode()){
					Merge mergeNode = decisionNode.getMergeNode();
					
					if (childOutputMap.size()==0) {
						// Special dummy wire for a last child node with no outputs
						conn = new ModelerConnection(child, null, mergeNode, "inputNoData"+index, null);
						connections.add(conn);												
					}
					// Ending a branch : the outputs are linked to the matching inputs of the merge
					else {
						Map<String, String> mergeInputMap = mergeNode.getInputMap();
						for (String outputBI : childOutputMap.keySet()){
							// The merge input name gets the branch index, like the branch outputs
							// in generateXML.
							conn = new ModelerConnection(child, null, mergeNode, mergeInputMap.get(outputBI)+index, outputBI); // null for not a sibling
							connections.add(conn);
						}						
					}

				}
				else {
					// Special dummy wire for a child node with no outputs
					if (childOutputMap.size()==0) {
						conn = new ModelerConnection(child, child.getNextSibling(), null);
						connections.add(conn);															
					}
					else {
						for (String outputBI : childOutputMap.keySet()){
							conn = new ModelerConnection(child, child.getNextSibling(), outputBI);
							connections.add(conn);
						}						
					}
					
				}
			}
		}		
	}


	@Override
	public void addInput(String input, IModelerNode callingFromNode) {
		// Inputs of a branch are ignored
	}


	/**
	 * Only the parent decision may add outputs. The value is left empty here.
	 */
	@Override
	public void addOutput(String  output, IModelerNode callingFromNode) {
		// Only the parent can add outputs to a branch
		// Inputs of the merge == outputs of the branches
		if (callingFromNode==null) return;
		if (callingFromNode != parent) return;
		if (!outputMap.containsKey(output)) outputMap.put(output, "");
	}
	
	public boolean isEmpty(){
		return (getOrderedChildren().size()==0);
	}

	/**
	 * Takes over index, probability and the connection set of the old branch.
	 */
	@Override
	public void replace(IModelerNode oldNode) {
		super.replace(oldNode);
		
		if (oldNode instanceof Branch) {
			Branch oNode = (Branch)oldNode;
			this.index = oNode.index;
			this.probability = oNode.probability;
			this.connections = oNode.connections;
		}
		else return;
	}
}
