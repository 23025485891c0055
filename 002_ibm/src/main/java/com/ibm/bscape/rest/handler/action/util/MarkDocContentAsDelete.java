/*
 * Walks an in-memory Document tree and, for each element whose own flag says it is marked as
 * deleted, has the matching database access bean mark that row as deleted under one version
 * number. execute drives the walk over document-level attributes, visual attributes,
 * visualizations, associations, nodes and relationships, in that order. A marked element is
 * written and its children are skipped. An unmarked node, relationship or association is descended
 * into, so marked children inside a surviving parent are still recorded. The document and version
 * are set once in the constructor and shared by every helper, and any SQLException or
 * DuplicateKeyException from a bean stops the walk and reaches the caller.
 */
package com.ibm.bscape.rest.handler.action.util;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.model.IVisualAttribute;
import com.ibm.bscape.model.IVisualization;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.objects.VisualAttribute;
import com.ibm.bscape.objects.Visualization;
import com.ibm.bscape.repository.db.AssociationAccessBean;
import com.ibm.bscape.repository.db.AttributeAccessBean;
import com.ibm.bscape.repository.db.LinkAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.repository.db.RelationshipAccessBean;
import com.ibm.bscape.repository.db.VisualAttributeAccessBean;
import com.ibm.bscape.repository.db.VisualizationAccessBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MarkDocContentAsDelete {
    private static final String CLASSNAME = MarkDocContentAsDelete.class.getName();
    /**
     * Shared by all instances; each entering, exiting and FINEST call is guarded by a level check,
     * so the concatenated message strings are only built when that level is enabled.
     */
    protected static Logger logger = Logger.getLogger(CLASSNAME, (String)null);

    private Document document = null;
	/**
	 * The only constructor overwrites this, so execute always passes on the caller's version
	 * rather than this initial value.
	 */
	private long version = 100000L; // default 


    /**
     * Constructor 
     * @param doc 
     * @param version 
     */
    public MarkDocContentAsDelete(Document doc, long version) {
        // Only the reference is kept, so execute reads the document's collections as they stand
        // when it runs, not as they were at construction.
        document = doc;	
        this.version=version;
    }   


    /**
     * execute the update operation
     * @throws SQLException
     * @throws DuplicateKeyException
     */
    public void execute() throws SQLException, DuplicateKeyException {
        final String METHODNAME = "execute";
        // The helpers below all receive the same version, so every row marked in one execute call
        // carries that version. Document-level associations are walked here, and associations
        // owned by unmarked nodes are walked again from markNodesAsDelete.
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "execute");
        }
        // marks associations, nodes, relationships to be deleted. the links and attributes are marked as well


        // mark attributes
        markAttributesAsDelete(document.getAttributes(), version);

        // mark viusalAttributes
        markVisualAttributesAsDelete(document.getVisualAttributes(), version);

        // mark visualization
        markVisualizationsAsDelete(document.getVisualizations(), version);

        // mark associations 
        markAssociationsAsDelete(document.getAssociations(), version);

        // mark nodes
        markNodesAsDelete(document.getNodes(), version );


        // mark relationships
        markRelationshipsAsDelete(document.getRelationships(), version);



        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "execute");
        }

    }

    /**
     * Each marked relationship becomes one delete mark. For an unmarked relationship, its own
     * attributes and visual attributes are checked instead.
     */
    private void markRelationshipsAsDelete(Collection relationships, long version) throws SQLException, DuplicateKeyException
    {
        final String METHODNAME = "markRelationshipsAsDelete";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "markRelationshipsAsDelete");
        }
        // The argument must really be an ArrayList whose elements are Relationship objects. Any
        // other collection type fails this cast with ClassCastException, and a null collection
        // fails at size() with NullPointerException.
        ArrayList<IRelationship> relationshipsList = (ArrayList) relationships;
        Relationship relationship;
        for (int i = 0; i < relationshipsList.size(); i++) {
            relationship = (Relationship) relationshipsList.get(i);
            // A marked relationship is recorded by UUID only. Its attributes are not visited in
            // this branch, so children flagged under it get no row update of their own.
            if (relationship.isMarkAsDeleted()){

            	if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "mark relationship as delete"
                        + relationship.getUUID());
				}
                // A fresh access bean is created for each marked element; no bean state carries
                // over between rows.
                new RelationshipAccessBean().markedAsDelete(relationship.getUUID(), version);
            }else{
                // mark the attributes as delete
                markAttributesAsDelete(relationship.getAttributes(), version);
                // mark the visualAttributes as delete
                markVisualAttributesAsDelete(relationship.getVisualAttributes(), version);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "markRelationshipsAsDelete");
        }

    }


    /**
     * Mirrors the relationship walk, but an unmarked node has three child collections:
     * associations, which in turn reach their links, attributes and visual attributes.
     */
    private void markNodesAsDelete(Collection nodes, long version  ) throws SQLException, DuplicateKeyException
    {
        final String METHODNAME = "markNodesAsDelete";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "markNodesAsDelete");
        }
        ArrayList<INode> nodesList = (ArrayList) nodes;
        Node node;
        for (int i = 0; i < nodesList.size(); i++) {
            node = (Node) nodesList.get(i);
            // Example: an unmarked node holding one marked attribute and two unmarked ones leads
            // to exactly one AttributeAccessBean call, for that attribute's UUID; the node row
            // itself is untouched.
            if (node.isMarkAsDeleted()){

            	if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "mark node as delete " + node.getUUID());
				}
                new NodeAccessBean().markedAsDelete(node.getUUID(), version);
                
            }else{
                // mark the associations as delete
                markAssociationsAsDelete(node.getAssociations(), version);
                // mark the attributes as delete
                markAttributesAsDelete(node.getAttributes(), version);
                // mark VisualAttributes attributes as delete
                markVisualAttributesAsDelete(node.getVisualAttributes(), version);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "markNodesAsDelete");
        }

    }

    /**
     * Leaf level: visual attributes have no children here, so only marked entries cause a row
     * update. Called for the document, for unmarked nodes and for unmarked relationships.
     */
    private void markVisualAttributesAsDelete(Collection visualAttributes, long version ) throws SQLException, DuplicateKeyException
    {
        // Log records from this method carry this capitalised name, so log filters must match this
        // spelling rather than the Java method name.
        final String METHODNAME = "MarkVisualAttributesAsDelete";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "MarkVisualAttributesAsDelete");
        }
        ArrayList<IVisualAttribute> visualAttributesList = (ArrayList) visualAttributes;
        VisualAttribute visualAttr;
        for (int i = 0; i < visualAttributesList.size(); i++) {
            visualAttr = (VisualAttribute) visualAttributesList.get(i);
            if (visualAttr.isMarkAsDeleted()){
            	if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "Mark visual attribute as delete: "
                        + visualAttr.getUUID());
				}
                new VisualAttributeAccessBean().markedAsDelete(visualAttr.getUUID(), version);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "MarkVisualAttributesAsDelete");
        }

    }

    /**
     * Leaf level shared by three owners: the document, unmarked nodes and unmarked relationships.
     * Unmarked attributes are simply passed over.
     */
    private void markAttributesAsDelete(Collection attributes, long version) throws SQLException, DuplicateKeyException
    {
        final String METHODNAME = "markAttributesAsDelete";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "markAttributesAsDelete");
        }
        ArrayList<IAttribute> attributesList = (ArrayList) attributes;
        Attribute attr;
        for (int i = 0; i < attributesList.size(); i++) {
            attr = (Attribute) attributesList.get(i);
            if (attr.isMarkAsDeleted()){
            	if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "mark attribute as delete: "
                        + attr.getUUID());
				}
                new AttributeAccessBean().markedAsDelete(attr.getUUID(), version);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "markAttributesAsDelete");
        }

    }
    /**
     * Visualizations are only read from the document itself; nodes and relationships are never
     * asked for theirs.
     */
    private void markVisualizationsAsDelete(Collection visualizations, long version) throws SQLException, DuplicateKeyException
    {
        final String METHODNAME = "markVisualizationsAsDelete";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "markVisualizationsAsDelete");
        }       
        // Same cast rule as the other helpers: an ArrayList of Visualization objects is required.
        ArrayList<IVisualization> visualizationsList = (ArrayList) visualizations;
        Visualization visualizaton;
        for (int i = 0; i < visualizationsList.size(); i++) {
            visualizaton = (Visualization) visualizationsList.get(i);
            if (visualizaton.isMarkAsDeleted()){
            	if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "mark visualizaton as delete: "
                        + visualizaton.getUUID());
				}
                new VisualizationAccessBean().markedAsDelete(visualizaton.getUUID(), version);
            }
        }        

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "markVisualizationsAsDelete");
        }

    }

    /**
     * Called both for the document's associations and for each unmarked node's associations. A
     * marked association is recorded alone; an unmarked one has its links checked.
     */
    private void markAssociationsAsDelete(Collection associations, long version) throws SQLException, DuplicateKeyException
    {
        final String METHODNAME = "markAssociationsAsDelete";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "markAssociationsAsDelete");
        }       
        ArrayList<IAssociation> associationsList = (ArrayList) associations;
        Association association;
        for (int i = 0; i < associationsList.size(); i++) {
            association = (Association) associationsList.get(i);
            // Example: an unmarked association with two links, one marked, yields one
            // LinkAccessBean call and none for the association.
            if (association.isMarkAsDeleted()){
            	if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "mark association as delete: "
                        + association.getUUID());
				}
                new AssociationAccessBean().markedAsDelete(association.getUUID(), version);
            }else{
                // mark Links as delete
                markLinksAsDelete(association.getLinks(), version);
            }
        }        

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "markAssociationsAsDelete");
        }

    }
    /**
     * Links are only reached through unmarked associations, so links under a marked association or
     * marked node are never visited.
     */
    private void markLinksAsDelete(Collection links, long version) throws SQLException, DuplicateKeyException
    {
        final String METHODNAME = "markLinksAsDelete";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "markLinksAsDelete");
        }       

        ArrayList<ILink> linksList = (ArrayList) links;
        Link link;
        for (int i = 0; i < linksList.size(); i++) {
            link = (Link) linksList.get(i);
            if (link.isMarkAsDeleted()){
            	if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "mark Link as delete:"
                        + link.getUUID());
				}
                // One database call per marked link, using the version shared by the whole execute
                // run.
                new LinkAccessBean().markedAsDelete(link.getUUID(), version);
            }
        }        

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "markLinksAsDelete");
        }

    }

}
