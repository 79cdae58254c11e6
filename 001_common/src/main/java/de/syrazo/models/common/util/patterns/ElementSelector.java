package de.syrazo.models.common.util.patterns;

/**
 * Selects the elements of a container that match.
 */
public interface ElementSelector<E> {

  boolean check(E element);

}
