/*
 * Reads a drawing document's XML with JAXB and builds, for each selected page, a summary of which
 * shapes map to which BPMN element type, so a client can review and configure the import. Callers
 * set the file name, selected pages and selected shapes, then call generateVisioToCompassMapping.
 * That method loads the mapping XML into sourceShapeToTargetTypeMap, unmarshals the pages, and
 * walks each page's shapes and then its connects. Shapes are named from their master or from their
 * geometry, looked up in the mapping, instantiated reflectively as BPMN objects, and added to
 * responseMapForClient under their shape name. Connects leaving sequence flows later settle link
 * and start/end events that the shapes alone left unresolved. The per-page ID maps are cleared for
 * each page, while the response map and page map build up across all pages.
 */
package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.bpmn20.fn.objects.TArtifact;
import com.ibm.bscape.bpmn20.fn.objects.TEndEvent;
import com.ibm.bscape.bpmn20.fn.objects.TFlowElement;
import com.ibm.bscape.bpmn20.fn.objects.TIntermediateCatchEvent;
import com.ibm.bscape.bpmn20.fn.objects.TIntermediateThrowEvent;
import com.ibm.bscape.bpmn20.fn.objects.TLane;
import com.ibm.bscape.bpmn20.fn.objects.TSequenceFlow;
import com.ibm.bscape.bpmn20.fn.objects.TStartEvent;
import com.ibm.bscape.bpmn20.fn.objects.TTextAnnotation;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.TransformConstants;
import com.ibm.bscape.object.transform.TransformerBase;
import com.ibm.bscape.object.transform.visio.CompassGroup;
import com.ibm.bscape.object.transform.visio.ObjectFactory;
import com.ibm.bscape.object.transform.visio.SourceShape;
import com.ibm.bscape.object.transform.visio.VisioToBPMNMapping;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.visio.objects.ConnectType;
import com.ibm.bscape.visio.objects.ConnectsType;
import com.ibm.bscape.visio.objects.EllipseType;
import com.ibm.bscape.visio.objects.EllipticalArcToType;
import com.ibm.bscape.visio.objects.GeomType;
import com.ibm.bscape.visio.objects.IconType;
import com.ibm.bscape.visio.objects.LineToType;
import com.ibm.bscape.visio.objects.MasterType;
import com.ibm.bscape.visio.objects.NURBSToType;
import com.ibm.bscape.visio.objects.PageType;
import com.ibm.bscape.visio.objects.PagesType;
import com.ibm.bscape.visio.objects.PinXType;
import com.ibm.bscape.visio.objects.PinYType;
import com.ibm.bscape.visio.objects.PropType;
import com.ibm.bscape.visio.objects.ShapeType;
import com.ibm.bscape.visio.objects.ShapesType;
import com.ibm.bscape.visio.objects.TextType;
import com.ibm.bscape.visio.objects.ValueType;
import com.ibm.bscape.visio.objects.VisioDocumentType;
import com.ibm.bscape.visio.objects.XFormType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

/**
 * Uses pre-defined transformation mapping document.
 */
public class VisioToCompassMapper extends TransformerBase implements TransformConstants{
	
	/**
	 * Used as the source class name in every entering and logp call.
	 */
	private static final String CLASSNAME = VisioToCompassMapper.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	/**
	 * Source file, set once by the constructor and read only by getAllPages.
	 */
	public File visioFile = null;
	public Locale locale = null;
	/**
	 * Appears only as an argument to the error messages raised when loading or analysis fails.
	 */
	public String visioFileName = "";
	
	/**
	 * Lowercased source shape name to a one-entry map from SourceShape to its CompassGroup; filled
	 * by loadMappingData and read through its first key only.
	 */
	public Map sourceShapeToTargetTypeMap = new HashMap();
	/**
	 * Pages chosen by the caller, keyed by page name; when it is empty, every page is analysed.
	 */
	protected Map pageDetailsMap = new HashMap();
	/**
	 * Lowercased shape name to the group name the user picked. getSrcShapeToContainerMap removes
	 * each entry it matches, so updateMapping only sees names the mapping file lacks.
	 */
	protected Map shapeDetailsMap = new HashMap();

	
	/**
	 * Shape ID to the BPMN object created for it on the current page. Connects look up their
	 * FromSheet and ToSheet here.
	 */
	private Map shapeIDToBPMNElementMap = new HashMap();
	/**
	 * Shape name to a map holding "targetType", "visioShapeIcon" and a "nodeName" list. It is
	 * never cleared, so entries from different pages merge under the same name.
	 */
	private Map responseMapForClient = new HashMap();
	/**
	 * Every analysed page name maps to "processMap".
	 */
	private Map pageNameToCompassTypeMap = new HashMap();
	/**
	 * Shapes that got no BPMN type on the current page, kept by ID so analyzePageConnections can
	 * map them again once a connector shows their role.
	 */
	private Map visioShapeIdToVisioShapeInstance = new HashMap();
	
	/**
	 * Prefix joined to a bpmnType such as "TStartEvent" to form the class name loaded in
	 * mapVisioElement.
	 */
	private final String strJAXBObjClassNamePrefix = "com.ibm.bscape.bpmn20.fn.objects.";
	
    /**
     * Set as a side effect of getAllPages; getMasterForTheShape reads its masters, so pages must
     * be loaded before any shape is mapped.
     */
    public VisioDocumentType visioDocument = null;
    
    /**
     * Icon file names for shapes drawn with a tool and no master, keyed by the names getToolName
     * returns.
     */
    public Map visioToolNameToIconMap = new HashMap();
    /**
     * Shapes recorded without a BPMN instance on the current page; updatePreviousMapEntry changes
     * an older response entry only for shapes in this list.
     */
    private List addedEventList = new ArrayList();
    
    /**
     * Lowercase names, because mapVisioElement compares them with the lowercased shape name.
     */
    public List intermediateCommonEventsList = new ArrayList();
    
    /**
     * Relative to the servlet context root; resolved with getRealPath when an icon is read.
     */
    private static final String VISIO_IMAGES_PATH = "images/visio-tools/";
	
	/**
	 * Constructor
	 * @param visioFile
	 * @param locale
	 */
	public VisioToCompassMapper(File visioFile, Locale locale) {
		// The file is only stored here; nothing is parsed until getAllPages runs.
		super();
		this.visioFile = visioFile;
		this.locale = locale;
	}
	
	/**
	 * Unmarshals the whole document and returns its pages. DTD support and external entities are
	 * switched off on the stream reader. Stream and I/O errors are wrapped as JAXBException, so
	 * the caller reports every load failure through one path.
	 */
	public PagesType getAllPages() throws JAXBException {
     
		JAXBContext jbVisioContext = JAXBContext.newInstance("com.ibm.bscape.visio.objects");
        Unmarshaller unmarshaller = jbVisioContext.createUnmarshaller();
        XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
        xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        JAXBElement visioElement = null;
        FileInputStream visioStream = null;
        try {
            visioStream = new FileInputStream(visioFile);
            visioElement = (JAXBElement) unmarshaller.unmarshal(xmlInputFactory.createXMLStreamReader(visioStream));
        } catch (XMLStreamException e) {
            throw new JAXBException(e);
        } catch (IOException e) {
            throw new JAXBException(e);
        } finally {
            // Closing happens in finally so the stream is released even when unmarshalling throws;
            // a failure to close is ignored.
            if (visioStream != null) {
                try {
                    visioStream.close();
                } catch (IOException e) {
                }
            }
        }
        // This assignment must happen before any shape is mapped, because getMasterForTheShape
        // dereferences visioDocument.
        visioDocument = (VisioDocumentType)visioElement.getValue();
        
		return (visioDocument.getPages());
	}

	/**
	 * Iterate through all pages in the VISIO document and create initial mapping
	 * @throws TransformException 
	 */
	public void generateVisioToCompassMapping() throws TransformException
	{
		// Entry point. Mapping data has to exist before any shape lookup, so it is loaded first,
		// then each selected page is analysed in document order.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "generateVisioToCompassMapping()");
		}
		
		// Each call adds to the icon map, the intermediate event list and the mapping map, and it
		// consumes the entries that match in shapeDetailsMap.
		loadMappingData();
		
		try {
		    List pageList = getAllPages().getPage();

			Iterator iter = pageList.iterator();
			PageType page = null;
			String pageName = null;
			while (iter.hasNext()) {
				page = (PageType) iter.next();
				pageName = page.getName();
				// A page with a blank Name falls back to NameU, so the selection filter and
				// pageNameToCompassTypeMap use whichever name is present.
				if (pageName == null || pageName.trim().length() == 0) {
					pageName = page.getNameU();
				}

				// An empty selection means no filter; otherwise pages the caller did not select
				// are skipped.
				if(!pageDetailsMap.isEmpty() && !pageDetailsMap.containsKey(pageName))
				{
					continue;
				}				
				//Clear shape id to BPMN element map.
				//Ids are not unique across pages. hence this map need to be cleared as each page is processed.
				shapeIDToBPMNElementMap.clear();
				visioShapeIdToVisioShapeInstance.clear();
				addedEventList.clear();
				analyzePage(page, pageName);
			}
		}
		catch(JAXBException e) {
			// Parse failures and all other failures are reported under different message keys;
			// only the second includes the cause's text.
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "generateVisioToCompassMapping()", e.getMessage(), e);
			}
			throw new TransformException(Messages.getMessage("BCSP4038E", new Object[] {visioFileName}, locale));
		}
		catch(Exception e)	{
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "generateVisioToCompassMapping()", e.getMessage(), e);
			}
			throw new TransformException(Messages.getMessage("BCSP4039E", new Object[] {visioFileName, e.getMessage()}, locale));
		}
	}
	
	/**
	 * Names of intermediate events that can sit on an activity boundary. mapVisioElement drops a
	 * shape with one of these names when isBoundryEvent finds it pinned.
	 */
	protected void createIntCommonEventsList() {
		intermediateCommonEventsList.add("intermediate message");
		intermediateCommonEventsList.add("intermediate (message)");
		intermediateCommonEventsList.add("intermediate (throwing) message event");
		intermediateCommonEventsList.add("intermediate link");
		intermediateCommonEventsList.add("intermediate (link)");
		intermediateCommonEventsList.add("intermediate (throwing) link event");
		intermediateCommonEventsList.add("intermediate signal event");
		intermediateCommonEventsList.add("intermediate compensate");
		intermediateCommonEventsList.add("intermediate (compensation)");
		intermediateCommonEventsList.add("intermediate (throwing) compensation event");	
		intermediateCommonEventsList.add("intermediate multiple");
		intermediateCommonEventsList.add("intermediate (multiple)");
		intermediateCommonEventsList.add("intermediate (throwing) multiple event");
	}
	
	
	/**
	 * Registers the tool icons and the intermediate event names, then reads
	 * /WEB-INF/VisioToBPMNTransformationMappings.xml from the servlet context. Every SourceShape
	 * in every CompassGroup goes into sourceShapeToTargetTypeMap. If the resource is missing, the
	 * map stays empty and every shape is later reported as undefined.
	 */
	protected void loadMappingData() throws TransformException{
		
		visioToolNameToIconMap.put("Text Tool", "visio_text.png");
		visioToolNameToIconMap.put("Rectangle Tool", "visio_rectangle.png");
		visioToolNameToIconMap.put("Ellipse Tool", "visio_ellipse.png");
		createIntCommonEventsList();
		try {

			JAXBContext jbContext = JAXBContext.newInstance("com.ibm.bscape.object.transform.visio");
			Unmarshaller unmarshaller = jbContext.createUnmarshaller();
			URL mappingFileUrl = BScapeServerApp.getServletContext().getResource("/WEB-INF/VisioToBPMNTransformationMappings.xml");
			if(mappingFileUrl != null){
				// openStream is never closed here; the unmarshaller reads it to the end.
				VisioToBPMNMapping visioToCompassMapping = (VisioToBPMNMapping) unmarshaller.unmarshal(mappingFileUrl.openStream());
				List compassGroupList = visioToCompassMapping.getCompassGroup();
				SourceShape srcShape;
				CompassGroup compassGroup;
				HashMap containerMap = null;
				for (Iterator iterator = compassGroupList.iterator(); iterator.hasNext();) {
					compassGroup = (CompassGroup) iterator.next();
					Iterator iterator2 = compassGroup.getSourceShape().iterator();
					while (iterator2.hasNext())
					{
						srcShape = (SourceShape) iterator2.next();
						String shapeName = srcShape.getName();
	
						// A user selection for this shape name can swap the group the mapping file
						// gave it.
						containerMap = getSrcShapeToContainerMap(srcShape, compassGroup, shapeName, compassGroupList);					
											
						// Keys are lowercased because shape names in drawings differ in case. A
						// name listed in two groups keeps the group that comes later.
						sourceShapeToTargetTypeMap.put(shapeName.toLowerCase(), containerMap);
						
					}
				}
				// Must run after the loop, because the loop removed every selection it matched and
				// only the unmatched ones remain.
				updateMapping(compassGroupList);
			}
		}
		catch(JAXBException e){
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "loadMappingData()", e.getMessage(), e);
			}
			throw new TransformException(Messages.getMessage("BCSP4038E", new Object[] {visioFileName}, locale));
		}
		catch (IOException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "loadMappingData()", e.getMessage(), e);
			}
			throw new TransformException(Messages.getMessage("BCSP4038E", new Object[] {visioFileName}, locale));
		}
	}
	
	
	/**
	 * This method will create a map with source shape object as key to a compass group. When there is no shape type specifc configuration only one entry will be present in the map.
	 * @param sourceShape
	 * @param compassGroup
	 * @param shapeName
	 * @param compassGroupList
	 * @return 
	 */
	public HashMap getSrcShapeToContainerMap(Object sourceShape, CompassGroup compassGroup, String shapeName, List compassGroupList) {
		// Looks up and removes the user's choice for the lowercased name. If the choice names no
		// group, getCompassGroup returns null, so the value is null and mapVisioElement treats the
		// shape as unmapped.
		HashMap containerMap = new HashMap();
		String selectedGroup = (String) shapeDetailsMap.get(shapeName.toLowerCase());
		shapeDetailsMap.remove(shapeName.toLowerCase()); 
		if(selectedGroup != null){
			containerMap.put(sourceShape,getCompassGroup(compassGroupList, selectedGroup));					
						
		} else {					
			containerMap.put(sourceShape,compassGroup);											
		}
		return containerMap;
	}
	
	
	/**
	 * This method will get Compass Group from the list provided.
	 * @param compassGroupList
	 * @param selectedGroup
	 * @return
	 */
	public CompassGroup getCompassGroup(List compassGroupList, String selectedGroup){
		// Linear scan that stops at the first group whose name equals the selection or pairs with
		// it through isSwimlaneGroup. It returns null when nothing matches, because compassGroup
		// would otherwise still hold the last group scanned.
		CompassGroup groupType  = null;
		CompassGroup compassGroup = null;
		
		Iterator iterator = compassGroupList.iterator();
		boolean groupTypeFound = false;
		while (iterator.hasNext() && !groupTypeFound) {
			compassGroup = (CompassGroup) iterator.next();
			if(compassGroup.getName().equals(selectedGroup) || isSwimlaneGroup(compassGroup, selectedGroup)){
				groupTypeFound = true;
			}				
		}	
		if(groupTypeFound){
			groupType = compassGroup;
		}
		
		return groupType;
	}
	
	/**
	 * This method will take care of special case where BPMN type do not map one to one. e.g Org role and Organization unit mapping. When selected group is OU but mapping file has org role as type - this method will take care.
	 * @param compassGroup
	 * @param selectedGroup
	 * @return
	 */
	public boolean isSwimlaneGroup(CompassGroup compassGroup, String selectedGroup){
		// Treats "CompassType_Role" and "CompassType_Organizationunit" as interchangeable,
		// ignoring case. On a match it renames the group to the selected name. Example: selection
		// "CompassType_Organizationunit" against group "CompassType_Role" returns true, and the
		// shared group object now carries the new name for every shape mapped to it.
		boolean isSwimLane = false;
		if((compassGroup.getName().equalsIgnoreCase("CompassType_Role") && selectedGroup.equalsIgnoreCase("CompassType_Organizationunit")) ||
				(compassGroup.getName().equalsIgnoreCase("CompassType_Organizationunit") && selectedGroup.equalsIgnoreCase("CompassType_Role"))){
			isSwimLane = true;
			compassGroup.setName(selectedGroup);
		}
		return isSwimLane;
		
	}
	
	/**
	 * This method will add the selected shapes to the mapping, e.g. for an external template file as it does not have type specific configuration.
	 * @param compassGroupList
	 */
	public void updateMapping(List compassGroupList) {
		// Only user-selected shapes that matched no SourceShape in the mapping file are still in
		// shapeDetailsMap at this point.
		if(!shapeDetailsMap.isEmpty()){
			ObjectFactory objFactory = new ObjectFactory();
			Set entrySet = shapeDetailsMap.entrySet();
			Iterator iterator = entrySet.iterator();
			Map.Entry entryMap;
			while (iterator.hasNext()) {
				entryMap = (Map.Entry) iterator.next();
				addNewShapesToMapping(entryMap, compassGroupList, objFactory);						
			}					
		}
	}	
	
	
	/** This method will add mapping for new types added by user.
	 * @param entryMap
	 * @param compassGroupList
	 * @param objFactory
	 */
	private void addNewShapesToMapping(Map.Entry entryMap, List compassGroupList, ObjectFactory objFactory) {
		// Creates a SourceShape for the selected name under each group whose name equals the
		// selection; if several groups match, the last one wins. The new SourceShape has no
		// bpmnType, so mapVisioElement falls back to the group's bpmnType.
		SourceShape newSourceShape;
		HashMap containerMap;
		CompassGroup compassGroup;
		Iterator groupIterator = compassGroupList.iterator();
		while (groupIterator.hasNext()) {
			compassGroup = (CompassGroup) groupIterator.next();								
			if(compassGroup.getName().equals(entryMap.getValue())){
				newSourceShape = objFactory.createSourceShape();
				newSourceShape.setName(entryMap.getKey().toString());											
				containerMap = new HashMap();
				containerMap.put(newSourceShape, compassGroup);
				sourceShapeToTargetTypeMap.put(newSourceShape.getName().toLowerCase(), containerMap);
			}
		}
	}	
	
	/** This method will analyze each page.
	 * @param page
	 * @param pageName
	 * @throws TransformException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 */
	private void analyzePage(PageType page, String pageName) throws TransformException, IllegalAccessException, InstantiationException, ClassNotFoundException {

		// The list mixes page sheets, Shapes and Connects. Connects depend on the ID maps that
		// shapes fill, so they resolve only when the Shapes element comes before the Connects
		// element in this list.
		List pageElements = page.getPageSheetOrShapesOrConnects();

		if (pageElements != null && !pageElements.isEmpty()) {
			Iterator iter = pageElements.iterator();
			while (iter.hasNext()) {
				Object next = iter.next();
				if (next instanceof ShapesType) {
					ShapesType page2Visio = (ShapesType) next;
					List shapeList = page2Visio.getShape();
					analyzePageShapes(shapeList);
				}
				else if(next instanceof ConnectsType){

					ConnectsType connects = (ConnectsType) next;
					analyzePageConnections(connects);
				}
			}
		}
		
		// add processMap to the list of types to be configured by the user.
		pageNameToCompassTypeMap.put(pageName, "processMap");	
	}
	
	
	/**
	 * This method will analyze each shape
	 * @param allShapes
	 * @throws TransformException
	 */
	private void analyzePageShapes(List allShapes) throws TransformException {

		// Recurses into nested Shapes lists and maps each ShapeType. The reflection exceptions
		// from mapVisioElement are logged and wrapped so the caller sees one exception type.
		if (allShapes == null || allShapes.isEmpty()) {
			return;
		}

		Iterator iter = allShapes.iterator();
		while (iter.hasNext()) {
			Object next = iter.next();
			if (next instanceof ShapesType) {
				ShapesType page2Visio = (ShapesType) next;
				List shapeList = page2Visio.getShape();
				analyzePageShapes(shapeList);
			}
			else if(next instanceof ShapeType){
				ShapeType shapeType = (ShapeType) next;
				try{
					// A null second argument means no type is forced, so the type comes from the
					// mapping.
					mapVisioElement(shapeType, null);
				} catch (IllegalAccessException e) {
					if (logger.isLoggable(Level.SEVERE)) {
		        		logger.logp(Level.SEVERE, CLASSNAME, "analyzePageShapes(List allShapes)", e.getMessage(), e);
		    		}
					throw new TransformException(e);
				} catch (InstantiationException e) {
					if (logger.isLoggable(Level.SEVERE)) {
		        		logger.logp(Level.SEVERE, CLASSNAME, "analyzePageShapes(List allShapes)", e.getMessage(), e);
		    		}
					throw new TransformException(e);
				} catch (ClassNotFoundException e) {
					if (logger.isLoggable(Level.SEVERE)) {
		        		logger.logp(Level.SEVERE, CLASSNAME, "analyzePageShapes(List allShapes)", e.getMessage(), e);
		    		}
					throw new TransformException(e);
				}
			}
		}		
	}
	
	/**
	 * This method will perform mapping of visio element to BPMN element and create a response object for client to process.
	 * @param shapeType
	 * @param oldObjInstance
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 * @throws TransformException
	 */
	private void mapVisioElement(ShapeType shapeType, String oldObjInstance) throws IllegalAccessException, InstantiationException, ClassNotFoundException, TransformException{			
		// Names the shape, skips container-like shapes, finds its group and BPMN class, creates an
		// instance, and records both the ID map entry and the client response entry. Shapes that
		// get no class are stored for a later pass over the connects.
		Object objInstance = null;
    	MasterType master = getMasterForTheShape(shapeType);
		//There are cases where the shape type is group. Need to get the individual shapes and and start processing over again.
    	if(master == null && shapeType.getType() != null && shapeType.getType().equalsIgnoreCase("GROUP")){
    		 analyzePageShapes(shapeType.getShapes());
    	}
    	String visioShapeName = getVisioShapeName(shapeType, master);    
    	
        /*The key is lower cased and compared with visioShapeName.toLowerCase() - because some shape names are upper cased and some are lower cased.
        When compared no match will be found without lowercasing*/
        if(visioShapeName == null){
        	return;
        }
        
        //Special case
        if(visioShapeName.toLowerCase().indexOf("pool") != -1){
        	return;
        }
        
        //Special case
        if(visioShapeName.toLowerCase().indexOf("holder") != -1){
        	return;
        }
        
        //Special case
        if(visioShapeName.toLowerCase().indexOf("phase list") != -1){
        	return;
        }
        
        //Special case
        if(visioShapeName.toLowerCase().indexOf("cff container") != -1){
        	return;
        }
        
        //Special case
        if(visioShapeName.toLowerCase().indexOf("separator") != -1){
        	return;
        }
     
        if(visioShapeName.toLowerCase().indexOf("swimlane list") != -1){
        	return;
        }
       
        String targetType = null;
        // The lookup uses the same lowercase form as the keys written by loadMappingData and
        // addNewShapesToMapping.
        Map containerMap = (Map) sourceShapeToTargetTypeMap.get(visioShapeName.toLowerCase());
        
        CompassGroup compassGroup = null;
        
        if(containerMap != null){
        	Set containerTypeValues = containerMap.keySet();
        	if(!containerTypeValues.isEmpty()){
        		Iterator iter = containerTypeValues.iterator();
        		// Each container map holds one entry, so the first key is the only key.
        		SourceShape shape = (SourceShape) iter.next();
        		compassGroup = (CompassGroup) containerMap.get(shape);
        		// A group named "CompassType_Undefined" leaves targetType null, so the shape takes
        		// the unresolved branch below.
        		if(compassGroup != null && !"CompassType_Undefined".equals(compassGroup.getName())){
        			// Set only by analyzePageConnections, where the direction of a connector
        			// decides the class, e.g. "TEndEvent".
        			if(oldObjInstance != null){
        				targetType = oldObjInstance;	
        			} else {	
        				// A boundary intermediate event is dropped entirely: it gets no ID map
        				// entry and no response entry.
        				if(intermediateCommonEventsList.contains(visioShapeName.toLowerCase()) && isBoundryEvent(shapeType)){
        					return;
        				}else{
        					// A type set on the SourceShape wins; when it is null, the group's
        					// bpmnType is used below.
        					targetType = shape.getBpmnType();
        				}
        			}	        				
        			
        			if(targetType == null){
        				targetType = compassGroup.getBpmnType();
        			}        				
        		}
        	}
        } 
        
        
        if(targetType != null){
        	if(objInstance == null){
        		// For example, targetType "TStartEvent" loads
        		// com.ibm.bscape.bpmn20.fn.objects.TStartEvent through the thread's context class
        		// loader. An unknown name throws ClassNotFoundException to the caller.
        		objInstance = Thread.currentThread().getContextClassLoader().loadClass(strJAXBObjClassNamePrefix+targetType).newInstance();
        	}
    		// Sequence flows are recorded here too, because analyzePageConnections finds its
    		// candidates by looking up the connector's FromSheet.
    		updateShapeIdMapForConn(shapeType, objInstance, shapeIDToBPMNElementMap); 
    		if(objInstance instanceof TLane){
    			// Every lane goes under the single key "Lanes/Functional bands", whatever shape
    			// name it came from.
    			updateResponseMap("Lanes/Functional bands", master, compassGroup, objInstance, shapeType);    				    			    			
    		}else if(objInstance instanceof TSequenceFlow){
    			//sequence flow's will be identified when checking connections
    		}else if(objInstance instanceof TFlowElement || objInstance instanceof TArtifact ){
    			updateResponseMap(visioShapeName, master, compassGroup, objInstance, shapeType);
    		}
    	}else{
    		// The shape maps to itself, so analyzePageConnections can recover it by ToSheet. The
    		// response entry becomes "CompassType_Undefined" because objInstance is null.
    		updateShapeIdMapForConn(shapeType, shapeType, visioShapeIdToVisioShapeInstance);	//if objInstance is null, the shape instance is being persisted so that the instance can be obtained while processing connects.
    		updateResponseMap(visioShapeName, master, compassGroup, null, shapeType);
    		addedEventList.add(shapeType); //This list is used while updating existing entries in the responseMap..
    	}   
	}	
	
	/**
	 * For each connect whose FromSheet is a sequence flow and whose ToSheet has no BPMN object
	 * yet, re-maps the target shape by the connector cell. For a link event group, "BeginX" forces
	 * TIntermediateCatchEvent and "EndX" forces TIntermediateThrowEvent. For a start/end group,
	 * they force TStartEvent and TEndEvent. Once re-mapped, the shape is in
	 * shapeIDToBPMNElementMap, so later connects to it are skipped.
	 */
	private void analyzePageConnections(ConnectsType connects) throws TransformException, IllegalAccessException, InstantiationException, ClassNotFoundException{
		
		List connectList = connects.getConnect();
		
		if (connectList == null || connectList.isEmpty()) {
			return;
		}
		ConnectType connection = null;
		Object fromObjectInstance = null;
		Object toObjectInstance = null;
		MasterType master = null;
		Iterator iter = connectList.iterator();
		while (iter.hasNext()) {
			connection = (ConnectType) iter.next();
			BigInteger fromSheet = connection.getFromSheet();
			BigInteger toSheet = connection.getToSheet();
			
			fromObjectInstance = shapeIDToBPMNElementMap.get(fromSheet);
			toObjectInstance = shapeIDToBPMNElementMap.get(toSheet);
			
			if(fromObjectInstance instanceof TSequenceFlow){
				if(toObjectInstance == null){
					// Present only for shapes that took the unresolved branch in mapVisioElement
					// on this page.
					ShapeType shapeType = (ShapeType) visioShapeIdToVisioShapeInstance.get(toSheet);
					if(shapeType != null && shapeType instanceof ShapeType){
						master = getMasterForTheShape(shapeType);
				    	String visioShapeName = getVisioShapeName(shapeType, master);
				        
				        Map containerMap = (Map) sourceShapeToTargetTypeMap.get(visioShapeName.toLowerCase());
				        
				        CompassGroup compassGroup = null;
				        String targetType = null;				        
				        
				        if(containerMap != null){
				        	Set containerTypeValues = containerMap.keySet();
				        	if(!containerTypeValues.isEmpty()){
				        		Iterator containerIterator = containerTypeValues.iterator();
				        		SourceShape shapes = (SourceShape) containerIterator.next();
				        		compassGroup = (CompassGroup) containerMap.get(shapes);
				        		if(compassGroup != null){
				        			// Here the group's name, not a bpmnType, picks the forced
				        			// class below.
				        			targetType = compassGroup.getName();			        			
				        		}
				        	}
				        } 

				        
						if (compassGroup != null) {

							if (connection.getFromCell().equals("BeginX")) {

								if ("CompassType_LinkEvent".equals(targetType)) {
									// mapVisioElement then calls updateResponseMap, which moves
									// the shape's name out of its earlier undefined entry through
									// updatePreviousMapEntry.
									mapVisioElement(shapeType, "TIntermediateCatchEvent");
									
								} else if ("CompassType_StartEndEvent".equals(targetType)) {
									mapVisioElement(shapeType, "TStartEvent");
									
								}
								
							} else if (connection.getFromCell().equals("EndX")) {

								if ("CompassType_LinkEvent".equals(targetType)) {
									mapVisioElement(shapeType, "TIntermediateThrowEvent");
									
								} else if ("CompassType_StartEndEvent".equals(targetType)) {
									mapVisioElement(shapeType, "TEndEvent");
									
								}
							}							
						}
					}
				}
			}
		}		
	}
	
	/**
	 * Returns the first master whose ID equals the shape's Master attribute. Returns null when the
	 * document has no masters or none match, which marks the shape as drawn with a tool.
	 */
	public MasterType getMasterForTheShape(ShapeType shapeType){
		MasterType master = null;
		List masterList = visioDocument.getMasters() == null ? null : visioDocument.getMasters().getMaster();
    	if(!(masterList == null || masterList.isEmpty())){
    		MasterType masterEntry = null;
    		Iterator masterIterator = masterList.iterator();
    		boolean masterFound = false;
    		while (masterIterator.hasNext() && !masterFound) {
    			masterEntry = (MasterType) masterIterator.next();
    			if(masterEntry.getID() !=null && masterEntry.getID().equals(shapeType.getMaster())){
    				masterFound = true;
    			}
    		}
    		if(masterFound){
    			master = masterEntry;
    		}
    	}
		return master;
	}
	
	/** This method will return the visio shape name for the shape
	 * @param shapeType
	 * @param master
	 * @return
	 */
	public String getVisioShapeName(ShapeType shapeType, MasterType master){
		String visioShapeName = null;
		if(master == null)
    	 {	
    		 if("shape".equalsIgnoreCase(shapeType.getType())){    			 
    			 visioShapeName = getToolName(shapeType);
    		 }    		    		 
    	 }else{
    		 visioShapeName = master.getNameU();
 	    	if(visioShapeName == null){
  	    			visioShapeName = shapeType.getNameU();
 	    	}
 	    	if(visioShapeName != null && visioShapeName.indexOf('.') != -1){
 	    		visioShapeName = visioShapeName.substring(0, visioShapeName.indexOf('.'));
 	    	}
    	 }
		return visioShapeName;
	}
	
	/**This method will get the visio shape icon from master for the shape type.
	 * @param master
	 * @return
	 */
	private byte[] getVisioShapeIcon(MasterType master){
		
		byte[] valueByteArray = (byte[]) null;
		
		if(master != null){
			List elementsList = master.getPageSheetOrShapesOrIcon();
			
			if(!elementsList.isEmpty()){
				Iterator iter = elementsList.iterator();
				Object iconElement = null;
				while (iter.hasNext() && valueByteArray == null) {
					iconElement = iter.next();
					if(iconElement instanceof IconType){
						IconType iconType = (IconType )iconElement;
						valueByteArray = iconType.getValue();
					}					
				}
			}		
		}
		
		return valueByteArray;
	}
    
	
	/**
	 * Finds display text in three steps, stopping at the first that yields any: the String parts
	 * of the first Text element joined by spaces; otherwise the String parts of every Value in
	 * every Prop, joined the same way; otherwise the first non-null result from sub-shapes,
	 * searched depth first. Example: text content "Check" and "order" gives "Check order". Returns
	 * null when none of them yields text.
	 */
	public String getShapeText(ShapeType shape, Object objInstance) {
		String elementName = null;
		List elementList = shape.getTextOrXFormOrLine();
		if (elementList != null && !elementList.isEmpty()) {
			Iterator iter = elementList.iterator();
			JAXBElement element = null;
			Object nextElement = null;
			boolean textTypeFound = false;
			while (iter.hasNext() && !textTypeFound) {
				Object o2 = iter.next();
				if(o2 instanceof JAXBElement){
					element = (JAXBElement) o2;
					nextElement = element.getValue();
					if (nextElement instanceof TextType) {
						textTypeFound = true;
						TextType elementType = (TextType) nextElement;
						List contentTypeList = elementType.getContent();
						if(contentTypeList != null && !contentTypeList.isEmpty()){
							Iterator ctIter = contentTypeList.iterator();
							String textContent = null;
							while (ctIter.hasNext()) {
								Object ctO2 = ctIter.next();
								// Mixed content can contain non-String markup between text runs;
								// only the String parts are kept.
								if(ctO2 instanceof String){
									textContent = (String) ctO2;
									if(elementName != null){
										elementName = elementName + " " + textContent;	//concatenating 2 strings
									}else{
										elementName = textContent;
									}
								}
							}
						}					
					}
				}
			}
		
			//If no text content is found, the text is taken from the property values.
			if(elementName == null){
				boolean propValueFound = false;
				Iterator propIter = elementList.iterator();
				while (propIter.hasNext() && !propValueFound) {
					Object o2 = propIter.next();
					if(o2 instanceof JAXBElement){
						element = (JAXBElement) o2;
						nextElement = element.getValue();
						if(nextElement instanceof PropType){
							PropType elementType = (PropType) nextElement;
							List valueElements = elementType.getValueOrPromptOrLabel();
							Iterator valIter = valueElements.iterator();
							while (valIter.hasNext()) {
								Object o3 = valIter.next();
								if(o3 instanceof ValueType){
									ValueType propValue = (ValueType) o3;
									List valueContents = propValue.getContent();
									if(valueContents != null && !valueContents.isEmpty()){
										Iterator ctIter = valueContents.iterator();
										String textContent = null;
										while (ctIter.hasNext()) {
											Object ctO2 = ctIter.next();
											if(ctO2 instanceof String){
												textContent = (String) ctO2;
												if(elementName != null){
													elementName = elementName + " " + textContent;	//concatenating 2 strings
												}else{
													elementName = textContent;
												}
											}
										}
									}	

								}
							}
						}
					}
				}
			}
		}
		
		
        //If still no Text element is found - Need to drill down Shapes
		if(elementName == null){
			// Each sub-shape is searched with this same method, so text nested at any depth can
			// name the outer shape.
			List shapesList = shape.getShapes();
			
			if(!shapesList.isEmpty()){
				Iterator iter = shapesList.iterator();
				ShapesType shapes = null;
				List shapeList = null;
				Object next = null;
				Iterator shapesIterator = null;
				while (iter.hasNext() && elementName == null) {
					shapes = (ShapesType) iter.next();
					shapeList = shapes.getShape();
					if(!shapeList.isEmpty()){
						shapesIterator = shapeList.iterator();
						while (shapesIterator.hasNext() && elementName == null) {
							next = shapesIterator.next();
							elementName = getShapeText((ShapeType)next, objInstance);
						}
					}
				}
			}
		}
		return elementName;
	}
    
	/**
	 * Records the shape ID, and for a group the IDs of all nested child shapes, against one
	 * object. A connector glued to a child therefore resolves to the group's element.
	 */
	private void updateShapeIdMapForConn(ShapeType shapeType, Object objInstance, Map mapInstance) {

		mapInstance.put(shapeType.getID(), objInstance);

		if (shapeType.getType() != null
				&& shapeType.getType().equalsIgnoreCase("group")) {
			List shapesList = shapeType.getShapes();

			if (!shapesList.isEmpty()) {
				Iterator iter = shapesList.iterator();
				ShapesType shapes = null;
				List shapeList = null;
				Object next = null;
				Iterator shapesIterator = null;
				while (iter.hasNext()) {
					next = iter.next();
					if (next instanceof ShapesType) {
						shapes = (ShapesType) next;
						shapeList = shapes.getShape();
						if (!shapeList.isEmpty()) {
							shapesIterator = shapeList.iterator();
							while (shapesIterator.hasNext()) {
								next = shapesIterator.next();
								if (next instanceof ShapeType) {
									updateShapeIdMapForConn(
											(ShapeType) next, objInstance, mapInstance);
								}
							}
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * @param visioShapeName
	 * @param master
	 * @param compassGroup
	 * @param objInstance
	 * @param shapeType
	 */
	private void updateResponseMap(String visioShapeName, MasterType master, CompassGroup compassGroup, Object objInstance, ShapeType shapeType) {
		List elementList;
		String targetType;		
		elementList = new ArrayList();		
		byte[] valueByteArray = null;		
		String elementName = getElementNameToShow(objInstance,
				visioShapeName, shapeType);
		if(elementName != null){
			// Names longer than 30 characters are cut to their first 30 characters and passed as
			// the argument of a message, so the list shows a shortened form.
			if(elementName.length() > 30){
				elementName = Messages.getMessage("BCSP3375S", new Object[]{elementName.substring(0, 30)}, locale);
			}
		}		
		if(compassGroup != null && objInstance != null){
			String internalTargetType = compassGroup.getName();
			// The class chosen from the connector direction decides the reported type: catch gives
			// "CompassType_LinkTargetEvent" and throw gives "CompassType_LinkSourceEvent". The key
			// is replaced by a formatted message, so the two directions get separate entries.
			if(internalTargetType.equalsIgnoreCase("CompassType_LinkEvent")){
				String tempVisioName = visioShapeName;
				if(objInstance instanceof TIntermediateCatchEvent){
					visioShapeName = Messages.getMessage("BCSP3378S", new Object[]{tempVisioName},locale);
					internalTargetType = "CompassType_LinkTargetEvent";
				}else if(objInstance instanceof TIntermediateThrowEvent){
					visioShapeName = Messages.getMessage("BCSP3379S", new Object[]{tempVisioName},locale);
					internalTargetType = "CompassType_LinkSourceEvent";
				}				
				// Receives the unformatted name, because an earlier undefined entry for this shape
				// was stored under it.
				updatePreviousMapEntry(tempVisioName, shapeType, internalTargetType, elementName);				
			}else if(internalTargetType.equalsIgnoreCase("CompassType_StartEndEvent")){
				String tempVisioName = visioShapeName;
				if(objInstance instanceof TStartEvent){
					visioShapeName = Messages.getMessage("BCSP3378S", new Object[]{visioShapeName},locale);
					internalTargetType = "CompassType_StartEvent";
				}else if(objInstance instanceof TEndEvent){
					visioShapeName = Messages.getMessage("BCSP3379S", new Object[]{visioShapeName},locale);
					internalTargetType = "CompassType_EndEvent";
				}
				updatePreviousMapEntry(tempVisioName, shapeType, internalTargetType, elementName);
			}			
			targetType =  internalTargetType;	
		}else{
			// A shape without a group or an instance always lands here, including every shape from
			// the unresolved branch of mapVisioElement.
			targetType = "CompassType_Undefined";	
		}
		
		Object objValueList = responseMapForClient.get(visioShapeName);
		if(objValueList == null){
			Map valueMap = new HashMap();	
			valueMap.put("targetType", targetType);
			
			// Shapes without a master use a bundled tool icon file; tool names with no icon, such
			// as "Line Tool", get none.
			if(master == null)
	    	 {		
				 String iconName = (String) visioToolNameToIconMap.get(visioShapeName);
				 if(iconName != null){
					 File file = null;
					 FileInputStream fis = null;
					 try
		        		{
						 	String iconFileName = VISIO_IMAGES_PATH + iconName;
	    			 		file = new File(BScapeServerApp.getServletContext().getRealPath(iconFileName));
	    			 		fis = new FileInputStream(file);
	    			 		// The buffer is sized from the file length. A read error is swallowed,
	    			 		// and an icon that can't be opened leaves the value null.
	    			 		valueByteArray = new byte[(int)file.length()];
	    		    		fis.read(valueByteArray);
				        } catch(IOException e) {
				        	
				        }finally{
				        	if(fis != null){
								try {
									fis.close();
								} catch (IOException e) {
								}
							}
				        }				 
				 }					 
    		    	 
    	    }else{    	    	
    	    	valueByteArray = getVisioShapeIcon(master);
    	    }			

			valueMap.put("visioShapeIcon", valueByteArray);		
			elementList.add(elementName);
			valueMap.put("nodeName", elementList);
			responseMapForClient.put(visioShapeName, valueMap);
		} else{
			Map valueMap = (Map) objValueList;
			// For an existing entry the latest target type replaces the stored one, and the new
			// name is appended to the list.
			valueMap.put("targetType", targetType);
			List elements = (List) valueMap.get("nodeName");
			elements.add(elementName);
			valueMap.put("nodeName", elements);
		}
	}
	
	/**This method will get the approprate elment name to be shown in the left pane for specific visio element
	 * @param objInstance
	 * @param visioShapeName
	 * @param shapeType
	 * @return
	 */
	private String getElementNameToShow(Object objInstance,
			String visioShapeName, ShapeType shapeType) {
		String elementName = null;
		if(shapeType != null){
			elementName = getShapeText(shapeType, objInstance);
		}
		
		if(elementName == null){
			if(objInstance instanceof TTextAnnotation){
				elementName = Messages.getMessage("BCSP3377S");
			}else{
				elementName = Messages.getMessage("BCSP3374S", new Object[]{visioShapeName},locale);
			}
		}
		return elementName;
	}
	
	/**
	 * This method will return the visio tool name for a unknown shape.
	 * @param shapeType
	 * @return - Visio tool name.
	 */
	public String getToolName(ShapeType shapeType){
		String toolName = null;
		int lineToCount = 0;
		int ellipticArcToCount = 0;
		int ellipseCount = 0;
		int nurbsCount = 0;
		
		List shapeTypeList = shapeType.getTextOrXFormOrLine();
    	if(!(shapeTypeList == null || shapeTypeList.isEmpty())){
    		Iterator shapeListIter = shapeTypeList.iterator();

    		while (shapeListIter.hasNext()) {
    			Object element = shapeListIter.next();
    			if(element instanceof JAXBElement){
    				JAXBElement elementType = (JAXBElement) element;
    				Object geomObj = elementType.getValue();
    				if(geomObj instanceof GeomType){
    					GeomType geomType = (GeomType) geomObj;
    					List geomElements = geomType.getNoFillOrNoLineOrNoShow();
    					if(geomElements == null || geomElements.isEmpty()){
    						//do nothing
    					}else{
    						Iterator geomElementIter = geomElements.iterator();
    						while (geomElementIter.hasNext()) {
    							Object geomMemberElement = geomElementIter.next();
    							if(geomMemberElement instanceof LineToType){
    								lineToCount++;
    							}else if(geomMemberElement instanceof EllipticalArcToType){
    								ellipticArcToCount++;
    							}else if(geomMemberElement instanceof EllipseType){
    								ellipseCount++;
    							}else if(geomMemberElement instanceof NURBSToType){
    								nurbsCount++;
    							}
    						}
    					}
    				}
    			}
    			
    			
    		}
    	
    		// Reached only when the shape has at least one child element, and it reads LineStyle
    		// without a null check.
    		if(shapeType.getLineStyle().intValue() == 1 ){
    			if(lineToCount == 4){
    				toolName = "Text Tool";
    			}
    		}else{
    			if(lineToCount == 4){
    				toolName = "Rectangle Tool";
    			}else if(ellipseCount == 1){
    				toolName = "Ellipse Tool";
    			}else if(lineToCount == 1){
    				toolName = "Line Tool";
    			}else if(ellipticArcToCount == 1){
    				toolName = "Arc Tool";
    			}else if(nurbsCount == 1){
    				toolName = "Freeform Tool";
    			}
    		}
    	}
    	
		return toolName;
	}
	

	/** This method will figure out if the event is a boundary event or not for Intermediate shapes.
	 * @param shapeType
	 * @return
	 */
	public boolean isBoundryEvent(ShapeType shapeType) {
		boolean isBoundryType = false;
		boolean pinXMatchesBoundry = false;
		boolean pinYMatchesBoundry = false;
		
		List shapeTypeList = shapeType.getTextOrXFormOrLine();
    	if(!(shapeTypeList == null || shapeTypeList.isEmpty())){
    		Iterator shapeListIter = shapeTypeList.iterator();

    		while (shapeListIter.hasNext()) {
    			Object element = shapeListIter.next();
    			if(element instanceof JAXBElement){
    				JAXBElement elementType = (JAXBElement) element;
    				Object xFormObj = elementType.getValue();
    				if(xFormObj instanceof XFormType){
    					XFormType xFormType = (XFormType) xFormObj;
    					List xFormMember = xFormType.getPinXOrPinYOrWidth();
    					if(xFormMember == null || xFormMember.isEmpty()){
    						//do nothing
    					}else{
    						Iterator xFormElementIter = xFormMember.iterator();
    						while (xFormElementIter.hasNext() && !pinXMatchesBoundry && !pinYMatchesBoundry) {
    							Object xFormElement = xFormElementIter.next();
    							if(xFormElement instanceof PinXType){
    								PinXType pinXType = (PinXType) xFormElement;
    								if(pinXType.getF() != null){
    									if(pinXType.getF().indexOf("LOCTOPAR") != -1){
    										pinXMatchesBoundry = true;
    									}
    								}
    								
    							}else if(xFormElement instanceof PinYType){
    								PinYType pinYType = (PinYType) xFormElement;
    								if(pinYType.getF() != null){
    									if(pinYType.getF().indexOf("LOCTOPAR") != -1){
    										pinYMatchesBoundry = true;
    									}
    								}
    							}
    						}
    					}
    				}
    			}
    			
    			
    		}
    	}
    	
    	if(pinXMatchesBoundry || pinYMatchesBoundry){
    		isBoundryType = true;
    	}
    	
		return isBoundryType;
	}

	
	/**
	 * This method will update the existing map entry to update it's type - e.g. for a event which was initially found on master as Start event when it has text content as Link Source. From the connector, the type is resolved and hence the existing entry need to be updated in the map sent to client.
	 * @param visioShapeName
	 * @param shapeType 
	 * @param internalTargetType
	 * @param elementName
	 */
	private void updatePreviousMapEntry(String visioShapeName, ShapeType shapeType, String internalTargetType, String elementName) {
		Object objValueList = responseMapForClient.get(visioShapeName);
		if(objValueList != null){
			Map map = (Map) objValueList;
			String previousTargetType = (String) map.get("targetType");
			if(!previousTargetType.equals(internalTargetType)){
				if(addedEventList.contains(shapeType)){
					List elements = (List) map.get("nodeName");
					elements.remove(elementName);
					map.put("nodeName", elements);
					//This code is added so that the same entry is not updated again and again.
					//This is required as for a link event - 2 shapes will be available in VISIO, source and target. Common event list will update a single entry in the map for both nodes.
				}
				
			}
		}
	}
	

	/**
	 * Used only in error messages, so it should be set before generateVisioToCompassMapping runs.
	 */
	public void setVisioFileName(String visioFileName) {
		this.visioFileName  = visioFileName;
	}
	
	
	/**
	 * An empty map, the default, means every page is analysed.
	 */
	public void setSelectedPages(Map selectedPages){
		this.pageDetailsMap = selectedPages;
	}
	
	/**
	 * The map is kept by reference, and loadMappingData removes every entry it matches, so the
	 * caller's map shrinks.
	 */
	public void setSelectedShapes(Map selectedShapes){
		this.shapeDetailsMap = selectedShapes;
	}
	
	/**
	 * Returns the live map, not a copy; it holds every page analysed so far.
	 */
	public Map getPageNameToCompassTypeMap(){
		return pageNameToCompassTypeMap;
	}
	
	/**
	 * Returns the live map, not a copy; it holds entries from every page analysed so far.
	 */
	public Map getResponseMapForClient(){
		return responseMapForClient;
	}
}
