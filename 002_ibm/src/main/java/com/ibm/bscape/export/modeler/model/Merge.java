/*
 * Writes a merge element with one input branch for each branch counted in branchCount and a single
 * output branch, followed by the connections leading on from it. createModelerConnections must run
 * before generateXML so that the connections set is filled. Both methods need decisionNode to be
 * set, since they and needEmptyOutput read it. Inputs and outputs always hold the same
 * business-item keys, because addIO puts each key into both maps.
 */
package com.ibm.bscape.export.modeler.model;

import com.ibm.bscape.export.modeler.XMLString;
import com.ibm.bscape.export.util.ExportModelerXMLUtil;

import java.util.HashSet;
import java.util.Set;

public class Merge extends ModelerNode {

	/**
	 * Branch indexes run from 1 up to this value inclusive, so zero writes no input branch.
	 */
	protected int branchCount;
	protected Decision decisionNode;
	protected Set<ModelerConnection> connections = new HashSet<ModelerConnection>();

	public Merge(String name, String uuid) {
		super(name, uuid);
	}

	public void setBranchCount(int branchCount) {
		this.branchCount = branchCount;
	}

	public void setDecisionNode(Decision decisionNode) {
		this.decisionNode = decisionNode;
	}

	public void generateXML(XMLString xs) {
		xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "merge"));
		xs.addAttribute("name", getUniqueName());
		for (int branchIndex = 1; branchIndex <= this.branchCount; branchIndex++) {
			xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "inputBranch"));
			xs.addAttribute("name", new StringBuilder("Input Branch ").append(branchIndex).toString());
			for (String inputBI : inputMap.keySet()) {
				xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "input"));
				// The branch index is appended to the assigned name, so a key named input1 on
				// branch 2 becomes input12.
				xs.addAttribute("name", new StringBuilder(String.valueOf(inputMap.get(inputBI))).append(branchIndex).toString());
				xs.addAttribute("associatedData", ExportModelerXMLUtil.addCatalogId("LeaderBI", inputBI));
				xs.endElement();
			}
			if (inputMap.size() == 0) {
				xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "input"));
				xs.addAttribute("name", new StringBuilder("inputNoData").append(branchIndex).toString());
				xs.endElement();
			} else {
				// Branches are numbered from 1 here but the decision is asked with a 0-based
				// index, so branch 1 asks for index 0. A branch whose last node has no outputs
				// also gets an inputNoData contact.
				IModelerNode lastNodeOfBranch = decisionNode.getLastNodeOfBranch(branchIndex - 1);
				if (lastNodeOfBranch != null && lastNodeOfBranch.getOutputMap().size() == 0) {
					xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "input"));
					xs.addAttribute("name", new StringBuilder("inputNoData").append(branchIndex).toString());
					xs.endElement();
				}
			}
			xs.endElement();
		}
		xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "outputBranch"));
		xs.addAttribute("name", "Output Branch ");
		for (String outputBI : outputMap.keySet()) {
			xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "output"));
			xs.addAttribute("name", outputMap.get(outputBI));
			xs.endElement();
		}
		// The empty output is also written when needEmptyOutput holds, so the connection built
		// without a business item has a contact to leave from.
		if (outputMap.size() == 0 || needEmptyOutput()) {
			xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "output"));
			xs.addAttribute("name", "outputNoData");
			xs.endElement();
		}
		xs.endElement();
		xs.endElement();

		for (ModelerConnection conn : connections) {
			conn.generateXML(xs);
		}
	}

	public void createModelerConnections() {
		// Connections lead to the node after the decision, or to the decision's parent when
		// nothing follows it.
		IModelerNode nextNode = decisionNode.getNextSibling();
		ModelerConnection conn = null;
		if (nextNode == null) {
			nextNode = decisionNode.getParent();
		}
		// With no data to pass on, a single connection with a null business item is made and the
		// per-item loop is skipped.
		if (outputMap.size() == 0 || needEmptyOutput()) {
			conn = new ModelerConnection(this, nextNode, null);
			connections.add(conn);
			return;
		}

		for (String outputBI : outputMap.keySet()) {
			conn = new ModelerConnection(this, nextNode, outputBI);
			connections.add(conn);
		}
	}

	public void replace(IModelerNode oldNode) {
		super.replace(oldNode);
		// Only another Merge carries branch and decision data; any other node gets just the
		// base-class transfer.
		if (!(oldNode instanceof Merge)) {
			return;
		}
		Merge oNode = (Merge) oldNode;
		this.branchCount = oNode.branchCount;
		this.decisionNode = oNode.decisionNode;
		// The decision is moved rather than shared: the old merge loses it and the decision is
		// pointed back at this merge.
		oNode.decisionNode = null;
		if (this.decisionNode != null) {
			this.decisionNode.setMergeNode(this);
		}
		this.connections = oNode.connections;
	}

	/**
	 * The calling node is ignored and nothing spreads to siblings or the parent, unlike in
	 * ModelerNode. An input key is also added as an output key.
	 */
	public void addInput(String input, IModelerNode callingFromNode) {
		addIO(input);
	}

	public void addOutput(String output, IModelerNode callingFromNode) {
		addIO(output);
	}

	protected void addIO(String biName) {
		if (!inputMap.containsKey(biName)) {
			inputMap.put(biName, "");
		}
		if (!outputMap.containsKey(biName)) {
			outputMap.put(biName, "");
		}
	}

	/**
	 * True when the decision is the last child of its parent, or when the node after it takes no
	 * inputs.
	 */
	protected boolean needEmptyOutput() {
		if (decisionNode.isLastNode())
			return true;
		IModelerNode decisionNextSibling = decisionNode.getNextSibling();
		if (decisionNextSibling != null) {
			if (decisionNextSibling.getInputMap().size() == 0) {
				return true;
			}
		}

		return false;
	}
}
