/*
 * Turns the nodes and relationships of one process document into a tree of modeler nodes under the
 * given Process, then writes that tree out as XML. The phases must run as prepare, prepare2,
 * prepare3, because the later two walk uuid2ModelerNodes, which only prepare fills. prepare builds
 * containers from CHILD relationships, links CONTROL_FLOW neighbours, assigns unique names and
 * swaps go-to sources for go-to nodes. prepare2 gathers inputs and outputs into ioSet. prepare3
 * names the I/O, builds connections and collects owners into ownerSet and an owner annotation.
 * validate and getWarningMessages report the problem nodes recorded during prepare.
 */
package com.ibm.bscape.export.modeler;

import com.ibm.bscape.export.modeler.model.AbstractProcess;
import com.ibm.bscape.export.modeler.model.Activity;
import com.ibm.bscape.export.modeler.model.ActivityGoTo;
import com.ibm.bscape.export.modeler.model.Annotation;
import com.ibm.bscape.export.modeler.model.Branch;
import com.ibm.bscape.export.modeler.model.CallToProcess;
import com.ibm.bscape.export.modeler.model.Decision;
import com.ibm.bscape.export.modeler.model.IModelerNode;
import com.ibm.bscape.export.modeler.model.IModelerNodeGoTo;
import com.ibm.bscape.export.modeler.model.Merge;
import com.ibm.bscape.export.modeler.model.ModelerNodeWithChildren;
import com.ibm.bscape.export.modeler.model.Process;
import com.ibm.bscape.export.modeler.model.SubProcess;
import com.ibm.bscape.export.modeler.model.SubProcessGoTo;
import com.ibm.bscape.export.util.ExportCommonUtil;
import com.ibm.bscape.export.util.ExportModelerXMLUtil;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.IBaseNode;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.resource.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ModelerProcessGenerator implements ModelerXMLConstants{

	protected Process proc;
	protected Locale locale;
	
	/**
	 * Names of Activity or SubProcess nodes whose single go-to target does not resolve to the same
	 * parent process; being a set, equal names are reported once.
	 */
	protected Set<String> invalidActivitiesAsGoToSource = new HashSet<String>();
	/**
	 * Names of SubProcess nodes associated with exactly one global process document; filled at the
	 * end of prepare.
	 */
	protected Set<String> subProcessesCallingGlobalProcess = new HashSet<String>();
	/**
	 * Formatted input and output names from every modeler node, filled in prepare2; null results
	 * of formatName are never added.
	 */
	protected Set<String> ioSet = new HashSet<String>();
	/**
	 * Formatted owner names from the process and every modeler node, filled in prepare3.
	 */
	protected Set<String> ownerSet = new HashSet<String>();
	
	/**
	 * Relationships of the document keyed by UUID; the node passes resolve each UUID in a node's
	 * asSource and asTarget lists through this map.
	 */
	Map<String, IRelationship> uuid2Relationships = new HashMap<String, IRelationship>();
	/**
	 * One modeler node per document node UUID; a go-to source is later replaced under the same key
	 * by its go-to node, so later phases see the replacement.
	 */
	Map<String, IModelerNode> uuid2ModelerNodes = new HashMap<String, IModelerNode>();
	
	public ModelerProcessGenerator(Process proc, Locale locale){
		this.proc = proc;
		this.locale = locale;
	}
	
	public Set<String> getIoSet() {
		return ioSet;
	}

	public Set<String> getOwnerSet() {
		return ownerSet;
	}

	/**
	 * Relationships are indexed first, because both node passes below look up relationship types
	 * by UUID.
	 */
	public void prepare(){
		IDocument doc = proc.getDoc();
				
		Object obj;
		IRelationship r;
		for(Iterator it = doc.getRelationships().iterator(); it.hasNext();){
			obj = it.next();
			if(!(obj instanceof IRelationship)) continue;
			r = (IRelationship)obj;
			uuid2Relationships.put(r.getUUID(), r);
		}
		
		Map<String, INode> uuid2Nodes = new HashMap<String, INode>();
		INode n;
		for(Iterator it = doc.getNodes().iterator(); it.hasNext();){
			obj = it.next();
			if(!(obj instanceof INode)) continue;
			n = (INode)obj;
			uuid2Nodes.put(n.getUUID(), n);
		}
		
		// First pass: a node that is the source of a CHILD relationship becomes a container
		// (ACTIVITY as SubProcess, DECISION as Decision, BRANCH as Branch); the break keeps one
		// container per node, and other element types get none.
		Map<String, ModelerNodeWithChildren> uuid2Parents = new HashMap<String, ModelerNodeWithChildren>();
		for(Iterator it = uuid2Nodes.values().iterator(); it.hasNext();){
			n = (INode)it.next();
			String nodeType = n.getElementType();
			Vector asSourceRelUUIDs = n.getAsSource();
			if(asSourceRelUUIDs!=null){
				for(Iterator it1 = asSourceRelUUIDs.iterator(); it1.hasNext();){
					obj = it1.next();
					
					if(!(obj instanceof String)) continue;
					String relUUID = (String)obj;
					String relationshipType = uuid2Relationships.get(relUUID).getElementType();
					if("CHILD".equals(relationshipType)){
						ModelerNodeWithChildren parent = null;
						if("ACTIVITY".equals(nodeType)){
							parent = new SubProcess(n.getName(), n.getUUID());
						}else if("DECISION".equals(nodeType)){
							Decision decisionNode = new Decision(n.getName(), n.getUUID());
							// The Merge has no name or UUID of its own and is tied both ways to
							// its Decision.
							Merge mergeNode = new Merge(null, null);
							decisionNode.setMergeNode(mergeNode);
							mergeNode.setDecisionNode(decisionNode);
							parent = decisionNode;
						}else if("BRANCH".equals(nodeType)){
							parent = new Branch(n.getName(), n.getUUID());
						}
						if(parent!=null){
							uuid2Parents.put(n.getUUID(), parent);
							break;
						}
					}
				}
			}
		}
		
		// Second pass creates the modeler node for every document node, reusing the first-pass
		// container so children attach to the same object the parent map holds.
		for(Iterator it = uuid2Nodes.values().iterator(); it.hasNext();){
			n = (INode)it.next();
			String nodeType = n.getElementType();
			String nodeUUID = n.getUUID();
			
			IModelerNode modelerNode = null;
			if(uuid2Parents.containsKey(nodeUUID)){
				modelerNode = uuid2Parents.get(nodeUUID);
			}else if("ACTIVITY".equals(nodeType)){
				// An activity counts as a call only when it has exactly one process-call
				// association and that document is in the process's global process map; otherwise
				// it stays a plain Activity.
				IDocument globalProcessDoc = getGlobalProcess(n);
				if(globalProcessDoc==null){
					modelerNode = new Activity(n.getName(), n.getUUID());
				}else{
					Process globalProcess = (Process)proc.getGlobalProcessMap().get(globalProcessDoc.getUUID());
					if(globalProcess!=null){
						CallToProcess callToProcess = new CallToProcess(n.getName(), n.getUUID(), globalProcess);
						globalProcess.addReferencingNode(callToProcess);
						modelerNode = callToProcess;
					}else{
						modelerNode = new Activity(n.getName(), n.getUUID());
					}
				}
			}else if("DECISION".equals(nodeType)){
				Decision decisionNode = new Decision(n.getName(), n.getUUID());
				Merge mergeNode = new Merge(null, null);
				decisionNode.setMergeNode(mergeNode);
				mergeNode.setDecisionNode(decisionNode);
				modelerNode = decisionNode;
			}else if("BRANCH".equals(nodeType)){
				modelerNode = new Branch(n.getName(), n.getUUID());
			}
			
			// Element types other than ACTIVITY, DECISION and BRANCH get no modeler node and no
			// entry in uuid2ModelerNodes.
			if(modelerNode==null) continue;
			
			modelerNode.setDbNode(n);
			uuid2ModelerNodes.put(nodeUUID, modelerNode);
			
			// The node is attached to the container that is the source of the first CHILD
			// relationship targeting it.
			Vector asTargetRelUUIDs = n.getAsTarget();
			if(asTargetRelUUIDs!=null){
				for(Iterator it1 = asTargetRelUUIDs.iterator(); it1.hasNext();){
					obj = it1.next();				
					if(!(obj instanceof String)) continue;
					String relUUID = (String)obj;
					IRelationship r2 = uuid2Relationships.get(relUUID);
					String relationshipType = r2.getElementType();
					if("CHILD".equals(relationshipType)){
						ModelerNodeWithChildren parent = uuid2Parents.get(r2.getSource().getUUID());
						modelerNode.setParent(parent);
						parent.addChild(modelerNode);
						break;
					}
				}
			}
			// A node with no CHILD parent sits directly under the process.
			if(modelerNode.getParent()==null){
				modelerNode.setParent(proc);
				proc.addChild(modelerNode);
			}
		}
		
		// Unique names: a blank name becomes DEFAULT_TASK_NAME_PREFIX, UNDER_SCORE and
		// used.size()+1, e.g. "Task_4" when three names are taken; a repeated encoded name
		// "Review" with two names taken becomes "Review_3". Which duplicate gets the suffix
		// follows HashMap iteration order.
		Set<String> used = new HashSet<String>();
		IModelerNode mn;
		for(Iterator it = uuid2ModelerNodes.values().iterator(); it.hasNext();){
			mn = (IModelerNode)it.next();
			String name = mn.getName();
			String uniqueName = name==null?"":name.trim();
			if(uniqueName.length()==0){
				uniqueName = new StringBuilder(DEFAULT_TASK_NAME_PREFIX).append(UNDER_SCORE).append(used.size()+1).toString();
			}else{
				uniqueName = ExportModelerXMLUtil.encode(uniqueName);
				if(used.contains(uniqueName)){
					uniqueName = new StringBuilder(String.valueOf(uniqueName)).append(UNDER_SCORE).append(used.size()+1).toString();
				}
			}
			
			mn.setUniqueName(uniqueName);
			used.add(uniqueName);
		}

		// Each CONTROL_FLOW relationship links its source and target as next and previous
		// siblings; both ends need modeler nodes.
		for(Iterator it = uuid2Relationships.values().iterator(); it.hasNext();){
			r = (IRelationship)it.next();
			if(!"CONTROL_FLOW".equals(r.getElementType())) continue;
			
			IModelerNode sModelerNode = uuid2ModelerNodes.get(r.getSource().getUUID());
			IModelerNode tModelerNode = uuid2ModelerNodes.get(r.getTarget().getUUID());
			
			sModelerNode.setNextSibling(tModelerNode);
			tModelerNode.setPreviousSibling(sModelerNode);
		}
		// Children are ordered only after every sibling link is set.
		for(Iterator it = uuid2ModelerNodes.values().iterator(); it.hasNext();){
			mn = (IModelerNode)it.next();
			if(mn instanceof ModelerNodeWithChildren)
				((ModelerNodeWithChildren)mn).orderChildren();
		}

		// replace each GOTO source that shares a parent process with its target by a go-to node,
		// otherwise annotate it as invalid
		for(Iterator it = uuid2ModelerNodes.values().iterator(); it.hasNext();){
			IModelerNode sourceNode = (IModelerNode)it.next();
			// Only Activity and SubProcess nodes can act as go-to sources, and only with exactly
			// one go-to target that has a modeler node.
			if((sourceNode instanceof Activity)||(sourceNode instanceof SubProcess)){
				IModelerNode targetNode = getGoToTarget(sourceNode.getDbNode());
				if(targetNode==null) continue;

				// Without a shared parent process the source is recorded for the warning and
				// annotated in its own parent process with the target's unique name.
				AbstractProcess commonParentProcess = getCommonParentProcessForGoto(sourceNode, targetNode);
				if(commonParentProcess==null){
					invalidActivitiesAsGoToSource.add(sourceNode.getName());
					
					AbstractProcess parentProcess = getParentProcess(sourceNode);
					if(parentProcess!=null){
						Annotation anno = new Annotation(Messages.getMessage("BCSP2076W", new Object[]{targetNode.getUniqueName()}, locale));
						anno.addAnnotatedNode(sourceNode);
						parentProcess.addAnnotation(anno);
					}
				}else{
					IModelerNodeGoTo goToNode = null;
					if(sourceNode instanceof SubProcess){
						goToNode = new SubProcessGoTo(sourceNode.getName(), sourceNode.getUUID());
					}else{
						goToNode = new ActivityGoTo(sourceNode.getName(), sourceNode.getUUID());
					}
					// A node that goes to itself is being replaced, so it must point at its own
					// go-to node.
					if(targetNode==sourceNode) targetNode = goToNode;
					goToNode.setTargetNode(targetNode);
					goToNode.replace(sourceNode);
					uuid2ModelerNodes.put(sourceNode.getUUID(), goToNode);
					commonParentProcess.addGoTo(goToNode);
					
					targetNode.setGoToTarget(true);
					
					// One generated business item name joins the go-to node's output to the
					// target's input.
					String fakeBI = goToNode.getFakeBIName();
					goToNode.addOutputForGoTo(fakeBI);
					targetNode.addInputForGoTo(fakeBI);
				}
			}
		}

		// Sub-processes tied to a global process are recorded and annotated with the global
		// document's name in their parent process.
		for(Iterator it = uuid2ModelerNodes.values().iterator(); it.hasNext();){
			mn = (IModelerNode)it.next();
			if(!(mn instanceof SubProcess)) continue;
			
			IDocument globalProcessDoc = getGlobalProcess(mn.getDbNode());
			if(globalProcessDoc!=null){
				subProcessesCallingGlobalProcess.add(mn.getName());
				
				AbstractProcess parentProcess = getParentProcess(mn);
				if(parentProcess!=null){
					Annotation anno = new Annotation(Messages.getMessage("BCSP2082W", new Object[]{globalProcessDoc.getName()}, locale));
					anno.addAnnotatedNode(mn);
					parentProcess.addAnnotation(anno);
				}
			}
		}
	}

	/**
	 * Decision branches are prepared first, then every node's inputs and outputs are collected,
	 * and only after that do decisions prepare their own I/O.
	 */
	public void prepare2(){
		String tmp = null;

		// prepare the branches of each decision
		for(Iterator it = uuid2ModelerNodes.values().iterator(); it.hasNext();){
			IModelerNode mn = (IModelerNode)it.next();
			if(mn instanceof Decision){
				((Decision)mn).prepareBranches();
			}
		}

		// put IO to main IO Set
		for(Iterator it = uuid2ModelerNodes.values().iterator(); it.hasNext();){
			IModelerNode mn = (IModelerNode)it.next();
			// ACTIVITY_INPUT and ACTIVITY_OUTPUT values pass through formatName; each non-null
			// name goes both into ioSet and onto the node.
			List<IAttribute> attributes = ExportCommonUtil.getAttributesByType(mn.getDbNode(), "ACTIVITY_INPUT");
			for(IAttribute attr: attributes){
				tmp = ExportModelerXMLUtil.formatName(attr.getValue());
				if(tmp!=null){
					ioSet.add(tmp);
					mn.addInput(tmp, null);
				}
			}
			attributes = ExportCommonUtil.getAttributesByType(mn.getDbNode(), "ACTIVITY_OUTPUT");
			for(IAttribute attr: attributes){
				tmp = ExportModelerXMLUtil.formatName(attr.getValue());
				if(tmp!=null){
					ioSet.add(tmp);
					mn.addOutput(tmp, null);
				}
			}			
		}

		// add I/O for decisions
		for(Iterator it = uuid2ModelerNodes.values().iterator(); it.hasNext();){
			IModelerNode mn = (IModelerNode)it.next();
			if(mn instanceof Decision){
				((Decision)mn).prepareIO();
			}
		}
	}

	/**
	 * I/O names are assigned on the process and every node before connections are created.
	 */
	public void prepare3(){
		// assign names for the I/O of the process and each node

		proc.assignIOName();
		IModelerNode mn;
		for(Iterator it = uuid2ModelerNodes.values().iterator(); it.hasNext();){
			mn = (IModelerNode)it.next();
			
			mn.assignIOName();
		}
		// prepare Modeler Connections
		proc.createModelerConnections();

		StringBuffer sb = new StringBuffer();
		// The process's owners open the annotation text under the BCSP3151S label.
		Set<String> ownerNames = getOwnerNames(proc);
		ownerSet.addAll(ownerNames);
		
		appendOwnerAnnotationText(Messages.getMessage("BCSP3151S", locale), ownerNames, sb);
		for(Iterator it = uuid2ModelerNodes.values().iterator(); it.hasNext();){
			mn = (IModelerNode)it.next();
			ownerNames = getOwnerNames(mn);
			ownerSet.addAll(ownerNames);
			// Activities carry owners themselves; SubProcess, Decision and CallToProcess owners go
			// into the shared annotation; other node types only add to ownerSet.
			if(mn instanceof Activity){
				for(String ownerName: ownerNames)
					((Activity)mn).addOwner(ownerName);
			}else if((mn instanceof SubProcess)||(mn instanceof Decision)||(mn instanceof CallToProcess)){
				appendOwnerAnnotationText(mn.getUniqueName(), ownerNames, sb);
			}
		}
		String annotationText = sb.toString();
		// The process gets the owner annotation only when some line was written.
		if(annotationText.length()>0){
			proc.addAnnotation(new Annotation(annotationText));
		}
	}

	/**
	 * Collects formatted ACTIVITY_OWNER values of the node's document node, dropping nulls; the
	 * set removes repeats.
	 */
	protected Set<String> getOwnerNames(IModelerNode mn){
		String tmp = null;
		Set<String> ownerNames = new HashSet<String>();
		List<IAttribute> owners = ExportCommonUtil.getAttributesByType(mn.getDbNode(), "ACTIVITY_OWNER");
		for(IAttribute attr: owners){
			tmp = ExportModelerXMLUtil.formatName(attr.getValue());
			if(tmp!=null){
				ownerNames.add(tmp);
			}
		}
		return ownerNames;
	}
	
	/**
	 * Appends one line "name label: owner1, owner2" followed by NEWLINE, and nothing for a null or
	 * empty set.
	 */
	protected void appendOwnerAnnotationText(String nodeName, Set<String> ownerNames, StringBuffer sb){
		if((ownerNames==null)||(ownerNames.size()==0)) return;
		
		sb.append(new StringBuilder(String.valueOf(nodeName)).append(" ")
						.append(Messages.getMessage("BCSP3106S", locale))
						.append(":")
						.append(" ").toString());
		sb.append(linkNames(ownerNames));
		sb.append(NEWLINE);
	}
	
	/**
	 * Returns 1 when any warning was recorded and 0 otherwise.
	 */
	public int validate(){
		if((invalidActivitiesAsGoToSource.size()>0)||
				(subProcessesCallingGlobalProcess.size()>0)){
			return 1;
		}else{
			return 0;
		}
	}

	/**
	 * Gives at most two messages, one per non-empty problem set, each naming the process and the
	 * joined node names.
	 */
	public List<String> getWarningMessages(){
		List<String> msgs = new ArrayList<String>();
		if(invalidActivitiesAsGoToSource.size()>0){
			String s = Messages.getMessage("BCSP2075W", 
							new Object[]{proc.getName(), linkNames(invalidActivitiesAsGoToSource)}, locale);
			msgs.add(s);
		}
		if(subProcessesCallingGlobalProcess.size()>0){
			String s = Messages.getMessage("BCSP2081W", 
							new Object[]{proc.getName(), linkNames(subProcessesCallingGlobalProcess)}, locale);
			msgs.add(s);
		}
		return msgs;
	}

	/**
	 * Joins names with ", " in set iteration order: {A, B} gives "A, B", an empty set gives "".
	 */
	protected String linkNames(Set<String> names){
		StringBuffer sb = new StringBuffer();
		int count = 0;
		for(String name: names){
			if(count>0) sb.append(", ");
			sb.append(name);
			count++;
		}
		return sb.toString();
	}
	
	/**
	 * No errors are produced by this class, so the list is always empty.
	 */
	public List<String> getErrorMessages(){
		return new ArrayList<String>(0);
	}
	
	/**
	 * Returns the modeler node only when the node has exactly one ACTIVITY_GOTO association;
	 * otherwise, or when that target has no modeler node, null.
	 */
	protected IModelerNode getGoToTarget(IBaseNode node){
		Map<INode, IDocument> targets = ExportCommonUtil.getAssociatedNodes("ACTIVITY_GOTO", node, proc.getDoc());
		if(targets.size()==1){
			for(Iterator it = targets.keySet().iterator(); it.hasNext();){
				INode n = (INode)it.next();
				return uuid2ModelerNodes.get(n.getUUID());
			}
		}
		return null;
	}
	
	/**
	 * Walks up the parents to the first AbstractProcess, or null when none is found.
	 */
	protected AbstractProcess getParentProcess(IModelerNode mn){
		if(mn==null) return null;
		
		ModelerNodeWithChildren parent = mn.getParent();
		while((parent!=null)&&(!(parent instanceof AbstractProcess))){
			parent = parent.getParent();
		}
		
		return (parent instanceof AbstractProcess)?(AbstractProcess)parent:null;
	}
	
	/**
	 * Returns the global process only when exactly one ASSOCIATION_PROCESS_CALL document is
	 * associated; zero or several give null.
	 */
	protected IDocument getGlobalProcess(IBaseNode node){
		Set<IDocument> globalProcesses = ExportCommonUtil.getAssociatedDocuments("ASSOCIATION_PROCESS_CALL", node, proc.getDoc());
		if(globalProcesses.size()==1){
			for(Iterator it = globalProcesses.iterator(); it.hasNext();){
				IDocument d = (IDocument)it.next();
				return d;
			}
		}
		return null;
	}
	
	/**
	 * A Branch parent is skipped up two levels, past its Decision to that decision's parent, e.g.
	 * a node in a branch of decision D inside process P resolves to P; both ends must resolve to
	 * the same AbstractProcess.
	 */
	protected AbstractProcess getCommonParentProcessForGoto(IModelerNode sourceNode, IModelerNode targetNode){
		if((sourceNode==null)||(targetNode==null)) return null;
		
		ModelerNodeWithChildren parentOfSource = sourceNode.getParent();
		if(parentOfSource instanceof Branch){
			parentOfSource = parentOfSource.getParent().getParent();
		}
		ModelerNodeWithChildren parentOfTarget = targetNode.getParent();
		if(parentOfTarget instanceof Branch){
			parentOfTarget = parentOfTarget.getParent().getParent();
		}
		if((parentOfTarget instanceof AbstractProcess)&&(parentOfTarget==parentOfSource)){
			return (AbstractProcess)parentOfTarget;
		}else{
			return null;
		}
	}

	/////////
	// generation
	/////////
	public XMLString generateXMLString(int initialDepth){
		XMLString xs = new XMLString(initialDepth);
		proc.generateXML(xs);
		return xs;
	}

}
