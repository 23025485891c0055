/*
 * Writes a WSDL binding element as indented text: an open tag with optional name and type
 * attributes, at most one nested operation, and a matching close tag, each line ended by CRLF. The
 * tag name is the constant binding tag, joined to the prefix by a colon when a non-blank prefix is
 * set. Before handing over, the binding raises its own tab count by one and copies that count onto
 * the operation, so the operation's lines sit one level deeper than the binding's tags.
 */
package com.ibm.bscape.object.transform.wsdl;

import com.ibm.bscape.object.transform.NameSpacePrefixGenerator;

public class Binding extends RootElement implements WSDLConstants
{

    private String name;
    private String type;
    private String prefix;
    /**
     * Only one operation is held, so setting another replaces it; when it is null the binding is
     * written with no children.
     */
    private Operation operation;


    public Binding()
    {
        super();
    }
    
    public Binding(String name, String type, String prefix, Operation operation)
    {
        super();
        
        this.setName(name);
        this.setType(type);
        this.setPrefix(prefix);
        this.setOperation(operation);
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
     * @param type
     *            the type to set
     */
    public void setType(String type)
    {
        this.type = type;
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
     * @param operation
     *            the operation to set
     */
    public void setOperation(Operation operation)
    {
        this.operation = operation;
    }

    /**
     * A null, empty or whitespace-only prefix gives the bare tag; a prefix of "wsdl" gives
     * "wsdl:binding".
     */
    private String getBindingTag()
    {
        String tag = WSDLConstants.TAG_BINDING;
        
        if (null != this.prefix && this.prefix.trim().length() > 0)
        {
            tag = this.prefix + ":" + WSDLConstants.TAG_BINDING;
        }
        return tag;
    }
    
    public String serialize(NameSpacePrefixGenerator nameSpacePrefixGenerator)
    {
        StringBuffer sb = new StringBuffer();
        
        // Captured before the tab count is raised, so the close tag lines up with the open tag
        // rather than with the operation.
        String tabs = super.getTabs();
        
        sb.append(tabs).append("<").append(this.getBindingTag());
        
        if (null != this.name)
        {
            sb.append(" name=\"").append(this.name).append("\"");
        }
        
        if (null != this.type)
        {
            sb.append(" type=\"").append(this.type).append("\"");
        }
        
        sb.append(">").append("\r\n");
        
        if (null != this.operation)
        {
            // The raised count stays on this binding after serialize returns, and the operation
            // receives that same value as its own indent.
            super.setNumberOfTabs(super.getNumberOfTabs() + 1);
            this.operation.setNumberOfTabs(super.getNumberOfTabs());
            
            sb.append(this.operation.serialize(nameSpacePrefixGenerator));
        }
        
        sb.append(tabs).append("</").append(this.getBindingTag()).append(">").append("\r\n");
        
        return sb.toString();
    }


}
