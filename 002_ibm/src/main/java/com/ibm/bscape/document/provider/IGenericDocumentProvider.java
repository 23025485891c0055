/*
 * Marker interface adding nothing to IDocumentProvider's contract.
 */
package com.ibm.bscape.document.provider;

public interface IGenericDocumentProvider extends IDocumentProvider {
}
