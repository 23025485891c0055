package com.ibm.bscape.repository.service.impl;

/**
 * Hands out the one repository service that the lifecycle (V3) actions and the document
 * providers share. The service keeps no state between calls.
 */
public class RepositoryServiceFactory {

	private static RepositoryServiceImpl instance = new RepositoryServiceImpl();

	public static RepositoryServiceImpl getInstance() {
		return instance;
	}
}
