/*
 * Contract for a DOM document change whose result tells whether it applied; failures throw.
 */
package de.syrazo.models.common.xmi;

import javax.annotation.Nonnull;

import org.w3c.dom.Document;

public interface XMLDocumentPatch {

	enum Result {
		PatchNotApplicable,
		PatchSuccess,
	}

	@Nonnull
	Result apply(@Nonnull Document document)
		throws XMLDocumentPatchException;

}
