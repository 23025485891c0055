/*
 * Builds one XML export document for a process and for every process it calls, reached recursively
 * through its activities. init drives the work: prepareProcess loads documents depth first and
 * records callees before callers, prepareProcessCatalogIds numbers the folder tree held under
 * pathRoot, and setupAssociatedProcesses gives each process a map of the processes it calls. Then
 * one ModelerProcessGenerator per process runs three preparation passes. validate and generateXML
 * each call init first. The message getters read the generators that init builds, so one of those
 * two calls must come first.
 */
package com.ibm.bscape.export.modeler;

import com.ibm.bscape.exception.DocumentAccessException;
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
import com.ibm.bscape.rest.handler.action.GetDocumentContentAction;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ModelerXMLGenerator implements ModelerXMLConstants {
	protected String spaceId;
	protected String userDN;
	protected Locale locale;

	/**
	 * Root of the folder tree that mirrors where the exported processes live; getPathForProcess
	 * grows it and prepareProcessCatalogId numbers it.
	 */
	protected PathLocation pathRoot = new PathLocation(
			"Processes");
	/**
	 * Next suffix for catalog ids, advanced once for each PathLocation visited.
	 */
	protected int processCatalogCounter = 0;
	/**
	 * Processes in the order prepareProcess finished them, so a called process comes before the
	 * process that calls it; init builds the generators in this order.
	 */
	protected List<Process> processInPreparingOrder = new ArrayList<Process>();
	protected Map<String, Process> processes = new HashMap<String, Process>();// key:
																				// UUID,
																				// value:
																				// Process

	protected Map<String, Set<IDocument>> associatedProcesses = new HashMap<String, Set<IDocument>>();
	/**
	 * Built by init, one for each prepared process, and null until init runs.
	 */
	List<ModelerProcessGenerator> generators;

	public ModelerXMLGenerator(String spaceId, String userDN, Locale locale) {
		this.spaceId = spaceId;
		this.userDN = userDN;
		this.locale = locale;
	}

	protected void init(String procId) throws SQLException,
			DocumentNotExistException {
		prepareProcess(procId);

		prepareProcessCatalogIds();

		setupAssociatedProcesses();

		generators = new ArrayList<ModelerProcessGenerator>(processes.size());

		// Every generator finishes prepare before any runs prepare2, and likewise for prepare3, so
		// each later pass sees the earlier pass done for all processes.
		for (Process proc : processInPreparingOrder) {
			ModelerProcessGenerator generator = new ModelerProcessGenerator(
					proc, locale);
			generators.add(generator);

			generator.prepare();
		}

		for (ModelerProcessGenerator g : generators) {
			g.prepare2();
		}

		for (ModelerProcessGenerator g : generators) {
			g.prepare3();
		}
	}

	/**
	 * Returns 2 as soon as one generator reports 2, otherwise 1 if any reported 1, otherwise 0.
	 * For example, codes 0,1,0 give 1, and codes 1,2 give 2 without consulting later generators.
	 */
	public int validate(String procId) throws SQLException,
			DocumentNotExistException {
		init(procId);

		boolean hasWarning = false;

		for (ModelerProcessGenerator g : generators) {
			int code = g.validate();
			if (code == 2)
				return 2;

			if (code == 1)
				hasWarning = true;
		}

		return hasWarning ? 1 : 0;
	}

	/**
	 * Gathers warnings from all generators in generator order; init must already have run through
	 * validate or generateXML.
	 */
	public String getWarningMessage() {
		List<String> msgs = new ArrayList<String>();

		for (ModelerProcessGenerator g : generators) {
			msgs.addAll(g.getWarningMessages());
		}

		return linkMessages(msgs);
	}

	public String getErrorMessage() {
		List<String> msgs = new ArrayList<String>();

		for (ModelerProcessGenerator g : generators) {
			msgs.addAll(g.getErrorMessages());
		}

		return linkMessages(msgs);
	}

	/**
	 * Numbers each message from 1 and separates them with NEWLINE, so ["a","b"] gives "1) a",
	 * NEWLINE, "2) b"; an empty list gives an empty string.
	 */
	protected String linkMessages(List<String> msgs) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < msgs.size(); i++) {
			if (i > 0)
				sb.append(NEWLINE);

			sb.append((i + 1) + ") " + msgs.get(i));
		}

		return sb.toString();
	}

	public String generateXML(String procId) throws SQLException,
			DocumentNotExistException {
		init(procId);

		// The sets merge names across processes, so a data name or owner used by several processes
		// yields only one business item or role.
		Set<String> allIoNames = new HashSet<String>();
		Set<String> allOwnerNames = new HashSet<String>();

		for (ModelerProcessGenerator g : generators) {
			allIoNames.addAll(g.getIoSet());
			allOwnerNames.addAll(g.getOwnerSet());
		}

		XMLString xs = new XMLString(0);
		xs.add("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xs.addLine();
		xs.add("<wbim:model xmlns:wbim=\"http://www.ibm.com/wbim/bomSchema1.0\" schemaVersion=\"6.2.0\">");
		xs.addLine();

		xs.add(CATALOGS_START);
		xs.addLine();

		// Catalogs, business items and roles are written before the processes, each section built
		// at a starting depth of 3.
		xs.add(generateProcessCatalogs(3));

		xs.add(CATALOGS_END);
		xs.addLine();

		xs.add("  <wbim:dataModel>");
		xs.addLine();
		xs.add("    <wbim:businessItems>");
		xs.addLine();
		xs.add(generateBusinessItems(3, allIoNames));
		xs.add("    </wbim:businessItems>");
		xs.addLine();
		xs.add("  </wbim:dataModel>");
		xs.addLine();

		xs.add("  <wbim:resourceModel>");
		xs.addLine();
		xs.add("    <wbim:roles>");
		xs.addLine();
		xs.add(generateRoles(3, allOwnerNames));
		xs.add("    </wbim:roles>");
		xs.addLine();
		xs.add("  </wbim:resourceModel>");
		xs.addLine();

		xs.add("  <wbim:processModel>");
		xs.addLine();
		xs.add("    <wbim:processes>");
		xs.addLine();
		for (ModelerProcessGenerator g : generators) {
			xs.add(g.generateXMLString(3));
		}
		xs.add("    </wbim:processes>");
		xs.addLine();
		xs.add("  </wbim:processModel>");
		xs.addLine();

		xs.add("</wbim:model>");
		xs.addLine();

		return xs.toString();
	}

	/**
	 * For each prepared process, maps the UUIDs of the processes its activities call to their
	 * Process objects from processes; a process that calls itself maps to itself.
	 */
	protected void setupAssociatedProcesses() {
		for (String procId : processes.keySet()) {
			Map<String, Process> globalProcessMap = new HashMap<String, Process>();
			// Every key of processes has an entry here, because prepareProcess puts the set before
			// it adds the process.
			Set<IDocument> globalProcessDocs = associatedProcesses.get(procId);

			for (IDocument globalDoc : globalProcessDocs) {
				Process globalProc = processes.get(globalDoc.getUUID());

				globalProcessMap.put(globalDoc.getUUID(), globalProc);
			}

			processes.get(procId).setGlobalProcessMap(globalProcessMap);
		}
	}

	protected XMLString generateProcessCatalogs(int initialDepth) {
		XMLString xs = new XMLString(initialDepth);

		generateProcessCatalog(pathRoot, xs);

		return xs;
	}

	protected void generateProcessCatalog(PathLocation node, XMLString xs) {
		xs.startElement(ExportModelerXMLUtil.addPrefix("wbim",
				"catalog"));
		xs.addAttribute("id", node.getCatalogId());
		xs.addAttribute("name", node.getSegment());

		for (PathLocation child : node.getChildren()) {
			generateProcessCatalog(child, xs);
		}

		xs.endElement();
	}

	protected XMLString generateBusinessItems(int initialDepth,
			Set<String> allIoNames) {
		XMLString xs = new XMLString(initialDepth);

		for (String s : allIoNames) {
			xs.startElement(ExportModelerXMLUtil.addPrefix("wbim",
					"businessItem"));
			xs.addAttribute("name",
					ExportModelerXMLUtil.addCatalogId("LeaderBI", s));
			xs.startElement(ExportModelerXMLUtil.addPrefix("wbim",
					"complexDataType"));
			xs.endElement();
			xs.endElement();
		}

		return xs;
	}

	protected XMLString generateRoles(int initialDepth, Set<String> allOwnerNames) {
		XMLString xs = new XMLString(initialDepth);

		for (String s : allOwnerNames) {
			xs.startElement(ExportModelerXMLUtil.addPrefix("wbim",
					"role"));
			xs.addAttribute("name",
					ExportModelerXMLUtil.addCatalogId("LeaderRE", s));
			xs.endElement();
		}

		return xs;
	}

	// Recursive method to assign catalog id for the given path location
	// and its child path locations
	protected void prepareProcessCatalogId(PathLocation parent) {
		// Preorder numbering: the first location visited gets LeaderPR, the next LeaderPR1, then
		// LeaderPR2. For example, a root with leaf children A and B gives root LeaderPR, A
		// LeaderPR1 and B LeaderPR2; if A had a child, that child would get LeaderPR2 and B
		// LeaderPR3.
		String catalogId = processCatalogCounter == 0 ? "LeaderPR"
				: "LeaderPR" + processCatalogCounter;
		processCatalogCounter++;

		parent.setCatalogId(catalogId);

		for (PathLocation child : parent.getChildren()) {
			prepareProcessCatalogId(child);
		}
	}

	protected void prepareProcessCatalogIds() {
		prepareProcessCatalogId(pathRoot);

		// Each process takes the id of its folder location, so processes in the same folder share
		// a catalog id.
		for (String procUUID : processes.keySet()) {
			Process proc = processes.get(procUUID);
			proc.setCatalogId(proc.getPath().getCatalogId());
		}
	}

	protected void prepareProcess(String procId) throws SQLException,
			DocumentNotExistException {
		IDocument doc = null;

		// An access failure leaves doc null, and the process is then skipped with no entry in
		// processes.
		try {
			doc = new GetDocumentContentAction().getDocument(procId, spaceId,
					0L, locale, userDN);
		} catch (DocumentAccessException e) {
		}

		if (doc == null)
			return;

		Process proc = new Process(doc.getName(), procId,
				getPathForProcess(procId));
		proc.setDoc(doc);

		// Process associated global Processes
		Set<IDocument> allGlobalProcesses = new HashSet<IDocument>();
		// Registering the set before recursing marks this process as started, which is what stops
		// call cycles from recursing forever.
		associatedProcesses.put(procId, allGlobalProcesses);

		// Index by relationship UUID, used by findGlobalProcess to resolve the node's outgoing
		// relationship ids.
		Map<String, IRelationship> uuid2Relationships = new HashMap<String, IRelationship>();

		for (Object o : doc.getRelationships()) {
			if (!(o instanceof IRelationship))
				continue;

			IRelationship r = (IRelationship) o;
			uuid2Relationships.put(r.getUUID(), r);
		}

		for (Object o : doc.getNodes()) {
			if (!(o instanceof INode))
				continue;

			INode node = (INode) o;

			IDocument procDoc = findGlobalProcess(node, doc,
					uuid2Relationships);

			if (procDoc != null) {
				allGlobalProcesses.add(procDoc);

				String procUUID = procDoc.getUUID();

				// Skips self-calls and processes already started, so each process is prepared
				// once.
				if (associatedProcesses.containsKey(procUUID)
						|| doc.getUUID().equals(procUUID))
					continue;

				// Depth first: the callee and its own callees are added to processes before this
				// process.
				prepareProcess(procUUID);
			}
		}

		// Added only after all of its callees, which gives processInPreparingOrder its
		// callee-first order.
		processes.put(procId, proc);
		processInPreparingOrder.add(proc);
	}

	/**
	 * Returns the called process document only for an ACTIVITY node that is not the source of a
	 * CHILD relationship and has exactly one ASSOCIATION_PROCESS_CALL document whose element type
	 * is processDocType; otherwise returns null.
	 */
	protected IDocument findGlobalProcess(INode node, IDocument doc,
			Map<String, IRelationship> uuid2Relationships) {
		if (!"ACTIVITY".equals(node.getElementType()))
			return null;

		Vector asSourceRelUUIDs = node.getAsSource();

		if (asSourceRelUUIDs != null) {
			for (Object o : asSourceRelUUIDs) {
				if (o instanceof String) {
					IRelationship r = uuid2Relationships.get((String) o);
					if ("CHILD".equals(r.getElementType()))
						return null;
				}
			}
		}

		Set<IDocument> globalProcesses = ExportCommonUtil
				.getAssociatedDocuments(
						"ASSOCIATION_PROCESS_CALL", node, doc);

		// Zero associated documents and several associated documents are both treated as no call.
		if (globalProcesses == null || globalProcesses.size() != 1)
			return null;

		IDocument procDoc = globalProcesses
				.toArray(new IDocument[0])[0];

		if (!"processDocType".equals(procDoc.getElementType()))
			return null;
		else
			return procDoc;
	}

	/**
	 * Walks up the parent chain collecting folder names, stopping at null, at this space's id or
	 * at any id that checkSpaceId recognises. Names are prepended, so folders Outer then Inner
	 * give [Outer, Inner].
	 */
	protected PathLocation getPathForProcess(String procId) throws SQLException {
		List<String> path = new ArrayList<String>();

		String parentId = ExportCommonUtil.getDocumentParentId(procId);

		while (parentId != null && !spaceId.equals(parentId)
				&& new SpaceAccessBean().checkSpaceId(parentId) == null) {
			Folder folder = ExportCommonUtil.getDBFolder(parentId);
			path.add(0, folder.getName());

			parentId = folder.getParentId();
		}

		// A process directly under the space stays at pathRoot itself.
		if (path.size() == 0)
			return pathRoot;
		else
			return pathRoot.insertNode(path);
	}

	/**
	 * Copies the buffer's text to a fixed file path in 32 KB chunks, encoding it with the platform
	 * default charset through getBytes.
	 */
	private void testOnly(XMLString xs) {
		String s = xs.toString();

		OutputStream out = null;
		ByteArrayInputStream in = null;

		try {
			out = new FileOutputStream("C:/temp/test.xml");

			in = new ByteArrayInputStream(s.getBytes());

			byte[] buffer = new byte[32768];
			int count;

			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}

				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
