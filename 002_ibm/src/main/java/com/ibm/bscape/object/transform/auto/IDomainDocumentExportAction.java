/*
 * Read-only view of the settings and lookup tables that a domain document export needs. It covers
 * the zip file and its name maps, per-document versions, the document set UUID and version, user,
 * space, admin flag, locale, context map and whether broken links are tolerated.
 */
package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.rest.handler.action.util.DocumentVersion;

import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipFile;

public interface IDomainDocumentExportAction {

	public Properties getBpmnToPIZIPMap();

	public Map<String, String> getXmlFileNameMap();

	public Map<String, DocumentVersion> getDocVersionMap();

	public ZipFile getExportZipFile();

	public String getDocSetUUID();

	public long getDocSetVersion();

	public String getUserDN();

	public String getSpaceId();

	public boolean isSiteAdmin();

	public Locale getLocale();

	public Map getContextMap();

	public boolean isIgnoreBrokenLinks();

}
