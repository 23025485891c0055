package com.ibm.bscape.objects;

/**
 * Key of a document handler registration (BL_DOC_HANLDER_REG): a domain and a document type.
 * Two keys are equal when both parts are equal, so it can be used as a map key.
 */
public class DocumentHandlerRegKey {

	private String domain;
	private String docType;

	public DocumentHandlerRegKey() {
	}

	public DocumentHandlerRegKey(String domain, String docType) {
		this.domain = domain;
		this.docType = docType;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setDocType(String docType) {
		this.docType = docType;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DocumentHandlerRegKey))
			return false;
		DocumentHandlerRegKey key = (DocumentHandlerRegKey) o;
		return (domain == null ? key.domain == null : domain.equals(key.domain))
				&& (docType == null ? key.docType == null : docType.equals(key.docType));
	}

	@Override
	public int hashCode() {
		return (domain == null ? 0 : domain.hashCode()) * 31 + (docType == null ? 0 : docType.hashCode());
	}
}
