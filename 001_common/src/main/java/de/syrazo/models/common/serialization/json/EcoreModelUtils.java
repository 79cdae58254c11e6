/*
 * Holds constant property key strings for class, hash code and EPackage URI; the private
 * constructor throws, so no instance can be made.
 */
package de.syrazo.models.common.serialization.json;

final class EcoreModelUtils {

  public static final String PROPERTY_KEY_CLASS = "class";
  public static final String PROPERTY_KEY_HASH_CODE = "hashCode";
  public static final String PROPERTY_KEY_EPACKAGE = "ePackageURI";

  private EcoreModelUtils() {
    throw new UnsupportedOperationException("Utility class");
  }
}
