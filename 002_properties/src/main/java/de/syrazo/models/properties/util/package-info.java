/**
 * Suppresses the two listed FindBugs warning kinds for this whole package.
 */
@SuppressFBWarnings(value = {"MS_PKGPROTECT", "BC_UNCONFIRMED_CAST"}, justification = "generated code")
package de.syrazo.models.properties.util;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;
