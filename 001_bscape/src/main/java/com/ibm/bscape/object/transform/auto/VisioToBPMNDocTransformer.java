package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.bpmn20.fn.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.fn.objects.TActivity;
import com.ibm.bscape.bpmn20.fn.objects.TAssociation;
import com.ibm.bscape.bpmn20.fn.objects.TBaseElement;
import com.ibm.bscape.bpmn20.fn.objects.TBoundaryEvent;
import com.ibm.bscape.bpmn20.fn.objects.TCatchEvent;
import com.ibm.bscape.bpmn20.fn.objects.TCollaboration;
import com.ibm.bscape.bpmn20.fn.objects.TDataInput;
import com.ibm.bscape.bpmn20.fn.objects.TDataInputAssociation;
import com.ibm.bscape.bpmn20.fn.objects.TDataObject;
import com.ibm.bscape.bpmn20.fn.objects.TDataOutput;
import com.ibm.bscape.bpmn20.fn.objects.TDataOutputAssociation;
import com.ibm.bscape.bpmn20.fn.objects.TDataStore;
import com.ibm.bscape.bpmn20.fn.objects.TDataStoreReference;
import com.ibm.bscape.bpmn20.fn.objects.TDefinitions;
import com.ibm.bscape.bpmn20.fn.objects.TEvent;
import com.ibm.bscape.bpmn20.fn.objects.TFlowElement;
import com.ibm.bscape.bpmn20.fn.objects.TGateway;
import com.ibm.bscape.bpmn20.fn.objects.TInputOutputSpecification;
import com.ibm.bscape.bpmn20.fn.objects.TInputSet;
import com.ibm.bscape.bpmn20.fn.objects.TLane;
import com.ibm.bscape.bpmn20.fn.objects.TLaneSet;
import com.ibm.bscape.bpmn20.fn.objects.TMessageFlow;
import com.ibm.bscape.bpmn20.fn.objects.TMetadata;
import com.ibm.bscape.bpmn20.fn.objects.TOutputSet;
import com.ibm.bscape.bpmn20.fn.objects.TParticipant;
import com.ibm.bscape.bpmn20.fn.objects.TPerformer;
import com.ibm.bscape.bpmn20.fn.objects.TProcess;
import com.ibm.bscape.bpmn20.fn.objects.TRole;
import com.ibm.bscape.bpmn20.fn.objects.TRootElement;
import com.ibm.bscape.bpmn20.fn.objects.TSequenceFlow;
import com.ibm.bscape.bpmn20.fn.objects.TSubProcess;
import com.ibm.bscape.bpmn20.fn.objects.TTask;
import com.ibm.bscape.bpmn20.fn.objects.TText;
import com.ibm.bscape.bpmn20.fn.objects.TTextAnnotation;
import com.ibm.bscape.bpmn20.fn.objects.TThrowEvent;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.TransformConstants;
import com.ibm.bscape.object.transform.visio.CompassGroup;
import com.ibm.bscape.object.transform.visio.SourceShape;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.bscape.visio.objects.AngleType;
import com.ibm.bscape.visio.objects.BeginXType;
import com.ibm.bscape.visio.objects.BeginYType;
import com.ibm.bscape.visio.objects.ConnectType;
import com.ibm.bscape.visio.objects.ConnectsType;
import com.ibm.bscape.visio.objects.EndXType;
import com.ibm.bscape.visio.objects.EndYType;
import com.ibm.bscape.visio.objects.HeightType;
import com.ibm.bscape.visio.objects.LocPinXType;
import com.ibm.bscape.visio.objects.LocPinYType;
import com.ibm.bscape.visio.objects.MasterType;
import com.ibm.bscape.visio.objects.PageType;
import com.ibm.bscape.visio.objects.PagesType;
import com.ibm.bscape.visio.objects.PinXType;
import com.ibm.bscape.visio.objects.PinYType;
import com.ibm.bscape.visio.objects.ShapeType;
import com.ibm.bscape.visio.objects.ShapesType;
import com.ibm.bscape.visio.objects.WidthType;
import com.ibm.bscape.visio.objects.XForm1DType;
import com.ibm.bscape.visio.objects.XFormType;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

/**
 * Class which enables transformation of Visio objects into business objects
 *
 */

public class VisioToBPMNDocTransformer extends VisioToCompassMapper implements TransformConstants {
    
    /**
     * Class name    
     */
    private static final String CLASSNAME = VisioToBPMNDocTransformer.class.getName();
    
    /**
     * Logger     
     */
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
    
    /**
     * Document name space     
     */
    public static final String BPMNNameSpace = "http://www.omg.org/spec/BPMN/20100524/MODEL";
    
    /**
     * Vocabulary name space    
     */
    public static final String BPMNVocabularyExt_NameSpace = "http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary";
    
    /**
     * Current document name space   
     */
    private String currentDocumentNamespace = null;
    
    /**
     * Vocabulary name space    
     */
    private String vocabNameSpace = null;
    
    /**
     * JAXB object class name prefix    
     */
    private final String strJAXBObjClassNamePrefix = "com.ibm.bscape.bpmn20.fn.objects.";
    
    /**
     * T definition element list    
     */
    private List<JAXBElement<? extends TRootElement>> tDefVocabRootList = new ArrayList<JAXBElement<? extends TRootElement>>();
    
    /**
     * JAXB object factory    
     */
    private static ObjectFactory objectFactory = new ObjectFactory();
    
    /**
     * Map of the shape id to BPMN element    
     */
    private Map shapeIDToBPMNElementMap = new HashMap();
    
    /**
     * Map of the visio shape id to visio element    
     */
    private Map visioShapeIdToVisioShapeInstance = new HashMap();
    
    /**
     * Map of the T element to the location    
     */
    private Map tElementToXYLocationMap = new HashMap();
    
    /**
     * Map of the T lane to the location    
     */
    private Map tLaneToXYLocationMap = new HashMap();
    
    /**
     * Lane name list    
     */
    private List laneNameList = new ArrayList();
    
    /**
     * Map of the role with name to its role object    
     */
    private Map roleNameToRoleMap = new HashMap();
    
    /**
     * Pool list    
     */
    private List poolList = new ArrayList();
    
    /**
     * Map of the pool rectangle to process    
     */
    private Map poolRectToProcessMap = new HashMap();
    
    /**
     * Expanded process rectangle to the expanded process map    
     */
    private Map expProcessRectToExpProcess = new HashMap();
    
    /**
     * Boolean to indicate the collaboration    
     */
    private boolean isCollaboration = false;
    
    /**
     * Message flow list    
     */
    private List messageFlowList = new ArrayList();
    
    /**
     * Boundary event list    
     */
    private List boundaryEventList = new ArrayList();
    
    /**
     * Expanded process list    
     */
    private List expandedProcessList = new ArrayList();
    
    /**
     * Map of the subprocess id to the expanded state  
     */
    private Map subProcessIDToExpandedState = new HashMap();
    
    /**
     * Data object association list    
     */
    private List dataOAssociationList = new ArrayList();
    
    /**
     * Map of the t process to layout style    
     */
    private Map tProcessToLayoutStyleMap = new HashMap();
    
    /**
     * Map of document to location    
     */
    private Map documentToLocationMap = new HashMap();
    
    /**
     * Map of the expanded visio shape to t subprocess    
     */
    private Map expVisioShapeToTSubProcessMap = new HashMap();
    
    /**
     * Boolean to indicate if vertical lane exists or not    
     */
    private boolean verticalLaneExists = false;
    
    /**
     * Boolean to indicate if import is invoked or not   
     */
    private boolean isImportInvoked = false;
    
    /**
     * Map of  non flow element to lane    
     */
    private Map nonFlowElementToLaneMap = new HashMap();
    
    /**
     * Map of the shape to parent group    
     */
    private Map shapeToParentGroupMap = new HashMap();
    
    /**
     * Boolean to indicate if it is swim lane page or not    
     */
    private Boolean isSwimlanePage = false;
    
    /**
     * Layout swim lane    
     */
    private String layoutSwimlane = "1";

    /**
     * Constructor for VisioToBPMNDocTransformer 
     *  
     * @param visioFile The visio file
     * @param locale  Current locale
     */
    public VisioToBPMNDocTransformer(File visioFile, Locale locale) {
        super(visioFile, locale);
    }

    /**
     * Get all the doc as a list of objects 
     *  
     * @return TDefinitions - list of object of documents. 
     * @exception TransformException 
     */
    public List getBPMNDocuments() throws TransformException {
        
        //Logging 
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME , "getBPMNDocuments()"); 
        }
        
        // Load the mapping  
        loadMappingData();
        
        // List of TDefinitions
        List listOfBPMNDocuments = new ArrayList();
        
        // Get all the pages exclude the disabled page
        try {
            // Exceptions from loadMappingData above escape unwrapped. From here on, a
            // JAXBException becomes BCSP4038E, and any other Exception is rewrapped as BCSP4039E
            // carrying the original message.
            PagesType pages = getAllPages();
            
            // Create a main vocabulary document 
            TDefinitions tDefinitionVocab = objectFactory.createTDefinitions();
            
            // Generate the vocabulary doc id
            String tVocabDocId = UIDGenerator.getUID("DOC");
            
            // Create vocabulary name space using doc id
            vocabNameSpace = BScapeJDBCHelper.getDocumentNameSpace(tVocabDocId);
            
            // Set the doc id and name space
            tDefinitionVocab.setId(tVocabDocId);
            tDefinitionVocab.setTargetNamespace(vocabNameSpace);
            
            // Create a JAXB definition and get the root elements
            objectFactory.createDefinitions(tDefinitionVocab);
            // The vocabulary document is built across all pages. createLanes adds a TRole here for
            // every new role-lane name, and roles are looked up by name in roleNameToRoleMap,
            // which is never cleared, so a role name used on several pages yields one shared role.
            tDefVocabRootList = tDefinitionVocab.getRootElement();
            
            // Iterate all the pages
            Iterator iter = pages.getPage().iterator();
            PageType page = null;
            String pageName = null;
            TDefinitions tDocument = null;
            
            //Loop thru each page to create doc
            while (iter.hasNext()) {  
                
                //Get the page details
                page = (PageType) iter.next();
                pageName = page.getName();
                // A blank Name falls back to NameU. The resulting name is matched against
                // pageDetailsMap: an empty map selects every page, otherwise only listed names are
                // transformed.
                if(pageName == null || pageName.trim().length() == 0) {
                    pageName = page.getNameU();
                }
               
                // If entry not selected, continue
                if(!pageDetailsMap.isEmpty() && !pageDetailsMap.containsKey(pageName)) continue;
                
                // Clear the per-page data 
                shapeIDToBPMNElementMap.clear();          
                // Shape IDs and rectangles from the previous page must not be matched against this
                // page, so every shape- and rectangle-keyed structure is reset here.
                // roleNameToRoleMap, tProcessToLayoutStyleMap, documentToLocationMap,
                // subProcessIDToExpandedState and nonFlowElementToLaneMap are not reset. They
                // collect results for all pages, and several are read back through the public
                // getters. isSwimlanePage and layoutSwimlane are reset per Shapes block in
                // transformPageChildren.
                visioShapeIdToVisioShapeInstance.clear(); 
                laneNameList.clear();
                poolRectToProcessMap.clear();
                tLaneToXYLocationMap.clear();
                tElementToXYLocationMap.clear();                
                expandedProcessList.clear();
                expProcessRectToExpProcess.clear();
                expandedProcessList.clear();
                dataOAssociationList.clear();
                boundaryEventList.clear();
                poolList.clear();
                verticalLaneExists = false;
                isCollaboration = false;
                currentDocumentNamespace = null;
                messageFlowList.clear();
                expVisioShapeToTSubProcessMap.clear();
                shapeToParentGroupMap.clear();
               
                //Transform the page to doc              
                tDocument = transformPage(page, pageName);
                // One TDefinitions per selected page, in page order.
                listOfBPMNDocuments.add(tDocument);
            }
            
            // Check if any objects has been created 
            if (!tDefVocabRootList.isEmpty()) {
                
                // Create meta data
                TMetadata tVocabMetadata = objectFactory.createTMetadata();
                // Reached only when at least one role lane was found on a selected page, since
                // role elements are the only entries added to tDefVocabRootList.
                setElementUUID(null, tVocabMetadata);
                
                // Add name to meta data
                String name = "Vocabulary_"
                              + visioFileName.substring(0, visioFileName
                                                                    .indexOf(".vdx"));
                // name is the file name up to the first ".vdx", so "claims.vdx" gives
                // "Vocabulary_claims". A visioFileName without ".vdx" makes substring throw, which
                // surfaces as BCSP4039E.
                addElementToAnyListFn(tVocabMetadata, "name", name,
 BPMNVocabularyExt_NameSpace);
                
                // Add content type to meta data
                addElementToAnyListFn(tVocabMetadata, "contentType", BPMNVocabularyExt_NameSpace,
                                  BPMNVocabularyExt_NameSpace);
                
                // Create Jax object using meta data
                JAXBElement<TMetadata> tVocabDocElement = objectFactory.createMetadata(tVocabMetadata);
                
                // Add to definition at 0th index
                tDefVocabRootList.add(0, tVocabDocElement);
                // The metadata was inserted at index 0, so it comes before the role elements. This
                // document is appended after all page documents.
                listOfBPMNDocuments.add(tDefinitionVocab);
            }
        } catch (JAXBException e) {
            
            //logging 
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "getBPMNDocuments()", e.getMessage(), e);
            }
            
            //throw exception 
            throw new TransformException(Messages.getMessage("BCSP4038E",
                    new Object[] { visioFileName }, locale));
        } catch (Exception e1) {
            
            //logging
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "getBPMNDocuments()", e1.getMessage(), e1);
            }
            
            //throw exception
            throw new TransformException(Messages.getMessage("BCSP4039E",
                                  new Object[] { visioFileName, e1.getMessage()
                                  }, locale));
        }
        
        //return the list of t documents
        return listOfBPMNDocuments;
    }
    
    
    /**
     * Transform the page.
     *  
     * @param pageObject Page which gets transformed
     * @param pageName  Name of the page
     * @return TDefinitions  Document after the transformation
     * @throws TransformException 
     */
    private TDefinitions transformPage(PageType pageObject, String pageName)
          throws TransformException, IllegalAccessException, InstantiationException,
                ClassNotFoundException {
        
        //Create a t document
        TDefinitions tDocument = objectFactory.createTDefinitions();
        
        //Set namespace for the document and the root of the document
        String docId = UIDGenerator.getUID("DOC");
        // Each page document gets its own namespace. Process refs, data store refs, boundary
        // attachments, message flow ends and association ends on this page use
        // currentDocumentNamespace, while lane role refs use vocabNameSpace.
        currentDocumentNamespace = BScapeJDBCHelper.getDocumentNameSpace(docId);
        tDocument.setId(docId);
        tDocument.setName(pageName);
        tDocument.setTargetNamespace(currentDocumentNamespace);
        objectFactory.createDefinitions(tDocument);
        List tDefRootList = tDocument.getRootElement();
        
        //Create t process for the document        
        TProcess tProcess = objectFactory.createTProcess();
        // This process holds every shape not inside a pool. In a collaboration it becomes one more
        // participant, or is dropped if it is empty.
        setElementUUID(null, tProcess);
        tProcess.setName(pageName);
        boolean shouldBeAddedtoRootList = true; // Setting the root list flag
        
        // The steps below run in a fixed order. First, pools, expanded sub-processes and
        // association shapes are collected, and each expanded sub-process gets a placeholder
        // TSubProcess. That way, while shapes are transformed, each shape's container can be found
        // by rectangle even when the container shape comes later on the page. The pool loop must
        // also finish before transformPageChildren. It sets isCollaboration and fills
        // poolRectToProcessMap, which decide whether shapes go into pool processes and whether
        // lanes are built at all.
        TCollaboration tCollaboration = null;
       
        // Find out the pools and expanded process and their BPMN elements 
        findElementsForPreProcessing(pageObject);
        
        // Add the elements under the expanded subprocess  
        processExpandedNodes();
        
        //Check if vertical pool exists
        boolean isVerticalPoolExists = false;
        if (!poolList.isEmpty()) {
            
            //Set the collaboration flag
            isCollaboration = true;
            // isCollaboration is set before any shape is transformed. It makes getParentElement
            // look up pool rectangles, and it makes createBPMNElement skip lane handling.
            String poolName = null;
            
            //Create a t collaboration 
            tCollaboration = objectFactory.createTCollaboration();
            setElementUUID(null, tCollaboration);
            
            //Set the collaboration name with page name
            tCollaboration.setName(pageName);
            TParticipant tParticipant = null;
            TProcess tParticipantProcess = null;
            Rectangle2D pooRectangle2d = null;
            JAXBElement tCollElement = objectFactory.createCollaboration(tCollaboration);
            // The collaboration is added to the root list first, so it comes before the pool
            // processes and the page process.
            tDefRootList.add(tCollElement);        
           
            //Iterate each pool
            Iterator iterator = poolList.iterator();
            while (iterator.hasNext()) {
                
                //Create a part and set uuid for the part
                ShapeType pool = (ShapeType) iterator.next();
                tParticipant = objectFactory.createTParticipant();
                setElementUUID(null, tParticipant);
                tCollaboration.getParticipant().add(tParticipant);
                
                //Create a process for the part and add note along with the details into map                
                tParticipantProcess = objectFactory.createTProcess();
                setElementUUID(null, tParticipantProcess);
                // Pool processes are registered with no location; the participant carries the pool
                // rectangle.
                tElementToXYLocationMap.put(tParticipantProcess, null);
                
                //Get the name of the shape
                MasterType masterTypePool = getMasterForTheShape(pool);
                poolName = getVisioShapeName(pool, masterTypePool);
                
                //If pool name has the vertical text 
                if (!isVerticalPoolExists && poolName.toLowerCase().indexOf("vertical") != -1) {
                    // Once any pool name contains "vertical", this pool and every later pool has
                    // its rectangle remapped below; pools handled earlier stay as they are.
                    isVerticalPoolExists = true;
                }
                
                //Set the part name to the shape text in visio
                String partName = getShapeText(pool, tParticipant);
                if (partName == null) {
                    // The pool's shape text wins, and its shape name is the fallback.
                    partName = poolName;
                }
                tParticipant.setName(partName);
                
                //Add the JAXB element of the part process 
                JAXBElement procElement = objectFactory.createProcess(tParticipantProcess);
                tDefRootList.add(procElement);
                tParticipant.setProcessRef(new QName(currentDocumentNamespace,
                                      tParticipantProcess.getId()));
                
                //Get the rectangle of the pool
                pooRectangle2d = getLocation(pool);
                
                //If the vertical pool exists 
                if (isVerticalPoolExists) {
                    
                    //Calculate the width and the height
                    double poolPinY = getPinY(pool);
                    double poolPinX = getPinX(pool);
                    // Swaps width and height and maps the position as new x = -y - pinY + pinX -
                    // height and new y = x - pinX - pinY. For example, x 1, y -5, width 4, height
                    // 2, pinX 3 and pinY 4 give x 2, y -6, width 2, height 4.
                    pooRectangle2d = new Rectangle2D.Double(-pooRectangle2d.getY()
                                                            - poolPinY + poolPinX
                                                            - pooRectangle2d.getHeight(), -(-pooRectangle2d
                                                                                                    .getX()
                                                                                            + poolPinX
                                                                                            + poolPinY),
                                                            pooRectangle2d.getHeight(), pooRectangle2d
                                                                                                    .getWidth());
                }
                
                //Update the map to the entry for part and process
                poolRectToProcessMap.put(pooRectangle2d, tParticipantProcess);
                // The same Rectangle2D object is the key here and the value in
                // tElementToXYLocationMap, so later in-place changes to the participant's
                // rectangle affect both maps.
                tElementToXYLocationMap.put(tParticipant, pooRectangle2d);
            }
            
            //Rectangle just below the last pool
            Rectangle2D intersectRect = new Rectangle2D.Double(pooRectangle2d.getX(), pooRectangle2d
                                  .getY()
                                                               + pooRectangle2d.getHeight(),
                                                               pooRectangle2d.getWidth(), pooRectangle2d
                                  .getHeight());
        }
        
        //Create the elements for the page
        transformPageChildren(pageObject, tProcess, tDefRootList);  
                             
       
        //Attach to the parent       
        if (!boundaryEventList.isEmpty()) {
            // Runs after all shapes are placed, because a boundary event is attached to an element
            // rectangle it overlaps, and that element may come later on the page.
            attachToParentNode();
        }
       
        // Assign the source and target ref to the sequence flow       
        if (!dataOAssociationList.isEmpty()) {
            // Runs after the Connects of this page were processed, because it needs other sequence
            // flows with both ends already set.
            handleConnToFromDOAssociation();
        }                 
        // This is the per-page location map stored in documentToLocationMap; the page process is
        // added to it with a null location at the end.
        Map tElementToShapeMap = new HashMap();
        
        //If the diagram is a collaboration
        if (isCollaboration) {
            
            //If the process has no flow element or artifact drop it                     
            
          if (tProcess.getFlowElement().isEmpty() && tProcess.getArtifact().isEmpty()) {
                  // A page whose shapes all lie in pools yields only pool processes, and the outer
                  // process is left out of the document.
                  shouldBeAddedtoRootList = false;
            } else {
                TParticipant tParticipant = objectFactory.createTParticipant();
                setElementUUID(null, tParticipant);
                int nSize = poolList.size();
                // The outer process becomes one more participant, numbered after the pools; with 2
                // pools the message gets 3.
                String partName = Messages.getMessage("BCSP3376S",
                                  new Object[] { Integer.valueOf(nSize + 1) }, locale);
                tParticipant.setName(partName);
                tProcess.setName(null);
                tCollaboration.getParticipant().add(tParticipant);
                tParticipant.setProcessRef(new QName(currentDocumentNamespace, tProcess.getId()));
                 // Its elements lose their locations, so no coordinates are recorded for shapes
                 // outside the pools.
                 removeNodesFromLocMap(tProcess);
            }            
            
            //Add message flow to the collaboration
            if (!messageFlowList.isEmpty()) {
                // Message flows belong to the collaboration, never to a process.
                tCollaboration.getMessageFlow().addAll(messageFlowList);
            }
            
            // For vertical pools no relative coordinates are assigned
            if (isVerticalPoolExists) {
                // Put the t element to shape into a document to map 
                documentToLocationMap.put(tCollaboration, tElementToShapeMap);                  
                
            } else {
                // Makes each pool's elements relative to its participant rectangle, then widens
                // each participant.
                assignRelativeCoordinatesToPartNodes(tCollaboration);
                
                // Put the t element to shape into a document to map 
                tElementToShapeMap.putAll(tElementToXYLocationMap);
                documentToLocationMap.put(tCollaboration, tElementToShapeMap);
            }
            
        } else {
            //If the collaboration is not present            
            List tFlowElementList = new ArrayList();
            // Lane assignment also makes element rectangles relative to their lane, and lane
            // rectangles relative to the lane set, unless a vertical lane exists.
            tFlowElementList.addAll(tProcess.getFlowElement());
            tFlowElementList.addAll(tProcess.getArtifact());
            
            //Assign the lanes to the element for the swim lane diagram
            assignElementsToRespLanes(tProcess, tFlowElementList);            
            
            //If the process is not swim lane
            if (!tProcessToLayoutStyleMap.containsKey(tProcess)) {
                
                // Set the layout style as free form 
                tProcessToLayoutStyleMap.put(tProcess, "FREEFORM");
                
                //If expanded process exists
                if (!expProcessRectToExpProcess.isEmpty()) {
                    
                    //List of the flow element for performing the formula to fix the parent and child relationship
                    List flowElementList = new ArrayList();
                    // Without lanes, only children of expanded sub-processes are made relative, to
                    // their sub-process; top-level elements keep page coordinates.
                    flowElementList.addAll(tProcess.getFlowElement());
                    flowElementList.addAll(tProcess.getArtifact());
                    assignRelativeCoordinatesToNodes(tProcess, flowElementList);
                }
                //Put the process and shape into document map 
                tElementToShapeMap.putAll(tElementToXYLocationMap);
            } else {
                // In the swim lane case, coordinates were already made relative during lane
                // assignment.
                tElementToShapeMap.putAll(tElementToXYLocationMap);
                
            }
                // Put the t element to shape into a document to map 
                documentToLocationMap.put(tProcess, tElementToShapeMap);
        }
        
        
        /* If there is no process to add, the flag for root list is false 
         * (collaboration), then don't add process to root list
         */
        if (shouldBeAddedtoRootList) {
            // The page process is added last, after the collaboration and pool processes.
            JAXBElement procElement = objectFactory.createProcess(tProcess);
            tDefRootList.add(procElement);
            
            //Add the process to map with no shape associated
            tElementToShapeMap.put(tProcess, null);
        }
        return tDocument;
    }
    
    /**
     * Assign relative coordinates.
     * 
     * @param tCollaboration collaboration which assigns the relative coordinates
     */
    private void assignRelativeCoordinatesToPartNodes(TCollaboration tCollaboration) {
        
        //Initialize the member variables
        Rectangle2D rect = null;
        // The extra participant for shapes outside pools has no rectangle in
        // tElementToXYLocationMap. Its lookups yield null, so it is skipped.
        TProcess tProcess = null;
        TParticipant tParticpant = null;
        //Get all the participant
        List listOfParticpants = tCollaboration.getParticipant();
        Iterator iterator = listOfParticpants.iterator();
        
        //Iterate each participant to get the process details
        while (iterator.hasNext()) {
            tParticpant = (TParticipant) iterator.next();
            rect = (Rectangle2D) tElementToXYLocationMap.get(tParticpant);
            tProcess = (TProcess) poolRectToProcessMap.get(rect);
            
            //If tt process is not null, then for each flow element in the process, 
            // add all the xforms in one list and perform the x and y calculation
            
            if (tProcess != null) {
                List listOfFlowElem = new ArrayList();
                // Add all the TFlowElements to a list and set all the x & y relative to Process's
                listOfFlowElem.addAll(tProcess.getFlowElement());
                listOfFlowElem.addAll(tProcess.getArtifact());
                
                //Assign the relative process to the participants
                assignRelativeCoordinatesToNodes(tParticpant, listOfFlowElem);
            }
            
            // Widen the participant rectangle            
            if (rect != null) {
                // Widening happens after this participant's process lookup. The rectangle is also
                // a key of poolRectToProcessMap, and changing it changes its hash. The width grows
                // by 0.78125, so 10.0 becomes 10.78125; x, y and height stay the same.
                rect.setRect(new Rectangle2D.Double(rect.getX(), rect.getY(),
                                      rect.getWidth() + 0.78125, rect
                                                      .getHeight()));
            }
        }
    }
    
    /**
     * Assign the relative coordinates to the nodes.
     * 
     * @param tContainerObj  T Container object which contains details about the parent
     * @param tFlowElementList List which contains all the flow element
     */
    private void assignRelativeCoordinatesToNodes(Object tContainerObj, List tFlowElementList) {
        
        // Initialize the member variables
        Object value = null;
        // An expanded sub-process is recursed into before its own rectangle is shifted, so its
        // children are made relative to its page-absolute rectangle. Only direct children of a
        // participant are shifted by the participant rectangle. Children of a sub-process are
        // shifted by that sub-process only, so nesting stays relative one level at a time.
        JAXBElement element = null;
        Object expandedInfo = null;
        
        // Check is list is empty 
        if (!tFlowElementList.isEmpty()) {
            Iterator iterRect = tFlowElementList.iterator();
            
            //Iterate each flow element
            while (iterRect.hasNext()) {
                value = iterRect.next();
                if (value instanceof JAXBElement) {
                    
                    //Get the element
                    element = (JAXBElement) value;
                    value = element.getValue();
                    
                    //For TSubProcess for further process
                    if (value instanceof TSubProcess) {
                        // Only sub-processes marked expanded in createBPMNElement are entered;
                        // collapsed ones are treated as plain elements.
                        expandedInfo = subProcessIDToExpandedState
                                              .get(((TSubProcess) value).getId());
                        if ((expandedInfo != null) && (expandedInfo instanceof Boolean)
                            && ((Boolean) expandedInfo).booleanValue()) {
                                        
                            //Get all the flow elements and perform the relation process
                            List tFlowWithinSubPro = new ArrayList();
                            tFlowWithinSubPro.addAll(((TSubProcess) value).getFlowElement());
                            tFlowWithinSubPro.addAll(((TSubProcess) value).getArtifact());
                            assignRelativeCoordinatesToNodes(value, tFlowWithinSubPro);
                        }
                    }
                    
                    // Update the relative rect only for participant and not sub process
                    if (tContainerObj instanceof TParticipant) {
                        updateChildElementRect(value, (Rectangle2D) tElementToXYLocationMap
                                              .get(tContainerObj));
                    }
                }
            }
        }
        
        //If t container object is a subprocess
        if (tContainerObj instanceof TSubProcess) {
            TSubProcess tSubProcess = (TSubProcess) tContainerObj;
            updateCoordinates(tSubProcess);
        }
    }
    
    /**
     * Update the rectangle dimensions.
     * 
     * @param tElementObject    Object which contains the rectangle details.
     * @param rectForPart       Rectangle of the participant
     */
    private void updateChildElementRect(Object tElementObject, Rectangle2D rectForPart) {
        
        // Initialize the member variables
        Rectangle2D rect = null;
        
        //If the parent rectangle is not null and the object is a flow element (but not a
        // sequence flow) or a text annotation
        if (rectForPart != null
            && !(tElementObject instanceof TSequenceFlow)
            && (tElementObject instanceof TFlowElement || tElementObject instanceof TTextAnnotation)) {
            
            //Get the rectangle of the element and make it relative to the parent
            rect = (Rectangle2D) tElementToXYLocationMap.get(tElementObject);
            // Sequence flows, and entries whose location is not a rectangle, are left alone. The
            // rectangle is changed in place, so every map holding it sees the change. For example,
            // a child at (5, -3) in a parent at (1, -8) becomes (4, 5).
            if (rect != null) {
                rect.setRect(new Rectangle2D.Double(rect.getX() - rectForPart.getX(),
                                      rect.getY() - rectForPart.getY(), rect.getWidth(), rect
                                                      .getHeight()));
            }
        }
    }
       /** 
     * Update the relative location wrt to the parent --> for Sub Processes.
     * 
     * @param tSubProcess element to update
     */
    private void updateCoordinates(TSubProcess tSubProcess) {
        
        // Initialize the member variables
        Object obj = null;
        JAXBElement tChildJAXBElement = null;
        List tFlowAndArtifactChildList = null;
        Rectangle2D subProcessRect = null;
        
        //Get the rectangle of the subprocess
        subProcessRect = (Rectangle2D) tElementToXYLocationMap.get(tSubProcess);
        // Uses the sub-process's page-absolute rectangle, because this runs inside the recursion
        // before the caller shifts the sub-process itself.
        tFlowAndArtifactChildList = new ArrayList();
        tFlowAndArtifactChildList.addAll(tSubProcess.getFlowElement());
        tFlowAndArtifactChildList.addAll(tSubProcess.getArtifact());
        
        //If the list is not empty
        if (!tFlowAndArtifactChildList.isEmpty()) {
            Iterator tFlowAndArtifactChildIter = tFlowAndArtifactChildList.iterator();
            
            //Iterate each element and update the rectangle
            while (tFlowAndArtifactChildIter.hasNext()) {
                obj = tFlowAndArtifactChildIter.next();
                if (obj instanceof JAXBElement) {
                    tChildJAXBElement = (JAXBElement) obj;
                    updateChildElementRect(tChildJAXBElement.getValue(), subProcessRect);
                }
            }
        }
    }
    
    /**
     * Remove the nodes from location map.
     * 
     * @param tProcess T process from which the nodes get removed
     */
    private void removeNodesFromLocMap(TProcess tProcess) {
        
        // Initialize the member variables
        Object value = null;
        JAXBElement element = null;
        // Every entry of a process's flow element and artifact lists is a JAXBElement in this
        // class, so the cast holds.
        List listOfFlowElem = new ArrayList();
        listOfFlowElem.addAll(tProcess.getFlowElement());
        listOfFlowElem.addAll(tProcess.getArtifact());
        
        //If the list is not empty, iterate the list to get the JAXB element and remove from map
        if (!listOfFlowElem.isEmpty()) {
            Iterator iterRect = listOfFlowElem.iterator();
            
            //Iterate to get the element and remove from the map
            while (iterRect.hasNext()) {
                value = iterRect.next();
                element = (JAXBElement) value;
                value = element.getValue();
                tElementToXYLocationMap.remove(value);
            }
        }
    }
    
    /**
     * Process the nodes in the expanded state
     */
    private void processExpandedNodes() {
       
        //Initialize the member variables
        TSubProcess tSubProcess = null;
        Rectangle2D expProcessRect = null;
        ShapeType expProcess = null;
        
        if (!expandedProcessList.isEmpty()) {
            Iterator iterator = expandedProcessList.iterator();
            
            //Iterate each expanded process and keep it in the map
            while (iterator.hasNext()) {
                expProcess = (ShapeType) iterator.next();
                // The placeholder has no id yet; createBPMNElement reuses this same object for the
                // shape and sets its id and name there. Its rectangle key is a separate object
                // from the one later stored in tElementToXYLocationMap, so in-place changes to the
                // latter do not disturb this map.
                tSubProcess = objectFactory.createTSubProcess();
                expProcessRect = getLocation(expProcess);
                
                //Add the detail into map
                expVisioShapeToTSubProcessMap.put(expProcess, tSubProcess);
                expProcessRectToExpProcess.put(expProcessRect, tSubProcess);
            }
        }
    }
    
    /**
     * Handle connections to and from data object associations.
     * 
     * @throws TransformException  If issues are faced in handling.
     */
    private void handleConnToFromDOAssociation() throws TransformException {
        
        // Initialize the member variables
        ShapeType sourceShape = null;
        
        // Iterate each association list and process data association
        for (Iterator shapeIterator = dataOAssociationList.iterator(); shapeIterator.hasNext();) {
            sourceShape = (ShapeType) shapeIterator.next();
            handleDataAssociation(sourceShape);
        }
    }
    
    /**
     * Handle data association.
     * 
     * @param   shape   Shape which is processed 
     * @throws TransformException  When there are problem in handling association.
     */
    private void handleDataAssociation(ShapeType shape) throws TransformException {
        
        // Initialize the member variables
        TSequenceFlow tSeqFlow = null;
        // This applies to association shapes whose connector has only one end glued, with that end
        // on a data object or data store reference. The dangling end is matched to another
        // sequence flow that it crosses, and the data is then linked to both ends of that flow.
        Object tFlowObj = shapeIDToBPMNElementMap.get(shape.getID());
        
        //If  t flow object is not null and instance of t sequence flow
        if ((tFlowObj != null) && (tFlowObj instanceof TSequenceFlow)) {
            tSeqFlow = (TSequenceFlow) tFlowObj;
            Object sourceRef = tSeqFlow.getSourceRef();
            Object targetRef = tSeqFlow.getTargetRef();
            
            // Check if only one end is connected and it is a data object or data store
            if ((((sourceRef instanceof TDataObject) || (sourceRef instanceof TDataStoreReference))
                && (targetRef == null))
                || (((targetRef instanceof TDataObject) || (targetRef instanceof TDataStoreReference)) && (sourceRef == null))) {
                        
                // Get the location point of the t element for further processing
                Object pointList = tElementToXYLocationMap.get(tFlowObj);
                // Only single straight segments are compared; getConnectionDimension yields
                // exactly two points for a connector with one XForm1D.
                if ((pointList instanceof List) && !((List) pointList).isEmpty()
                    && (((List) pointList).size() == 2)) {
                    Point2D begPoint = (Point2D) ((List) pointList).get(0);
                    Point2D endPoint = (Point2D) ((List) pointList).get(1);
                    // Values may repeat, because a group's element is stored under every nested
                    // shape ID. HashMap order decides which flow is found first when several
                    // qualify.
                    Collection targetWithSource = shapeIDToBPMNElementMap.values();
                    
                    // Check if connection list is not empty
                    if (!targetWithSource.isEmpty()) {
                        double begX = 0.0;
                        double endX = 0.0;
                        double begY = 0.0;
                        double endY = 0.0;
                        boolean isFallsWithInRect = false;
                        Object otherSQF = null;
                        Iterator targetIterator = targetWithSource.iterator();
                       
                        // Iterate all the target source ref 
                        while (targetIterator.hasNext() && !isFallsWithInRect) {
                            // A flow qualifies if its segment crosses this association's segment,
                            // or if this segment crosses the box spanned by the flow's two end
                            // points. The continue ends the loop through its isFallsWithInRect
                            // condition, leaving otherSQF on the match.
                            otherSQF = targetIterator.next();
                            
                            //If the flow object is sequence flow and source and target reference exist
                            if (!tFlowObj.equals(otherSQF)
                                 && (otherSQF instanceof TSequenceFlow) &&
                                (((TSequenceFlow) otherSQF).getSourceRef() != null) &&
                                 (((TSequenceFlow) otherSQF).getTargetRef() != null)) {
                                
                                pointList = tElementToXYLocationMap.get(otherSQF);
                                if ((pointList instanceof List) && !((List) pointList).isEmpty()
                                    && (((List) pointList).size() == 2)) {
                                                
                                    //Get the point list and the dimension          
                                    Point2D begPoint11 = (Point2D) ((List) pointList).get(0);
                                    Point2D endPoint11 = (Point2D) ((List) pointList).get(1);
                                    begX = begPoint.getX();
                                    begY = begPoint.getY();
                                    endX = endPoint.getX();
                                    endY = endPoint.getY();
                                    double begX1 = begPoint11.getX();
                                    double begY1 = begPoint11.getY();
                                    double endX1 = endPoint11.getX();
                                    double endY1 = endPoint11.getY();                                    
                                    
                                    //If lines intersect, the matching sequence flow is found
                                    if (Line2D.linesIntersect(begX, begY, endX, endY, begX1, begY1,
                                                              endX1, endY1)) {
                                        isFallsWithInRect = true;
                                        continue;                                  
                                    }
                                    
                                    //Create a rectangle and check if it is intersected
                                    Rectangle2D sourceRect = new Rectangle2D.Double();
                                    sourceRect.setFrameFromDiagonal(begPoint11, endPoint11);
                                    if (sourceRect.intersectsLine(begX, begY, endX, endY)) {
                                        isFallsWithInRect = true;
                                    }
                                }
                            }
                        }
                        
                        //If intersected is true, then perform the following
                        if (isFallsWithInRect) {
                            Object tSourceRef = null;
                            
                            if (tSeqFlow.getSourceRef() != null) {
                                        
                                // The connected end is the source ref
                                tSourceRef = tSeqFlow.getSourceRef();
                            } else if (tSeqFlow.getTargetRef() != null) {
                                        
                                // The connected end is the target ref
                                tSourceRef = tSeqFlow.getTargetRef();
                            }
                            
                            //Set the source ref
                            tSeqFlow.setSourceRef(tSourceRef);
                            // The association's own flow is used as a carrier. First its refs are
                            // data to the other flow's target, giving the input association. Then
                            // they are the other flow's source to data, giving the output
                            // association. It keeps those last refs and is never added to a
                            // process.
                            tSeqFlow.setTargetRef(((TSequenceFlow) otherSQF).getTargetRef());
                           
                            //Handle data input association and add the data input                                        
                            handleDataInputAssociation(tSeqFlow, true);
                            tSeqFlow.setTargetRef(tSourceRef);
                            tSeqFlow.setSourceRef(((TSequenceFlow) otherSQF).getSourceRef());
                            
                            // Handle data output association
                            handleDataOutputAssociation(tSeqFlow, true);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Transform the child.
     * 
     * @param pageObject Page which contains details about the child.
     * @param tProcess  T process which get transformed
     * @param tDefRootList  T definition List which contains the list of t definitions
     * @throws TransformException    When there are issues in transformation
     */
    private void transformPageChildren(PageType pageObject, TProcess tProcess, List tDefRootList)
                                                                                                 throws TransformException,
                                                                                                 IllegalAccessException,
                                                                                                 InstantiationException,
                                                                                                 ClassNotFoundException {
        
        // Initialize the member variables
        List content = pageObject.getPageSheetOrShapesOrConnects();
        // Connects are resolved against shapes already transformed, so a Shapes block must come
        // before the Connects block in the page content.
        Object object = null;
        
        //Check if content is not empty or not
        if ((content != null) && !content.isEmpty()) {
            Iterator iter = content.iterator();
            
            //if it is shapes type, transform the shapes or connects type 
            while (iter.hasNext()) {
                object = iter.next();
                if (object instanceof ShapesType) {
                    // Swim lane state is reset for each Shapes block; createLanes sets it again
                    // when a lane is found.
                    isSwimlanePage = false;
                    layoutSwimlane = "1";
                    transformShapes(((ShapesType) object).getShape(), tProcess, tDefRootList);
                } else if (object instanceof ConnectsType) {
                    transformConnections((ConnectsType) object, tProcess, tDefRootList);
                }
            }
        }
    }
    
    /**
     * Transform the shapes type.
     * 
     * @param allShapes List which contains all the shape.
     * @param tProcess Process which holds the element belongs to it.
     * @param tDefRootList List which holds the T definition.
     * @throws TransformException
     */
    private void transformShapes(List allShapes, TProcess tProcess, List tDefRootList)
                                                                                      throws TransformException {
        
        // Initialize the member variables
        ShapeType shapes = null;
        
        //If all shapes is empty or not
        if ((allShapes != null) && !allShapes.isEmpty()) {
            // Nested Shapes lists are flattened. The first reflection failure stops the page and
            // is wrapped in a TransformException.
            Iterator shapeIter = allShapes.iterator();
            
            //if it is shapes, transform the shapes.
            //If it is shape, create the node for the shape
            while (shapeIter.hasNext()) {
                Object object = shapeIter.next();
                if (object instanceof ShapesType) {
                    transformShapes(((ShapesType) object).getShape(), tProcess, tDefRootList);
                } else if (object instanceof ShapeType) {
                    shapes = (ShapeType) object;
                    try {
                        createBPMNElement(shapes, tProcess, null, tDefRootList);
                    } catch (IllegalAccessException e) {
                        // logging           
                        if (logger.isLoggable(Level.SEVERE)) {
                            logger
                                .logp(Level.SEVERE, CLASSNAME,
                                      "transformShapes(List allShapes, TProcess tProcess, List tDefRootList)",
                                      e.getMessage(), e);
                        }
                        throw new TransformException(e);
                    } catch (InstantiationException e) {
                        // logging           
                        if (logger.isLoggable(Level.SEVERE)) {
                            logger
                                .logp(Level.SEVERE, CLASSNAME,
                                      "transformShapes(List allShapes, TProcess tProcess, List tDefRootList)",
                                      e.getMessage(), e);
                        }
                        throw new TransformException(e);
                    } catch (ClassNotFoundException e) {
                        // logging            
                        if (logger.isLoggable(Level.SEVERE)) {
                            logger
                                .logp(Level.SEVERE, CLASSNAME,
                                      "transformShapes(List allShapes, TProcess tProcess, List tDefRootList)",
                                      e.getMessage(), e);
                        }
                        throw new TransformException(e);
                    }
                }
            }
        }
    }
    
    /**
     * Create the BPMN element for the object.
     * 
     * @param shape Shape for which element gets created
     * @param tProcess T process which holds the element
     * @param bpmnTypeOverride Override for the type of the element in bpmn
     * @param tDefRootList T definition root list to which data stores get added
     * @return Element which is created
     * @throws IllegalAccessException 
     * @throws InstantiationException 
     * @throws ClassNotFoundException 
     * @throws TransformException 
     */
    private Object createBPMNElement(ShapeType shape, TProcess tProcess, String bpmnTypeOverride,
                                   List tDefRootList) throws IllegalAccessException,
                                                     InstantiationException,
                                                     ClassNotFoundException, TransformException {
        
        // Get the master type for the shape
        Object tElement = null;
        // Returns null for shapes that map to no element: unnamed shapes, pools, holders, and
        // shapes whose mapping is missing or CompassType_Undefined. Those last ones are kept by ID
        // in visioShapeIdToVisioShapeInstance, so a connector can later create an event for them.
        MasterType masterByTheShape = getMasterForTheShape(shape);
        Class tNameClassObj = null;
        Rectangle2D childRectangle = null;
        
        // Group shapes without a master: transform their children
        if ((masterByTheShape == null) && (shape.getType() != null)
            && shape.getType().equalsIgnoreCase("GROUP")) {
            // The group's location is stored under the ShapeType itself, and its children are
            // registered, before those children are transformed. getLocation offsets each child by
            // its parent group's rectangle, so offsets of nested groups add up this way.
            tElementToXYLocationMap.put(shape, getLocation(shape));
            updateShapeToParentGroupMap(shape);
            transformShapes(shape.getShapes(), tProcess, tDefRootList);
        }
        // A group without a master continues here with its own name; if that is null, the group
        // produces no element of its own.
        String masterShapeName = getVisioShapeName(shape, masterByTheShape);
        
        // Returning the element for Pool as Participant will be created internally for the same        
        if (masterShapeName == null) {
            // Name tests are case-insensitive substring tests in this order, so any name
            // containing "pool" is a pool even if it also contains another keyword. Pools become
            // participants in transformPage.
            return tElement;
        } else if (masterShapeName.toLowerCase().indexOf("pool") != -1) {
            return tElement;
        } else if (masterShapeName.toLowerCase().indexOf("holder") != -1) {
            return tElement;
        } else if (masterShapeName.toLowerCase().indexOf("expanded sub-process") != -1) {
            // Expanded sub-processes reuse the placeholder from processExpandedNodes; if the shape
            // has none, a new instance is created below.
            tElement = expVisioShapeToTSubProcessMap.get(shape);
        }
        String strTNameObject = null;
        String elementDefName = null;
        CompassGroup cg = null;
        // Only the first key of the inner map is used. The BPMN type comes from the override
        // first, then a boundary test for intermediate events, then the source shape, then the
        // compass group. The event definition comes from the source shape, else the group.
        // strTNameObject is only ever set when cg is non-null and not CompassType_Undefined.
        Map map = (Map) sourceShapeToTargetTypeMap.get(masterShapeName.toLowerCase());
        
        // If the map contains some element
        if (map != null) {
            Set set = map.keySet();
            if (!set.isEmpty()) {
                SourceShape shapecr = (SourceShape) set.iterator().next();
                cg = (CompassGroup) map.get(shapecr);
                if ((cg != null) && !cg.getName().equals("CompassType_Undefined")) {
                    if (bpmnTypeOverride != null) {
                        strTNameObject = bpmnTypeOverride;
                    } else if (intermediateCommonEventsList.contains(masterShapeName.toLowerCase())
                               && isBoundryEvent(shape)) {
                        strTNameObject = "TBoundaryEvent";
                    } else {
                        strTNameObject = shapecr.getBpmnType();
                    }
                    
                    //Check the null for the BPMN type
                    if (strTNameObject == null) {
                        strTNameObject = cg.getBpmnType();
                    }
                    
                    elementDefName = shapecr.getBpmnEventDef();
                    if (elementDefName == null) {
                        elementDefName = cg.getBpmnEventDef();
                    }
                }
            }
        }
        boolean isLane = false;
        
        //If string is not null
        if (strTNameObject != null) {
            tNameClassObj = null;
            
            // If the t element is null, instantiate it
            if (tElement == null) {
                ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
                // The type name is a simple class name in the bpmn20 objects package and is
                // created through its no-arg constructor; an unknown name fails with
                // ClassNotFoundException.
                tNameClassObj = classLoader.loadClass(strJAXBObjClassNamePrefix + strTNameObject);
                tElement = tNameClassObj.newInstance();
            }
            
            // If boundary event, then add to the list for further processing                        
            if (tElement instanceof TBoundaryEvent) {
                // Boundary events are attached to an activity in attachToParentNode, after all
                // shapes are placed.
                boundaryEventList.add(tElement);
            }
            
            // Special handling for Lanes. Set the 'isLane' flag to 'true'
            if (tElement instanceof TLane && !isCollaboration) {
                // In a collaboration a TLane takes the general branch below instead. It is neither
                // a flow element nor an annotation, so it gets an id and a shape ID entry but no
                // location and no container.
                if (masterShapeName.toLowerCase().indexOf("vertical") != -1) {
                    verticalLaneExists = true;
                }
                // Any lane makes the page a swim lane page, which later gives each processed
                // container without lanes an Unassigned lane.
                isLane = true;
                isSwimlanePage = true;
            }
            Rectangle2D rect = null;
            
            // Update the x,y,l,w of current object and add to Process's child collection       
            if (tElement instanceof TTextAnnotation) {
                // Annotations use their own geometry, which ignores group offsets and child sizes.
                childRectangle = getAnnotationLocation(shape);
            } else {                        
                childRectangle = getLocation(shape);
            }
            
            // For a vertical lane, x and y are flipped
            if (isLane && (masterShapeName.toLowerCase().indexOf("vertical") != -1)
                && (getShapeAngle(shape) == -1.5707963267949)) {
                // Only an exact angle of -1.5707963267949 triggers this. The rectangle is then
                // remapped as for vertical pools in transformPage.
                double poolPinY = getPinY(shape);
                double poolPinX = getPinX(shape);
                childRectangle = new Rectangle2D.Double(-childRectangle.getY() - poolPinY + poolPinX
                                                        - childRectangle.getHeight(),
                                                        -(-childRectangle.getX() + poolPinX + poolPinY),
                                                        childRectangle.getHeight(), childRectangle
                                                                                                  .getWidth());
            }
            
            // Get the parent element based on rectangle. If not found, then use the process
            
            Object parentElement = tProcess;
            JAXBElement jaxbImplObj = null;
            
            //If the rectangle is not null
            if (childRectangle != null) {
                rect = childRectangle;
                
                // Check if parent is Sub Process, else parent is Process
                Object objParent = getParentElement(rect, true);
                if (objParent == null) {
                    parentElement = tProcess;
                } else {
                    parentElement = objParent;
                }
            }
            
            List tFlowElementToAdd = null;
            List tArtifactsToAdd = null;
            List tLaneElementToAdd = null;
           
            if (parentElement instanceof TSubProcess) {                
                tFlowElementToAdd = ((TSubProcess) parentElement).getFlowElement();
                tArtifactsToAdd = ((TSubProcess) parentElement).getArtifact();
                tLaneElementToAdd = ((TSubProcess) parentElement).getLaneSet();
                
            } else if (parentElement instanceof TProcess) {
                tFlowElementToAdd = ((TProcess) parentElement).getFlowElement();
                tArtifactsToAdd = ((TProcess) parentElement).getArtifact();
                tLaneElementToAdd = ((TProcess) parentElement).getLaneSet();
                
            }
           
            
            // Only for Lane, special handling of Lane hierarchy is done, and for all other elements,
            // the 'else' block will be used
            if (isLane) {
                // Lanes go into the first lane set of the container; their flow nodes are filled
                // in later by assignElementsToLane.
                createLanes(tElement, shape, tLaneElementToAdd, cg, tProcess, rect);
            } else {
                // The id is set first, because names and connections refer to it. Every nested
                // shape ID of a group maps to this element.
                setElementUUID(shape, tElement);
                setElementName(shape, tElement, masterShapeName, cg);
                updateShapeIdMapForConn(shape, tElement, shapeIDToBPMNElementMap);
                
                // No need to create JAXB instance objects for Conn Type shape
                if (tElement instanceof TSequenceFlow) {
                    // Sequence flows get a two-point line instead of a rectangle. They are added
                    // to a container only in completeConnectionProcessing, once both ends are
                    // known.
                    tElementToXYLocationMap.put((TSequenceFlow) tElement,
                                          getConnectionDimension(shape));
                } else if (tElement instanceof TFlowElement) {
                    
                    // This is null if the ObjectFactory has no create method that takes exactly
                    // this class.
                    jaxbImplObj = getJAXBElement(tElement);                    
                    // Data Store Ref is handled differently
                    if (tElement instanceof TDataStoreReference) {
                        // Each data store reference gets its own TDataStore root element in this
                        // page document, referenced by id in the page namespace.
                        TDataStore tDataStore = objectFactory.createTDataStore();
                        
                        JAXBElement tDataStoreAsJAXBObj = objectFactory.createDataStore(tDataStore);
                        tDefRootList.add(tDataStoreAsJAXBObj);
                        setElementUUID(null, tDataStore);
                        setElementName(shape, tDataStore, masterShapeName, cg);
                        ((TDataStoreReference) tElement).setDataStoreRef(new QName(
                                                              currentDocumentNamespace, tDataStore
                                                                      .getId()));
                        updateShapeIdMapForConn(shape, tElement, shapeIDToBPMNElementMap);
                        tFlowElementToAdd.add(jaxbImplObj);                        
                        tElementToXYLocationMap.put((TDataStoreReference) tElement, childRectangle);
                        
                    } else {
                        // Activities whose master name contains "compensat" are marked for
                        // compensation below.
                        tFlowElementToAdd.add(jaxbImplObj);
                        if ((tElement instanceof TSubProcess) && !expandedProcessList.isEmpty()
                            && expandedProcessList.contains(shape)) {
                            // Only shapes collected as expanded sub-processes are marked; lane and
                            // coordinate processing enter only marked ones.
                            subProcessIDToExpandedState.put(
                                                  ((TFlowElement) tElement).getId(), Boolean.TRUE);
                        }
                        
                        // Add the attribute Compensation to tasks
                        if ((tElement instanceof TActivity)
                            && (masterShapeName.toLowerCase().indexOf("compensat") != -1)) {
                            ((TActivity) tElement).setIsForCompensation(true);
                        }                        
                        tElementToXYLocationMap.put((TFlowElement) tElement, childRectangle);
                    }
                }
                
                // This is handled for Text Annotation
                else if (tElement instanceof TTextAnnotation) {
                    JAXBElement textObj = objectFactory
                                                       .createTextAnnotation((TTextAnnotation) tElement);
                    // Annotations are artifacts of the container, not flow elements.
                    tArtifactsToAdd.add(textObj);                    
                    tElementToXYLocationMap.put((TTextAnnotation) tElement, childRectangle);
                }
                
                // Event definition handling, only for catch and throw events
                if (elementDefName != null) {
                    // The definition class is loaded the same way as the element type, and only
                    // catch and throw events receive it. Its id is set after it is added, which is
                    // fine because the list holds the same object.
                    ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
                    tNameClassObj = classLoader.loadClass(strJAXBObjClassNamePrefix + elementDefName);
                    Object eventDef = tNameClassObj.newInstance();
                    
                    if (tElement instanceof TCatchEvent) {
                        ((TCatchEvent) tElement).getEventDefinition().add(getJAXBElement(eventDef));
                        
                    } else if (tElement instanceof TThrowEvent) {
                        ((TThrowEvent) tElement).getEventDefinition().add(getJAXBElement(eventDef));
                    }
                    setElementUUID(null, eventDef);                    
                }
            }
        }        
        else {
            // Kept as the raw shape, so transformConnections can create an event for it when a
            // connector is glued to it.
            updateShapeIdMapForConn(shape, shape, visioShapeIdToVisioShapeInstance);
        }
        return tElement;
    }
    
    /**
     * Update the shape to the parent group map.
     * 
     * @param shape Shape which gets update to the map
     */
    private void updateShapeToParentGroupMap(ShapeType shape) {
        // Only the group's direct shapes are registered here; a nested group registers its own
        // children when it is transformed in turn.
        List listofShapes = shape.getShapes();
        if (!listofShapes.isEmpty()) {
            Iterator shapesIterator = listofShapes.iterator();
            Iterator shapeIterator = null;
            Object obj = null;
            while (shapesIterator.hasNext()) {
                obj = shapesIterator.next();
                if (obj instanceof ShapesType) {
                    listofShapes = ((ShapesType) obj).getShape();
                    if (!listofShapes.isEmpty()) {
                        shapeIterator = listofShapes.iterator();
                        while (shapeIterator.hasNext()) {
                            obj = shapeIterator.next();
                            if (obj instanceof ShapeType) {
                                shapeToParentGroupMap.put(obj, shape);
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Attach the boundary event to the parent node.
     */
    private void attachToParentNode() {
        //Initialize the member variables
        Object tBoundaryEventObj = null;
        TBoundaryEvent tBoundaryEvent = null;
        Rectangle2D boundaryEventRectangle = null;
        Object tParentObject = null;
        
        //Iterate the boundary event list
        Iterator iterator = boundaryEventList.iterator();
        while (iterator.hasNext()) {
            tBoundaryEventObj = iterator.next();
            // Boundary events without a rectangle are left unattached.
            boundaryEventRectangle = (Rectangle2D) tElementToXYLocationMap
                                  .get(tBoundaryEventObj);
            
            // If the boundary event rectangle is not null, continue
            if (boundaryEventRectangle != null) {
                tParentObject = getAttachedParent(boundaryEventRectangle);
                if ((tParentObject != null) && (tParentObject instanceof TActivity)) {
                    tBoundaryEvent = (TBoundaryEvent) tBoundaryEventObj;
                    tBoundaryEvent.setAttachedToRef(new QName(currentDocumentNamespace,
                                          ((TActivity) tParentObject).getId()));
                }
                
            }
        }
    }
    
    /**
     * Get the attached parent for the shape using the rectangle.
     * 
     * @param elementRect Rectangle which is used to get attached parent.
     * @return Object which holds the attached parent object.
     */
    private Object getAttachedParent(Rectangle2D elementRect) {
        
        //Initialize the member variables
        Object tParentObject = null;
        // Returns the first other rectangle, in HashMap order, that overlaps the event. Pools,
        // lanes, groups and sub-processes are candidates as well as tasks. If the first overlap is
        // not an activity, the event stays unattached even when an activity also overlaps it.
        // Point lists and null locations are skipped.
        Set tElementSet = tElementToXYLocationMap.keySet();        
        Object tFlowElement = null;
        Object rectOfParent = null;
        boolean isAttachToRefFound = false;
        
        // Check if the set is not empty or not
        if (!tElementSet.isEmpty()) {
            
            Iterator tElementKeys = tElementSet.iterator();
            while (tElementKeys.hasNext() && !isAttachToRefFound) {
                tFlowElement = tElementKeys.next();
                rectOfParent = tElementToXYLocationMap.get(tFlowElement);
                if ((rectOfParent instanceof Rectangle2D) && !elementRect.equals(rectOfParent)
                    && elementRect.intersects((Rectangle2D) rectOfParent)) {
                    isAttachToRefFound = true;
                }
            }
            if (isAttachToRefFound) {
                tParentObject = tFlowElement;
            }
        }
        
        return tParentObject;
    }
    
    /**
     * Update the shape ID for the connection.
     * 
     * @param shape    Shape which gets updated
     * @param tElement  Element which holds the shape
     * @param refMap    Reference map in which shape gets updated
     */ 
    private void updateShapeIdMapForConn(ShapeType shape, Object tElement, Map refMap) {
        // Maps the shape and, for a group, every nested shape ID to the same element, recursively,
        // so a connector glued to a sub-shape finds the group's element. A later call for the same
        // ID replaces the earlier entry.
        refMap.put(shape.getID(), tElement);
        List listofShapes = null;
        if (shape.getType() != null && shape.getType().equalsIgnoreCase("group")) {
            listofShapes = shape.getShapes();
            if (!listofShapes.isEmpty()) {
                Iterator shapesIterator = listofShapes.iterator();
                Iterator shapeIterator = null;
                Object obj = null;
                while (shapesIterator.hasNext()) {
                    obj = shapesIterator.next();
                    if (obj instanceof ShapesType) {
                        listofShapes = ((ShapesType) obj).getShape();
                        if (!listofShapes.isEmpty()) {
                            shapeIterator = listofShapes.iterator();
                            while (shapeIterator.hasNext()) {
                                obj = shapeIterator.next();
                                if (obj instanceof ShapeType) {
                                    updateShapeIdMapForConn((ShapeType) obj, tElement, refMap);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Get the max dimension for shapes.
     * 
     * @param shape                 Shape for which dimension is found
     * @param initialMaxWidth       Initial max width of shapes
     * @param initialMaxHeight      Initial max height of shapes
     * @return                      Dimension for the shape
     */
    private Rectangle2D getMaxDimension(ShapeType shape, double initialMaxWidth,
                                       double initialMaxHeight) {
        // Returns a size only, at (0, 0). Each dimension is the larger of the given value and each
        // direct child's located size, which already includes that child's own children. For
        // example, 2 x 1 with a child of 3 x 0.5 gives 3 x 1.
        List listofShapes = null;
        double parentMaxWidth = initialMaxWidth;
        double parentMaxHeight = initialMaxHeight;
        listofShapes = shape.getShapes();
        
        if (!listofShapes.isEmpty()) {
            ShapeType childShape = null;
            Iterator shapesIterator = listofShapes.iterator();
            Iterator shapeIterator = null;
            Object obj = null;
            double width;
            double height;
            Rectangle2D childDimension = null;
            while (shapesIterator.hasNext()) {
                obj = shapesIterator.next();
                if (obj instanceof ShapesType) {
                    listofShapes = ((ShapesType) obj).getShape();
                    if (!listofShapes.isEmpty()) {
                        shapeIterator = listofShapes.iterator();
                        while (shapeIterator.hasNext()) {
                            obj = shapeIterator.next();
                            if (obj instanceof ShapeType) {
                                childShape = (ShapeType) obj;
                                childDimension = getLocation(childShape);
                                if (childDimension != null) {
                                    width = childDimension.getWidth();
                                    height = childDimension.getHeight();
                                    parentMaxWidth = Math.max(parentMaxWidth, width);
                                    parentMaxHeight = Math.max(parentMaxHeight, height);
                                }
                                getMaxDimension((ShapeType) obj, parentMaxWidth, parentMaxHeight);
                            }
                        }
                    }
                }
            }
        }
        return new Rectangle2D.Double(0.0, 0.0, parentMaxWidth, parentMaxHeight);
    }
    
    /**
     * Get the min dimension for the shapes.
     * 
     * @param shape                 Shape for which dimension is found
     * @param initialMinWidth       Initial min width of shapes
     * @param initialMinHeight      Initial min height of shapes
     * @return                      Dimension for the shape
     */
    private Rectangle2D getMinDimension(ShapeType shape, double initialMinWidth,
                                       double initialMinHeight) {
        List listofShapes = null;
        double parentMinWidth = initialMinWidth;
        double parentMinHeight = initialMinHeight;
        listofShapes = shape.getShapes();
        //Get all the child shapes and the size of each shape
        if (!listofShapes.isEmpty()) {
            ShapeType childShape = null;
            Iterator shapesIterator = listofShapes.iterator();
            Iterator shapeIterator = null;
            Object obj = null;
            double width;
            double height;
            Rectangle2D childDimension = null;
            while (shapesIterator.hasNext()) {
                obj = shapesIterator.next();
                if (obj instanceof ShapesType) {
                    listofShapes = ((ShapesType) obj).getShape();
                    if (!listofShapes.isEmpty()) {
                        shapeIterator = listofShapes.iterator();
                        while (shapeIterator.hasNext()) {
                            obj = shapeIterator.next();
                            if (obj instanceof ShapeType) {
                                childShape = (ShapeType) obj;
                                childDimension = getLocation(childShape);
                                if (childDimension != null) {
                                    width = childDimension.getWidth();
                                    height = childDimension.getHeight();
                                    parentMinWidth = Math.min(parentMinWidth, width);
                                    parentMinHeight = Math.min(parentMinHeight, height);
                                }
                                getMinDimension((ShapeType) obj, parentMinWidth, parentMinHeight);
                            }
                        }
                    }
                }
            }
        }
        return new Rectangle2D.Double(0.0, 0.0, parentMinWidth, parentMinHeight);
    }
    
    /**
     * Get the subprocess ID to expanded state
     * @return Map of the sub process
     */
    public Map getSubProcessIDToExpandedState() {
        // Returns the live map, keyed by generated sub-process id and accumulated across all
        // pages.
        return subProcessIDToExpandedState;
    }
    
    /**
     * Get the parent element using rectangle.
     * 
     * @param rect  Rectangle which is used to find the parent.
     * @param ignoreSubProcRect boolean to indicate  either to ignore the sub process
     * @return  Object of the parent.
     */
    private Object getParentElement(Rectangle2D rect, boolean ignoreSubProcRect) {
        Object parenetElemnt = null;
        // Expanded sub-processes take precedence over pools; pools are only considered in a
        // collaboration.
        if (!expProcessRectToExpProcess.isEmpty()) {
            parenetElemnt = getParentElementFromMap(rect, ignoreSubProcRect,
                                                    expProcessRectToExpProcess);
        }
        if ((parenetElemnt == null) && isCollaboration) {
            parenetElemnt = getParentElementFromMap(rect, ignoreSubProcRect, poolRectToProcessMap);
        }
        return parenetElemnt;
    }
    
    /**
     * Get the parent element from the map
     * 
     * @param rect  Rectangle which gets compared
     * @param ignoreSubProcRect way to indicate if sub process rectangle should be ignored
     * @param map   Map from which element gets found
     * @return      Object which holds the parent element
     */
    private Object getParentElementFromMap(Rectangle2D rect, boolean ignoreSubProcRect, Map map) {
        Object parenetElemnt = null;
        Set keyElements = map.keySet();
        Rectangle2D tmpRectangle2d = null;
        Rectangle2D compareRectangle2d = null;
        List locationList = new ArrayList();
        
        // Check if set is not empty or not
        if (!keyElements.isEmpty()) {
            Iterator setOfKeys = keyElements.iterator();
            
            while (setOfKeys.hasNext()) {
                tmpRectangle2d = (Rectangle2D) setOfKeys.next();
                // Candidates must strictly contain the rectangle and not equal it.
                // Rectangle2D.contains needs the whole rectangle inside and a positive width and
                // height, so a shape crossing a border, or with zero size, gets no parent from
                // this map.
                if ((!rect.equals(tmpRectangle2d)) && (tmpRectangle2d.contains(rect))) {
                    locationList.add(tmpRectangle2d);
                }
            }
            if (!locationList.isEmpty()) {
                locationList.iterator();
                compareRectangle2d = (Rectangle2D) locationList.get(0);
                if (locationList.size() > 1) {
                    for (int i = 1; i < locationList.size(); i++) {
                        // A candidate replaces the current pick only if both its x and y are
                        // larger. For example, (2, -9) replaces (1, -10), but (3, -11) does not.
                        // Candidates arrive in HashMap key order.
                        tmpRectangle2d = (Rectangle2D) locationList.get(i);
                        
                        // The innermost containing shape is taken to be the one with both x and y
                        // greater than the outer shape
                        if ((tmpRectangle2d.getX() > compareRectangle2d.getX())
                            && (tmpRectangle2d.getY() > compareRectangle2d.getY())) {
                            compareRectangle2d = tmpRectangle2d;
                        }
                    }
                }
                parenetElemnt = map.get(compareRectangle2d);
            }
        }
        return parenetElemnt;    
    }
    
    /**
     * Get the element name to be displayed.
     * 
     * @param element   T element for which name gets returned
     * @param strObjName    Name of the object
     * @param shape     Shape for the object
     * @return  Name of the T element
     */
    private String getElementNameToShow(Object element, String strObjName, ShapeType shape) {
        // The name falls back to the shape text, then to a generic annotation label or a message
        // built from strObjName.
        String elementName = null;
        if (element instanceof TFlowElement) {
            elementName = ((TFlowElement) element).getName();
        } else if (element instanceof TTextAnnotation) {
            TText text = ((TTextAnnotation) element).getText();
            if (text != null) {
                List contents = text.getContent();
                if (!contents.isEmpty()) {
                    elementName = (String) contents.get(0);
                }
            }
        } else if (element instanceof TLane) {
            elementName = ((TLane) element).getName();
        }
        if ((elementName == null) && (shape != null)) {
            elementName = getShapeText(shape, null);
        }
        if (elementName == null) {
            if (element instanceof TTextAnnotation) {
                elementName = Messages.getMessage("BCSP3377S");
            } else {
                elementName = Messages.getMessage("BCSP3374S",
                                      new Object[] { strObjName }, locale);
            }
        }
        return elementName;
    }
    
    /**
     * Get the JAXB element for the T element.
     * 
     * @param tFlowElement Flow element which gets converted to JAXB element
     * @return The JAXB element which is returned from the t element
     * @throws TransformException 
     */
    private JAXBElement getJAXBElement(Object tFlowElement) throws TransformException {
        
        //Get all the methods and loop based on it
        Method[] methods = objectFactory.getClass().getDeclaredMethods();
        // Picks the first create method, in getDeclaredMethods order, whose first parameter type
        // has exactly the element's class name. A superclass parameter never matches, and no match
        // returns null. Invocation failures are logged and rethrown as TransformException.
        JAXBElement element = null;
        int i = 0;
        
        //Iterate all the methods
        for (i = 0; i < methods.length; i++) {
            Method method = methods[i];
            
            //Get the method with create string
            if (method.getName().startsWith("create")) {
                Class[] classParams = method.getParameterTypes();
                
                //Get the method with length and class name and invoke methods for creating the element                
                if ((classParams.length > 0)
                    && classParams[0].getName().equals(tFlowElement.getClass().getName())) {
                    try {
                        element = (JAXBElement) method.invoke(objectFactory, tFlowElement);
                        break;
                    } catch (IllegalArgumentException e) {
                        // logging           
                        if (logger.isLoggable(Level.SEVERE)) {
                            logger.logp(Level.SEVERE, CLASSNAME,
                                          "getJAXBElement(Object tFlowElement)", e.getMessage(), e);
                        }
                        throw new TransformException(e);
                    } catch (IllegalAccessException e) {
                        // logging            
                        if (logger.isLoggable(Level.SEVERE)) {
                            logger.logp(Level.SEVERE, CLASSNAME,
                                          "getJAXBElement(Object tFlowElement)", e.getMessage(), e);
                        }
                        throw new TransformException(e);
                    } catch (InvocationTargetException e) {
                        // logging           
                        if (logger.isLoggable(Level.SEVERE)) {
                            logger.logp(Level.SEVERE, CLASSNAME,
                                          "getJAXBElement(Object tFlowElement)", e.getMessage(), e);
                        }
                        throw new TransformException(e);
                    }
                }
            }
        }
        return element;
    }

    
    /**
     * Generate a new id for the element and add it as uuid.
     * 
     * @param shape
     * @param tElement
     */
    private void setElementUUID(ShapeType shape, Object tElement) {        
        // Every call draws a new UID, so an element's id must be set before any QName is built
        // from it. The id is also written as a uuid extension element in the vocabulary namespace;
        // objects that are not TBaseElement get neither.
        String uid = UIDGenerator.getUID("NOD");
        if (tElement instanceof TBaseElement) {
            TBaseElement tBaseElement1 = (TBaseElement) tElement;
            tBaseElement1.setId(uid);
            addElementToAnyListFn(tBaseElement1, "uuid", uid,
 BPMNVocabularyExt_NameSpace);
            
        }
    }
    
    /**
     * Set the name or text of the element from the shape.
     * 
     * @param shape
     * @param targetElement
     * @param strObjName
     * @param cg
     */
    private void setElementName(ShapeType shape, Object targetElement, String strObjName,
                               CompassGroup cg) {
        
        if (targetElement instanceof TBaseElement) {
            TBaseElement tBaseElement2 = (TBaseElement) targetElement;
            String compassGroupName = null;
            if (cg != null) {
                compassGroupName = cg.getName();
            }
            if (strObjName != null) {
                // Annotations always get a TText, which is empty when the shape has no text. Flow
                // elements without text take strObjName, so a task shape without text is named
                // after its master. Sequence flows, gateways, and shapes whose compass group is
                // unknown or contains "event" stay unnamed.
                String elementName = getShapeText(shape, targetElement);
                
                //Text annotation get handled               
                if (tBaseElement2 instanceof TTextAnnotation) {
                    TText text = objectFactory.createTText();
                    if (elementName != null) {
                        text.getContent().add(elementName);
                    }
                    ((TTextAnnotation) tBaseElement2).setText(text);
                } else if (tBaseElement2 instanceof TFlowElement) {
                    if ((elementName == null) && !(tBaseElement2 instanceof TSequenceFlow)
                        && !(tBaseElement2 instanceof TGateway)
                        && ((compassGroupName != null)
                            && (compassGroupName.toLowerCase().indexOf("event") == -1))) {
                        elementName = strObjName;
                    }
                    if (elementName != null) {
                        ((TFlowElement) tBaseElement2).setName(elementName);
                    }
                }
            }
        }
    }
    
    /**
     * Get the location of the shape.
     * 
     * @param shape
     * @return
     */
    private Rectangle2D getLocation(ShapeType shape) {
        Rectangle2D childRectangle = null;
        double moveXby = 0.0;
        double moveYby = 0.0;
        
        // If the shape's parent is a group, offset by the group's location        
        Object objParent = shapeToParentGroupMap.get(shape);
        // The group offset comes from the group's ShapeType entry in tElementToXYLocationMap,
        // stored in createBPMNElement before its children are located. Before that, for instance
        // during preprocessing, no offset applies.
        if (objParent != null) {
            Rectangle2D rect = (Rectangle2D) tElementToXYLocationMap.get(objParent);
            if (rect != null) {
                moveXby = rect.getX();
                moveYby = rect.getY();
            }
        }
        List textOrXFormOrLine = shape.getTextOrXFormOrLine();        
        JAXBElement element = null;
        if (textOrXFormOrLine != null && !textOrXFormOrLine.isEmpty()) {
            Iterator shapesIterator = textOrXFormOrLine.iterator();
            Iterator shapeIterator = null;
            Object obj = null;
            double pinX = 0.0;
            double pinY = 0.0;
            double locPinX = 0.0;
            double locPinY = 0.0;
            double xformHeight = 0.0;
            double xformWidth = 0.0;
            List pinXOrPinYOrWidth = null;
            Object styleChild = null;
            while (shapesIterator.hasNext()) {
                obj = shapesIterator.next();
                if (obj instanceof JAXBElement) {
                    element = (JAXBElement) obj;
                    if (element.getValue() instanceof XFormType) {                    
                        if (element.getValue() != null) {
                            pinXOrPinYOrWidth = ((XFormType) element.getValue())
                                            .getPinXOrPinYOrWidth();
                            if (pinXOrPinYOrWidth != null && !pinXOrPinYOrWidth.isEmpty()) {
                                shapeIterator = pinXOrPinYOrWidth.iterator();
                                for (; shapeIterator.hasNext();) {                        
                                    styleChild = shapeIterator.next();                    
                                    if (styleChild instanceof PinXType) {
                                        pinX = Double
                                                            .valueOf(((PinXType) styleChild).getValue());                   
                                    } else if (styleChild instanceof PinYType) {
                                        pinY = Double
                                                             .valueOf(((PinYType) styleChild).getValue());
                                    } else if (styleChild instanceof LocPinXType) {
                                        locPinX = Double
                                                            .valueOf(((LocPinXType) styleChild).getValue());
                                    } else if (styleChild instanceof LocPinYType) {
                                        locPinY = Double
                                                             .valueOf(((LocPinYType) styleChild).getValue());
                                    } else if (styleChild instanceof HeightType) {
                                        xformHeight = Double
                                                               .valueOf(((HeightType) styleChild).getValue());
                                    } else if (styleChild instanceof WidthType) {
                                        xformWidth = Double
                                                              .valueOf(((WidthType) styleChild).getValue());                   
                                    }
                                }	                    		
                                // The y value is the negated top edge: x = pinX - locPinX + group
                                // x, and y = group y - (pinY - locPinY + height). For example,
                                // pinX 4, locPinX 1, pinY 6, locPinY 0.5 and height 1 with no
                                // group give x 3 and y -6.5.
                                childRectangle = new Rectangle2D.Double(pinX - locPinX + moveXby,
                                                                              -(pinY
                                                                                - locPinY + 
                                                                                        xformHeight 
                                                                                            - moveYby), 
                                                                                            xformWidth, 
                                                                                            xformHeight);
                            }
                        }
                        // Only the first XForm is read, and missing cells count as 0.
                        break;
                    }
                }
            }
            if (childRectangle != null) {
                double x = childRectangle.getX();
                double y = childRectangle.getY();
                // Width and height are widened to the largest direct child, keeping x and y.
                Rectangle2D parRect = getMaxDimension(shape, childRectangle.getWidth(), childRectangle
                                                                               .getHeight());                                
                childRectangle = new Rectangle2D.Double(x, y, parRect.getWidth(), parRect.getHeight());
            }
            return childRectangle;
        }
        
        return childRectangle;
    }
    
    /**
     * Get the location of a text annotation shape.
     * 
     * @param shape
     * @return
     */
    private Rectangle2D getAnnotationLocation(ShapeType shape) {
        Rectangle2D.Double childRectangle = null;
        List textOrXFormOrLine = shape.getTextOrXFormOrLine();        
        JAXBElement element = null;
        if (textOrXFormOrLine != null && !textOrXFormOrLine.isEmpty()) {
            Iterator shapesIterator = textOrXFormOrLine.iterator();
            Iterator shapeIterator = null;
            Object obj = null;
            double pinX = 0.0;
            double pinY = 0.0;
            double locPinX = 0.0;
            double locPinY = 0.0;
            double xformHeight = 0.0;
            double xformWidth = 0.0;
            List pinXOrPinYOrWidth = null;
            Object styleChild = null;
            while (shapesIterator.hasNext()) {
                obj = shapesIterator.next();
                if (obj instanceof JAXBElement) {
                    element = (JAXBElement) obj;
                    if (element.getValue() instanceof XFormType) {                    
                        if (element.getValue() != null) {
                            pinXOrPinYOrWidth = ((XFormType) element.getValue())
                                            .getPinXOrPinYOrWidth();
                            if (pinXOrPinYOrWidth != null && !pinXOrPinYOrWidth.isEmpty()) {
                                shapeIterator = pinXOrPinYOrWidth.iterator();
                                for (; shapeIterator.hasNext();) {                        
                                    styleChild = shapeIterator.next();                    
                                    if (styleChild instanceof PinXType) {
                                        pinX = Double
                                                            .valueOf(((PinXType) styleChild).getValue());                   
                                    } else if (styleChild instanceof PinYType) {
                                        pinY = Double
                                                             .valueOf(((PinYType) styleChild).getValue());
                                    } else if (styleChild instanceof LocPinXType) {
                                        locPinX = Double
                                                            .valueOf(((LocPinXType) styleChild).getValue());
                                    } else if (styleChild instanceof LocPinYType) {
                                        locPinY = Double
                                                             .valueOf(((LocPinYType) styleChild).getValue());
                                    } else if (styleChild instanceof HeightType) {
                                        xformHeight = Double
                                                               .valueOf(((HeightType) styleChild).getValue());
                                    } else if (styleChild instanceof WidthType) {
                                        xformWidth = Double
                                                              .valueOf(((WidthType) styleChild).getValue());                   
                                    }
                                }
                               
                            }

                        }
                        break;
                    }
                } 
            }
            // Any non-zero angle swaps width and height, uses pinX as x, and offsets y by locPinX
            // and width. Unlike getLocation, there is no group offset and no child widening. A
            // cell list without an XForm gives a zero-size rectangle at the origin, and an empty
            // list gives null.
            double shapeAngle = getShapeAngle(shape);
            if (!(shapeAngle == 0.0)) {
                childRectangle = new Rectangle2D.Double(pinX, -(pinY 
                                                                 - locPinX + xformWidth),
                                                            xformHeight, xformWidth);            
                return childRectangle;
            } else {
            	 childRectangle = new Rectangle2D.Double(pinX - locPinX,
                                                           -(pinY 
                                                                 - locPinY + xformHeight),
                                                            xformWidth, xformHeight);
            	 return childRectangle;
            }
        }
        
        return childRectangle;
    }
    
    /**
     * Get the dimension for the connection.
     * 
     * @param connectionObj Shape for which connection dimension gets returned.
     * @return  List of the point for the dimension.
     */
    private List getConnectionDimension(ShapeType connectionObj) {
        List points = new ArrayList();
        JAXBElement element = null;
        List textOrXFormOrLine = connectionObj.getTextOrXFormOrLine();
        
        //If the list is not empty or not null, process the point
        if ((textOrXFormOrLine != null) && !textOrXFormOrLine.isEmpty()) {
            Iterator iterator = textOrXFormOrLine.iterator();
            Iterator childIter = null;
            Object value = null;
            double begX = 0.0;
            double begY = 0.0;
            double endX = 0.0;
            double endY = 0.0;
            List listBeginXOrBeginYOrEndXOrEndY = null;
            Object entryObject = null;
            Point2D begPoint = null;
            Point2D endPoint = null;
            XForm1DType connection1DObj = null;
           
            //Iterate for getting the start, end points
            while (iterator.hasNext()) {
                value = iterator.next();
                if (value instanceof JAXBElement) {
                    element = (JAXBElement) value;
                    if (element.getValue() instanceof XForm1DType) {
                        connection1DObj = (XForm1DType) element.getValue();
                        if (connection1DObj != null) {
                            listBeginXOrBeginYOrEndXOrEndY = connection1DObj
                                                  .getBeginXOrBeginYOrEndX();
                            if ((listBeginXOrBeginYOrEndXOrEndY != null)
                                && !listBeginXOrBeginYOrEndXOrEndY.isEmpty()) {
                                childIter = listBeginXOrBeginYOrEndXOrEndY
                                                      .iterator();
                                while (childIter.hasNext()) {
                                    entryObject = childIter.next();
                                    if (entryObject instanceof BeginXType) {
                                        begX = Double.valueOf(((BeginXType) entryObject)
                                                                   .getValue());
                                    } else if (entryObject instanceof BeginYType) {
                                        begY = Double.valueOf(((BeginYType) entryObject)
                                                                   .getValue());
                                    } else if (entryObject instanceof EndXType) {
                                        endX = Double.valueOf(((EndXType) entryObject).getValue());
                                    } else if (entryObject instanceof EndYType) {
                                        endY = Double.valueOf(((EndYType) entryObject).getValue());
                                    }
                                }
                                // y is negated to match the rectangles from getLocation. Each
                                // XForm1D adds a begin point and an end point, and missing cells
                                // count as 0.
                                begPoint = new Point2D.Double(begX, -begY);
                                endPoint = new Point2D.Double(endX, -endY);
                                points.add(begPoint);
                                points.add(endPoint);
                            }
                        }
                    }
                }
            }
        }
        return points;
    }
    
    /**
     * Process the connections of the page and set the flow references.
     * 
     * @param elements
     * @param tProcess
     * @param tDefRootList
     * @throws TransformException
     */
    private void transformConnections(ConnectsType elements, TProcess tProcess, List tDefRootList)
                                                                                                  throws TransformException,
                                                                                                  IllegalAccessException,
                                                                                                  InstantiationException,
                                                                                                  ClassNotFoundException {
        
        // Parse the list of Elements and process the connect types
        List connectElements = elements.getConnect();
        if ((connectElements != null) && !connectElements.isEmpty()) {
            Iterator iter = connectElements.iterator();
            ConnectType connectType = null;
            BigInteger fromShapeID = null;
            BigInteger toShapeID = null;
            Object fromObject = null;
            Object targetObject = null;
            Object visioFromConnObj = null;
            TMessageFlow tMessageFlow = null;
            CompassGroup compassGroup = null;
            String compassGroupName = null;
            Object returnElement = null;
            Map bpmnTypeMap = null;
            SourceShape sourceShape = null;
            Set keys = null;
            MasterType masterByTheShape = null;
            String masterShapeName = null;
            
            // Iterate for each connection and get from sheet and to sheet
            while (iter.hasNext()) {
                connectType = (ConnectType) iter.next();
                fromShapeID = connectType.getFromSheet();
                toShapeID = connectType.getToSheet();
                // FromSheet is the connector and ToSheet is the shape it is glued to. FromCell
                // "BeginX" means the connector's begin end is glued there, and "EndX" means its
                // end.
                fromObject = shapeIDToBPMNElementMap.get(fromShapeID);
                targetObject = shapeIDToBPMNElementMap.get(toShapeID);
                
                //If the from object is an instance of the sequence flow             
                if (fromObject instanceof TSequenceFlow) {
                    
                    //If target is available
                    if (targetObject != null) {
                        
                        //Get the from cell and based on that the source and target are set
                        if (connectType.getFromCell().equals("BeginX")) {                           
                            ((TSequenceFlow) fromObject).setSourceRef(targetObject);                           
                        } else if (connectType.getFromCell().equals("EndX")) {                          
                            ((TSequenceFlow) fromObject).setTargetRef(targetObject);                          
                            // The flow is completed only on the EndX record, using the source set
                            // by an earlier BeginX record. If the EndX record comes first, the
                            // source is still null and an ordinary flow is never added to a
                            // container.
                            completeConnectionProcessing(
                                ((TSequenceFlow) fromObject)
                                                .getSourceRef(), targetObject, tProcess,
                                ((TSequenceFlow) fromObject));
                        }
                    } else {                        
                        //Get the visio shape the connection is attached to               
                        visioFromConnObj = visioShapeIdToVisioShapeInstance.get(toShapeID);
                        // The glued shape mapped to no element, so it becomes an event now, typed
                        // by which end is glued: a catch or start event at the begin, a throw or
                        // end event at the end.
                        if ((visioFromConnObj != null) && (visioFromConnObj instanceof ShapeType)) {
                            masterByTheShape = getMasterForTheShape((ShapeType) visioFromConnObj);
                            masterShapeName = getVisioShapeName((ShapeType) visioFromConnObj,
                                                                         masterByTheShape);
                            bpmnTypeMap = (Map) sourceShapeToTargetTypeMap.get(masterShapeName
                                                              .toLowerCase());
                            compassGroup = null;
                            compassGroupName = null;
                            
                        
                            if (bpmnTypeMap != null) {
                                keys = bpmnTypeMap.keySet();
                                if (!keys.isEmpty()) {
                                    sourceShape = (SourceShape) keys.iterator().next();
                                    compassGroup = (CompassGroup) bpmnTypeMap.get(sourceShape);
                                    if (compassGroup != null) {
                                        compassGroupName = compassGroup.getName();
                                    }
                                }
                            }
                            
                            //If compass group is not null
                            if (compassGroup != null) {                               
                                //If from cell has begin x,then
                                if (connectType.getFromCell().equals("BeginX")) {
                                    
                                    //If compass group is a link event
                                    if ("CompassType_LinkEvent".equals(compassGroupName)) {                                
                                        // The created element is stored in
                                        // shapeIDToBPMNElementMap. Later connectors glued to the
                                        // same shape therefore reuse it, and its type is fixed by
                                        // the first connector seen.
                                        visioFromConnObj = createBPMNElement((ShapeType) visioFromConnObj,
                                                                      tProcess, "TIntermediateCatchEvent",
                                                                      tDefRootList);
                                    } else if ("CompassType_StartEndEvent".equals(compassGroupName)) {
                                        visioFromConnObj = createBPMNElement((ShapeType) visioFromConnObj,
                                                                      tProcess, "TStartEvent",
                                                                      tDefRootList);
                                    }
                                    
                                    ((TSequenceFlow) fromObject).setSourceRef(visioFromConnObj);
                                } else if (connectType.getFromCell().equals("EndX")) {
                                    
                                    if ("CompassType_LinkEvent".equals(compassGroupName)) {
                                        visioFromConnObj = createBPMNElement((ShapeType) visioFromConnObj,
                                                                      tProcess, "TIntermediateThrowEvent",
                                                                      tDefRootList);
                                    } else if ("CompassType_StartEndEvent".equals(compassGroupName)) {
                                        visioFromConnObj = createBPMNElement((ShapeType) visioFromConnObj,
                                                                      tProcess, "TEndEvent",
                                                                      tDefRootList);                                       
                                    }
                                    ((TSequenceFlow) fromObject).setTargetRef(visioFromConnObj);                                    
                                    completeConnectionProcessing(
                                      ((TSequenceFlow) fromObject).getSourceRef(),
                                      visioFromConnObj, tProcess, ((TSequenceFlow) fromObject));
                                }
                            }
                        }
                    }
                }
                
                // If the element from the shape is an instance of the message flow
                else if (fromObject instanceof TMessageFlow) {              
                    // The flow is added once, even when several Connect records name this message
                    // flow as their FromSheet.
                    tMessageFlow = (TMessageFlow) fromObject;
                    
                    //Add to messages list for the collaboration
                    if (!messageFlowList.contains(tMessageFlow)) {
                        messageFlowList.add(tMessageFlow);
                    }
                    
                    //If target exists
                    if (targetObject != null) {
                        
                        //If from cell is begin x, then source ref of the message flow is t of target element
                        //else target ref of the message flow is t of target element
                        if (connectType.getFromCell().equals("BeginX")) {
                            // Message flow ends are QNames of element ids in the page namespace.
                            tMessageFlow
                                            .setSourceRef(new QName(currentDocumentNamespace,
                                                                  ((TBaseElement) targetObject)
                                                                                  .getId()));
                           
                        } else if (connectType.getFromCell().equals("EndX")) {
                            tMessageFlow
                                            .setTargetRef(new QName(currentDocumentNamespace,
                                                                  ((TBaseElement) targetObject)
                                                                                  .getId()));
                        }
                    } else { 
                        // Get the visio shape the connection is attached to                
                        visioFromConnObj = visioShapeIdToVisioShapeInstance.get(toShapeID);                     
                        if (visioFromConnObj != null) {
                            if (connectType.getFromCell().equals("BeginX")) {
                                // A message flow glued to an unmapped shape creates a catch event
                                // at its begin and a throw event at its end, whatever the shape's
                                // group.
                                returnElement = createBPMNElement((ShapeType) visioFromConnObj,
                                                              tProcess, "TIntermediateCatchEvent",
                                                              tDefRootList);
                                tMessageFlow
                                                .setSourceRef(new QName(currentDocumentNamespace,
                                                                      ((TBaseElement) returnElement)
                                                                                      .getId()));
                            } else if (connectType.getFromCell().equals("EndX")) {
                                returnElement = createBPMNElement((ShapeType) visioFromConnObj,
                                                              tProcess, "TIntermediateThrowEvent",
                                                              tDefRootList);                                  
                                tMessageFlow
                                                .setTargetRef(new QName(currentDocumentNamespace,
                                                                      ((TBaseElement) returnElement)
                                                                                      .getId()));
                            }
                        }
                    }
                } // End MessageFlow From Object
                
                // In this case TextAnnotation is the from object and process if the target object
                // is not null
                else if ((fromObject instanceof TTextAnnotation) && (targetObject != null)) {
                    // Here the annotation's own glue acts as the connector, and the glued element
                    // and the annotation are joined by an association.
                    completeConnectionProcessing(targetObject, fromObject, tProcess, null);
                }
            } // Outer while loop
        }
    }
    
    /**
     * Complete a connection: data associations, annotation associations or sequence flows.
     * 
     * @param sourceRef
     * @param targetRef
     * @param tProcess
     * @param tSeqFlow
     * @throws TransformException
     */
    private void completeConnectionProcessing(Object sourceRef, Object targetRef, TProcess tProcess,
                                            TSequenceFlow tSeqFlow) throws TransformException {
        
        // The data checks come first. A flow into a data object or data store becomes an output
        // association on its source, and a flow out of one becomes an input association on its
        // target. In neither case is the sequence flow itself added to a container.
        if ((tSeqFlow != null)
            && ((targetRef instanceof TDataObject) || (targetRef instanceof TDataStoreReference))) {
            
            // #1. Expecting the case of Activity to Data Object and never Data Obj to Data Obj
            handleDataOutputAssociation(tSeqFlow, false);
            
        } else if ((tSeqFlow != null)
                 && ((sourceRef instanceof TDataObject) || (sourceRef instanceof TDataStoreReference))) {
            
            // #2. Expecting the case of Data Object to Activity and never Data Obj t Data Obj
            handleDataInputAssociation(tSeqFlow, false);
            
        } else if ((sourceRef != null) && (targetRef != null)) {
            Object sourceRectObj = tElementToXYLocationMap.get(sourceRef);
            Object parentObject = null;
            Object parentElement = tProcess;
            
            if (sourceRectObj instanceof Rectangle2D) {
                // The container is found from the source's page-absolute rectangle, which is why
                // this runs before any coordinates are made relative. A sequence flow goes into
                // the container of its source, not its target.
                parentObject = getParentElement((Rectangle2D) sourceRectObj, false);
            }
            if (parentObject != null) {
                parentElement = parentObject;
            }
            if (sourceRef instanceof TTextAnnotation) {
                handleAnnotationAssociation(targetRef, sourceRef, parentElement);
            } else if (targetRef instanceof TTextAnnotation) {
                handleAnnotationAssociation(sourceRef, targetRef, parentElement);
            } else {
                List parentList = null;
                if (parentElement instanceof TSubProcess) {
                    parentList = (((TSubProcess) parentElement).getFlowElement());
                } else if (parentElement instanceof TProcess) {
                    parentList = (((TProcess) parentElement).getFlowElement());
                }
                if (parentList != null) {
                    // A source with no containing rectangle lands in the page process.
                    parentList.add(objectFactory.createSequenceFlow(tSeqFlow));
                }
            }
        }
    }
    
    /**
     * Create an association between an element and a text annotation.
     * 
     * @param bpmnElement
     * @param textAnnElement
     * @param parentElement
     */
    private void handleAnnotationAssociation(Object bpmnElement, Object textAnnElement,
                                     Object parentElement) {
        
        //Initialize the member variables
        List parentList = null;
        
        // Setting the parent based on the rect
        if (parentElement instanceof TSubProcess) {
            parentList = (((TSubProcess) parentElement).getArtifact());
        } else if (parentElement instanceof TProcess) {
            parentList = (((TProcess) parentElement).getArtifact());
        }    
       
        //Create association flow and set it to parent list        
        TAssociation tAssociation = objectFactory.createTAssociation();
        setElementUUID(null, tAssociation);
        tAssociation.setSourceRef(new QName(currentDocumentNamespace,
                              ((TBaseElement) bpmnElement).getId()));
        tAssociation.setTargetRef(new QName(currentDocumentNamespace,
                              ((TTextAnnotation) textAnnElement).getId()));  
        if (parentList != null) {
             parentList.add(objectFactory.createAssociation(tAssociation));
        }        
    }
    
    /**
     * Create a data output association from the source of the sequence flow.
     * 
     * @param tSeqFlow
     * @param travelEndToEnd
     */
    private void handleDataOutputAssociation(TSequenceFlow tSeqFlow, boolean travelEndToEnd) {
        
        //Get the source and target reference for the sequence flow
        TFlowElement source = (TFlowElement) tSeqFlow.getSourceRef();
        // Sources other than non-sub-process activities and catch events produce nothing. The
        // casts require both refs to be flow elements or null.
        TFlowElement target = (TFlowElement) tSeqFlow.getTargetRef();
        
        //If source is instance of activity and not instance of sub process
        if ((source instanceof TActivity) && !(source instanceof TSubProcess)) {
            
            // Each association adds its own output set and data output to the activity's IO
            // specification, which is created on first use.
            TDataOutput tDataOutput = objectFactory.createTDataOutput(); 
            JAXBElement tDataOutputElement = objectFactory.createDataOutput(tDataOutput);
            setElementUUID(null, tDataOutput);
            
            TInputOutputSpecification tIOSpecification = ((TActivity) source).getIoSpecification();
            
            //If it is null then uuid set to t input output specification
            if (tIOSpecification == null) {
                tIOSpecification = objectFactory.createTInputOutputSpecification();
                setElementUUID(null, tIOSpecification);
                ((TActivity) source).setIoSpecification(tIOSpecification);
            }
            
            //Create t output set for the io specification object
            TOutputSet tOutputSet = objectFactory.createTOutputSet();
            setElementUUID(null, tOutputSet);
            tIOSpecification.getOutputSet().add(tOutputSet);
            tIOSpecification.getDataOutput().add(tDataOutput);
            tOutputSet.getDataOutputRefs().add(tDataOutputElement);
            
            // Handle the additional steps for Data Output association object
            List tDataOutAssoc = ((TActivity) source)
                                  .getDataOutputAssociation();
            TDataOutputAssociation tDataOutputAssocObj = objectFactory
                                  .createTDataOutputAssociation();
            setElementUUID(null, tDataOutputAssocObj);
            
            tDataOutputAssocObj.getSourceRef().add(tDataOutputElement);
            tDataOutputAssocObj.setTargetRef(target);
            tDataOutAssoc.add(tDataOutputAssocObj);
            
            if (travelEndToEnd) {
                // travelEndToEnd marks associations built in handleDataAssociation; they are
                // recorded with no location.
                tElementToXYLocationMap.put(tDataOutputAssocObj, null);
            }
        }
        
        //In case of catch event
        else if (source instanceof TCatchEvent) {           
            TDataOutput tDataOutput = objectFactory.createTDataOutput();            
            JAXBElement tDataOutputElement = objectFactory.createDataOutput(tDataOutput);
            setElementUUID(null, tDataOutput);
            ((TCatchEvent) source).getDataOutput().add(tDataOutput);
            
            // If output set is null in the element, create a new instance
            TOutputSet tOutputSet = ((TCatchEvent) source).getOutputSet();
            // A catch event keeps one output set shared by all its data outputs.
            if (tOutputSet == null) {
                tOutputSet = objectFactory.createTOutputSet();
                setElementUUID(null, tOutputSet);
                ((TCatchEvent) source).setOutputSet(tOutputSet);
            }
            tOutputSet.getDataOutputRefs().add(tDataOutputElement);
            
            // Handle the additional steps for Data Output association object
            List tDataOutAssoc = ((TCatchEvent) source)
                                      .getDataOutputAssociation();            
           
            TDataOutputAssociation tDataOutputAssocObj = objectFactory
                                      .createTDataOutputAssociation();
            tDataOutputAssocObj.getSourceRef().add(tDataOutputElement);
            tDataOutputAssocObj.setTargetRef(target);
            setElementUUID(null, tDataOutputAssocObj);
            tDataOutAssoc.add(tDataOutputAssocObj);
            
            if (travelEndToEnd) {
                tElementToXYLocationMap.put(tDataOutputAssocObj, null);
            }
        }
    }
    
    /**
     * Create a data input association to the target of the sequence flow.
     * 
     * @param tSeqFlow
     * @param travelEndToEnd
     * @throws TransformException
     */
    private void handleDataInputAssociation(TSequenceFlow tSeqFlow, boolean travelEndToEnd)
                                    throws TransformException {
        
        TFlowElement source = (TFlowElement) tSeqFlow.getSourceRef();
        TFlowElement target = (TFlowElement) tSeqFlow.getTargetRef();
        
        // If the target instance of a task and not sub process
        if ((target instanceof TActivity) && !(target instanceof TSubProcess)) {
            
            // Each association adds its own input set and data input. Its source is the data
            // object or data store reference, wrapped through getJAXBElement.
            TDataInput tDataInput = objectFactory.createTDataInput();
            JAXBElement tDataInputElement = objectFactory.createDataInput(tDataInput);
            setElementUUID(null, tDataInput);
            
            // Get the TInputOutputSpecification Object from Activity
            TInputOutputSpecification tIOSpecification = ((TActivity) target).getIoSpecification();
            
            // If null, then create a new one
            if (tIOSpecification == null) {
                tIOSpecification = objectFactory.createTInputOutputSpecification();
                setElementUUID(null, tIOSpecification);
                ((TActivity) target).setIoSpecification(tIOSpecification);
            }
            
            // Create TInputSet element and add to object            
            TInputSet tInputSet = objectFactory.createTInputSet();
            setElementUUID(null, tInputSet);
            tIOSpecification.getInputSet().add(tInputSet);
            tIOSpecification.getDataInput().add(tDataInput);
            tInputSet.getDataInputRefs().add(tDataInputElement);
            
            // Handle the additional steps for Data Input association object
            List tDataInAssoc = ((TActivity) target).getDataInputAssociation();
            
            TDataInputAssociation tDataInputAssocObj = objectFactory.createTDataInputAssociation();            
            tDataInputAssocObj.getSourceRef().add(getJAXBElement(source));
            tDataInputAssocObj.setTargetRef(tDataInput);
            setElementUUID(null, tDataInputAssocObj);
            tDataInAssoc.add(tDataInputAssocObj);
            
            if (travelEndToEnd) {
                tElementToXYLocationMap.put(tDataInputAssocObj, null);
            }
        }
        
        // Throw event target
        else if (target instanceof TThrowEvent) {
            
            TDataInput tDataInput = objectFactory.createTDataInput();            
            JAXBElement tDataInputElement = objectFactory.createDataInput(tDataInput);
            setElementUUID(null, tDataInput);
            
            // Add Data Input to Throw instance
            ((TThrowEvent) target).getDataInput().add(tDataInput);
            
            // A throw event keeps one input set shared by all its data inputs.
            TInputSet tInputSet = ((TThrowEvent) target).getInputSet();
            
            // If input set is null, then create a new instance
            if (tInputSet == null) {
                tInputSet = objectFactory.createTInputSet();
                setElementUUID(null, tInputSet);
                ((TThrowEvent) target).setInputSet(tInputSet);
            }
            tInputSet.getDataInputRefs().add(tDataInputElement);
                        
            // Handle the additional steps for Data Input association object
            List tDataInAssoc = ((TThrowEvent) target).getDataInputAssociation();
            // Create the Input association object
            TDataInputAssociation tDataInputAssocObj = objectFactory.createTDataInputAssociation();
            setElementUUID(null, tDataInputAssocObj);
            tDataInputAssocObj.getSourceRef().add(getJAXBElement(source));
            tDataInputAssocObj.setTargetRef(tDataInput);
            tDataInAssoc.add(tDataInputAssocObj);
            
            if (travelEndToEnd) {
                tElementToXYLocationMap.put(tDataInputAssocObj, null);
            }
        }
    }
    
    /**
     * Collect pools, expanded sub-processes and associations of the page.
     * 
     * @param pageObject
     */
    private void findElementsForPreProcessing(PageType pageObject) {
        // Runs before any shape is transformed and only reads shapes. It uses the same name tests
        // as createBPMNElement, so the lists match the shapes that are later skipped or reused.
        List content = pageObject.getPageSheetOrShapesOrConnects();
        Object oContent = null;        
        if ((content != null) && !content.isEmpty()) {
            Iterator iter = content.iterator();           
            while (iter.hasNext()) {
                oContent = iter.next();                
                if (oContent instanceof ShapesType) {                 
                    findContainerNodes(((ShapesType) oContent).getShape());
                }
            }
        }
    }
    
    /**
     * Collect pools, expanded sub-processes and associations from the shapes.
     * 
     * @param allShapes
     */
    private void findContainerNodes(List allShapes) {
        
        Object oContent = null;
        ShapeType shape = null;
        MasterType masterByTheShape = null;
        String masterShapeName = null;
        if ((allShapes != null) && !allShapes.isEmpty()) {
            Iterator shapeIter = allShapes.iterator();            
            while (shapeIter.hasNext()) {              
                oContent = shapeIter.next();               
                if (oContent instanceof ShapesType) {                  
                    findContainerNodes(((ShapesType) oContent).getShape());
                } else if (oContent instanceof ShapeType) {
                    shape = (ShapeType) oContent;
                    
                    masterByTheShape = getMasterForTheShape(shape);
                    // Group shapes without a master: look into their children
                    if ((masterByTheShape == null) && (shape.getType() != null)
                        && shape.getType().equalsIgnoreCase("GROUP")) {
                        findContainerNodes(shape.getShapes());
                    }
                    masterShapeName = getVisioShapeName(shape, masterByTheShape);
                    if (masterShapeName == null) {
                        continue;
                    }
                    // Substring tests run in the same order as in createBPMNElement, so a name
                    // containing "pool" is never treated as an expanded sub-process or an
                    // association.
                    if (masterShapeName.toLowerCase().indexOf("pool") != -1) {                       
                        poolList.add(shape);
                    } else if (masterShapeName.toLowerCase().indexOf("expanded sub-process") != -1) {
                        expandedProcessList.add(shape);                        
                    } else if (masterShapeName.toLowerCase().indexOf("association") != -1) {
                        dataOAssociationList.add(shape);                       
                    }
                }
            }
        }
    }
    
    /**
     * Add the lane to the lane set and set its partition element.
     * 
     * @param connectObject
     * @param masterShape
     * @param tLaneElementToAdd
     * @param cg
     * @param tProcess
     * @param rect
     */
    private void createLanes(Object connectObject, ShapeType masterShape, List tLaneElementToAdd, 
                            CompassGroup cg, TProcess tProcess, Rectangle2D rect) {
        
        TLaneSet tLaneSet = null;
        // A container holds at most one lane set here, and every lane is added to the first one.
        if (tLaneElementToAdd.isEmpty()) {
            tLaneSet = objectFactory.createTLaneSet();
            setElementUUID(null, tLaneSet);
            tLaneElementToAdd.add(tLaneSet);
        } else {
            tLaneSet = (TLaneSet) tLaneElementToAdd.get(0); // get the lane set
        }
        String laneName = getShapeText(masterShape, connectObject);
        TLane aTlane = (TLane) connectObject;
        setElementUUID(null, aTlane);
        aTlane.setName(laneName);
        tLaneSet.getLane().add(aTlane);
        laneNameList.add(laneName);
        // The same rectangle object goes into both maps, so later in-place changes to lane
        // rectangles show in both.
        tLaneToXYLocationMap.put(aTlane, rect);
        tElementToXYLocationMap.put(aTlane, rect);        
        // cg is never null here, because createBPMNElement only sets a type when a defined compass
        // group was found.
        if (cg.getName().equalsIgnoreCase("CompassType_Role")) {
            
            // Role lanes use the role swim lane layout
            tProcessToLayoutStyleMap.put(tProcess, "SWIMLANE_ROLE");
            
            // The lane set name carries the layout code: "1" for role lanes and "2" for
            // organization unit lanes. The last lane seen decides the process's layout style.
            layoutSwimlane = "1";
            tLaneSet.setName(layoutSwimlane);
           
            // Roles are shared by name across the whole file and live in the vocabulary document,
            // so partitionElementRef uses vocabNameSpace.
            TRole tRole = (TRole) roleNameToRoleMap.get(laneName);
            if (tRole == null) {
                tRole = objectFactory.createTRole();
                setElementUUID(null, tRole);
                tRole.setName(laneName);
                JAXBElement tRoleElement = objectFactory.createRole(tRole);
                tDefVocabRootList.add(tRoleElement);
                roleNameToRoleMap.put(laneName, tRole);
                
            }
            aTlane.setPartitionElementRef(new QName(vocabNameSpace, tRole.getId()));
            
        } else if (cg.getName().equalsIgnoreCase("CompassType_Organizationunit")) {
            tProcessToLayoutStyleMap.put(tProcess, "SWIMLANE_ORG_UNIT");
            layoutSwimlane = "2";
            tLaneSet.setName(layoutSwimlane);
        }
    }
    
    /**
     * Assign the elements to lanes, recursing into expanded sub-processes.
     * 
     * @param container
     * @param tFlowElementList
     */
    private void assignElementsToRespLanes(Object container, List tFlowElementList) {
        
        JAXBElement element = null;
        Object value = null;
        Object obj = null;
        // Expanded sub-processes are handled before their container, depth first.
        Iterator rectIter = tFlowElementList.iterator();
        while (rectIter.hasNext()) {
            obj = rectIter.next();
            if (obj instanceof JAXBElement) {
                element = (JAXBElement) obj;
                value = element.getValue();
                
                if (value instanceof TSubProcess) {
                    Object expandedInfo = subProcessIDToExpandedState.get(((TSubProcess) value)
                                          .getId());
                    if ((expandedInfo != null) && (expandedInfo instanceof Boolean)
                        && ((Boolean) expandedInfo).booleanValue()) {
                    List tFlowWithinSubPro = new ArrayList();
                    tFlowWithinSubPro.addAll(((TSubProcess) value).getFlowElement());
                    tFlowWithinSubPro.addAll(((TSubProcess) value).getArtifact());
                        assignElementsToRespLanes(value, tFlowWithinSubPro);
                    }
                }
            }
        }
        assignElementsToLane(container);
    }
    
    /**
     * Assign the elements of the container to the lane containing them.
     * 
     * @param parentElement
     */
    private void assignElementsToLane(Object parentElement) {
        
        //Asssign laneset and lane type
        List laneSet = null;
        // parentElement must be a TProcess or TSubProcess, since laneSet is dereferenced below.
        List tFlowAndArtifacts = null;
        //Assign the laneset based on the instance 
        //Add the flow element and artifact to the list
        if (parentElement instanceof TProcess) {
            laneSet = ((TProcess) parentElement).getLaneSet();
            tFlowAndArtifacts = new ArrayList();
            tFlowAndArtifacts.addAll(((TProcess) parentElement).getFlowElement());
            tFlowAndArtifacts.addAll(((TProcess) parentElement).getArtifact());
        } else if (parentElement instanceof TSubProcess) {
            laneSet = ((TSubProcess) parentElement).getLaneSet();
            tFlowAndArtifacts = new ArrayList();
            tFlowAndArtifacts.addAll(((TSubProcess) parentElement).getFlowElement());
            tFlowAndArtifacts.addAll(((TSubProcess) parentElement).getArtifact());
        }
        
        //Initialize the unassigned element and lane
        TLane unAssignedLane = null;        
        // On a swim lane page, every container here without lanes, such as an expanded
        // sub-process, gets a lane set named with the current layout code and holding a single
        // Unassigned lane.
        if (isSwimlanePage && laneSet.isEmpty()) {
            
            //Create a laneset and set the lane name to laneset
            TLaneSet aLaneSet = objectFactory.createTLaneSet();
            setElementUUID(null, aLaneSet);
            aLaneSet.setName(layoutSwimlane);
            laneSet.add(aLaneSet);
            unAssignedLane = objectFactory.createTLane();
            setElementUUID(null, unAssignedLane);
            unAssignedLane.setName("Unassigned");
            aLaneSet.getLane().add(unAssignedLane);
        }
        if (!laneSet.isEmpty()) {
            TLaneSet tLaneSet = (TLaneSet) laneSet.get(0);
            List lanes = tLaneSet.getLane();
            if (!lanes.isEmpty()) {
                if (!tFlowAndArtifacts.isEmpty()) {
                    Iterator iterator = tFlowAndArtifacts.iterator();
                    JAXBElement tFlowElementObj = null;
                    Object obj = null;
                    Object tFlowElement = null;
                    List laneList = null;
                    TLane tLane = null;
                    List laneRect = new ArrayList();
                    TPerformer tPerformer = null;
                    Object elementRect = null;
                    while (iterator.hasNext()) {                        
                        obj = iterator.next();
                        tFlowElementObj = (JAXBElement) obj;
                        tFlowElement = tFlowElementObj.getValue();
                        elementRect = tElementToXYLocationMap.get(tFlowElement);
                        // Entries without a rectangle, such as sequence flows, are not assigned to
                        // any lane.
                        if (elementRect instanceof Rectangle2D) {
                            // getLaneForElement also rewrites this rectangle in place so it is
                            // relative to the lane, unless a vertical lane exists. That uses the
                            // lanes' absolute rectangles, so it must happen before
                            // calculateLocationForLaneSet makes the lanes relative to the lane
                            // set.
                            tLane = getLaneForElement((Rectangle2D) elementRect, lanes);
                            if (tLane != null) {
                                if ((tFlowElement instanceof TActivity)
                                    || (tFlowElement instanceof TGateway)
                                    || (tFlowElement instanceof TEvent)) {                                
                                    laneList = tLane.getFlowNodeRef();
                                    JAXBElement flowEleToAdd = objectFactory
                                                          .createFlowElement((TFlowElement) tFlowElement);
                                    laneList.add(flowEleToAdd);
                                    
                                    // Only role lanes carry a partition ref, so only tasks in role
                                    // lanes get a performer that points at the role.
                                    if ((tLane.getPartitionElementRef() != null)
                                        && (tFlowElement instanceof TTask)) {                                    
                                        tPerformer = objectFactory.createTPerformer();
                                        setElementUUID(null, tPerformer);
                                        ((TActivity) tFlowElement).getResourceRole().add(objectFactory.createPerformer(tPerformer));
                                        tPerformer.setResourceRef(tLane.getPartitionElementRef());
                                    }                                    
                                } else {
                                    // Data objects, data store references and annotations go into
                                    // nonFlowElementToLaneMap instead of flowNodeRef.
                                    nonFlowElementToLaneMap.put(tFlowElement, tLane);
                                }
                            } else {
                                laneRect.add(tFlowElement);
                            }
                        }
                    }
                    if (!laneRect.isEmpty()) {
                        TLane otherLane = null;
                        // An Unassigned lane is created only when some element lies outside all
                        // lanes and none was made above; it gets no location.
                        if (unAssignedLane == null) {
                            otherLane = objectFactory.createTLane();
                            setElementUUID(null, otherLane);
                            otherLane.setName("Unassigned");
                            tLaneSet.getLane().add(otherLane);
                        } else {
                            otherLane = unAssignedLane;
                        }
                        iterator = laneRect.iterator();
                        while (iterator.hasNext()) {
                            obj = iterator.next();
                            if ((obj instanceof TActivity) || (obj instanceof TGateway)
                                || (obj instanceof TEvent)) {
                                laneList = otherLane.getFlowNodeRef();
                                JAXBElement flowEleToAdd = objectFactory
                                                      .createFlowElement((TFlowElement) obj);
                                laneList.add(flowEleToAdd);
                            } else {
                                nonFlowElementToLaneMap.put(obj, otherLane);
                            }
                        }
                    }
                }
            }
            if (!verticalLaneExists) {
                // Lane rectangles become relative to the lane set only after all elements were
                // placed against them.
                calculateLocationForLaneSet(tLaneSet, parentElement);
            }
        }
    }
    
    /**
     * Map the data inputs and outputs of the sub process to its first lane.
     * 
     * @param tProcess
     */
    private void addDataIOToNonFlowElementToLaneMap(TSubProcess tProcess) {
        List laneSet = tProcess.getLaneSet();
        if (laneSet != null && !laneSet.isEmpty()) {
            TLaneSet tLaneSet = (TLaneSet) laneSet.get(0);
            List lanes = tLaneSet.getLane();
            if (!lanes.isEmpty()) {
                TLane lane = (TLane) lanes.get(0);
                TInputOutputSpecification ioSpec = tProcess.getIoSpecification();
                Object obj = null;
                if (ioSpec != null) {
                    List ioSpecList = new ArrayList();
                    ioSpecList.addAll(ioSpec.getDataInput());
                    ioSpecList.addAll(ioSpec.getDataOutput());
                    Iterator iterator = ioSpecList.iterator();
                    while (iterator.hasNext()) {
                        obj = iterator.next();
                        nonFlowElementToLaneMap.put(obj, lane);
                    }
                }
            }
        }
    }
    
    /**
     * Get the map of non flow elements to their lane.
     * 
     * @return
     */
    public Map getNonFlowElementToLaneMap() {
        // Returns the live map, accumulated across all pages.
        return nonFlowElementToLaneMap;
    }
    
    /**
     * Place the unassigned lane below the last lane of the lane set.
     * 
     * @param tLaneSet
     * @param unAssignedLane
     */
    private void setLocationForUnassignedLane(TLaneSet tLaneSet, TLane unAssignedLane) {
        List lanes = tLaneSet.getLane();
        TLane lastLane = (TLane) lanes.get((lanes.size() - 1));
        Rectangle2D rectOfLstLane = (Rectangle2D) tLaneToXYLocationMap.get(lastLane);
        Rectangle2D.Double rect = new Rectangle2D.Double(rectOfLstLane.getX(), rectOfLstLane
                                                                  .getY()
                                                         + rectOfLstLane.getHeight(), rectOfLstLane
                                              .getWidth(), rectOfLstLane.getHeight());
        
        tLaneToXYLocationMap.put(unAssignedLane, rect);
        tElementToXYLocationMap.put(unAssignedLane, rect);
    }
    
    /**
     * Calculate the location of the lane set and make the lane locations relative to it.
     * 
     * @param tLaneSet
     * @param parenetElement
     */
    private void calculateLocationForLaneSet(TLaneSet tLaneSet, Object parenetElement) {
        Rectangle2D tLaneSetRectangle = null;
        TLane tLane = null;
        Rectangle2D tLaneRectangle = null;
        List listOfLanes = tLaneSet.getLane();
        int noOfLanes = listOfLanes.size();
        int i = 0;
        double yAxisForRef = 0.0;
        double yAxis = 0.0;
        double width = 0.0;
        // Inside a sub-process, the lane set covers the whole sub-process at (0, 0) and each lane
        // spans its width. Elsewhere, the lane set sits at the first lane's position with the last
        // lane's width and the summed lane heights. In both cases each lane's y is made relative
        // to the first lane in the list, so lanes above it get a negative y.
        if (parenetElement instanceof TSubProcess) {
            Rectangle2D parentRectangle = (Rectangle2D) tElementToXYLocationMap.get(parenetElement);
            Rectangle2D.Double rectangle = new Rectangle2D.Double(0.0, 0.0, parentRectangle
                                                                                    .getWidth(),
                                                                  parentRectangle.getHeight());
            tLaneSetRectangle = new Rectangle2D.Double(0.0, 0.0, parentRectangle.getWidth(),
                                                                      parentRectangle.getHeight());
            for (i = 0; i < noOfLanes; i++) {
                tLane = (TLane) listOfLanes.get(i);
                tLaneRectangle = (Rectangle2D) tLaneToXYLocationMap.get(tLane);
                if (tLaneRectangle != null) {
                    if (i == 0) {
                        yAxis = tLaneRectangle.getY();
                        yAxisForRef = tLaneRectangle.getY();
                        tLaneRectangle.setRect(new Rectangle2D.Double(0, 0, rectangle.getWidth(),
                                                                      tLaneRectangle.getHeight()));
                    } else {
                        yAxis = tLaneRectangle.getY();
                        tLaneRectangle.setRect(new Rectangle2D.Double(0, yAxis - yAxisForRef,
                                                                      rectangle.getWidth(),
                                                                      tLaneRectangle.getHeight()));
                    }
                    tElementToXYLocationMap.put(tLane, tLaneRectangle);
                }
            }
        } else {
            for (i = 0; i < noOfLanes; i++) {
                tLane = (TLane) listOfLanes.get(i);
                tLaneRectangle = (Rectangle2D) tLaneToXYLocationMap.get(tLane);
                if (tLaneRectangle != null) {
                    if (i == 0) {
                        yAxisForRef = tLaneRectangle.getY();
                        tLaneSetRectangle = new Rectangle2D.Double(tLaneRectangle.getX(), yAxisForRef,
                                                                   tLaneRectangle.getWidth(), 0.0);
                    }
                    // For example, lanes at y -10 with height 2 and y -8 with height 3 become y 0
                    // and y 2, and the lane set gets height 5.
                    yAxis = yAxis + tLaneRectangle.getHeight();
                    width = tLaneRectangle.getWidth();
                    tLaneRectangle.setRect(new Rectangle2D.Double(0, tLaneRectangle.getY()
                                                                     - yAxisForRef,
                                                                     width, tLaneRectangle
                                                                          .getHeight()));
                    tElementToXYLocationMap.put(tLane, tLaneRectangle);
                }
            }
            if (tLaneSetRectangle != null) {
                tLaneSetRectangle.setRect(new Rectangle2D.Double(tLaneSetRectangle.getX(),
                                                                 tLaneSetRectangle.getY(), width,
                                                                 yAxis));
            } else {
                tLaneSetRectangle = new Rectangle2D.Double(tLaneRectangle.getX(), tLaneRectangle
                                                                                                  .getY(),
                                                                 tLaneRectangle.getWidth(),
                                                                 tLaneRectangle.getHeight());
            }
        }
        tElementToXYLocationMap.put(tLaneSet, tLaneSetRectangle);
    }
    
    /**
     * Find the innermost lane containing the rectangle.
     * 
     * @param rect
     * @param listOfLanes
     * @return
     */
    private TLane getLaneForElement(Rectangle2D rect, List listOfLanes) {
        TLane tLane = null;
        Iterator iter = listOfLanes.iterator();
        Rectangle2D tmpRectangle2d = null;
        TLane tmpTLane = null;
        List locationList = new ArrayList();
        while (iter.hasNext()) {
            tmpTLane = (TLane) iter.next();
            tmpRectangle2d = (Rectangle2D) tLaneToXYLocationMap.get(tmpTLane);
            // A lane must fully contain the element rectangle and not equal it. The innermost lane
            // is picked with the same x-and-y rule as getParentElementFromMap.
            if ((tmpRectangle2d != null) && !rect.equals(tmpRectangle2d)
                && tmpRectangle2d.contains(rect)) {
                locationList.add(tmpTLane);
            }
        }
        if (!locationList.isEmpty()) {
            Rectangle2D compareRectangle2d = null;
            tLane = (TLane) locationList.get(0);
            if (locationList.size() > 1) {
                for (int i = 1; i < locationList.size(); i++) {
                    tmpTLane = (TLane) locationList.get(i);
                    tmpRectangle2d = (Rectangle2D) tLaneToXYLocationMap.get(tmpTLane);
                    compareRectangle2d = (Rectangle2D) tLaneToXYLocationMap.get(tLane);
                    
                    if ((tmpRectangle2d.getX() > compareRectangle2d.getX())
                        && (tmpRectangle2d.getY() > compareRectangle2d.getY())) {
                        tLane = tmpTLane;
                    }
                }
            }
           
                
            if (!verticalLaneExists) {               
                Rectangle2D laneRect = (Rectangle2D) tLaneToXYLocationMap.get(tLane);
                // Rewrites the caller's rectangle in place. For example, an element at (5, -9) in
                // a lane at (1, -10) becomes (4, 1).
                rect.setRect(new Rectangle2D.Double(rect.getX() - laneRect.getX(), rect.getY()
                                                                              - laneRect.getY(),
                                                          rect.getWidth(), rect.getHeight()));
            }
        }
        
        return tLane;
    }
    
    /**
     * Get the angle of the shape.
     * 
     * @param shapeObject
     * @return
     */
    private double getShapeAngle(ShapeType shapeObject) {
        
        List textOrXFormOrLine = shapeObject.getTextOrXFormOrLine();
        JAXBElement element = null;
        // Scans every XForm and keeps the last Angle cell; the result is 0.0 when there is none.
        double angle = 0.0;
        if (textOrXFormOrLine != null && !textOrXFormOrLine.isEmpty()) {
            Iterator iter = textOrXFormOrLine.iterator();
            Object obj = null;
            Iterator childIter = null;
            Object child = null;            
            while (iter.hasNext()) {
                obj = iter.next();
                if (obj instanceof JAXBElement) {
                    element = (JAXBElement) obj;
                    if (element.getValue() instanceof XFormType) {
                        List pinXOrPinYOrWidth = ((XFormType) element.getValue()).getPinXOrPinYOrWidth();
                        if (pinXOrPinYOrWidth != null && !pinXOrPinYOrWidth.isEmpty()) {
                            childIter = pinXOrPinYOrWidth.iterator();
                            while (childIter.hasNext()) {
                                child = childIter.next();
                                if (child instanceof AngleType) {
                                    angle = Double.valueOf(((AngleType) child).getValue());                   
                                }
                            }
                        }
                    }
                }
            }
                    
        }
        return angle;        
    }
    
    /**
     * Get the pin y of the shape.
     * 
     * @param shapeObject
     * @return
     */
    private double getPinY(ShapeType shapeObject) {
          
        List textOrXFormOrLine = shapeObject.getTextOrXFormOrLine();
        JAXBElement element = null;
        // Scans every XForm and keeps the last PinY cell; the result is 0.0 when there is none.
        double pinY = 0.0;
        if (textOrXFormOrLine != null && !textOrXFormOrLine.isEmpty()) {
            Iterator iter = textOrXFormOrLine.iterator();
            Object obj = null;
            Iterator childIter = null;
            Object child = null;            
            while (iter.hasNext()) {
                obj = iter.next();
                if (obj instanceof JAXBElement) {
                    element = (JAXBElement) obj;
                    if (element.getValue() instanceof XFormType) {
                        List pinXOrPinYOrWidth = ((XFormType) element.getValue()).getPinXOrPinYOrWidth();
                        if (pinXOrPinYOrWidth != null && !pinXOrPinYOrWidth.isEmpty()) {
                            childIter = pinXOrPinYOrWidth.iterator();
                            while (childIter.hasNext()) {
                                child = childIter.next();
                                if (child instanceof PinYType) {
                                    pinY = Double.valueOf(((PinYType) child).getValue());                   
                                }
                            }
                        }
                    }
                }
            }
                    
        }
        return pinY;        
    }
    
    /**
     * Get the pin x of the shape.
     * 
     * @param shapeObject
     * @return
     */
    private double getPinX(ShapeType shapeObject) {
        
        List textOrXFormOrLine = shapeObject.getTextOrXFormOrLine();
        JAXBElement element = null;
        // Scans every XForm and keeps the last PinX cell; the result is 0.0 when there is none.
        double pinX = 0.0;
        if (textOrXFormOrLine != null && !textOrXFormOrLine.isEmpty()) {
            Iterator iter = textOrXFormOrLine.iterator();
            Object obj = null;
            Iterator childIter = null;
            Object child = null;            
            while (iter.hasNext()) {
                obj = iter.next();
                if (obj instanceof JAXBElement) {
                    element = (JAXBElement) obj;
                    if (element.getValue() instanceof XFormType) {
                        List pinXOrPinYOrWidth = ((XFormType) element.getValue()).getPinXOrPinYOrWidth();
                        if (pinXOrPinYOrWidth != null && !pinXOrPinYOrWidth.isEmpty()) {
                            childIter = pinXOrPinYOrWidth.iterator();
                            while (childIter.hasNext()) {
                                child = childIter.next();
                                if (child instanceof PinXType) {
                                    pinX = Double.valueOf(((PinXType) child).getValue());                   
                                }
                            }
                        }
                    }
                }
            }
                    
        }
        return pinX;        
    }
    /**
     * Get the map of elements to their location.
     * 
     * @return
     */
    public Map getTElementToXYLocationMap() {
        // Returns the live map, which is reset for each page, so after getBPMNDocuments it holds
        // the last page only; per-page copies are in documentToLocationMap.
        return tElementToXYLocationMap;
    }
    
    /**
     * Set the visio file name.
     * 
     * @param visioFileName
     */
    @Override
    public void setVisioFileName(String visioFileName) {
        this.visioFileName = visioFileName;
    }
    
    /**
     * Get the map of processes to their layout style.
     * 
     * @return
     */
    public Map getTProcessToLayoutStyleMap() {
        // Returns the live map keyed by each page process, with FREEFORM for pages without lanes;
        // collaboration pages get no entry.
        return tProcessToLayoutStyleMap;
    }
    
    
    /**
     * Get the map of documents to their location map.
     * 
     * @return
     */
    public Map getDocumentToLocationMap() {
        // Returns the live map with one entry per transformed page, keyed by the collaboration or
        // the page process.
        return documentToLocationMap;
    }
    
    /**
     * Set whether import is invoked.
     * 
     * @param isImportInvoked
     */
    public void setIsImportInvoked(boolean isImportInvoked) {
        this.isImportInvoked = isImportInvoked;
    }
}
