/*
 * Holds one named element (a document, folder or space) together with its child nodes and a parent
 * id, and turns that subtree into JSON. Callers build the tree with the constructor and addChild,
 * then call toJSONObject on the root. That call recurses through the children in the order they
 * were added. Documents come out as leaves with no children array, while folders and spaces carry
 * one.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.IFolder;
import com.ibm.bscape.model.INamedElement;
import com.ibm.bscape.model.ISpace;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * @class_summary This class represents a tree node within the repository tree structure.
 */
public class TreeNode {
	public final static String copyright = "Licensed Material - Property of ExampleCo  5724-M22, 5724-M23 (C) Copyright ExampleCo Corporation 2009. All Rights Reserved. U.S. Government Users Restricted Rights - Use, duplication or disclosure " + "restricted by GSA ADP Schedule Contract with ExampleCo Corp.".intern();//$NON-NLS-1$

	/**
	 * May be null, in which case getUUID and toJSONObject both return null.
	 */
	private INamedElement element = null;
	private List<TreeNode> children = new ArrayList<TreeNode>();
	/**
	 * Stored as given and only read back through getParentID; nothing here uses it to link a node
	 * to its parent.
	 */
	private String parentId = null;
	
	public TreeNode( INamedElement element, String strParentId ){
		this.element = element;
		parentId = strParentId;
	}

	public void addChild( TreeNode treeNode ){
		children.add(treeNode);	
	}

	public String getUUID(){
		return (element==null?null:element.getUUID());
	}

	/**
	 * This method will return the parent id of the tree node
	 * @return The uuid of the parent node
	 */
	public String getParentID(){
		return parentId;
	}
	
	public JSONObject toJSONObject( Locale locale, int timeZoneOffset ){
		JSONObject jsResult = null;
		if( element != null ){

			// Each branch builds the JSON through JavaBean2JSONHelper and tags it with nodeType.
			// An element of any other type leaves jsResult null, so this node yields null and its
			// children are skipped.
			if( element instanceof IDocument ){
				jsResult = JavaBean2JSONHelper.getJSONObject((IDocument)element, locale, timeZoneOffset );
				if( jsResult != null ){
					String strUUID = element.getUUID();
					if( jsResult.containsKey(strUUID)){
						// The document JSON may be wrapped under its UUID key; unwrap it for the tree.
						jsResult = (JSONObject)jsResult.get(strUUID);
						// After unwrapping, the UUID is kept as "id" because until now it was only
						// the wrapper's key.
						jsResult.put("id", strUUID);//$NON-NLS-1$
					}
					jsResult.put("nodeType", "document");  //$NON-NLS-1$//$NON-NLS-2$
				}

			}else if( element instanceof IFolder ){
				jsResult = JavaBean2JSONHelper.getJSONObject((IFolder)element, locale, timeZoneOffset );
				if( jsResult != null ){
					jsResult.put("nodeType", "folder"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}else if( element instanceof ISpace ){
				jsResult = JavaBean2JSONHelper.getJSONObject((ISpace)element, locale, timeZoneOffset );
				if( jsResult != null ){
					jsResult.put("nodeType", "space"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}

			// Documents are emitted as leaves even if children were added to them. A child that
			// yields null still takes a slot in the array.
			if( jsResult != null && !(element instanceof IDocument) ){
				JSONArray jsChildren = new JSONArray();
				Iterator<TreeNode> itChildNodes = children.iterator();
				while(itChildNodes.hasNext()){
					TreeNode node = itChildNodes.next();
					jsChildren.add(node.toJSONObject(locale, timeZoneOffset ));
				}
				jsResult.put("children", jsChildren); //$NON-NLS-1$
			}
		}
		return jsResult;
	}
}
