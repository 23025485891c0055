package com.ibm.bscape.msl.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Sort complex type.
 * 
 * <p>Only the type is bound: no code reads or sets its content, so nothing of it is kept.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Sort", namespace = "http://www.ibm.com/2008/ccl/Mapping")
public class Sort {


}
