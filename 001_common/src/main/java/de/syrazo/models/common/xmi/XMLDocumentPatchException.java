/*
 * Checked exception signalling that a document patch failed, optionally carrying the underlying
 * cause.
 */
package de.syrazo.models.common.xmi;

public final class XMLDocumentPatchException extends Exception {
	public XMLDocumentPatchException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public XMLDocumentPatchException(final String message) {
		super(message);
	}
}
