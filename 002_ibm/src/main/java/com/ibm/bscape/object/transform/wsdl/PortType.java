/*
 * Writes a WSDL portType element with its operations nested one level deeper, in list order. When
 * the list is set, the port type raises its own tab count by one and copies that count onto each
 * operation before asking it to serialize, so every operation indents from the same level.
 * Operations write their own tags, attributes and children; this class supplies only the wrapping
 * tags and the indent.
 */
package com.ibm.bscape.object.transform.wsdl;

import com.ibm.bscape.object.transform.NameSpacePrefixGenerator;

import java.util.List;

public class PortType extends RootElement implements WSDLConstants
{
    private String name;
    private String prefix;
    /**
     * When this is null no operations are written; an empty list also writes none, but it still
     * raises the tab count.
     */
    private List<Operation> operations;


    public PortType()
    {
        super();
    }
    
    public PortType(String name, String prefix, List<Operation> operations)
    {
        super();
        this.setName(name);
        this.setPrefix(prefix);
        this.setOperations(operations);
    }
    
    /**
     * @param name
     *            the name to set
     */
    public void setName(String name)
    {
        this.name = name;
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
     * @param operations
     *            the operations to set
     */
    public void setOperations(List<Operation> operations)
    {
        this.operations = operations;
    }

    private String getPortTypeTag()
    {
        String tag = WSDLConstants.TAG_PORT_TYPE;
        
        if (null != this.prefix && this.prefix.trim().length() > 0)
        {
            tag = this.prefix + ":" + WSDLConstants.TAG_PORT_TYPE;
        }
        return tag;
    }
    
    public String serialize(NameSpacePrefixGenerator nameSpacePrefixGenerator)
    {
        StringBuffer sb = new StringBuffer();
        
        // Captured before the increment so the close tag matches the open tag's indent; with the
        // port type at 1 tab, each operation starts at 2.
        String tabs = super.getTabs();
        
        sb.append(tabs).append("<").append(this.getPortTypeTag());
        
        if (null != this.name)
        {
            sb.append(" name=\"").append(this.name).append("\"");
        }
        
        sb.append(">").append("\r\n");
        
        if (null != this.operations)
        {
            // The raised count remains on this object after serialize returns.
            super.setNumberOfTabs(super.getNumberOfTabs() + 1);
            
            for (Operation operation : this.operations)
            {
                operation.setNumberOfTabs(super.getNumberOfTabs());
                sb.append(operation.serialize(nameSpacePrefixGenerator));
            }
        }
        
        sb.append(tabs).append("</").append(this.getPortTypeTag()).append(">").append("\r\n");
        
        return sb.toString();
    }


}
