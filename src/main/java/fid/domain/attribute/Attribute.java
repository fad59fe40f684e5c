package fid.domain.attribute;

import fid.domain.event.AttributeValue;

/**
 * A characteristic of an event
 * 
 */
public interface Attribute {

    /**
     * Returns the name of the attribute
     * 
     * @return The name of the attribute;
     */
    String getName();

    /**
     * Whether this is a valid Value for the attribute or not
     * 
     * @param attributeValue
     * @return whether this a valid Value for the Attribute Value
     */
    boolean isLegalValue(AttributeValue attributeValue);
}
