package fid.domain.attribute;

import fid.domain.ValidationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Metadata about the characteristics of the events as well as the grouping class criteria
 * 
 */
public final class DataAttributes {

    /**
     * Holds only Attribute instances in caller order; create enforces this, and indexes into this
     * list are the attribute ordinals.
     */
    private final List attributes; //this is not a strongly typed collection
    private final ClassDefinition classDefinition;
    private final List undiscretizedAttributeNames; 

    private DataAttributes(List attributes, ClassDefinition classDefinition) {
        this.attributes = new ArrayList(attributes);
        this.classDefinition = classDefinition;
	
        //optimize for when we ask for only undiscretized attributes, it is generally more
        //efficient to look up than to go through the list checking which ones are undiscretized
        undiscretizedAttributeNames = new ArrayList(this.attributes.size());
        // Iterates the argument rather than the copy; both hold the same elements at this point.
        for (int i = 0; i < attributes.size(); i++) {
	    Attribute attribute = (Attribute) attributes.get(i);
	    if (attribute instanceof UndefinedLinearAttribute) {	
		    undiscretizedAttributeNames.add(attribute.getName());
	    }
        }
    }

    /**
     * Factory Method
     * 
     * @param attributes An ordered Collection of Data Attributes
     * @param classDefinition The Class Definition
     * @return The new instance
     */
    public static DataAttributes create(List attributes, ClassDefinition classDefinition) {
        // Rejects an empty list, so every instance has at least one attribute.
        ValidationUtil.checkCollectionType(attributes, Attribute.class);
        Validate.notNull(classDefinition, "Class Definition cannot be null.");

        return new DataAttributes(attributes, classDefinition);
    }
    
    /**
     * Factory Method
     * Returns a new DataAttributes object given the current attributes and a
     * new attribute which will replace the old one
     * 
     * @param newAttribute Attribute which will replace the old attribute
     * @param dataAttributes Old set of attributes
     * @return The created data attributes object
     */
    public static DataAttributes replaceAttribute(Attribute newAttribute, DataAttributes dataAttributes) {
        // Every attribute with a matching name is replaced and order is kept; when no name
        // matches, the result equals the original.
        String attributeName = newAttribute.getName();
        int attrCnt = dataAttributes.getAttributeCount();
        List attributes = new ArrayList(attrCnt);

        for (int i = 0; i < attrCnt; i++){
	    Attribute attribute = dataAttributes.getAttribute(i);
            if (attribute.getName().equals(attributeName)) {
        	attributes.add(newAttribute);
            }
            else {
        	attributes.add(attribute);
            }	    
        }
        // Goes back through create, so the rebuilt list is validated again and its undiscretized
        // names are recomputed.
        return create(attributes, dataAttributes.getClassDefinition());
    }
    
    /**
     * Returns the number of attributes
     * 
     * @return The number of attributes
     */
    public int getAttributeCount() {
        return attributes.size();
    }

    /**
     * Returns the attribute with zero-based index
     * 
     * @param index
     *            The zero-based index
     * @return The attribute at the ordinal location <tt>index</tt>
     */
    public Attribute getAttribute(int index) {
        final int numberOfAttributes = getAttributeCount();
        // The valid range is 0 to count minus one; for 3 attributes that means indexes 0, 1 and 2.
        Validate.isTrue(index >= 0 && index < numberOfAttributes, 
          "The index is invalid: it must be between 0 and " + numberOfAttributes + " inclusive. ",
    	  index);
        return (Attribute) attributes.get(index);
    }
    
    /**
     * Returns the attribute with a matching name
     * @param attName Name of the Attribute
     * @return the attribute with a matching name
     */
    public Attribute getAttribute(String attName) {
        // Returns the first match by name, so duplicate names hide every later attribute.
        for (int i = 0 ; i < attributes.size() ; i++){
            Attribute attribute = (Attribute) attributes.get(i);
            if (attribute.getName().equals(attName)) {
        	return attribute;
            }
        }
        throw new IllegalArgumentException("Attribute name not found: " + attName);
    }

    /**
     * Returns the Class Definition
     * 
     * @return The Class Definition
     */
    public ClassDefinition getClassDefinition() {
        return classDefinition;
    }
    
    /**
     * Returns whether there
     * are undiscretized attributes
     * 
     * @return Whether there are undiscretized attributes
     */
    public boolean hasUndiscretizedAttributes() {
        boolean hasUndiscretized = false;
        // Counts only UndefinedLinearAttribute entries; the class definition is never considered.
        if (undiscretizedAttributeNames.size() > 0) { //should maybe check against class def as well
			hasUndiscretized = true;
        }
        return hasUndiscretized;
    }

    /**
     * Returns the names of all undiscretized attributes
     * 
     * @return List of undiscretized attribute names
     */
    public List getUndiscretizedAttributeNames() {
        // A read-only view, so callers cannot change the cached names.
        return Collections.unmodifiableList(undiscretizedAttributeNames);
    }
    
    /*
     * @see Object#equals(Object)
     */
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }

    /*
     * @see Object#hashCode()
     */
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /*
     * @see Object#toString()
     */
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
