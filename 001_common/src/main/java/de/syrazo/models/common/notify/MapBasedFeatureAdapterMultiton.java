/*
 * Dispatches the EMF notifications of its target to per-feature adapters: add, remove and move
 * events go to the feature's ManyFeatureAdapter, set and unset go to its SingleFeatureAdapter, and
 * other events are dropped. Adapters come from the factory on first use and are cached in two maps
 * guarded by this object's lock, so each feature keeps the same adapter afterwards.
 */
package de.syrazo.models.common.notify;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.Validate;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * An adapter that hands each change of its target to the adapter of the changed feature. There is
 * one adapter per feature, created through the factory on first use.
 */
public abstract class MapBasedFeatureAdapterMultiton extends AdapterImpl {

  @Nonnull
  private final FeatureAdapterFactory factory;
  @Nonnull
  private final Map<EStructuralFeature, ManyFeatureAdapter> manyFeatureAdapters = new HashMap<>();
  @Nonnull
  private final Map<EStructuralFeature, SingleFeatureAdapter> singleFeatureAdapters = new HashMap<>();

  protected MapBasedFeatureAdapterMultiton(@Nonnull final FeatureAdapterFactory adapterFactory) {
    factory = Validate.notNull(adapterFactory, "'adapterFactory' must not be null");
  }

  @Nonnull
  protected final synchronized ManyFeatureAdapter forManyFeature(@Nonnull final EStructuralFeature feature) {
    // computeIfAbsent under the method lock calls the factory at most once per feature, even when
    // notifications arrive concurrently.
    return manyFeatureAdapters.computeIfAbsent(feature, factory::createForManyFeature);
  }

  @Nonnull
  protected final synchronized SingleFeatureAdapter forSingleFeature(@Nonnull final EStructuralFeature feature) {
    return singleFeatureAdapters.computeIfAbsent(feature, factory::createForSingleFeature);
  }

  @Override
  public void notifyChanged(final Notification notification) {
    // Notifications that carry no structural feature are ignored before any adapter is looked up.
    if (!(notification.getFeature() instanceof EStructuralFeature)) {
      return;
    }
    final EStructuralFeature feature = (EStructuralFeature) notification.getFeature();
    final int position = notification.getPosition();
    switch (notification.getEventType()) {
      case Notification.ADD:
        forManyFeature(feature).added(notification.getNewValue(), position);
        break;
      case Notification.ADD_MANY:
        final List<?> newValues = (List<?>) notification.getNewValue();
        for (int i = 0; i < newValues.size(); i++) {
          // Elements added together get consecutive indexes from the notification's position:
          // three added at position 2 are reported at 2, 3 and 4.
          forManyFeature(feature).added(newValues.get(i), position + i);
        }
        break;
      case Notification.REMOVE:
        forManyFeature(feature).removed(notification.getOldValue(), position);
        break;
      case Notification.REMOVE_MANY:
        // The new value holds the old positions, or null when the elements were at 0..n-1. The
        // last one is removed first, so the positions before it stay valid.
        final List<?> oldValues = (List<?>) notification.getOldValue();
        final int[] positions = (int[]) notification.getNewValue();
        for (int i = oldValues.size() - 1; i >= 0; i--) {
          // For example, old values [x, y] with positions [1, 4] report y at 4 first, then x at 1.
          forManyFeature(feature).removed(oldValues.get(i), positions == null ? i : positions[i]);
        }
        break;
      case Notification.MOVE:
        // For MOVE, EMF stores the old index as an Integer in the old value and the new index in
        // the position.
        forManyFeature(feature).moved(notification.getNewValue(), (Integer) notification.getOldValue(), position);
        break;
      case Notification.SET:
      case Notification.UNSET:
        // UNSET is handled like SET; a null new value from either goes to nullValueSet, any other
        // value to newValueSet with the old value passed along.
        if (notification.getNewValue() == null) {
          forSingleFeature(feature).nullValueSet(notification.getOldValue());
        } else {
          forSingleFeature(feature).newValueSet(notification.getOldValue(), notification.getNewValue());
        }
        break;
      default:
        break;
    }
  }

}
