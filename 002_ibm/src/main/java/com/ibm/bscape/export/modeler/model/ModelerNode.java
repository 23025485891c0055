/*
 * Holds the state shared by every node of the export tree: links to the parent and siblings, the
 * backing database node, and four sorted maps from business-item key to contact name. addInput and
 * addOutput spread a new key along the sibling chain, so an input on one node becomes an output on
 * its previous sibling and the reverse. The first or last child also passes the key up to an
 * AbstractProcess parent. assignIOName then numbers the contacts in each map, and generateInputs
 * and generateOutputs write them, so names must be assigned before XML is written. replace lets a
 * new node take over an old node's place and state.
 */
package com.ibm.bscape.export.modeler.model;

import com.ibm.bscape.export.modeler.ModelerXMLConstants;
import com.ibm.bscape.export.modeler.XMLString;
import com.ibm.bscape.export.util.ExportCommonUtil;
import com.ibm.bscape.export.util.ExportModelerXMLUtil;
import com.ibm.bscape.model.IBaseNode;

import java.util.Map;
import java.util.TreeMap;

public abstract class ModelerNode implements ModelerXMLConstants, IModelerNode {

	protected IBaseNode dbNode = null;
	protected String name;
	protected String uuid;
	protected String uniqueName;
	protected ModelerNodeWithChildren parent = null;
	protected IModelerNode previousSibling = null;
	protected IModelerNode nextSibling = null;
	/**
	 * TreeMap keeps keys sorted, so contact numbering and element order in the XML follow key
	 * order, not insertion order.
	 */
	protected Map<String, String> inputMap = new TreeMap<String, String>();
	protected Map<String, String> outputMap = new TreeMap<String, String>();
	/**
	 * Keys used by go-to links; they are written only when the node is a go-to target (inputs) or
	 * a go-to source (outputs).
	 */
	protected Map<String, String> inputMapForGoTo = new TreeMap<String, String>();
	protected Map<String, String> outputMapForGoTo = new TreeMap<String, String>();
	protected boolean isGoToTarget = false;

	public ModelerNode(String name, String uuid) {
		this.name = name;
		this.uuid = uuid;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public ModelerNodeWithChildren getParent() {
		return parent;
	}

	public void setParent(ModelerNodeWithChildren parent) {
		this.parent = parent;
	}

	public IBaseNode getDbNode() {
		return dbNode;
	}

	public void setDbNode(IBaseNode dbNode) {
		this.dbNode = dbNode;
	}

	public IModelerNode getNextSibling() {
		return nextSibling;
	}

	public void setNextSibling(IModelerNode nextSibling) {
		this.nextSibling = nextSibling;
	}

	public IModelerNode getPreviousSibling() {
		return previousSibling;
	}

	public void setPreviousSibling(IModelerNode previousSibling) {
		this.previousSibling = previousSibling;
	}

	public void addInputForGoTo(String input) {
		inputMapForGoTo.put(input, "");
	}

	public void addOutputForGoTo(String output) {
		outputMapForGoTo.put(output, "");
	}

	/**
	 * For children A then B, B.addInput("X", null) puts X into B's inputs and calls
	 * A.addOutput("X", B). A skips B because B is the caller, so the recursion ends there.
	 */
	public void addInput(String input, IModelerNode callingFromNode) {
		// The containsKey check stops the recursion: once a node holds the key, any call that
		// comes back from a neighbour does nothing.
		if (!inputMap.containsKey(input)) {
			inputMap.put(input, "");
			// Propagation stops at a previous sibling that is a go-to source, so the key does not
			// reach it or the nodes before it through this node.
			if (previousSibling != null && previousSibling != callingFromNode && !previousSibling.isGoToSource())
				previousSibling.addOutput(input, this);
			// Only the first child pushes an input up, and only to an AbstractProcess parent,
			// which then gains that input on its own boundary.
			if (isFirstNode() && parent instanceof AbstractProcess) {
				if (parent != callingFromNode)
					parent.addInput(input, this);
			}
		}
	}

	public void addOutput(String output, IModelerNode callingFromNode) {
		if (!outputMap.containsKey(output)) {
			outputMap.put(output, "");
			// A go-to source keeps new outputs to itself and passes none to its next sibling or
			// its parent.
			if (!isGoToSource()) {
				if (nextSibling != null && nextSibling != callingFromNode)
					nextSibling.addInput(output, this);
				if (isLastNode() && parent instanceof AbstractProcess) {
					if (parent != callingFromNode)
						parent.addOutput(output, this);
				}
			}
		}
	}

	public Map<String, String> getInputMap() {
		return inputMap;
	}

	public Map<String, String> getOutputMap() {
		return outputMap;
	}

	public String getName() {
		return name;
	}

	/**
	 * Nothing is written when the element is null or its description is null or empty. Otherwise
	 * the HTML description is turned into plain text and encoded before it is saved.
	 */
	protected void generateDescription(IBaseNode element, XMLString xs) {
		if (element == null)
			return;
		String desc = element.getDescription();
		if (desc == null || desc.length() == 0) {
			return;
		} else {
			desc = ExportModelerXMLUtil.encode(ExportCommonUtil.convertHTMLToPlainText(desc));
			xs.saveDataValueElement(ExportModelerXMLUtil.addPrefix("wbim", "description"), desc);
		}
	}

	public abstract void generateXML(XMLString xs);

	protected void generateInputs(XMLString xs) {
		xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "inputs"));
		// A node with no data inputs still gets one inputNoData contact, which is what connections
		// without a business item target.
		if (inputMap.size() != 0) {
			for (String inputBI : inputMap.keySet()) {
				xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "input"));
				xs.addAttribute("name", inputMap.get(inputBI));
				xs.addAttribute("associatedData", ExportModelerXMLUtil.addCatalogId("LeaderBI", inputBI));
				xs.endElement();
			}
		} else {
			xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "input"));
			xs.addAttribute("name", "inputNoData");
			xs.endElement();
		}
		if (isGoToTarget()) {
			for (String inputBI : inputMapForGoTo.keySet()) {
				xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "input"));
				xs.addAttribute("name", inputMapForGoTo.get(inputBI));
				xs.endElement();
			}
		}
		xs.endElement();
	}

	protected void generateOutputs(XMLString xs) {
		xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "outputs"));
		// Mirrors generateInputs; outputNoData is the contact that connections without a business
		// item leave from.
		if (outputMap.size() != 0) {
			for (String outputBI : outputMap.keySet()) {
				xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "output"));
				xs.addAttribute("name", outputMap.get(outputBI));
				xs.addAttribute("associatedData", ExportModelerXMLUtil.addCatalogId("LeaderBI", outputBI));
				xs.endElement();
			}
		} else {
			xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "output"));
			xs.addAttribute("name", "outputNoData");
			xs.endElement();
		}
		if (isGoToSource()) {
			for (String outputBI : outputMapForGoTo.keySet()) {
				xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "output"));
				xs.addAttribute("name", outputMapForGoTo.get(outputBI));
				xs.endElement();
			}
		}
		xs.endElement();
	}

	/**
	 * Asking the parent for its first child may reorder the parent's children first.
	 */
	public boolean isFirstNode() {
		if (parent == null) {
			return false;
		} else if (this == parent.getFirstChild()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isLastNode() {
		if (parent == null) {
			return false;
		} else if (this == parent.getLastChild()) {
			return true;
		} else {
			return false;
		}
	}

	public void assignIOName() {
		// Each map is numbered from 1 in sorted key order, so keys B and A give A=input1 and
		// B=input2. Go-to maps use their own counters and prefixes. Only values of existing keys
		// change, so the loops over keySet are not disturbed.
		int counter = 0;
		for (String inputBI : inputMap.keySet()) {
			counter++;
			inputMap.put(inputBI, new StringBuilder("input").append(counter).toString());
		}
		counter = 0;
		for (String inputBI : inputMapForGoTo.keySet()) {
			counter++;
			inputMapForGoTo.put(inputBI, new StringBuilder("inputGoTo").append(counter).toString());
		}
		counter = 0;
		for (String outputBI : outputMap.keySet()) {
			counter++;
			outputMap.put(outputBI, new StringBuilder("output").append(counter).toString());
		}
		counter = 0;
		for (String outputBI : outputMapForGoTo.keySet()) {
			counter++;
			outputMapForGoTo.put(outputBI, new StringBuilder("outputGoTo").append(counter).toString());
		}
	}

	public String getUUID() {
		return uuid;
	}

	/**
	 * Always false in this class. A subclass that returns true stops output propagation in
	 * addOutput and gets its go-to outputs written.
	 */
	public boolean isGoToSource() {
		return false;
	}

	public boolean isGoToTarget() {
		return isGoToTarget;
	}

	public void setGoToTarget(boolean isGoToTarget) {
		this.isGoToTarget = isGoToTarget;
	}

	public Map<String, String> getInputMapForGoTo() {
		return inputMapForGoTo;
	}

	public Map<String, String> getOutputMapForGoTo() {
		return outputMapForGoTo;
	}

	/**
	 * Takes over the old node's place: the parent swaps its child entry, both siblings are
	 * relinked to this node, and the old node's links are cleared. The maps are handed over by
	 * reference, so both nodes hold the same map objects afterwards. Name and uuid stay as they
	 * were, and anything that is not a ModelerNode is ignored.
	 */
	public void replace(IModelerNode oldNode) {
		if (!(oldNode instanceof ModelerNode)) {
			return;
		}
		ModelerNode oNode = (ModelerNode) oldNode;
		this.dbNode = oNode.dbNode;
		this.uniqueName = oNode.uniqueName;
		this.parent = oNode.parent;
		oNode.parent = null;
		if (this.parent != null) {
			this.parent.replaceChild(oNode, this);
		}
		this.previousSibling = oNode.previousSibling;
		oNode.previousSibling = null;
		if (this.previousSibling != null) {
			this.previousSibling.setNextSibling(this);
		}
		this.nextSibling = oNode.nextSibling;
		oNode.nextSibling = null;
		if (this.nextSibling != null) {
			this.nextSibling.setPreviousSibling(this);
		}
		this.inputMap = oNode.inputMap;
		this.outputMap = oNode.outputMap;
		this.inputMapForGoTo = oNode.inputMapForGoTo;
		this.outputMapForGoTo = oNode.outputMapForGoTo;
		this.isGoToTarget = oNode.isGoToTarget;
	}

}
