/*
 * Picks a JSON serializer adapter for an EMF structural feature by its kind. Attributes, map-entry
 * containment references, other containment references and plain references each get their own
 * serializer class. Every adapter receives the GroupPart returned by one execution of the supplied
 * operation. Containment serializers also receive the value serializer factory. A feature that is
 * neither an EAttribute nor an EReference causes an IllegalStateException.
 */
package de.syrazo.models.common.serialization.json;

import de.syrazo.models.common.notify.FeatureAdapterFactory;
import de.syrazo.models.common.notify.ManyFeatureAdapter;
import de.syrazo.models.common.notify.SingleFeatureAdapter;
import de.syrazo.models.common.serialization.EObjectSerializerFactory;
import de.syrazo.utilities.cachingparts.AtomicOperation;
import de.syrazo.utilities.cachingparts.GroupPart;

import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.Validate;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * A {@link FeatureAdapterFactory} to create a {@link ManyFeatureAdapter} or a {@link SingleFeatureAdapter} for {@link
 * EStructuralFeature}s. The factory creates the appropriate JSON serializer for the feature.
 */
public final class JSONFeatureSerializerFactory implements FeatureAdapterFactory {

  /**
   * Executed once for each adapter created here; the resulting GroupPart is handed to that
   * adapter's constructor.
   */
  @Nonnull
  private final AtomicOperation<GroupPart> createGroupPart;
  @Nonnull
  private final EObjectSerializerFactory<GroupPart> serializerFactory;

  /**
   * Package-private; the value serializer factory is only used by the two containment serializers.
   */
  JSONFeatureSerializerFactory(@Nonnull final EObjectSerializerFactory<GroupPart> valueSerializerFactory,
      @Nonnull final AtomicOperation<GroupPart> createFeatureGroupPart) {
    createGroupPart = Validate.notNull(createFeatureGroupPart, "'createFeatureGroupPart' must not be null");
    serializerFactory = Validate.notNull(valueSerializerFactory, "'valueSerializerFactory' must not be null");
  }

  @Override
  @Nonnull
  public ManyFeatureAdapter createForManyFeature(@Nonnull final EStructuralFeature feature) {
    if (feature instanceof EAttribute) {
      return new ManyEAttributeJSONSerializer(createGroupPart.execute(), feature);
    } else if (feature instanceof EReference) {
      EReference eReference = (EReference) feature;
      if (eReference.isContainment()) {
        // A containment whose referenced type's instance class is a Map.Entry is serialized as a
        // map. Only the many-valued path checks this; a single containment takes the ordinary
        // containment serializer.
        if (Map.Entry.class.isAssignableFrom(eReference.getEReferenceType().getInstanceClass())) {
          return new MapContainmentEReferenceJSONSerializer(createGroupPart.execute(), feature);
        }
        return new ManyContainmentEReferenceJSONSerializer(createGroupPart.execute(), feature, serializerFactory);
      }
      return new ManyEReferenceJSONSerializer(createGroupPart.execute(), feature);
    }
    throw new IllegalStateException(String.format("Feature '%s' is of unknown type", feature));
  }

  @Override
  @Nonnull
  public SingleFeatureAdapter createForSingleFeature(@Nonnull final EStructuralFeature feature) {
    if (feature instanceof EAttribute) {
      // Only the single attribute serializer receives the feature already cast to EAttribute; the
      // others take it as EStructuralFeature.
      return new SingleEAttributeJSONSerializer(createGroupPart.execute(), (EAttribute) feature);
    } else if (feature instanceof EReference) {
      EReference eReference = (EReference) feature;
      if (eReference.isContainment()) {
        return new SingleContainmentEReferenceJSONSerializer(createGroupPart.execute(), feature, serializerFactory);
      }
      return new SingleEReferenceJSONSerializer(createGroupPart.execute(), feature);
    }
    throw new IllegalStateException(String.format("Feature '%s' is of unknown type", feature));
  }
}
