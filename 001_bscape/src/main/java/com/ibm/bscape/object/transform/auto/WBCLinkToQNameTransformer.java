/*
 * Turns a model link, which points at a target document and possibly a node inside it, into an XML
 * QName for the domain document being built by a shared WBCToDomainDocTransformer. createQName
 * checks the link's ids, loads the target document, picks and caches the target's version, and
 * builds the QName from one of three sources: the document namespace plus an id, a stored
 * structure reference, or a generated unique name. registerPrefix then records the target
 * namespace prefix and, once per target document, an import. That import is built by reflection in
 * createImport, and XSD or WSDL imports are added depending on whether each document is a
 * vocabulary or a service. Broken links either become fallback QNames or raise TransformException,
 * as the owner's ignore-broken-links flag decides.
 */
package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.object.transform.TransformerHelper;
import com.ibm.bscape.object.transform.metadata.MappingMetaDataFactory;
import com.ibm.bscape.object.transform.metadata.objects.TDocumentMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TImportMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TNameValuePair;
import com.ibm.bscape.object.transform.util.DomainDependencyHandler;
import com.ibm.bscape.object.transform.wsdl.WSDLImport;
import com.ibm.bscape.object.transform.xsd.Import;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.repository.db.AttributeAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.BScapeHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

public class WBCLinkToQNameTransformer extends AbstractTransformer {

  private static final String CLASSNAME = WBCLinkToQNameTransformer.class.getName();
  protected static Logger logger = Logger.getLogger(CLASSNAME, null);
  /**
   * Owner transformer that supplies settings (user, space, locale, baseline) and the prefix,
   * import and version maps; this class puts entries into the maps its getters return, so results
   * build up across calls.
   */
  private WBCToDomainDocTransformer docTransformer = null;

  public WBCLinkToQNameTransformer(WBCToDomainDocTransformer transformer) {
    docTransformer = transformer;
  }

  /**
   * Never asks for a structure reference, so a link to a node resolves to the node's ID in the
   * target document's namespace.
   */
  public QName createQName(Document sourceDoc, ILink link) throws TransformException {
    return createQName(sourceDoc, link,false);
  }

  public QName createQName(Document sourceDoc, ILink link, boolean isStructRefRequired)
      throws TransformException {

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(CLASSNAME, "createQNameByLink");
    }
    
    QName qName = null;
    Document target_doc = null;
    // A link missing either target id gives null rather than an error; the association code in the
    // any-type transformer skips such links.
    if (link.getTarget_docId() == null) {
      return null;
    }
    if (link.getTarget_Id() == null) {
      return null;
    }
    try {
      // handle those imported links
      if (link.getTargetNamespace() != null) {
        // Imported links are never looked up in the repository: with broken links ignored, they
        // become a QName from the link's own namespace, local part and prefix; otherwise they are
        // reported as broken. No prefix or import is registered for them.
        if (docTransformer.isIgnoreBrokenLinks()) 
          qName = new QName(link.getTargetNamespace(), link.getTargetLocalpart(), link.getTargetNSPrefix());
        else
          throw new TransformException(getLinkBrokenMessage(sourceDoc, (Link) link));

      } else {
        DocumentActivityAccessBean accessBean = new DocumentActivityAccessBean();
        // A null result means the target document no longer exists, which is handled as a broken
        // link below.
        target_doc = accessBean.getDocumentInfo(link.getTarget_docId(), true);
        if (target_doc == null) {
          if (docTransformer.isIgnoreBrokenLinks()) {
            // target_doc is null here, so the fallback QName takes the link's namespace or the
            // fixed broken-links namespace, never a document namespace.
            QName brokenLinkQName = getBrokenLinkQName(sourceDoc, target_doc, (Link)link);
            if (logger.isLoggable(Level.FINER)) {
              logger.logp(Level.FINER, CLASSNAME, "createQNameByLink", "The link target document " + link.getTarget_docId()
                  + " does not exist.");

              logger.exiting(CLASSNAME, "createQNameByLink");
            }
            return brokenLinkQName;
          }
          
          
          if (logger.isLoggable(Level.SEVERE)) {
            logger.logp(Level.SEVERE, CLASSNAME, "createQNameByLink", "The link target document " + link.getTarget_docId()
                  + " does not exist.");            
            logger.logp(Level.SEVERE,CLASSNAME,"createQNameByLink",getLinkBrokenMessage(sourceDoc, (Link) link));
          }
          throw new TransformException(getLinkBrokenMessage(sourceDoc, (Link) link));

        }
        long docCheckPoint = 0;
        // Versions are cached per target document ID, so the ACL lookup and the baseline lookup
        // run once per target in a transform. Later links to the same document reuse the cached
        // version, including any baseline override.
        DocumentVersion targetDocVersion = (DocumentVersion)docTransformer.getLinkTargetDocVersionMap().get(link.getTarget_docId());
        if (targetDocVersion == null){
           targetDocVersion = DocumentSecurityHelper.getDocVersionByACL(0, link.getTarget_docId(), docTransformer.getSpaceId(),
              docTransformer.getUserDN(), Locale.ENGLISH, target_doc,
              docTransformer.isSiteAdmin());
           if (docTransformer.getDocSetUUID() !=  null){
             // When a document set is transformed, the baseline's version for this target replaces
             // the ACL-derived one; a returned 0 leaves the ACL version as it was.
             long version = DocumentUtil.getDocVersionFromBaseline(docTransformer.getDocSetUUID(), docTransformer.getDocSetVersion(), link.getTarget_docId());    
             if (version != 0){
               targetDocVersion.setVersion(version);
             }
           }
           docTransformer.getLinkTargetDocVersionMap().put(link.getTarget_docId(), targetDocVersion);
        }
        // This version is the checkpoint for the node and attribute lookups below, so a node is
        // resolved as it stood in that version and not as it is now.
        docCheckPoint = targetDocVersion.getVersion();
        // the Link refers to a document
        if (link.getTarget_docId().equals(link.getTarget_Id())){
          // Link to a whole document: the local part is the target document's ID, in its
          // namespace.
          qName = new QName(target_doc.getNameSpace(),target_doc.getID());
        } else {
          NodeAccessBean nodeAccessBean = new NodeAccessBean();
          // A null node means the UUID did not exist at the checkpoint version, even if it exists
          // in another version.
          INode targetNode = nodeAccessBean.getNodeByUUIDAndVersion(link.getTarget_Id(),docCheckPoint);
          if (targetNode == null ) {
            if (docTransformer.isIgnoreBrokenLinks()) {
              // to create the broken link name for a non-existing node, use sourceDoc as document, not targetDoc
              QName brokenLinkQName = getBrokenLinkQName(sourceDoc, target_doc, (Link) link);
              if (logger.isLoggable(Level.FINER)) {
                logger.logp(Level.FINER, CLASSNAME, "createQNameByLink", "Can't find the target node: " + link.getTarget_Id()
                  + " in document \"" + target_doc.getName() + "\"" + " with checkpoint " + docCheckPoint);
                logger.exiting(CLASSNAME, "createQNameByLink");
              }
              return brokenLinkQName;
            }
            
            if (logger.isLoggable(Level.SEVERE)) {
              logger.logp(Level.SEVERE, CLASSNAME, "createQNameByLink", "Can't find the target node: " + link.getTarget_Id()
                    + " in document \"" + target_doc.getName() + "\"" + " with checkpoint " + docCheckPoint);             
              logger.logp(Level.SEVERE,CLASSNAME,"createQNameByLink",getLinkBrokenMessage(sourceDoc, (Link) link));
            }

            throw new TransformException(getLinkBrokenMessage(sourceDoc, (Link) link));

          }

          String id = targetNode.getID();
          // With a structure reference requested and a read-only target, the first attribute of
          // type structureRefAttrType named structureRef that has both a ref object id and a
          // namespace supplies the QName. If none matches, or the target is editable, a unique
          // name is built from the node's name and UUID within the target namespace. Without a
          // request, the node ID is the local part.
          if (isStructRefRequired) {
            if (target_doc.isReadOnly()){
              AttributeAccessBean attrAccessBean = new AttributeAccessBean();
              Iterator attrs = attrAccessBean.getAttributesByParentIdAndTypeAndVersion(targetNode.getUUID(), "structureRefAttrType", docCheckPoint).iterator();
              while (attrs.hasNext()){
                IAttribute attr = (IAttribute) attrs.next();
                if ("structureRef".equals(attr.getName()) && (attr.getRefObjectId() != null) &&  (attr.getNameSpace() != null)){
                  qName = new QName(attr.getNameSpace(), attr.getRefObjectId());
                  // register name space
                  BScapeHelper.registerNSPrefix(docTransformer.getNSPrefixMap(), attr.getNameSpace());
                  break;
                }
              }
            }
              // qName is still null here unless a structureRef attribute matched, since the
              // earlier paths that set it have returned or thrown.
              if (qName == null){
                String name = BScapeHelper.getUniqueName(targetNode.getName(), targetNode.getUUID(),
                  docTransformer, target_doc.getNameSpace());          
                qName = new QName(target_doc.getNameSpace(), name);
              }
            }else { 
              qName = new QName(target_doc.getNameSpace(), id);
            }
        }

        // register namespace
        registerPrefix(sourceDoc, link, target_doc,targetDocVersion);
      }
    } catch (SQLException ex) {
      if (logger.isLoggable(Level.SEVERE)) {
        logger.logp(Level.SEVERE, CLASSNAME, "createQNameByLink", ex.getMessage(), ex);
      }

      throw new TransformException(ex.getMessage());
    } catch (DocumentNotExistException dnee){
      if (logger.isLoggable(Level.FINEST)){
        logger.logp(Level.FINEST, CLASSNAME,"createQNameByLink", dnee.getMessage());
      }
      // Missing or inaccessible documents become a fallback QName; with broken links not ignored,
      // getBrokenLinkQName throws instead. target_doc is null or set depending on which call
      // raised the exception.
      qName = getBrokenLinkQName(sourceDoc, target_doc, (Link) link);
    }catch ( DocumentAccessException acce){
      if (logger.isLoggable(Level.FINEST)){
        logger.logp(Level.FINEST, CLASSNAME,"createQNameByLink", acce.getMessage());
      }
      qName = getBrokenLinkQName(sourceDoc, target_doc, (Link) link);
    }catch ( javax.xml.bind.JAXBException jaxexcp){
      if (logger.isLoggable(Level.SEVERE)) {
        logger.logp(Level.SEVERE, CLASSNAME, "createQNameByLink", jaxexcp.getMessage(), jaxexcp);
      }
      throw new TransformException(jaxexcp.getMessage());
    }catch (java.io.UnsupportedEncodingException ex1){
      if (logger.isLoggable(Level.SEVERE)) {
        logger.logp(Level.SEVERE, CLASSNAME, "createQNameByLink", ex1.getMessage(), ex1);
      }

      throw new TransformException(ex1.getMessage());
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(CLASSNAME, "createQNameByLink");
    }

    return qName;

  }

  /**
   * Namespace precedence is the link's target namespace, then the target document's namespace,
   * then a fixed broken-links namespace; the local part is the link's target id. Example: target
   * id "n1", no link namespace and a null targetDoc give QName(broken-links namespace, "n1").
   * Throws with the localized broken-link message when broken links are not ignored.
   */
  private QName getBrokenLinkQName(Document sourceDoc, Document targetDoc, Link link) throws TransformException {
	  /**
	   * For broken link, 
	   * subelement will be used as name and a special broken-links namespace will be used if there is no namespace available
	   * 
	   */
	  if (docTransformer.isIgnoreBrokenLinks()) {
		  String subelement = link.getTarget_Id();
		  String namespace = "http://www.ibm.com/xmlns/bpmnx/brokenLinks";
		  if (link.getTargetNamespace() != null) {
			  namespace = link.getTargetNamespace();
		  }
		  else if (targetDoc != null) {
			  namespace = targetDoc.getNameSpace();
		  }
    
		  if (subelement == null) {
			  subelement = link.getTarget_Id();
		  }
    
		  QName q = new QName(namespace, subelement);
		  return q;
	  }
	
	  else  throw new TransformException(getLinkBrokenMessage(sourceDoc, (Link) link));

}

	/**
	 * Builds the localized broken-link error. If the link's source id equals its source document
	 * id, the message names only the document, by name or else UUID. Otherwise it names the source
	 * node, its element type and the document.
	 */
	private String getLinkBrokenMessage(Document sourceDoc, Link link) {
		String message = null;
		Object[] args = null;
		
		String sourceDocName = sourceDoc.getName();
		if(sourceDocName == null)
			sourceDocName = sourceDoc.getUUID();
		
		// Links that start from the document itself have no source node to describe.
		if (link.getSource_docId().equals(link.getSource_Id())) {
			args = new Object[]{sourceDocName};
			message = Messages.getMessage("BCSP4007E", args, docTransformer.getLocale());
		 }
		else {
			INode sourceNode = sourceDoc.getNodeByUUID(link.getSource_Id());
			String sourceNodeName = sourceNode.getName();
			if(sourceNodeName == null){
				//looking for container node name
				Vector<String> relIds = (Vector<String>) sourceNode.getAsTarget();
				for(String relId : relIds){
					IRelationship rel = sourceDoc.getRelationshipByUUID(relId);
					if(rel != null && rel.isContainment()){
						INode sourceContainerNode = sourceDoc.getNodeByUUID(rel.getSource().getUUID());
						if(sourceContainerNode != null){
							sourceNodeName = sourceContainerNode.getName();
							break;
						}
					}
				}
			}
			
			// Last fallback when neither the node nor any container has a name.
			if(sourceNodeName == null){
				sourceNodeName = sourceNode.getUUID();
			}
			
			args = new Object[]{sourceNodeName, sourceNode.getElementType(), sourceDocName};
			message = Messages.getMessage("BCSP4017E", args, docTransformer.getLocale());
		 }
		
		return message;
	}
  
  /**
   * create namespace prefix and import for a document
   * 
   * @param source_doc
   * @param link
   * @param target_doc
   * @throws SQLException
   * @throws DocumentNotExistException
   * @throws DocumentAccessException
   * @throws JAXBException
 * @throws UnsupportedEncodingException 
   */
  protected void registerPrefix(Document source_doc, ILink link, Document target_doc, DocumentVersion targetDocVersion)
      throws SQLException, DocumentNotExistException, DocumentAccessException, TransformException,javax.xml.bind.JAXBException, UnsupportedEncodingException {

    // register name space
    BScapeHelper.registerNSPrefix(docTransformer.getNSPrefixMap(), target_doc.getNameSpace());

    // The import map keyed by target document UUID acts as a once-only guard, because createImport
    // stores an entry there. When createImport finds no import metadata nothing is stored, so this
    // block runs again for each later link to that document.
    if (!docTransformer.getDocImportMap().containsKey(target_doc.getUUID())) {
      
      // Links whose target lies in the source document itself need no import.
      if (!link.getTarget_docId().equals(link.getSource_docId())){
        // create import
        this.createImport(target_doc, TransformerHelper.getDocumentFilePath(targetDocVersion));
        AttributeAccessBean attrAccessBean = new AttributeAccessBean();
        // for vocabulary
        if (DocumentUtil.isVocabularyDocument(source_doc) && !source_doc.isReadOnly() ){
          if ( target_doc.isReadOnly() && (DocumentUtil.isVocabularyDocument(target_doc) || DocumentUtil.isServiceDocument(target_doc))){
            TransformerHelper.getImportsForReadOnlyDocument(target_doc,targetDocVersion,docTransformer,true);
          } else if (DocumentUtil.isVocabularyDocument(target_doc)){
            Import importInfo = new Import();
            importInfo.setNamespace(target_doc.getNameSpace());
            importInfo.setSchemaLocation(target_doc.getUUID() + ".xsd");
            docTransformer.addXsdImport(importInfo);
          }
        } else if (DocumentUtil.isServiceDocument(source_doc) && !source_doc.isReadOnly()){
          if (DocumentUtil.isVocabularyDocument(target_doc)){
            if (target_doc.isReadOnly()){
              TransformerHelper.getImportsForReadOnlyDocument(target_doc,targetDocVersion,docTransformer,false); 
            }else { 
              WSDLImport importInfo = new WSDLImport();
              importInfo.setNamespace(target_doc.getNameSpace());
              importInfo.setSchemaLocation(target_doc.getUUID() + ".xsd");
              docTransformer.addWsdlImport(importInfo);
            }
          }
        }
      } // End of create import
    }
  }

  /**
   * create import element for a document
   * 
   * @param doc
   * @throws TransformException
   */
  protected void createImport(Document doc, String path) throws TransformException {

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(CLASSNAME, "createImport");
    }

    Object toRet = null;

    // Import metadata for the owner's domain package; when there is none, nothing is built or
    // stored and the method returns quietly.
    TImportMetaInfo importMetaInfo = MappingMetaDataFactory.getInstance().getImportMetaInfo(
        docTransformer.getDomainPackage());
    if (importMetaInfo == null) {
      if (logger.isLoggable(Level.FINEST)) {
        logger.logp(Level.FINEST, CLASSNAME, "createImport", "There is import type registered.");
      }
      // do nothing
      return;
    }

    try {

      // create new instance
      String importClassName = docTransformer.getDomainPackage() + "." + importMetaInfo.getXsdTypeName();;
      // The import class name is the domain package, a dot, and the metadata's XSD type name. It
      // is loaded through the context class loader and built with its no-argument constructor.
      Class<?> importType = Thread.currentThread().getContextClassLoader().loadClass(importClassName);
      Object obj = importType.newInstance();
      // Only metadata attributes named namespace, location or importType are set, each through its
      // setter; other names are ignored.
      for (TNameValuePair nv : importMetaInfo.getImportAttribute()) {
        // namespace
        if (nv.getName() != null && nv.getName().equals("namespace")) {
          // create method
          Method method = getMethod(getSetterName("namespace"), importType);
          method.invoke(obj, doc.getNameSpace());

        }else if (nv.getName() != null && nv.getName().equals("location")) {
          // create method
          Method method = getMethod(getSetterName("location"), importType);
          method.invoke(obj, path);

        }
        else if (nv.getName() != null && nv.getName().equals("importType")) {
          Method method = getMethod(getSetterName("importType"), importType);
          // importType gets the namespace of the package mapped to the document's element type,
          // and falls back to the domain namespace when no document mapping exists.
          String nameSpace = DomainDependencyHandler.getInstance().getDomainNameSpace();
          TDocumentMetaInfo docMetaInfo = MappingMetaDataFactory.getInstance()
              .getDocumentMetaInfo(doc.getElementType());
  
          if (docMetaInfo != null) {
            String pkg = docMetaInfo.getPackage();
            nameSpace = MappingMetaDataFactory.getInstance().getNameSpaceByPackage(pkg);
          }
          method.invoke(obj, nameSpace);
  
        }
      }
      toRet = obj;

      if (toRet != null) {
        // Stored under the document UUID, which marks the document as imported for the guard in
        // registerPrefix.
        docTransformer.getDocImportMap().put(doc.getUUID(), toRet);
      }
    }

    catch (Exception ex) {
      if (logger.isLoggable(Level.SEVERE)) {
        logger.logp(Level.SEVERE, CLASSNAME, "createImport", ex.getMessage(), ex);
      }
      // Any reflection failure, such as a missing class or setter, is logged and rethrown as
      // TransformException with only its message.
      throw new TransformException(ex.getMessage());
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(CLASSNAME, "createImport");
    }

  }
}
