/*
 * Reads association references off a JAXB domain object and turns them into association links on a
 * source node. For each association meta info, the getter to call is found by reflection: either
 * the association's own method, or, when it has none, the method of each of its link meta infos.
 * The getter may return a list or a single value. Each value is unwrapped from any JAXBElement,
 * and only QName values reach the inherited addAssociationLinks; all other values are dropped
 * without notice. The DomainToWBCDocTransformer given to the constructor is passed unchanged to
 * every addAssociationLinks call.
 */
package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.object.transform.metadata.objects.TAssociationMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TLinkMetaInfo;
import com.ibm.bscape.objects.BaseNode;
import com.ibm.bscape.objects.Document;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Transformer to transform associations from domain object to wbc node
 * 
 */
public class DomainToWBCAssociationTransformer extends AbstractTransformer {

    /**
     * Used as the source class name in every logger entering, exiting and logp call in this class.
     */
    private static final String CLASSNAME = DomainToWBCAssociationTransformer.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * Set once by the constructor and handed unchanged to each addAssociationLinks call.
     */
    private DomainToWBCDocTransformer docTransformer = null;

    public DomainToWBCAssociationTransformer(DomainToWBCDocTransformer docTransformer) {
        this.docTransformer = docTransformer;
    }

    /**
     * Transform associations from domain obj into BaseNode
     * 
     * @param obj the JAXB object
     * @param linkSource the source node to build links from
     * @param placeHolder the document that contains the node to add the associations to
     * @param associations the list of association meta info
     */
    public void transformAssociations(Object obj, BaseNode linkSource, Document placeHolder, List<TAssociationMetaInfo> associations)
            throws InvocationTargetException, IllegalAccessException {
        // The message is built only when FINER logging is on, so the string building costs nothing
        // otherwise.
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "transformAssociations", new StringBuilder("domainObject: ").append(obj.getClass().getName())
                    .append("  linkSource: uuid=").append(linkSource.getUUID()).append(" type=").append(linkSource.getElementType())
                    .append("  document: uuid=").append(placeHolder.getUUID()).append(" type=").append(placeHolder.getElementType()).toString());
        }

        for (TAssociationMetaInfo association : associations) {
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, "transformAssociations",
                        new StringBuilder("association:  methodName=").append(association.getMethodName()).append(" type=")
                                .append(association.getType()).toString());
            }
            final String methodName = association.getMethodName();

            // With no association-level getter, each link meta info names its own getter and
            // supplies its own link type, so one association can gather targets from several
            // properties.
            if (methodName == null) {
                // go through the links
                for (TLinkMetaInfo link : association.getLinkMetaInfo()) {

                    final String mName = link.getMethodName();
                    // getMethod resolves the name against the runtime class of obj, so a getter
                    // declared on a subclass is found too.
                    final Method m = getMethod(mName, obj.getClass());
                    Object arg = m.invoke(obj);

                    // A list result comes from a multi-valued element and is walked item by item.
                    // A single result goes through the same unwrap-and-check steps; null and
                    // non-QName values add no link.
                    if (arg instanceof List) {
                        List<?> list = (List<?>)arg;
                        for (int j = 0; j < list.size(); j++) {
                            Object target = list.get(j);
                            if (target instanceof JAXBElement) {
                                target = ((JAXBElement<?>)target).getValue();
                            }
                            if (target instanceof QName) {
                                addAssociationLinks(linkSource, placeHolder, docTransformer, (QName)target, association.getType(), link.getType());
                            }
                        }
                    } else {
                        Object target = arg;
                        if (target instanceof JAXBElement) {
                            target = ((JAXBElement<?>)target).getValue();
                        }
                        if (target instanceof QName) {
                            addAssociationLinks(linkSource, placeHolder, docTransformer, (QName)target, association.getType(), link.getType());
                        }
                    }
                }

            } else {
                // When the association has its own getter, every target gets the link type from
                // getLinkType. For example, with link meta infos of types A and B, every target is
                // linked with type A.
                final Method m = getMethod(methodName, obj.getClass());
                Object arg;
                arg = m.invoke(obj);
                if (arg instanceof List) {
                    List<?> list = (List<?>)arg;
                    for (int j = 0; j < list.size(); j++) {
                        Object target = list.get(j);
                        if (target instanceof JAXBElement) {
                            target = ((JAXBElement<?>)target).getValue();
                        }
                        if (target instanceof QName) {
                            addAssociationLinks(linkSource, placeHolder, docTransformer, (QName)target, association.getType(), getLinkType(association,
                                                                                                                                         target));
                        }
                    }
                } else {
                    Object target = arg;
                    if (target instanceof JAXBElement) {
                        target = ((JAXBElement<?>)target).getValue();
                    }
                    if (target instanceof QName) {
                        addAssociationLinks(linkSource, placeHolder, docTransformer, (QName)target, association.getType(), getLinkType(association,
                                                                                                                                     target));
                    }
                }
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "transformAssociations");
        }
    }

    /**
     * Return the link type
     * 
     * @param association
     * @param relationshipObj
     * @return the type of the first link meta info, or null if there is none
     */
    protected String getLinkType(TAssociationMetaInfo association, Object relationshipObj) {
        // The loop returns on its first pass, so the first link meta info's type is used and the
        // relationshipObj argument plays no part. An empty list gives null.
        for (TLinkMetaInfo link : association.getLinkMetaInfo()) {
            return link.getType();
        }
        // only the first link type is used
        return null;
    }

}
