/*
 * Turns one unmarshalled element into a Node using node mapping metadata, applying the element's
 * own metadata and then every parent metadata up the chain. Work goes through the helper
 * transformers owned by the document transformer, and its processed-nodes map is used both to
 * return an earlier Node and to record a new one. Item definitions and text annotations skip this
 * path and go to a per-object transformer from TransformerFactory. Contained nodes only get
 * attributes: they are not added to the document's node list, not cached, and skip references,
 * relationships and associations.
 */
package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.bpmn20.objects.TCallActivity;
import com.ibm.bscape.bpmn20.objects.TItemDefinition;
import com.ibm.bscape.bpmn20.objects.TMetadata;
import com.ibm.bscape.bpmn20.objects.TTextAnnotation;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.TransformerFactory;
import com.ibm.bscape.object.transform.metadata.MappingMetaDataFactory;
import com.ibm.bscape.object.transform.metadata.objects.TAnyTypeMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TNodeMetaInfo;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.logging.Logger;

public class DomainToWBCNodeTransformer extends AbstractTransformer {

	private static final String CLASSNAME = DomainToWBCNodeTransformer.class
			.getName();

	protected static Logger logger = Logger
			.getLogger(CLASSNAME, null);
	
	/**
	 * Must be the document transformer whose helpers and shared maps this node transformer works
	 * on.
	 */
	private DomainToWBCDocTransformer docTransformer = null;
	
	public DomainToWBCNodeTransformer(DomainToWBCDocTransformer transformer) {
		docTransformer = transformer;
	}
	
	/**
	 * isContained false means a top-level node that is listed in the document and fully linked.
	 * isContained true means only the node's own attributes are mapped.
	 */
	public Node transformNode(TNodeMetaInfo metaInfo, Object object, Document doc,
			String packageName, boolean isContained) throws InvocationTargetException,
			IllegalAccessException, TransformException {
		
		//if the node has already been processed, no need to process again
		if (docTransformer.getProcessedNodesMap().containsKey(object)){
			// An object already in the map returns its earlier Node whatever isContained is now.
			// Contained nodes are never stored, so a contained object builds a new Node each time.
			return (Node)docTransformer.getProcessedNodesMap().get(object);
		}

		// This path skips caching and every step below, and may return null.
		if (needManualTransform(object)) {
			return performManualTransform(metaInfo, object, doc);
		}

		Node node = new Node();
		if (!isContained) {
			// The node joins the document's node list before any of its fields are filled.
			doc.getNodes().add(node);
		}
		
	    this.transformFromBPMNDocumetation(node, object);

		// set the elementType of node to the element itself
		node.setElementType(metaInfo.getType());
		node.setVisibility(metaInfo.getVisibility());

		// exempted elements skip the metadata-driven attribute, reference and relationship mapping
		if (!bpmnExemptionList(metaInfo, node, object)) {

			// At each metadata level, any-type attributes are mapped before the declared
			// attributes.
			TAnyTypeMetaInfo anyTypeMetaInfo = metaInfo.getAnyTypeMetaInfo();
			docTransformer.getAnyTypeTransformer().transformAnyObjectsAttributes(object,
					node, doc, anyTypeMetaInfo);

			List attributMetaInfos = metaInfo.getAttributeMetaInfo();
			docTransformer.getAttributeTranformer().transformAttributes(node, object, attributMetaInfos,
					doc);

			// loop through all super classes to handle all attributes/relationships
			TNodeMetaInfo parentNodeMetaInfo = MappingMetaDataFactory.getInstance().getParentNodeMetaInfo(
					metaInfo);
			while (parentNodeMetaInfo != null) {
				anyTypeMetaInfo = parentNodeMetaInfo.getAnyTypeMetaInfo();
				docTransformer.getAnyTypeTransformer().transformAnyObjectsAttributes(object,
						node, doc, anyTypeMetaInfo);

				attributMetaInfos = parentNodeMetaInfo.getAttributeMetaInfo();
				docTransformer.getAttributeTranformer().transformAttributes(node, object,
						attributMetaInfos, doc);

				parentNodeMetaInfo = MappingMetaDataFactory.getInstance().getParentNodeMetaInfo(
						parentNodeMetaInfo);
			}

			// A UUID is set here so the reference, relationship and association steps below run
			// with the node's UUID already in place.
			if (node.getUUID() == null) {
				node.setUUID(UIDGenerator.getUID("NOD"));
			}

			// only do the relationships and Associations step if this node is not
			// contained
			if (!isContained) {
				
				anyTypeMetaInfo = metaInfo.getAnyTypeMetaInfo();
				docTransformer.getAnyTypeTransformer().transformAnyObjectsReference(object, node,
						doc, anyTypeMetaInfo, metaInfo.getPackage());

				List relMetaInfo = metaInfo.getRelationshipMetaInfo();
				docTransformer.getRelTransformer().transformRelationships(node, object, doc,
						relMetaInfo, metaInfo.getPackage());

				List AssocMetaInfo = metaInfo.getAssociationMetaInfo();
				docTransformer.getAssociationTransformer().transformAssociations(object, node, doc,
						AssocMetaInfo);

				// loop through all super classes to handle all attributes/relationships
				TNodeMetaInfo parentMetaInfo = MappingMetaDataFactory.getInstance()
						.getParentNodeMetaInfo(metaInfo);
				while (parentMetaInfo != null) {
					anyTypeMetaInfo = parentMetaInfo.getAnyTypeMetaInfo();
					docTransformer.getAnyTypeTransformer().transformAnyObjectsReference(object, node,
							doc, anyTypeMetaInfo, parentMetaInfo.getPackage());
					
					relMetaInfo = parentMetaInfo.getRelationshipMetaInfo();
					docTransformer.getRelTransformer().transformRelationships(node, object, doc,
							relMetaInfo, parentMetaInfo.getPackage());

					AssocMetaInfo = parentMetaInfo.getAssociationMetaInfo();
					docTransformer.getAssociationTransformer().transformAssociations(object, node, doc,
							AssocMetaInfo);

					parentMetaInfo = MappingMetaDataFactory.getInstance()
							.getParentNodeMetaInfo(parentMetaInfo);
				}
			}
		}

		// Exempted nodes skip the block above, so they get their UUID here.
		if (node.getUUID() == null) {
			node.setUUID(UIDGenerator.getUID("NOD"));
		}

		// if the node has been processed, adding to the processedNodeMap
		if (!isContained) {
			// The node is recorded only after all of its mapping is done.
			docTransformer.getProcessedNodesMap().put(object, node);
		}

		// Metadata flagged as document copies the node's name, description and element type onto
		// the Document.
		if (metaInfo.isDocument()) {
			doc.setName(node.getName());
			doc.setDescription(node.getDescription());
			doc.setElementType(node.getElementType());
		}

		if (object instanceof TMetadata) {
			// The Document takes the node's UUID, replacing any UUID it had before.
			doc.setUUID(node.getUUID());
		}
		
		if (object instanceof TCallActivity){
			docTransformer.getImportAction().registerCallActivityDocument(doc);
		}
		
		// Runs after every attribute has been mapped for this node.
		adjustAttributeInfo(node);

		return node;
	}
	
	/**
	 * Returns true only for item definitions and text annotations.
	 */
	private boolean needManualTransform(Object object) {
		if (object instanceof TItemDefinition) {
			return true;
		}
		
		if (object instanceof TTextAnnotation) {
			return true;
		}
		return false;
	}
	
	/**
	 * The per-object transformer returns a list of describable elements, and all of them are added
	 * to the document. The result is the first Node whose element type equals the metadata type.
	 * For example, with a list holding an attribute and then a Node of type X, and metadata type
	 * X, that Node is returned. The result is null if the list is null or no element matches.
	 */
	private Node performManualTransform(TNodeMetaInfo metaInfo,
			Object object, Document doc) throws TransformException {
		Node targetNode = null;

		List blObjects = (List) TransformerFactory.getInstance().getNodeTransformer(
				object).getBLObjects(object, doc, docTransformer.getImportAction());

		if (blObjects != null) {
			addDescribableElements(doc, blObjects);
			for (int i = 0; i < blObjects.size(); i++) {
				DescribableElement de = (DescribableElement) blObjects.get(i);

				if (de instanceof Node
						&& de.getElementType().equals(metaInfo.getType())) {
					targetNode = (Node) de;
					break;
				}
			}

		}

		return targetNode;
	}

}
