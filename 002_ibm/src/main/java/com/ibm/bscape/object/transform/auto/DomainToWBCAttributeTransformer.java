/*
 * Copies attribute values from a JAXB object onto a node, calling the getter named in each
 * TAttributeMetaInfo by reflection. Null values are skipped. A UUID-flagged value sets the UUID of
 * the document or of the parent node. Base attributes are written as properties of the document or
 * the parent through setProperty. Every other value becomes a new Attribute appended to the
 * parent's attribute list.
 */
package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.object.transform.metadata.objects.TAttributeMetaInfo;
import com.ibm.bscape.object.transform.util.CastUtil;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.BaseNode;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Transformer for attributes from JAXB object to WBC node
 * 
 */
public class DomainToWBCAttributeTransformer extends AbstractTransformer {

    /**
     * Transform attributes from XML object into a BaseNode element.
     * 
     * @param parent the node to add the attributes to
     * @param obj the XML object
     * @param attributes the list of attribute meta info
     * @throws InvocationTargetException If an attribute specific get method of the source object throws an exception.
     * 
     */
    public void transformAttributes(BaseNode parent, Object obj, List<TAttributeMetaInfo> attributes, Document document)
            throws InvocationTargetException, IllegalAccessException {

        // Meta infos are handled in list order. Order matters because each new Attribute copies
        // the parent's UUID at the moment it is created. An Attribute made before the UUID
        // attribute is reached keeps the earlier parent id.
        for (TAttributeMetaInfo attr : attributes) {
            final String methodName = attr.getMethodName();
            final Method m = getMethod(methodName, obj.getClass());
            // When the getter is not found, a message is printed and the loop moves on to the next
            // attribute.
            if (m == null) {
                // TODO add exception handling?
                System.out.println("can't find the method: " + methodName + " in " + obj.getClass().getName());

            } else {
                Object value = m.invoke(obj);
                // A null value creates no attribute and sets no property.
                if (value == null)
                    continue;
                // Only String values take part in the UUID step. Processing then goes on below, so
                // the same value can also set a base property or become an Attribute.
                if (attr.isIsUUID() && value != null) {
                    if (attr.isDocument()) {
                        if (value instanceof String) {
                            document.setUUID((String)value);
                            // Marks the document UUID as supplied by the source rather than
                            // generated.
                            document.setUUIDGenerated(false);
                        }
                    } else {
                        if (value instanceof String) {
                            parent.setUUID((String)value);
                        }
                    }
                }

                // Base attributes map to properties of the target object under the name from
                // getBaseName, not to Attribute entries.
                if (isBaseAttribute(attr)) {
                    if (attr.isDocument()) {
                        final String baseName = getBaseName(attr);
                        setProperty(value, baseName, document);
                        // A document UUID set through the property path is also marked as not
                        // generated, the same as in the UUID step above.
                        if ("uuid".equals(baseName)) {
                            document.setUUIDGenerated(false);
                        }
                    } else {
                        final String baseName = getBaseName(attr);
                        setProperty(value, baseName, parent);
                    }
                } else {
                    Attribute newAttr = new Attribute();
                    // Each new Attribute gets a fresh id with the "ATT" prefix.
                    newAttr.setUUID(UIDGenerator.getUID("ATT"));
                    newAttr.setDataType(attr.getDataType());
                    newAttr.setName(attr.getName());
                    newAttr.setElementType(attr.getType());
                    newAttr.setParentId(parent.getUUID());
                    // Only Node parents are tagged "node"; any other BaseNode, including a
                    // Document, is tagged "document".
                    if (parent instanceof Node) {
                        newAttr.setParentType("node");
                    } else {
                        newAttr.setParentType("document");
                    }
                    // For a QName, the local part serves as both the value and the referenced
                    // object id, and the namespace URI is stored separately. For example, a QName
                    // with namespace "ns" and local part "Order" gives value "Order", refObjectId
                    // "Order" and namespace "ns".
                    if (value instanceof QName) {
                        QName qName = (QName)value;
                        newAttr.setValue(qName.getLocalPart());
                        newAttr.setRefObjectId(qName.getLocalPart());
                        newAttr.setNameSpace(qName.getNamespaceURI());
                    } else {
                        // Non-QName values are turned into text by CastUtil.castToString.
                        newAttr.setValue(CastUtil.castToString(value));
                    }
                    parent.getAttributes().add(newAttr);
                }
            }
        }
    }

}
