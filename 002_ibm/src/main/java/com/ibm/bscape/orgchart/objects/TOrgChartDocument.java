package com.ibm.bscape.orgchart.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tOrgChartDocument", namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessOrgChart")
public class TOrgChartDocument {

}
