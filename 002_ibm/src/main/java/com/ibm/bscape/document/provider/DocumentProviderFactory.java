package com.ibm.bscape.document.provider;

import com.ibm.bscape.objects.DocumentHandlerRegKey;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Chooses a document provider by document id and type. A registered handler class is used first,
 * then a type-based choice, then the default provider.
 */
public class DocumentProviderFactory {
	private final static String CLASSNAME = DocumentProviderFactory.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	/**
	 * Eager singleton, created when the class loads.
	 */
	private static DocumentProviderFactory instance = new DocumentProviderFactory();
	/**
	 * One default instance is shared by every caller of getDefaultGenericDocHandler. In contrast,
	 * getGenericDocHandler creates a new provider on each call.
	 */
	private static DefaultGenericDocumentProvider defaultDocHandler = new DefaultGenericDocumentProvider();
	/**
	 * Maps an id and type pair to the fully qualified name of a provider class. Lookup depends on
	 * DocumentHandlerRegKey acting as a HashMap key through equals and hashCode.
	 */
	private static Map<DocumentHandlerRegKey, String> handlerRegs;
	
	
	public DocumentProviderFactory()
	{
		handlerRegs = new HashMap<DocumentHandlerRegKey, String>();
	}
	
	public static DocumentProviderFactory getInstance(){
		return instance;
	}
	
	/**
	 * getDefaultGenericDocHandler
	 * 
	 * return default document handler
	 * 
	 * @return	
	 * 		DefaultGenericDocumentProvider
	 */
	public DefaultGenericDocumentProvider getDefaultGenericDocHandler()
	{
		return defaultDocHandler;
	}
	
	/**
	 * getGenericDocHandler
	 * 
	 * returns the document handler registered for given document id and type.
	 * if no registry is found, a handler is chosen by document type, falling back
	 * to the default document handler
	 * 
	 * @param 
	 * 		docId
	 * @param 
	 * 		docType
	 * @return
	 * 		 IGenericDocumentProvider
	 * @throws 
	 * 		ClassNotFoundException
	 * @throws 
	 * 		SQLException
	 * @throws 
	 * 		InstantiationException
	 * @throws 
	 * 		IllegalAccessException
	 */
	public IGenericDocumentProvider getGenericDocHandler(String docId, String docType)throws SQLException, ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		// first check the system look up table
		IGenericDocumentProvider documentProvider = null;
		String docHandlerClassName = null;
		// A registration matches only the exact pair of id and type, not the type alone.
		DocumentHandlerRegKey key = new DocumentHandlerRegKey(docId, docType);
		if(handlerRegs.containsKey(key)){
			// if does exist in hash table
			docHandlerClassName = handlerRegs.get(key);
			// Loaded through the thread context class loader, so the class may come from the
			// calling application's classpath. An unknown name throws ClassNotFoundException.
			Class<?> docHandlerClass = Thread.currentThread().getContextClassLoader()
					.loadClass(docHandlerClassName);
			// The class needs an accessible no-argument constructor. A class that does not
			// implement IGenericDocumentProvider fails here with ClassCastException.
			documentProvider = (IGenericDocumentProvider)docHandlerClass.newInstance();
		} else {
			// pick the provider by document type
			if ("formDocType".equals(docType))
				documentProvider = new FormDocumentProvider();
			else if ("glossaryBusinessDocType"
					.equals(docType))
				documentProvider = new VocabDocumentProvider();
			else 
				documentProvider = new DefaultGenericDocumentProvider();
		}
		
		// Never null; every branch creates or loads a new provider instance.
		return documentProvider;
		
	}
	
	/**
	 * refresh the doc handler table reg data; currently does nothing
	 */
	public synchronized void refreshReg() throws SQLException
	{
		
	}
}
