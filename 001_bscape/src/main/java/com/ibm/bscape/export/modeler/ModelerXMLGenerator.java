/*
 * Builds one XML export for a process document and every process it calls, laid out as catalogs,
 * business items, roles and processes. prepareProcess walks the call relationships depth-first
 * from the requested process. It reads each document once and registers a process only after its
 * callees, so processInPreparingOrder lists callees before callers. init then gives catalog ids to
 * the folder tree under pathRoot and gives each Process a map of its callees. Next it runs three
 * preparation passes over one ModelerProcessGenerator per process. getWarningMessage and
 * getErrorMessage read the generators built by the last init, so validate or generateXML must run
 * first.
 */
package com.ibm.bscape.export.modeler;

import com.ibm.bscape.document.provider.DocumentProviderFactory;
import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.export.modeler.model.PathLocation;
import com.ibm.bscape.export.modeler.model.Process;
import com.ibm.bscape.export.util.ExportCommonUtil;
import com.ibm.bscape.export.util.ExportModelerXMLUtil;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.objects.Folder;
import com.ibm.bscape.repository.db.SpaceAccessBean;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * This class generates XML string of process model document in Modeler XML format
 */
public class ModelerXMLGenerator implements ModelerXMLConstants {
    
    /**
     * Space, user, locale and admin flag are passed to every document read, and spaceId also marks
     * where the folder walk in getPathForProcess stops.
     */
    protected String spaceId;
    protected String userDN;
    protected Locale locale;
    protected boolean isSiteAdmin;
    
    /**
     * Root of the catalog tree that every process path hangs from; it is visited first when ids
     * are numbered, so it gets the bare "LeaderPR".
     */
    protected PathLocation pathRoot = new PathLocation("Processes");
    /**
     * Incremented once per catalog node numbered; the value 0 is what gives the root the id with
     * no number suffix.
     */
    protected int processCatalogCounter = 0;
    /**
     * Filled as each process finishes preparing, so callees come first; this order drives
     * generator creation and the order of processes in the output.
     */
    protected List<Process> processInPreparingOrder = new ArrayList<Process>();
    protected Map<String, Process> processes = new HashMap<String, Process>();
    /**
     * Maps each process id to the called documents found directly in it; a callee whose read
     * failed still appears here.
     */
    protected Map<String, Set<IDocument>> associatedProcesses = new HashMap<String, Set<IDocument>>();
    /**
     * Ids whose preparation has started; entries are never removed, which stops call cycles from
     * recursing forever.
     */
    private Set<String> processesInProgress = new HashSet<String>();
    /**
     * Null until init runs; holds one generator per prepared process, in preparing order.
     */
    List<ModelerProcessGenerator> generators;
    
    public ModelerXMLGenerator(String spaceId, String userDN,
                               Locale locale, boolean isSiteAdmin) {
        this.spaceId = spaceId;
        this.userDN = userDN;
        this.locale = locale;
        this.isSiteAdmin = isSiteAdmin;
    }
    
    /**
     * The steps depend on their order: catalog ids can be numbered only after prepareProcess has
     * created every folder path, and callee maps need every process registered. Each pass finishes
     * over all generators before the next starts, so prepare2 runs only after every prepare call.
     */
    protected void init(String processId)
            throws SQLException, DocumentNotExistException {
        prepareProcess(processId);
        prepareProcessCatalogIds();
        setupAssociatedProcesses();
        generators = new ArrayList<ModelerProcessGenerator>(processes.size());
        // first round prepare
        for (Process next : processInPreparingOrder) {
            ModelerProcessGenerator generator = new ModelerProcessGenerator(next, locale);
            generators.add(generator);
            generator.prepare();
        }
        // second round prepare
        for (ModelerProcessGenerator generator : generators) {
            generator.prepare2();
        }
        // third round prepare
        for (ModelerProcessGenerator generator : generators) {
            generator.prepare3();
        }
    }
    
    /**
     * Returns 2 as soon as any generator reports 2, without validating the rest; otherwise it
     * returns 1 if any reported 1. For example, statuses 1, 0, 2 give 2, and 0, 1, 0 give 1.
     */
    public int validate(String processId)
            throws SQLException, DocumentNotExistException {
        init(processId);
        int status = 0;
        for (ModelerProcessGenerator next : generators) {
            int tempStatus = next.validate();
            if (tempStatus == 2) {
                // fatal
                return 2;
            } else if (tempStatus == 1) {
                // warning
                status = 1;
            }
        }
        return (status == 0 ? 0 : 1);
    }
    
    /**
     * Joins warnings from all generators in preparing order; this needs init to have run, since
     * generators is null before that.
     */
    public String getWarningMessage() {
        List<String> messages = new ArrayList<String>();
        for (ModelerProcessGenerator next : generators) {
            List<String> temp = next.getWarningMessages();
            messages.addAll(temp);
        }
        return linkMessages(messages);
    }
    
    public String getErrorMessage() {
        List<String> messages = new ArrayList<String>();
        for (ModelerProcessGenerator next : generators) {
            List<String> temp = next.getErrorMessages();
            messages.addAll(temp);
        }
        return linkMessages(messages);
    }
    
    /**
     * Numbers messages from 1 and joins them with NEWLINE, so ["a","b"] becomes "1) a", NEWLINE,
     * "2) b"; an empty list gives an empty string.
     */
    protected String linkMessages(List<String> messages) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < messages.size(); i++) {
            if (i > 0) {
                sb.append(NEWLINE);
            }
            sb.append((i + 1) + ") " + messages.get(i));
        }
        return sb.toString();
    }

    /**
     * Business item and role ids are gathered into sets across all generators, so an id used by
     * several processes is written only once.
     */
    public String generateXML(String processId) throws SQLException, DocumentNotExistException {
        init(processId);
        Set<String> ioIds = new HashSet<String>();
        Set<String> ownerIds = new HashSet<String>();
        for (ModelerProcessGenerator next : generators) {
            ioIds.addAll(next.getIoSet());
            ownerIds.addAll(next.getOwnerSet());
        }
        // The outer lines are added as raw text at depth 0, while each section is built with depth
        // 3 and ends with its own newline, so no addLine follows those adds.
        XMLString xmlString = new XMLString(0);
        xmlString.add("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xmlString.addLine();
        xmlString.add("<wbim:model xmlns:wbim=\"http://www.ibm.com/wbim/bomSchema1.0\" schemaVersion=\"6.2.0\">");
        xmlString.addLine();
        xmlString.add(CATALOGS_START);
        xmlString.addLine();
        xmlString.add(generateProcessCatalogs(3));
        xmlString.add(CATALOGS_END);
        xmlString.addLine();
        xmlString.add("  <wbim:dataModel>");
        xmlString.addLine();
        xmlString.add("    <wbim:businessItems>");
        xmlString.addLine();
        xmlString.add(generateBusinessItems(3, ioIds));
        xmlString.add("    </wbim:businessItems>");
        xmlString.addLine();
        xmlString.add("  </wbim:dataModel>");
        xmlString.addLine();
        xmlString.add("  <wbim:resourceModel>");
        xmlString.addLine();
        xmlString.add("    <wbim:roles>");
        xmlString.addLine();
        xmlString.add(generateRoles(3, ownerIds));
        xmlString.add("    </wbim:roles>");
        xmlString.addLine();
        xmlString.add("  </wbim:resourceModel>");
        xmlString.addLine();
        xmlString.add("  <wbim:processModel>");
        xmlString.addLine();
        xmlString.add("    <wbim:processes>");
        xmlString.addLine();
        // Processes are written in preparing order, callees before callers.
        for (ModelerProcessGenerator next : generators) {
            xmlString.add(next.generateXMLString(3));
        }
        
        xmlString.add("    </wbim:processes>");
        xmlString.addLine();
        xmlString.add("  </wbim:processModel>");
        xmlString.addLine();
        xmlString.add("</wbim:model>");
        xmlString.addLine();

        return xmlString.toString();
    }
    
    /**
     * Gives each process a map from callee UUID to callee Process; a callee whose document could
     * not be read has no Process, so its value is null.
     */
    protected void setupAssociatedProcesses() {
        Map<String, Process> tempMap = null;
        List<IDocument> tempList = null;
        for (String next : processes.keySet()) {
            tempMap = new HashMap<String, Process>();
            // associatedProcesses has an entry for every key in processes, because prepareProcess
            // fills both for the same id.
            tempList = new ArrayList(associatedProcesses.get(next));
            for (IDocument nextDoc : tempList) {
                Process nextProcess = processes.get(nextDoc.getUUID());
                tempMap.put(nextDoc.getUUID(), nextProcess);
            }
            processes.get(next).setGlobalProcessMap(tempMap);
        }
    }
    
    protected XMLString generateProcessCatalogs(int indent) {
        XMLString result = new XMLString(indent); 
        generateProcessCatalog(pathRoot, result);
        return result;
    }
    
    /**
     * Recurses depth-first, so each child catalog element is nested inside its parent's element
     * before the parent is closed.
     */
    protected void generateProcessCatalog(PathLocation location, XMLString container) {
        container.startElement(ExportModelerXMLUtil.addPrefix("wbim", "catalog"));
        container.addAttribute("id", location.getCatalogId());
        container.addAttribute("name", location.getSegment());
        for (PathLocation next : location.getChildren()) {
            generateProcessCatalog(next, container);
        }
        container.endElement();
    }
    
    /**
     * Writes one businessItem per id, named by addCatalogId with "LeaderBI", with an empty
     * complexDataType inside; the order follows the HashSet and is not fixed.
     */
    protected XMLString generateBusinessItems(int indent, Set<String> ioIds) {
        XMLString result = new XMLString(indent); 
        for (String next : ioIds) {
            result.startElement(ExportModelerXMLUtil.addPrefix("wbim", "businessItem"));
            result.addAttribute("name", ExportModelerXMLUtil.addCatalogId("LeaderBI", next));
            result.startElement(ExportModelerXMLUtil.addPrefix("wbim", "complexDataType"));
            result.endElement();
            result.endElement();
        }
        return result;
    }
    
    protected XMLString generateRoles(int indent, Set<String> ownerIds) {
        XMLString result = new XMLString(indent); 
        for (String next : ownerIds) {
            result.startElement(ExportModelerXMLUtil.addPrefix("wbim", "role"));
            result.addAttribute("name", ExportModelerXMLUtil.addCatalogId("LeaderRE", next));
            result.endElement();
        }
        
        return result;
    }
    
    /**
     * Numbers nodes in pre-order. A root with children A (which holds A1) and B gets LeaderPR,
     * then A LeaderPR1, A1 LeaderPR2 and B LeaderPR3.
     */
    protected void prepareProcessCatalogId(PathLocation location) {
        String catalogId = (processCatalogCounter == 0 ? 
                "LeaderPR" : "LeaderPR" + processCatalogCounter);
        processCatalogCounter++;
        location.setCatalogId(catalogId);
        for (PathLocation next : location.getChildren()) {
            prepareProcessCatalogId(next);
        }
    }
    
    /**
     * Each process takes the catalog id of its folder node, so processes in the same folder share
     * one id.
     */
    protected void prepareProcessCatalogIds() {
        prepareProcessCatalogId(pathRoot);
        for (String next : processes.keySet()) {
            Process nextProcess = processes.get(next);
            nextProcess.setCatalogId(nextProcess.getPath().getCatalogId());
        }
    }
    
    /**
     * DocumentNotExistException is rethrown, but any other BScapeException leaves doc null, and
     * that process is then skipped without an error.
     */
    protected void prepareProcess(String processId)
            throws SQLException, DocumentNotExistException {
        // 1, get doc object
        IDocument doc = null;
        try {
            HashMap options = new HashMap();
            doc = DocumentProviderFactory.getInstance().getDefaultGenericDocHandler()
                    .readDocument(options, processId, spaceId,
                            userDN, 0L, locale, isSiteAdmin);
        } catch (DocumentNotExistException e) {
            throw e;
        } catch (BScapeException e) {
        }
        if (doc == null) {
            return;
        }
        // Marked before recursing, so a cycle such as A calls B calls A stops when B reaches A.
        processesInProgress.add(processId);
        // 2, get name, and set to process
        Process currentProcess = new Process(doc.getName(), processId,
                getPathForProcess(processId));
        currentProcess.setDoc(doc);
        // 3, find global processes and add to associatedProcesses
        Set<IDocument> globalProcesses = new HashSet<IDocument>();
        Collection relationships = doc.getRelationships();
        // Relationships are indexed by UUID so findGlobalProcess can look up the type of each id
        // in a node's source list.
        Map<String, IRelationship> rMap = new HashMap<String, IRelationship>();
        // first, build relationship map
        for (Object next : relationships) {
            if (next instanceof IRelationship) {
                IRelationship nextR = (IRelationship) next;
                rMap.put(nextR.getUUID(), nextR);
            }
        }
        // second, find global processes
        Collection nodes = doc.getNodes();
        for (Object next : nodes) {
            if (next instanceof INode) {
                IDocument globalProcess =
                    findGlobalProcess((INode) next, doc, rMap);
                if (globalProcess != null) {
                    globalProcesses.add(globalProcess);
                    String nextPId = globalProcess.getUUID();
                    // A callee already registered or still being prepared is not read again, and a
                    // process calling itself is not recursed into.
                    if (!processes.containsKey(nextPId) &&
                            !processesInProgress.contains(nextPId) &&
                            !doc.getUUID().equals(nextPId)) {
                        prepareProcess(nextPId);
                    }
                }
            }
        }
        // Registration happens only after all callees have been handled. If A calls B and B calls
        // C, the order becomes C, B, A.
        associatedProcesses.put(processId, globalProcesses);
        // 4, put process and add doc to second round
        processes.put(processId, currentProcess);
        processInPreparingOrder.add(currentProcess);
    }
    
    /**
     * A node counts as a call only if it is an ACTIVITY, is not the source of a CHILD
     * relationship, and has exactly one process-call association whose document type is
     * processDocType.
     */
    protected IDocument findGlobalProcess(INode node, IDocument doc,
                                          Map<String, IRelationship> rMap) {
        if (!"ACTIVITY".equals(node.getElementType())) {
            return null;
        }

        Vector asSource = node.getAsSource();
        if (asSource != null) {
            for (Object next : asSource) {
                if (next instanceof String && "CHILD".equals(
                        rMap.get((String) next).getElementType())) {
                    // sub-process type
                    return null;
                }
            }
        }
        
        Set<IDocument> ns = ExportCommonUtil.getAssociatedDocuments(
                "ASSOCIATION_PROCESS_CALL", node, doc);
        // No associated document or several of them both mean no callee.
        if (ns == null || ns.size() != 1) {
            return null;
        }
        IDocument nextN = ((IDocument[]) ns.toArray(new IDocument[0]))[0];
        if ("processDocType".equals(
                nextN.getElementType())) {
            return nextN;
        }
        return null;
    }
    
    /**
     * Walks parent folders upward until it reaches no parent, the spaceId, or an id recognized as
     * a space. Each name is put at the front, so a process in folder B inside folder A gives
     * ["A","B"], and no folders gives pathRoot.
     */
    protected PathLocation getPathForProcess(String processId) throws SQLException {
        List<String> segments = new ArrayList<String>();
        String parentId = ExportCommonUtil.getDocumentParentId(processId);
        while (parentId != null &&
                !spaceId.equals(parentId)) {
            if (new SpaceAccessBean().checkSpaceId(parentId) != null) {
                break;
            }
            Folder next = ExportCommonUtil.getDBFolder(parentId);
            segments.add(0, next.getName());
            parentId = next.getParentId();
        }
        if (segments.size() == 0) {
            return pathRoot;
        }
        return pathRoot.insertNode(segments);
    }

    /**
     * Writes the XML text to a fixed local file in 32 KB chunks; errors are printed rather than
     * thrown, and both streams are closed in finally.
     */
    private void testOnly(XMLString xmlString) {
        String xmlStr = xmlString.toString();
        OutputStream fos = null;
        ByteArrayInputStream input = null;
        try {
            int bytesRead, bufSize = 1024 * 32; // 32k buffer
            byte[] buf = new byte[bufSize];
            fos = new FileOutputStream("C:/temp/test.xml");
            input = new ByteArrayInputStream(xmlStr.getBytes());
            while((bytesRead = input.read(buf)) != -1) {
                fos.write(buf, 0, bytesRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null)
                    input.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
