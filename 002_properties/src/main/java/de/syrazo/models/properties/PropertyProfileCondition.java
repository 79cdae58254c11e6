/*
 * Condition on an element with properties; isFulfilled decides it from the element passed in.
 */
package de.syrazo.models.properties;

import de.syrazo.models.common.serialization.EObjectWithSerializer;

import javax.annotation.Nonnull;

public interface PropertyProfileCondition extends EObjectWithSerializer {

  boolean isFulfilled(@Nonnull ElementWithProperties element);

}
