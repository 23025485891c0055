/*
 * Loads domain mapping metadata from XML into in-memory lookup tables and answers transformation
 * queries against them. At class initialization a shared instance is built, and its constructor
 * runs init. Init unmarshals two WBC mapping files, trying the servlet context first and the
 * context class loader as a fallback, then every DomainMappingMeta.xml on the class path. Each
 * TDomainMetaInfo it finds is registered by package and by namespace. Lookup methods scan those
 * domains for document, node and extension entries and write the owning domain's package onto each
 * entry they return. Parent types are resolved by mapping a QName's namespace to a package and
 * capitalizing its local part.
 */
package com.ibm.bscape.object.transform.metadata;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.metadata.objects.TDocumentMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TDomainMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TImportMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TNodeExtensionMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TNodeMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TWBCMapping;
import com.ibm.bscape.object.transform.util.DomainDependencyHandler;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

public class MappingMetaDataFactory  {	

	private static final String CLASSNAME = MappingMetaDataFactory.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	/**
	 * Package passed to JAXBHelper to get the unmarshaller used on every mapping file.
	 */
	private static String TRANSFORM_METAOBJ_PACKAGE = "com.ibm.bscape.object.transform.metadata.objects";
	/**
	 * Paths starting with /WEB-INF/ go through the servlet context. The matching _1 names, without
	 * that prefix, are the class-loader fallbacks used when the servlet-context lookup throws.
	 */
	private static String WBC_BPMN_MAPPING_METAINFO_XML = "/WEB-INF/WBCTransformationMappingMeta.xml";
	private static String WBC_BPMN_MAPPING_METAINFO_XML_1 = "WBCTransformationMappingMeta.xml";
	private static String WBC_BPMN_MAPPING_METAINFO_FINAL_XML = "/WEB-INF/WBCTransformationMappingMetaFinal.xml";
	private static String WBC_BPMN_MAPPING_METAINFO_FINAL_XML_1 = "WBCTransformationMappingMetaFinal.xml";
	/**
	 * Every resource with this name on the context class loader's path is loaded, so each jar on
	 * that path can contribute its own domain.
	 */
	private static String MAPPING_METAINFO_XML = "DomainMappingMeta.xml";
	
	// key: package representation of the domain; value: TDomainMetaInfo
	private Map<String, TDomainMetaInfo> domainMappingInfoMap;

	// key: name space of domain; value: package representation of domain
	private Map<String, String> domainNSAndPackageMap;
	/**
	 * Domain names are appended in load order. A domain loaded twice, or a second call to init,
	 * adds its name again, while the two maps just overwrite their entries.
	 */
	private List<String> domainNameList;
	/**
	 * Shared instance returned by getInstance; the public constructor can still create separate
	 * instances, and each one reloads every file.
	 */
	private static MappingMetaDataFactory instance;

	static { // static block for initializing static members
		// Runs when the class is first initialized, so all mapping XML is read at that moment. The
		// logger and path constants must stay declared above this block: static initializers run
		// in source order, and moving them below would leave them null during init.
		instance = new MappingMetaDataFactory();
	}

	/**
	 * Creates the three tables before calling init, because loadMappingFile writes into them. Init
	 * logs load failures instead of throwing them, so a constructed factory may hold fewer domains
	 * or none at all.
	 */
	public MappingMetaDataFactory() {
		super();
		domainMappingInfoMap = new HashMap<String, TDomainMetaInfo>();
		domainNSAndPackageMap = new HashMap<String, String>();
		domainNameList = new ArrayList<String>();
		init();
	}

	public static MappingMetaDataFactory getInstance() {
		return instance;
	}

	/**
	 * Loads in a fixed order: the WBC mapping file, then the final WBC mapping file, then all
	 * DomainMappingMeta.xml files. A later domain with the same package or namespace replaces the
	 * earlier entry, so the later file wins. An exception from a fallback branch, or from listing
	 * or reading the domain files, reaches the outer catch. That catch logs it at SEVERE, and
	 * every step after the failure is skipped.
	 */
	public void init() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "init");
		}

		try {
			// servlet context first, class loader as fallback
			try{
				// An exception here, such as when no servlet context is available, switches to the
				// class loader. A null URL only means the file is absent, and no fallback is tried
				// in that case.
				URL url = BScapeServerApp.getServletContext().getResource(WBC_BPMN_MAPPING_METAINFO_XML);
				if(url != null)
					loadMappingFile(url.openStream());
			}catch(Exception e){
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST,CLASSNAME,"init",e.getMessage(),e);
				}
				URL url = Thread.currentThread().getContextClassLoader().getResource(WBC_BPMN_MAPPING_METAINFO_XML_1);
				if(url != null)
					loadMappingFile(url.openStream());
			}
			
			try{
				URL url = BScapeServerApp.getServletContext().getResource(WBC_BPMN_MAPPING_METAINFO_FINAL_XML);
				if(url != null)
					loadMappingFile(url.openStream());
			}catch(Exception e){
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST,CLASSNAME,"init",e.getMessage(),e);
				}
				URL url = Thread.currentThread().getContextClassLoader().getResource(WBC_BPMN_MAPPING_METAINFO_FINAL_XML_1);
				if(url != null)
					loadMappingFile(url.openStream());
			}
			
			// Each URL is opened and loaded in turn, and a failure in one file ends the loop, so
			// the files after it stay unread.
			Enumeration<URL> enu = Thread.currentThread().getContextClassLoader().getResources(MAPPING_METAINFO_XML);
			while (enu.hasMoreElements()) {
				URL url = enu.nextElement();
				loadMappingFile(url.openStream());
			}

		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "init", e.getMessage(), e);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "init");
		}

	}

	/**
	 * Unmarshals one mapping document and registers its domains. A root holding a single
	 * TDomainMetaInfo registers that domain, a TWBCMapping root registers each domain in its list,
	 * and any other root is ignored. A null stream does nothing. The finally block closes the
	 * stream whether or not unmarshalling succeeds, while a JAXBException still propagates to
	 * init.
	 */
	private void loadMappingFile(InputStream mappingFileStream) 
			throws JAXBException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "loadMappingFile");
		}

		if (mappingFileStream != null) {
			try {

			JAXBElement<?> rootJAXBElement = (JAXBElement<?>) JAXBHelper
					.getInstance()
					.getUnmarshaller(TRANSFORM_METAOBJ_PACKAGE)
					.unmarshal(mappingFileStream);

			if (rootJAXBElement.getValue() instanceof TDomainMetaInfo) {
				TDomainMetaInfo domainMappingInfo = (TDomainMetaInfo) rootJAXBElement
						.getValue();
				// Keys that were seen before are overwritten. For example, two files both
				// declaring package com.a leave only the second file's domain in the map, but both
				// names stay in domainNameList.
				domainMappingInfoMap.put(domainMappingInfo.getPackage(),
						domainMappingInfo);
				domainNSAndPackageMap.put(domainMappingInfo.getNameSpace(),
						domainMappingInfo.getPackage());
				domainNameList.add(domainMappingInfo.getName());
			} else if (rootJAXBElement.getValue() instanceof TWBCMapping) {
				List<TDomainMetaInfo> domainMappingInfoList = ((TWBCMapping) rootJAXBElement
						.getValue()).getDomainMetaInfo();
				for (TDomainMetaInfo te : domainMappingInfoList) {
					domainMappingInfoMap.put(te.getPackage(), te);
					domainNSAndPackageMap.put(te.getNameSpace(), te.getPackage());
					domainNameList.add(te.getName());
				}
			}
			} finally {
				try {
					mappingFileStream.close();
				} catch (IOException e) {
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, "loadMappingFile", e.getMessage(), e);
					}
				}
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "loadMappingFile");
		}

	}
	
	/**
	 * Plain HashMap lookup, so an unregistered or null package gives null.
	 */
	public TDomainMetaInfo getDomainMappingInfo(String domainPackage) {
		return (domainMappingInfoMap.get(domainPackage));
	}

	/**
	 * Returns the live map, so any change made by the caller alters what every other lookup sees.
	 */
	public Map<String, TDomainMetaInfo> getDomainMappingInfo() {
		return domainMappingInfoMap;
	}

	private void serialize(JAXBElement element) throws IOException,
			JAXBException {
		JAXBHelper.getInstance().getMarshaller(TRANSFORM_METAOBJ_PACKAGE)
				.marshal(element, System.out);
	}

	/**
	 * Unlike getDomainMappingInfo, an unregistered package raises TransformException instead of
	 * returning null. getNodeExtensionMetaInfo(TNodeMetaInfo) gets its namespace through this
	 * method.
	 */
	public String getNameSpaceByPackage(String domainPackage) throws TransformException {
		TDomainMetaInfo domainMappingInfo = domainMappingInfoMap.get(domainPackage);
	
		if (domainMappingInfo != null) {
			return domainMappingInfo.getNameSpace();
		} else {
			throw new TransformException("The package is not registered in domain mapping metadata");
		}
	}
	
	public String getDomainNameByPackage(String domainPackage) throws TransformException {
		TDomainMetaInfo domainMappingInfo = domainMappingInfoMap.get(domainPackage);
	
		if (domainMappingInfo != null) {
			return domainMappingInfo.getName();
		} else {
			throw new TransformException("The package is not registered in domain mapping metadata");
		}
	}
	
	/**
	 * Returns null when the namespace is unregistered. The parent and class-name resolvers use
	 * that null to fall back to another package.
	 */
	public String getPackageByNameSpace(String domainNameSpace) {
		return domainNSAndPackageMap.get(domainNameSpace);
	}
	
	/**
	 * Joins the packages held in the namespace table with ':' in HashMap iteration order, which is
	 * unspecified. For example, two domains give "com.a:com.b" or "com.b:com.a", and no domains
	 * give an empty string. The separator is added before every entry except the first, detected
	 * by the buffer's length.
	 */
	public String getAllPackages() {
		Set<Entry<String,String>> entries = domainNSAndPackageMap.entrySet();
		Iterator<Entry<String,String>> entryIte = entries.iterator();
		
		StringBuffer pkgBuf = new StringBuffer();
		while (entryIte.hasNext()) {
			Entry<String, String> pkgEntry = entryIte.next();
			
			if (pkgBuf.length() > 0) {
				pkgBuf.append(":");
			}
			
			pkgBuf.append(pkgEntry.getValue());
		}
		
		return pkgBuf.toString();
	}

	/**
	 * Matches on the document's name, not its type, and returns the first entry whose name equals
	 * strDocType. A null strDocType matches nothing and yields null.
	 */
	public TDocumentMetaInfo getDocumentMetaInfo(String domainPackage,
			String strDocType) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getDocumentMetaInfo");
		}

		TDomainMetaInfo domainMappingInfo = getDomainMappingInfo(domainPackage);
		// An unregistered domainPackage gives null. Matching uses the document name.
		if (domainMappingInfo == null) {
			return null;
		}
		for (TDocumentMetaInfo docInfo : domainMappingInfo
				.getDocumentMetaInfo()) {
			// The matched entry is the shared object in the domain, so writing the package onto it
			// persists. Later calls such as getParentDocumentMetaInfo then use that package as
			// their fallback.
			if (docInfo.getName().equals(strDocType)) {
				// set the package to the document meta info
				docInfo.setPackage(domainMappingInfo.getPackage());

				return docInfo;
			}
		}

		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(
					Level.FINEST,
					CLASSNAME,
					"getDocumentMetaInfo",
					"The document type \"" + strDocType
							+ "\" is not supported in package \"" + domainPackage
							+ "\".");
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getDocumentMetaInfo");
		}

		return null;
	}

	/**
	 * Searches every domain, matching on the document's type rather than its name, and returns the
	 * first hit in HashMap order. If two domains define the same type, either one may be returned.
	 * strDocType must not be null, because equals is called on it.
	 */
	public TDocumentMetaInfo getDocumentMetaInfo(String strDocType) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getDocumentMetaInfo(String strDocType)");
		}
		
		// search document type in all of the domains
		Iterator<Map.Entry<String, TDomainMetaInfo>> domainMetaInfoIte = domainMappingInfoMap
				.entrySet().iterator();

	
		while (domainMetaInfoIte.hasNext()) {
			TDomainMetaInfo  domainMappingInfo = domainMetaInfoIte.next().getValue();	
			for (TDocumentMetaInfo docMetaInfo : domainMappingInfo.getDocumentMetaInfo()) {
				if (strDocType.equals(docMetaInfo.getType())) {
					// set the package to the document meta info
					docMetaInfo.setPackage(domainMappingInfo.getPackage());

					return docMetaInfo;
				}
			}
		}

		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, "getDocumentMetaInfo(String strDocType)",
					"The document type \"" + strDocType
					+ "\" is not registered in mapping info metadata.");
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getDocumentMetaInfo(String strDocType)");
		}
		return null;
	}
	
	/**
	 * Looks up a node by name within one package. An unknown package is logged at SEVERE and gives
	 * null; an unknown name in a known package gives null after a FINEST message.
	 */
	public TNodeMetaInfo getNodeMetaInfo(String domainPackage, String strNodeType) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getNodeMetaInfo");
		}

		TDomainMetaInfo domainMappingInfo = getDomainMappingInfo(domainPackage);
		if (domainMappingInfo == null) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(
						Level.SEVERE,
						CLASSNAME,
						"getNodeMetaInfo",
						"The package is not valid: "
								+ domainPackage);
			}

			return null;
		}

		for (TNodeMetaInfo nodeInfo : domainMappingInfo.getNodeMetaInfo()) {
			if (nodeInfo.getName().equals(strNodeType)) {
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(CLASSNAME, "getNodeMetaInfo");
				}

				// set the package to the node meta info
				nodeInfo.setPackage(domainMappingInfo.getPackage());

				return nodeInfo;
			}
		}

		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(
					Level.FINEST,
					CLASSNAME,
					"getNodeMetaInfo",
					"The node type \"" + strNodeType
							+ "\" is not supported in package \"" + domainPackage
							+ "\".");
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getNodeMetaInfo");
		}

		return null;
	}
	
	/**
	 * Searches all domains by node type. An entry is returned only if its package passes
	 * DomainDependencyHandler.isCurrentPackage and the entry is exportable. A type found only in
	 * other packages, or only on non-exportable entries, gives null. A null type returns null
	 * before any search.
	 */
	public TNodeMetaInfo getNodeMetaInfo(String strNodeType) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getNodeMetaInfo(String strNodeType)");
		}
		
		if (strNodeType == null) {
			return null;
		}
		
		// search node type in all of the domains
		Iterator<Map.Entry<String, TDomainMetaInfo>> domainMetaInfoIte = domainMappingInfoMap
				.entrySet().iterator();

		while (domainMetaInfoIte.hasNext()) {
			TDomainMetaInfo  domainMappingInfo = domainMetaInfoIte.next().getValue();
			
			for (TNodeMetaInfo nodeMetaInfo : domainMappingInfo.getNodeMetaInfo()) {
				if (strNodeType.equals(nodeMetaInfo.getType()) && DomainDependencyHandler.getInstance().isCurrentPackage(domainMappingInfo.getPackage()) && nodeMetaInfo.isExportable()) {
					// set the package to the node meta info
					nodeMetaInfo.setPackage(domainMappingInfo.getPackage());

					return nodeMetaInfo;
				}
			}
		}

		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, "getNodeMetaInfo(String strNodeType)",
					"The node type \"" + strNodeType
					+ "\" is not registered in mapping info metadata.");
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getNodeMetaInfo(String strNodeType)");
		}
		return null;
	}

	/**
	 * Resolves the node's parentNode QName to another node entry. The QName's namespace is mapped
	 * to a package, and the child's own package is used when that namespace is unregistered. The
	 * local part is capitalized and looked up by name: a parent {urn:x}baseTask, with urn:x
	 * registered to com.a, becomes getNodeMetaInfo("com.a", "BaseTask"). A node without a
	 * parentNode gives null.
	 */
	public TNodeMetaInfo getParentNodeMetaInfo(TNodeMetaInfo nodeMetaInfo) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getParentNodeMetaInfo(TNodeMetaInfo nodeMetaInfo)");
		}

		String strSuperClass = null;
		String superClassPackage = null;
		TNodeMetaInfo superClassNodeMetaInfo = null;

		QName superClassQName = nodeMetaInfo.getParentNode();
		if (superClassQName != null) {
			superClassPackage = (superClassQName.getNamespaceURI() != null) ?
					getPackageByNameSpace(superClassQName.getNamespaceURI()) : 
						null; 
			// This fallback relies on the child having come from a lookup that wrote its package.
			// Otherwise it uses whatever getPackage currently holds.
			superClassPackage = (superClassPackage != null) ? 
					superClassPackage : nodeMetaInfo.getPackage();
			strSuperClass = getClassNameFromXSDTypeName(superClassQName.getLocalPart());
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "getParentNodeMetaInfo(TNodeMetaInfo nodeMetaInfo)",
						"strSuperClass: " + strSuperClass  + "  superClassPackage: " + superClassPackage);
			}
			superClassNodeMetaInfo = getNodeMetaInfo(superClassPackage, strSuperClass);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getParentNodeMetaInfo(TNodeMetaInfo nodeMetaInfo)", "superClassNodeMetaInfo: " + superClassNodeMetaInfo);
		}
		return superClassNodeMetaInfo;
	}
	
	/**
	 * Returns the first extension, across all domains in HashMap order, whose parentNode equals
	 * qnameNode. QName equality compares only the namespace URI and local part, so prefixes do not
	 * matter. qnameNode must not be null.
	 */
	public TNodeExtensionMetaInfo getNodeExtensionMetaInfo(QName qnameNode) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getNodeExtensionMetaInfo(QName qnameNode)");
		}

		// search node extension in all of the domains
		Iterator<Map.Entry<String, TDomainMetaInfo>> domainMetaInfoIte = domainMappingInfoMap
				.entrySet().iterator();

		while (domainMetaInfoIte.hasNext()) {
			TDomainMetaInfo  domainMappingInfo = domainMetaInfoIte.next().getValue();
			
			for (TNodeExtensionMetaInfo nodeExtensionMetaInfo : domainMappingInfo.getNodeExtensionMetaInfo()) {
				if (qnameNode.equals(nodeExtensionMetaInfo.getParentNode())) {
					// set the package to the node extension meta info
					nodeExtensionMetaInfo.setPackage(domainMappingInfo.getPackage());

					if (logger.isLoggable(Level.FINER)) {
						logger.exiting(CLASSNAME, "getNodeExtensionMetaInfo(QName qnameNode)",
								"Found the extension for node: " + qnameNode.toString()+ " in package "+nodeExtensionMetaInfo.getPackage());
					}
					return nodeExtensionMetaInfo;
				}
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getNodeExtensionMetaInfo(QName qnameNode)", 
					"There is no extension for node: " + qnameNode.toString());
		}
		return null;
	}

	/**
	 * Builds the node's QName from its package's namespace and its name, then searches the same
	 * way as the QName overload. The node's package must be registered, or getNameSpaceByPackage
	 * throws TransformException. Pass an entry whose package was set by a lookup in this class. A
	 * null node returns null.
	 */
	public TNodeExtensionMetaInfo getNodeExtensionMetaInfo(TNodeMetaInfo nodeMetaInfo) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getNodeExtensionMetaInfo(TNodeMetaInfo nodeMetaInfo)");
		}

		if (nodeMetaInfo == null) {
			return null;
		}
		
		String nsName = getNameSpaceByPackage(nodeMetaInfo.getPackage());
		String nodeName = nodeMetaInfo.getName();
		QName  qnameNode = new QName(nsName,nodeName);
		
		
		// search node extension in all of the domains
		Iterator<Map.Entry<String, TDomainMetaInfo>> domainMetaInfoIte = domainMappingInfoMap
				.entrySet().iterator();

		while (domainMetaInfoIte.hasNext()) {
			TDomainMetaInfo  domainMappingInfo = domainMetaInfoIte.next().getValue();
			
			for (TNodeExtensionMetaInfo nodeExtensionMetaInfo : domainMappingInfo.getNodeExtensionMetaInfo()) {
				if (qnameNode.equals(nodeExtensionMetaInfo.getParentNode())) {
					// set the package to the node extension meta info
					nodeExtensionMetaInfo.setPackage(domainMappingInfo.getPackage());

					if (logger.isLoggable(Level.FINER)) {
						logger.exiting(CLASSNAME, "getNodeExtensionMetaInfo(TNodeMetaInfo nodeMetaInfo)",
								"Found the extension for node: " + qnameNode.toString()+ " in package "+nodeExtensionMetaInfo.getPackage());
					}
					return nodeExtensionMetaInfo;
				}
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getNodeExtensionMetaInfo(TNodeMetaInfo nodeMetaInfo)",
					"There is no extension for node: " + qnameNode.toString());
		}
		return null;
	}
	
	/**
	 * Resolves a document's parent the same way getParentNodeMetaInfo resolves a node's, ending in
	 * getDocumentMetaInfo(package, name), which matches by document name. For example, a parent
	 * whose namespace is unregistered is looked up as the capitalized local part in docMetaInfo's
	 * own package.
	 */
	public TDocumentMetaInfo getParentDocumentMetaInfo(TDocumentMetaInfo docMetaInfo) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getParentDocumentMetaInfo(TDocumentMetaInfo documentMetaInfo)");
		}

		String strSuperClass = null;
		String superClassPackage = null;
		TDocumentMetaInfo superClassDocMetaInfo = null;

		QName superClassQName = docMetaInfo.getParentNode();
		if (superClassQName != null) {
			superClassPackage = (superClassQName.getNamespaceURI() != null) ?
					getPackageByNameSpace(superClassQName.getNamespaceURI()) : 
						null; 
			superClassPackage = (superClassPackage != null) ? 
					superClassPackage : docMetaInfo.getPackage();
			strSuperClass = getClassNameFromXSDTypeName(superClassQName.getLocalPart());
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "getParentDocumentMetaInfo(TDocumentMetaInfo documentMetaInfo)",
						"strSuperClass: " + strSuperClass  + "  superClassPackage: " + superClassPackage);
			}
			superClassDocMetaInfo = getDocumentMetaInfo(superClassPackage, strSuperClass);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getParentDocumentMetaInfo(TDocumentMetaInfo documentMetaInfo)", "superClassDocMetaInfo: " + superClassDocMetaInfo);
		}
		return superClassDocMetaInfo;
	}
	
	/**
	 * Returns the domain's import entry, which may itself be null. A null package returns null at
	 * once; an unregistered one logs a WARNING and returns null.
	 */
	public TImportMetaInfo getImportMetaInfo(String domainPackage) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getImportMetaInfo");
		}

		if (domainPackage == null) {
			return null;
		}

		TImportMetaInfo importInfo = null;
		TDomainMetaInfo domainMappingInfo = getDomainMappingInfo(domainPackage);
		
		if (domainMappingInfo != null) {
			importInfo = domainMappingInfo.getImportMetaInfo();
		} else {
			if (logger.isLoggable(Level.WARNING)) {
				logger.logp(Level.WARNING, CLASSNAME, "getImportMetaInfo",	
						"There is no mapping info found for package: " + domainPackage);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getImportMetaInfo", "Import: " + importInfo);
		}
		return importInfo;
	}

	/**
	 * Upper-cases only the first character and keeps the rest, so "processTask" becomes
	 * "ProcessTask". An empty string throws StringIndexOutOfBoundsException from substring(0, 1).
	 */
	private String getClassNameFromXSDTypeName(String strLocalName) {
		StringBuilder strClassNameBuffer = new StringBuilder();
		strClassNameBuffer.append(strLocalName.substring(0, 1).toUpperCase());
		strClassNameBuffer.append(strLocalName.substring(1, strLocalName
				.length()));
		return strClassNameBuffer.toString();
	}
	
	/**
	 * Maps an XSD type QName to a fully qualified class name. The prefix is the namespace's
	 * registered package, or currentPackage when the namespace is unregistered, followed by the
	 * capitalized local part. For {urn:x}task, with urn:x registered to com.a, the result is
	 * "com.a.Task". A null qname gives null.
	 */
	public String getClassNameByQName(QName qname, String currentPackage) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getClassNameByQName");
		}

		String strClassName = null;

		if (qname != null) {
			// This is a special treatment for JAXB QName data type
			if (qname.getLocalPart().equalsIgnoreCase("QName")) {
				strClassName = QName.class.getName();
			} else {
				String classPackage = (qname.getNamespaceURI() != null) ? getPackageByNameSpace(qname.getNamespaceURI()) : null;
				classPackage = (classPackage != null) ? classPackage : 
					currentPackage;					
				strClassName = classPackage + "."
						+ getClassNameFromXSDTypeName(qname.getLocalPart());			
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getClassNameByQName",
					"strClassName: " + strClassName);
		}

		return strClassName;
	}
	
	/**
	 * Returns the domain that holds a document of the given type, matching by type as
	 * getDocumentMetaInfo(String) does. Unlike that method, it leaves package fields unchanged.
	 * docType must not be null.
	 */
	public TDomainMetaInfo getDomainMetaInfoByDocType(String docType) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getDocumentMetaInfo(String strDocType)");
		}
			
		// search document type in all of the domains
		Iterator<Map.Entry<String, TDomainMetaInfo>> domainMetaInfoIte = domainMappingInfoMap
				.entrySet().iterator();

	
		while (domainMetaInfoIte.hasNext()) {
			TDomainMetaInfo  domainMappingInfo = domainMetaInfoIte.next().getValue();	
			for (TDocumentMetaInfo docMetaInfo : domainMappingInfo.getDocumentMetaInfo()) {
				if (docType.equals(docMetaInfo.getType())) {
					return domainMappingInfo;
				}
			}
		}

		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, "getDocumentMetaInfo(String strDocType)",
					"The document type \"" + docType
					+ "\" is not registered in mapping info metadata.");
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getDocumentMetaInfo(String strDocType)");
		}
		return null;
	}

	/**
	 * Returns the live list in load order, with a name repeated if its domain was loaded more than
	 * once.
	 */
	public List<String> getDomainNameList() {
		return domainNameList;
	}

}
