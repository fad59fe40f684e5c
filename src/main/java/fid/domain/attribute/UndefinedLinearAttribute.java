package fid.domain.attribute;

import fid.domain.DoubleBounds;
import fid.domain.event.AttributeValue;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A Linear Attribute with no discretization points defined
 * 
 *
 */
public final class UndefinedLinearAttribute implements Attribute, LinearCategory {

	private final DoubleBounds bounds;
	private final String name;
	private final int minNumVals;
	private final int maxNumVals;
	
	/**
	 * The bounds, name and counts are validated by create, which is the only caller.
	 */
	private UndefinedLinearAttribute(String name, DoubleBounds bounds, int minNumVals, int maxNumVals) {
		this.bounds = bounds;
		this.name = name;
                this.minNumVals = minNumVals;
                this.maxNumVals = maxNumVals;
	}
	
	/**
	 * Factory method
	 * @param name The name of this attribute
	 * @param bounds The bounds for this
	 * @param minNumVals the min number of discretized points
	 * @param maxNumVals the max number of discretized points
	 * @return The created attribute
	 */
	public static UndefinedLinearAttribute create(String name, DoubleBounds bounds, int minNumVals, int maxNumVals) {
		Validate.notEmpty(name, "name cannot be empty");
		// Null bounds throw here, before the count checks run.
		Validate.isTrue(bounds.getLower() >= 0, "lowerBound must be at least 0.0: ", bounds.getLower());
		Validate.isTrue(minNumVals >= 0, "minNumVals must be at least 0: ", minNumVals); 
                // Equal minimum and maximum counts are allowed, such as 3 and 3.
                Validate.isTrue(minNumVals <= maxNumVals, "minNumVals must be smaller than minNumVals");
                
		return new UndefinedLinearAttribute(name, bounds, minNumVals, maxNumVals);
	}

	/*
	 * @see fid.domain.attribute.Attribute#isLegalValue(fid.domain.event.AttributeValue)
	 */
	public boolean isLegalValue(AttributeValue attributeValue) {
		boolean isLegal = false;
		if (attributeValue != null) {
			if (attributeValue.isKnown()) {
				Object value = attributeValue.getValue();
				if (value instanceof Double) {
					// The Double is unboxed automatically, and the check includes both ends of the
					// range.
					isLegal = this.bounds.isWithinBounds((Double) value);
				}
			}
			else {
				//unknown is always legal
				isLegal = true;
			}
		}
		return isLegal;
	}
	
	/*
	 * @see fid.domain.attribute.LinearCategory#getLowerBound()
	 */
	public double getLowerBound() {
		return this.bounds.getLower();
	}

	/*
	 * @see fid.domain.attribute.LinearCategory#getUpperBound()
	 */
	public double getUpperBound() {
		return this.bounds.getUpper();
	}

        /**
         * @return The minimum number of discretization points
         */
	public int getMinNumVals(){
	    return minNumVals;
	}
        
        /**
         * @return The maximum number of discretization points
         */
	public int getMaxNumVals(){
	    return maxNumVals;
	}
	
	/*
	 * @see fid.domain.attribute.Attribute#getName()
	 */
	public String getName() {
		return name;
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
