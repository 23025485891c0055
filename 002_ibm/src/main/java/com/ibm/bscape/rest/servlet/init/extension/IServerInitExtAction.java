/*
 * Contract for a pluggable action run at server initialization, given a user ID, the servlet
 * context and its registry-configured parameters.
 */
package com.ibm.bscape.rest.servlet.init.extension;

import com.ibm.compass.extension.registry.objects.TParameter;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

public interface IServerInitExtAction
{  
    public void execute(String userID, ServletContext context, List<TParameter> parameters) throws ServletException;
}
