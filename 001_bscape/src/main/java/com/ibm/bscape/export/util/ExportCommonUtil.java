package com.ibm.bscape.export.util;

import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.IBaseNode;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.model.ITag;
import com.ibm.bscape.model.IVisualAttribute;
import com.ibm.bscape.model.IVisualization;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Folder;
import com.ibm.bscape.repository.db.AttributeAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.DocumentLocationAccessBean;
import com.ibm.bscape.repository.db.FolderAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.repository.db.RelationshipAccessBean;
import com.ibm.bscape.repository.db.TagAccessBean;
import com.ibm.bscape.repository.db.VisualAttributeAccessBean;
import com.ibm.bscape.repository.db.VisualizationAccessBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All members are static; the class is never instantiated.
 */
public abstract class ExportCommonUtil {

  /**
   * Turns paragraph ends and list items into plain text and strips the
   * remaining tags
   * 
   * @param text
   * @return
   */
  public static String convertHTMLToPlainText(String text) {
    if (text == null)
      return null;
    // Tag stripping must run last, or the paragraph and list tags would vanish before being
    // converted. The replacements are case-sensitive, so lower-case <p> or <li> tags are only
    // removed. Example: "<P>a</P><LI>b</LI>" becomes "a", NEWLINE, "* b", NEWLINE. Entities such
    // as &amp; are left unchanged.
    return text.replaceAll("</P>", ExportConstants.NEWLINE) //$NON-NLS-1$
        .replaceAll("<LI>", //$NON-NLS-1$
            "* ") //$NON-NLS-1$
        .replaceAll("</LI>", ExportConstants.NEWLINE) //$NON-NLS-1$
        .replaceAll("\\<.*?\\>", ""); //$NON-NLS-1$ //$NON-NLS-2$

  }

  /**
   * Get attributes by element type
   * 
   * @param baseNode
   * @param elementType
   * @return
   */
  public static List<IAttribute> getAttributesByType(IBaseNode baseNode,
      String elementType) {
    List<IAttribute> nodeAttributes = new ArrayList<IAttribute>();
    // The element type comparison is case-sensitive, and entries that are not IAttribute are
    // skipped. A null elementType throws only once an attribute is reached.
    Collection attributes = baseNode.getAttributes();
    for (Object obj : attributes) {
      if (!(obj instanceof IAttribute)) {
        continue;
      }
      IAttribute attr = (IAttribute) obj;
      if (elementType.equals(attr.getElementType())) {
        nodeAttributes.add(attr);
      }
    }
    return nodeAttributes;
  }

  /* Get Document (basic properties)
   * 
   * a version of 0 stands for the latest version
   */
  public static IDocument getDBDocumentBasic(String docId, long version)
      throws SQLException {
    // A version of 0 is replaced by the latest version number, and that number is what gets stored
    // on the document.
    if (version == 0L) {
      DocumentHistoryAccessBean docHisAB = new DocumentHistoryAccessBean();
      version = docHisAB.getLastestVersionNumber(docId, false);
    }

    IDocument doc = null;
    DocumentAccessBean documentAB = new DocumentAccessBean();
    doc = documentAB.getDocumentDetails(version, docId);
    // A document that is not found returns null without reading relationships or nodes. Tags,
    // attributes and visualizations are never loaded here.
    if (doc != null) {
      doc.setVersionId(version);

      // 5.1 get relationships
      RelationshipAccessBean relAB = new RelationshipAccessBean();
      Collection<IRelationship> relationships = relAB
          .getRelationshipsByDoc(version, (Document) doc, true);
      doc.setRelationships(relationships);
      // 5.2 get nodes
      NodeAccessBean nodeAB = new NodeAccessBean();

      Collection<INode> nodes = nodeAB.getNodeByParentId(version, (Document) doc,
          true);
      doc.setNodes(nodes);

    }

    return doc;
  }

  // get doc details using an ab
  public static IDocument getDBDocumentDetails(String docId, long version)
      throws SQLException {
    // version 0 stands for the latest version
    long resolvedVersion = version;
    if (version == 0L) {
      DocumentHistoryAccessBean docHisAB = new DocumentHistoryAccessBean();
      resolvedVersion = docHisAB.getLastestVersionNumber(docId, false);
    }

    IDocument doc = null;
    DocumentAccessBean documentAB = new DocumentAccessBean();
    doc = documentAB.getDocumentDetails(resolvedVersion, docId);
    // When the document is missing, null is returned and none of the reads below run.
    if (doc != null) {
      doc.setVersionId(resolvedVersion);

      // 1- get tags
      TagAccessBean tagAB = new TagAccessBean();
      Collection<ITag> tags = tagAB.getTagsByParentId(doc.getUUID(), resolvedVersion);
      doc.setTags(tags);

      // 2- get attributes
      AttributeAccessBean attributeAB = new AttributeAccessBean();
      Collection<IAttribute> attributeList = attributeAB.getAllAttributesInDoc(
          (Document) doc, resolvedVersion);
      doc.setAttributes(attributeList);

      // 3- get visual attributes
      VisualAttributeAccessBean vaAB = new VisualAttributeAccessBean();
      Collection<IVisualAttribute> visualAttributeList = vaAB
          .getAllVisualAttributesInDoc((Document) doc, resolvedVersion);
      doc.setVisualAttributes(visualAttributeList);

      // 5.1 get relationships
      RelationshipAccessBean relAB = new RelationshipAccessBean();
      Collection<IRelationship> relationships = relAB.getRelationshipsByDoc(resolvedVersion,
          (Document) doc, true);
      doc.setRelationships(relationships);
      // 5.2 get nodes
      NodeAccessBean nodeAB = new NodeAccessBean();

      Collection<INode> nodes = nodeAB.getNodeByParentId(resolvedVersion, (Document) doc,
          true);
      doc.setNodes(nodes);

      // 6-get visualizations

      VisualizationAccessBean visualizationAB = new VisualizationAccessBean();

      Collection<IVisualization> listVisualizations = visualizationAB
          .getVisualizationsByParentId(doc.getUUID(), resolvedVersion);

      doc.setVisualizations(listVisualizations);
    }

    return doc;
  }

  /*
   * Get document parent id
   * 
   * @param docId
   * 
   * @return parentId
   */
  public static String getDocumentParentId(String docId) throws SQLException {

    DocumentLocationAccessBean locationAB = new DocumentLocationAccessBean();
    return locationAB.getParentIdByDocId(docId);
  }

  public static Folder getDBFolder(String folderId) throws SQLException {

    FolderAccessBean folderAB = new FolderAccessBean();

    return folderAB.getFolderDetails(folderId);
  }

  /**
   * Get documents that a node is associated to
   * 
   * @param associationType
   * @param node
   * @param doc
   * @return Set<IDocument> Documents intended link to
   */
  public static Set<IDocument> getAssociatedDocuments(String associationType,
      IBaseNode node, IDocument doc) {

    Set<IDocument> nodeDocs = new HashSet<IDocument>();

    // Null input gives an empty set, never null.
    if ((associationType == null) || (node == null) || (doc == null)) {
      return nodeDocs;
    }

    // iterate document node associations to discover related documents
    Collection nodeAssociations = node.getAssociations();

    if (nodeAssociations == null) {
      return nodeDocs;
    }
    for (Object association : nodeAssociations) {
      if (!(association instanceof IAssociation)) {
        continue;
      }
      IAssociation docNodeAssociation = (IAssociation) association;
      if (!associationType.equals(docNodeAssociation.getElementType())) {
        continue;
      }
      Collection links = docNodeAssociation.getLinks();
      if ((links == null) || (links.size() <= 0)) {
        continue;
      }
      for (Object nodeLink : links) {
        if (!(nodeLink instanceof ILink)) {
          continue;
        }
        ILink processLink = (ILink) nodeLink;

        String nodeDocId = processLink.getTarget_docId();
        if (nodeDocId != null) {
          IDocument linkedDoc = null;
          if (nodeDocId.equals(doc.getUUID())) {
            // don't need to get the document from the DB, it is already in memory
            linkedDoc = doc;
          } else {
            // delegate access to db calls
            try {
              // A missing document silently drops that link, so the set can be smaller than the
              // link count; a failed read is rethrown unchecked. Every link to another document
              // costs a fresh database load, even when several links name the same document.
              linkedDoc = getDBDocumentBasic(nodeDocId, 0L);
            } catch (SQLException e) {
              throw new RuntimeException(e);
            }
          }
          if (linkedDoc != null) {
            nodeDocs.add(linkedDoc);
          }
        }
      }
    }

    return nodeDocs;
  }

  /**
   * @param mainDoc
   * @param activity
   * @return "role (document)" entries of the performer roles of the activity
   */
  public static List<String> getNodeOwnerList(IDocument mainDoc, INode activity) {

    List<String> activityOwner = new ArrayList<String>();
    // Keys are role nodes in a HashMap, so the order of the returned list is unspecified. A null
    // role or document name prints as "null", for example "Clerk (Roles)" or "null (Roles)".
    Map<INode, IDocument> roles2document = getAssociatedNodes(
        BPMNExportConstants.BPMN_ASSO_ACTIVITY_RESOURCE_RESOURCE_REFS,
        activity, mainDoc,
        "LINK_PERFORMER_ROLE"); //$NON-NLS-1$
    Iterator<INode> itRoles = roles2document.keySet().iterator();

    INode role = null;
    IDocument roleDoc = null;
    while (itRoles.hasNext()) {

      role = itRoles.next();
      roleDoc = roles2document.get(role);
      activityOwner.add(new StringBuilder(String.valueOf(role.getName())).append(" ")
          .append("(").append(roleDoc.getName()).append(")").toString());
    }

    return activityOwner;
  }

  /**
   * @param associationType
   * @param node
   * @param doc
   * @return
   */
  public static Map<INode, IDocument> getAssociatedNodes(
      String associationType, IBaseNode node, IDocument doc) {
    // Without a link type, every link of the matching associations is taken.
    return getAssociatedNodes(associationType, node, doc, null);
  }

  /**
   * @param associationType
   * @param node
   * @param doc
   * @param linkType
   *          optional
   * @return
   */
  public static Map<INode, IDocument> getAssociatedNodes(
      String associationType, IBaseNode node, IDocument doc, String linkType) {
    Map<INode, IDocument> nodes2Document = new HashMap<INode, IDocument>();
    if ((associationType == null) || (node == null) || (doc == null)) {
      return nodes2Document;
    }
    // iterate document node associations to discover related documents
    Collection nodeAssociations = node.getAssociations();
    if (nodeAssociations == null) {
      return nodes2Document;
    }
    for (Object association : nodeAssociations) {
      if (!(association instanceof IAssociation)) {
        continue;
      }
      IAssociation docNodeAssociation = (IAssociation) association;
      if (!associationType.equals(docNodeAssociation.getElementType())) {
        continue;
      }

      Collection links = docNodeAssociation.getLinks();
      if ((links == null) || (links.size() == 0)) {
        continue;
      }
      for (Object nodeLink : links) {
        if (!(nodeLink instanceof ILink)) {
          continue;
        }

        ILink link = (ILink) nodeLink;

        // A null linkType accepts every link, whatever its element type.
        if ((linkType != null) && (!linkType.equals(link.getElementType()))) {
          continue;
        }
        String nodeDocId = link.getTarget_docId();

        String targetId = link.getTarget_Id();

        // A link needs both a target document and a target node id; otherwise it is skipped.
        if ((nodeDocId != null) && (targetId != null)) {
          IDocument linkedDoc = null;
          // doc.getUUID() must not be null here, because the comparison is made on it and not on
          // nodeDocId as in getAssociatedDocuments.
          if (doc.getUUID().equals(nodeDocId)) {
            // don't need to get the document from the DB, it is already in memory
            linkedDoc = doc;
          } else {
            try {
              linkedDoc = getDBDocumentBasic(nodeDocId, 0L);
            } catch (SQLException e) {
              throw new RuntimeException(e);
            }
          }

          // Only the linked document's node list is searched, and the first node with the target
          // UUID wins. A node whose UUID is null throws NullPointerException.
          if ((linkedDoc != null) && (linkedDoc.getNodes() != null)) {
            for (Object nodeObj : linkedDoc.getNodes()) {
              if (!(nodeObj instanceof INode)) {
                continue;
              }
              INode nodeInfo = (INode) nodeObj;
              if (nodeInfo.getUUID().equals(targetId)) {
                // If several links reach the same node, a later put replaces the stored document.
                nodes2Document.put(nodeInfo, linkedDoc);
                break;
              }
            }
          }
        }
      }
    }

    return nodes2Document;
  }
}
