package com.ibm.bscape.object.transform.metadata.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 
 * <p>Java class for tNodeExtensionMetaInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tNodeExtensionMetaInfo">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.ibm.com/bscape/xml/objects/transform}tNodeMetaInfo">
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tNodeExtensionMetaInfo", namespace = "http://www.ibm.com/bscape/xml/objects/transform")
public class TNodeExtensionMetaInfo
    extends TNodeMetaInfo
{


}
