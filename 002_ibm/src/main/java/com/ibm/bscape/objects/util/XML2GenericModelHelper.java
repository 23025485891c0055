/*
 * Converts the JAXB types of the XML schema into the object model. The model covers documents and
 * nodes with their tags, attributes, visual attributes, associations and attachments, plus
 * relationships, visualizations and document sets. transferDocument and transferNode build the
 * parent first. They then pass each child list through the smaller transfer methods and stamp the
 * parent's UUID and type on the returned children. Document sets go both ways: transferDocumentSet
 * and getDocumentSetUUIDs read documentSet values from a request's data area through
 * getDocumentSets, and convertDocumentSetToXML marshals a DocumentSet back to bytes. Every method
 * is static and no state is shared between calls.
 */
package com.ibm.bscape.objects.util;

import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.Attachment;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.BaselineRef;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentActivity;
import com.ibm.bscape.objects.DocumentSet;
import com.ibm.bscape.objects.DocumentSetDocRef;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.objects.Tag;
import com.ibm.bscape.objects.VisualAttribute;
import com.ibm.bscape.objects.Visualization;
import com.ibm.bscape.xsd.objects.AssociationType;
import com.ibm.bscape.xsd.objects.AttachmentType;
import com.ibm.bscape.xsd.objects.AttributeType;
import com.ibm.bscape.xsd.objects.BLWRequestMsgType;
import com.ibm.bscape.xsd.objects.DocumentType;
import com.ibm.bscape.xsd.objects.LinkType;
import com.ibm.bscape.xsd.objects.NodeType;
import com.ibm.bscape.xsd.objects.ObjectFactory;
import com.ibm.bscape.xsd.objects.RelationshipType;
import com.ibm.bscape.xsd.objects.TBaseContent;
import com.ibm.bscape.xsd.objects.TBaseLineRef;
import com.ibm.bscape.xsd.objects.TDataArea;
import com.ibm.bscape.xsd.objects.TDocumentSet;
import com.ibm.bscape.xsd.objects.TDocumentSets;
import com.ibm.bscape.xsd.objects.TIncludedDocRef;
import com.ibm.bscape.xsd.objects.TIncludedDocRefs;
import com.ibm.bscape.xsd.objects.TReferencedDocRef;
import com.ibm.bscape.xsd.objects.TReferencedDocRefs;
import com.ibm.bscape.xsd.objects.TagsType;
import com.ibm.bscape.xsd.objects.VisualAttributeType;
import com.ibm.bscape.xsd.objects.VisualizationType;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;
import com.ibm.json.java.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Helper class for transferring XML format to object model
 */
public class XML2GenericModelHelper {
	
	/**
	 * Transfer XML model Document to object model Document
	 * @param aDoc XML model Document
	 * @return Complete Document in object model format
	 */
	public static Document transferDocument(DocumentType aDoc) throws InvalidDataFormatException{
		Document document = new Document();
		document.setUUID(aDoc.getUUID());
		document.setName(aDoc.getName());
		document.setElementType(aDoc.getType());
		document.setDescription(aDoc.getDescription());
		
		// The activity is attached before any children are added, so every converted document
		// carries a DocumentActivity object.
		DocumentActivity docActivity = new DocumentActivity();
		//Initially not checked out
		docActivity.setLockedByDN(null);
		document.setActivity(docActivity);
		
		// Tags
		List<TagsType> xmlTags = aDoc.getTags();
		// Only the first TagsType entry is read, and any further entries are ignored. Its name
		// list becomes a single Tag whose name is the serialized JSON array of those names. For
		// example, names a and b give the text ["a","b"], and an empty name list still gives a Tag
		// named [].
		if (xmlTags.size() > 0) {
			List<String> strListForTags = xmlTags.get(0).getName();
			// Creates a JSONArray and loops through the list of tags and adds them to the array
			JSONArray jsonTagsArray = new JSONArray();
			for (int i=0; i < strListForTags.size(); i++) {
				jsonTagsArray.add(strListForTags.get(i));
			}
			// Serializes the JSONArray and sets the name to that JSONArray
			Tag t = new Tag();
			try {
				t.setName(jsonTagsArray.serialize());
			} catch (IOException ex) {
				// The checked IOException from serialize is turned into the
				// InvalidDataFormatException that this method already declares, so callers handle
				// one exception type.
				throw new InvalidDataFormatException("Wrong tag format in document");
			}
			// The tag's base node is a fresh Document holding only the UUID copied from the
			// document being built. That is why the UUID has to be set above before tags are
			// handled.
			Document baseNode = new Document();
            baseNode.setUUID(document.getUUID());
			t.setBaseNode(baseNode);
			document.addTags((t));
		}
		
		
		// Adds Attributes
		List<AttributeType> xmlAttributes = aDoc.getAttribute();
		// Each converted attribute is stamped with the document UUID as parent id and the literal
		// parent type "document". transferAttribute itself leaves both of these unset.
		if(xmlAttributes.size() > 0) {
			for (int i=0; i < xmlAttributes.size(); i++) {
				Attribute attr = transferAttribute(xmlAttributes.get(i));
				attr.setParentId(document.getUUID());
				attr.setParentType("document");
				document.addAttributes(attr);
			}
		}
		
		// Adds Visual Attributes
		List<VisualAttributeType> xmlVisualAttributes = aDoc.getVisualAttribute();
		if(xmlVisualAttributes.size() > 0) {
			for (int i=0; i < xmlVisualAttributes.size(); i++) {
				VisualAttribute attr = transferVisualAttribute(xmlVisualAttributes.get(i));
				attr.setParentId(document.getUUID());
				attr.setParentType("document");
				document.addVisualAttributes(attr);
			}
		}
		
		// Adds Nodes
		List<NodeType> xmlNodes = aDoc.getNode();
		if(xmlNodes.size() > 0) {
			for (int i=0; i < xmlNodes.size(); i++) {
				// transferNode stamps the node's own attributes and visual attributes with the
				// node UUID, so nothing more is set on the node here.
				Node node = transferNode(xmlNodes.get(i));
				document.addNodes(node);
			}
		}
		
		// Adds Relationships
		List<RelationshipType> xmlRelationships = aDoc.getRelationship();
		if(xmlRelationships.size() > 0) {
			for (int i=0; i < xmlRelationships.size(); i++) {
				// transferRelationship throws when a source or target type is not document or
				// node. That exception ends the whole document conversion, and no partial document
				// is returned.
				Relationship r = transferRelationship(xmlRelationships.get(i));
				document.addRelationships(r);
			}
		}
				
		// Adds Visualizations
		List<VisualizationType> xmlVisualizations = aDoc.getVisualization();
		if(xmlVisualizations.size() > 0) {
			for (int i=0; i < xmlVisualizations.size(); i++) {
				Visualization v = transferVisualization(xmlVisualizations.get(i));
				document.addVisualizations(v);
			}
		}
		// Associations
		List<AssociationType> xmlAssociations = aDoc.getAssociation();
		if (xmlAssociations.size()>0) {
			for (int i=0; i<xmlAssociations.size(); i++) {
				Association a = transferAssociation(xmlAssociations.get(i));
				// Document-level associations get both the source document id and the source id
				// set to the document UUID. Associations converted inside transferNode get only
				// the source id.
				a.setSource_docId(document.getUUID());
				a.setSourceId(document.getUUID());
				document.addAssociation(a);
			}
		}
		
		//Attachments
		// Adds Attachments
		List<AttachmentType> xmlAttachments = aDoc.getAttachment();
		if(xmlAttachments.size() > 0) {
			for (int i=0; i < xmlAttachments.size(); i++) {
				// Attachments get no parent id here. transferAttachment reads the upload time, so
				// an attachment without one stops the conversion.
				Attachment attch = transferAttachment(xmlAttachments.get(i));
				document.addAttachments(attch);
			}
		}
		
		return document;
	}
	
	/**
	 * Transfer XML model Node to object model Node
	 * @param aNode XML model Node
	 * @return Complete Node in object model format
	 */
	public static Node transferNode(NodeType aNode) throws InvalidDataFormatException{
		Node node = new Node();
		node.setUUID(aNode.getUUID());
		node.setName(aNode.getName());
		node.setElementType(aNode.getType());
		node.setDescription(aNode.getDescription());

		// Tags
		List<TagsType> xmlTags = aNode.getTags();
		// Same tag handling as for documents: only the first TagsType is used, and the tag's base
		// node is a fresh Node carrying only this node's UUID.
		if (xmlTags.size() > 0) {
			List<String> strListForTags = xmlTags.get(0).getName();
			// Creates a JSONArray and loops through the list of tags and adds them to the array
			JSONArray jsonTagsArray = new JSONArray();
			for (int i=0; i < strListForTags.size(); i++) {
				jsonTagsArray.add(strListForTags.get(i));
			}
			// Serializes the JSONArray and sets the name to that JSONArray
			Tag t = new Tag();
			try {
				t.setName(jsonTagsArray.serialize());
			} catch (IOException ex) {
				throw new InvalidDataFormatException("Wrong tag format in node");
			}
			Node baseNode = new Node();
            baseNode.setUUID(node.getUUID());
			t.setBaseNode(baseNode);
			node.addTags((t));
		}
		
		// Adds Attributes
		List<AttributeType> xmlAttributes = aNode.getAttribute();
		// Attributes and visual attributes of a node are stamped with the node UUID and the parent
		// type "node".
		if(xmlAttributes.size() > 0) {
			for (int i=0; i < xmlAttributes.size(); i++) {
				Attribute attr = transferAttribute(xmlAttributes.get(i));
				attr.setParentId(node.getUUID());
				attr.setParentType("node");
				node.addAttributes(attr);
			}
		}
				
		// Adds Visual Attributes
		List<VisualAttributeType> xmlVisualAttributes = aNode.getVisualAttribute();
		if(xmlVisualAttributes.size() > 0) {
			for (int i=0; i < xmlVisualAttributes.size(); i++) {
				VisualAttribute attr = transferVisualAttribute(xmlVisualAttributes.get(i));
				attr.setParentId(node.getUUID());
				attr.setParentType("node");
				node.addVisualAttributes(attr);
			}
		}
		// Associations
		List<AssociationType> xmlAssociations = aNode.getAssociation();
		if (xmlAssociations.size()>0) {
			for (int i=0; i<xmlAssociations.size(); i++) {
				Association a = transferAssociation(xmlAssociations.get(i));
				// Only the source id is stamped. The association's source document id stays unset
				// because a node does not know its document here.
				a.setSourceId(node.getUUID());
				node.addAssociation(a);
			}
		}
		
		//Attachments
		// Adds Attachments
		List<AttachmentType> xmlAttachments = aNode.getAttachment();
		if(xmlAttachments.size() > 0) {
			for (int i=0; i < xmlAttachments.size(); i++) {
				Attachment attch = transferAttachment(xmlAttachments.get(i));
				node.addAttachments(attch);
			}
		}
		
		//As source
		List<String> xmlSource = aNode.getAsSource();
		// asSource and asTarget ids are copied as strings, in order, into the lists returned by
		// the node's getters. The code adds directly to those lists, so the getters must return
		// modifiable lists.
		if(xmlSource.size() > 0) {
			for (int i=0; i < xmlSource.size(); i++) {
				node.getAsSource().add(xmlSource.get(i));
			}
		}
		//As target
		List<String> xmlTarget = aNode.getAsTarget();
		if(xmlTarget.size() > 0) {
			for (int i=0; i < xmlTarget.size(); i++) {
				node.getAsTarget().add(xmlTarget.get(i));
			}
		}

		return node;
	}

	/**
	 * Transfer XML model Attribute into object model Attribute
	 * @param xmlAttr Source XML model Attribute
	 * @return Attribute in object model format
	 */
	public static Attribute transferAttribute(AttributeType xmlAttr){
		// A field-by-field copy with no validation. Note that getType maps to elementType and
		// getRefObjType maps to refObjectType. Parent id and parent type are left for the caller
		// to set.
		Attribute attr = new Attribute();
		attr.setUUID(xmlAttr.getUUID());
		attr.setName(xmlAttr.getName());
		attr.setValue(xmlAttr.getValue());
		attr.setDataType(xmlAttr.getDataType());
		attr.setElementType(xmlAttr.getType());
		attr.setUnits(xmlAttr.getUnits());
		attr.setRefObjectType(xmlAttr.getRefObjType());
		
		return attr;
	}
	
	/**
	 * Transfer XML model Visual Attribute into object model Visual Attribute
	 * @param xmlVisAttr Source XML model <code>VisualAttributeType</code> object
	 * @return Visual Attribute in object model format
	 */
	public static VisualAttribute transferVisualAttribute(VisualAttributeType xmlVisAttr){
		VisualAttribute visAttr = new VisualAttribute();
		visAttr.setUUID(xmlVisAttr.getUUID());
		visAttr.setName(xmlVisAttr.getName());
		visAttr.setValue(xmlVisAttr.getValue());
		visAttr.setDataType(xmlVisAttr.getDataType());
		visAttr.setElementType(xmlVisAttr.getType());
		visAttr.setUnits(xmlVisAttr.getUnits());
		visAttr.setRefObjectType(xmlVisAttr.getRefObjType());
		// This is the only field beyond those copied by transferAttribute: the id taken from
		// getVisualization becomes the visualization id.
		visAttr.setVisualizationId(xmlVisAttr.getVisualization());
		
		return visAttr;
	}
	
	
	/**
	 * Copies only UUID, name, type and description; a visualization brings no children along.
	 */
	public static Visualization transferVisualization(VisualizationType xmlVis){
		Visualization vis = new Visualization();
		
		vis.setUUID(xmlVis.getUUID());
		vis.setName(xmlVis.getName());
		vis.setElementType(xmlVis.getType());
		vis.setDescription(xmlVis.getDescription());
		
		return vis;
	}
	
	public static Relationship transferRelationship(RelationshipType xmlRel) throws InvalidDataFormatException{
		Relationship rel = new Relationship();
        
		rel.setUUID(xmlRel.getUUID());
		rel.setElementType(xmlRel.getType());
		rel.setName(xmlRel.getName());
		rel.setDescription(xmlRel.getDescription());
        // Source and target are plain UUID strings. The two type strings decide which kind of
        // object wraps each of them below.
        String source = xmlRel.getSource();
        String target = xmlRel.getTarget();
        String sourceType = xmlRel.getSourceType();
        String targetType = xmlRel.getTargetType();
        
        // validate the sourceType
        if(!("document".equals(sourceType) || "node".equals(sourceType))) {
        	throw new InvalidDataFormatException("Relationship contains wrong sourceType  \"" + sourceType + "\". The supported values are: document and node. ");
        }
        // validate the targetType
        if(!("document".equals(targetType) || "node".equals(targetType))) {
        	throw new InvalidDataFormatException("Relationship contains wrong targetType  \"" + targetType + "\". The supported values are: document and node. ");
        }
        
        // Each end of the relationship is a placeholder Node or Document holding only the UUID,
        // not a loaded object. "node" gives a Node and "document" gives a Document.
        if (sourceType.equals("node")) {
        	Node sourceNode = new Node();
        	sourceNode.setUUID(source);
        	rel.setSource(sourceNode);
        } else {
        	Document sourceDoc = new Document();
        	sourceDoc.setUUID(source);
        	rel.setSource(sourceDoc);
        }
        rel.setSourceType(sourceType);
        
        if (targetType.equals("node")) {
        	Node targetNode = new Node();
        	targetNode.setUUID(target);
        	rel.setTarget(targetNode);
        } else {
        	Document targetDoc = new Document();
        	targetDoc.setUUID(target);
        	rel.setTarget(targetDoc);
        }
        rel.setTargetType(targetType);
		
		// Adds Attributes
		List<AttributeType> xmlAttributes = xmlRel.getAttribute();
		if(xmlAttributes.size() > 0) {
			for (int i=0; i < xmlAttributes.size(); i++) {
				Attribute attr = transferAttribute(xmlAttributes.get(i));
				// The XML relationship's UUID serves as the parent id. It is the same value
				// already copied into rel.
				attr.setParentId(xmlRel.getUUID());
				attr.setParentType("relationship");
				rel.addAttributes(attr);
			}
		}
				
		// Adds Visual Attributes
		List<VisualAttributeType> xmlVisualAttributes = xmlRel.getVisualAttribute();
		if(xmlVisualAttributes.size() > 0) {
			for (int i=0; i < xmlVisualAttributes.size(); i++) {
				VisualAttribute attr = transferVisualAttribute(xmlVisualAttributes.get(i));
				attr.setParentId(xmlRel.getUUID());
				attr.setParentType("relationship");
				rel.addVisualAttributes(attr);
			}
		}
		
		return rel;
	}
	
	public static Association transferAssociation(AssociationType xmlAssoc) throws InvalidDataFormatException{
		Association a = new Association();
		
		a.setUUID(xmlAssoc.getUUID());
		a.setName(xmlAssoc.getName());
		a.setDescription(xmlAssoc.getDescription());
		a.setElementType(xmlAssoc.getType());
		
		List<LinkType> xmlLinks = xmlAssoc.getLink();
		// Each link's association id is copied from a.getUUID(). This only works because the UUID
		// is set above before the links are converted.
		if (xmlLinks.size()>0) {
			for (int i=0; i<xmlLinks.size(); i++) {
				Link l = transferLink(xmlLinks.get(i));
				l.setAssociation_Id(a.getUUID());
				a.addLink(l);
			}
		}
		
		return a;
	}
	
	public static Link transferLink(LinkType xmlLink){
		Link l = new Link();
		
		// A straight copy of the link's id, target document id, target id and type. The
		// association id is filled in by transferAssociation.
		l.setUUID(xmlLink.getUUID());
		l.setTarget_docId(xmlLink.getTargetDocId());
		l.setTarget_Id(xmlLink.getTargetId());
		l.setElementType(xmlLink.getType());
		
		return l;
	}
	
	public static Attachment transferAttachment(AttachmentType xmlAttachments) throws InvalidDataFormatException{
		Attachment attc = new Attachment();
		attc.setUUID(xmlAttachments.getUUID());
		attc.setFileName(xmlAttachments.getName());
		attc.setSize(xmlAttachments.getSize());
		// The upload time goes from an XML calendar to a GregorianCalendar, then to epoch
		// milliseconds, then to a Timestamp. A missing upload time makes toGregorianCalendar fail
		// with a NullPointerException rather than an InvalidDataFormatException.
		Timestamp ts = new Timestamp(xmlAttachments.getUploadTime().toGregorianCalendar().getTimeInMillis());
		attc.setUploadTime(ts);
		attc.setRelativePath(xmlAttachments.getUploadFilePath());
		return attc;
	}

	/**
	 * Transfers the documentSet in the data area of a request (a tDataArea, as the document set
	 * details are written) to a DocumentSet with its included document references and its
	 * baseline references. Returns null when the request holds no documentSet.
	 */
	public static DocumentSet transferDocumentSet(BLWRequestMsgType requestMsg) {
		// Only the first collected document set is transferred. A request with several sets,
		// whether given directly or inside documentSets, yields just the first one.
		List<TDocumentSet> tDocSets = getDocumentSets(requestMsg);
		if (tDocSets.size() == 0) {
			return null;
		}
		TDocumentSet tDocSet = tDocSets.get(0);
		DocumentSet docSet = new DocumentSet();
		docSet.setUUID(tDocSet.getUUID());
		docSet.setName(tDocSet.getName());
		// For documents included directly, the set's own UUID serves as both the document set id
		// and the parent id. Baseline-referenced documents below use the referenced set as their
		// parent instead.
		if (tDocSet.getIncludedDocRefs() != null) {
			for (TIncludedDocRef tDocRef : tDocSet.getIncludedDocRefs().getIncludedDocRef()) {
				DocumentSetDocRef docRef = new DocumentSetDocRef();
				docRef.setDocSetUUID(docSet.getUUID());
				docRef.setParentUUID(docSet.getUUID());
				docRef.setDocUUID(tDocRef.getDocUUID());
				docRef.setName(tDocRef.getDocName());
				docSet.getIncludedDocRefs().add(docRef);
			}
		}
		if (tDocSet.getReferencedDocRefs() != null) {
			for (TBaseLineRef tBaselineRef : tDocSet.getReferencedDocRefs().getBaseLineRef()) {
				BaselineRef baselineRef = new BaselineRef();
				baselineRef.setDocSetUUID(docSet.getUUID());
				baselineRef.setRefDocSetUUID(tBaselineRef.getDocSetUUID());
				// The version is optional. When it is absent, refDocSetVersion keeps whatever
				// default BaselineRef gives it.
				if (tBaselineRef.getDocSetVersion() != null) {
					baselineRef.setRefDocSetVersion(tBaselineRef.getDocSetVersion().longValue());
				}
				// Documents referred through a baseline have that baseline's document set as parent.
				for (TReferencedDocRef tDocRef : tBaselineRef.getReferencedDocRef()) {
					DocumentSetDocRef docRef = new DocumentSetDocRef();
					docRef.setDocSetUUID(docSet.getUUID());
					docRef.setParentUUID(tBaselineRef.getDocSetUUID());
					docRef.setDocUUID(tDocRef.getDocUUID());
					docRef.setName(tDocRef.getDocName());
					baselineRef.getReferedDocRefs().add(docRef);
				}
				docSet.getBaselineRefs().add(baselineRef);
			}
		}
		return docSet;
	}

	/**
	 * Returns the UUIDs of the document sets in the data area of a request, given as documentSet
	 * or documentSets elements.
	 */
	public static List<String> getDocumentSetUUIDs(BLWRequestMsgType requestMsg) {
		// UUIDs come out in request order, and any duplicates are kept. An empty list means the
		// data area held no document set or was not a tDataArea.
		List<String> uuids = new ArrayList<String>();
		for (TDocumentSet tDocSet : getDocumentSets(requestMsg)) {
			uuids.add(tDocSet.getUUID());
		}
		return uuids;
	}

	/**
	 * Writes the document set of a baseline as a documentSet element, in the form the document set
	 * details are written, with the version of every included and referred document. The
	 * baseline version itself is kept with the baseline row, not in the XML.
	 */
	public static byte[] convertDocumentSetToXML(DocumentSet docSet, long baselineVersion) throws JAXBException {
		TDocumentSet tDocSet = new TDocumentSet();
		tDocSet.setUUID(docSet.getUUID());
		tDocSet.setName(docSet.getName());
		// When the list of included references is empty, the wrapper element is left out entirely
		// rather than written empty. The same holds for baseline references below.
		if (docSet.getIncludedDocRefs().size() > 0) {
			TIncludedDocRefs tIncludedDocRefs = new TIncludedDocRefs();
			for (DocumentSetDocRef docRef : docSet.getIncludedDocRefs()) {
				TIncludedDocRef tDocRef = new TIncludedDocRef();
				tDocRef.setDocUUID(docRef.getDocUUID());
				tDocRef.setDocName(docRef.getName());
				tDocRef.setDocVersion(docRef.getVersion());
				tIncludedDocRefs.getIncludedDocRef().add(tDocRef);
			}
			tDocSet.setIncludedDocRefs(tIncludedDocRefs);
		}
		if (docSet.getBaselineRefs().size() > 0) {
			TReferencedDocRefs tReferencedDocRefs = new TReferencedDocRefs();
			for (BaselineRef baselineRef : docSet.getBaselineRefs()) {
				TBaseLineRef tBaselineRef = new TBaseLineRef();
				// The written baseline element carries the referenced set's UUID and version. The
				// owning set's UUID is not repeated inside it.
				tBaselineRef.setDocSetUUID(baselineRef.getRefDocSetUUID());
				tBaselineRef.setDocSetVersion(baselineRef.getRefDocSetVersion());
				for (DocumentSetDocRef docRef : baselineRef.getReferedDocRefs()) {
					TReferencedDocRef tDocRef = new TReferencedDocRef();
					tDocRef.setDocUUID(docRef.getDocUUID());
					tDocRef.setDocName(docRef.getName());
					tDocRef.setDocVersion(docRef.getVersion());
					tBaselineRef.getReferencedDocRef().add(tDocRef);
				}
				tReferencedDocRefs.getBaseLineRef().add(tBaselineRef);
			}
			tDocSet.setReferencedDocRefs(tReferencedDocRefs);
		}
		// The marshaller comes from the shared JAXBHelper for the base package. Wrapping the set
		// with ObjectFactory.createDocumentSet gives it the documentSet root element, and the
		// bytes are built in memory.
		Marshaller marshaller = JAXBHelper.getInstance().getMarshaller(JAXBHelper.BLW_BASE_XML_PACKAGE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		marshaller.marshal(new ObjectFactory().createDocumentSet(tDocSet), out);
		return out.toByteArray();
	}

	// Collects the documentSet values in the data area of a request, also those inside a
	// documentSets element. The data area must be a tDataArea.
	private static List<TDocumentSet> getDocumentSets(BLWRequestMsgType requestMsg) {
		List<TDocumentSet> tDocSets = new ArrayList<TDocumentSet>();
		// A data area of any other type yields an empty list. transferDocumentSet then returns
		// null and getDocumentSetUUIDs returns an empty list.
		if (requestMsg.getDataArea() instanceof TDataArea) {
			for (JAXBElement<? extends TBaseContent> content : ((TDataArea) requestMsg.getDataArea()).getContent()) {
				// Content order is kept, and a documentSets wrapper contributes all of its sets at
				// its position. For example, one documentSet followed by a documentSets holding
				// two sets gives three entries.
				if (content.getValue() instanceof TDocumentSet) {
					tDocSets.add((TDocumentSet) content.getValue());
				} else if (content.getValue() instanceof TDocumentSets) {
					tDocSets.addAll(((TDocumentSets) content.getValue()).getDocumentSet());
				}
			}
		}
		return tDocSets;
	}
}
