/*
 * Builds a Project from request JSON and, as a side effect, records its project id and default
 * branch id in the application context, where BranchFactory, POVersionFactory and ResourceFactory
 * read them. Owner and organisation come from the context; name and description come from the
 * JSON.
 */
package com.ibm.bscape.objects.lifecycle;

import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.json.java.JSONObject;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ProjectFactory{
     private static final String CLASSNAME = ProjectFactory.class.getName();
     protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	 
	 public static Project create(JSONObject json) throws InvalidDataFormatException{

         if (logger.isLoggable (Level.FINER)) {
              logger.entering (CLASSNAME, "create", "json: " + json.toString());
         }

			// The input must be non-null and hold an object under the key project. If that key is
			// absent, proj_object is null and the containsKey call below throws.
			JSONObject proj_object = (JSONObject) json.get ("project");  
		 Project newProject = new Project();	
		 // A supplied id or branchId is kept as a String; otherwise a fresh one comes from
		 // UIDGenerator, so callers may fix the ids themselves.
		 if(proj_object.containsKey("id"))
         	newProject.setUUID((String)proj_object.get("id"));
         else
         	newProject.setUUID(UIDGenerator.getUIDWithoutPrefix());
         if(proj_object.containsKey("branchId"))
         	newProject.setDefaultBranchId((String)proj_object.get("branchId"));
         else
         	newProject.setDefaultBranchId(UIDGenerator.getUIDWithoutPrefix());
         // Must follow the id choices above, since it stores whichever ids were supplied or
         // generated.
         ApplicationContextFactory.getInstance().getAppContext().setProjectId(newProject.getUUID());
         ApplicationContextFactory.getInstance().getAppContext().setBranchId(newProject.getDefaultBranchId());
         newProject.setOwnerDN(ApplicationContextFactory.getInstance().getAppContext().getUserDN());
         newProject.setOwnerName(ApplicationContextFactory.getInstance().getAppContext().getUserName());         
         // name and desc are both required in the project object and are fetched through
         // getMandatoryProperty with project as the object label.
         newProject.setName((String) JSON2JavaBeanHelper.getMandatoryProperty(proj_object, "name", "project"));
         newProject.setDescription((String) JSON2JavaBeanHelper.getMandatoryProperty(proj_object, "desc", "project"));
	     newProject.setCreationDate(DateUtil.getCurrentISOGMTDate());
        
         newProject.setOrgDN(ApplicationContextFactory.getInstance().getAppContext().getOrgDN());
         	
         if (logger.isLoggable (Level.FINER)) {
              logger.exiting (CLASSNAME, "create");
         }
         
		 return newProject;
	 }
	  
}
