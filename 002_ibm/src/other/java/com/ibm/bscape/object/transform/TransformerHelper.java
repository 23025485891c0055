/*
 * Static helpers for document export and import. They derive a document's file path and extension
 * from its type and FILE_PATH attribute, and convert between full and relative "/"-separated
 * import paths, where getImportFullFilePath reverses getImportRelativeFilePath. They also scan zip
 * archives for a ".project" entry or a named file. The stream-based scans read entries forward and
 * consume them, so chained calls on one stream each continue where the previous one stopped.
 */
package com.ibm.bscape.object.transform;

import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.bind.JAXBElement;

public class TransformerHelper {
	/*
	 * get document root path
	 */
	public static String getDocumentRootPath(Document document){
		// The root is the text before the last '/', or before the last '\' if there is no '/'. For
		// example, "proj/proc/a.bpmn" gives "proj/proc". A separator at position 0 or no separator
		// at all gives "".
		String rootPath = "";
		String filePath = getDocumentFilePath( document );
		// check '/'
		int pos = filePath.lastIndexOf("/");
		if( pos == -1 ){
			// check '\'
			pos = filePath.lastIndexOf("\\");
		}
		if( pos > 0 )
			rootPath = filePath.substring( 0, pos );	
		return rootPath;
	}
	
	public static String getDocumentRootPath(String filePath){
		String rootPath = "";
		// check '/'
		int pos = filePath.lastIndexOf("/");
		if( pos == -1 ){
			// check '\'
			pos = filePath.lastIndexOf("\\");
		}
		if( pos > 0 )
			rootPath = filePath.substring( 0, pos );	
		return rootPath;
	}
	
	/**
	 * The method walks the root tokens while fullPath still starts with them, adds one "../" per
	 * unmatched root token, and then appends the remaining path tokens. For example, fullPath
	 * "p/b/x.bpmn" with root "p/a" matches "p", adds one "../", and returns "../b/x.bpmn".
	 */
	public static String getImportRelativeFilePath(String fullPath, String docRootPath){
		StringBuffer relativePathBuffer = new StringBuffer();
		// With an empty root there is nothing to make relative, so fullPath is returned as given.
		if( docRootPath.length() == 0 )
			return fullPath;	
		if( fullPath.startsWith( docRootPath + "/" ) ){
			//In same directory, no need to add "../"
			return fullPath.substring( docRootPath.length() + 1 );			
		}else{
			String[]	rootTokens	= docRootPath.split("/");	
			String[]	filePathTokens	= fullPath.split("/");	
			int backFolders = 0;
			int i = 0;
			StringBuffer buffer1 = new StringBuffer();
			for(i = 0; i < rootTokens.length; i++){			
				if( i > 0 )
					buffer1.append("/");			
				if( fullPath.startsWith(buffer1.toString() + rootTokens[i] + "/" ) ){
					buffer1.append(rootTokens[i]);
				}else{
					backFolders = rootTokens.length - i;
					break;
				}		
			}
			for( int j = 0; j < backFolders; j++ ){
				relativePathBuffer.append("../");
			}	
			boolean first = true;
			// The index i is reused from the prefix loop, so the tokens it skipped are the shared
			// leading folders.
			for( ; i < filePathTokens.length; i++ ){				
				if( !first ){
					relativePathBuffer.append("/");
				}				
				relativePathBuffer.append( filePathTokens[i] );
				first = false;
			}	
		}
		return relativePathBuffer.toString();
	}
	
	/**
	 * The default path is the document ID plus the type's extension, for example ID 42 with
	 * processDocType gives "42.bpmn". A FILE_PATH attribute replaces it, and if there are several,
	 * the last one wins.
	 */
	public static String getDocumentFilePath( Document document ) {
		//default file name if file path does not exist
		String filePath = new StringBuilder(String.valueOf(document.getID())).append(getDocumentExportFileExt(document)).toString();
		Collection<Attribute> attributes = document.getAttributes();
		for (Attribute attr : attributes) {
			if( attr.getElementType().equals("filePathAttrType") && "FILE_PATH".equals(attr.getName()) ){
				filePath = attr.getValue();
			}
		}
		
		return filePath;
	
	}
	
	public static String getDocumentExportFileExt( Document document ){		
		String docType = document.getElementType();
		if( docType.equals("processDocType") 
				|| docType.equals("serviceDocType")
				|| docType.equals("glossaryBusinessDocType") )
			return ".bpmn";
		else if( docType.equals("bpmnPolicyDocType") )
			return ".policy";
		else
			return ".xml";
	}
	
	public static String getDomainDocType( Document document ){		
		String docType = document.getElementType();
		if( docType.equals("processDocType") 
				|| docType.equals("serviceDocType")
				|| docType.equals("glossaryBusinessDocType") )
			return "bpmn";
		else if( docType.equals("bpmnPolicyDocType") )
			return "policy";
		else
			return "xml";
	}
	
	/**
	 * Leading ".." tokens are counted, the same number of trailing root tokens are dropped, and
	 * the rest of the relative path is appended. For example, root "p/a" with "../b/x.bpmn" gives
	 * "p/b/x.bpmn". If there are more ".." tokens than root tokens, no root part is kept.
	 */
	public static String getImportFullFilePath(String docRootPath, String relativePath){
		StringBuffer fullPathBuffer = new StringBuffer();
		String[]	rootTokens	= docRootPath.split("/");
		String[]	relativePathTokens	= relativePath.split("/");
					
		int backFolders = 0;
		int i = 0;
		for(i = 0; i < relativePathTokens.length; i++){
			String token = relativePathTokens[i];
			if( token.equals("..") ){
				continue;
			}else{
				break;
			}			
		}
		backFolders = i;
			
		for(i = 0; i < rootTokens.length - backFolders; i++){			
			if( i > 0 )
				fullPathBuffer.append("/");
			fullPathBuffer.append(rootTokens[i]);
		}
		
		for( i = backFolders; i < relativePathTokens.length; i++ ){
			// This check keeps a leading "/" off the result when no root tokens were kept.
			if( fullPathBuffer.length() > 0 )
				fullPathBuffer.append("/");
			fullPathBuffer.append( relativePathTokens[i] );
		}		
		return fullPathBuffer.toString();
	}
	
	/**
	 * The result is true for a non-directory entry named ".project" at the top level or under any
	 * folder. The name check here is case-sensitive, unlike the stream version below, which
	 * lowercases names.
	 */
	public static boolean isPIZIP(ZipFile zf){
		boolean result = false;
		ZipEntry ze = null;
		Enumeration<? extends ZipEntry> entries = zf.entries();
		while( entries.hasMoreElements() ){
			ze = entries.nextElement();
			String fileName = ze.getName();
			if( !ze.isDirectory() && 
					( fileName.startsWith(".project") || 
							fileName.endsWith( "/.project") )){
				result = true;
				break;
			}
		}
		return result;
	}
	
	public static boolean isPIZIP(ZipInputStream in) throws IOException{
		boolean result = false;
		while( in.available() > 0 ){
			ZipEntry ze = in.getNextEntry( );
			if( ze == null )
				continue;
			String zeName = ze.getName().toLowerCase();			
			if( !ze.isDirectory() && 
					( zeName.startsWith(".project") || zeName.endsWith("/.project") )){
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Each entry ending in ".zip", in any case, is opened as a nested stream and closed
	 * afterwards. The first such entry that holds a ".project" entry and the document file is
	 * returned, and null is returned if none does.
	 */
	public static String getNestedPIZipNameByDocument(ZipFile zf, String docFileName) throws IOException{
		String result = null;	
		Enumeration<? extends ZipEntry> entries = zf.entries();
		while( entries.hasMoreElements() ){
			ZipEntry ze = entries.nextElement();
			String entryName = ze.getName();
			if( !entryName.toLowerCase().endsWith(".zip") )
				continue;
			ZipInputStream in = new ZipInputStream( zf.getInputStream( ze ) );			
			try{
				// Both checks read the same stream in order, so isInZip only sees entries that
				// come after the ".project" entry that isPIZIP stopped on.
				if( isPIZIP( in ) && isInZip( in, docFileName ) ){
					result = entryName;
					break;				
				}
			}finally{
				in.close();
			}				
		}
		return result;
	}
	
	/**
	 * The match is a case-insensitive suffix, so "x.bpmn" also matches "dir/ax.bpmn". Entries are
	 * consumed as they are read.
	 */
	public static boolean isInZip(ZipInputStream in, String fileName) throws IOException{
		boolean result = false;		
		while( in.available() > 0 ){
			ZipEntry ze = in.getNextEntry( );
			if( ze == null )
				continue;
			String zeName = ze.getName().toLowerCase();			
			if( !ze.isDirectory() && 
					zeName.endsWith( fileName.toLowerCase() ) ){
				result = true;
				break;
			}
		}		
		return result;
	}
	
	public static boolean isValidBPMNDocType(String docType){		
		if( docType.equals("glossaryBusinessDocType") 
				|| docType.equals("processDocType") 
				|| docType.equals("serviceDocType")
				|| docType.equals("bpmnPolicyDocType") ){
			return true;
		}else{
			return false;
		}			
	}
	
	/**
	 * The method returns the first element whose local name equals elementName ignoring case, and
	 * casts its value to String. When none matches, it returns a newly generated "NOD" UID, so
	 * repeated misses give different values.
	 */
	public static String getElementFromAnyList( List<Object> anyList, String elementName ){
		for (int i = 0; i < anyList.size(); i++) {
			@SuppressWarnings("unchecked")
			JAXBElement<? extends Object> jaxbElement = (JAXBElement<? extends Object>) anyList.get(i);
			String localPart = jaxbElement.getName().getLocalPart();
			if( elementName.equalsIgnoreCase( localPart ) )
				return (String)jaxbElement.getValue();			
		}
		return UIDGenerator.getUID( "NOD" ); 
	}
}
