package com.ibm.bscape.export.modeler.model;

import com.ibm.bscape.export.modeler.XMLString;
import com.ibm.bscape.export.util.ExportModelerXMLUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A process whose children form a sibling chain. It keeps its own internal connections, its goTo
 * nodes and its annotations, and writes all of them inside its flowContent.
 */
public abstract class AbstractProcess extends ModelerNodeWithChildren {
	
	protected Set<ModelerConnection> connections = new HashSet<ModelerConnection>();
	protected Set<IModelerNodeGoTo> goTos = new HashSet<IModelerNodeGoTo>();
	protected Set<Annotation> annotations = new HashSet<Annotation>();

	public AbstractProcess(String name, String uuid) {
		super(name, uuid);
	}

	
	/**
	 * Registers a goTo node of this process. Its connection to the goTo
	 * target is created in createModelerConnections, using the fake BI
	 * names of both ends.
	 * 
	 * @param goTo
	 *            the goTo to add
	 */
	public void addGoTo(IModelerNodeGoTo goTo) {
		goTos.add(goTo);
	}
	
	/**
	 * Annotation associated to this node
	 * 
	 * @param annotation
	 */
	public void addAnnotation(Annotation annotation){
		annotations.add(annotation);
	}
	
	
	
	/**
	 * Wires the process to its first child, and each child to its next sibling or, for the last
	 * child, back to the process. This makes one connection per business item key, or one
	 * connection without data when the map is null or empty. Sub-processes are wired first, by
	 * recursion.
	 */
	public void createModelerConnections(){
		ModelerConnection conn = null;
		for (IModelerNode child : getOrderedChildren()){
			
			// call recursively on sub-process
			if (child instanceof AbstractProcess){
				AbstractProcess ap = (AbstractProcess)child;
				ap.createModelerConnections();
			}
			
			// link first node inputs to parent
			if (child.isFirstNode()){
				Map<String, String> inputMap = child.getInputMap();
				if ( (inputMap==null) || (inputMap.size()==0) ){
					conn = new ModelerConnection(this, child, null);
					connections.add(conn);
				}
				else {
					for (String inputBI : inputMap.keySet()){
						conn = new ModelerConnection(this, child, inputBI);
						connections.add(conn);
					}					
				}
			}
			
			// Decisions wire their own branches and merge. GoTo sources get their outgoing
			// connection only from the goTo loop below.
			if (child instanceof Decision){
				((Decision)child).createModelerConnections();
				// other outputs will be generated at the end of the decision
			}
			else if (child.isGoToSource()){
				// see "goTos" below
			}
			else {
				IModelerNode targetNode = null;
				Map<String, String> outputMap = child.getOutputMap();
				if (child.isLastNode()){
					targetNode = this;
				}
				else {
					targetNode = child.getNextSibling();
				}
				// link next sibling inputs to current output
				if ( (outputMap==null)  || (outputMap.size()==0) ){
					conn = new ModelerConnection(child, targetNode, null);
					connections.add(conn);				
				}
				else {
					for (String outputBI : outputMap.keySet()){
						conn = new ModelerConnection(child, targetNode, outputBI);
						connections.add(conn);
					}					
				}
			}
		}
		
		// Each goTo is joined to its target through the fake BI name. This needs a target set on
		// every goTo and the same key registered on both ends.
		for (IModelerNodeGoTo goToNode : goTos){
			IModelerNode targetNode = goToNode.getTargetNode();
			String fakeBI = goToNode.getFakeBIName();
			conn = new ModelerConnection(
					goToNode, goToNode.getOutputMapForGoTo().get(fakeBI),
					targetNode, targetNode.getInputMapForGoTo().get(fakeBI),
					null
					);
			connections.add(conn);			
		}
	}
	
	/**
	 * Generate the XML documentation for the process :<BR>
	 * <UL>
	 * <LI> input and output definitions</LI>
	 * <LI> child node list in order (according to nextSibling)</LI>
	 * <LI> internal connections list</LI>
	 * </UL>
	 */
	@Override
	public void generateXML(XMLString xs) {
		xs.startElement( ExportModelerXMLUtil.addPrefix("wbim", "process"));
		xs.addAttribute("name", getUniqueName());
		generateDescription(dbNode, xs);
		generateInputs(xs);
		generateOutputs(xs);
		xs.startElement( ExportModelerXMLUtil.addPrefix("wbim", "flowContent"));
		for (IModelerNode child : getOrderedChildren()){
			child.generateXML(xs);
		}
		// The start and stop nodes are written only when the process has no inputs or no outputs
		// to stand in for them.
		if ( (inputMap==null) || (inputMap.size()==0) ){
			xs.startElement( ExportModelerXMLUtil.addPrefix("wbim", "startNode"));
			xs.addAttribute("name", "Start Node");
			xs.endElement(); 
		}		
		if ( (outputMap==null) || (outputMap.size()==0) ){
			xs.startElement( ExportModelerXMLUtil.addPrefix("wbim", "stopNode"));
			xs.addAttribute("name", "Terminate Node");
			xs.endElement(); 
		}		
		// internal connections
		for (ModelerConnection conn : connections){
			conn.generateXML(xs);
		}
		
		// Document annotation
		for (Annotation anno : annotations){
			anno.generateXML(xs);
		}
		
		xs.endElement(); // flow content
		xs.endElement(); // process
	}

	/**
	 * Getter on the ModelerConnections
	 * 
	 * @return the ModelerConnections 
	 */
	public Set<ModelerConnection> getConnections() {
		return connections;
	}

	/**
	 * Getter on the GoTo
	 * 
	 * @return the goTos
	 */
	public Set<IModelerNodeGoTo> getGoTos() {
		return goTos;
	}

	/**
	 * @param connections
	 *            the connections to set
	 */
	public void setConnections(Set<ModelerConnection> connections) {
		this.connections = connections;
	}

	public void setGoTos(Set<IModelerNodeGoTo> goTos) {
		this.goTos = goTos;
	}

	/**
	 * Takes over the old node's connection and goTo sets as the same objects. Annotations are not
	 * carried over.
	 */
	@Override
	public void replace(IModelerNode oldNode) {
		super.replace(oldNode);
		
		if (oldNode instanceof AbstractProcess) {
			AbstractProcess oNode = (AbstractProcess)oldNode;
			this.connections = oNode.connections;
			this.goTos = oNode.goTos;
		}
		else return;
	}

	/**
	 * Needs a first child. Skipping the caller stops the input bouncing back and forth between the
	 * process and that child.
	 */
	@Override
	public void addInput(String input, IModelerNode callingFromNode) {
		super.addInput(input, callingFromNode);
		// Forward inputs to first node, unless it is the caller
		if (getFirstChild()!=callingFromNode) getFirstChild().addInput(input, this);
	}

	@Override
	public void addOutput(String output, IModelerNode callingFromNode) {
		super.addOutput(output, callingFromNode);
		// Forward outputs to last node, unless it is the caller
		if (getLastChild()!=callingFromNode) getLastChild().addOutput(output, this);
	}

}
