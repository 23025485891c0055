/*
 * Writes a single self-closing WSDL import element with optional id, namespace and location
 * attributes in that fixed order, each left out when null. The no-argument constructor defaults
 * the prefix to "wsdl", while the four-argument constructor takes the prefix as given, so passing
 * null there yields a bare import tag. The namespace and location can be read back through
 * getters.
 */
package com.ibm.bscape.object.transform.wsdl;

import com.ibm.bscape.object.transform.NameSpacePrefixGenerator;
import com.ibm.bscape.object.transform.xsd.BaseElement;

public class WSDLImport extends BaseElement implements WSDLConstants
{

    private String id;
    private String namespace;
    private String schemaLocation;
    private String prefix;

    public WSDLImport()
    {
        super();
        
        this.prefix = WSDLConstants.PREFIX_WSDL;
    }

    /**
     * The superclass's no-argument constructor still runs implicitly, but the default "wsdl"
     * prefix is not applied here.
     */
    public WSDLImport(String id, String namespace, String schemaLocation, String prefix)
    {
        this.setId(id);
        this.setNamespace(namespace);
        this.setSchemaLocation(schemaLocation);
        this.setPrefix(prefix);
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * @param namespace
     *            the namespace to set
     */
    public void setNamespace(String namespace)
    {
        this.namespace = namespace;
    }

    public String getNamespace()
    {
        return namespace;
    }

    /**
     * @param schemaLocation
     *            the schemaLocation to set
     */
    public void setSchemaLocation(String schemaLocation)
    {
        this.schemaLocation = schemaLocation;
    }

    public String getSchemaLocation()
    {
        return schemaLocation;
    }

    /**
     * @param prefix
     *            the prefix to set
     */
    public void setPrefix(String prefix)
    {
        this.prefix = prefix;
    }

    /**
     * A null or blank prefix gives the plain import tag; "wsdl" gives "wsdl:import".
     */
    private String getImportTag()
    {
        String tag = WSDLConstants.TAG_IMPORT;

        if (null != this.prefix && this.prefix.trim().length() > 0)
        {
            tag = this.prefix + ":" + WSDLConstants.TAG_IMPORT;
        }
        return tag;
    }

    public String serialize(NameSpacePrefixGenerator nameSpacePrefixGenerator)
    {
        StringBuffer sb = new StringBuffer();

        String tabs = super.getTabs();
        sb.append(tabs).append("<").append(this.getImportTag());

        if (null != this.id)
        {
            sb.append(" id=\"").append(this.id).append("\"");
        }

        if (null != this.namespace)
        {
            sb.append(" namespace=\"").append(this.namespace).append("\"");
        }

        if (null != this.schemaLocation)
        {
            // The schema location is written under the attribute name location.
            sb.append(" location=\"").append(this.schemaLocation).append("\"");
        }
        // Closed with " />", so no close tag or child lines follow, and this element never changes
        // its tab count.
        sb.append(" />").append("\r\n");

        return sb.toString();
    }

}
