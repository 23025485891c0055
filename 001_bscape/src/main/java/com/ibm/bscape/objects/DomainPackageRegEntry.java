package com.ibm.bscape.objects;

/**
 * A registered domain (BL_DOMAIN_PACKAGE_REG): its name, namespace and the Java package of its model.
 */
public class DomainPackageRegEntry {

	private String domainName;
	private String domainNameSpace;
	private String domainPackage;

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public void setDomainNameSpace(String domainNameSpace) {
		this.domainNameSpace = domainNameSpace;
	}

	public void setDomainPackage(String domainPackage) {
		this.domainPackage = domainPackage;
	}

}
