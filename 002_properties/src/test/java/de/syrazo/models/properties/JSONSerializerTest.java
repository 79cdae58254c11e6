/*
 * Builds a model with three text property types a, b and c and has JSONSerializerFactory populate
 * a GroupPart with its JSON once. Each test then edits the model and parses root.getContent()
 * again, so the assertions hold only if the content followed the edits. Order checks read the
 * identifiers joined in array order.
 */
package de.syrazo.models.properties;

import static org.junit.Assert.assertEquals;

import de.syrazo.models.common.serialization.json.JSONSerializerFactory;
import de.syrazo.utilities.cachingparts.GroupPart;

import org.eclipse.emf.common.util.EList;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/**
 * The cached JSON of a property profile model follows every change of the model.
 */
public class JSONSerializerTest {

  private static final PropertiesFactory FACTORY = PropertiesFactory.eINSTANCE;

  private final GroupPart root = new GroupPart();
  private PropertyProfileModel model;
  private EList<PropertyType<?>> types;

  @Before
  public void setUp() {
    model = FACTORY.createPropertyProfileModel();
    for (String identifier : new String[] {"a", "b", "c"}) {
      final TextPropertyType type = FACTORY.createTextPropertyType();
      type.setIdentifier(identifier);
      model.getPropertyTypes().add(type);
    }
    // The cast exposes EList.move on the model's own list, so edits here are model edits.
    types = (EList<PropertyType<?>>) model.getPropertyTypes();
    // Populate runs once, after the types exist; the tests never call it again.
    new JSONSerializerFactory().populate(model, root);
  }

  private String identifiers() {
    // Joins each type's identifier in array order, e.g. a, b, c gives "abc"; an empty array gives
    // "".
    final JSONArray array = new JSONObject(root.getContent()).getJSONArray("propertyTypes");
    final StringBuilder identifiers = new StringBuilder();
    for (int i = 0; i < array.length(); i++) {
      identifiers.append(array.getJSONObject(i).getString("identifier"));
    }
    return identifiers.toString();
  }

  @Test
  public void serializesModelTree() {
    final JSONObject json = new JSONObject(root.getContent());
    assertEquals("PropertyProfileModel", json.getString("class"));
    assertEquals(PropertiesPackage.eNS_URI, json.getString("ePackageURI"));
    assertEquals(0, json.getJSONArray("profiles").length());
    final JSONObject type = json.getJSONArray("propertyTypes").getJSONObject(0);
    assertEquals("TextPropertyType", type.getString("class"));
    assertEquals(false, type.getBoolean("writable"));
    // A unit never set appears as an explicit JSON null; org.json's get would throw if the key
    // were absent.
    assertEquals(JSONObject.NULL, type.get("unit"));
  }

  @Test
  public void followsListChanges() {
    // EList.move takes the new index first: move(2, 0) carries "a" from 0 to 2, so abc becomes
    // bca; move(1, 2) later carries "c" from 2 to 1, turning bac into bca.
    types.move(2, 0);
    assertEquals("bca", identifiers());
    types.move(0, 2);
    assertEquals("abc", identifiers());
    types.move(1, 0);
    assertEquals("bac", identifiers());
    types.move(1, 2);
    assertEquals("bca", identifiers());

    final TextPropertyType added = FACTORY.createTextPropertyType();
    added.setIdentifier("d");
    // Inserting "d" at index 1 turns bca into bdca; removing index 3 then drops "a", and index 0
    // drops "b".
    types.add(1, added);
    assertEquals("bdca", identifiers());

    types.remove(3);
    assertEquals("bdc", identifiers());
    types.remove(0);
    assertEquals("dc", identifiers());
    types.clear();
    assertEquals("", identifiers());
  }

  @Test
  public void followsValueAndMapChanges() {
    final PropertyType<?> type = types.get(1);
    // The quote and backslash check that the content stays valid JSON after escaping.
    type.setName("Quote \" and \\ backslash");
    type.setUnit("°C");
    // Setting and then clearing the unit must leave JSON null, not the stale "°C".
    type.setUnit(null);
    final PropertyTypeDictionary dictionary = FACTORY.createPropertyTypeDictionary();
    type.getDictionaries().add(dictionary);
    dictionary.getValueEntries().put("1", "On");
    dictionary.getValueEntries().put("0", "Off");
    // Removing key "1" leaves only the "0" entry.
    dictionary.getValueEntries().remove("1");

    final JSONObject json = new JSONObject(root.getContent()).getJSONArray("propertyTypes").getJSONObject(1);
    assertEquals("Quote \" and \\ backslash", json.getString("name"));
    assertEquals(JSONObject.NULL, json.get("unit"));
    final JSONObject dictionaryJson = json.getJSONArray("dictionaries").getJSONObject(0);
    // The null value name is never set in this test, so this checks the value serialized by
    // default.
    assertEquals("Unknown", dictionaryJson.getString("nullValueFriendlyName"));
    assertEquals("{\"0\":\"Off\"}", dictionaryJson.getJSONObject("valueEntries").toString());
  }

}
