package de.syrazo.models.common.notify;

import javax.annotation.Nonnull;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Creates the adapter that follows the changes of one feature.
 */
public interface FeatureAdapterFactory {

  @Nonnull
  ManyFeatureAdapter createForManyFeature(@Nonnull EStructuralFeature feature);

  @Nonnull
  SingleFeatureAdapter createForSingleFeature(@Nonnull EStructuralFeature feature);

}
