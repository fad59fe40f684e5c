package fid.domain;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Value Object holding upper and lower bounds
 * 
 *
 */
public final class DoubleBounds {
        
	private final double upper;
	private final double lower;
	
	private DoubleBounds(double lower, double upper) {
		this.upper = upper;
		this.lower = lower;
	}
	
	/**
	 * Factory method
	 * @param lower The lower bound
	 * @param upper The upper bound
	 * @return The new bounds
	 */
	public static DoubleBounds create(double lower, double upper) {
		// Equal bounds are rejected, so every instance spans a range of nonzero width; NaN fails
		// this check too.
		Validate.isTrue(lower < upper, "The lower bound must be smaller than the upper bound");
		return new DoubleBounds(lower, upper);
	}
	
	public double getUpper() {
		return upper;
	}
	
	public double getLower() {
		return lower;
	}
	
	/**
	 * Both ends are inclusive: with bounds 0 to 10, both 0 and 10 are within bounds, while NaN
	 * never is.
	 */
	public boolean isWithinBounds(double value) {
		boolean isWithinBounds = false;
		if (value >= lower && value <= upper) {
			isWithinBounds = true;
		}
		return isWithinBounds;
	}
	
	/*
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object other) {
		// Compares every field by reflection, so two bounds are equal only when both the lower and
		// upper values match.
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
