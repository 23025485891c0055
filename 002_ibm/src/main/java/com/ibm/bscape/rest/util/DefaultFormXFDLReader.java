package com.ibm.bscape.rest.util;

import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.io.File;
import java.io.FileInputStream;

/**
 * 
 * This class is the singleton to read the default XFDL and store it for later
 * use so that it saves the reading of the XFDL time and space
 *
 */
public class DefaultFormXFDLReader {

	/* Singleton object */
	private static DefaultFormXFDLReader instance = new DefaultFormXFDLReader();
	
	private byte[] defaultXFDL = null;

	/** 
	 * Constructor
	 */
	public DefaultFormXFDLReader()
	{
		// This runs when the class is first loaded, through the static instance, so
		// BScapeServerApp.getDocRoot() must already return the root by then.
		readDefaultXFDL();
	}
	
	private void readDefaultXFDL() {
		try
		{
			// A missing file has length 0, so after the failed open the field holds an empty
			// array.
			File XFDLFile = new File(BScapeServerApp.getDocRoot()+"/form/blank.xfdl");
			int len = (int) XFDLFile.length();
			defaultXFDL = new byte[len];
			FileInputStream in = new FileInputStream(XFDLFile);
			in.read(defaultXFDL);
			in.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static DefaultFormXFDLReader getInstance() {
		return instance;
	}
	
	public byte[] getDefaultXFDL() {
		return defaultXFDL;
	}
}
