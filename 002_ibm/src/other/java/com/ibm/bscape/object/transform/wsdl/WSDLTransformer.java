/*
 * Converts BPMN 2.0 definitions into the WSDL object model. Each interface becomes a port type
 * with one operation per BPMN operation, and each message becomes a message whose part element is
 * its structure reference. Other root element kinds are skipped, and the converted elements keep
 * the input order. While converting, every namespace URI seen in an input, output, error or
 * structure reference is added once to the WSDL's namespace list.
 */
package com.ibm.bscape.object.transform.wsdl;

import com.ibm.bscape.bpmn20.objects.TDefinitions;
import com.ibm.bscape.bpmn20.objects.TInterface;
import com.ibm.bscape.bpmn20.objects.TMessage;
import com.ibm.bscape.bpmn20.objects.TOperation;
import com.ibm.bscape.bpmn20.objects.TRootElement;
import com.ibm.bscape.rest.util.BScapeHelper;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public class WSDLTransformer implements WSDLConstants
{
    /**
     * get the neutral WSDL object
     * 
     * @return the Wsdl
     */
    public Wsdl getWSDL(TDefinitions tDefinitions)
    {
        Wsdl wsdl = new Wsdl();

        wsdl.setTargetNamespace(tDefinitions.getTargetNamespace());
        
        // The list from getNSPrefixList is passed in and appended to during conversion, so
        // namespaces are collected as a side effect of this call.
        List<RootElement> rootElements = this.getWSDLObject(tDefinitions.getRootElement(), wsdl.getNSPrefixList());
        
        // The converted elements are appended after any root elements the new Wsdl already holds.
        wsdl.getRootElements().addAll(rootElements);

        return wsdl;

    }

    /**
     * Returns a new list, while the namespace list argument gains each unseen namespace URI in
     * first-seen order. Because contains checks before each add, two messages in "urn:a" add
     * "urn:a" only once.
     */
    protected List<RootElement> getWSDLObject(List<JAXBElement<? extends TRootElement>> bpmnRootElements, List<String> NSPrefixList)
    {
        List<RootElement> wsdlRootElements = new ArrayList<RootElement>();

        for (JAXBElement<? extends TRootElement> jaxbElement : bpmnRootElements)
        {
            // InterfaceType
            if (jaxbElement.getValue() instanceof TInterface)
            {
                TInterface tInterface = (TInterface) jaxbElement.getValue();
                PortType portType = new PortType();

  
                // Interface names and operation names pass through BScapeHelper.escape before
                // being stored.
                portType.setName(BScapeHelper.escape(tInterface.getName()));
                portType.setPrefix(PREFIX_WSDL);
                
                List<TOperation> tOperations = tInterface.getOperation();
                // An interface with no operations still yields a port type, with its operations
                // left null, so it is written with no children.
                if (null != tOperations && tOperations.size() > 0)
                {
                    List<Operation> operations = new ArrayList<Operation>();

                    for (TOperation tOperation : tOperations)
                    {
                        Operation operation = new Operation();
                        operation.setPrefix(PREFIX_WSDL);
                        operation.setName(BScapeHelper.escape(tOperation.getName()));

                        // input element
                        if (null != tOperation.getInMessageRef())
                        {
                            // Only the message reference is set; input and output names stay null,
                            // so the written input and output carry just a message attribute.
                            operation.setInputMsg(tOperation.getInMessageRef());

                            // add the namespace to the list
                            if (!NSPrefixList.contains(tOperation.getInMessageRef().getNamespaceURI()))
                            {
                                NSPrefixList.add(tOperation.getInMessageRef().getNamespaceURI());
                            }
                        }
                        
                        // output element
                        if (null != tOperation.getOutMessageRef())
                        {
                            operation.setOutputMsg(tOperation.getOutMessageRef());

                            // add the namespace to the list
                            if (!NSPrefixList.contains(tOperation.getOutMessageRef().getNamespaceURI()))
                            {
                                NSPrefixList.add(tOperation.getOutMessageRef().getNamespaceURI());
                            }
                        }
                        
                        // Each error reference becomes an unnamed fault whose message is that
                        // QName, kept in the same order as the references.
                        if (null != tOperation.getErrorRef() && tOperation.getErrorRef().size() > 0)
                        {
                            List<Fault> faults = new ArrayList<Fault>();
                            for (QName qName : tOperation.getErrorRef())
                            {
                                Fault fault = new Fault();
                                fault.setPrefix(PREFIX_WSDL);
                                fault.setMessage(qName);
                                faults.add(fault);
                                
                                // add the namespace to the list
                                if (!NSPrefixList.contains(qName.getNamespaceURI()))
                                {
                                    NSPrefixList.add(qName.getNamespaceURI());
                                }
                            }
                            operation.setFaults(faults);
                        }
                        operations.add(operation);
                    }
                    portType.setOperations(operations);
                }

                wsdlRootElements.add(portType);
            }
            else if(jaxbElement.getValue() instanceof TMessage)
            {
                TMessage tMessage = (TMessage)jaxbElement.getValue();
                Message message = new Message();
                
                // The message name is stored as given.
                message.setName(tMessage.getName());
                message.setPrefix(PREFIX_WSDL);
                
                // Without a structure reference the message has neither part name nor element, so
                // it is written with no part.
                if (null != tMessage.getStructureRef())
                {
                    // Only the element is set, never a part name, so the written part has an
                    // element attribute and no name.
                    message.setPartElement(tMessage.getStructureRef());

                    // add the namespace to the list
                    if (!NSPrefixList.contains(tMessage.getStructureRef().getNamespaceURI()))
                    {
                        NSPrefixList.add(tMessage.getStructureRef().getNamespaceURI());
                    }
                    
                }
                
                wsdlRootElements.add(message);
            }

        }

        return wsdlRootElements;
    }


}
