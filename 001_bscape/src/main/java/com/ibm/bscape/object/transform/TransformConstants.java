/*
 * Gathers the string constants shared by the BPMN 2.0 transformation code: XML namespaces, element
 * type names, document types, file extensions, archive paths, and keys used for metadata and
 * imports. They are compile-time constants in an interface, so the compiler inlines them into the
 * classes that use them. Changing a value therefore means recompiling those classes, and the
 * values can serve as switch labels.
 */
package com.ibm.bscape.object.transform;

/**
 * bpmn2.0 domain constants
 */

public interface TransformConstants {
  
	public static final String BPMN20_DOMAIN_NAME = "bpmn20";
	
	/**
	 * Standard namespace URI of XML Schema, whose usual prefix matches XSD_PREFIX below.
	 */
	public static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";
	
	/**
	 * Namespace URI of WSDL 1.1 documents.
	 */
	public static final String WSDL_NAMESPACE = "http://schemas.xmlsoap.org/wsdl/";
	
	public static final String ORGCHART_NameSpace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessOrgChart";
	
	/**
	 * Namespace of the Dublin Core element set.
	 */
	public static final String BPMNDCNamespace = "http://purl.org/dc/elements/1.1/";
	
	public static final String BrokenLinks_Namespace = "http://www.ibm.com/xmlns/bpmnx/brokenLinks";
	
	public static final String FabricBPMNExt_NameSpace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/fabric";

	public static final String FabricPolicyExt_NameSpace = "http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/policy";
	
	public static final String FORM_LINK = "link";
	
	public static final String UUID = "uuid";
	public static final String NAME = "name";
	public static final String NODE = "node";
	public static final String TYPE = "type";
	public static final String DOCUMENT = "document";
	public static final String ALIAS = "alias";
	public static final String METADATA = "metadata";
	public static final String CHANNEL = "channel";
	public static final String ENUMENTRY = "enumEntry";
	public static final String ROLE = "role";
	public static final String EXPRESSION_TYPE_XPATH = "xpath";
	public static final String EXPRESSION_TYPE_MAP = "map";
	public static final String DOCUMENTATION = "documentation";
	
	// BPMN20 element types
	public static final String BPMN_ITEM_DEFINITION         		  = "TItemDefinition";
	/**
	 * The values in this group and the groups below equal the simple names of the JAXB classes, as
	 * in TProcess for the class TProcess, not the constant names.
	 */
	public static final String BPMN_TERM                            = "TTerm";
	public static final String BPMN_MESSAGE                        	= "TMessage";
	public static final String BPMN_METADATA                        = "TMetadata";
	public static final String BPMN_ERROR                           = "TError";
	public static final String BPMN_CHANNEL                         = "TChannel";
	public static final String BPMN_PARTER_ROLE                     = "TPartnerRole";
	public static final String BPMN_ROLE                            = "TRole";
	public static final String BPMN_INTERFACE                       = "TInterface";
	public static final String BPMN_OPERATION                       = "TOperation";
	/**
	 * Unlike its neighbours, this value has no T prefix.
	 */
	public static final String BPMN_POLICY                       	= "PolicySet";
	
	
	// process types
	public static final String BPMN_PROCESS                         = "TProcess";
	public static final String BPMN_SUB_PROCESS                    	= "TSubProcess";
	public static final String BPMN_CALL_ACTIVITY                   = "TCallActivity";
	
	//Event types
	public static final String BPMN_START_EVENT                     = "TStartEvent";
	public static final String BPMN_END_EVENT                       = "TEndEvent";
	public static final String BPMN_INTERMEDIATE_THROWEVENT     	= "TIntermediateThrowEvent";
	public static final String BPMN_INTERMEDIATE_CATCHEVENT     	= "TIntermediateCatchEvent";
	
	// Task types
	public static final String BPMN_TASK                            = "TTask";
	public static final String BPMN_USER_TASK                       = "TUserTask";
	public static final String BPMN_SERVICE_TASK                    = "TServiceTask";
	public static final String BPMN_BUSINESS_RULE_TASK				= "TBusinessRuleTask";

	// Gateway types
	public static final String BPMN_PARALLEL_GATEWAY                = "TParallelGateway";
	public static final String BPMN_EXCLUSIVE_GATEWAY               = "TExclusiveGateway";
	public static final String BPMN_INCLUSIVE_GATEWAY               = "TInclusiveGateway";
	
	// Connections/Associations type
	public static final String BPMN_DATA_OBJECT						= "TDataObject";
	public static final String BPMN_SEQ_FLOW							= "TSequenceFlow";
	public static final String BPMN_TEXT_ANNOTATION					= "TTextAnnotation";
	public static final String BPMN_ASSOCIATION						= "TAssociation";
	public static final String BPMN_IO_SPEC							= "TInputOutputSpecification";
	public static final String BPMN_DATA_STORE						= "TDataStore";
	public static final String BPMN_DATA_STORE_REFERENCE				= "TDataStoreReference";
	
	// Document type in domain
	public static final String DOMAIN_DOC_TYPE_BPMN = "bpmn";
	public static final String DOMAIN_DOC_TYPE_FABRIC_POILCY = "policy";
	
	
	// File Extension
	public static final String BPMN20_FILE_EXT = ".bpmn";
	/**
	 * Extensions include the leading dot, so they append straight to a base name: order plus .xsd
	 * gives order.xsd.
	 */
	public static final String XML_FILE_EXT = ".xml";
	public static final String XSD_FILE_EXT = ".xsd";
	public static final String WSDL_FILE_EXT = ".wsdl";
	public static final String FABRIC_POLICIES = ".policy";
	
	public static final String ZIP_FILE_EXT = ".zip";
	// XSD namespace prefix
	public static final String XSD_PREFIX = "xsd";
	public static final String PREFIX_WSDL = "wsdl";

	/**
	 * Carriage return followed by line feed, the Windows-style line ending.
	 */
	public static final String NEWLINE = "\r\n";
	
	public static final String TAB = "\t";
	
	public static final String FILE_PATH = "FILE_PATH";
	
	public static final String PI_ZIP_INDICATOR = ".project";
	
	/**
	 * Both archive paths end with a slash, so a file name appends directly: attachments/ plus
	 * spec.pdf gives attachments/spec.pdf.
	 */
	public static final String ATTACHMENTS_PATH = "attachments/";

	public static final String SHARED_ATTACHMENTS_PATH = "sharedAttachments/";
	
	public static final String VERSION_FILE = "BusinessCompassVersion.xml";
	
	public static final String BPMN_TO_PIZIP_RELATIONSHIP_FILE = "BPMN_PIZIP_Map.xml";
	
	public static final String METADATA_CONTENT_TYPE = "contentType";
	
	public static final String PACKAGE_SEPARATOR = ".";
	
	/**
	 * Joined with a package name through PACKAGE_SEPARATOR, as in com.example plus . plus
	 * ObjectFactory, this spells the fully qualified name of the factory class that JAXB generates
	 * for each package.
	 */
	public static final String JAXB_FACTORY_CLASS = "ObjectFactory";
	
	/**
	 * tns is the conventional prefix for a document's own target namespace; GENERIC_DOC_PREFIX
	 * provides a second fixed prefix.
	 */
	public static final String CURRENT_DOC_PREFIX = "tns";
	public static final String GENERIC_DOC_PREFIX = "wbcNS";
	
	/**
	 * These three values match the attribute names of a BPMN import element: namespace, location
	 * and importType.
	 */
	public static final String IMPORT_NAMESPACE = "namespace";
	public static final String IMPORT_LOCATION  = "location";
	public static final String IMPORT_IMPORT_TYPE = "importType";
	
	public static final String PI_ZIP_FILE_MAP = "PI_ZIP_FILE_MAP";
	
	public static final String BPMN_VERSION_BETA = "bpmnBeta";
	
	public static final String BPMN_VERSION_FINAL = "bpmnFinal";

}
