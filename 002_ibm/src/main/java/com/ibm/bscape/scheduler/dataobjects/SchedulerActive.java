package com.ibm.bscape.scheduler.dataobjects;

/**
 * Instances behave exactly as SchedulerStatus does; only the runtime type differs.
 */
public class SchedulerActive extends SchedulerStatus {

	public static final String copyright = 
		"Licensed Material - Property of IBM  5724-M22, 5724-M23 (C) Copyright IBM Corporation 2008. All Rights Reserved. U.S. " +
		"Government Users Restricted Rights - Use, duplication or disclosure ".intern()  +
		"restricted by GSA ADP Schedule Contract with IBM Corp.".intern();

}
