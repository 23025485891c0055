/*
 * Copies the relationships in which a node is the source onto its domain object. For each
 * relationship metadata entry it scans the node's source relationship IDs in the document and
 * keeps those of the matching type that carry no ignore marker. It then resolves each target
 * either to a QName or to the target's transformed domain object. QName targets come from link
 * attributes stored on the relationship when a link type is present, otherwise from the document
 * namespace and the target's ID. Object targets are produced through the document transformer's
 * node transformer, which can recurse back into this class.
 */
package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.object.transform.TransformConstants;
import com.ibm.bscape.object.transform.metadata.objects.TRelationshipMetaInfo;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.BaseNode;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

/**
 * This class is used to transform one WBC relationship to a XMlObject set the
 * value
 * 
 * 
 */
public class WBCToDomainRelTransformer extends AbstractTransformer implements TransformConstants
{
  private static final String CLASSNAME = WBCToDomainRelTransformer.class.getName();

  protected static Logger logger = Logger.getLogger(CLASSNAME, null);

  /**
   * Shared document transformer; it provides the node transformer used for non-QName targets and
   * is passed on to the link-to-QName transformer.
   */
  private WBCToDomainDocTransformer docTransformer = null;

  public WBCToDomainRelTransformer(WBCToDomainDocTransformer docTransformer)
  {
    this.docTransformer = docTransformer;
  }

  /**
   * This method set the relationships of the source node to the object of the
   * node.
   * 
   * @param domainObject
   * @param relList
   * @param node
   * @param document
   */
  public void transformRelationships(Object domainObject, List<TRelationshipMetaInfo> relList, BaseNode node, Document document)
    throws TransformException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException,
    JAXBException, UnsupportedEncodingException
  {
    final String METHOD_NAME = "setRelationships";

    if ( logger.isLoggable(Level.FINER) )
    {
      logger.entering(CLASSNAME, METHOD_NAME);
    }

    for (TRelationshipMetaInfo metaInfo : relList)
    {
      String relType = metaInfo.getType();

      // get back the relationshipID
      List<String> relationshipsIds = node.getAsSource();
      // The full source list is rescanned for each metadata entry, so a node with three source
      // relationships and two metadata entries makes six lookups; only type-matching ones go
      // further.
      for (String relationshipsId : relationshipsIds)
      {

        IRelationship rel = document.getRelationshipByUUID(relationshipsId);
        if ( !rel.getElementType().equals(relType) )
        {
          continue;
        }
        // if doesn't want to export this relationship,
        // continue
        if ( ignoreRelationship(rel) )
        {
          if ( logger.isLoggable(Level.FINEST) )
          {
            logger.logp(Level.FINEST, CLASSNAME, METHOD_NAME, "Ignore the relationship: " + relType + " for node: " + node.getUUID()
              + " node type: " + node.getElementType());
          }
          continue;
        }
        // The target is resolved again by UUID from the document and cast to Node, so each
        // relationship target must be a Node in this document.
        Node target = (Node) document.getNodeByUUID(rel.getTarget().getUUID());
        
        // set the reference Object
        Object refrenceObject = null;

        if ( metaInfo.getTargetType().getLocalPart().equals("QName") )
        {
          // We need to create the QName
          // First check if it exists in the links
          refrenceObject = getRealTarget(rel,document);
          // A null result means the relationship had no linkType attribute, so a local QName is
          // built from the document namespace and the target's ID.
          if( refrenceObject == null)
          {
            refrenceObject = new QName(document.getNameSpace(), target.getID());
          }
          else
          if ( logger.isLoggable(Level.FINEST) )
          {
            logger.logp(Level.FINEST, CLASSNAME, METHOD_NAME, "Get the real QName from the relationship attribute.");
          }
        }
        else
        {
          // The node transformer returns an already-processed node's cached object, and registers
          // a new object before transforming its relationships, so cyclic relationships reuse the
          // same instance instead of recursing without end.
          refrenceObject = docTransformer.getNodeTransformer().transformNode(target, document);
        }

        // The target's ID is passed alongside whichever reference was chosen, whether a QName or a
        // domain object.
        setReferencedObject(refrenceObject, metaInfo.getName(), domainObject, metaInfo, target.getID());

      }

    }

    if ( logger.isLoggable(Level.FINER) )
    {
      logger.exiting(CLASSNAME, METHOD_NAME);
    }
  }

  /**
   * Check if we should ignore the relationship. If we have the the attribute
   * with elementtype="ignoreRelationship" return true.
   * 
   * @param relationship
   * @return
   */
  private boolean ignoreRelationship(IRelationship relationship)
  {
    Collection attributes = relationship.getAttributes();
    // Stops at the first attribute typed ignoreRelationship; an empty attribute collection yields
    // false.
    for (Attribute attr : (Collection<Attribute>) attributes)
    {
      if ( attr.getElementType().equals("ignoreRelationship") )
      {
        return true;
      }
    }

    return false;
  }
  
  /**
   * This method returns the reference Object for the relationship
   * if it set, or null.
   * 
   * @param relationship
   * @param document
   * @return
   * @throws TransformException
   */
  private javax.xml.namespace.QName getRealTarget(IRelationship relationship, Document document) throws TransformException
  {
    Collection attributes = relationship.getAttributes();
    
    Link link = new Link();
    // Each recognised attribute type fills one Link field; if a type repeats, the later value
    // overwrites the earlier, and unrecognised types are skipped.
    for (Attribute attr : (Collection<Attribute>) attributes)
    {
      if ( attr.getElementType().equals("linkSourceDocId") )
      {
        link.setSource_docId(attr.getValue());
      }
      else if( attr.getElementType().equals("linkSourceId") )
      {
        link.setSource_Id(attr.getValue());       
      }
      else if( attr.getElementType().equals("linkTargetDocId") )
      {
        link.setTarget_docId(attr.getValue());
        
      }
      else if( attr.getElementType().equals("linkTargetId") )
      {
        link.setTarget_Id(attr.getValue());
      }
      else if( attr.getElementType().equals("linkType") )
      {
        link.setElementType(attr.getValue());
      }
      else if( attr.getElementType().equals("linkTargetNS") )
      {
        link.setTargetNamespace(attr.getValue());
      }
      else if( attr.getElementType().equals("linkTargetLocalPart") )
      {
        link.setTargetLocalpart(attr.getValue());
      }
      else if( attr.getElementType().equals("linkTargetPrefix") )
      {
        link.setTargetNSPrefix(attr.getValue());
      }
    }
    javax.xml.namespace.QName qname = null;
    // A QName is made only when a linkType attribute was seen; whether the other link fields were
    // filled is not checked here.
    if(link.getElementType() != null )
    {
      qname = new WBCLinkToQNameTransformer(this.docTransformer).createQName(document, link);
    }
    
    return qname;
    
  }
}
