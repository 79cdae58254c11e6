package de.syrazo.models.common.util.patterns;

import java.util.Collection;

/**
 * Creates an element, adds it to the container and returns it.
 */
public interface ElementAdder<E> {

  E addTo(Collection<E> container);

}
