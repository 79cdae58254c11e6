/*
 * Represents a model property whose value is fed from a driver sensor data point and whose
 * requested values are written to a driver actor data point, on top of EMF reflective plumbing.
 * startHook takes the DataPointSet from the driver model in the model group and builds the actor
 * write reference. When a sensor identifier is set, it also attaches a SensorDataPointAdapter that
 * observes the set and the resolved sensor data point; stopHook undoes all of this. Sensor values
 * reach the subclass through valueUpdatedHook and can be recorded with storeNewValue, while
 * requestValueUpdate sends writes through actorDataPointReference, which moves between erroneous,
 * uninitialized and initialized states. The remaining methods map EMF feature ids 0 to 10 onto
 * fields and send a change notification on each set.
 */
package de.syrazo.models.properties.impl;

import de.syrazo.common.lifecycle.exception.CleanUpFailedException;
import de.syrazo.common.lifecycle.exception.InitializeFailedException;
import de.syrazo.common.lifecycle.exception.StartFailedException;
import de.syrazo.common.lifecycle.exception.StopFailedException;
import de.syrazo.drivers.api.DataPoint;
import de.syrazo.drivers.api.DataPointObserver;
import de.syrazo.drivers.api.DataPointValue;
import de.syrazo.drivers.api.SYRAZODriverException;
import de.syrazo.drivers.api.NotReadableException;
import de.syrazo.drivers.api.NotWritableException;
import de.syrazo.drivers.api.WriteFailedException;
import de.syrazo.drivers.drivermodel.DataPointSet;
import de.syrazo.drivers.drivermodel.SYRAZODriverModel;
import de.syrazo.drivers.drivermodel.metadata.DriverModelPackage;
import de.syrazo.models.common.Model;
import de.syrazo.models.common.ModelGroup;
import de.syrazo.models.common.ModelIdentifier;
import de.syrazo.models.common.modelcomponent.impl.ModelComponentImpl;
import de.syrazo.models.properties.ElementWithProperties;
import de.syrazo.models.properties.PropertiesModelException;
import de.syrazo.models.properties.PropertiesPackage;
import de.syrazo.models.properties.Property;
import de.syrazo.models.properties.PropertyType;
import de.syrazo.models.properties.util.PropertyBasedGraphicalSymbolUpdate;
import de.syrazo.utilities.disposeable.AbstractDisposeable;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.Validate;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.notify.impl.SingletonAdapterImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class PropertyImpl<ValueType> extends ModelComponentImpl implements Property<ValueType> {

	/**
	 * Lets the adapter report to the owning property without holding a reference to it: each
	 * value, the data point becoming available, and its disposal.
	 */
	private static interface SensorDataPointCallback {

		void newSensorDataPointValue(@Nonnull DataPointValue newValue);

		void sensorDataPointAvailable(@Nonnull DataPoint dataPoint);

		void sensorDataPointNotAvailable();

	}

	/**
	 * Attached to the DataPointSet so that it sees identifier changes, and holds at most one
	 * observer on the resolved sensor data point. Resolution runs once at construction and again
	 * whenever the sensor identifier is added to the set.
	 */
	private static final class SensorDataPointAdapter extends SingletonAdapterImpl {

		/**
		 * Registered on exactly one DataPoint and forwards its values to the callback. When the
		 * data point is disposed, it reports unavailability and disposes itself, and disposeHook
		 * then unregisters it from the data point.
		 */
		private static final class SensorDataPointObserver extends AbstractDisposeable implements DataPointObserver {

			private final SensorDataPointCallback callback;

			private final DataPoint dataPoint;

			private SensorDataPointObserver(@Nonnull final SensorDataPointCallback sensorDataPointCallback, @Nonnull final DataPoint sensorDataPoint) {
				this.callback = Validate.notNull(sensorDataPointCallback, "'sensorDataPointCallback' must not be null");
				this.dataPoint = Validate.notNull(sensorDataPoint, "'sensorDataPoint' must not be null");
			}

			@Override
			public void dataPointDisposed() {
				// Unavailability is reported before disposing, so the property's readable flag
				// drops before the observer is removed.
				this.callback.sensorDataPointNotAvailable();
				this.dispose();
			}

			@Override
			public void notify(final DataPointValue value) {
				this.callback.newSensorDataPointValue(value);
			}

			@Override
			protected void disposeHook() {
				this.dataPoint.removeObserver(this);
			}

			/**
			 * Uses identity, not equality, so re-resolving the same DataPoint instance does not
			 * cause a second subscription, while a replacement instance with the same identifier
			 * does.
			 */
			boolean isForSameDataPoint(DataPoint otherDataPoint) {
				return otherDataPoint == this.dataPoint;
			}

		}

		private final DataPointSet dataPointSet;

		private final String dataPointIdentifier;

		final SensorDataPointCallback callback;

		/**
		 * Null until a readable data point has been resolved and observed, and reset to null after
		 * dispose or a failed addObserver.
		 */
		private SensorDataPointObserver dataPointObserver;

		/**
		 * The adapter is registered on the set before the first resolution attempt, so an
		 * identifier added later still reaches notifyChanged. The list of adapters is changed
		 * while holding the set's monitor.
		 */
		private SensorDataPointAdapter(@Nonnull final DataPointSet set, @Nonnull final String dataPointIdentifier, @Nonnull final SensorDataPointCallback callback) {
			this.dataPointSet = Validate.notNull(set, "'set' must not be null");
			this.dataPointIdentifier = Validate.notNull(dataPointIdentifier, "'dataPointIdentifier' must not be null");
			this.callback = Validate.notNull(callback, "'callback' must not be null");
			synchronized (this.dataPointSet) {
				this.dataPointSet.eAdapters().add(this);
			}
			this.initializeSensorDataPoint();
		}

		@Override
		public synchronized void dispose() {
			super.dispose();
			// The observer may already have disposed itself through dataPointDisposed, so it is
			// only disposed again when it is still live.
			if (this.dataPointObserver != null && this.dataPointObserver.isDisposed() == false) {
				this.dataPointObserver.dispose();
				this.dataPointObserver = null;
			}
		}

		@Override
		public synchronized void notifyChanged(final Notification msg) {
			if (msg == null)
				throw new IllegalArgumentException("msg argument must not be null");
			// is interesting, if sensor data point was formerly not initialized and is now available
			if (msg.getFeature() == DriverModelPackage.Literals.DATA_POINT_SET__DATA_POINT_IDENTIFIERS && msg.getEventType() == Notification.ADD && dataPointIdentifier.equals(msg.getNewStringValue())) {
				this.initializeSensorDataPoint();
			}
		}

		/**
		 * Driver and runtime failures are logged and leave the current state unchanged; a later
		 * ADD notification retries. A null result means the point does not exist yet, so nothing
		 * happens. An unreadable point is logged as an error and gets no observer.
		 */
		private synchronized void initializeSensorDataPoint() {
			DataPoint dataPoint;
			try {
				dataPoint = this.dataPointSet.getDataPoint(this.dataPointIdentifier);
			} catch (final SYRAZODriverException e) {
				LOG.warn("Failed to retrieve DataPoint '{}' from driver, due to error: {}", this.dataPointIdentifier, e.getMessage());
				return;
			} catch (final RuntimeException e) {
				LOG.warn("Failed to retrieve DataPoint '{}' from driver, due to error: {}", this.dataPointIdentifier, e.getMessage());
				return;
			}
			if (dataPoint != null) {
				if (dataPoint.isReadable() == false) {
					LOG.error(MessageFormat.format("DataPoint ''{0}'' is not readable", this.dataPointIdentifier));
					return;
				}
				// If the same instance is already observed, nothing changes; if a different
				// instance is observed, the old observer is disposed before the new one is set up.
				if (this.dataPointObserver != null)
					if (this.dataPointObserver.isForSameDataPoint(dataPoint)) {
						// nothing changed
						return;
					} else {
						LOG.warn("Disposing old sensor data point observer");
						this.dataPointObserver.dispose();
					}
				// Availability is reported before subscribing, so readable is already true when
				// the first value arrives.
				this.callback.sensorDataPointAvailable(dataPoint);
				this.dataPointObserver = new SensorDataPointObserver(this.callback, dataPoint);
				try {
					// addObserver returns the current value, which is forwarded at once so the
					// property gets an initial value without waiting for a change.
					final DataPointValue newValue = dataPoint.addObserver(this.dataPointObserver);
					this.callback.newSensorDataPointValue(newValue);
				} catch (final NotReadableException e) {
					LOG.error(MessageFormat.format("Failed to add observer to data point ''{0}'' due to a NotReadableException although the data point is readable", this.dataPointIdentifier), e);
					this.dataPointObserver.dispose();
					this.dataPointObserver = null;
				}
			}
		}

	}

	/**
	 * Write strategy held in actorDataPointReference; each subclass decides how a requested value
	 * reaches the actor, and some replace the field to change state.
	 */
	private static abstract class ActorDataPointReference {

		abstract void write(String value) throws PropertiesModelException;

	}

	/**
	 * Terminal state in which every write throws a PropertiesModelException carrying a fixed
	 * message; the two shared instances cover "not started" and "no actor identifier".
	 */
	private static final class ErroneousActorDataPointReference extends ActorDataPointReference {

		private static final ErroneousActorDataPointReference DATA_POINT_IDENTIFIER_NOT_SET = new ErroneousActorDataPointReference(MessageFormat.format("Property has no ''{0}'' set", PropertiesPackage.Literals.PROPERTY__ACTOR_DATA_POINT_ID.getName()));

		private static final ErroneousActorDataPointReference PROPERTY_NOT_STARTED = new ErroneousActorDataPointReference("Property is not started");

		private final String errorMessage;

		private ErroneousActorDataPointReference(final String message) {
			this.errorMessage = Validate.notNull(message, "'message' must not be null");
		}

		@Override
		void write(final String value) throws PropertiesModelException {
			throw new PropertiesModelException(this.errorMessage);
		}

	}

	/**
	 * Resolved state that writes directly to the cached DataPoint, turning driver write exceptions
	 * into PropertiesModelException.
	 */
	private final class InitializedActorDataPointReference extends ActorDataPointReference {

		private final DataPoint actorDataPoint;

		private InitializedActorDataPointReference(@Nonnull final DataPoint dataPoint) {
			this.actorDataPoint = Validate.notNull(dataPoint, "'dataPoint' must not be null");
		}

		@Override
		void write(final String value) throws PropertiesModelException {
			// If the identifier is no longer listed in the set, the reference falls back to the
			// uninitialized state and this write fails, so the next write resolves the data point
			// again.
			if (PropertyImpl.this.dataPointSet.getDataPointIdentifiers().contains(this.actorDataPoint.getIdentifier().value) == false) {
				PropertyImpl.this.actorDataPointReference = new UninitializedActorDataPointReference(this.actorDataPoint.getIdentifier().value);
				throw new PropertiesModelException(MessageFormat.format("Data point ''{0}'' is not available", this.actorDataPoint.getIdentifier()));
			}
			try {
				this.actorDataPoint.write(value);
			} catch (final NotWritableException e) {
				throw new PropertiesModelException(MessageFormat.format("Data point ''{0}'' is not writable", this.actorDataPoint.getIdentifier()), e);
			} catch (WriteFailedException e) {
				throw new PropertiesModelException(MessageFormat.format("Failed to write value ''{0}'' to data point ''{1}'', due to a driver error: {2}", value, this.actorDataPoint.getIdentifier(), e.getMessage()), e);
			}
		}

	}

	/**
	 * Lazy state that resolves the actor data point only on the first write. A missing point fails
	 * the write and leaves this state in place, so each later write retries.
	 */
	private final class UninitializedActorDataPointReference extends ActorDataPointReference {

		private final String dataPointIdentifier;

		private UninitializedActorDataPointReference(@Nonnull final String identifier) {
			this.dataPointIdentifier = Validate.notNull(identifier, "'identifier' must not be null");
		}

		@Override
		void write(final String value) throws PropertiesModelException {
			DataPoint dataPoint;
			try {
				dataPoint = PropertyImpl.this.dataPointSet.getDataPoint(this.dataPointIdentifier);
			} catch (final SYRAZODriverException e) {
				// A driver error fails the write, and the reference stays unresolved.
				LOG.error("Failed to retrieve DataPoint '{}' from driver, due to error: {}", this.dataPointIdentifier, e.getMessage(), e);
				throw new PropertiesModelException(MessageFormat.format("Failed to retrieve data point ''{0}'' from driver, due to error: {1}", this.dataPointIdentifier, e.getMessage()), e);
			}
			if (dataPoint == null)
				throw new PropertiesModelException(MessageFormat.format("Data point ''{0}'' is not available", this.dataPointIdentifier));
			// The reference is swapped before writing, so a failed write here does not force
			// resolution again on the next request.
			PropertyImpl.this.actorDataPointReference = new InitializedActorDataPointReference(dataPoint);
			PropertyImpl.this.actorDataPointReference.write(value);
		}

	}

	@Nonnull
	private static final transient Logger LOG = LoggerFactory.getLogger(PropertyImpl.class);

	/**
	 * The default value of the '{@link #isReadable() <em>Readable</em>}' attribute.
	 *
	 * @see #isReadable()
	 * @ordered
	 */
	protected static final boolean READABLE_EDEFAULT = false;

	/**
	 * The default value of the '{@link #isWritable() <em>Writable</em>}' attribute.
	 *
	 * @see #isWritable()
	 * @ordered
	 */
	protected static final boolean WRITABLE_EDEFAULT = false;

	/**
	 * The default value of the '{@link #getTimestamp() <em>Timestamp</em>}' attribute.
	 *
	 * @see #getTimestamp()
	 * @ordered
	 */
	protected static final long TIMESTAMP_EDEFAULT = 0L;

	/**
	 * The default value of the '{@link #getRequestedValue() <em>Requested Value</em>}' attribute.
	 *
	 * @see #getRequestedValue()
	 * @ordered
	 */
	protected static final String REQUESTED_VALUE_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getRequestedValueTimestamp() <em>Requested Value Timestamp</em>}' attribute.
	 *
	 * @see #getRequestedValueTimestamp()
	 * @ordered
	 */
	protected static final long REQUESTED_VALUE_TIMESTAMP_EDEFAULT = 0L;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 *
	 * @see #getName()
	 * @ordered
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getNamespaceURI() <em>Namespace URI</em>}' attribute.
	 *
	 * @see #getNamespaceURI()
	 * @ordered
	 */
	protected static final String NAMESPACE_URI_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getSensorDataPointID() <em>Sensor Data Point ID</em>}' attribute.
	 *
	 * @see #getSensorDataPointID()
	 * @ordered
	 */
	protected static final String SENSOR_DATA_POINT_ID_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getActorDataPointID() <em>Actor Data Point ID</em>}' attribute.
	 *
	 * @see #getActorDataPointID()
	 * @ordered
	 */
	protected static final String ACTOR_DATA_POINT_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getValue() <em>Value</em>}' attribute.
	 *
	 * @see #getValue()
	 * @ordered
	 */
	protected ValueType value;

	/**
	 * The cached value of the '{@link #isReadable() <em>Readable</em>}' attribute.
	 *
	 * @see #isReadable()
	 * @ordered
	 */
	protected volatile boolean readable = READABLE_EDEFAULT;

	/**
	 * The cached value of the '{@link #isWritable() <em>Writable</em>}' attribute.
	 *
	 * @see #isWritable()
	 * @ordered
	 */
	protected volatile boolean writable = WRITABLE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getTimestamp() <em>Timestamp</em>}' attribute.
	 *
	 * @see #getTimestamp()
	 * @ordered
	 */
	protected long timestamp = TIMESTAMP_EDEFAULT;

	/**
	 * The cached value of the '{@link #getRequestedValue() <em>Requested Value</em>}' attribute.
	 *
	 * @see #getRequestedValue()
	 * @ordered
	 */
	protected String requestedValue = REQUESTED_VALUE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getRequestedValueTimestamp() <em>Requested Value Timestamp</em>}' attribute.
	 *
	 * @see #getRequestedValueTimestamp()
	 * @ordered
	 */
	protected long requestedValueTimestamp = REQUESTED_VALUE_TIMESTAMP_EDEFAULT;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 *
	 * @see #getName()
	 * @ordered
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * The cached value of the '{@link #getNamespaceURI() <em>Namespace URI</em>}' attribute.
	 *
	 * @see #getNamespaceURI()
	 * @ordered
	 */
	protected String namespaceURI = NAMESPACE_URI_EDEFAULT;

	/**
	 * The cached value of the '{@link #getSensorDataPointID() <em>Sensor Data Point ID</em>}' attribute.
	 *
	 * @see #getSensorDataPointID()
	 * @ordered
	 */
	protected String sensorDataPointID = SENSOR_DATA_POINT_ID_EDEFAULT;

	/**
	 * The cached value of the '{@link #getActorDataPointID() <em>Actor Data Point ID</em>}' attribute.
	 *
	 * @see #getActorDataPointID()
	 * @ordered
	 */
	protected String actorDataPointID = ACTOR_DATA_POINT_ID_EDEFAULT;

	/**
	 * Makes value and timestamp change as a pair with respect to concurrent storeNewValue calls;
	 * it is separate from the object monitor used by the synchronized methods.
	 */
	private final Lock storeNewValueLock = new ReentrantLock();

	/**
	 * Never null: PROPERTY_NOT_STARTED before start and after stop, otherwise whatever
	 * initializeActorDataPointReference or a later write left in place.
	 */
	transient ActorDataPointReference actorDataPointReference;

	/**
	 * Set in startHook and cleared in stopHook; the actor references read it through the outer
	 * instance.
	 */
	DataPointSet dataPointSet;

	/**
	 * Exists only while started and only if a sensor identifier was set at start.
	 */
	private transient SensorDataPointAdapter sensorDataPointAdapter;

	/**
	 * Run once at the end of startHook and after each storeNewValue.
	 */
	@Nonnull
	private final PropertyBasedGraphicalSymbolUpdate graphicalSymbolUpdate = new PropertyBasedGraphicalSymbolUpdate(this);

	/**
	 * Writes requested before start fail with the "Property is not started" message.
	 */
	protected PropertyImpl() {
		this.actorDataPointReference = ErroneousActorDataPointReference.PROPERTY_NOT_STARTED;
	}

	/**
	 * Sets the container with feature id 0 and adds the resulting notifications to msgs.
	 */
	public NotificationChain basicSetElement(final ElementWithProperties newElement, NotificationChain msgs) {
		msgs = this.eBasicSetContainer((InternalEObject) newElement, 0, msgs);
		return msgs;
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(final NotificationChain msgs) {
		switch (this.eContainerFeatureID()) {
		case 0:
			// When contained through feature 0, the container removes this property from its own
			// feature 1, which keeps both ends of the relation consistent.
			return this.eInternalContainer().eInverseRemove(this, 1, ElementWithProperties.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
		// Feature ids 0 to 10 map to this class's attributes; any other id is delegated to the
		// superclass.
		switch (featureID) {
		case 0:
			return this.getElement();
		case 1:
			return this.getValue();
		case 2:
			return this.isReadable();
		case 3:
			return this.isWritable();
		case 4:
			return this.getTimestamp();
		case 5:
			return this.getRequestedValue();
		case 6:
			return this.getRequestedValueTimestamp();
		case 7:
			return this.getName();
		case 8:
			return this.getNamespaceURI();
		case 9:
			return this.getSensorDataPointID();
		case 10:
			return this.getActorDataPointID();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public NotificationChain eInverseAdd(final InternalEObject otherEnd, final int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			// A property has only one container, so it is detached from the current one before the
			// new element is set.
			if (this.eInternalContainer() != null)
				msgs = this.eBasicRemoveFromContainer(msgs);
			return this.basicSetElement((ElementWithProperties) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(final InternalEObject otherEnd, final int featureID, final NotificationChain msgs) {
		switch (featureID) {
		case 0:
			return this.basicSetElement(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eInvoke(final int operationID, final EList<?> arguments) throws InvocationTargetException {
		// Operation 0 wraps any throwable, including PropertiesModelException, in
		// InvocationTargetException as reflective invocation requires; operations 1 to 3 need no
		// wrapping.
		switch (operationID) {
		case 0:
			try {
				this.requestValueUpdate((String) arguments.get(0));
				return null;
			} catch (final Throwable throwable) {
				throw new InvocationTargetException(throwable);
			}
		case 1:
			return this.getType();
		case 2:
			this.typeUpdated();
			return null;
		case 3:
			return this.hasTypeIdentifier((String) arguments.get(0));
		}
		return super.eInvoke(operationID, arguments);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		// An attribute counts as set when it differs from its default. Because every string
		// default is null, the string cases reduce to non-null checks, and value counts as set
		// only when non-null.
		switch (featureID) {
		case 0:
			return this.getElement() != null;
		case 1:
			return this.value != null;
		case 2:
			return this.readable != READABLE_EDEFAULT;
		case 3:
			return this.writable != WRITABLE_EDEFAULT;
		case 4:
			return this.timestamp != TIMESTAMP_EDEFAULT;
		case 5:
			return REQUESTED_VALUE_EDEFAULT == null ? this.requestedValue != null : !REQUESTED_VALUE_EDEFAULT.equals(this.requestedValue);
		case 6:
			return this.requestedValueTimestamp != REQUESTED_VALUE_TIMESTAMP_EDEFAULT;
		case 7:
			return NAME_EDEFAULT == null ? this.name != null : !NAME_EDEFAULT.equals(this.name);
		case 8:
			return NAMESPACE_URI_EDEFAULT == null ? this.namespaceURI != null : !NAMESPACE_URI_EDEFAULT.equals(this.namespaceURI);
		case 9:
			return SENSOR_DATA_POINT_ID_EDEFAULT == null ? this.sensorDataPointID != null : !SENSOR_DATA_POINT_ID_EDEFAULT.equals(this.sensorDataPointID);
		case 10:
			return ACTOR_DATA_POINT_ID_EDEFAULT == null ? this.actorDataPointID != null : !ACTOR_DATA_POINT_ID_EDEFAULT.equals(this.actorDataPointID);
		}
		return super.eIsSet(featureID);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(final int featureID, final Object newValue) {
		// Ids 7 and 8 (name and namespace URI) are not handled here and go to super.eSet; inside
		// this class they change only through the package-private setName and setNamespaceURI.
		switch (featureID) {
		case 0:
			this.setElement((ElementWithProperties) newValue);
			return;
		case 1:
			this.setValue((ValueType) newValue);
			return;
		case 2:
			this.setReadable((Boolean) newValue);
			return;
		case 3:
			this.setWritable((Boolean) newValue);
			return;
		case 4:
			this.setTimestamp((Long) newValue);
			return;
		case 5:
			this.setRequestedValue((String) newValue);
			return;
		case 6:
			this.setRequestedValueTimestamp((Long) newValue);
			return;
		case 9:
			this.setSensorDataPointID((String) newValue);
			return;
		case 10:
			this.setActorDataPointID((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		// Each case resets through the public setter, so unsetting sends the same notification as
		// an explicit set.
		switch (featureID) {
		case 0:
			this.setElement((ElementWithProperties) null);
			return;
		case 1:
			this.setValue(null);
			return;
		case 2:
			this.setReadable(READABLE_EDEFAULT);
			return;
		case 3:
			this.setWritable(WRITABLE_EDEFAULT);
			return;
		case 4:
			this.setTimestamp(TIMESTAMP_EDEFAULT);
			return;
		case 5:
			this.setRequestedValue(REQUESTED_VALUE_EDEFAULT);
			return;
		case 6:
			this.setRequestedValueTimestamp(REQUESTED_VALUE_TIMESTAMP_EDEFAULT);
			return;
		case 9:
			this.setSensorDataPointID(SENSOR_DATA_POINT_ID_EDEFAULT);
			return;
		case 10:
			this.setActorDataPointID(ACTOR_DATA_POINT_ID_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public String getActorDataPointID() {
		return this.actorDataPointID;
	}

	@Override
	public ElementWithProperties getElement() {
		// Returns the container only when it holds this property through feature 0; any other
		// containment yields null.
		if (this.eContainerFeatureID() != 0)
			return null;
		return (ElementWithProperties) this.eInternalContainer();
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getNamespaceURI() {
		return this.namespaceURI;
	}

	@Override
	public String getRequestedValue() {
		return this.requestedValue;
	}

	@Override
	public long getRequestedValueTimestamp() {
		return this.requestedValueTimestamp;
	}

	@Override
	public String getSensorDataPointID() {
		return this.sensorDataPointID;
	}

	@Override
	public long getTimestamp() {
		return this.timestamp;
	}

	@Override
	public abstract PropertyType<ValueType> getType();

	@Override
	public ValueType getValue() {
		return this.value;
	}

	@Override
	public final boolean hasTypeIdentifier(final String identifier) {
		// A null identifier is rejected by Validate.notNull; a null type gives false rather than
		// an exception.
		Validate.notNull(identifier, "'identifier' must not be null");
		final PropertyType<ValueType> type = this.getType();
		return type != null && identifier.equals(type.getIdentifier());
	}

	@Override
	public boolean isReadable() {
		return this.readable;
	}

	@Override
	public boolean isWritable() {
		return this.writable;
	}

	@Override
	public final synchronized void requestValueUpdate(final String newValue) throws PropertiesModelException {
		// The timestamp and requested value are recorded before writing, so they reflect the
		// request even when the write throws. For example, a request of "42" before start fails in
		// assertStarted and records nothing; after start with an unresolvable actor point,
		// requestedValue is "42" and the call still throws.
		this.assertStarted();
		this.setRequestedValueTimestamp(System.currentTimeMillis());
		this.setRequestedValue(newValue);
		this.actorDataPointReference.write(newValue);
	}

	@Override
	public void setActorDataPointID(final String newActorDataPointID) {
		final String oldActorDataPointID = this.actorDataPointID;
		this.actorDataPointID = newActorDataPointID;
		// Notifies on every call, even when the value is unchanged, unlike setReadable and
		// setWritable.
		if (this.eNotificationRequired())
			this.eNotify(new ENotificationImpl(this, Notification.SET, 10, oldActorDataPointID, this.actorDataPointID));
	}

	@Override
	public void setElement(final ElementWithProperties newElement) {
		// Does the full reparenting when the new element differs from the current container, or
		// when the property is contained through another feature; otherwise it only sends a
		// notification with old and new values the same.
		if (newElement != this.eInternalContainer() || this.eContainerFeatureID() != 0 && newElement != null) {
			if (EcoreUtil.isAncestor(this, newElement))
				throw new IllegalArgumentException("Recursive containment not allowed for " + this.toString());
			NotificationChain msgs = null;
			if (this.eInternalContainer() != null)
				msgs = this.eBasicRemoveFromContainer(msgs);
			if (newElement != null)
				msgs = ((InternalEObject) newElement).eInverseAdd(this, 1, ElementWithProperties.class, msgs);
			msgs = this.basicSetElement(newElement, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (this.eNotificationRequired())
			this.eNotify(new ENotificationImpl(this, Notification.SET, 0, newElement, newElement));
	}

	@Override
	public final synchronized void setReadable(final boolean newReadable) {
		// Notifies only on a real change; the sensor callbacks drive it as the data point appears
		// and disappears.
		if (newReadable != this.readable) {
			final boolean oldReadable = this.readable;
			this.readable = newReadable;
			if (this.eNotificationRequired())
				this.eNotify(new ENotificationImpl(this, Notification.SET, 2, oldReadable, this.readable));
		}
	}

	@Override
	public void setRequestedValue(final String newRequestedValue) {
		final String oldRequestedValue = this.requestedValue;
		this.requestedValue = newRequestedValue;
		if (this.eNotificationRequired())
			this.eNotify(new ENotificationImpl(this, Notification.SET, 5, oldRequestedValue, this.requestedValue));
	}

	@Override
	public void setRequestedValueTimestamp(final long newRequestedValueTimestamp) {
		final long oldRequestedValueTimestamp = this.requestedValueTimestamp;
		this.requestedValueTimestamp = newRequestedValueTimestamp;
		if (this.eNotificationRequired())
			this.eNotify(new ENotificationImpl(this, Notification.SET, 6, oldRequestedValueTimestamp, this.requestedValueTimestamp));
	}

	@Override
	public void setSensorDataPointID(final String newSensorDataPointID) {
		final String oldSensorDataPointID = this.sensorDataPointID;
		this.sensorDataPointID = newSensorDataPointID;
		if (this.eNotificationRequired())
			this.eNotify(new ENotificationImpl(this, Notification.SET, 9, oldSensorDataPointID, this.sensorDataPointID));
	}

	@Override
	public void setTimestamp(final long newTimestamp) {
		final long oldTimestamp = this.timestamp;
		this.timestamp = newTimestamp;
		if (this.eNotificationRequired())
			this.eNotify(new ENotificationImpl(this, Notification.SET, 4, oldTimestamp, this.timestamp));
	}

	@Override
	public void setValue(final ValueType newValue) {
		final ValueType oldValue = this.value;
		// Not locked here; storeNewValue supplies the pairing with the timestamp.
		this.value = newValue;
		if (this.eNotificationRequired())
			this.eNotify(new ENotificationImpl(this, Notification.SET, 1, oldValue, this.value));
	}

	@Override
	public final synchronized void setWritable(final boolean newWritable) {
		// Notifies only on a real change; typeUpdated derives the flag from the property type.
		if (newWritable != this.writable) {
			LOG.trace("Changing writable to '{}' in property '{}'", newWritable, this.getName());
			final boolean oldWritable = this.writable;
			this.writable = newWritable;
			if (this.eNotificationRequired())
				this.eNotify(new ENotificationImpl(this, Notification.SET, 3, oldWritable, this.writable));
		}
	}

	@Override
	public String toString() {
		// A proxy is printed only through the superclass form, without its attribute values.
		if (this.eIsProxy())
			return super.toString();

		final StringBuffer result = new StringBuffer(super.toString());
		result.append(" (value: ");
		result.append(this.value);
		result.append(", readable: ");
		result.append(this.readable);
		result.append(", writable: ");
		result.append(this.writable);
		result.append(", timestamp: ");
		result.append(this.timestamp);
		result.append(", requestedValue: ");
		result.append(this.requestedValue);
		result.append(", requestedValueTimestamp: ");
		result.append(this.requestedValueTimestamp);
		result.append(", name: ");
		result.append(this.name);
		result.append(", namespaceURI: ");
		result.append(this.namespaceURI);
		result.append(", sensorDataPointID: ");
		result.append(this.sensorDataPointID);
		result.append(", actorDataPointID: ");
		result.append(this.actorDataPointID);
		result.append(')');
		return result.toString();
	}

	@Override
	public final void typeUpdated() {
		// A null type is logged and makes the property non-writable; otherwise writable follows
		// the type. The actor reference is not rebuilt here; only startHook builds it.
		final PropertyType<ValueType> type = this.getType();
		if (type == null) {
			LOG.error("Property type is null in property '{}'", this);
			this.setWritable(false);
		} else {
			LOG.trace("Processing property type '{}'", type);
			this.setWritable(type.isWritable());
		}

		this.typeUpdatedHook();

		LOG.trace("Property type processed successfully");
	}

	public abstract void typeUpdatedHook();

	/**
	 * Default hook does nothing.
	 */
	protected void cleanUpHook() throws CleanUpFailedException {
		// do nothing
	}

	@Override
	protected EClass eStaticClass() {
		return PropertiesPackage.Literals.PROPERTY;
	}

	/**
	 * Default hook does nothing.
	 */
	protected void initializeHook() throws InitializeFailedException {
		// do nothing
	}

	@Override
	protected final void startHook(final ModelGroup<Object> context) throws StartFailedException {
		// The type is processed first, so writable matches the type before the actor reference is
		// derived from it.
		this.typeUpdated();

		final ModelIdentifier driverModelIdentifier = SYRAZODriverModel.IDENTIFIER;
		final Model<Object> model = context.getModel(driverModelIdentifier);
		// Start fails with StartFailedException when the driver model is missing, holds a value of
		// another type, or has a null DataPointSet; in each case no adapter has been created yet.
		if (model == null)
			throw new StartFailedException(MessageFormat.format("ModelGroup context does not contain SYRAZO driver model with identifier ''{0}''", driverModelIdentifier));
		final Object modelValue = model.getValue();
		if (modelValue instanceof SYRAZODriverModel == false)
			throw new StartFailedException(MessageFormat.format("Model ''{0}'' is not an SYRAZO Driver Model but ''{1}''", driverModelIdentifier, modelValue));
		this.dataPointSet = ((SYRAZODriverModel) modelValue).getDataPointSet();
		if (this.dataPointSet == null)
			throw new StartFailedException(MessageFormat.format("Model ''{0}'' has null {1}", driverModelIdentifier, DataPointSet.class.getSimpleName()));

		this.actorDataPointReference = this.initializeActorDataPointReference();

		final String dataPointID = this.getSensorDataPointID();
		if (dataPointID != null) {
			// Creating the adapter may resolve the data point at once and deliver its first value
			// through valueUpdatedHook before startHook returns. The callbacks map availability
			// onto the readable flag.
			this.sensorDataPointAdapter = new SensorDataPointAdapter(this.dataPointSet, dataPointID, new SensorDataPointCallback() {

				@Override
				public void newSensorDataPointValue(final DataPointValue newValue) {
					PropertyImpl.this.valueUpdatedHook(newValue);
				}

				@Override
				public void sensorDataPointAvailable(final DataPoint dataPoint) {
					PropertyImpl.this.setReadable(true);
				}

				@Override
				public void sensorDataPointNotAvailable() {
					PropertyImpl.this.setReadable(false);
				}

			});
		}

		// Runs last, after any initial sensor value has been stored.
		this.updateGraphicalSymbolOfElement();
	}

	@Override
	protected final void stopHook() throws StopFailedException {
		// Readable is not reset here; disposing the adapter only unregisters the observer and
		// sends no unavailability callback.
		this.dataPointSet = null;
		this.actorDataPointReference = ErroneousActorDataPointReference.PROPERTY_NOT_STARTED;
		if (this.sensorDataPointAdapter != null) {
			this.sensorDataPointAdapter.dispose();
			this.sensorDataPointAdapter = null;
		}
	}

	@SuppressWarnings("null")
	protected final void storeNewValue(final ValueType newValue, final long newTimestamp) {
		// Zero is accepted and negative values are rejected. For example, -1 throws before the
		// lock is taken, so neither value nor timestamp changes.
		if (newTimestamp < 0)
			throw new IllegalArgumentException("Timestamp cannot be negative: " + newTimestamp);

		this.storeNewValueLock.lock();
		try {
			this.setValue(newValue);
			this.setTimestamp(newTimestamp);
			LOG.trace("Property '{}' has new value '{}'", this.getName(), newValue);
		} finally {
			this.storeNewValueLock.unlock();
		}
		// Runs after the lock is released, so the symbol update does not hold storeNewValueLock.
		this.updateGraphicalSymbolOfElement();
	}

	/**
	 * Package-private, and not reachable through eSet in this class.
	 */
	final void setName(final String newName) {
		final String oldName = this.name;
		this.name = newName;
		if (this.eNotificationRequired())
			this.eNotify(new ENotificationImpl(this, Notification.SET, 7, oldName, this.name));
	}

	final void setNamespaceURI(final String newNamespaceURI) {
		final String oldNamespaceURI = this.namespaceURI;
		this.namespaceURI = newNamespaceURI;
		if (this.eNotificationRequired())
			this.eNotify(new ENotificationImpl(this, Notification.SET, 8, oldNamespaceURI, this.namespaceURI));
	}

	/**
	 * Receives every sensor value, including the initial value returned by addObserver.
	 */
	abstract void valueUpdatedHook(final DataPointValue newValue);

	/**
	 * Checks in order: no type, a non-writable type, a missing actor identifier, each giving an
	 * erroneous reference. For example, a writable type with actor identifier "x" gives an
	 * uninitialized reference that resolves "x" on the first requestValueUpdate.
	 */
	private ActorDataPointReference initializeActorDataPointReference() {
		final PropertyType<ValueType> propertyType = this.getType();
		if (propertyType == null)
			return new ErroneousActorDataPointReference(MessageFormat.format("Property ''{0}'' has no type", this));
		if (propertyType.isWritable() == false)
			return new ErroneousActorDataPointReference(MessageFormat.format("Properties of type ''{0}'' are not writable", propertyType));
		final String dataPointID = this.getActorDataPointID();
		if (dataPointID == null)
			return ErroneousActorDataPointReference.DATA_POINT_IDENTIFIER_NOT_SET;
		return new UninitializedActorDataPointReference(dataPointID);
	}

	private final void updateGraphicalSymbolOfElement() {
		this.graphicalSymbolUpdate.run();
	}
}
