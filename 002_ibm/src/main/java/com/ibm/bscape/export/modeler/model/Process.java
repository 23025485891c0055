/*
 * Models a process node for the modeler export: its path location, an optional catalog id, a
 * shared map of global processes and the set of call-to-process nodes that refer to it. The name
 * is encoded once when the process is built, and the catalog id is combined with it each time the
 * unique name is read, so setCatalogId can be called after construction. Inputs and outputs are
 * written as wbim elements whose associatedData joins each map key with "LeaderBI". replace takes
 * over an older Process's state.
 */
package com.ibm.bscape.export.modeler.model;

import com.ibm.bscape.export.modeler.XMLString;
import com.ibm.bscape.export.util.ExportModelerXMLUtil;
import com.ibm.bscape.model.IDocument;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Process extends AbstractProcess {

	protected PathLocation path;
	protected String catalogId;
	/**
	 * Held by reference, not copied; replace hands the same map to the new node.
	 */
	protected Map<String, Process> globalProcessMap;
	// keep track of all known nodes referencing this process through call
	// to process node
	protected Set<CallToProcess> referencingNodes = new HashSet<CallToProcess>();

	public Process(String name, String uuid, PathLocation path) {
		super(name, uuid);
		// Only the encoded name is stored here; the catalog id is added later in getUniqueName.
		this.setUniqueName(ExportModelerXMLUtil.encode(name));
		this.path = path;
	}

	public void addReferencingNode(CallToProcess callToProcess) {

		this.referencingNodes.add(callToProcess);
	}

	public PathLocation getPath() {

		return path;
	}

	public IDocument getDoc() {
		// The document lives in the inherited dbNode; the cast throws ClassCastException if
		// another type was stored there.
		return (IDocument) this.dbNode;
	}

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}

	@Override
	public String getUniqueName() {
		return ExportModelerXMLUtil.addCatalogId(catalogId, this.uniqueName);
	}

	public void setDoc(IDocument doc) {
		this.setDbNode(doc);
	}

	@Override
	protected void generateInputs(XMLString xs) {
		// Add the inputs
		xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "inputs")); //$NON-NLS-1$ //$NON-NLS-2$
		// Each key goes into associatedData and its mapped value becomes the name attribute;
		// element order follows the map's iteration order.
		for (String inputBI : inputMap.keySet()) {
			xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "input")); //$NON-NLS-1$ //$NON-NLS-2$
			xs.addAttribute("name", inputMap.get(inputBI)); //$NON-NLS-1$
			xs.addAttribute(
					"associatedData", ExportModelerXMLUtil.addCatalogId("LeaderBI", inputBI)); //$NON-NLS-1$ //$NON-NLS-2$
			xs.endElement();
		}
		xs.endElement();
	}

	@Override
	protected void generateOutputs(XMLString xs) {
		// Add the outputs
		xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "outputs")); //$NON-NLS-1$ //$NON-NLS-2$
		for (String outputBI : outputMap.keySet()) {
			xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "output")); //$NON-NLS-1$ //$NON-NLS-2$
			xs.addAttribute("name", outputMap.get(outputBI)); //$NON-NLS-1$
			xs.addAttribute(
					"associatedData", ExportModelerXMLUtil.addCatalogId("LeaderBI", outputBI)); //$NON-NLS-1$ //$NON-NLS-2$
			xs.endElement();
		}
		xs.endElement();
	}

	public void setGlobalProcessMap(Map<String, Process> globalProcessMap) {
		this.globalProcessMap = globalProcessMap;
	}

	public Map<String, Process> getGlobalProcessMap() {
		return globalProcessMap;
	}

	@Override
	public void replace(IModelerNode oldNode) {
		super.replace(oldNode);
		// A node of another type passes on only what super.replace copied.
		if (oldNode instanceof Process == false) {
			return;
		}
		Process oNode = (Process) oldNode;
		this.path = oNode.path;
		this.catalogId = oNode.catalogId;
		this.globalProcessMap = oNode.globalProcessMap;
		// The set itself is shared, so later addReferencingNode calls on either node reach the
		// same set.
		this.referencingNodes = oNode.referencingNodes;
	}
}
