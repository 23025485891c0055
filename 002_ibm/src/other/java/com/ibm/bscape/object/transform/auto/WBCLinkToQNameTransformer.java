/*
 * Resolves a stored link to the QName that a domain export writes for it. The target document is
 * looked up in the repository. Its version is computed once per target document and cached in the
 * owning transformer's map, and the target node is then read at that version. When the target is
 * gone or a namespace is already stored on the link, the ignore-broken-links flag chooses between
 * a fallback QName and a TransformException carrying a localized message. Each successful
 * resolution also registers the target namespace prefix and, at most once per target document,
 * adds the schema or WSDL imports the source document needs.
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

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

public class WBCLinkToQNameTransformer extends AbstractTransformer {
	private final static String			CLASSNAME	= WBCLinkToQNameTransformer.class.getName();
	protected static Logger	logger		= Logger.getLogger(CLASSNAME, null);
	
	/**
	 * Owning export transformer; it holds the shared caches (version map, prefix map, import map)
	 * and flags that this class reads and updates.
	 */
	private WBCToDomainDocTransformer docTransformer = null;
	
	public WBCLinkToQNameTransformer(WBCToDomainDocTransformer transformer) {
		super();
		docTransformer = transformer;		
	}
	
	/**
	 * Delegates with setName false, so the local part is the target node's ID rather than a unique
	 * name or a structure reference.
	 */
	public QName createQName(Document parentDoc, ILink linkNode)
			throws TransformException {
		return createQName(parentDoc, linkNode, false);
	}
	
	public QName createQName(Document parentDoc, ILink linkNode, boolean setName)
			throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "createQNameByLink");
		}
		QName qNameInstance = null;
		// If either target ID is missing, the method falls to the final return null without
		// touching the repository.
		if (linkNode.getTarget_docId() != null && linkNode.getTarget_Id() != null) {
			Document linkTargetDoc = null ;
			try {
				// A namespace already stored on the link marks it as broken. With the ignore flag
				// set, the stored namespace, local part and prefix are used directly; otherwise
				// export fails.
				if(linkNode.getTargetNamespace() != null) {
					//broken link
					if (docTransformer.isIgnoreBrokenLinks()) {
						qNameInstance = new QName(linkNode.getTargetNamespace(), linkNode.getTargetLocalpart(), linkNode.getTargetNSPrefix());
					}
					else {
						throw new TransformException(getLinkBrokenMessage(parentDoc, (Link)linkNode));
					} 
				}
				else {
					DocumentActivityAccessBean documentActivityAB = new DocumentActivityAccessBean();
					// A null result means the target document no longer exists, which is handled
					// as a broken link.
					linkTargetDoc = documentActivityAB.getDocumentInfo(linkNode.getTarget_docId(), true);
					if (linkTargetDoc == null) {
						//doc can be deleted
						if (docTransformer.isIgnoreBrokenLinks()) {
							qNameInstance = getBrokenLinkQName(parentDoc, linkTargetDoc, (Link)linkNode);
							if (logger.isLoggable(Level.FINER)) {
								logger.logp(Level.FINER, CLASSNAME, "createQNameByLink", "The link target document " + linkNode.getTarget_docId() + " does not exist.");
								logger.exiting(CLASSNAME, "createQNameByLink");					
							}
							return qNameInstance;
						}
						else {
							if (logger.isLoggable(Level.SEVERE)) {
								logger.logp(Level.SEVERE, CLASSNAME, "createQNameByLink", "The link target document " + linkNode.getTarget_docId() + " does not exist.");
								logger.logp(Level.SEVERE, CLASSNAME, "createQNameByLink", getLinkBrokenMessage(parentDoc, (Link)linkNode));
							}
							throw new TransformException(getLinkBrokenMessage(parentDoc, (Link)linkNode));							
						}
					}
					// Versions are cached per target document ID, so later links to the same
					// document skip the ACL lookup. On first use the ACL version is overridden by
					// the baseline version when a document set is given and the baseline returns a
					// nonzero value; a return of 0 keeps the ACL version.
					DocumentVersion docVersion = (DocumentVersion) docTransformer.getLinkTargetDocVersionMap().get(linkNode.getTarget_docId());
					if (docVersion == null) {
						docVersion = DocumentSecurityHelper.getDocVersionByACL(0l, linkNode.getTarget_docId(), docTransformer.getSpaceId(), 
								docTransformer.getUserDN(), Locale.ENGLISH, linkTargetDoc, docTransformer.isSiteAdmin());
						if (docTransformer.getDocSetUUID() != null) {
							long linkVersion = DocumentUtil.getDocVersionFromBaseline(docTransformer.getDocSetUUID(), docTransformer.getDocSetVersion(), linkNode.getTarget_docId());
							if (linkVersion != 0) {
								docVersion.setVersion(linkVersion);
							}
						}
						docTransformer.getLinkTargetDocVersionMap().put(linkNode.getTarget_docId(), docVersion);
					}
					long targetDocVersion = docVersion.getVersion();
					
					// A link whose target ID equals its target document ID points at the document
					// itself. The QName is then the document namespace plus the document ID, and
					// no node is read.
					if (linkNode.getTarget_docId().equals(linkNode.getTarget_Id()) ) {
						qNameInstance = new QName(linkTargetDoc.getNameSpace(), linkTargetDoc.getID());
					} else {
	
						NodeAccessBean nodeAB = new NodeAccessBean();
						// The node is read at the resolved document version, so a node absent from
						// that checkpoint counts as a broken link.
						INode linkTargetNode = nodeAB.getNodeByUUIDAndVersion(linkNode.getTarget_Id(), targetDocVersion);
						if (linkTargetNode == null) {
							//node can be deleted
							if (docTransformer.isIgnoreBrokenLinks()) {
								qNameInstance = getBrokenLinkQName(parentDoc, linkTargetDoc, (Link)linkNode);
								if (logger.isLoggable(Level.FINER)) {
									logger.logp(Level.FINER, CLASSNAME, "createQNameByLink", "Can't find the target node: " + linkNode.getTarget_Id() + " in document "
									+ "\""+linkTargetDoc.getName() + "\" with checkpoint " + targetDocVersion);
									logger.exiting(CLASSNAME, "createQNameByLink");					
								}
								return qNameInstance;
							}
							else {
								if (logger.isLoggable(Level.SEVERE)) {
									logger.logp(Level.SEVERE, CLASSNAME, "createQNameByLink", "Can't find the target node: " + linkNode.getTarget_Id() + " in document "
									+ "\""+linkTargetDoc.getName() + "\" with checkpoint " + targetDocVersion);
									logger.logp(Level.SEVERE, CLASSNAME, "createQNameByLink", getLinkBrokenMessage(parentDoc,  (Link)linkNode));
								}
								throw new TransformException(getLinkBrokenMessage(parentDoc,  (Link)linkNode));							
							}							
						}
						String linkTargetNodeName = linkTargetNode.getID();
						// set link as ref
						if (setName) {
							//structureRef
							if (linkTargetDoc.isReadOnly()) {
								AttributeAccessBean attributeAB = new AttributeAccessBean();
								Iterator iter = attributeAB.getAttributesByParentIdAndTypeAndVersion(linkTargetNode.getUUID(), "structureRefAttrType", targetDocVersion).iterator();
								while (iter.hasNext()) {
									IAttribute attribute = (IAttribute) iter.next();
									if ("structureRef".equals(attribute.getName())) {
										if (attribute.getRefObjectId() != null
												&& attribute.getNameSpace() != null) {
											qNameInstance = new QName(attribute.getNameSpace(), attribute.getRefObjectId());
											BScapeHelper.registerNSPrefix(docTransformer.getNSPrefixMap(), attribute.getNameSpace());
											break;
										} 
									}
								}
							}
							if (qNameInstance == null) {
								String nodeName = BScapeHelper.getUniqueName(linkTargetNode.getName(), linkTargetNode.getUUID(), docTransformer, linkTargetDoc.getNameSpace());
								qNameInstance = new QName(linkTargetDoc.getNameSpace(), nodeName);
							}
						} else {
							qNameInstance = new QName(linkTargetDoc.getNameSpace(), linkTargetNodeName);
						}
					}
					// Prefix and import registration happen only on this resolved path; the
					// broken-link paths above return early or never reach it.
					registerPrefix(parentDoc, linkNode, linkTargetDoc, docVersion);
				}
			} catch (SQLException e) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "createQNameByLink", e.getMessage(), e);
				}
				throw new TransformException(e.getMessage());
			} catch (DocumentNotExistException e) {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "createQNameByLink", e.getMessage());
				}
				//just mark the link as broken and do not display the link on the UI ...
				qNameInstance = getBrokenLinkQName(parentDoc, linkTargetDoc, (Link)linkNode);
			} catch (DocumentAccessException e) {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "createQNameByLink", e.getMessage());
				}
				//just mark the link as broken and do not display the link on the UI ...
				qNameInstance = getBrokenLinkQName(parentDoc, linkTargetDoc, (Link)linkNode);
			} catch (JAXBException e) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "createQNameByLink", e.getMessage(), e);
				}
				throw new TransformException(e.getMessage());
			} catch (UnsupportedEncodingException e) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "createQNameByLink", e.getMessage(), e);
				}
				throw new TransformException(e.getMessage());
			} 
		
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "createQNameByLink");
			}
			return qNameInstance;
		}
		return null;
		
	}
	/**
	 * Namespace precedence is the link's stored namespace, then the target document's namespace,
	 * then a fixed default namespace; the local part is always the link's target ID. It throws
	 * when broken links are not ignored.
	 */
	private QName getBrokenLinkQName(Document parentDoc, Document targetDoc, Link link) throws TransformException {
		if (docTransformer.isIgnoreBrokenLinks()) {
			String localPart = link.getTarget_Id();
			String namespace = "http://www.ibm.com/xmlns/bpmnx/brokenLinks";
			if (link.getTargetNamespace() != null) {
				namespace = link.getTargetNamespace();
			}
			else {
				if (targetDoc != null) {
					namespace = targetDoc.getNameSpace();
				}
			}
					
			if (localPart == null) {
				localPart = link.getTarget_Id();
			}
			return new QName(namespace, localPart);
		} 
		else {
			throw new TransformException(getLinkBrokenMessage(parentDoc, link));
		}
		
	}
	
	/**
	 * Builds the localized error text. One message key is used when the link source is the
	 * document itself, another when it is a node. A document with no name falls back to its UUID.
	 * A node with no name takes the name of the first containing node found through its
	 * containment relationships, and then falls back to its own UUID.
	 */
	private String getLinkBrokenMessage(Document parentDoc, Link link){
		INode node = null;
		String parentDocName = parentDoc.getName();
		if (parentDocName == null)
			parentDocName = parentDoc.getUUID();
		String returnMsg = null;
		if (link.getSource_docId().equals(link.getSource_Id()) ) {
			returnMsg = Messages.getMessage("BCSP4007E", new Object[] { parentDocName }, docTransformer.getLocale());
		} else {
			node = parentDoc.getNodeByUUID(link.getSource_Id());
			String nodeName = node.getName();
			if (nodeName == null) {
				// use the name of the containing node
				Vector vector = (Vector) node.getAsTarget();
				Iterator iter = vector.iterator();
				while (iter.hasNext()) {
					String uuid = (String) iter.next();
					IRelationship relationship = parentDoc.getRelationshipByUUID(uuid);
					if (relationship != null && relationship.isContainment()) {
						INode parentNode = parentDoc.getNodeByUUID(relationship.getSource().getUUID() );
						if (parentNode != null) {
							nodeName = parentNode.getName();
							break;
						}
					}
				}
			}
			if (nodeName == null)
				nodeName = node.getUUID();
			returnMsg = Messages.getMessage("BCSP4017E", new Object[] { nodeName, node.getElementType(), parentDocName }, docTransformer.getLocale());
		}
		return returnMsg;
	}	

	/**
	 * The namespace prefix is always registered. The import block runs only for links into a
	 * different document whose UUID is not yet in the import map, which createImport fills.
	 */
	protected void registerPrefix(Document sourceDoc, ILink linkNode, Document target, DocumentVersion docVersion) throws SQLException, DocumentNotExistException, DocumentAccessException, TransformException, JAXBException, UnsupportedEncodingException {
		BScapeHelper.registerNSPrefix(docTransformer.getNSPrefixMap(), target.getNameSpace());

		//do not create import if the target document alreay handled

		if (!docTransformer.getDocImportMap().containsKey(target.getUUID()) && !linkNode.getTarget_docId().equals(linkNode.getSource_docId())) {
			// create import
			String xsdFile = TransformerHelper.getDocumentFilePath(docVersion);
			createImport(target, xsdFile);

			AttributeAccessBean atbb = new AttributeAccessBean();
			// An editable vocabulary source gets imports from a read-only vocabulary or service
			// target through the read-only helper, or a direct XSD import named after the target
			// UUID for an editable vocabulary target. An editable service source linking to a
			// vocabulary gets the read-only helper or a WSDL import. Other combinations add only
			// the import from createImport.
			if (DocumentUtil.isVocabularyDocument(sourceDoc) && !sourceDoc.isReadOnly()) {
				if (target.isReadOnly() && (DocumentUtil.isVocabularyDocument(target) || DocumentUtil.isServiceDocument(target))) {
					TransformerHelper.getImportsForReadOnlyDocument(target, docVersion, docTransformer, true);
				} else if (DocumentUtil.isVocabularyDocument(target)) {					
					Import xsdImportx = new Import();
					xsdImportx.setNamespace(target.getNameSpace());
					xsdImportx.setSchemaLocation(target.getUUID() + ".xsd");
					docTransformer.addXsdImport(xsdImportx);
				}
			} else if (DocumentUtil.isServiceDocument(sourceDoc) && !sourceDoc.isReadOnly() && DocumentUtil.isVocabularyDocument(target)) {					
				if (target.isReadOnly()) {
					TransformerHelper.getImportsForReadOnlyDocument(target, docVersion, docTransformer, false);
				} else {
					WSDLImport wsdli = new WSDLImport();
					wsdli.setNamespace(target.getNameSpace());
					wsdli.setSchemaLocation(target.getUUID() + ".xsd");
					docTransformer.addWsdlImport(wsdli);
				}
			}
		} 

	}	
	/**
	 * Builds the domain package's import object by reflection: the class is the domain package
	 * plus the registered XSD type name, loaded through the context class loader and created with
	 * its no-argument constructor. Only attributes listed in the import metadata are set, each
	 * through its setter. The result is stored in the import map under the document UUID. It
	 * returns early with no import when the package has no import metadata, and wraps any failure
	 * in TransformException.
	 */
	protected void createImport(Document document, String xsdFilePath) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "createImport");
		}

		TImportMetaInfo importMetaInfo = MappingMetaDataFactory.getInstance().getImportMetaInfo(docTransformer.getDomainPackage());
		if (importMetaInfo == null) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "createImport", "There is import type registered.");
			}
			return;
		}

		Object importObject = null;
		try {

			Class clazz = null;
			String className = docTransformer.getDomainPackage() + "." + importMetaInfo.getXsdTypeName();
			clazz = Thread.currentThread().getContextClassLoader().loadClass(className);

			importObject = clazz.newInstance();

			for (TNameValuePair pari : importMetaInfo.getImportAttribute()) {
				if (pari.getName() != null && pari.getName().equals("namespace")) {
					Method mNameSpace = getMethod(getSetterName("namespace"), clazz);
					mNameSpace.invoke(importObject, document.getNameSpace());
				} else if (pari.getName() != null && pari.getName().equals("location")) {
					Method mLocation = getMethod(getSetterName("location"), clazz);
					mLocation.invoke(importObject, xsdFilePath);
				} else if (pari.getName() != null && pari.getName().equals("importType")) {
					Method mImportType = getMethod(getSetterName("importType"), clazz);
					// A fixed BPMN schema URI is the default. It is replaced by the namespace
					// mapped to the package of the document's own metadata when that metadata
					// exists.
					String bpmnUri = "http://schema.omg.org/spec/BPMN/2.0";
					TDocumentMetaInfo docMetaInfo = MappingMetaDataFactory.getInstance().getDocumentMetaInfo(document.getElementType());
					if (docMetaInfo != null) {
						String pack = docMetaInfo.getPackage();
						bpmnUri = MappingMetaDataFactory.getInstance().getNameSpaceByPackage(pack);
					}
					mImportType.invoke(importObject, bpmnUri);
				}
			}
			if (importObject != null) {
				docTransformer.getDocImportMap().put(document.getUUID(), importObject);
			}
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "createImport", e.getMessage(), e);
			}
			throw new TransformException(e.getMessage());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "createImport");
		}
	}

}
