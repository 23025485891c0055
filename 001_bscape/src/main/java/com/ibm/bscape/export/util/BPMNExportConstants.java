/*
 * Holds shared string constants that the export code matches against model element types: node
 * kinds, containment relationships, managed associations, item data types, collaboration elements
 * and exporter identity. As interface fields they are implicitly public, static and final, and a
 * class can use them unqualified by implementing the interface. ExportCommonUtil passes
 * BPMN_ASSO_ACTIVITY_RESOURCE_RESOURCE_REFS to getAssociatedNodes, which compares it with equals
 * against each association's element type, so each value must match the stored type text exactly,
 * case included.
 */
package com.ibm.bscape.export.util;

/**
 * 
 * export bpmn constants definitions
 * 
 * 
 */
public interface BPMNExportConstants {

  ///////////////////////////////////////////////////////////////////////////////
  // Nodes
  ///////////////////////////////////////////////////////////////////////////////
  /**
   * objects export related nodes constants
   */
  public static final String BPMN_NODE_TYPE_TASK = "BPMN_TASK";//$NON-NLS-1$
  /**
   * Node type values follow one pattern, BPMN_ followed by the element name in upper case. Where
   * they are compared with equals, as in the lookups of ExportCommonUtil, a value spelled any
   * other way matches nothing.
   */
  public static final String BPMN_NODE_TYPE_INCLUSIVE_GATEWAY = "BPMN_INCLUSIVE_GATEWAY";//$NON-NLS-1$
  public static final String BPMN_NODE_TYPE_EXCLUSIVE_GATEWAY = "BPMN_EXCLUSIVE_GATEWAY";//$NON-NLS-1$
  public static final String BPMN_NODE_TYPE_USER_TASK = "BPMN_USER_TASK";//$NON-NLS-1$
  public static final String BPMN_NODE_TYPE_SERVICE_TASK = "BPMN_SERVICE_TASK";//$NON-NLS-1$
  public static final String BPMN_NODE_TYPE_SUB_PROCESS = "BPMN_SUB_PROCESS";//$NON-NLS-1$
  public static final String BPMN_NODE_TYPE_PROCESS = "BPMN_PROCESS";//$NON-NLS-1$
  public static final String BPMN_NODE_TYPE_PARALLEL_GATEWAY = "BPMN_PARALLEL_GATEWAY";//$NON-NLS-1$
  public static final String BPMN_NODE_TYPE_BUSINESS_RULE_TASK = "BPMN_BUSINESS_RULE_TASK";//$NON-NLS-1$
  public static final String BPMN_NODE_TYPE_CALL_ACTIVITY = "BPMN_CALL_ACTIVITY";//$NON-NLS-1$
  public static final String BPMN_NODE_TYPE_DATA_OBJECT = "BPMN_DATA_OBJECT";//$NON-NLS-1$
  public static final String BPMN_NODE_TYPE_DATA_STORE_REFERENCE = "BPMN_DATA_STORE_REFERENCE";//$NON-NLS-1$
  public static final String BPMN_NODE_TYPE_SEQUENCE_FLOW = "BPMN_SEQUENCE_FLOW";//$NON-NLS-1$
  public static final String BPMN_NODE_TYPE_DATA_INPUT = "BPMN_DATA_INPUT";//$NON-NLS-1$
  public static final String BPMN_NODE_TYPE_DATA_OUTPUT = "BPMN_DATA_OUTPUT";//$NON-NLS-1$
  /**
   * The event constants leave the TYPE_ segment out of their Java names, but their values keep the
   * same BPMN_ pattern as the node types above.
   */
  public static final String BPMN_NODE_INTERMEDIATE_THROW_EVENT = "BPMN_INTERMEDIATE_THROW_EVENT";//$NON-NLS-1$
  public static final String BPMN_NODE_INTERMEDIATE_CATCH_EVENT = "BPMN_INTERMEDIATE_CATCH_EVENT";//$NON-NLS-1$
  public static final String BPMN_NODE_START_EVENT = "BPMN_START_EVENT";//$NON-NLS-1$
  public static final String BPMN_NODE_END_EVENT = "BPMN_END_EVENT";//$NON-NLS-1$
  public static final String BPMN_NODE_MESSAGE_EVENT_DEF = "BPMN_MESSAGE_EVENT_DEFINITION";//$NON-NLS-1$
  public static final String BPMN_NODE_TYPE_BPMN_PERFORMER = "BPMN_PERFORMER";//$NON-NLS-1$
  public static final String BPMN_NODE_TYPE_ANNOTATION = "BPMN_TEXT_ANNOTATION";//$NON-NLS-1$
  public static final String BPMN_NODE_TYPE_PARTNER_ENTITY  = "BPMN_PARTNER_ENTITY";//$NON-NLS-1$


  ///////////////////////////////////////////////////////////////////////////////
  // Relationship (contains)
  ///////////////////////////////////////////////////////////////////////////////

  public static final String BPMN_REL_CON_PROCESS_ELE = "CON_PROCESS_FLOW_ELEMENTS";//$NON-NLS-1$
  /**
   * Containment values are CON_ plus the container and the collection it holds. The sub-process
   * value is a separate string from the process one above, so a match on one does not find the
   * other.
   */
  public static final String BPMN_REL_CON_SUB_PROCESS_ELE = "CON_SUB_PROCESS_FLOW_ELEMENTS";//$NON-NLS-1$
  public static final String BPMN_REL_CON_DEFINITIONS_ROOT_ELE = "CON_DEFINITIONS_ROOT_ELEMENTS";//$NON-NLS-1$
  public static final String BPMN_REL_CON_IO_SPEC_DATA_INPUTS = "CON_IO_SPECIFICATION_DATA_INPUTS";//$NON-NLS-1$
  public static final String BPMN_REL_CON_IO_SPEC_DATA_OUTPUTS = "CON_IO_SPECIFICATION_DATA_OUTPUTS";//$NON-NLS-1$
  public static final String BPMN_REL_CON_CATCH_EVENT_EVENT_DEF = "CON_CATCH_EVENT_EVENT_DEFINITIONS";//$NON-NLS-1$
  public static final String BPMN_REL_CON_THROW_EVENT_EVENT_DEF = "CON_THROW_EVENT_EVENT_DEFINITIONS";//$NON-NLS-1$
  public static final String BPMN_REL_CON_ACTIVITY_IO_SPEC = "CON_ACTIVITY_IO_SPECIFICATION";//$NON-NLS-1$
  public static final String BPMN_REL_CON_CALLABLE_ELE_IO_SPEC = "CON_CALLABLE_ELEMENT_IO_SPECIFICATION";//$NON-NLS-1$
  public static final String BPMN_REL_CON_ACTIVITY_ACTIVITY_RESOURCES ="CON_ACTIVITY_ACTIVITY_RESOURCES";//$NON-NLS-1$
  public static final String BPMN_REL_CON_PROCESS_ARTIFACTS = "CON_PROCESS_ARTIFACTS";//$NON-NLS-1$
  public static final String BPMN_REL_CON_SUB_PROCESS_ARTIFACTS = "CON_SUB_PROCESS_ARTIFACTS";//$NON-NLS-1$

  ///////////////////////////////////////////////////////////////////////////////
  // Managed Association
  ///////////////////////////////////////////////////////////////////////////////

  public static final String BPMN_ASSO_DATA_INPUT_ITEM_SUBJECT_REF  = "DATA_INPUT_ITEM_SUBJECT_REF";//$NON-NLS-1$
  public static final String BPMN_ASSO_DATA_OUTPUT_ITEM_SUBJECT_REF = "DATA_OUTPUT_ITEM_SUBJECT_REF";//$NON-NLS-1$
  public static final String BPMN_ASSO_ACTIVITY_RESOURCE_RESOURCE_REFS = "ACTIVITY_RESOURCE_RESOURCE_REFS";//$NON-NLS-1$

  ///////////////////////////////////////////////////////////////////////////////
  // Itemdefinition - data types
  ///////////////////////////////////////////////////////////////////////////////

  
  public static final String DATA_TYPE_STRING = "DATA_TYPE_STRING"; //$NON-NLS-1$
  public static final String DATA_TYPE_BOOLEAN = "DATA_TYPE_BOOLEAN"; //$NON-NLS-1$
  public static final String DATA_TYPE_DATE = "DATA_TYPE_DATE";  //$NON-NLS-1$
  public static final String DATA_TYPE_TIME = "DATA_TYPE_TIME";  //$NON-NLS-1$
  public static final String DATA_TYPE_NUMBER = "DATA_TYPE_NUMBER"; //$NON-NLS-1$

  public static final String ATTRIBUTE_TYPE_TEXT = "TEXT";  //$NON-NLS-1$

  ///////////////////////////////////////////////////////////////////////////////
  // Collaboration (association)
  ///////////////////////////////////////////////////////////////////////////////

  public static final String COLLA_ASSO_PARTICIPANT_PROCESS_REF = "PARTICIPANT_PROCESS_REF";//$NON-NLS-1$
  /**
   * Two values in this group are camelCase, unlike the upper-case ones around them. Because
   * comparisons use the exact text, they must keep their case.
   */
  public static final String COLLA_ASSO_PUBLIC_NODE_REF = "publicNodeReference";//$NON-NLS-1$
  public static final String COLLA_ASSO_PARTICIPANT_PARTNER_ENTITY_REF="PARTICIPANT_PARTNER_ENTITY_REF";//$NON-NLS-1$
  /**
   * Has the same value as COLLA_ASSO_PARTICIPANT_PARTNER_ENTITY_REF, so both names match the same
   * stored type text.
   */
  public static final String COLLA_LINK_PARTICIPANT_PARTNER_ENTITY_REF="PARTICIPANT_PARTNER_ENTITY_REF";//$NON-NLS-1$
  public static final String COLLA_ASSO_PARTICIPANT_OWNER="participantOwner";//$NON-NLS-1$
  public static final String COLLA_ASSO_MESSAGE_FLOW_SOURCE_REF = "MESSAGE_FLOW_SOURCE_REF";//$NON-NLS-1$
  public static final String COLLA_ASSO_MESSAGE_FLOW_TARGET_REF = "MESSAGE_FLOW_TARGET_REF";//$NON-NLS-1$
  public static final String COLLA_ASSO_MESSAGE_FLOW_MESSAGE_REF = "MESSAGE_FLOW_MESSAGE_REF";//$NON-NLS-1$

  ///////////////////////////////////////////////////////////////////////////////
  // Collaboration (relationship, contains)
  ///////////////////////////////////////////////////////////////////////////////

  public static final String COLLA_REL_CON_COLLABORATION_PARTICIPANTS = "CON_COLLABORATION_PARTICIPANTS";//$NON-NLS-1$
  public static final String COLLA_REL_CON_COLLABORATION_MESSAGE_FLOWS = "CON_COLLABORATION_MESSAGE_FLOWS";//$NON-NLS-1$
  public static final String COLLA_REL_CON_COLLABORATION_ARTIFACTS = "CON_COLLABORATION_ARTIFACTS";//$NON-NLS-1$

  ///////////////////////////////////////////////////////////////////////////////
  // Collaboration (node)
  ///////////////////////////////////////////////////////////////////////////////

  public static final String COLLA_NODE_TYPE_BPMN_COLLABORATION = "BPMN_COLLABORATION";//$NON-NLS-1$
  public static final String COLLA_NODE_TYPE_BPMN_PARTICIPANT  = "BPMN_PARTICIPANT";//$NON-NLS-1$

  ///////////////////////////////////////////////////////////////////////////////
  // Remote entity reference association
  ///////////////////////////////////////////////////////////////////////////////

  public static final String ASSOCIATION_TYPE_REMOTE_ENTITY_REF = "remoteEntityRef";//$NON-NLS-1$
  /**
   * Shares its value with ASSOCIATION_TYPE_REMOTE_ENTITY_REF, so one string serves as both the
   * association type and the link type.
   */
  public static final String LINK_TYPE_REMOTE_ENTITY_REF = "remoteEntityRef";//$NON-NLS-1$
  ///////////////////////////////////////////////////////////////////////////////
  // exporter info
  ///////////////////////////////////////////////////////////////////////////////

  public static final String BPMN_EXPORTER = "http://bpm-exporter.example/modeler";//$NON-NLS-1$
  public static final String BPMN_EXPORTER_VERSION = "7.0.0.5"; //$NON-NLS-1$




}
