package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.TransformConstants;
import com.ibm.bscape.object.transform.metadata.objects.TNodeExtensionMetaInfo;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Applies a node extension's metadata to a node that already exists, reading the extension's
 * properties from the domain object with the shared transformers held by the document
 * transformer. It is the import counterpart of WBCToDomainNodeExtTransformer and keeps no state
 * besides that reference.
 */
public class DomainToWBCNodeExtTransformer extends AbstractTransformer implements TransformConstants
{
  private static final String CLASSNAME = DomainToWBCNodeExtTransformer.class.getName();

  protected static Logger logger = Logger.getLogger(CLASSNAME, null);

  private DomainToWBCDocTransformer docTransformer = null;

  public DomainToWBCNodeExtTransformer(DomainToWBCDocTransformer docTransformer)
  {
    this.docTransformer = docTransformer;
  }

  /**
   * The steps run in the order DomainToWBCNodeTransformer uses for a node: any-type attributes,
   * attributes, any-type references, relationships, then associations. They all write into the
   * same node, and if a step throws, the steps before it stay applied.
   */
  public void transformNodeExt(TNodeExtensionMetaInfo nodeExtensionMetaInfo, Object domainObject, Document document, Node node)
    throws InvocationTargetException, IllegalAccessException, TransformException
  {
    if ( logger.isLoggable(Level.FINER) )
    {
      logger.entering(CLASSNAME, "transformNodeExt");
    }
    docTransformer.getAnyTypeTransformer().transformAnyObjectsAttributes(domainObject, node, document,
        nodeExtensionMetaInfo.getAnyTypeMetaInfo());
    List attributeList = nodeExtensionMetaInfo.getAttributeMetaInfo();
    docTransformer.getAttributeTranformer().transformAttributes(node, domainObject, attributeList, document);
    docTransformer.getAnyTypeTransformer().transformAnyObjectsReference(domainObject, node, document,
        nodeExtensionMetaInfo.getAnyTypeMetaInfo(), nodeExtensionMetaInfo.getPackage());
    List relationshipsList = nodeExtensionMetaInfo.getRelationshipMetaInfo();
    docTransformer.getRelTransformer().transformRelationships(node, domainObject, document, relationshipsList,
        nodeExtensionMetaInfo.getPackage());
    List associationList = nodeExtensionMetaInfo.getAssociationMetaInfo();
    docTransformer.getAssociationTransformer().transformAssociations(domainObject, node, document, associationList);
    if ( logger.isLoggable(Level.FINER) )
    {
      logger.exiting(CLASSNAME, "transformNodeExt");
    }
  }
}
