package de.syrazo.models.properties.util;

import de.syrazo.models.properties.DynamicSymbolResolver;
import de.syrazo.models.properties.GraphicalSymbolResolver;
import de.syrazo.models.properties.Property;
import de.syrazo.models.properties.PropertyProfileCondition;
import de.syrazo.models.properties.PropertyType;
import de.syrazo.models.properties.PropertyValueCondition;
import de.syrazo.models.properties.SymbolCondition;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.Validate;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

/**
 * Utility class for {@link GraphicalSymbolResolver}s.
 */
public final class GraphicalSymbolResolverUtility {

    /**
     * Private default constructor.
     */
    private GraphicalSymbolResolverUtility() {
        throw new UnsupportedOperationException();
    }

    /**
     * Checks if the given {@code property} is involved in symbol resolving of the given {@code resolver}.
     *
     * @param resolver The {@link GraphicalSymbolResolver} which might be involved in symbol resolving {@code property}.
     * @param property The {@link Property} for which should be checked, if it is involved in symbol resolving in {@code resolver}.
     *
     * @return {@code True} if {@code property} is involved in symbol resolving of {@code resolver}, otherwise {@code false}.
     */
    public static boolean isInvolvedInSymbolResolving(@Nonnull GraphicalSymbolResolver resolver, @Nonnull Property<?> property) {
        Validate.notNull(resolver, "'resolver' must not be null");
        Validate.notNull(property, "'property' must not be null");

        // Only dynamic resolvers depend on property values; every other resolver yields false. For
        // a dynamic resolver the property's type must be non-null, otherwise Validate throws a
        // NullPointerException.
        if (resolver instanceof DynamicSymbolResolver) {
            return isTypeInvolved((DynamicSymbolResolver) resolver, Validate.notNull(property.getType(), "Type of property '%s' must not be null", property));
        }

        return false;
    }

    private static boolean isTypeInvolved(@Nonnull DynamicSymbolResolver resolver, @Nonnull PropertyType<?> propertyType) {
        // Stops at the first condition that involves the type. A resolver with no symbol
        // conditions yields false.
        for (SymbolCondition symbolCondition : resolver.getSymbolConditions()) {
            if (isTypeInvolved(symbolCondition.getCondition(), propertyType)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isTypeInvolved(@Nonnull PropertyProfileCondition condition, @Nonnull PropertyType<?> propertyType) {
        // eAllContents does not include the condition itself, so a top-level value condition has
        // to be checked here. Nested value conditions are found at any depth.
        if (condition instanceof PropertyValueCondition) {
            return isTypeInvolved((PropertyValueCondition<?>) condition, propertyType);
        }

        TreeIterator<EObject> conditionContents = condition.eAllContents();
        while (conditionContents.hasNext()) {
            EObject conditionContent = conditionContents.next();
            if (conditionContent instanceof PropertyValueCondition) {
                if (isTypeInvolved(((PropertyValueCondition<?>) conditionContent), propertyType)) {
                    return true;
                }
            }
        }

        return false;
    }

    private static boolean isTypeInvolved(@Nonnull PropertyValueCondition<?> condition, @Nonnull PropertyType<?> propertyType) {
        // Types are matched by identifier, not by object identity, so an equal identifier from
        // another model instance also counts. A null type or identifier on the condition throws a
        // NullPointerException.
        return condition.getPropertyType().getIdentifier().equals(propertyType.getIdentifier());
    }
}
