/*
 * Declares the string constants the transformers share: namespace URIs for XSD, WSDL, BPMN and its
 * extensions, local names of extension elements, BPMN type names, document kinds, file extensions
 * and zip entry names. TransformerBase reads several of them directly. It matches extension local
 * parts against UUID and DOCUMENTATION ignoring case, and against the default-extension names
 * exactly.
 */
package com.ibm.bscape.object.transform;

/**
 * Shared constants; implementing this interface lets transformers use the names unqualified.
 */
public interface TransformConstants {

	/**
	 * TransformerBase treats a QName as a built-in data type only when its namespace equals this
	 * string exactly. Such a type must map through DataType or the transform throws, and
	 * createQNameForDataType puts mapped types back into this namespace.
	 */
	String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";
	/**
	 * Namespaces are compared as exact strings, so trailing slashes here must match the documents
	 * exactly.
	 */
	String WSDL_NAMESPACE = "http://schemas.xmlsoap.org/wsdl/";
	String BPMNNameSpace = "http://schema.omg.org/spec/BPMN/2.0";
	/**
	 * setUUID and setName write their extension elements in this namespace by default, while
	 * getUUID matches the uuid local name in any namespace.
	 */
	String BPMNVocabularyExt_NameSpace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary";
	String BPMNDCNamespace = "http://purl.org/dc/elements/1.1/";
	String BrokenLinks_Namespace = "http://www.ibm.com/xmlns/bpmnx/brokenLinks";
	String FabricBPMNExt_NameSpace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/fabric";
	String FabricPolicyExt_NameSpace = "http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/policy";

	String FORM_LINK = "link";

	// ///////////////////
	// Extension element names
	// ///////////////////
	String UUID = "uuid";
	/**
	 * NAME, ALIAS, METADATA, CHANNEL and ROLE form the set that isDefaultExtension accepts, with
	 * exact, case-sensitive matching; UUID is not part of that set.
	 */
	String NAME = "name";
	String NODE = "node";
	String TYPE = "type";
	String DOCUMENT = "document";
	String ALIAS = "alias";
	String METADATA = "metadata";
	String CHANNEL = "channel";
	String ENUMENTRY = "enumEntry";
	String ROLE = "role";
	String EXPRESSION_TYPE_XPATH = "xpath";
	String EXPRESSION_TYPE_MAP = "map";
	// Element used to describe a BPMN element.
	String DOCUMENTATION = "documentation";

	// ///////////////////
	// elements
	// ///////////////////

	String BPMN_ITEM_DEFINITION = "TItemDefinition";
	String BPMN_TERM = "TTerm";
	String BPMN_MESSAGE = "TMessage";
	String BPMN_METADATA = "TMetadata";
	String BPMN_ERROR = "TError";
	String BPMN_CHANNEL = "TChannel";
	String BPMN_PARTER_ROLE = "TPartnerRole";
	String BPMN_ROLE = "TRole";
	String BPMN_INTERFACE = "TInterface";
	String BPMN_OPERATION = "TOperation";	
	String BPMN_POLICY = "PolicySet";
	String BPMN_PROCESS = "TProcess";

	// ///////////////////
	// Flow Element types
	// ///////////////////

	String BPMN_SUB_PROCESS = "TSubProcess";
	String BPMN_CALL_ACTIVITY = "TCallActivity";

	String BPMN_START_EVENT = "TStartEvent";
	String BPMN_END_EVENT = "TEndEvent";
	String BPMN_INTERMEDIATE_THROWEVENT = "TIntermediateThrowEvent";
	String BPMN_INTERMEDIATE_CATCHEVENT = "TIntermediateCatchEvent";

	String BPMN_TASK = "TTask";
	String BPMN_USER_TASK = "TUserTask";
	String BPMN_SERVICE_TASK = "TServiceTask";
	String BPMN_BUSINESS_RULE_TASK= "TBusinessRuleTask";

	String BPMN_PARALLEL_GATEWAY = "TParallelGateway";
	String BPMN_EXCLUSIVE_GATEWAY = "TExclusiveGateway";
	String BPMN_INCLUSIVE_GATEWAY = "TInclusiveGateway";

	String BPMN_DATA_OBJECT = "TDataObject";

	String BPMN_SEQ_FLOW = "TSequenceFlow";

	String BPMN_TEXT_ANNOTATION = "TTextAnnotation";

	String BPMN_ASSOCIATION = "TAssociation";

	String BPMN_IO_SPEC = "TInputOutputSpecification";
	
	String BPMN_DATA_STORE="TDataStore";
	String BPMN_DATA_STORE_REFERENCE="TDataStoreReference";

	// ///////////////////
	// Domain and out document types
	// ///////////////////
	String DOMAIN_DOC_TYPE_BPMN = "bpmn";
	String DOMAIN_DOC_TYPE_FABRIC_POILCY = "policy";

	// ///////////////////
	// extension file types
	// ///////////////////

	String BPMN20_FILE_EXT = ".bpmn";
	/**
	 * Each extension keeps its leading dot, so a file name can be tested with endsWith or built by
	 * appending.
	 */
	String XSD_FILE_EXT = ".xsd";
	String WSDL_FILE_EXT = ".wsdl";
	String FABRIC_POLICIES = ".policy";

	String ZIP_FILE_EXT = ".zip";
	String XSD_PREFIX = "xsd";
	// delimiters
	String NEWLINE = "\r\n";
	String TAB = "\t";
	// Strings
	String FILE_PATH = "FILE_PATH";

	// Zip file properties
	String PI_ZIP_INDICATOR = ".project";
	/**
	 * Both folder names end with a slash, so a zip entry name is the folder name followed by the
	 * file name.
	 */
	String ATTACHMENTS_PATH = "attachments/";
	String SHARED_ATTACHMENTS_PATH = "sharedAttachments/";

	String VERSION_FILE = "BusinessCompassVersion.xml";
	String BPMN_TO_PIZIP_RELATIONSHIP_FILE = "BPMN_PIZIP_Map.xml";
	String METADATA_CONTENT_TYPE = "contentType";

}
