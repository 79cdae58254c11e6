package de.syrazo.models.common;

/**
 * A model of the program, holding its current value.
 */
public interface Model<T> {

  T getValue();

}
