/*
 * Tests a text property bound to a sensor data point and an actor data point held in an in-memory
 * DataPointSet. The property reaches that set through the driver model that a model group hands
 * out when the property starts. Each test builds properties from one writable text type and adds
 * them to one element. It then drives the data points from the device side with publish,
 * removeDataPoint and addDataPoint. It checks the property's value, readability, requests,
 * type-derived attributes and the element's graphical symbol.
 */
package de.syrazo.models.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.syrazo.common.lifecycle.exception.StartFailedException;
import de.syrazo.drivers.api.DataPoint;
import de.syrazo.drivers.drivermodel.DataPointSet;
import de.syrazo.drivers.drivermodel.SYRAZODriverModel;
import de.syrazo.models.common.ModelGroup;
import de.syrazo.models.common.util.StopModelRunnable;
import de.syrazo.models.properties.util.GraphicalSymbolResolverUtility;

import org.junit.Before;
import org.junit.Test;

/**
 * Text properties bound to the data points of the driver stand-in and started through a model
 * group, as the program starts them.
 */
public class TextPropertyTest {

  private static final PropertiesFactory FACTORY = PropertiesFactory.eINSTANCE;

  /**
   * JUnit creates a new instance for each test, so these fields and the data point set start fresh
   * every time, and setUp fills the set.
   */
  private final DataPointSet dataPointSet = new DataPointSet();
  /**
   * This data point is readable but not writable, so a request that uses it as actor fails;
   * setpoint is both, and a write to it is published back as its next reading.
   */
  private final DataPoint sensor = new DataPoint("sensor", true, false);
  private final DataPoint setpoint = new DataPoint("setpoint", true, true);
  /**
   * The group answers only the driver model identifier, with a lambda that builds a new
   * SYRAZODriverModel over the shared set on each call; every other identifier gets null.
   */
  private final ModelGroup<Object> context = identifier -> SYRAZODriverModel.IDENTIFIER.equals(identifier)
      ? () -> new SYRAZODriverModel(dataPointSet) : null;

  private TextPropertyType type;
  private ElementWithProperties element;

  @Before
  public void setUp() {
    dataPointSet.addDataPoint(sensor);
    dataPointSet.addDataPoint(setpoint);
    type = FACTORY.createTextPropertyType();
    type.setIdentifier("switch");
    type.setName("Switch");
    type.setWritable(true);
    element = FACTORY.createElementWithProperties();
  }

  /**
   * Adds the property to the element so that element-level behaviour, such as the symbol resolver
   * and StopModelRunnable, sees it; a null identifier leaves that side unbound.
   */
  private TextProperty createProperty(final String sensorID, final String actorID) {
    final TextProperty property = (TextProperty) type.createProperty();
    property.setSensorDataPointID(sensorID);
    property.setActorDataPointID(actorID);
    element.getProperties().add(property);
    return property;
  }

  @Test
  public void startedPropertyFollowsItsSensorDataPoint() throws Exception {
    final TextProperty property = createProperty("sensor", null);
    // An unstarted property is not readable even though its sensor data point exists.
    assertFalse(property.isReadable());
    property.start(context);
    assertTrue(property.isReadable());

    sensor.publish("21.5");
    assertEquals("21.5", property.getValue());
    assertTrue(property.getTimestamp() > 0);

    // Removal disposes the data point, which calls dataPointDisposed on its observers, and the
    // property turns unreadable.
    dataPointSet.removeDataPoint("sensor");
    assertFalse(property.isReadable());

    // A new data point under the same identifier is picked up without restarting the property.
    final DataPoint replacement = new DataPoint("sensor", true, false);
    dataPointSet.addDataPoint(replacement);
    assertTrue(property.isReadable());
    replacement.publish("19");
    assertEquals("19", property.getValue());

    // Stopping detaches the property, so the later reading 30 leaves the last value 19 in place.
    property.stop();
    replacement.publish("30");
    assertEquals("19", property.getValue());
  }

  @Test
  public void sensorDataPointThatAppearsAfterStartIsFollowed() throws Exception {
    final TextProperty property = createProperty("late", null);
    property.start(context);
    // No data point named late exists yet, so the started property stays unreadable until one is
    // added.
    assertFalse(property.isReadable());

    final DataPoint late = new DataPoint("late", true, false);
    dataPointSet.addDataPoint(late);
    assertTrue(property.isReadable());
    late.publish("on");
    assertEquals("on", property.getValue());
  }

  @Test
  public void unreadableSensorDataPointLeavesPropertyUnreadable() throws Exception {
    // addObserver throws NotReadableException for this data point, yet start succeeds and leaves
    // the property unreadable.
    dataPointSet.addDataPoint(new DataPoint("writeOnly", false, true));
    final TextProperty property = createProperty("writeOnly", null);
    property.start(context);
    assertFalse(property.isReadable());
  }

  @Test
  public void startFailsWithoutDriverModel() {
    final TextProperty property = createProperty("sensor", null);
    try {
      // A group that answers null for every identifier offers no driver model, so start throws and
      // the property is not marked started.
      property.start(identifier -> null);
      fail();
    } catch (StartFailedException e) {
      assertFalse(property.isStarted());
    }
  }

  @Test
  public void requestedValueIsWrittenToActorDataPoint() throws Exception {
    final TextProperty property = createProperty("setpoint", "setpoint");
    property.start(context);
    property.requestValueUpdate("22");
    // The request is recorded with its own timestamp, apart from the value read back from the data
    // point.
    assertEquals("22", property.getRequestedValue());
    assertTrue(property.getRequestedValueTimestamp() > 0);
    // the stand-in echoes the written value as its next reading
    assertEquals("22", property.getValue());
  }

  @Test
  public void requestValueUpdateFailures() throws Exception {
    // Requesting before start throws IllegalStateException, unlike the failures below, which throw
    // PropertiesModelException after start.
    final TextProperty notStarted = createProperty("setpoint", "setpoint");
    try {
      notStarted.requestValueUpdate("1");
      fail();
    } catch (IllegalStateException e) {
      // expected
    }

    // These are three failures on a started property: no actor identifier, an actor identifier the
    // set lacks, and an actor data point whose write throws NotWritableException.
    assertRequestFails(createProperty("setpoint", null));
    assertRequestFails(createProperty("setpoint", "missing"));
    assertRequestFails(createProperty("sensor", "sensor"));

    final TextProperty vanished = createProperty("setpoint", "setpoint");
    vanished.start(context);
    vanished.requestValueUpdate("1");
    // After the first request has echoed 1, the actor data point is removed; the second request
    // fails and the value keeps the earlier echo.
    dataPointSet.removeDataPoint("setpoint");
    try {
      vanished.requestValueUpdate("2");
      fail();
    } catch (PropertiesModelException e) {
      assertEquals("1", vanished.getValue());
    }

    // The type's writable flag alone blocks the request, even though the setpoint data point
    // accepts writes.
    type.setWritable(false);
    assertRequestFails(createProperty("setpoint", "setpoint"));
  }

  /**
   * Starts the property and expects the request 1 to fail, while the requested value is still
   * stored as 1.
   */
  private void assertRequestFails(final TextProperty property) throws Exception {
    property.start(context);
    try {
      property.requestValueUpdate("1");
      fail();
    } catch (PropertiesModelException e) {
      assertEquals("1", property.getRequestedValue());
    }
  }

  @Test
  public void typeChangesReachItsProperties() {
    // Name, namespace and writability come from the type and follow its later changes;
    // setType(null) clears the name and takes the property out of the type's property list.
    final TextProperty property = createProperty(null, null);
    assertEquals("Switch", property.getName());
    assertTrue(property.isWritable());

    type.setWritable(false);
    type.setName("Light switch");
    type.setNamespaceURI("urn:lights");
    assertEquals("Light switch", property.getName());
    assertEquals("urn:lights", property.getNamespaceURI());
    assertFalse(property.isWritable());

    property.setType(null);
    assertNull(property.getName());
    assertFalse(type.getProperties().contains(property));
  }

  @Test
  public void readingThatFulfilsConditionChangesGraphicalSymbol() throws Exception {
    // otherType has no condition on it, so its property plays no part in resolving the symbol,
    // while the property of type does.
    final TextPropertyType otherType = FACTORY.createTextPropertyType();
    otherType.setIdentifier("other");
    final PropertyValueCondition<String> condition = FACTORY.createPropertyValueCondition();
    condition.setPropertyType(type);
    condition.setValue("ON");
    final SymbolCondition symbolCondition = FACTORY.createSymbolCondition();
    symbolCondition.setCondition(condition);
    symbolCondition.setSymbol("lamp-on");
    final DynamicSymbolResolver resolver = FACTORY.createDynamicSymbolResolver();
    resolver.getSymbolConditions().add(symbolCondition);
    final PropertyProfile profile = FACTORY.createPropertyProfile();
    profile.setGraphicalSymbol(resolver);
    element.setProfile(profile);

    final TextProperty property = createProperty("sensor", null);
    final TextProperty otherProperty = (TextProperty) otherType.createProperty();
    assertTrue(GraphicalSymbolResolverUtility.isInvolvedInSymbolResolving(resolver, property));
    assertFalse(GraphicalSymbolResolverUtility.isInvolvedInSymbolResolving(resolver, otherProperty));

    property.start(context);
    // The reading ON fulfils the condition and the element shows lamp-on; OFF fulfils none, so the
    // symbol resolves to null.
    sensor.publish("ON");
    assertEquals("lamp-on", element.getGraphicalSymbol());
    sensor.publish("OFF");
    assertNull(element.getGraphicalSymbol());
  }

  @Test
  public void stopModelRunnableStopsStartedProperties() throws Exception {
    final TextProperty first = createProperty("sensor", null);
    final TextProperty second = createProperty("setpoint", null);
    first.start(context);
    second.start(context);

    // The runnable gets the element through the supplier and stops both started properties.
    new StopModelRunnable(() -> element).run();
    assertFalse(first.isStarted());
    assertFalse(second.isStarted());
    // first had no reading before stop and ignores this one, so its value stays null.
    sensor.publish("stopped");
    assertNull(first.getValue());
  }

}
