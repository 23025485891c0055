package com.ibm.bscape.model;

import java.util.Collection;

/**
 * A named folder holding documents and subfolders. The collection getters and setters are raw, so
 * the compiler does not check that their elements are IDocument or IFolder.
 */
public interface IFolder extends INamedElement {

    public String getDescription();
    /**
     * Set folder description
     * 
     * @param description
     */
    public void setDescription(String description);

    /**
     * The creation date is a String, so this interface fixes no format for it.
     */
    public String getCreationDate();

    public void setCreationDate(String creationDate);

    // documents
    /**
     * Add a document to this folder
     * 
     * @param document
     */
    public void addDocuments(IDocument document);

    /**
     * Gets set of {@link IDocument documents} in this folder
     * 
     * @return {@link Collection Collection} of {@link IDocument documents}
     */
    public Collection getDocuments();

    /**
     * Remove a document from this folder
     * 
     * @param document
     */
    public void removeDocuments(IDocument document);

    /**
     * Sets set of {@link IDocument documents} in this {@link IFolder}
     * 
     * @param documents
     *            - {@link Collection Collection} of {@link IDocument documents}
     */
    public void setDocuments(Collection documents);

    // Subfolders
    /**
     * Add a subfolder to this folder
     * 
     * @param subFolder
     */
    public void addSubFolders(IFolder subFolder);

    /**
     * Gets set of {@link IFolder IFolders} in this {@link IFolder}
     * 
     * @return {@link Collection Collection} of {@link IFolder IFolders}
     */
    public Collection getSubFolders();

    /**
     * Remove a subfolder from this folder
     * 
     * @param subFolder
     */
    public void removeSubFolders(IFolder subFolder);

    /**
     * Sets set of {@link IFolder IFolders} in this {@link IFolder}
     * 
     * @param subFolders
     *            - {@link Collection Collection} of {@link IFolder IFolders}
     */
    public void setSubFolders(Collection subFolders);
    
	/**
	 * The version, branch and project IDs are Strings. The setter parameter names differ from the
	 * getter names.
	 */
	public String getPOVersionId();
	
	public void setPOVersionId(String poVersionId);
	
	public String getBranchId();
	
	public void setBranchId(String ibmBSpaceBranchId);	
	
	public String getProjectId();

	public void setProjectId(String ibmBSpaceProjectId);	
}
