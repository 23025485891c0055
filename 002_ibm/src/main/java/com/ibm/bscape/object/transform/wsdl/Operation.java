package com.ibm.bscape.object.transform.wsdl;

import com.ibm.bscape.object.transform.NameSpacePrefixGenerator;
import com.ibm.bscape.object.transform.xsd.BaseElement;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Writes an operation element whose children come in a fixed order: input, then output, then each
 * fault. Input and output appear only when their name or message is set.
 */
public class Operation extends BaseElement implements WSDLConstants
{
    private String name;
    private String paramOrder;
    private String outputName;
    private QName outputMsg;
    private String inputName;
    private QName inputMsg;
    private List<Fault> faults;
    private String prefix;


    public Operation()
    {
        super();
    }
    
    public Operation(String name, String paramOrder, String outputName, QName outputMsg, String inputName, QName inputMsg, List<Fault> faults, String prefix)
    {
        super();
        this.setName(name);
        this.setParamOrder(paramOrder);
        this.setOutputName(outputName);
        this.setOutputMsg(outputMsg);
        this.setInputName(inputName);
        this.setInputMsg(inputMsg);
        this.setFaults(faults);
        this.setPrefix(prefix);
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
     * @param paramOrder
     *            the paramOrder to set
     */
    public void setParamOrder(String paramOrder)
    {
        this.paramOrder = paramOrder;
    }

    /**
     * @param outputName
     *            the outputName to set
     */
    public void setOutputName(String outputName)
    {
        this.outputName = outputName;
    }

    /**
     * @param outputMsg
     *            the outputMsg to set
     */
    public void setOutputMsg(QName outputMsg)
    {
        this.outputMsg = outputMsg;
    }

    /**
     * @param inputName
     *            the inputName to set
     */
    public void setInputName(String inputName)
    {
        this.inputName = inputName;
    }

    /**
     * @param inputMsg
     *            the inputMsg to set
     */
    public void setInputMsg(QName inputMsg)
    {
        this.inputMsg = inputMsg;
    }

    /**
     * @param faults
     *            the faults to set
     */
    public void setFaults(List<Fault> faults)
    {
        this.faults = faults;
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
     * Same prefix rule as every tag here: null or blank gives the bare tag, else
     * "prefix:operation" with the prefix untrimmed.
     */
    private String getOperationTag()
    {
        String tag = WSDLConstants.TAG_OPERATION;
        
        if (null != this.prefix && this.prefix.trim().length() > 0)
        {
            tag = this.prefix + ":" + WSDLConstants.TAG_OPERATION;
        }
        return tag;
    }
    
    /**
     * Output and input tags share the operation's prefix, e.g. "wsdl:output".
     */
    private String getOutputTag()
    {
        String tag = WSDLConstants.TAG_OUTPUT;
        
        if (null != this.prefix && this.prefix.trim().length() > 0)
        {
            tag = this.prefix + ":" + WSDLConstants.TAG_OUTPUT;
        }
        return tag;
    }
    
    private String getInputTag()
    {
        String tag = WSDLConstants.TAG_INPUT;
        
        if (null != this.prefix && this.prefix.trim().length() > 0)
        {
            tag = this.prefix + ":" + WSDLConstants.TAG_INPUT;
        }
        return tag;
    }
    
    public String serialize(NameSpacePrefixGenerator nameSpacePrefixGenerator)
    {
        StringBuffer sb = new StringBuffer();

        // Read before the count is raised, so the closing tag matches the opening indent.
        String tabs = super.getTabs();
        sb.append(tabs).append("<").append(this.getOperationTag());
        
        if (null != this.name)
        {
            sb.append(" name=\"").append(this.name).append("\"");
        }
        
        // The parameter order string is written unchanged, so any separators must already be in
        // it.
        if (null != this.paramOrder)
        {
            sb.append(" parameterOrder=\"").append(paramOrder).append("\"");
        }
        sb.append(">").append("\r\n");
        
        
        // Raised even when no child is written, and the count stays raised on this operation after
        // the call.
        super.setNumberOfTabs(super.getNumberOfTabs() + 1);
        
        // Do we have an input element associated with the operation?
        if (null != this.inputName || null != this.inputMsg)
        {
            sb.append(super.getTabs()).append("<").append(this.getInputTag());
            if (null != this.inputName)
            {
                sb.append(" name=\"").append(this.inputName).append("\"");
            }
            
            if (null != this.inputMsg)
            {
                sb.append(" message=\"").append(serializeQName(this.inputMsg, nameSpacePrefixGenerator)).append("\"");
            }
            // Input and output are self-closing, while each fault is written by Fault with an open
            // and a close tag.
            sb.append("/>").append("\r\n");
        }
        
        // Do we have an output element associated with the operation?
        if (null != this.outputName || null != this.outputMsg)
        {
            sb.append(super.getTabs()).append("<").append(this.getOutputTag());
            if (null != this.outputName)
            {
                sb.append(" name=\"").append(this.outputName).append("\"");
            }
            
            if (null != this.outputMsg)
            {
                sb.append(" message=\"").append(serializeQName(this.outputMsg, nameSpacePrefixGenerator)).append("\"");
            }
            sb.append("/>").append("\r\n");
        }
        
        // Is there a fault list?
        if (null != this.faults && this.faults.size() > 0)
        {
            for (Fault fault : this.faults)
            {
                fault.setNumberOfTabs(super.getNumberOfTabs());
                sb.append(fault.serialize(nameSpacePrefixGenerator));
            }
        }
        
        sb.append(tabs).append("</").append(this.getOperationTag()).append(">").append("\r\n");
        return sb.toString();
    }

}
