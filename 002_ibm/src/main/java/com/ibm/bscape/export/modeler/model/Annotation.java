package com.ibm.bscape.export.modeler.model;

import com.ibm.bscape.export.modeler.ModelerXMLConstants;
import com.ibm.bscape.export.modeler.XMLString;
import com.ibm.bscape.export.util.ExportModelerXMLUtil;

import java.util.HashSet;
import java.util.Set;

public class Annotation implements ModelerXMLConstants {

	protected String annotationText;
	protected Set<IModelerNode> annotatedNodes = new HashSet<IModelerNode>();

	public Annotation(String annotationText) {
		super();
		// Trimming makes text of only whitespace count as empty, so generateXML writes nothing for
		// it.
		this.annotationText = annotationText == null ? null : annotationText.trim();
	}
	
	/**
	 * Adds a node this annotation refers to
	 * @param node
	 */
	public void addAnnotatedNode(IModelerNode node){
		annotatedNodes.add(node);
	}

	/**
	 * Generates the annotation with its annotated nodes; nothing
	 * is generated for an empty text
	 * @param xs
	 */
	public void generateXML(XMLString xs){
		if (annotationText==null || annotationText.length()==0) return;
		xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "annotation"));
		xs.saveDataValueElement(ExportModelerXMLUtil.addPrefix("wbim", "annotationText"), annotationText);
		// Annotated nodes are referred to by unique name, and each node appears once because they
		// are kept in a set.
		for (IModelerNode node : annotatedNodes){
			xs.startElement(ExportModelerXMLUtil.addPrefix("wbim", "annotatedNode"));
			xs.addAttribute("name", node.getUniqueName());
			xs.endElement();
		}
		xs.endElement();		
	}
	
}
