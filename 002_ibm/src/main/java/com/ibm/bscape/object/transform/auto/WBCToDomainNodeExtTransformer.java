/*
 * Applies a node's extension metadata to a domain object that already exists, running the shared
 * document transformer's attribute, relationship, association and any-type transformers in that
 * fixed order against the same node and document. The node transformer shown creates one of these
 * per call and invokes it after the node's own and parent metadata have been applied, so extension
 * values are written last.
 */
package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.TransformConstants;
import com.ibm.bscape.object.transform.metadata.objects.TNodeExtensionMetaInfo;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

public class WBCToDomainNodeExtTransformer extends AbstractTransformer implements TransformConstants
{
  private static final String CLASSNAME = WBCToDomainNodeExtTransformer.class.getName();

  protected static Logger logger = Logger.getLogger(CLASSNAME, null);

  /**
   * Supplies the four sub-transformers; all extension work goes through it, so it must be non-null
   * before transformNodeExt runs.
   */
  private WBCToDomainDocTransformer docTransformer = null;

  public WBCToDomainNodeExtTransformer(WBCToDomainDocTransformer docTransformer)
  {
    this.docTransformer = docTransformer;
  }

  public void transformNodeExt(TNodeExtensionMetaInfo nodeExtensionMetaInfo, Object domainObject, Node node, Document document)
    throws TransformException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException,
    JAXBException, UnsupportedEncodingException
  {
    if ( logger.isLoggable(Level.FINER) )
    {
      logger.entering(CLASSNAME, "transformNodeExt");
    }
    // transform the Attribute, relationship and association
    // and handle any child objects. Apply the property list in order
    // 1) Attribute
    // 2) Relationship
    // 3) Association
    // 4) Any Type
    docTransformer.getAttributeTransformer().transformAttributes(domainObject, node, nodeExtensionMetaInfo, document);
    // Only relationships and associations come from explicit lists on the extension metadata;
    // attributes and any-type values take the whole metadata object.
    List relationshipsList = nodeExtensionMetaInfo.getRelationshipMetaInfo();
    docTransformer.getRelTransformer().transformRelationships(domainObject, relationshipsList, node, document);
    List associationList = nodeExtensionMetaInfo.getAssociationMetaInfo();
    docTransformer.getAssociationTransformer().transformAssociations(domainObject, node, document, associationList);
    docTransformer.getAnyTypeTransformer().transformAnyObjectsAttributes(domainObject, node, nodeExtensionMetaInfo, document);
    if ( logger.isLoggable(Level.FINER) )
    {
      logger.exiting(CLASSNAME, "transformNodeExt");
    }
  }
}
