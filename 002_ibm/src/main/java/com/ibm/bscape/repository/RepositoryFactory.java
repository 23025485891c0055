package com.ibm.bscape.repository;

/**
 * Factory for access beans of the DB and the eWSRR repositories
 *
 */

public class RepositoryFactory {
    /**
     * This instance is built eagerly at class load. The constructor is still public, so further
     * instances can exist.
     */
    private static RepositoryFactory instance = new RepositoryFactory();
    private String repositoryType = RepositoryConstants.DB_REPOSITORY;
    
    public static RepositoryFactory getInstance() {
        return instance;
    }

    public RepositoryFactory(){
        init();    
    }
    
    /**
     * @return Returns the repositoryType.
     */
    public String getRepositoryType() {
        return repositoryType;
    }
    
    /**
     * Initializes the repository type; it is always DB.
     */
    public void init(){
        repositoryType = RepositoryConstants.DB_REPOSITORY;

    }
    
    /**
     * The comparison is case-sensitive, so a differently cased type does not match.
     */
    private boolean isEWSRR(){
        return repositoryType.equals(RepositoryConstants.EWSRR_REPOSITORY);    
    }
    
    public IDocumentAccessBean createDocumentAccessBean(){
        if (isEWSRR()){
            return null;
        }else{
            return null;
        }  
    }
}
