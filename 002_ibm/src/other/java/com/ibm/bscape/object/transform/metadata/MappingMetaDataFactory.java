/*
 * Builds a process-wide registry of domain mapping metadata and answers lookups against it. The
 * constructor runs init(), which reads an XML file from the web application and then every
 * DomainMappingMeta.xml visible to the context class loader. Each file is unmarshalled with JAXB
 * into one or more TDomainMetaInfo objects, and each is indexed by package, by
 * namespace-to-package and by name. Lookups find document or node metadata either by package plus
 * name or by scanning every domain for a type. They stamp the domain package onto the stored
 * object they return, and the parent lookups rely on that package as a fallback. The getters hand
 * out the live map and list, not copies.
 */
package com.ibm.bscape.object.transform.metadata;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.metadata.objects.TDocumentMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TDomainMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TImportMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TNodeMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TWBCMapping;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;

public class MappingMetaDataFactory {

	private static final String     CLASSNAME                         = MappingMetaDataFactory.class.getName();
	protected static Logger         logger                            = Logger.getLogger(CLASSNAME, null);

	/**
	 * JAXB context path used both to unmarshal the mapping files and by serialize to marshal them.
	 */
	private static String           TRANSFORM_METAOBJ_PACKAGE         = "com.ibm.bscape.object.transform.metadata.objects";
	/**
	 * Resolved against the servlet context, not the class path.
	 */
	private static String           WBC_BPMN_MAPPING_METAINFO_XML     = "/WEB-INF/WBCTranformationMappingMeta.xml";
	/**
	 * Looked up with getResources, so every copy on the class path is loaded, not just the first.
	 */
	private static String           MAPPING_METAINFO_XML              = "DomainMappingMeta.xml";

	/**
	 * Keyed by package; a later file declaring the same package replaces the earlier domain.
	 */
	private Map<String, TDomainMetaInfo>  domainMappingInfoMap;
	/**
	 * Namespace to package; a repeated namespace keeps the package from the last file loaded.
	 */
	private Map<String, String>           domainNSAndPackageMap;
	/**
	 * Appended once per domain loaded, so a domain found in several files appears several times.
	 */
	private List<String>                  domainNameList;
	
	/**
	 * Created eagerly when the class initializes, so all mapping files are read on first use of
	 * the class.
	 */
	private static MappingMetaDataFactory instance                    = new MappingMetaDataFactory();

	/**
	 * Each new instance loads every file again on its own, separate from the shared instance.
	 */
	public MappingMetaDataFactory() {
		domainMappingInfoMap = new HashMap<String, TDomainMetaInfo>();
		domainNSAndPackageMap = new HashMap<String, String>();
		domainNameList = new ArrayList<String>();
		// Must run after the collections exist, because loadMappingFile writes into them.
		init();
	}

	public static MappingMetaDataFactory getInstance() {
		return instance;
	}

	/**
	 * Loads the mapping file from the web application first, then every mapping file found on the class path.
	 */
	public void init() {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "init");
		}
		
		try{
			// Kept separate so that a missing servlet context or an unreadable web-application
			// file is logged only at FINEST, and class-path loading still runs.
			try {
				URL WBCMappingUrl = BScapeServerApp.getServletContext().getResource(WBC_BPMN_MAPPING_METAINFO_XML);
				if(WBCMappingUrl != null){
					InputStream  is = WBCMappingUrl.openStream();
					try {
						loadMappingFile(is);
					} finally {
						is.close();
					}
				}
	        } catch (Exception e) {
	        	if(logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, "init", e.getMessage(), e);
	        }
			// An exception from any class-path file ends this loop and is logged as SEVERE; files
			// read before it stay registered and later ones are skipped.
			Enumeration mappingUrlsEnumeration = Thread.currentThread().getContextClassLoader().getResources(MAPPING_METAINFO_XML );
			while(mappingUrlsEnumeration.hasMoreElements()){
				 URL oneMappingUrl = (URL)mappingUrlsEnumeration.nextElement();
				 // Each stream is closed in the finally block even if unmarshalling fails.
				 InputStream  is = oneMappingUrl.openStream(); 
				 try {
					 loadMappingFile(is);
				 } finally {
					 is.close();
				 }
			 }
		}catch(Exception e){
			if(logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, "init", e.getMessage(), e);
		}
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "init");
		}
	}

	/**
	 * A null stream registers nothing. A root of TDomainMetaInfo registers one domain, TWBCMapping
	 * registers each domain it lists, and any other root is ignored. A result that is not a
	 * JAXBElement fails the cast and the exception reaches init.
	 */
	private void loadMappingFile(InputStream stream) throws JAXBException{
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "loadMappingFile");
		}
		if (stream != null) {
			Unmarshaller unmarshaller = JAXBHelper.getInstance()
					.getUnmarshaller(TRANSFORM_METAOBJ_PACKAGE);
			JAXBElement domainMetaInfo = (JAXBElement)unmarshaller.unmarshal(stream);
			if(domainMetaInfo.getValue() instanceof TDomainMetaInfo){
				TDomainMetaInfo domain = (TDomainMetaInfo)domainMetaInfo.getValue();
				// Registration writes all three collections together, so a package known here also
				// has its namespace and name recorded.
				domainMappingInfoMap.put(domain.getPackage(), domain);
				domainNSAndPackageMap.put(domain.getNameSpace(), domain.getPackage());
				domainNameList.add(domain.getName());
			}else if(domainMetaInfo.getValue() instanceof TWBCMapping){
				TWBCMapping wbcMapping = (TWBCMapping)domainMetaInfo.getValue();
				List<TDomainMetaInfo> domains = wbcMapping.getDomainMetaInfo();
				for(TDomainMetaInfo domain:domains){
					domainMappingInfoMap.put(domain.getPackage(),
							domain);
					domainNSAndPackageMap.put(domain.getNameSpace(), domain.getPackage());
					domainNameList.add(domain.getName());
				}
			}
		}
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "loadMappingFile");
		}
	}
	
	/**
	 * Returns null for an unknown package; the lookups below use that null to stop early.
	 */
	public TDomainMetaInfo getDomainMappingInfo(String strPackage) {
		return domainMappingInfoMap.get(strPackage);
	}

	/**
	 * The live map, so changes made by a caller affect every later lookup.
	 */
	public Map<String, TDomainMetaInfo> getDomainMappingInfo() {
		return domainMappingInfoMap;
	}

	@SuppressWarnings("unused")
	private void serialize(JAXBElement jaxbElement) throws IOException,
			JAXBException {
		Marshaller marshaller = JAXBHelper.getInstance().getMarshaller(
				TRANSFORM_METAOBJ_PACKAGE);
		marshaller.marshal(jaxbElement, System.out);
	}

	/**
	 * Unlike getPackageByNameSpace, an unregistered package raises TransformException instead of
	 * returning null.
	 */
	public String getNameSpaceByPackage(String packageName) throws TransformException{
		TDomainMetaInfo domainMappingInfo = this.domainMappingInfoMap.get(packageName);
		if(domainMappingInfo != null)
			return domainMappingInfo.getNameSpace();
		else
			throw new TransformException("The package is not registered in domain mapping metadata");
	}
	
	public String getDomainNameByPackage(String packageName) throws TransformException{
		TDomainMetaInfo domainMappingInfo = this.domainMappingInfoMap.get(packageName);
		if(domainMappingInfo != null)
			return domainMappingInfo.getName();
		else
			throw new TransformException("The package is not registered in domain mapping metadata");
	}
	
	/**
	 * Null when no loaded domain declared the namespace; callers in this class then fall back to
	 * another package.
	 */
	public String getPackageByNameSpace(String desNS){
		return domainNSAndPackageMap.get(desNS);
	}

	/**
	 * @return all registered packages separated by ":"
	 */
	public String getAllPackages(){
		// Order follows HashMap iteration, so it is unspecified. A package mapped from two
		// namespaces is listed twice. For example, namespaces mapped to a.b and c.d give "a.b:c.d"
		// or "c.d:a.b".
		StringBuffer buffer = new StringBuffer();
		for(Map.Entry<String, String> nsPackage : domainNSAndPackageMap.entrySet()){
			if(buffer.length() > 0)
				buffer.append(":");
			buffer.append(nsPackage.getValue());
		}
		return buffer.toString();
	}
	
	
	/**
	 * Matches the document by its name within one domain, and returns null if either the package
	 * or the name is unknown.
	 */
	public TDocumentMetaInfo getDocumentMetaInfo(String strPackage,
			String strDocType) {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "getDocumentMetaInfo");
		}
		TDomainMetaInfo domain = getDomainMappingInfo(strPackage);
		if(domain == null)
			return null;
		List<TDocumentMetaInfo> docMetaInfoList = domain
				.getDocumentMetaInfo();
		for (TDocumentMetaInfo docMetaInfo : docMetaInfoList) {
			// Calling equals on the stored name means a null strDocType matches nothing and the
			// method returns null.
			if (docMetaInfo.getName().equals(strDocType)) {
				// Writes the package onto the shared stored object, so every caller sees it, and
				// getParentDocumentMetaInfo can later use it as its fallback package.
				docMetaInfo.setPackage(domain.getPackage());
				return docMetaInfo;
			}
		}
		if(logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, CLASSNAME, "getDocumentMetaInfo", "The document type \"" + strDocType + "\" is not supported in package \"" + strPackage + "\".");
		}
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "getDocumentMetaInfo");
		}
		return null;
	}

	/**
	 * Matches on type rather than name and searches every domain. When several domains hold the
	 * same type, the first one in HashMap order wins. There is no null guard, so a null argument
	 * throws NullPointerException.
	 */
	public TDocumentMetaInfo getDocumentMetaInfo(String strDocType) {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "getDocumentMetaInfo(String strDocType)");
		}
		Iterator<  Entry<String, TDomainMetaInfo>> domains = domainMappingInfoMap.entrySet().iterator();
		while(domains.hasNext()){
			Entry<String, TDomainMetaInfo> entry = domains.next();
			TDomainMetaInfo domain = entry.getValue();
			List<TDocumentMetaInfo> docMetaInfoList = domain
					.getDocumentMetaInfo();
			for (TDocumentMetaInfo docMetaInfo : docMetaInfoList) {
				if (strDocType.equals(docMetaInfo.getType())) {
					docMetaInfo.setPackage(domain.getPackage());
					return docMetaInfo;
				}
			}
		}
		if(logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, CLASSNAME, "getDocumentMetaInfo(String strDocType)", "The document type \"" + strDocType + "\" is not registered in mapping info metadata.");
		}
		
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "getDocumentMetaInfo(String strDocType)");
		}
		return null;
	}

	/**
	 * Node counterpart of the two-argument document lookup, matching by name. An unknown package
	 * is logged as SEVERE here, where the document lookup returns null silently.
	 */
	public TNodeMetaInfo getNodeMetaInfo(final String strPackage,
			final String strNodeType) {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "getNodeMetaInfo");
		}
		TDomainMetaInfo domain = getDomainMappingInfo(strPackage);
		if(domain == null){
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE, CLASSNAME, "getNodeMetaInfo", "The package is not valid: "+strPackage);
			}
			return null;
		}
		List<TNodeMetaInfo> nodes = domain
				.getNodeMetaInfo();
		for (TNodeMetaInfo node : nodes) {
			if (node.getName().equals(strNodeType)) {
				if(logger.isLoggable(Level.FINER)){
					logger.exiting(CLASSNAME, "getNodeMetaInfo");
				}
				node.setPackage(domain.getPackage());
				return node;
			}
		}
		if(logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, CLASSNAME, "getNodeMetaInfo", "The node type \"" + strNodeType + "\" is not supported in package \"" + strPackage + "\".");
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "getNodeMetaInfo");
		}
		return null;
	}

	/**
	 * Searches all domains by type like the one-argument document lookup, but returns null at once
	 * for a null type.
	 */
	public TNodeMetaInfo getNodeMetaInfo(String strNodeType) {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "getNodeMetaInfo(String strNodeType)");
		}
		if(strNodeType == null)
			return null;
		Iterator<  Entry<String, TDomainMetaInfo>> domains = domainMappingInfoMap.entrySet().iterator();
		while(domains.hasNext()){
			Entry<String, TDomainMetaInfo> entry = domains.next();
			TDomainMetaInfo domain = entry.getValue();
			List<TNodeMetaInfo> docMetaInfoList = domain
					.getNodeMetaInfo();
			for (TNodeMetaInfo docMetaInfo : docMetaInfoList) {
				if (strNodeType.equals(docMetaInfo.getType())) {
					docMetaInfo.setPackage(domain.getPackage());
					return docMetaInfo;
				}
			}
		}
		if(logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, CLASSNAME, "getNodeMetaInfo(String strNodeType)", "The node type \"" + strNodeType + "\" is not registered in mapping info metadata.");
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "getNodeMetaInfo(String strNodeType)");
		}
		return null;
	}
	
	/**
	 * Resolves the super type named by the node's parentNode QName. For example, if the parent is
	 * {ns}baseTask and ns maps to p.q, the package is p.q and the class name is BaseTask, and the
	 * result is getNodeMetaInfo("p.q", "BaseTask"). A null parentNode returns null.
	 */
	public TNodeMetaInfo getParentNodeMetaInfo(TNodeMetaInfo nodeMetaInfo){
		if(logger.isLoggable(Level.FINER))
		logger.entering(CLASSNAME, "getParentNodeMetaInfo(TNodeMetaInfo nodeMetaInfo)");
		
		String strSuperClass = null;
		String superClassPackage = null;
		TNodeMetaInfo superClassNodeMetaInfo = null;	
		
		QName parentNode = nodeMetaInfo.getParentNode();
		if(parentNode!= null){
			if(parentNode.getNamespaceURI() != null){
				superClassPackage = this.getPackageByNameSpace(parentNode.getNamespaceURI());
			}
			if(superClassPackage==null){
				// Falls back to the package stamped on the node by the lookups here, so the
				// argument should come from this factory.
				superClassPackage = nodeMetaInfo.getPackage();
			}
			// The capitalized local part must equal the parent entry's name, because
			// getNodeMetaInfo(package, name) compares names, not types.
			strSuperClass = getClassNameFromXSDTypeName(parentNode.getLocalPart());	
			
			if(logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, "getParentNodeMetaInfo(TNodeMetaInfo nodeMetaInfo)", "strSuperClass: "+strSuperClass+
					"  superClassPackage: "+superClassPackage);
			
			superClassNodeMetaInfo = this.getNodeMetaInfo(superClassPackage, strSuperClass);
		}
		if(logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "getParentNodeMetaInfo(TNodeMetaInfo nodeMetaInfo)", "superClassNodeMetaInfo: "+superClassNodeMetaInfo);
		return superClassNodeMetaInfo;
	}
	
	/**
	 * Same resolution as getParentNodeMetaInfo, applied to document metadata and finished through
	 * the two-argument getDocumentMetaInfo.
	 */
	public TDocumentMetaInfo getParentDocumentMetaInfo(TDocumentMetaInfo documentMetaInfo){
		if(logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "getParentDocumentMetaInfo(TDocumentMetaInfo documentMetaInfo)");
		
		String strSuperClass = null;
		String superClassPackage = null;
		TDocumentMetaInfo superClassDocMetaInfo = null;	
		
		QName parentNode = documentMetaInfo.getParentNode();
		if(parentNode!= null){
			if(parentNode.getNamespaceURI() != null){
				superClassPackage = this.getPackageByNameSpace(parentNode.getNamespaceURI());
			}
			if(superClassPackage==null){
				superClassPackage = documentMetaInfo.getPackage();
			}
			strSuperClass = getClassNameFromXSDTypeName(parentNode.getLocalPart());	
			
			if(logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, "getParentDocumentMetaInfo(TDocumentMetaInfo documentMetaInfo)", "strSuperClass: "+strSuperClass+
					"  superClassPackage: "+superClassPackage);
			
			superClassDocMetaInfo = this.getDocumentMetaInfo(superClassPackage, strSuperClass);
		}
		if(logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "getParentDocumentMetaInfo(TDocumentMetaInfo documentMetaInfo)", "superClassDocMetaInfo: "+superClassDocMetaInfo);
		return superClassDocMetaInfo;
	}
	
	/**
	 * Returns null for a null package and for an unregistered one; only the unregistered case logs
	 * a warning.
	 */
	public TImportMetaInfo getImportMetaInfo(String strPackage){
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "getImportMetaInfo");
		}
		if(strPackage == null)
			return null;
		
		TImportMetaInfo importMetaInfo = null;

		TDomainMetaInfo domain = getDomainMappingInfo(strPackage);
		if(domain != null){
			importMetaInfo = domain.getImportMetaInfo();
		}else{
			if(logger.isLoggable(Level.WARNING)){
				logger.logp(Level.WARNING, CLASSNAME, "getImportMetaInfo", "There is no mapping info found for package: "+strPackage);
			}
		}
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "getImportMetaInfo", "Import: "+importMetaInfo);
		}
		return importMetaInfo;
	}
	
	/**
	 * Turns an XSD type name into a class name by upper-casing its first letter.
	 */
	private String getClassNameFromXSDTypeName(String strType){
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append(strType.substring(0,1).toUpperCase());
		strBuffer.append(strType.substring(1,strType.length()));
		return strBuffer.toString();
	}
	
	/**
	 * Builds a fully qualified class name from a schema QName. For example, {ns}order with ns
	 * mapped to a.b gives "a.b.Order"; with ns unknown and defaultPackage x.y it gives
	 * "x.y.Order". A null qName returns null, and an unknown namespace with a null defaultPackage
	 * yields "null.Order" by string concatenation.
	 */
	public String getClassNameByQName(QName qName, String defaultPackage){
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "getClassNameByQName");
		}
		String strClassName = null;
		if(qName != null){
			// Compared ignoring case and namespace, so any local part spelled QName maps to
			// javax.xml.namespace.QName.
			if (qName.getLocalPart().equalsIgnoreCase("QName")) {//xsd:QName
				strClassName = QName.class.getName();
			} else {
				String namespacePackage = null;
				if (qName.getNamespaceURI() != null) {
					namespacePackage = this.getPackageByNameSpace(qName.getNamespaceURI());
				}
				if (namespacePackage == null) {
					namespacePackage = defaultPackage;
				}
				strClassName = namespacePackage + "."
						+ getClassNameFromXSDTypeName(qName.getLocalPart());
			}
		}
		if(logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "getClassNameByQName", "strClassName: "+strClassName);
		return strClassName;
	}

	/**
	 * Runs the same scan as getDocumentMetaInfo(String) but returns the owning domain, so both
	 * agree on which domain wins. Its log entries reuse that method's label. A null argument
	 * throws NullPointerException.
	 */
	public TDomainMetaInfo getDomainMetaInfoByDocType(String strDocType) {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "getDocumentMetaInfo(String strDocType)");
		}
		Iterator<  Entry<String, TDomainMetaInfo>> domains = domainMappingInfoMap.entrySet().iterator();
		while(domains.hasNext()){
			Entry<String, TDomainMetaInfo> entry = domains.next();
			TDomainMetaInfo domain = entry.getValue();
			List<TDocumentMetaInfo> docMetaInfoList = domain
					.getDocumentMetaInfo();
			for (TDocumentMetaInfo docMetaInfo : docMetaInfoList) {
				if (strDocType.equals(docMetaInfo.getType())) {
					return domain;
				}
			}
		}
		if(logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, CLASSNAME, "getDocumentMetaInfo(String strDocType)", "The document type \"" + strDocType + "\" is not registered in mapping info metadata.");
		}
		
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "getDocumentMetaInfo(String strDocType)");
		}
		return null;
	}

	/**
	 * The live list, in load order and possibly with repeated names.
	 */
	public List<String> getDomainNameList() {
		return domainNameList;
	}

}
