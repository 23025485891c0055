/*
 * Performs the shared two-way transformation for BPMN gateways; subclasses choose the node type
 * string, the concrete TGateway to create and its JAXB wrapper. Import turns a gateway into one
 * read-only Node. When a direction is set, import attaches it to that node as a GATEWAY_DIRECTION
 * string attribute. Export reads the node back and restores the direction by a case-insensitive
 * match on the attribute value. Each call keeps what it built in an instance field, the imported
 * node in rootNode and the exported element in BPMNGateway, so a subclass can extend that object
 * right after calling super. Every call overwrites these fields, so each getter must be read
 * straight after the call that set it.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TFlowElement;
import com.ibm.bscape.bpmn20.objects.TGateway;
import com.ibm.bscape.bpmn20.objects.TGatewayDirection;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;

public abstract class GatewayTransformer extends AbstractNodeTransformer {
	protected abstract String getNodeType();

	protected abstract TGateway createBPMNElement();

	protected abstract JAXBElement<? extends TFlowElement> createJAXBElement(TGateway gateway);

	private final static String CLASSNAME = GatewayTransformer.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Set by getBLObjects and read by subclasses through getRootNode.
	 */
	private Node rootNode;
	/**
	 * Set by getDomainObject and read by subclasses through getBPMNGateway.
	 */
	private TGateway BPMNGateway;

	@Override
	public List<DescribableElement> getBLObjects(Object rootElement, Document document, IImportAction action)
			throws TransformException {
		final String METHODNAME = "getBLObjects";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME,
					"rootElement: " + rootElement + " document: " + document + " action: " + action);
		}
		List<DescribableElement> result = new ArrayList<DescribableElement>();
		try {
			TGateway tGateway = (TGateway) rootElement;

			// gateway will have a Node
			Node gatewayNode = new Node();
			gatewayNode.setID(tGateway.getId());
			gatewayNode.setElementType(getNodeType());
			gatewayNode.setUUID(getUUID(tGateway.getAny()));
			gatewayNode.setReadOnly(true);
			gatewayNode.setName(tGateway.getName());
			gatewayNode.setDescription(getDescriptionFromDocumentationList(tGateway.getDocumentation()));
			// The node is stored before the direction attribute is added to it, so a subclass
			// reading it afterwards sees that attribute as well.
			setRootNode(gatewayNode);

			result.add(gatewayNode);

			// and direction attribute
			if (tGateway.getGatewayDirection() != null) {
				Attribute attr = new Attribute();
				attr.setElementType("GATEWAY_DIRECTION");
				// The attribute gets its own UUID from UIDGenerator, and its parent is set to the
				// node's UUID with parent type "node".
				attr.setUUID(UIDGenerator.getUID("ATT"));
				attr.setDataType("DATA_TYPE_STRING");
				// The name holds the Java enum constant name, while the value holds the enum's
				// value() string; export reads only the value.
				attr.setName(tGateway.getGatewayDirection().name());
				attr.setValue(tGateway.getGatewayDirection().value());
				attr.setParentId(gatewayNode.getUUID());
				attr.setParentType("node");
				gatewayNode.addAttributes(attr);
			}
		} catch (Exception ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
			}
			ex.printStackTrace();
			throw new TransformException(ex.getMessage());
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
		}
		return result;
	}

	@Override
	public JAXBElement<? extends TFlowElement> getDomainObject(List<DescribableElement> blObjects, Document document,
			IExportAction action) throws TransformException {
		final String METHODNAME = "getDomainObject";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME,
					"blObjects: " + blObjects + " document: " + document + " action: " + action);
		}
		JAXBElement<? extends TFlowElement> result = null;
		if (blObjects == null || blObjects.size() == 0) {
			// there is no object to transform
			return null;
		} else {
			try {

				TGateway gateway = null;
				Node node = (Node) blObjects.get(0);
				// A node of another type returns null without writing the exiting trace, and
				// BPMNGateway keeps whatever the previous call stored.
				if (!node.getElementType().equals(getNodeType())) {
					return null;
				}
				gateway = createBPMNElement();
				gateway.setId(node.getID());
				gateway.setName(node.getName());
				setUUID(gateway.getAny(), node.getUUID());
				// The cast requires an ArrayList. Any other list type, or a null attribute list,
				// throws an exception that the catch turns into a TransformException.
				ArrayList<Attribute> attributes = (ArrayList<Attribute>) node.getAttributes();
				Attribute attr = null;
				// Only the first GATEWAY_DIRECTION attribute is used.
				for (int i = 0; i < attributes.size(); i++) {
					if (attributes.get(i).getElementType().equals("GATEWAY_DIRECTION")) {
						attr = attributes.get(i);
						break;
					}
				}
				if (attr != null) {
					// Any casing of an enum's value() string selects that direction. A value that
					// matches none of the four leaves the gateway's direction unset.
					if (TGatewayDirection.DIVERGING.value().equalsIgnoreCase(attr.getValue())) {
						gateway.setGatewayDirection(TGatewayDirection.DIVERGING);
					} else if (TGatewayDirection.CONVERGING.value().equalsIgnoreCase(attr.getValue())) {
						gateway.setGatewayDirection(TGatewayDirection.CONVERGING);
					} else if (TGatewayDirection.MIXED.value().equalsIgnoreCase(attr.getValue())) {
						gateway.setGatewayDirection(TGatewayDirection.MIXED);
					} else if (TGatewayDirection.UNSPECIFIED.value().equalsIgnoreCase(attr.getValue())) {
						gateway.setGatewayDirection(TGatewayDirection.UNSPECIFIED);
					}
				}
				// The gateway is stored before it is wrapped, so a subclass calling super can then
				// fetch and extend it.
				setBPMNGateway(gateway);
				result = createJAXBElement(gateway);

			} catch (Exception ex) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
				}
				ex.printStackTrace();
				throw new TransformException(ex.getMessage());
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
		}
		return result;
	}

	protected Node getRootNode() {
		return rootNode;
	}

	protected void setRootNode(Node rootNode) {
		this.rootNode = rootNode;
	}

	public TGateway getBPMNGateway() {
		return BPMNGateway;
	}

	public void setBPMNGateway(TGateway gateway) {
		this.BPMNGateway = gateway;
	}
}
