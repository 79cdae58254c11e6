package de.syrazo.models.common.util;

import de.syrazo.models.common.util.patterns.ElementAdder;
import de.syrazo.models.common.util.patterns.ElementSelector;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.Validate;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;
import org.eclipse.emf.ecore.util.EObjectEList;

/**
 * Static helpers for reading, copying, searching and updating model feature values; the class
 * cannot be instantiated.
 */
public final class GenericModelUtility {
   
    private GenericModelUtility() {
        
    }

    /**
     * Returns the value of the given {@link EStructuralFeature} of the given {@link EObject}.
     * 
     * @see EObject#eGet(EStructuralFeature)
     */
    @Nullable
    @Deprecated
    public static <E> E atomicGetValue(@Nonnull EObject eObject, @Nonnull EStructuralFeature feature) {
        Validate.notNull(eObject, "argument 'eObject' must not be null");
        Validate.notNull(feature, "argument 'feature' must not be null");
        
        // Unchecked cast: a wrong E is only detected as a ClassCastException where the caller uses
        // the result.
        @SuppressWarnings("unchecked")
        E value = (E) eObject.eGet(feature);
        return value;
    }

    /**
     * Creates and returns a clone of the given {@link Collection} of the feature values.
     * If a {@link NullPointerException} is thrown during copying, an empty {@link List} is returned.
     * If this method fails to copy the list due to a changes in another thread, it blocks until
     * it succeeded.
     * 
     * Moreover, note that this method does not copy the feature values itself, i.e., the returned
     * list contains the same objects as the given feature values.
     * Besides, this method is intended to be used to retrieve the feature values in a thread safe
     * manner.
     * 
     * @return 
     *         The copied list containing the same objects and in the same order as the gient list 
     *         of the feature values.
     */
    @Nonnull
    public static <E> List<E> flatcopyManyFeature(@Nonnull Collection<? extends E> toCopy) {
        Validate.notNull(toCopy, "argument toCopy must be not null");

        List<E> copy;
        // These list types never hold the same element twice, so a duplicate in the copy means the
        // copy was taken mid-change.
        boolean hasUniqueValues = toCopy instanceof EDataTypeUniqueEList || toCopy instanceof EObjectEList;
        // Other lists may legitimately hold null, so a null in their copy is not treated as
        // evidence of a concurrent change.
        boolean hasNullValues = !hasUniqueValues;
        if (toCopy.isEmpty()) {
            // A fresh list is returned even when empty, so callers may modify the result.
            return new ArrayList<E>(0);
        } else {
            // Retries without limit until a copy passes validation; a list that keeps changing
            // keeps this thread spinning.
            while (true) {
                try {
                    copy = new ArrayList<E>(toCopy);
                } catch (ArrayIndexOutOfBoundsException aioobe) {
                    // If this exception occured during copying, the array was edited concurrently
                    continue;
                } catch (ConcurrentModificationException cme) {
                    // If this exception occured during copying, the array was edited concurrently
                    continue;
                } catch (NullPointerException npe) {
                    // If this exception occured during copying, the array was deleted concurrently.
                    return new ArrayList<E>(0);
                }
                // The size is read again after copying, so a list that changed during the copy
                // fails the size check and is copied again.
                if (validateCopyOfManyFeature(copy, toCopy.size(), hasUniqueValues, hasNullValues)) {
                    // If validation was successful, we can return
                    return copy;
                }
            }
        }
    }
    
    /**
     * Retrieves the values of the given many {@link EReference} of the given {@link EObject}.
     * If an exception is thrown during copying, an empty {@link List} is returned.
     * If this method fails to copy the list due to a changes in another thread, it blocks until
     * it succeeded.
     * 
     * This method is intended to be used to retrieve the feature values in a thread safe manner.
     * 
     * @return 
     *         The copied list containing the same objects and in the same order as the gient list 
     *         of the feature values.
     */
    @Nonnull
    public static <E> List<E> flatcopyManyReference(@Nonnull EObject eObject, @Nonnull  EReference reference) {
        Validate.notNull(eObject, "eObject must be not null");
        Validate.notNull(reference, "reference must be not null");
        // Only many-valued references yield an EList, which the cast below relies on.
        if (!reference.isMany()) {
            throw new IllegalArgumentException(MessageFormat.format("reference {0} is not a many {1}", reference, EReference.class.getSimpleName()));
        }
        EList<? extends E> toCopy = getTypedValue(eObject, reference);
        // A null value yields an empty list rather than null, matching the @Nonnull contract.
        if (toCopy == null) {
            return new ArrayList<E>(0);
        }
        return flatcopyManyFeature(toCopy);
    }
    
    /**
     * Returns the first element of the given container matching the given filter.
     * 
     * @param container
     *        The container to return an element of.
     * @param filter
     *        The filter that is used to determine if the element matches the filter.
     * @return
     *        Returns the first element of the given container matching the given filter.
     * @throws IllegalStateException
     *         if no such element exists.
     */
    @Nonnull
    public static <E> E get(@Nonnull Iterable<? extends E> container, @Nonnull ElementSelector<E> filter) {
        // getOrNull skips null elements, so null here always means no element matched.
        E element = getOrNull(container, filter);
        if (element == null) {
            throw new IllegalStateException("no element selected by filter " + filter);
        } else {
            return element;
        }
    }
    
    /**
     * Returns the first element of the given container matching the given filter.
     * If no such element exists, a new instance of {@link E} is created, added to the container using the given 
     * adder, and then returned.
     * Access to the given container is synchronized.
     * 
     * @param container
     *        The container to return an {@link E} element of.
     * @param filter
     *        The filter that is used to determine if the object matches the filter.
     * @param adder
     *        The associated {@link ElementAdder} that adds the element to the given container if necessary.
     * @return
     *        The {@link E} element.
     * @throws NullPointerException
     *         if either filter, adder or container is null.
     */
    @Nonnull
    public static <E> E getOrCreate(
            @Nonnull Collection<E> container,
            @Nonnull ElementSelector<? super E> filter,
            @Nonnull ElementAdder<E> adder) {
        
        Validate.notNull(container, "'container' must not be null");
        Validate.notNull(filter, "'filter' must not be null");
        Validate.notNull(adder, "'adder' must not be null");

        // The lock is held across the search and the adder, so two callers using the same lock
        // cannot both create an element. The adder runs while the lock is held.
        synchronized (container) {
            for (E elem : container) {
                // Null elements are skipped and never passed to the filter.
                if (elem != null && filter.check(elem)) {
                    return elem;
                }
            }
            
            // The adder's return value is returned as is.
            return adder.addTo(container);
        }
    }
    
    /**
     * Returns the first element of the given container matching the given filter.
     * If no such element exists, <tt>null</tt> is returned.
     * 
     * @param container
     *        The container to return an element of.
     * @param filter
     *        The filter that is used to determine if the element matches the filter.
     * @return
     *        Returns the first element of the given container matching the given filter or <tt>null</tt>.
     */
    @Nullable
    public static <E> E getOrNull(
            @Nonnull Iterable<? extends E> container, 
            @Nonnull ElementSelector<? super E> filter) {
        
        Validate.notNull(container, "container must not be null");
        Validate.notNull(filter, "filter must not be null");
        
        // Only excludes code that also locks on this container; other writers are not blocked.
        synchronized (container) {
            for (@SuppressWarnings("null") E elem : container) {
                if (elem != null && filter.check(elem)) {
                    return elem;
                }
            }
        }
        
        return null;
    }

    /**
     * Returns the value of the given {@link EStructuralFeature} of the given {@link EObject}.
     * 
     * @see EObject#eGet(EStructuralFeature)
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <E> E getTypedValue(@Nonnull EObject eObject, @Nonnull EStructuralFeature feature) {
        Validate.notNull(eObject, "argument 'eObject' must not be null");
        Validate.notNull(feature, "argument 'feature' must not be null");
        
        // Unchecked cast, same as atomicGetValue: a wrong E fails only where the caller uses the
        // value.
        return (E) eObject.eGet(feature);
    }

    /**
     * Sets the value of the passed {@link EStructuralFeature} of the passed {@link EObject}.
     * If the feature already had the passed value, this method has no effect.
     * Synchronisation is done by locking the instance of the passed {@link EObject}.
     */
    public static void updateFeatureTo(@Nonnull EObject eObject, @Nonnull EStructuralFeature feature, @Nullable Object newValue) {
        Validate.notNull(eObject, "eObject must not be null");
        Validate.notNull(feature, "feature must not be null");

        // Locking the EObject makes read, compare and write one step for all code that locks the
        // same object.
        synchronized(eObject) {
            Object oldValue = eObject.eGet(feature);
            // Equal values skip eSet entirely, so no set call reaches the object and its adapters.
            if (oldValue == null && newValue == null) {
                return;
            } else if (oldValue != null && oldValue.equals(newValue)) {
                return;
            } else {
                eObject.eSet(feature, newValue);
            }
        }
    }
    
    private static boolean validateCopyOfManyFeature(@Nonnull List<?> copy, int originalSize, boolean hasOnlyUniques, boolean hasNullValues) {
        assert copy != null;
        assert originalSize >= 0;
        // Unique lists are treated as never holding null, so both flags must not be true together.
        assert !hasNullValues || !hasOnlyUniques; 
        
        // Example: the original holds 4 elements, but the copy holds 3 because an element was
        // removed during copying. The copy is rejected.
        if (copy.size() != originalSize) {
            // The array was changed during copying if the size has changed
            return false;
        }
        
        for (int i = 0; i < copy.size(); i++) {
            Object e = copy.get(i);
            if (!hasNullValues && e == null) {
                // The array was changed during copying
                return false;
            }
            // Collections.frequency scans the whole copy for each element, so this check is
            // quadratic in the list size.
            if (hasOnlyUniques && Collections.frequency(copy, e) > 1) {
                // The array was changed during copying
                return false;
            }
        }
        return true;
    }
}
