/*
 * Finds the first server-init extension registered under the "com.ibm.bcompass.server.init"
 * extension point, instantiates it during construction, and runs it on demand. execute hands the
 * caller's user ID and servlet context, plus the parameters from that same registry entry, to the
 * loaded action, and does nothing if none was loaded.
 */
package com.ibm.bscape.rest.servlet.init.extension;

import com.ibm.compass.extension.registry.BCompassExtensionPointFactory;
import com.ibm.compass.extension.registry.objects.TCompassServerExtRegistry;
import com.ibm.compass.extension.registry.objects.TParameter;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

public class ServerInitExtensionFactory
{
    private final static String CLASSNAME = ServerInitExtensionFactory.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
    /**
     * Static, so every instance shares it and each construction that finds a match overwrites it,
     * while parameters is kept per instance.
     */
    private static IServerInitExtAction initExtAction = null;
    private List<TParameter> parameters = null;  

    /**
     * Declared after logger and initExtAction so their initializers have already run when this
     * constructor calls init; placed earlier, the explicit null would later erase the loaded
     * action.
     */
    private static ServerInitExtensionFactory instance = new ServerInitExtensionFactory();

    public ServerInitExtensionFactory()
    {
    		init();
    }

    public static ServerInitExtensionFactory getInstance()
    {
        return instance;
    }
    
    public void execute(String userID, ServletContext context) throws ServletException
    {
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, "execute");
        }

        // Null when no registry entry matched or loading the class failed, making this call a
        // no-op.
        if (initExtAction != null)
        {
            if (logger.isLoggable(Level.FINEST))
            {
                logger.logp(Level.FINEST, CLASSNAME, "execute", "Run initExtAction: " + initExtAction.getClass().getName());
            }
            
            initExtAction.execute(userID, context, parameters);
        }

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, "execute");
        }
    }
    
    private void init()
    {
        getInitAction();
    }
    
    private void getInitAction()
    {
        if(logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, "getInitAction");
        }
        
        List<TCompassServerExtRegistry> extList = BCompassExtensionPointFactory.getInstance().getExtRegistriesByExtensionPoint("com.ibm.bcompass.server.init");
        if(extList == null)
            return;
         
        for (TCompassServerExtRegistry ext : extList)
        {
            // An entry matches only if it names a class and declares IServerInitExtAction by its
            // fully qualified name.
            if (ext.getClazz() != null && IServerInitExtAction.class.getName().equals(ext.getInterface()))
            {
                String className = ext.getClazz();
                try
                {
                    // Loads the class through the thread's context class loader; newInstance needs
                    // a public no-argument constructor.
                    Class<?> initActionClass = Thread.currentThread().getContextClassLoader().loadClass(className);
                    initExtAction = (IServerInitExtAction) initActionClass.newInstance();
                    parameters = ext.getParameters().getParameter();
                }
                catch (Exception e)
                {
                    if (logger.isLoggable(Level.SEVERE))
                    {
                        logger.logp(Level.SEVERE, CLASSNAME, "getInitAction", e.getMessage(), e);
                    }
                }
                // Only the first matching entry is tried, even when loading it threw.
                break;
            }
        }

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, "getInitAction");
        }        
    }
}
