/**
 * Gives JAXB the default XML namespace for this package's types and root elements that name none.
 */
@XmlSchema(namespace = "http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/policy")
package com.ibm.bscape.fabric.objects;

import javax.xml.bind.annotation.XmlSchema;
