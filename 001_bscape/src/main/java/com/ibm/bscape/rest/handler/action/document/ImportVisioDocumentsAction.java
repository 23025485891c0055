/*
 * Imports a Visio drawing as one or more BPMN documents and sets their diagram layout. execute
 * keeps the request payload, which must happen before parseImportFile runs because that method
 * reads the page and shape selections from it. parseImportFile passes the uploaded file and those
 * selections to a Visio-to-BPMN transformer and turns each resulting definitions object into a
 * generic document, using inherited namespace maps and link resolution. It then copies the
 * transformer's location, layout-style, sub-process-expansion and lane maps into fields, so that
 * setLocationForAllDoc and setLocationForNodes can add grid bounds, flags and lane relationships
 * built by getGridLocation. uploadAttachments stores the Visio file as a VDX attachment of each
 * imported document.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.bpmn20.fn.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.fn.objects.TBaseElement;
import com.ibm.bscape.bpmn20.fn.objects.TCollaboration;
import com.ibm.bscape.bpmn20.fn.objects.TDefinitions;
import com.ibm.bscape.bpmn20.fn.objects.TLane;
import com.ibm.bscape.bpmn20.fn.objects.TProcess;
import com.ibm.bscape.bpmn20.fn.objects.TRootElement;
import com.ibm.bscape.exception.BScapeApplicationException;
import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentLockException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.auto.DomainToWBCDocTransformer;
import com.ibm.bscape.object.transform.auto.VisioToBPMNDocTransformer;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.BaseNode;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentActivity;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.objects.VisualAttribute;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.repository.db.FileRepositoryAccessBean;
import com.ibm.bscape.repository.db.util.BScapeDBConstants;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.RollbackException;

/**
 * Extends the BPMN import action and works on its inherited state (document lists, namespace maps,
 * unknown link targets, zipUUID, importFileName); it overrides file parsing and attachment upload
 * for Visio input.
 */
@SuppressWarnings("restriction")
public class ImportVisioDocumentsAction extends ImportBPMNDocumentsAction implements IImportAction, BScapeDBConstants {

  private static final String CLASSNAME = ImportVisioDocumentsAction.class.getName();
  protected static Logger logger = Logger.getLogger(CLASSNAME, null);
  
  /**
   * Request payload set by execute; parseImportFile reads its "visioPagesData" and
   * "visioShapesData" arrays, so it is null until execute has run.
   */
  protected JSONObject importSelection = null;

  /**
   * Keyed by TProcess, value is the layout style name; a process with no entry yields a null
   * style. This and the next three maps are replaced by the transformer's maps in parseImportFile.
   */
  private Map tProcessToLayoutStyleMap = new HashMap();
  /**
   * Keyed by element id; only Boolean values are read as expansion flags, any other value counts
   * as not expanded.
   */
  private Map subProcessIDToExpandedState = new HashMap();
  /**
   * Keyed by TProcess or TCollaboration; each value is a map from TBaseElement to its Rectangle2D
   * in the drawing.
   */
  private Map documentToLocMap = new HashMap();
  
  /**
   * Pixels per grid cell: getGridLocation divides pixel coordinates by this to get grid units.
   */
  private int COMPASS_GRID_UNIT = 15;
  /**
   * Minimum sizes below are in grid cells and only raise small shapes; larger drawn sizes are
   * kept.
   */
  private int PROCESS_MIN_HEIGHT = 4;
  private int PROCESS_MIN_WIDTH = 4;
  private int TASK_MIN_HEIGHT = 3;
  private int TASK_MIN_WIDTH = 4;
  private int POOL_DEFAULT_HEIGHT = 6;
  private int POOL_DEFAULT_WIDTH = 12;
  /**
   * Events, gateways and data objects are always forced to this square size, whatever their drawn
   * size.
   */
  private int EVENT_DEFAULT_HEIGHTWIDTH = 2;
  private int ANNOT_MIN_HEIGHT = 3;
  private int ANNOT_MIN_WIDTH = 4;
  /**
   * Stays true until the first document passes needToImport in uploadAttachments, so the temporary
   * file is moved to permanent storage only once per action instance.
   */
  private boolean firstDocAttachmentSave = true;

  /**
   * hwScaleFactor enlarges expanded sub-processes, participants, lanes and lane sets;
   * xyScaleFactor spreads out all x and y positions.
   */
  private double hwScaleFactor = 1.5;
  private double xyScaleFactor = 1.1;

  /**
   * Maps a data input, text annotation, data object or data store reference to its parent; values
   * are cast to TLane wherever they are read.
   */
  private Map nonFlowElementToLaneMap = new HashMap();

  
  public ImportVisioDocumentsAction() {
  }

  /**
   * Constructor for the import Visio docs action
   * 
   * @param parentRestHandler
   *          The parent RestHandler class
   */
  public ImportVisioDocumentsAction(RestHandler parentRestHandler) {
    super(parentRestHandler);
  }
  
  /**
   * Keeps the payload so parseImportFile can read the user's page and shape choices, then runs the
   * inherited import flow.
   */
  public JSONObject execute(Map paramMap) {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(CLASSNAME, "execute");
    }
  
    importSelection = (JSONObject) paramMap.get("payload");
    
    return super.execute(paramMap);
  }
  
  @Override
  protected void parseImportFile(File importedZipFile) throws SQLException, InvalidRequestException, IOException, BScapeSystemException, BScapeApplicationException, DocumentAccessException, DocumentLockException, InvalidDataFormatException,
      RollbackException, TransformException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(CLASSNAME, "parseImportFile");
    }
    // Starts a fresh id list for each parse.
    docIdsFromRequest = new JSONArray();
    
    VisioToBPMNDocTransformer bpmn20Transformer = new VisioToBPMNDocTransformer(importedZipFile, getLocale()); 
    bpmn20Transformer.setVisioFileName(importFileName);
    
    // Process the selected pages
    JSONArray visioPagesData = (JSONArray)importSelection.get("visioPagesData");
    // Maps each selected page's docName to its docType; a repeated name keeps the last type.
    // visioPagesData must be present, or the iterator call throws NullPointerException.
    Map selectedPages = new HashMap();
    for (Iterator it=visioPagesData.iterator(); it.hasNext();) {
      JSONObject pageData = (JSONObject)it.next();
      Object pageName = pageData.get("docName");
      Object pageType = pageData.get("docType");
      selectedPages.put(pageName, pageType);
    }
    
    // Process the selected shapes
    JSONArray visioShapesData = (JSONArray)importSelection.get("visioShapesData");
    // Maps each source shape type to the target type it becomes; a repeated source type keeps the
    // last target.
    Map selectedShapes = new HashMap();
    for (Iterator it=visioShapesData.iterator(); it.hasNext();) {
      JSONObject pageData = (JSONObject)it.next();
      Object sourceShapeType = pageData.get("sourceType");
      Object targetShapeType = pageData.get("targetType");
      selectedShapes.put(sourceShapeType, targetShapeType);
    }
    
    
    bpmn20Transformer.setSelectedPages(selectedPages);
    bpmn20Transformer.setSelectedShapes(selectedShapes);
    // Each list element is a TDefinitions, as the cast in the loop below expects.
    List bpmnDocuments = bpmn20Transformer.getBPMNDocuments();

	// These maps come from the same transformer that built the definitions, so their keys are the
	// element objects used in setLocationForAllDoc.
	subProcessIDToExpandedState = bpmn20Transformer.getSubProcessIDToExpandedState();
	tProcessToLayoutStyleMap = bpmn20Transformer.getTProcessToLayoutStyleMap();
	documentToLocMap = bpmn20Transformer.getDocumentToLocationMap();
    nonFlowElementToLaneMap = bpmn20Transformer.getNonFlowElementToLaneMap();

    
    ObjectFactory objFactory = new ObjectFactory();
    
    List allImportedDocs = new ArrayList();
    
    Iterator it = bpmnDocuments.iterator();
    while (it.hasNext()) {
      TDefinitions tDefinitions = (TDefinitions) it.next();
          
      // A new transformer for each definitions object, so its unknown-target links, relationships
      // and prefix map belong to this one document.
      DomainToWBCDocTransformer domainToWBCDocTransformer = new DomainToWBCDocTransformer(this, getLocale()); 
      com.ibm.bscape.objects.Document genericDocument = domainToWBCDocTransformer.getGenericDocument(tDefinitions);
      // A definitions object that gives no document is left out of every list, so it gets no
      // layout and no document UUID.
      if (genericDocument != null) {
        unKnownTargetLinks.addAll(domainToWBCDocTransformer.getUnKnownTargetLinks());
        unKnownTargetRelationships.addAll(domainToWBCDocTransformer.getUnKnownTargetRelationships());
  
        // Documents that share a namespace overwrite each other's prefix map; the last one stays.
        nsPrefixMap.put(genericDocument.getNameSpace(), domainToWBCDocTransformer.getPrefixMap());
        
        // set/reset the document activity information
          genericDocument.setActivity(new DocumentActivity());
          // Lock owner, name and date are cleared, so the imported document has no lock recorded.
          genericDocument.getActivity().setLockedByDN(null);
          genericDocument.getActivity().setLockedByName(null);
          genericDocument.getActivity().setLockedDate(null);
  
        // this will set the correct prefix on each of the object in the document  
        setDocNSPrefix(getNSPrefixMap(genericDocument.getNameSpace()), genericDocument);
        
        // add to the document to process list
        documentUUIDs.add(genericDocument.getUUID());
  
        // need to add to the documents by NS map
        List docByNS = getDocumentsByNS(genericDocument.getNameSpace());
        // The returned list is appended to directly.
        docByNS.add(genericDocument);
        
        allImportedDocs.add(genericDocument);
      }
    }
    
    // Targets are resolved only after every document is built, because a link or relationship may
    // point into another imported document. Layout runs after these steps, on the same document
    // objects.
    resolveLinkTarget();
    resolveRelationshipTarget();
    copyIOSpecFromCallableElement();
    postTransformation();
	  
	setLocationForAllDoc(allImportedDocs);
    
    // At FINEST, every document of every namespace is serialized to JSON and logged.
    if (logger.isLoggable(Level.FINEST)) {
      Iterator nsIter = docNameSpaceMap.keySet().iterator();
      while (nsIter.hasNext()) {
        String nameSpace = (String) nsIter.next();
        Iterator docIter = ((List)docNameSpaceMap.get(nameSpace)).iterator();
        while (docIter.hasNext()) {
          com.ibm.bscape.objects.Document doc = (com.ibm.bscape.objects.Document) docIter.next();
          JSONObject serializableDoc = JavaBean2JSONHelper.getJSONObject(doc, getLocale(), getTimezoneOffset());
          logger.logp(Level.FINEST, CLASSNAME, "parseImportFile", serializableDoc.serialize());        
        }
      }
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(CLASSNAME, "parseImportFile");
    }
  }
  

  /**
   *  Loops through all imported process and collaboration process documents, adds the
   *  complete layout visual attribute and sets the layout attributes of their nodes.
   */
  private void setLocationForAllDoc(List allImportedDocs) {
	com.ibm.bscape.objects.Document doc;
	com.ibm.bscape.objects.VisualAttribute vAttr;
	String layoutStyle = null;
	// Stop flag for the inner loop: 0 means no matching process or collaboration has been found
	// yet for the current document.
	int check =0;

	for (Iterator nodeIter = allImportedDocs.iterator(); nodeIter.hasNext();) {
		doc = (com.ibm.bscape.objects.Document) nodeIter.next();
		// Process only for collabProcess and process docs only
		if(!("processDocType".equals(doc.getElementType()) || "collaborationProcessDocType".equals(doc.getElementType()))){
			continue;
		}
		
		// Update the VisualAttribute//
		vAttr = new com.ibm.bscape.objects.VisualAttribute();
		vAttr.setUUID(UIDGenerator.getUID("VAT"));
		vAttr.setDataType("DATA_TYPE_INTEGER");
		vAttr.setElementType("completeLayout");
		vAttr.setName("completeLayout");
		vAttr.setParentId(doc.getID());
		vAttr.setParentType("document");

		vAttr.setValue("3");

		doc.getVisualAttributes().add(vAttr);

		// Add the location/grid information///
		check = 0;
		// The index map is filled before it is read; its keys are compared with element ids from
		// the transformer's maps.
		doc.populateNodeIndexMap();
		Map nodeWBCapeIdMap = doc.getNodeIndexMap();

		// documentToLocMap is a HashMap, so when several keys match one document, which one is
		// used depends on its iteration order.
		for (Iterator it = documentToLocMap.keySet().iterator(); it.hasNext() && (check == 0);) {
			/**
			 * Use the first process or collaboration that belongs to this document.
			 **/
			Object key = it.next();
			if (!((key instanceof TProcess) || (key instanceof TCollaboration))) {
				continue;
			}

			// process each process or collaboration
			if (nodeWBCapeIdMap.containsKey(((TRootElement) key).getId())) {
				// A process takes its style from tProcessToLayoutStyleMap (null if it has none),
				// while a collaboration always uses "FREEFORM".
				if ((key instanceof TProcess)) {
					layoutStyle = (String) tProcessToLayoutStyleMap.get(key);
				} else {
					layoutStyle = "FREEFORM";
				}

				Map locMap = (Map) documentToLocMap.get(key);
				setLocationForNodes(doc, locMap, nodeWBCapeIdMap, layoutStyle);
				check = 1;
			}
		}
	}
  } 

  /**
   * Walks the element-to-rectangle map of one process or collaboration, finds the node with each
   * element's id, and adds the visual attributes, relationships and attributes that suit its type.
   * Elements with no node, and sequence and message flows, are skipped. Process nodes only get
   * LAYOUT_STYLE in non-collaboration documents and never a BOUND; every other node gets a grid
   * BOUND when a rectangle is set.
   */
  private void setLocationForNodes(com.ibm.bscape.objects.Document doc, Map locMap, Map nodeWbcapeIdMap, String layoutStyle) {
		com.ibm.bscape.objects.VisualAttribute vAttr = null;
		com.ibm.bscape.objects.Attribute attr = null;
		// Holds the lane node found for the current element; it becomes the source or target of a
		// lane relationship.
		BaseNode previousNode = null;
		
		String wbCapeUUId = null;
		String originalLayoutStyle = "0";
		// Declared outside the loop and assigned only when the map value is a Rectangle2D, so an
		// element whose value is not a rectangle reuses the previous element's rectangle.
		Rectangle2D rectValue = null;
		TBaseElement tObj = null;
		INode newNode = null;
		
		Iterator it = locMap.keySet().iterator();
		// Uses ==, which matches only when the style string is the same instance as the literal.
		// The code is "0" for FREEFORM, "1" for SWIMLANE_ROLE and "2" for SWIMLANE_ORG_UNIT; any
		// other or null style leaves "0".
		if (layoutStyle == "FREEFORM") {
			originalLayoutStyle = "0";
		} else if (layoutStyle == "SWIMLANE_ROLE") {
			originalLayoutStyle = "1";
		} else if (layoutStyle == "SWIMLANE_ORG_UNIT") {
			originalLayoutStyle = "2";
		}

		while (it.hasNext()) {
			Object key = it.next();
			if (!(key instanceof TBaseElement)) {
				continue;
			} else {
				tObj = (TBaseElement) key;
			}

			wbCapeUUId = tObj.getId();
			Object value = locMap.get(tObj);
			if (value instanceof Rectangle2D) {
				rectValue = (Rectangle2D) value;
			}

			// get the node corresponds to the next lastUUID and set the grid
			// attribute
			newNode = (INode) nodeWbcapeIdMap.get(wbCapeUUId);
			if (newNode == null) {
				continue;
			}
			String nodeType = newNode.getElementType();
			
			// sequence and message flows get no layout attributes
			if((nodeType.equalsIgnoreCase("BPMN_SEQUENCE_FLOW") || (nodeType.equalsIgnoreCase("BPMN_MESSAGE_FLOW")))){
				continue;
			}
			
			// The reassignment of layoutStyle stays in effect for every later element in this
			// loop, changing the grid strings and relationship names built after it, while
			// originalLayoutStyle keeps the code worked out from the style passed in.
			if (nodeType.equalsIgnoreCase("BPMN_PROCESS")) {
				if (!"collaborationProcessDocType".equals(doc.getElementType())) {
					// Update the VisualAttribute//
					layoutStyle = (String) tProcessToLayoutStyleMap.get(tObj);

					vAttr = new com.ibm.bscape.objects.VisualAttribute();
					vAttr.setUUID(UIDGenerator.getUID("VAT"));
					vAttr.setDataType("DATA_TYPE_INTEGER");
					vAttr.setElementType("LAYOUT_STYLE");
					vAttr.setName("LAYOUT_STYLE");
					vAttr.setParentId(wbCapeUUId);
					vAttr.setParentType("node");
					vAttr.setValue(originalLayoutStyle);
					newNode.getVisualAttributes().add(vAttr);
				}
				continue;
			} else if(nodeType.equals("BPMN_DATA_INPUT_ASSOCIATION") || nodeType.equals("BPMN_DATA_OUTPUT_ASSOCIATION")){
				// mark data associations as part of a shortcut
				vAttr = new com.ibm.bscape.objects.VisualAttribute();
				vAttr.setUUID(UIDGenerator.getUID("VAT"));
				vAttr.setDataType("DATA_TYPE_BOOLEAN");
				vAttr.setElementType("IS_PART_OF_SHORTCUT");
				vAttr.setName("IS_PART_OF_SHORTCUT");
				vAttr.setParentId(wbCapeUUId);
				vAttr.setParentType("node");
				vAttr.setValue(String.valueOf(true));
				newNode.getVisualAttributes().add(vAttr); 
			} else if(nodeType.equals("BPMN_DATA_INPUT")){
				// Adds a relationship from the data input to its lane's node. The name is set only
				// for the two swimlane styles; under any other style the relationship is added
				// without an element type or name. The lane node is null if the lane's id is not
				// in this document.
				Object parent = nonFlowElementToLaneMap.get(tObj);
				if(parent != null){
					// Need to add relationship if parent is lane. 
					Relationship relationship = new Relationship();
		            relationship.setUUID(UIDGenerator.getUID("REL"));
			        relationship.setSource(newNode);
			        relationship.setSourceType("node");
			        previousNode = (BaseNode) nodeWbcapeIdMap.get(((TLane) parent).getId());
		            relationship.setTarget(previousNode);
		            relationship.setTargetType("node");
		            relationship.setContainment(false);
				    if (layoutStyle.equals("SWIMLANE_ROLE")) {
				    	relationship.setElementType("DATA_INPUT_VISUAL_PARENT_SWIMLANE_ROLE");
				    	relationship.setName("DATA_INPUT_VISUAL_PARENT_SWIMLANE_ROLE");
					}else if (layoutStyle.equals("SWIMLANE_ORG_UNIT")) {
						relationship.setElementType("DATA_INPUT_VISUAL_PARENT_SWIMLANE_ORG_UNIT");
						relationship.setName("DATA_INPUT_VISUAL_PARENT_SWIMLANE_ORG_UNIT");
					}
				    
				    doc.getRelationships().add(relationship);
				}
			}
			
			//If the activity is of new shape
			if(rectValue != null) {
				//Update the VisualAttribute//
				vAttr = new com.ibm.bscape.objects.VisualAttribute();
				vAttr.setUUID(UIDGenerator.getUID("VAT"));
				vAttr.setDataType("DATA_TYPE_STRING");
				vAttr.setElementType("BOUND");
				vAttr.setName("BOUND");
				vAttr.setParentId(wbCapeUUId);
				vAttr.setParentType("node");
				vAttr.setValue(getGridLocation(rectValue, nodeType,
						layoutStyle, false));
				newNode.getVisualAttributes().add(vAttr);

				if(nodeType.equals("BPMN_SUB_PROCESS")) {
					//VisualAttribute for expanded state
					String expandedState = "false";
					// Expansion is looked up by element id; a missing or non-Boolean entry leaves
					// the sub-process collapsed.
					Object entryValue = subProcessIDToExpandedState.get(tObj.getId());
					if (entryValue != null && entryValue instanceof Boolean) {
						expandedState = ((Boolean) entryValue)
								.booleanValue() ? "true" : "false";
					}
					// An expanded sub-process has its BOUND swapped for an EXPANDED_BOUND, whose
					// size is scaled by hwScaleFactor instead of raised to the minimum.
					if (expandedState.equals("true")) {
						newNode.getVisualAttributes().remove(vAttr);
						vAttr = new com.ibm.bscape.objects.VisualAttribute();
						vAttr.setUUID(UIDGenerator.getUID("VAT"));
						vAttr.setDataType("DATA_TYPE_STRING");
						vAttr.setElementType("EXPANDED_BOUND");
						vAttr.setName("EXPANDED_BOUND");
						vAttr.setParentId(wbCapeUUId);
						vAttr.setParentType("node");
						vAttr.setValue(getGridLocation(rectValue, nodeType,
								layoutStyle, true));
						newNode.getVisualAttributes().add(vAttr);
					}
					
					//VisualAttribute for sub process expanded in original layout style
					String[] origin = {"FREEFORM", "SWIMLANE_ROLE", "SWIMLANE_ORG_UNIT"};
					for(String type : origin){
						vAttr = new com.ibm.bscape.objects.VisualAttribute();
						vAttr.setUUID(UIDGenerator.getUID("VAT"));
						vAttr.setDataType("DATA_TYPE_BOOLEAN");
						vAttr.setElementType("IS_EXPANDED_" + type);
						vAttr.setName("IS_EXPANDED_" + type);
						vAttr.setParentId(wbCapeUUId);
						vAttr.setParentType("node");
						vAttr.setValue(expandedState);
						newNode.getVisualAttributes().add(vAttr);
					}	
					
				} else if(nodeType.equals("BPMN_PARTICIPANT")) {
					//VisualAttribute showing the participant expanded
					vAttr = new com.ibm.bscape.objects.VisualAttribute();
					vAttr.setUUID(UIDGenerator.getUID("VAT"));
					vAttr.setDataType("DATA_TYPE_BOOLEAN");
					vAttr.setElementType("IS_EXPANDED");
					vAttr.setName("IS_EXPANDED");
					vAttr.setParentId(wbCapeUUId);
					vAttr.setParentType("node");
					vAttr.setValue("true");
					newNode.getVisualAttributes().add(vAttr);
				} else if(nodeType.equals("BPMN_TEXT_ANNOTATION")){
					// Same as for data inputs: the relationship runs from the annotation to its
					// lane, and is named only under the two swimlane styles.
					Object parent = nonFlowElementToLaneMap.get(tObj);
					if(parent != null){
						// Need to add relationship if parent is lane. 
						Relationship relationship = new Relationship();
			            relationship.setUUID(UIDGenerator.getUID("REL"));
				        relationship.setSource(newNode);
				        relationship.setSourceType("node");
				        previousNode = (BaseNode) nodeWbcapeIdMap.get(((TLane) parent).getId());
			            relationship.setTarget(previousNode);
			            relationship.setTargetType("node");
			            relationship.setContainment(false);
					    if (layoutStyle.equals("SWIMLANE_ROLE")) {
					    	relationship.setElementType("TEXT_ANNOTATION_VISUAL_PARENT_SWIMLANE_ROLE");
					    	relationship.setName("TEXT_ANNOTATION_VISUAL_PARENT_SWIMLANE_ROLE");
						}else if (layoutStyle.equals("SWIMLANE_ORG_UNIT")) {
							relationship.setElementType("TEXT_ANNOTATION_VISUAL_PARENT_SWIMLANE_ORG_UNIT");
							relationship.setName("TEXT_ANNOTATION_VISUAL_PARENT_SWIMLANE_ORG_UNIT");
						}
					    
					    doc.getRelationships().add(relationship);
					}					
				} else if(nodeType.equals("BPMN_DATA_OBJECT") || nodeType.equals("BPMN_DATA_STORE_REFERENCE")){
					// Here the direction is reversed (lane to element), and the name
					// LANE_FLOW_ELEMENT_REFS is used under every style.
					Object parent = nonFlowElementToLaneMap.get(tObj);
					if(parent != null){
						Relationship relationship = new Relationship();
			            relationship.setUUID(UIDGenerator.getUID("REL"));
			            previousNode = (BaseNode) nodeWbcapeIdMap.get(((TLane) parent).getId());
				        relationship.setSource(previousNode);
				        relationship.setSourceType("node");
			            relationship.setTarget(newNode);
			            relationship.setTargetType("node");
			            relationship.setContainment(false);
					    relationship.setElementType("LANE_FLOW_ELEMENT_REFS");
					    relationship.setName("LANE_FLOW_ELEMENT_REFS");
					    
					    doc.getRelationships().add(relationship);	
					}	
				}		
				// Applies to any style other than "FREEFORM", including null. For example, under
				// SWIMLANE_ROLE a gateway gets the attribute
				// IS_LANE_ASSIGNMENT_OVERRIDENSWIMLANE_ROLE = true, added to the plain attributes
				// rather than the visual ones.
				if(!"FREEFORM".equals(layoutStyle) && (nodeType.equals("BPMN_DATA_OBJECT") || nodeType.equals("BPMN_DATA_STORE_REFERENCE") || 
						nodeType.equals("BPMN_SUB_PROCESS") || nodeType.equals("BPMN_TEXT_ANNOTATION") || 
						nodeType.equals("BPMN_DATA_INPUT") || nodeType.equals("BPMN_DATA_OUTPUT") ||
						nodeType.toLowerCase().endsWith("event") || nodeType.toLowerCase().endsWith("gateway")) ) 
				{
					// set to override
					attr = new com.ibm.bscape.objects.Attribute();
					attr.setUUID(UIDGenerator.getUID("ATT"));
					attr.setDataType("DATA_TYPE_BOOLEAN");
					attr.setElementType("IS_LANE_ASSIGNMENT_OVERRIDEN" + layoutStyle);
					attr.setName("IS_LANE_ASSIGNMENT_OVERRIDEN" + layoutStyle);
					attr.setParentId(wbCapeUUId);
					attr.setParentType("node");
					attr.setValue(String.valueOf(true));
					
					newNode.getAttributes().add(attr);					
				}
			}
		}
	}


  
  /**
   * Converts a Visio rectangle into a grid box string. For example, a BPMN_TASK at x=2, y=1, width
   * 1.5, height 0.75 under FREEFORM gives 192,96,144,72 pixels, then 12.8,6.4,9.6,4.8 grid units.
   * x and y times 1.1 give 14.08 and 7.04; height 4.8 is above the minimum of 3. After rounding,
   * the result is "Grid,14,7,10,5||". Positions are never clamped, only sizes.
   */
  private String getGridLocation(Rectangle2D rectValue, String tObjEClassName, String laneSetType, boolean isExpanded){
	  	long grid_x, grid_y, grid_height, grid_width;
	  	double x_grid_transformD, y_grid_transformD;
		double java_window_unit_pixelD=96;
		String gridValue = null;
		
		// for java measurement, its based on 96dpi, therefore 1 inch = 96 pixels. 
		double x = rectValue.getX() * java_window_unit_pixelD;
		double y = rectValue.getY() * java_window_unit_pixelD;
		double height = rectValue.getHeight() * java_window_unit_pixelD;
		double width = rectValue.getWidth() * java_window_unit_pixelD;
	     
		// convert into grid
		double x_grid = x / COMPASS_GRID_UNIT;
		double y_grid = y / COMPASS_GRID_UNIT;
		double height_grid = height / COMPASS_GRID_UNIT;
		double width_grid = width / COMPASS_GRID_UNIT;

		// apply scale factor
		x_grid_transformD = x_grid * xyScaleFactor;
		y_grid_transformD = y_grid * xyScaleFactor;

		// identify minimum dimension
		if(tObjEClassName.toLowerCase().endsWith("event") || tObjEClassName.toLowerCase().endsWith("gateway") || tObjEClassName.equals("BPMN_DATA_OBJECT")) {
			height_grid = EVENT_DEFAULT_HEIGHTWIDTH;
			width_grid = EVENT_DEFAULT_HEIGHTWIDTH;
		} else if (tObjEClassName.equals("BPMN_TASK")) {
			if(height_grid < TASK_MIN_HEIGHT) {
				height_grid = TASK_MIN_HEIGHT;
			}
			
			if(width_grid < TASK_MIN_WIDTH) {
				width_grid = TASK_MIN_WIDTH;
			}
		} else if(tObjEClassName.equals("BPMN_SUB_PROCESS")) {
			if(isExpanded) {
				// Expanded sub-processes are enlarged rather than clamped, for example a height of
				// 4.8 becomes 7.2, which rounds to 7.
				height_grid *= hwScaleFactor;
				width_grid *= hwScaleFactor;
			} else {
				if(height_grid < PROCESS_MIN_HEIGHT) {
					height_grid = PROCESS_MIN_HEIGHT;
				}
				
				if(width_grid < PROCESS_MIN_WIDTH) {
					width_grid = PROCESS_MIN_WIDTH;
				}
			}
		} else if(tObjEClassName.equals("BPMN_TEXT_ANNOTATION")) {
			if(height_grid < ANNOT_MIN_HEIGHT) {
				height_grid = ANNOT_MIN_HEIGHT;
			}
			
			if(width_grid < ANNOT_MIN_WIDTH) {
				width_grid = ANNOT_MIN_WIDTH;
			}
		} else if(tObjEClassName.equals("BPMN_PARTICIPANT") || tObjEClassName.equals("BPMN_LANE")) {
			
			// For participants and lanes, x undoes the position scale and ends at x_grid. y
			// becomes y_grid times 1.5, for example 6.4 gives 9.6, which rounds to 10. Sizes grow
			// by 1.5.
			height_grid *= hwScaleFactor;
			width_grid *= hwScaleFactor;
			x_grid_transformD /= xyScaleFactor;
			y_grid_transformD = (y_grid_transformD / xyScaleFactor) * hwScaleFactor;
		} else if(tObjEClassName.equals("BPMN_LANE_SET")) {
			// Lane sets use the same arithmetic as participants and lanes.
			height_grid *= hwScaleFactor;
			width_grid *= hwScaleFactor;
			x_grid_transformD /= xyScaleFactor;
			y_grid_transformD = (y_grid_transformD / xyScaleFactor) * hwScaleFactor;
		}

		// round to the closest long
		grid_x = Math.round(x_grid_transformD);
		grid_y = Math.round(y_grid_transformD);
		grid_width = Math.round(width_grid);
		grid_height = Math.round(height_grid);

		// The three style slots are separated by "|": FREEFORM fills the first, SWIMLANE_ROLE the
		// middle and SWIMLANE_ORG_UNIT the last. These checks use ==, and any other style returns
		// null.
		if(laneSetType == "FREEFORM") {
			gridValue = "Grid," + grid_x + "," + grid_y + "," + grid_width
					+ "," + grid_height + "||";
		} else if(laneSetType == "SWIMLANE_ROLE") {
			gridValue = "|Grid," + grid_x + "," + grid_y + "," + grid_width
					+ "," + grid_height + "|";
		} else if(laneSetType == "SWIMLANE_ORG_UNIT") {
			gridValue = "||Grid," + grid_x + "," + grid_y + "," + grid_width
					+ "," + grid_height;
		}
		return gridValue;
  }
  
  /**
   * Upload the imported Visio file as an attachment of the document. On the first call the
   * temporary file is moved to its permanent location.
   * 
   * @throws IOException
   * @throws SQLException
   */
  protected void uploadAttachments(File importZipFile, HashMap<String, Long> latestVersionMap, com.ibm.bscape.objects.Document doc) throws IOException, SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(CLASSNAME, "uploadAttachments(File importZipFile, HashMap<String, Long> latestVersionMap, Document document)");
    }

    AttachmentAccessBean attachmentAccessBean = new AttachmentAccessBean();
    try {
      //import only if doc needs to be imported
      String uuid = doc.getUUID();
      // Documents that are not to be imported get no attachment and do not trigger the file move
      // below.
      if (!needToImport(uuid)){
        return;
      }

      // A document with no earlier version starts at 100000. Otherwise attachments up to its
      // latest version are marked deleted, and the next major version is taken from that latest
      // version.
      long nextDocVersion = 100000; // default value is 100000
      
      if (latestVersionMap.get(uuid) != null)
      {        
        long latestVersion = latestVersionMap.get(uuid).longValue();
        
        //mark previous versions as deleted
        attachmentAccessBean.markAsDeleteByDocId(uuid, latestVersion);
        
        // get next version 
        nextDocVersion = DocumentUtil.getNextDocMajorVersion(latestVersion);
      }
      
      if (firstDocAttachmentSave) {
        // move the temp files to a permanent location so that multiple documents can access this
        // file. Reference counter is based on the number of documents to be imported
        int referenceCounter = getReferenceCounter(); 
        FileRepositoryAccessBean fileRepositoryBean = new FileRepositoryAccessBean();
        fileRepositoryBean.moveTempFileToPerm(zipUUID, referenceCounter);
        firstDocAttachmentSave = false;
      }

      if (logger.isLoggable(Level.FINEST)) {
        logger.logp(Level.FINEST, CLASSNAME, "uploadAttachments(File importZipFile, HashMap<String, Long> latestVersionMap, Document document)", "Make the vdx file as attachment: " + importFileName);
      }

      // The size goes to create as an int, so a file larger than Integer.MAX_VALUE bytes wraps
      // there, while createAttachmentObject gets the full long. Both calls get the same type code
      // and "VDX" format.
      long sizeOfFile = importZipFile.length();
      createAttachmentObject(doc, nextDocVersion, attachmentAccessBean.create(getSpaceId(), nextDocVersion, uuid, uuid, null,
          importFileName, null, 5, (int)sizeOfFile, zipUUID, "VDX"), uuid, uuid, importFileName, sizeOfFile,
          5, zipUUID, "VDX");
    }
    finally
    {
      // Also runs on the early return and on exceptions, so the exit is always logged at FINER.
      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(CLASSNAME, "uploadAttachments(File importZipFile, HashMap<String, Long> latestVersionMap, Document document)");
      }
    }
  }
  
  /**
   * Counts the documents in every namespace that still need importing. For example, namespaces
   * with 3 and 2 documents, one of them skipped, give 4.
   */
  private int getReferenceCounter(){
    int total = 0;
    
    for (Iterator nsIter = docNameSpaceMap.keySet().iterator(); nsIter.hasNext();) {
      String nameSpace = (String) nsIter.next();
      for (Iterator docIter = getDocumentsByNS(nameSpace).iterator(); docIter.hasNext();) {
        com.ibm.bscape.objects.Document doc = (com.ibm.bscape.objects.Document) docIter.next();
        if (!needToImport(doc.getUUID())){
          continue;
        }
        total++;
      }
    }

    return total;
  }

  /**
   * Does nothing with the JSON object passed in.
   */
  protected void handleDocIDs(JSONObject jsonObject) {
  }
  
  /**
   * Always returns 0, whatever file is given.
   */
  protected int getNumOfDocumentsInZip(File zipFolder) throws IOException {
	    return 0; 
	  }
}
