/*
 * Writes one connection element whose name has the form source/contact -> target/contact. A node's
 * own parent stands for the start node when it is the source and for the terminate node when it is
 * the target. Each contact point comes from the explicit contact if one was given, else from the
 * business item's entry in the matching node map, else from a no-data contact.
 */
package com.ibm.bscape.export.modeler.model;

import com.ibm.bscape.export.modeler.ModelerXMLConstants;
import com.ibm.bscape.export.modeler.XMLString;
import com.ibm.bscape.export.util.ExportModelerXMLUtil;

public class ModelerConnection implements ModelerXMLConstants {

	protected IModelerNode sourceNode;
	protected IModelerNode targetNode;
	protected String sourceContact;
	protected String targetContact;
	protected String biName;

	public ModelerConnection(IModelerNode sourceNode, IModelerNode targetNode, String biName) {
		this.sourceNode = sourceNode;
		this.targetNode = targetNode;
		this.biName = biName;
	}

	/**
	 * Explicit contacts given here take the place of the lookup by business item in generateXML.
	 */
	public ModelerConnection(IModelerNode sourceNode, String sourceContact, IModelerNode targetNode,
			String targetContact, String biName) {
		this.sourceNode = sourceNode;
		this.targetNode = targetNode;
		this.sourceContact = sourceContact;
		this.targetContact = targetContact;
		this.biName = biName;
	}

	public void generateXML(XMLString xs) {
		StringBuffer connectionName = new StringBuffer();
		String sNodeName = null;
		// When the source is the target's parent, the connection starts inside that parent. With
		// no business item the name shows Start Node; with one, the source node name stays null
		// and only the contact is written.
		if (sourceNode == targetNode.getParent()) {
			if (biName == null) {
				sNodeName = "Start Node";
				connectionName.append("Start Node");
			}
		} else {
			sNodeName = sourceNode.getUniqueName();
			connectionName.append(new StringBuilder(String.valueOf(sNodeName)).append("/").toString());
		}
		String sContact = sourceContact;
		if (sContact == null) {
			if (biName != null) {
				// From inside the parent, data enters through the parent's own inputs, so the
				// parent's input map supplies the contact. A CallToProcess source uses its
				// external output map instead.
				if (sourceNode == targetNode.getParent()) {
					sContact = sourceNode.getInputMap().get(biName);
				} else if (sourceNode instanceof CallToProcess) {
					sContact = ((CallToProcess) sourceNode).getExternalOutputMap().get(biName);
				} else {
					sContact = sourceNode.getOutputMap().get(biName);
				}
			} else if (!"Start Node".equals(sNodeName)) {
				sContact = "outputNoData";
			}
		}
		if (sContact != null) {
			connectionName.append(sContact);
		}
		connectionName.append(" -> ");

		String tNodeName = null;
		// Mirrors the source side: a target that is the source's parent means leaving that parent,
		// through its outputs or as the Terminate Node.
		if (targetNode == sourceNode.getParent()) {
			if (biName == null) {
				tNodeName = "Terminate Node";
				connectionName.append("Terminate Node");
			}
		} else {
			tNodeName = targetNode.getUniqueName();
			connectionName.append(new StringBuilder(String.valueOf(tNodeName)).append("/").toString());
		}
		String tContact = targetContact;
		if (tContact == null) {
			if (biName != null) {
				if (targetNode == sourceNode.getParent()) {
					tContact = targetNode.getOutputMap().get(biName);
				} else if (targetNode instanceof CallToProcess) {
					tContact = ((CallToProcess) targetNode).getExternalInputMap().get(biName);
				} else {
					tContact = targetNode.getInputMap().get(biName);
				}
			} else if (!"Terminate Node".equals(tNodeName)) {
				tContact = "inputNoData";
			}
		}
		if (tContact != null) {
			connectionName.append(tContact);
		}

		// For example, task A with outputs {X=output1} joined to task B with inputs {X=input2} for
		// item X gives the name A/output1 -> B/input2.
		xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "connection"));
		xs.addAttribute("name", connectionName.toString());

		xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "source"));
		if (sNodeName != null) {
			xs.addAttribute("node", sNodeName);
		}
		if (sContact != null) {
			xs.addAttribute("contactPoint", sContact);
		}
		xs.endElement();

		xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "target"));
		if (tNodeName != null) {
			xs.addAttribute("node", tNodeName);
		}
		if (tContact != null) {
			xs.addAttribute("contactPoint", tContact);
		}
		xs.endElement();

		xs.endElement();
	}

}
