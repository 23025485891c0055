package com.ibm.bscape.msl.objects;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.ibm.bscape.msl.objects package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _Test_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "test");
    private final static QName _Move_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "move");
    private final static QName _MappingRoot_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "mappingRoot");
    private final static QName _Documentation_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "documentation");
    private final static QName _Field_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "field");
    private final static QName _Filter_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "filter");
    private final static QName _Expression_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "expression");
    private final static QName _Sort_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "sort");
    private final static QName _Output_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "output");
    private final static QName _Local_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "local");
    private final static QName _Input_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "input");
    private final static QName _Foreach_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "foreach");
    private final static QName _Assign_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "assign");
    private final static QName _Code_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "code");
    private final static QName _MappingDeclaration_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "mappingDeclaration");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes 
     * for package: com.ibm.bscape.msl.objects
     * 
     */
    public ObjectFactory() {
    }


    /**
     * Create an instance of {@link Assign }
     * 
     */
    public Assign createAssign() {
        // The plain creators return empty objects. Their lists are created lazily, and their
        // required members stay null until set.
        return new Assign();
    }

    /**
     * Create an instance of {@link Sort }
     * 
     */
    public Sort createSort() {
        return new Sort();
    }

    /**
     * Create an instance of {@link Move }
     * 
     */
    public Move createMove() {
        return new Move();
    }

    /**
     * Create an instance of {@link Code }
     * 
     */
    public Code createCode() {
        return new Code();
    }

    /**
     * Create an instance of {@link MappingDesignator }
     * 
     */
    public MappingDesignator createMappingDesignator() {
        // Input and output share the MappingDesignator type. Only the QName used when wrapping,
        // from createInput or createOutput, tells them apart.
        return new MappingDesignator();
    }

    /**
     * Create an instance of {@link Test }
     * 
     */
    public Test createTest() {
        return new Test();
    }

    /**
     * Create an instance of {@link Foreach }
     * 
     */
    public Foreach createForeach() {
        return new Foreach();
    }

    /**
     * Create an instance of {@link Filter }
     * 
     */
    public Filter createFilter() {
        return new Filter();
    }

    /**
     * Create an instance of {@link Expression }
     * 
     */
    public Expression createExpression() {
        return new Expression();
    }

    /**
     * Create an instance of {@link MappingRoot }
     * 
     */
    public MappingRoot createMappingRoot() {
        // MappingRoot has no @XmlRootElement, so marshalling it alone needs the JAXBElement from
        // createMappingRoot(MappingRoot).
        return new MappingRoot();
    }

    /**
     * Create an instance of {@link Local }
     * 
     */
    public Local createLocal() {
        return new Local();
    }

    /**
     * Create an instance of {@link MappingDeclaration }
     * 
     */
    public MappingDeclaration createMappingDeclaration() {
        return new MappingDeclaration();
    }

    /**
     * Create an instance of {@link Field }
     * 
     */
    public Field createField() {
        return new Field();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Test }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "test")
    public JAXBElement<Test> createTest(Test value) {
        // A null scope declares a global element, so it can appear as a document root or be
        // referenced from any type in this namespace.
        return new JAXBElement<Test>(_Test_QNAME, Test.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Move }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "move")
    public JAXBElement<Move> createMove(Move value) {
        return new JAXBElement<Move>(_Move_QNAME, Move.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MappingRoot }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "mappingRoot")
    public JAXBElement<MappingRoot> createMappingRoot(MappingRoot value) {
        // This wrapper is needed to marshal a complete mapping document, since MappingRoot cannot
        // name its own element.
        return new JAXBElement<MappingRoot>(_MappingRoot_QNAME, MappingRoot.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "documentation")
    public JAXBElement<String> createDocumentation(String value) {
        // Documentation has no class of its own. This wrapper lets a bare String be written as a
        // documentation element.
        return new JAXBElement<String>(_Documentation_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Field }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "field")
    public JAXBElement<Field> createField(Field value) {
        return new JAXBElement<Field>(_Field_QNAME, Field.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Filter }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "filter")
    public JAXBElement<Filter> createFilter(Filter value) {
        return new JAXBElement<Filter>(_Filter_QNAME, Filter.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Expression }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "expression")
    public JAXBElement<Expression> createExpression(Expression value) {
        return new JAXBElement<Expression>(_Expression_QNAME, Expression.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Sort }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "sort")
    public JAXBElement<Sort> createSort(Sort value) {
        return new JAXBElement<Sort>(_Sort_QNAME, Sort.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MappingDesignator }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "output")
    public JAXBElement<MappingDesignator> createOutput(MappingDesignator value) {
        // This wraps a MappingDesignator as an output element. Passing the same object to
        // createInput instead yields an input element.
        return new JAXBElement<MappingDesignator>(_Output_QNAME, MappingDesignator.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Local }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "local")
    public JAXBElement<Local> createLocal(Local value) {
        return new JAXBElement<Local>(_Local_QNAME, Local.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MappingDesignator }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "input")
    public JAXBElement<MappingDesignator> createInput(MappingDesignator value) {
        // The value is not copied. The wrapper holds the same MappingDesignator that was passed
        // in.
        return new JAXBElement<MappingDesignator>(_Input_QNAME, MappingDesignator.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Foreach }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "foreach")
    public JAXBElement<Foreach> createForeach(Foreach value) {
        return new JAXBElement<Foreach>(_Foreach_QNAME, Foreach.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Assign }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "assign")
    public JAXBElement<Assign> createAssign(Assign value) {
        return new JAXBElement<Assign>(_Assign_QNAME, Assign.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Code }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "code")
    public JAXBElement<Code> createCode(Code value) {
        return new JAXBElement<Code>(_Code_QNAME, Code.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MappingDeclaration }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "mappingDeclaration")
    public JAXBElement<MappingDeclaration> createMappingDeclaration(MappingDeclaration value) {
        // Declarations are global elements, so one can be marshalled on its own, outside a
        // MappingRoot.
        return new JAXBElement<MappingDeclaration>(_MappingDeclaration_QNAME, MappingDeclaration.class, null, value);
    }

}
