/*
 * Abstract JAXB base type for the business vocabulary tRestriction schema type, with no fields of
 * its own.
 */
package com.ibm.bscape.bpmn20.fn.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Restriction abstract class.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tRestriction", namespace = "http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary")
@XmlSeeAlso({
    // @XmlSeeAlso puts these three classes into the same JAXB context whenever TRestriction is
    // bound.
    TEnum.class,
    TFloatRestriction.class,
    TIntRestriction.class,
})
public abstract class TRestriction {



}
