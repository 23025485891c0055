package com.ibm.bscape.fabric.objects;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.ibm.bscape.fabric.objects package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory
{

  private static final QName _Variation_QNAME =
                                new QName("http://www.ibm.com/xmlns/bpmnx/7.0.0/fabric", "variation");

  private static final QName _PolicySet_QNAME =
                                new QName("http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/document", "policySet");

  /**
   * Create a new ObjectFactory that can be used to create new instances of
   * schema derived classes for package: com.ibm.bscape.fabric.objects
   */
  public ObjectFactory()
  {
  }

  /**
   * Create an instance of {@link Rule.If }
   */
  public Rule.If createRuleIf()
  {
    return new Rule.If();
  }

  /**
   * Create an instance of {@link TServiceVariation }
   */
  public TServiceVariation createTServiceVariation()
  {
    return new TServiceVariation();
  }

  /**
   * Create an instance of {@link Rule }
   */
  public Rule createRule()
  {
    return new Rule();
  }

  /**
   * Create an instance of {@link Rule.Then }
   */
  public Rule.Then createRuleThen()
  {
    return new Rule.Then();
  }

  /**
   * Create an instance of {@link PolicyConditionGroup }
   */
  public PolicyConditionGroup createPolicyConditionGroup()
  {
    return new PolicyConditionGroup();
  }

  /**
   * Create an instance of {@link PolicySet }
   */
  public PolicySet createPolicySet()
  {
    return new PolicySet();
  }

  /**
   * Create an instance of {@link ContextCondition }
   */
  public ContextCondition createContextCondition()
  {
    return new ContextCondition();
  }

  /**
   * Create an instance of {@link SetInContextAction }
   */
  public SetInContextAction createSetInContextAction()
  {
    return new SetInContextAction();
  }

  /**
   * Create an instance of {@link Import }
   */
  public Import createImport()
  {
    return new Import();
  }

  /**
   * Create an instance of {@link JAXBElement}{@code <}{@link TServiceVariation}
   * {@code >}
   */
  @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/fabric",
		  name = "variation")
  public JAXBElement<TServiceVariation> createVariation(TServiceVariation value)
  {
    // A null scope declares a global element, so the wrapped object can be marshalled as a
    // document root named "variation".
    return new JAXBElement<TServiceVariation>(_Variation_QNAME,
		    TServiceVariation.class, null, value);
  }

  /**
   * Create an instance of {@link JAXBElement}{@code <}{@link PolicySet}{@code >}
   */
  @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/document",
		  name = "policySet")
  public JAXBElement<PolicySet> createPolicySet(PolicySet value)
  {
    // Wraps an existing PolicySet rather than creating one. The no-argument createPolicySet builds
    // the bare object to pass in here.
    return new JAXBElement<PolicySet>(_PolicySet_QNAME, PolicySet.class, null, value);
  }

}
