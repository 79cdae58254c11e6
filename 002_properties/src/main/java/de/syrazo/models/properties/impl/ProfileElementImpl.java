/*
 * Implements the part shared by every profile element. Ids 0 to 2 are identifier, name and
 * namespace URI, id 3 is the contained dictionaries, and ids 4 to 7 are description, version,
 * author and the deprecated flag. The reflective eGet, eSet, eIsSet, eUnset and eInverseRemove map
 * these ids to the fields and typed accessors. Each setter stores the value first and then
 * notifies attached adapters with its feature id, so listeners see the new state when they are
 * called.
 */
package de.syrazo.models.properties.impl;

import de.syrazo.models.common.ConcurrentEObjectImpl;
import de.syrazo.models.properties.ElementDictionary;
import de.syrazo.models.properties.ProfileElement;
import de.syrazo.models.properties.PropertiesPackage;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * Base of the profile elements. This class handles the namespace features 0 to 2 and the profile
 * element features 3 to 7; every other id goes to the superclass.
 */
public abstract class ProfileElementImpl<D extends ElementDictionary> 
  extends ConcurrentEObjectImpl
  implements ProfileElement<D> {
  /*---------------------------- FIELDS ------------------------------------*/
  @Nonnull
  private final EList<D> dictionaries;
  /*---- Attributes -----*/
  protected String identifier;
  protected String name;
  protected String namespaceURI;
  protected String description;
  protected String version;
  protected String author;
  /**
   * Defaults to false, which eIsSet reports as unset.
   */
  protected boolean deprecated;
  /*--------------------------- CONSTRUCTORS -------------------------------*/
  protected ProfileElementImpl() {
    super();
    // contained dictionaries, one per language
    dictionaries = new EObjectContainmentEList<D>(ElementDictionary.class, this, 3);
  }
  /*---------------------------- IMPLEMENTED METHODS -----------------------*/
  @Override
  public Object eGet(int featureID, 
                     boolean resolve, 
                     boolean coreType) {
    switch (featureID) {
      case 0:
        return getIdentifier();
      case 1:
        return getName();
      case 2:
        return getNamespaceURI();
      case 3:
        return getDictionaries();
      case 4:
        return getDescription();
      case 5:
        return getVersion();
      case 6:
        return getAuthor();
      case 7:
        // The flag is returned boxed as a Boolean, since eGet returns Object.
        return isDeprecated();
    }
    return super.eGet(featureID, resolve, coreType);
  }
  
  @Override
  public NotificationChain eInverseRemove(InternalEObject otherEnd, 
                                          int featureID, 
                                          NotificationChain msgs) {
    switch (featureID) {
      case 3:
        // Called when a contained dictionary leaves from the other side; basicRemove drops it from
        // the list without calling back into the dictionary.
        return ((InternalEList<?>) getDictionaries()).basicRemove(otherEnd, msgs);
    }
    return super.eInverseRemove(otherEnd, featureID, msgs);
  }
  
  @Override
  public boolean eIsSet(int featureID) {
    switch (featureID) {
      case 0:
        // String features count as set exactly when they are not null.
        return identifier != null;
      case 1:
        return name != null;
      case 2:
        return namespaceURI != null;
      case 3:
        // An empty dictionary list counts as unset.
        return dictionaries != null && !dictionaries.isEmpty();
      case 4:
        return description != null;
      case 5:
        return version != null;
      case 6:
        return author != null;
      case 7:
        // The flag counts as set only when true, so false and unset are the same state and eSet
        // with false agrees with eUnset.
        return deprecated;
    }
    return super.eIsSet(featureID);
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public void eSet(int featureID, 
                   Object newValue) {
    switch (featureID) {
      case 0:
        // String features take the value as given, null included; a value that is not a string
        // fails the cast.
        setIdentifier((String) newValue);
        return;
      case 1:
        setName((String) newValue);
        return;
      case 2:
        setNamespaceURI((String) newValue);
        return;
      case 3:
        getDictionaries().clear();
        // The whole list is replaced: existing dictionaries leave containment, then the new ones
        // are added in the collection's order. The cast to D is unchecked, and the list was
        // created for ElementDictionary.
        getDictionaries().addAll((Collection<? extends D>) newValue);
        return;
      case 4:
        setDescription((String) newValue);
        return;
      case 5:
        setVersion((String) newValue);
        return;
      case 6:
        setAuthor((String) newValue);
        return;
      case 7:
        // A null newValue cannot be unboxed and throws NullPointerException; eUnset is the way
        // back to false.
        setDeprecated((Boolean) newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }
  
  @Override
  public void eUnset(int featureID) {
    switch (featureID) {
      case 0:
        // Unsetting a string feature stores null, which eIsSet then reports as not set.
        setIdentifier(null);
        return;
      case 1:
        setName(null);
        return;
      case 2:
        setNamespaceURI(null);
        return;
      case 3:
        getDictionaries().clear();
        return;
      case 4:
        setDescription(null);
        return;
      case 5:
        setVersion(null);
        return;
      case 6:
        setAuthor(null);
        return;
      case 7:
        // Restores the default false, so eIsSet(7) then returns false.
        setDeprecated(false);
        return;
    }
    super.eUnset(featureID);
  }
  
  @Override
  protected EClass eStaticClass() {
    // Ties this object to the ProfileElement class of the metamodel that PropertiesPackage loads.
    return PropertiesPackage.Literals.PROFILE_ELEMENT;
  }
  /*---------------------------- GETSET METHODS ----------------------------*/
  @Override
  public String getAuthor() {
    return author;
  }
  
  @Override
  public String getDescription() {
    return description;
  }
  
  @Nonnull
  @Override
  public List<D> getDictionaries() {
    return dictionaries;
  }
  
  @Override
  public String getIdentifier() {
    return identifier;
  }
  
  @Override
  public String getName() {
    return name;
  }
  
  @Override
  public String getNamespaceURI() {
    return namespaceURI;
  }
  
  @Override
  public String getVersion() {
    return version;
  }
  
  @Override
  public boolean isDeprecated() {
    return deprecated;
  }
  
  @Override
  public void setAuthor(String newAuthor) {
    String oldAuthor = author;
    author = newAuthor;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 6, oldAuthor, author));
  }
  
  @Override
  public void setDeprecated(boolean newDeprecated) {
    boolean oldDeprecated = deprecated;
    deprecated = newDeprecated;
    // The boolean values are autoboxed into the notification, with feature id 7.
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 7, oldDeprecated, deprecated));
  }
  
  @Override
  public void setDescription(String newDescription) {
    String oldDescription = description;
    description = newDescription;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 4, oldDescription, description));
  }
  
  @Override
  public void setIdentifier(String newIdentifier) {
    String oldIdentifier = identifier;
    identifier = newIdentifier;
    // Notifies with id 0. When this element is a property type, the new value is what
    // ElementWithPropertiesImpl.getProperty compares against, so changing it changes which
    // properties match.
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 0, oldIdentifier, identifier));
  }
  
  @Override
  public void setName(String newName) {
    String oldName = name;
    name = newName;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 1, oldName, name));
  }
  
  @Override
  public void setNamespaceURI(String newNamespaceURI) {
    String oldNamespaceURI = namespaceURI;
    namespaceURI = newNamespaceURI;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 2, oldNamespaceURI, namespaceURI));
  }
  
  @Override
  public void setVersion(String newVersion) {
    String oldVersion = version;
    version = newVersion;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 5, oldVersion, version));
  }
} //ProfileElementImpl
