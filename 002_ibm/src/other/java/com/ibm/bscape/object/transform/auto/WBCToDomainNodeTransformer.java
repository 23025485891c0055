package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.INodesTransformer;
import com.ibm.bscape.object.transform.TransformConstants;
import com.ibm.bscape.object.transform.TransformerFactory;
import com.ibm.bscape.object.transform.metadata.MappingMetaDataFactory;
import com.ibm.bscape.object.transform.metadata.objects.TNodeExtensionMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TNodeMetaInfo;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

/**
 * The class transform WBC model node to domain object
 * 
 * 
 */
public class WBCToDomainNodeTransformer extends AbstractTransformer implements TransformConstants
{
  private static final String CLASSNAME = WBCToDomainNodeTransformer.class.getName();

  protected static Logger logger = Logger.getLogger(CLASSNAME, null);

  private WBCToDomainDocTransformer docTransformer = null;

  public WBCToDomainNodeTransformer(WBCToDomainDocTransformer docTransformer)
  {
    this.docTransformer = docTransformer;
  }

  /**
   * This method create an instance for the given node. It extract out all
   * Attribute for the node
   * 
   * @param node
   *          The node you want to convert to the domain object.
   * @param document
   *          The document contains the node.
   * 
   * @return The domain object which corresponds of the {@link Node}
   * @throws TransformException
   * @throws ClassNotFoundException
   * @throws InvocationTargetException
   * @throws InstantiationException
   * @throws IllegalAccessException
   */
  public Object transformNode(Node node, Document document) throws TransformException, ClassNotFoundException, IllegalAccessException,
    InstantiationException, InvocationTargetException, JAXBException, UnsupportedEncodingException
  {
    if ( logger.isLoggable(Level.FINER) )
    {
      logger.entering(CLASSNAME, "getDomainObject");
    }
    // get the domain object from the processed list first
    if ( docTransformer.getProcessedNodesMap().containsKey(node) )
    {
      Object domainObj = docTransformer.getProcessedNodesMap().get(node);
      if ( logger.isLoggable(Level.FINER) )
      {
        logger.exiting(CLASSNAME, "getDomainObject", "The node has been processed already, node: " + node.getUUID() + " : "
          + node.getElementType() + " Domain object: " + domainObj.getClass().getName());
      }
      return domainObj;
    }

    Object domainObject = null;
    TNodeMetaInfo nodeMetaInfo = MappingMetaDataFactory.getInstance().getNodeMetaInfo(node.getElementType());
    // Glossary item and text annotation nodes skip the reflective path. They are never put into
    // the processed map, so each visit builds a new object. Their extension is applied only when
    // node meta info exists.
    if ( needManualTransform(node) )
    {
      domainObject = performManualTransform(node, document);
      if (nodeMetaInfo != null)
        transformNodeExt(nodeMetaInfo, domainObject, document, node);
      
      return domainObject;
    }

    // Without meta info there is no class to instantiate, so callers receive null for this node.
    if ( nodeMetaInfo == null )
    {
      if ( logger.isLoggable(Level.WARNING) )
      {
        logger.logp(Level.WARNING, CLASSNAME, "getDomainObject", "Can't find the TNodeMetaInfo for node: " + node.getElementType());
      }
      if ( logger.isLoggable(Level.FINER) )
      {
        logger.exiting(CLASSNAME, "getDomainObject");
      }
      return null;
    }

    // Every package that contributes properties is registered, including each parent package in
    // the loop below.
    docTransformer.registerPackage(nodeMetaInfo.getPackage());

    // load the domain class through the context class loader
    StringBuilder longName =
      new StringBuilder(String.valueOf(nodeMetaInfo.getPackage())).append(".").append(nodeMetaInfo.getName());
    // The class name is the package, a dot and the name, so package "a.b" and name "Task" load
    // "a.b.Task". A null package becomes "null.Task" and fails with ClassNotFoundException.
    // newInstance needs an accessible no-arg constructor.
    Class<?> definition = Thread.currentThread().getContextClassLoader().loadClass(longName.toString());
    Object domainObj = definition.newInstance();
    // The object is cached before its properties are filled. Relationship handling can recurse
    // into transformNode for target nodes, so a cycle that leads back here gets this partly built
    // object instead of recursing without end.
    docTransformer.getProcessedNodesMap().put(node, domainObj);

    // set documentation
    transformToBPMNDocumetation(node, domainObj);

    // transform the Attribute, relationship and association
    // and handle any child objects. Apply the property list in order
    // 1) Attribute
    // 2) Relationship
    // 3) Association
    // 4) Any Type
    docTransformer.getAttributeTransformer().transformAttributes(domainObj, node, nodeMetaInfo, document);
    List relationshipsList = nodeMetaInfo.getRelationshipMetaInfo();
    docTransformer.getRelTransformer().transformRelationships(domainObj, relationshipsList, node, document);
    List associationList = nodeMetaInfo.getAssociationMetaInfo();
    docTransformer.getAssociationTransformer().transformAssociations(domainObj, node, document, associationList);
    docTransformer.getAnyTypeTransformer().transformAnyObjectsAttributes(domainObj, node, nodeMetaInfo, document);

    // Loop through parents
    TNodeMetaInfo parentNode = MappingMetaDataFactory.getInstance().getParentNodeMetaInfo(nodeMetaInfo);
    // Walks the meta info inheritance chain so the one domain object also receives the properties
    // each ancestor declares, child first. The loop ends only when getParentNodeMetaInfo returns
    // null.
    while (parentNode != null)
    {
      docTransformer.registerPackage(parentNode.getPackage());
      // transform the parent (from the meta info)
      docTransformer.getAttributeTransformer().transformAttributes(domainObj, node, parentNode, document);
      relationshipsList = parentNode.getRelationshipMetaInfo();
      docTransformer.getRelTransformer().transformRelationships(domainObj, relationshipsList, node, document);
      associationList = parentNode.getAssociationMetaInfo();
      docTransformer.getAssociationTransformer().transformAssociations(domainObj, node, document, associationList);
      docTransformer.getAnyTypeTransformer().transformAnyObjectsAttributes(domainObj, node, parentNode, document);
      
      // does this parent have a parent
      parentNode = MappingMetaDataFactory.getInstance().getParentNodeMetaInfo(parentNode);
    }
    
    transformNodeExt(nodeMetaInfo, domainObj, document, node);

    if ( logger.isLoggable(Level.FINER) )
    {
      logger.exiting(CLASSNAME, "getDomainObject");
    }
    return domainObj;
  }

  private void transformNodeExt(TNodeMetaInfo nodeMetaInfo, Object domainObject, Document document, Node node) throws TransformException,
    ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, JAXBException,
    UnsupportedEncodingException
  {
    // get the node extension metainfo from the given meta info
    TNodeExtensionMetaInfo nodeExtensionMetaInfo = MappingMetaDataFactory.getInstance().getNodeExtensionMetaInfo(nodeMetaInfo);
    // If the node or sub node have nodeExt set, we need to handle it.
    if ( nodeExtensionMetaInfo != null )
    {
      // A new extension transformer per call is cheap, because it holds only the document
      // transformer reference.
      WBCToDomainNodeExtTransformer nodeExtTransformer = new WBCToDomainNodeExtTransformer(docTransformer);
      nodeExtTransformer.transformNodeExt(nodeExtensionMetaInfo, domainObject, node, document);
    }
  }

  private boolean needManualTransform(Node node)
  {
    // Matching is exact and case-sensitive, and a null element type throws NullPointerException.
    if ( node.getElementType().equals("glossaryNodeItemDefinition") )
    {
      return true;
    }
    if ( node.getElementType().equals("BPMN_TEXT_ANNOTATION") )
    {
      return true;
    }
    return false;
  }

  private Object performManualTransform(Node node, Document document) throws TransformException
  {
    INodesTransformer ins = TransformerFactory.getInstance().getNodeTransformer(node);
    // The factory transformer takes a list, so the single node is wrapped in a one-element list.
    List<Node> nodeList = new ArrayList<Node>();
    nodeList.add(node);
    Object domainObect = ins.getDomainObject(nodeList, document, docTransformer);
    if ( domainObect instanceof JAXBElement )
    {
      // A JAXBElement wrapper is unwrapped so callers get the bare value, like the objects from
      // the reflective path.
      domainObect = ((JAXBElement<?>) domainObect).getValue();
    }
    return domainObect;
  }
}
