/*
 * Builds a lamp profile whose graphical symbol turns to lamp-on when its switch text property
 * reads ON, and binds one switch property to an in-memory sensor data point and actor data point.
 * It prints the property value, the element's symbol and the element's JSON after start, after a
 * reading and after a write request. The profile model is built first, then the data points and
 * the model group that hands out the driver model, then the element. The property must be started
 * with that group before it follows readings or accepts requests, and StopModelRunnable stops it
 * at the end.
 */
package de.syrazo.models.example;

import de.syrazo.drivers.api.DataPoint;
import de.syrazo.drivers.api.DataPointObserver;
import de.syrazo.drivers.api.DataPointValue;
import de.syrazo.drivers.drivermodel.DataPointSet;
import de.syrazo.drivers.drivermodel.SYRAZODriverModel;
import de.syrazo.models.common.ModelGroup;
import de.syrazo.models.common.serialization.json.JSONSerializerFactory;
import de.syrazo.models.common.util.StopModelRunnable;
import de.syrazo.models.properties.DynamicSymbolResolver;
import de.syrazo.models.properties.ElementWithProperties;
import de.syrazo.models.properties.PropertiesFactory;
import de.syrazo.models.properties.PropertyProfile;
import de.syrazo.models.properties.PropertyProfileModel;
import de.syrazo.models.properties.PropertyValueCondition;
import de.syrazo.models.properties.SymbolCondition;
import de.syrazo.models.properties.TextProperty;
import de.syrazo.models.properties.TextPropertyType;
import de.syrazo.utilities.cachingparts.GroupPart;

/**
 * A lamp whose switch property is bound to data points of the driver stand-in: a reading and a
 * write request change the property, the lamp's symbol and its JSON.
 */
public final class PropertiesExample {

  private PropertiesExample() {
  }

  public static void main(final String[] args) throws Exception {
    final PropertiesFactory factory = PropertiesFactory.eINSTANCE;

    // the profile model: a switch type and a lamp profile whose symbol follows the switch
    final TextPropertyType switchType = factory.createTextPropertyType();
    switchType.setIdentifier("switch");
    switchType.setName("Switch");
    switchType.setWritable(true);
    final PropertyValueCondition<String> switchedOn = factory.createPropertyValueCondition();
    switchedOn.setPropertyType(switchType);
    switchedOn.setValue("ON");
    final SymbolCondition symbolCondition = factory.createSymbolCondition();
    symbolCondition.setCondition(switchedOn);
    symbolCondition.setSymbol("lamp-on");
    final DynamicSymbolResolver resolver = factory.createDynamicSymbolResolver();
    resolver.getSymbolConditions().add(symbolCondition);
    final PropertyProfile lamp = factory.createPropertyProfile();
    lamp.setIdentifier("lamp");
    // The lamp profile lists the switch as a mandatory type and resolves its symbol through the ON
    // condition.
    lamp.getMandatoryPropertyTypes().add(switchType);
    lamp.setGraphicalSymbol(resolver);
    final PropertyProfileModel profileModel = factory.createPropertyProfileModel();
    profileModel.getPropertyTypes().add(switchType);
    profileModel.getProfiles().add(lamp);

    // the driver's data points
    final DataPoint sensor = new DataPoint("lamp/state", true, false);
    final DataPoint actor = new DataPoint("lamp/command", true, true);
    final DataPointSet dataPointSet = new DataPointSet();
    dataPointSet.addDataPoint(sensor);
    dataPointSet.addDataPoint(actor);
    final SYRAZODriverModel driverModel = new SYRAZODriverModel(dataPointSet);
    // The group answers only the driver model identifier, always with the same driverModel
    // instance; other identifiers get null.
    final ModelGroup<Object> models = identifier -> SYRAZODriverModel.IDENTIFIER.equals(identifier) ? () -> driverModel : null;

    // a lamp with its switch property
    final ElementWithProperties element = factory.createElementWithProperties();
    element.setProfile(lamp);
    final TextProperty property = (TextProperty) switchType.createProperty();
    // Readings arrive on lamp/state, while requests are written to lamp/command.
    property.setSensorDataPointID("lamp/state");
    property.setActorDataPointID("lamp/command");
    element.getProperties().add(property);
    final GroupPart json = new GroupPart();
    // The serializer is attached to the element before start, and print reads json's content at
    // each step.
    new JSONSerializerFactory().populate(element, json);

    property.start(models);
    print("started", property, element, json);

    // ON fulfils the switch condition, so the element's symbol becomes lamp-on.
    sensor.publish("ON");
    print("after the reading ON", property, element, json);

    // addObserver returns the current value, which is ignored here; the observer prints each value
    // published on lamp/command, including the echo of a write.
    actor.addObserver(new DataPointObserver() {
      @Override
      public void notify(final DataPointValue value) {
        System.out.println("actor data point value: " + value.asString());
      }

      @Override
      public void dataPointDisposed() {
      }
    });
    // The write echoes only on lamp/command; lamp/state, the property's sensor, gets no new
    // reading here.
    property.requestValueUpdate("OFF");
    print("after the request OFF", property, element, json);

    // Stops the element's started property, so the last line prints false.
    new StopModelRunnable(() -> element).run();
    System.out.println("property started: " + property.isStarted());
  }

  private static void print(final String when, final TextProperty property, final ElementWithProperties element, final GroupPart json) {
    System.out.println("-- " + when);
    System.out.println("property value: " + property.getValue());
    System.out.println("element symbol: " + element.getGraphicalSymbol());
    System.out.println("element JSON: " + json.getContent());
  }

}
