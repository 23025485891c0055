/*
 * Models a task node that writes itself as a wbim:task element holding its name, description,
 * inputs, outputs and a resources block with one role requirement per owner name; replace carries
 * the owner set over from the Activity it stands in for.
 */
package com.ibm.bscape.export.modeler.model;

import com.ibm.bscape.export.modeler.XMLString;
import com.ibm.bscape.export.util.ExportModelerXMLUtil;

import java.util.HashSet;
import java.util.Set;

public class Activity extends ModelerNode {
	
	protected Set<String> owners = new HashSet<String>();

	
	public Activity(String name, String uuid) {
		super(name, uuid);
	}

	/**
	 * Add to set of role names for this activity (name strings, e.g.
	 * "Administrator")
	 * 
	 * @param owner
	 */
	public void addOwner(String owner){
		owners.add(owner);
	}
	
	/**
	 * Generate XML : &#60;wbim:task...&#62;
	 */
	@Override
	public void generateXML(XMLString xs) {
		xs.startElement( ExportModelerXMLUtil.addPrefix("wbim", "task"));
		xs.addAttribute("name", getUniqueName());
		generateDescription(dbNode, xs);
		generateInputs(xs);
		generateOutputs(xs);
		generateRoles(xs);
		xs.endElement();
	}
	
	protected void generateRoles(XMLString xs){
		// An activity without owners writes no resources element at all.
		if (owners.size()==0) return;
		xs.startElement( ExportModelerXMLUtil.addPrefix("wbim", "resources"));
		int count=0;
		for (String owner : owners){
			count++;
			xs.startElement( ExportModelerXMLUtil.addPrefix("wbim", "roleRequirement"));
			// Role names are numbered in set iteration order, e.g. two owners give role1 and
			// role2, so the pairing of number to owner is not fixed.
			xs.addAttribute("name", "role"+count);
			xs.addAttribute("role", ExportModelerXMLUtil.addCatalogId("LeaderRE", owner));
			xs.endElement();
		}
		xs.endElement();
	}

	@Override
	public void replace(IModelerNode oldNode) {
		super.replace(oldNode);
		
		if (oldNode instanceof Activity) {
			Activity oNode = (Activity)oldNode;
			// The set is shared with the old node, not copied.
			this.owners = oNode.owners;
		}
		else return;
	}

}
