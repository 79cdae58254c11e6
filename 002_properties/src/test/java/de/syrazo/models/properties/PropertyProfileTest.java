/*
 * Builds two profiles per test: device with mandatory and primary type power, and lamp with
 * mandatory state, optional brightness, primary state and device as its parent. The tests check
 * inherited type lists, the opposite lists the model keeps in step, and the lookups of
 * PropertyProfileUtility. The last test merges the dictionaries of a second model into this one
 * through ElementDictionaryUpdateUtility. setUp runs before each test, so no test sees another's
 * changes.
 */
package de.syrazo.models.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.syrazo.models.properties.util.ElementDictionaryUpdateUtility;
import de.syrazo.models.properties.util.PropertyProfileUtility;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

/**
 * Profiles that inherit from their parents, and the profile and dictionary utilities on them.
 */
public class PropertyProfileTest {

  private static final PropertiesFactory FACTORY = PropertiesFactory.eINSTANCE;

  private PropertyProfile device;
  private PropertyProfile lamp;
  private TextPropertyType power;
  private TextPropertyType state;
  private TextPropertyType brightness;

  @Before
  public void setUp() {
    power = type("power");
    state = type("state");
    brightness = type("brightness");
    device = profile("device");
    device.getMandatoryPropertyTypes().add(power);
    device.setPrimaryProperty(power);
    lamp = profile("lamp");
    lamp.getMandatoryPropertyTypes().add(state);
    lamp.getOptionalPropertyTypes().add(brightness);
    lamp.setPrimaryProperty(state);
    // Adding device as lamp's parent also puts lamp into device's children, which the first test
    // asserts.
    lamp.getParents().add(device);
  }

  private static TextPropertyType type(final String identifier) {
    final TextPropertyType type = FACTORY.createTextPropertyType();
    type.setIdentifier(identifier);
    return type;
  }

  private static PropertyProfile profile(final String identifier) {
    final PropertyProfile profile = FACTORY.createPropertyProfile();
    profile.setIdentifier(identifier);
    return profile;
  }

  @Test
  public void profileInheritsPropertyTypesOfItsParents() {
    assertEquals(Arrays.asList(lamp), device.getChildren());
    assertEquals(Arrays.asList(lamp), state.getMandatoryInProfiles());
    assertEquals(Arrays.asList(lamp), brightness.getOptionalInProfiles());
    // Own mandatory types come first, then own optional, then the parent's: state, brightness,
    // power.
    assertEquals(Arrays.asList(state, brightness, power), lamp.getAllPropertyTypes());
    assertEquals(Arrays.asList(state, power), lamp.getAllMandatoryPropertyTypes());
    assertEquals(Arrays.asList(brightness), lamp.getAllOptionalPropertyTypes());

    // Removing from the children side also empties lamp's parents, so the inherited power
    // disappears from lamp's types.
    device.getChildren().remove(lamp);
    assertTrue(lamp.getParents().isEmpty());
    assertEquals(Arrays.asList(state, brightness), lamp.getAllPropertyTypes());
  }

  @Test
  public void propertiesAndPrimaryPropertiesOfAnElement() {
    // One property per type, inherited ones included; the check collects types into a set, so
    // order is not tested.
    final Set<Property<?>> properties = PropertyProfileUtility.createProperties(lamp);
    final Set<PropertyType<?>> types = new HashSet<>();
    for (Property<?> property : properties) {
      types.add(property.getType());
    }
    assertEquals(new HashSet<>(Arrays.asList(state, brightness, power)), types);

    // Primary types list the profile's own first, then the parent's: state, power.
    assertEquals(Arrays.asList(state, power), PropertyProfileUtility.getPrimaryPropertyTypes(lamp));

    final ElementWithProperties element = FACTORY.createElementWithProperties();
    element.setProfile(lamp);
    final Property<?> powerProperty = power.createProperty();
    final Property<?> brightnessProperty = brightness.createProperty();
    element.getProperties().add(powerProperty);
    element.getProperties().add(brightnessProperty);
    // the lamp's own primary type has no property here, so the parent's takes over
    assertSame(powerProperty, PropertyProfileUtility.getPrimaryProperty(element));
    assertTrue(PropertyProfileUtility.isPrimaryProperty(powerProperty));
    assertFalse(PropertyProfileUtility.isPrimaryProperty(brightnessProperty));
    // A property added to no element is not primary.
    assertFalse(PropertyProfileUtility.isPrimaryProperty(state.createProperty()));

    final Property<?> stateProperty = state.createProperty();
    element.getProperties().add(stateProperty);
    assertSame(stateProperty, PropertyProfileUtility.getPrimaryProperty(element));
    // With both present, lamp's primary property comes before the inherited one.
    assertEquals(Arrays.asList(stateProperty, powerProperty), PropertyProfileUtility.getAllPrimaryProperties(element));
  }

  @Test
  public void lookupsByIdentifierAndLanguage() {
    assertSame(power, PropertyProfileUtility.getPropertyType("power", lamp));
    // Types are inherited only downwards, so device does not see lamp's state.
    assertNull(PropertyProfileUtility.getPropertyType("state", device));
    assertSame(lamp, PropertyProfileUtility.getElement("lamp", Arrays.asList(device, lamp)));
    // A null collection gives null rather than an exception.
    assertNull(PropertyProfileUtility.getElement("lamp", null));

    assertTrue(PropertyProfileUtility.isParent(device, lamp));
    // A profile counts as its own parent, but a child is not a parent of its parent.
    assertTrue(PropertyProfileUtility.isParent(lamp, lamp));
    assertFalse(PropertyProfileUtility.isParent(lamp, device));
    final PropertyProfile ceilingLamp = profile("ceilingLamp");
    ceilingLamp.getParents().add(lamp);
    // The identifier overload follows two levels: ceilingLamp to lamp to device.
    assertTrue(PropertyProfileUtility.isParent("device", ceilingLamp));

    final PropertyTypeDictionary german = dictionary("de", "Zustand");
    power.getDictionaries().add(dictionary("en", "State"));
    power.getDictionaries().add(german);
    // Lookup by language code picks the "de" dictionary out of two.
    assertSame(german, PropertyProfileUtility.getDictionary(power, "de"));
    // lamp has no dictionaries, so the lookup gives null.
    assertNull(PropertyProfileUtility.getDictionary(lamp, "de"));
  }

  private static PropertyTypeDictionary dictionary(final String languageCode, final String friendlyName) {
    final PropertyTypeDictionary dictionary = FACTORY.createPropertyTypeDictionary();
    dictionary.setLanguageCode(languageCode);
    dictionary.setFriendlyName(friendlyName);
    return dictionary;
  }

  @Test
  public void dictionariesAreUpdatedFromSourceModel() {
    final PropertyProfileModel target = FACTORY.createPropertyProfileModel();
    target.getProfiles().add(device);
    target.getPropertyTypes().add(power);
    final PropertyTypeDictionary targetGerman = dictionary("de", "Leistung");
    targetGerman.getValueEntries().put("0", "Aus");
    power.getDictionaries().add(targetGerman);

    final PropertyProfileModel source = FACTORY.createPropertyProfileModel();
    final PropertyProfile sourceDevice = profile("device");
    final ElementDictionary sourceDeviceGerman = FACTORY.createElementDictionary();
    sourceDeviceGerman.setLanguageCode("de");
    sourceDeviceGerman.setFriendlyName("Gerät");
    sourceDevice.getDictionaries().add(sourceDeviceGerman);
    source.getProfiles().add(sourceDevice);
    final TextPropertyType sourcePower = type("power");
    final PropertyTypeDictionary sourceGerman = dictionary("de", "Leistungsaufnahme");
    sourceGerman.setNullValueFriendlyName("Unbekannt");
    sourceGerman.getValueEntries().put("1", "Ein");
    final PropertyTypeDictionary sourceEnglish = dictionary("en", "Power");
    sourceEnglish.getValueEntries().put("1", "On");
    sourcePower.getDictionaries().add(sourceGerman);
    sourcePower.getDictionaries().add(sourceEnglish);
    source.getPropertyTypes().add(sourcePower);

    // Profiles and types are matched between the models by identifier: the source's device and
    // power update the target's.
    ElementDictionaryUpdateUtility.updateDictionaries(source, target);

    // Target device had no German dictionary, so one is created with the source's name.
    assertEquals("Gerät", PropertyProfileUtility.getDictionary(device, "de").getFriendlyName());
    // The existing target dictionary is kept and its names overwritten from the source.
    assertEquals("Leistungsaufnahme", targetGerman.getFriendlyName());
    assertEquals("Unbekannt", targetGerman.getNullValueFriendlyName());
    // Value entries are merged: target-only "0" stays and source "1" is added.
    assertEquals("Aus", targetGerman.getValueEntries().get("0"));
    assertEquals("Ein", targetGerman.getValueEntries().get("1"));
    final PropertyTypeDictionary copiedEnglish = PropertyProfileUtility.getDictionary(power, "en");
    // The missing English dictionary is created as a copy, not the source object.
    assertNotSame(sourceEnglish, copiedEnglish);
    assertEquals("On", copiedEnglish.getValueEntries().get("1"));
    // The source keeps both dictionaries, so nothing was taken from it.
    assertEquals(2, sourcePower.getDictionaries().size());
  }

}
