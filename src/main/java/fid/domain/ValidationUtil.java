package fid.domain;

import java.util.Collection;

import org.apache.commons.lang.Validate;

/**
 * Class for validation rules
 * 
 *
 */
public final class ValidationUtil {
    private ValidationUtil() {}

    /**
     * Asserts that the collection is not empty and contains all elements of the given type
     * <p>
     * This is needed because collections contains Objects, and we cannot double
     * dispatch on the generic type
     * 
     * @param collection
     *            The collection that must be of a certain type
     * @param clazz
     *            The Type that must match
     */
    public static void checkCollectionType(Collection collection, Class clazz) {
        // Empty and null collections are both rejected, so every caller must supply at least one
        // element.
        Validate.notEmpty(collection, "The collection cannot be empty.");
        // A null element would not be an instance of clazz.
        Validate.allElementsOfType(collection, clazz, 
            "Elements in the collection must be of type " + clazz.getName() + '.');
    }
}
