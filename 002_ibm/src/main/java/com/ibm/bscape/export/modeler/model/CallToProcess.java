package com.ibm.bscape.export.modeler.model;

import com.ibm.bscape.export.modeler.XMLString;
import com.ibm.bscape.export.util.ExportModelerXMLUtil;

import java.util.Map;

/**
 * A call to another process. The data inputs and outputs belong to the called process, so this
 * node writes only extra ports.
 */
public class CallToProcess extends ModelerNode {

	protected Process associatedProc;
	
	public CallToProcess(String name, String uuid, Process associatedProc) {
		super(name, uuid);
		this.associatedProc = associatedProc;
	}


	/**
	 * Generate XML : &#60;wbim:callToProcess...&#62;
	 * </BR>
	 */
	@Override
	public void generateXML(XMLString xs) {
		xs.startElement( ExportModelerXMLUtil.addPrefix("wbim", "callToProcess"));
		xs.addAttribute("name", getUniqueName());
		// Needs a called process. Its unique name is the reference.
		xs.addAttribute("process", associatedProc.getUniqueName());
		generateInputs(xs);
		generateOutputs(xs);
		xs.endElement();
	}
	
	/**
	 * Generates only the additional inputs: the no-data input and the
	 * goTo inputs
	 * @param xs
	 */
	@Override
	protected void generateInputs(XMLString xs) {
		// Input for inputless call
		if (inputMap.size()==0){
			xs.startElement( ExportModelerXMLUtil.addPrefix("wbim", "additionalInput"));
			xs.addAttribute("name", "inputNoData");
			xs.endElement();
		}
		if (isGoToTarget()){
			for (String inputBI : inputMapForGoTo.keySet()){
				xs.startElement( ExportModelerXMLUtil.addPrefix("wbim", "additionalInput"));
				xs.addAttribute("name", inputMapForGoTo.get(inputBI));
				xs.endElement();				
			}			
		}
	}

	/**
	 * Generates only the additional no-data output
	 * @param xs
	 */
	@Override
	protected void generateOutputs(XMLString xs) {
		// Output for outputless call
		if (outputMap.size()==0){
			// A call without data outputs gets one outputNoData port so it can still be wired
			// onward.
			xs.startElement( ExportModelerXMLUtil.addPrefix("wbim", "additionalOutput"));
			xs.addAttribute("name", "outputNoData");
			xs.endElement();
		}
	}
	
	/**
	 * Get the input BIs of the associated process
	 * @return the associated input Map
	 */
	public Map<String, String> getExternalInputMap(){
		return associatedProc.getInputMap();
	}
	
	/**
	 * Get the output BIs of the associated process
	 * @return the associated output Map
	 */
	public Map<String, String> getExternalOutputMap(){
		return associatedProc.getOutputMap();
	}

	@Override
	public void replace(IModelerNode oldNode) {
		super.replace(oldNode);
		
		if (oldNode instanceof CallToProcess) {
			CallToProcess oNode = (CallToProcess)oldNode;
			this.associatedProc = oNode.associatedProc;
		}
		else return;
	}
}
