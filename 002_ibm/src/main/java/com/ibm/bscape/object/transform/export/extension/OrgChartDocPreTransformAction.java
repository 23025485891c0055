/*
 * Before an org chart document is exported, adds a CON_ORGCHART_ORGUNIT relationship from the
 * document to every node that DocumentUtil.isRootNode accepts. It then rebuilds the document's
 * index map and per-node source and target lists so that later steps see the new relationships.
 */
package com.ibm.bscape.object.transform.export.extension;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.repository.db.util.BScapeDBConstants;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OrgChartDocPreTransformAction implements
		IDocumentPreTransformAction, BScapeDBConstants {

	private final static String CLASSNAME = OrgChartDocPreTransformAction.class
			.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public OrgChartDocPreTransformAction() {
		super();
	}

	public void execute(Document document, Map<?, ?> mapParameters)
			throws TransformException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "execute");

		
		// first iterate the list of nodes, to find the root node
		Collection<Node> nodes = (Collection<Node>) document.getNodes();

		for (Iterator<Node> iterator = nodes.iterator(); iterator.hasNext();) {
			Node node = iterator.next();
			// No loop break follows, so a document with two root nodes gets two relationships, one
			// per root.
			if (DocumentUtil.isRootNode(node)) {
				// found root node, there should be a relationship from
				// document to the rootnode, but there isn't

				Relationship relationship = new Relationship();
				// The relationship gets a fresh UUID with the REL prefix; its source is the
				// document itself, so its source type is "document", not "node".
				relationship.setUUID(UIDGenerator.getUID("REL"));
				relationship.setElementType("CON_ORGCHART_ORGUNIT");

				relationship.setSource(document);
				relationship.setSourceType("document");

				relationship.setTarget(node);
				relationship.setTargetType("node");

				document.addRelationships(relationship);
			}
		}

		// This runs after all relationships are added, so the indexes are rebuilt once, whether
		// zero, one or several were created.
		document.populateIndexMap();
		document.populateAsSourceAndTargetForNodes();

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "execute");
	}

}
