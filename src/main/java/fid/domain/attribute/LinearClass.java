package fid.domain.attribute;

import fid.domain.DoubleBounds;
import fid.domain.ValidationUtil;

import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A class that defines bounds for assignment
 * 
 *
 */
public final class LinearClass extends ClassDefinition implements LinearCategory {

	private final DoubleBounds bounds;
	
	private LinearClass(List linguisticDefinitions, DoubleBounds bounds) {
		super(linguisticDefinitions);
		this.bounds = bounds;
	}
	
	/**
	 * Factory Method
	 * @param linguisticDefinitions
	 * @param bounds
	 * @return The created Linear Class
	 */
	public static LinearClass create(List linguisticDefinitions, DoubleBounds bounds) {
		// Bounds must start at 0 or above; null bounds throw before any other check runs.
		Validate.isTrue(bounds.getLower() >= 0, "lowerBound must be at least 0.0: ", bounds.getLower());
		ValidationUtil.checkCollectionType(linguisticDefinitions, LinearLinguisticDefinition.class);
		// A class needs at least two definitions, so a list with a single definition is rejected
		// here.
		Validate.isTrue(linguisticDefinitions.size() >= 2, 
			"There must be at least two classes defined: ", linguisticDefinitions.size());
		
		return new LinearClass(linguisticDefinitions, bounds);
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
	 * @api Feature to Component
	 * @param value
	 * @return Whether the value falls within bounds
	 */
	public boolean isWithinBounds(double value) {
		return bounds.isWithinBounds(value);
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
