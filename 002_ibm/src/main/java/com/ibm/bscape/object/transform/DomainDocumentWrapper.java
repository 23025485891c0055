package com.ibm.bscape.object.transform;

import com.ibm.bscape.object.transform.wsdl.Wsdl;
import com.ibm.bscape.object.transform.xsd.Schema;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBElement;

/**
 * Domain document Wrapper Object
 */
public class DomainDocumentWrapper
{  
    /**
     * jaxbPackage selects the marshaller used in AbstractDocTransformer.Marshal.
     */
    private String jaxbPackage=null;
    /**
     * The default transformer behaviour applies only when type is exactly "bpmn", and then
     * domainDocument must be a TDefinitions.
     */
    private String type=null;
    private Object domainDocument=null;
    private JAXBElement<?> jaxbElement= null;
    
    private String uuid=null;
    private String id=null;
    private String nameSpace=null;
    /**
     * xmlFileName is used to compute relative import paths between documents.
     */
    private String xmlFileName=null;
    private String xsdFileName=null;
    private String wsdlFileName=null;
    private Schema xsdSchema=null;
    private Wsdl wsdl=null;
    
    /**
     * Starts empty with the first constructor. The second constructor and the setter replace it
     * with the given map, which may be null.
     */
    private Map<String, String> NSPrefixMap = new HashMap<String, String>();
    
    
    
	/**
     * @return the wsdl
     */
    public Wsdl getWsdl() {
        return wsdl;
    }
    /**
     * @param wsdl the wsdl to set
     */
    public void setWsdl(Wsdl wsdl) {
        this.wsdl = wsdl;
    }
    
    
    /**
     * @return the xsdSchema
     */
    public Schema getXsdSchema() {
        return xsdSchema;
    }
    /**
     * @param xsdSchema the xsdSchema to set
     */
    public void setXsdSchema(Schema xsdSchema) {
        this.xsdSchema = xsdSchema;
    }
    
    /**
     * Constructor
     * @param uuid          the uuid of the document
     * @param namespace     the namespace of the document
     * @param id            the id of the document
     * @param jaxbPackage   Jaxb package of the document
     * @param type          the type of the document
     * @param jaxbDomainDoc the domain object of the document
     * @param xmlFN         the xml file name of the document
     */
    public DomainDocumentWrapper(String uuid, String namespace, String id, String jaxbPackage, String type, 
                            Object jaxbDomainDoc, String xmlFN)
    {
        // This constructor leaves the xsd and wsdl file names, schema, wsdl and jaxbElement null.
        this.jaxbPackage=jaxbPackage;
        this.type=type;
        this.domainDocument=jaxbDomainDoc;
        this.nameSpace=namespace;
        this.uuid=uuid;
        this.id = id;
        this.xmlFileName=xmlFN;
    }
    
    
    
    /**
     * Constructor
     * @param uuid          the uuid of the document
     * @param namespace     the namespace of the document
     * @param id            the id of the document
     * @param jaxbPackage   Jaxb package of the document
     * @param type          the type of the document
     * @param jaxbDomainDoc the domain object of the document
     * @param xmlFN         the xml file name of the document
     * @param map           the namespace to prefix map
     */
    public DomainDocumentWrapper(String uuid, String namespace, String id, String jaxbPackage, String type, 
                                 Object jaxbDomainDoc, String xmlFN, Map<String, String> map) {
        this.jaxbPackage=jaxbPackage;
        this.type=type;
        this.domainDocument=jaxbDomainDoc;
        this.nameSpace=namespace;
        this.uuid=uuid;
        this.id = id;
        this.xmlFileName=xmlFN;
        // The map is stored by reference, so the caller's later changes are visible here.
        this.NSPrefixMap=map;

    }
    
    /**
     * @return the xsdFileName
     */
    public String getXsdFileName() {
        return this.xsdFileName;
    }
    /**
     * @param xsdFileName the xsdFileName to set
     */
    public void setXsdFileName(String xsdFileName) {
        this.xsdFileName = xsdFileName;
    }
    /**
     * @return the wsdlFileName
     */
    public String getWsdlFileName() {
        return this.wsdlFileName;
    }
    /**
     * @param wsdlFileName the wsdlFileName to set
     */
    public void setWsdlFileName(String wsdlFileName) {
        this.wsdlFileName = wsdlFileName;
    }
    /**
     * @return the id
     */
    public String getId() {
        return id;
    }



    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }



    /**
     * @return the xmlFileName
     */
    public String getXmlFileName() {
        return this.xmlFileName;
    }
    /**
     * @param xmlFileName the xmlFileName to set
     */
    public void setXmlFileName(String xmlFileName) {
        this.xmlFileName = xmlFileName;
    }
    /**
     * @return the uuid
     */
    public String getUuid() {
        return uuid;
    }
    /**
     * @param uuid the uuid to set
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    
    /**
     * @return the nameSpace
     */
    public String getNameSpace() {
        // This namespace becomes the import namespace when another document imports this one.
        return this.nameSpace;
    }
    /**
     * @param nameSpace the nameSpace to set
     */
    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }
    

    /**
     * Return the JAXB Package
     * @return  the jaxbPackage
     */
    public String getJaxbPackage() {
        return jaxbPackage;
    }

    /**
     * Set the JAXB Package
     * @param jaxbPackage  The jaxbPackage to set
     */
    public void setJaxbPackage(String jaxbPackage) {
        this.jaxbPackage = jaxbPackage;
    }

    /**
     * Return the type of the document
     * @return  the type
     */
    public String getType() {
        return type;
    }

    /**
     * Set the type of the document
     * @param type  The type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Return the Jaxb Domain document
     * @return  the domain document
     */
    public Object getDomainDocument() {
        return domainDocument;
    }

    /**
     * Set the Jaxb Domain document
     * @param domainDoc  The domain document to set
     */
    public void setDomainDocument(Object domainDoc) {
        this.domainDocument = domainDoc;
    }
    /**
     * @return the NSPrefixMap
     */
    public Map<String, String> getNSPrefixMap() {
        return NSPrefixMap;
    }
    
    /**
     * @param NSPrefixMap the NSPrefixMap to set
     */
    public void setNSPrefixMap(Map<String, String> NSPrefixMap) {
        this.NSPrefixMap = NSPrefixMap;
    }
    
    /**
     * @return the jaxbElement
     */
    public JAXBElement<?> getJaxbElement()
    {
        // No constructor sets this, so it is null until setJaxbElement is called.
        return jaxbElement;
    }
    /**
     * @param jaxbElement the jaxbElement to set
     */
    public void setJaxbElement(JAXBElement<?> jaxbElement)
    {
        this.jaxbElement = jaxbElement;
    }
    
}
