package com.ibm.compass.extension.registry.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * This object contains the definition for: the category element that every extension carries.
 * Nothing reads its content.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCategory", namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/extension/registry")
public class TCategory {

}
