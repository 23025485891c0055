/*
 * Converts policy rules between the JAXB rule objects and the flat node-and-relationship model, in
 * both directions. On import, getBLObjects builds one rule node with an 'if' child and a 'then'
 * child. Condition groups (recursively), set-in-context actions and require-in-context conditions
 * hang beneath them, and every created node and link is returned in one list. On export,
 * getDomainObject starts from the rule node and follows CHILD relationships through the document,
 * choosing createIf, createThen or a condition builder by each target's element type. The
 * element-type and attribute-type strings must match on both sides, or exported rules lose their
 * parts.
 */
package com.ibm.bscape.object.transform.policy;

import com.ibm.bscape.fabric.objects.ConditionComparator;
import com.ibm.bscape.fabric.objects.ContextCondition;
import com.ibm.bscape.fabric.objects.ObjectFactory;
import com.ibm.bscape.fabric.objects.PolicyConditionGroup;
import com.ibm.bscape.fabric.objects.PolicyConditionGroupType;
import com.ibm.bscape.fabric.objects.Rule;
import com.ibm.bscape.fabric.objects.SetInContextAction;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.INodesTransformer;
import com.ibm.bscape.object.transform.TransformerBase;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

public class RuleTransformer extends TransformerBase implements INodesTransformer
{

    /**
     * One factory shared by every instance; it is used only on export, to create the Rule, If,
     * Then, condition group, context condition and action objects.
     */
    private static ObjectFactory objectFactory = new ObjectFactory();
    
	/**
	 * Builds the node tree for one Rule. The result order is: the rule node, the 'if' node and its
	 * link, the condition subtree, the 'then' node and its link, then each action or requirement
	 * with its link, so the rule node is always first. rootElement must be a Rule. Any failure,
	 * including a bad cast, is printed and rethrown as a TransformException carrying only the
	 * message.
	 */
	@Override
    public List<DescribableElement> getBLObjects(Object rootElement, Document document, IImportAction action) throws TransformException 
	{	   
		List<DescribableElement> result = new ArrayList<DescribableElement>();
		
		try {

	    	Rule rule = (Rule)rootElement;
	        // The rule node keeps the rule's own ID and UUID so it can be matched again on export;
	        // every structural node below gets a freshly generated UUID instead.
	        Node ruleNode = new Node();
	        ruleNode.setID(rule.getId());
	        ruleNode.setName(rule.getName());
	        ruleNode.setElementType("bpmnPolicyRule");
	        ruleNode.setReadOnly(true);
	        ruleNode.setUUID(rule.getUuid());
	        ruleNode.setDescription(rule.getDescription());
	        result.add(ruleNode);
	        
	        // Dates are stored as the XML lexical text from toString, which getDomainObject parses
	        // back with DatatypeFactory; a missing date produces no attribute and stays unset on
	        // export.
	        if(rule.getValidFrom() != null) {
	            addAttribute(ruleNode,
	            		"validFromAttrType", 
	            		"validFrom", 
	            		rule.getValidFrom().toString(), 
	            		null, 
	            		"DATA_TYPE_DATE");
	        }
	        
	        if(rule.getValidTo() != null) {
	            addAttribute(ruleNode,
	            		"validToAttrType", 
	            		"validTo", 
	            		rule.getValidTo().toString(), 
	            		null, 
	            		"DATA_TYPE_DATE");
	        }
	        

	        // Handle 'if' part of rule.
            Rule.If ifPart = rule.getIf(); 
	        // The 'if' node has no name or ID; export finds it only by the element type
	        // bpmnPolicyIf on a target reached through a CHILD relationship.
	        Node ifNode = new Node();
	        ifNode.setElementType("bpmnPolicyIf"); 
	        ifNode.setUUID(UIDGenerator.getUID("NOD"));
	        ifNode.setReadOnly(true);
	        result.add(ifNode);
	        // The link returned by setChildRelationship goes into the result as well, so the
	        // caller can register relationships along with the nodes.
	        Relationship assocLink =  setChildRelationship(ruleNode, ifNode);
	        result.add(assocLink);

	        // Handle policy conditions.
	        handlePolicyConditionGroup(ifNode, ifPart.getConditionGroup(), document, result, action);

	        
	        // Handle 'then' part of policy rule. 
            Rule.Then then = rule.getThen();
            Node thenNode = new Node();
            thenNode.setElementType("bpmnPolicyThen");
            thenNode.setUUID(UIDGenerator.getUID("NOD"));
            thenNode.setReadOnly(true);
            result.add(thenNode);
            assocLink = setChildRelationship(ruleNode, thenNode);
            result.add(assocLink);
	        
            // Each set-in-context action becomes its own node under 'then', carrying the writable
            // flag, the context variable reference and the value; createSetInContextAction reads
            // the same attribute types back.
            for( SetInContextAction setInContext: then.getSetInContext() ){	        	
            	Node actionNode = new Node();
            	actionNode.setReadOnly(true);
            	actionNode.setUUID(UIDGenerator.getUID("NOD"));
            	actionNode.setElementType("bpmnServiceNodeVariationContextAction");
            	result.add(actionNode);
    	        assocLink = setChildRelationship(thenNode, actionNode);
    	        result.add(assocLink);

            	// Boolean.TRUE.equals treats null and false alike, so the businessWritable
            	// attribute exists only when the flag is true; on export an absent attribute
            	// leaves the flag unset.
            	if(Boolean.TRUE.equals(setInContext.isBusinessWritable())) {
            		addAttribute(actionNode,
            				"writeFlagAttrType", 
            				"businessWritable", 
            				Boolean.TRUE.toString(), 
            				null, 
            				"DATA_TYPE_BOOLEAN");
            	}

            	// The context variable reference is stored as association links of type
            	// SVC_CTX_VARIABLE_ASSOC, the same type that export passes to
            	// processNodeAssociations to restore it.
            	addAssociationLinks(
            			actionNode,
            			document,
            			action,
            			setInContext.getContextVariableRef(),
            			"SVC_CTX_VARIABLE_ASSOC",
            			"SVC_CTX_VARIABLE_LINK");
            	
		        addAttribute(actionNode,
		        		"SVC_CTX_COND_VALUE_ATT", 
		        		"value", 
		        		setInContext.getValue(), 
		        		null, 
		        		"DATA_TYPE_STRING");		        
            }
            
            // Each required context condition becomes a bpmnPolicyRequireInCtx node under 'then';
            // createThen hands it to createContextCondition, the same builder used for conditions
            // inside groups.
            for (ContextCondition context : then.getRequireInContext()) {	        	
            	Node contextNode = new Node();
            	contextNode.setReadOnly(true);
            	contextNode.setUUID(UIDGenerator.getUID("NOD"));
            	contextNode.setElementType("bpmnPolicyRequireInCtx");
            	result.add(contextNode);
    	        assocLink = setChildRelationship(thenNode, contextNode);
    	        result.add(assocLink);
	        
            	addAssociationLinks(
            			contextNode,
            			document,
            			action,
            			context.getContextVariableRef(),
            			"SVC_CTX_VARIABLE_ASSOC",
            			"SVC_CTX_VARIABLE_LINK");
            	
		        // Only the first entry of the condition's value list is stored. An empty list
		        // throws IndexOutOfBoundsException, which the catch below turns into a
		        // TransformException.
		        addAttribute(contextNode,
        		"SVC_CTX_COND_VALUE_ATT", 
        		"value", 
        		(String) context.getValue().get(0), 
        		null, 
        		"DATA_TYPE_STRING");		        
            	
		        // The comparator is stored as its schema value string; createContextCondition
		        // restores it with ConditionComparator.fromValue.
		        addAttribute(contextNode,
        		"SVC_CTX_COND_COMPARATOR_ATT", 
        		"comparator", 
        		context.getComparator().value(), 
        		null, 
        		"DATA_TYPE_STRING");		        
        	
        	}            


		} catch (Exception ex) {
        	ex.printStackTrace();
        	throw new TransformException(ex.getMessage());
		}
		
		return result;
	}
   
    /**
     * Handles any actions for policy condition group.
     *
     * @param node the parent node of the condition group node
     * @param condition the policy condition group
     */
    private void handlePolicyConditionGroup (Node node, PolicyConditionGroup condition, Document doc,
    		List<DescribableElement> result, IImportAction action) {

        // Every group, nested or top-level, gets one SVC_CONDITION node linked under the given
        // parent, with the group type as its only attribute.
        Node conditionNode = new Node();
        conditionNode.setElementType("SVC_CONDITION");
        conditionNode.setUUID(UIDGenerator.getUID("NOD"));
        conditionNode.setReadOnly(true);
        result.add(conditionNode);
        Relationship assocLink = setChildRelationship(node, conditionNode);
        result.add(assocLink);
        
        // The group type is written as its schema value and read back with
        // PolicyConditionGroupType.fromValue in createPolicyConditionGroup.
        addAttribute(conditionNode,
        		"SVC_COND_GROUPTYPE_ATT", 
        		"groupType", 
        		condition.getGroupType().value(), 
        		null, 
        		"DATA_TYPE_STRING");		        

        // Leaf conditions become SVC_CTX_CONDITION nodes under this group's node, each holding the
        // variable association, the comparator, the first value and, when true, the writable flag.
        for (ContextCondition ctx : condition.getContextCondition()) {	        	
        	Node contextNode = new Node();
        	contextNode.setElementType("SVC_CTX_CONDITION");
        	contextNode.setUUID(UIDGenerator.getUID("NOD"));
        	contextNode.setReadOnly(true);
        	result.add(contextNode);
	        assocLink = setChildRelationship(conditionNode, contextNode);
	        result.add(assocLink);
            addAssociationLinks(
            			contextNode,
            			doc,
            			action,
            			ctx.getContextVariableRef(),
            			"SVC_CTX_VARIABLE_ASSOC",
            			"SVC_CTX_VARIABLE_LINK");
            	
            addAttribute(contextNode,
        		"SVC_CTX_COND_COMPARATOR_ATT", 
        		"comparator", 
        		ctx.getComparator().value(), 
        		null, 
        		"DATA_TYPE_STRING");		        
        
            // This method has no catch of its own, but it runs inside the try of getBLObjects, so
            // an empty value list here also surfaces as a TransformException.
            addAttribute(contextNode,
                		"SVC_CTX_COND_VALUE_ATT", 
                		"value", 
                		(String) ctx.getValue().get(0), 
                		null, 
                		"DATA_TYPE_STRING");		        
	        
            // The flag is written only when true, so on export false and absent look the same.
            if(ctx.isBusinessWritable()) {
	            addAttribute(contextNode,
	            		"writeFlagAttrType", 
	            		"businessWritable", 
	            		(new Boolean(ctx.isBusinessWritable())).toString(), 
	            		null, 
	            		"DATA_TYPE_BOOLEAN");		        
            }
        }

        // Nested groups recurse with this group's node as their parent, so the node tree mirrors
        // the nesting of the rule, and createPolicyConditionGroup walks the same shape back.
        for (PolicyConditionGroup cond : condition.getConditionGroup()) {	        	
        	handlePolicyConditionGroup(conditionNode, cond, doc, result, action);
        }

    }

    /**
     * Creates a {@link Rule} domain object for a specific
     * policy rule node tree.
     *
     * @param blObjects the policy rule node and its children
     * @return the JAXB object
     * @throws TransformException if anything goes wrong
     */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
    public Object getDomainObject(List<DescribableElement> blObjects, Document document, IExportAction action) throws TransformException    
    {
        // Null or empty input yields null rather than an empty Rule.
        if ((blObjects == null) || (blObjects.size() == 0)) {
            return null;
        }

        Rule rule = objectFactory.createRule();
        
        // Get first node, it should be a policy rule node.
        Node node = (Node)blObjects.get(0);
        // Only the first element is inspected; if it is not a bpmnPolicyRule node, an empty Rule
        // is returned. Children are reached through the document's relationship and node lookups,
        // starting from this node.
        if (node.getElementType().equals("bpmnPolicyRule")) {	         
        	
            Node ruleNode = node;
            
            rule.setId(ruleNode.getID());
            rule.setName(ruleNode.getName());
            rule.setUuid(ruleNode.getUUID());
            rule.setDescription(ruleNode.getDescription());

            // Handle any attributes.
            List<Attribute> attributes = (List)ruleNode.getAttributes();
            // A new DatatypeFactory is obtained for each date attribute. Its configuration
            // exception is wrapped as a TransformException, while date text that cannot be parsed
            // raises IllegalArgumentException directly.
            try {
	            for (Attribute attribute: attributes){
	                if( attribute.getElementType().equals("validFromAttrType")) {
	                   rule.setValidFrom(DatatypeFactory.newInstance().newXMLGregorianCalendar(attribute.getValue())); 
	                } else if( attribute.getElementType().equals("validToAttrType")) {
	                	rule.setValidTo(DatatypeFactory.newInstance().newXMLGregorianCalendar(attribute.getValue()));
	                }
	            }
            } catch (DatatypeConfigurationException dtce) {
            	throw new TransformException(dtce);
            }
         

            // Handle associations, so CHILD elements are added to rule children.  
            String relId;
            INode targetNode;
            IRelationship rel;
            // Each entry is a relationship UUID that is resolved through the document; a null
            // vector leaves both If and Then unset.
            Vector<String> policyAsSource = ruleNode.getAsSource();
            if (policyAsSource != null) {
	            for (int i=0; i<policyAsSource.size(); i++) {
	                relId = (String)policyAsSource.get(i);
	                rel = document.getRelationshipByUUID(relId);
	                targetNode = document.getNodeByUUID(rel.getTarget().getUUID());
	                // Relationships other than CHILD, and targets of other types, are ignored. If
	                // several CHILD links lead to 'if' (or 'then') nodes, the last one in the
	                // vector wins, because setIf and setThen replace the earlier value.
	                if("CHILD".equals(rel.getElementType())) {
	                	if(targetNode.getElementType().equals("bpmnPolicyIf")) {
	                		Rule.If ifObject = createIf(targetNode, document, action);
	                		rule.setIf(ifObject);
	                	} else if(targetNode.getElementType().equals("bpmnPolicyThen")) {
	                		Rule.Then thenObject = createThen(targetNode, document, action);
	                		rule.setThen(thenObject);
	                	}
	                }            
	            }
            }
        }
        
        return rule;
    }

    /**
     * Creates a policy rule 'if' domain object (for a specific policy rule 'if' node).
     *
     * @param ifNode the policy rule 'if' node
     * @return the JAXB object
     */
    private Rule.If createIf(INode ifNode, Document document, IExportAction action)
    {
    	Rule.If ifObject = objectFactory.createRuleIf();
        
        // Handle associations for node, to collect any CHILD children. 
        String relId;
        IRelationship rel;
        INode targetNode;
        Vector<String> ifAsSource = ifNode.getAsSource();
        if (ifAsSource != null) {
        	for (int i=0; i<ifAsSource.size(); i++) {
        		relId = (String)ifAsSource.get(i);
        		rel = document.getRelationshipByUUID(relId);
        		targetNode = document.getNodeByUUID(rel.getTarget().getUUID());
        		if("CHILD".equals(rel.getElementType())) {
        			if(targetNode.getElementType().equals("SVC_CONDITION")){
        				PolicyConditionGroup policyConditionGroup = createPolicyConditionGroup(targetNode, document, action);        		
        				// As in getDomainObject, a later SVC_CONDITION child replaces an earlier
        				// one, so an 'if' keeps exactly one condition group.
        				ifObject.setConditionGroup(policyConditionGroup);
        			
        			}
                }            
            }
        }
        
        return ifObject;
    }
    
    /**
     * Creates a policy condition group domain object (for a specific condition group node).
     *
     * @param conditionGroupNode the condition group node
     * @return the JAXB object
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private PolicyConditionGroup createPolicyConditionGroup(INode conditionGroupNode, Document document, IExportAction action)
    {
		PolicyConditionGroup policyConditionGroup = objectFactory.createPolicyConditionGroup();
    	
        // If several group type attributes exist, the last one read decides; with none, the group
        // type stays unset.
        List<Attribute> conditionAttributes = (List)conditionGroupNode.getAttributes();
        for (Attribute conditionAttribute: conditionAttributes){
            if( conditionAttribute.getElementType().equals("SVC_COND_GROUPTYPE_ATT")) {
            	policyConditionGroup.setGroupType(PolicyConditionGroupType.fromValue(conditionAttribute.getValue()));
            }
        }
        
        // Handle associations for node, to collect any CHILD children. 
        String relId;
        INode targetNode;
        IRelationship rel;
        String relType;
        Vector<String> conditionsAsSource = conditionGroupNode.getAsSource();
        if (conditionsAsSource != null) {
	        for (int i=0; i<conditionsAsSource.size(); i++) {
	            relId = (String)conditionsAsSource.get(i);
	            rel = document.getRelationshipByUUID(relId);
	            targetNode = document.getNodeByUUID(rel.getTarget().getUUID());
	            relType = rel.getElementType();
	            // Children are told apart by element type: SVC_CONDITION recurses into a nested
	            // group and SVC_CTX_CONDITION becomes a leaf condition. Both are appended in the
	            // order of the relationship vector, which fixes their order in the output.
	            if("CHILD".equals(relType)) {
	            	if(targetNode.getElementType().equals("SVC_CONDITION")){
	            		PolicyConditionGroup conditionGroup = createPolicyConditionGroup(targetNode, document, action);
	            		policyConditionGroup.getConditionGroup().add(conditionGroup);
	            	} else if(targetNode.getElementType().equals("SVC_CTX_CONDITION")) {
	            		ContextCondition contextCondition = createContextCondition(targetNode, document, action); 
	            		policyConditionGroup.getContextCondition().add(contextCondition);
	            	}
	            }            
	        }
        }

        return policyConditionGroup;
    }

    /**
     * Creates a context condition domain object (for a specific context condition node).
     *
     * @param contextNode the context condition node
     * @return the JAXB object
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private ContextCondition createContextCondition(INode contextNode, Document document, IExportAction action)
    {
    	ContextCondition contextCondition = objectFactory.createContextCondition(); 
	        
        // The variable reference is restored from associations of type SVC_CTX_VARIABLE_ASSOC, the
        // type that import passes to addAssociationLinks.
        List<String> associationTypeList = new ArrayList<String>(); 
        associationTypeList.add("SVC_CTX_VARIABLE_ASSOC");
        processNodeAssociations(contextNode, contextCondition, action, associationTypeList);

        // Handle attributes.
        List<Attribute> ctxAttributes = (List)contextNode.getAttributes();
        // Each value attribute appends to the value list, so a node with two value attributes
        // yields two values, although import writes only one. new Boolean(String) is true only for
        // "true" in any case: "TRUE" gives true, while "yes" or null gives false.
        for (Attribute ctxAttribute: ctxAttributes) {
        	String value = ctxAttribute.getValue();
            if(ctxAttribute.getElementType().equals("SVC_CTX_COND_VALUE_ATT")) {
            	contextCondition.getValue().add(value);
            } else if( ctxAttribute.getElementType().equals("SVC_CTX_COND_COMPARATOR_ATT")) {
            	contextCondition.setComparator(ConditionComparator.fromValue(value));
            } else if( ctxAttribute.getElementType().equals("writeFlagAttrType")) {
            	contextCondition.setBusinessWritable(new Boolean(value));
            }
        }

        return contextCondition;
    }
    
    /**
     * Creates a policy rule 'then' domain object (for a specific policy rule 'then' node).
     *
     * @param thenNode the policy rule 'then' node
     * @return the JAXB object
     */
    private Rule.Then createThen(INode thenNode, Document document, IExportAction action)
    {
    	Rule.Then thenObject = objectFactory.createRuleThen(); 
        
        // Handle associations for node, to collect any CHILD children. 
        String relId;
        IRelationship rel;
        INode targetNode;
        Vector<String> thenAsSource = thenNode.getAsSource();
        if (thenAsSource != null) {
        	for (int i=0; i<thenAsSource.size(); i++) {
        		relId = (String)thenAsSource.get(i);
        		rel = document.getRelationshipByUUID(relId);
        		targetNode = document.getNodeByUUID(rel.getTarget().getUUID());
        		if("CHILD".equals(rel.getElementType())) {
        			// Actions and required conditions are distinguished only by element type; a
        			// CHILD target of any other type is skipped.
        			if(targetNode.getElementType().equals("bpmnServiceNodeVariationContextAction")){
        				SetInContextAction ctxAction = createSetInContextAction(targetNode, document, action);
        				thenObject.getSetInContext().add(ctxAction);
        			} else if(targetNode.getElementType().equals("bpmnPolicyRequireInCtx")) { 
        				ContextCondition ctxCondition = createContextCondition(targetNode, document, action);
        				thenObject.getRequireInContext().add(ctxCondition);
        		}
                }            
            }
        }
        
        return thenObject;
    }

    /**
     * Creates a set-in-context action domain object (for a specific context action node).
     *
     * @param ctxActionNode the context action node
     * @return the JAXB object
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private SetInContextAction createSetInContextAction(INode ctxActionNode, Document document, IExportAction action)
    {
    	SetInContextAction ctxAction = objectFactory.createSetInContextAction();

       	// The variable reference uses the same association type as on import, so the action and
       	// condition builders restore it the same way.
       	List<String> associationTypeList = new ArrayList<String>(); 
    	associationTypeList.add("SVC_CTX_VARIABLE_ASSOC");
        processNodeAssociations(ctxActionNode, ctxAction, action, associationTypeList);

        // Handle attributes.
        List<Attribute> attributes = (List)ctxActionNode.getAttributes();
        // Here the last value attribute wins, unlike createContextCondition, which collects every
        // value into a list.
        for (Attribute actionAttribute: attributes){
        	if(actionAttribute.getElementType().equals("SVC_CTX_COND_VALUE_ATT")) {
        		ctxAction.setValue(actionAttribute.getValue());
            } else if(actionAttribute.getElementType().equals("writeFlagAttrType")) {
        		ctxAction.setBusinessWritable(new Boolean(actionAttribute.getValue()));
            }
        }

        return ctxAction;
    }

}
