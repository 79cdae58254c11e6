package de.syrazo.models.properties;

/**
 * A request to the properties model that cannot be carried out.
 */
public class PropertiesModelException extends Exception {

  private static final long serialVersionUID = 1L;

  public PropertiesModelException(final String message) {
    super(message);
  }

  public PropertiesModelException(final String message, final Throwable cause) {
    super(message, cause);
  }

}
