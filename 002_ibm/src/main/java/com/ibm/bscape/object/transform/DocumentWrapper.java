package com.ibm.bscape.object.transform;

import com.ibm.bscape.object.transform.wsdl.Wsdl;
import com.ibm.bscape.object.transform.xsd.Schema;

/**
 * Holds one unmarshalled document with its identifiers and file names. AbstractDocTransformer
 * checks for type "bpmn" before casting the container to TDefinitions.
 */
public class DocumentWrapper {
	// jaxbPackage is used to keep the package name of the jaxb classes
	// to make marshal/unmarshal possible
	private String jaxbPackage = null; 
	// type is used to tell what type of the document the container is 
	// like: TDefinitions or xsdSchema
	private String type = null;  
	/**
	 * Must be a TDefinitions when the type is "bpmn".
	 */
	private Object container = null; // Used to store the unmarshalled Schema or TDefinitions objects
	// uuid is from original compass document.
	private String uuid = null;
	// original xml root doc's id
	private String id = null;
	private String nameSpace = null;
	
	/**
	 * Set from the constructor's filePath. resolveCrossDocImport derives relative import locations
	 * from it.
	 */
	private String xmlFileName = null; //this file name should be relative under root parent directory.
	private String xsdFileName = null;
	private String wsdlFileName = null;
	private Schema xsdSchema = null;
	private Wsdl wsdl = null;

	public Wsdl getWsdl() {
		return wsdl;
	}

	public void setWsdl(Wsdl wsdl) {
		this.wsdl = wsdl;
	}

	public Schema getXsdSchema() {
		return xsdSchema;
	}

	public void setXsdSchema(Schema xsdSchema) {
		this.xsdSchema = xsdSchema;
	}

	/**
	 * Five leading String parameters make the argument order easy to swap. The XSD and WSDL names
	 * and objects are set only through setters and stay null until then.
	 */
	public DocumentWrapper(String uuid, String nameSpace, String id, String jaxbPackage, 
			String type, Object container, String filePath)
	{
		this.jaxbPackage = jaxbPackage;
	    this.type = type;
	    this.container = container;
	    this.nameSpace = nameSpace;
	    this.uuid = uuid;
	    this.id = id;
	    this.xmlFileName = filePath;
	}
	
	public String getXsdFileName() {
		return xsdFileName;
	}

	public void setXsdFileName(String xsdFileName) {
		this.xsdFileName = xsdFileName;
	}

	public String getWsdlFileName() {
		return wsdlFileName;
	}

	public void setWsdlFileName(String wsdlFileName) {
		this.wsdlFileName = wsdlFileName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getXmlFileName() {
		return xmlFileName;
	}
	
	public void setXmlFileName(String xmlFileName) {
		this.xmlFileName = xmlFileName;
	}
	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getNameSpace() {
		return nameSpace;
	}

	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}
	public String getJaxbPackage() {
		return jaxbPackage;
	}

	public void setJaxbPackage(String jaxbPackage) {
		this.jaxbPackage = jaxbPackage;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Object getContainer() {
		return container;
	}

	public void setContainer(Object container) {
		this.container = container;
	}
}
