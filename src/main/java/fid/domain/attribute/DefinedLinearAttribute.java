/*
 * Numeric attribute that has both named fuzzy terms and a numeric range. create checks the name, a
 * non-negative lower bound and the definition types before the private constructor runs.
 * isLegalValue accepts a known value in either of two forms: a String naming one of the linguistic
 * definitions, or a Double inside the inclusive bounds. Unknown values are accepted, while a null
 * AttributeValue or a value of any other type is rejected.
 */
package fid.domain.attribute;

import fid.domain.DoubleBounds;
import fid.domain.ValidationUtil;
import fid.domain.event.AttributeValue;

import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * @api feature-only
 * 
 * An attribute that has both definitions and bounds
 * 
 *
 */
public final class DefinedLinearAttribute extends DefinedAttribute implements LinearCategory {

	private final DoubleBounds bounds;
	
	private DefinedLinearAttribute(String name, List linguisticDefinitions, DoubleBounds bounds) {
		super(name, linguisticDefinitions);
		this.bounds = bounds;
	}
	
	/**
	 * Factory method
	 * @param name
	 * @param linguisticDefinitions
	 * @param bounds
	 * @return The created attribute
	 */
	public static DefinedLinearAttribute create(String name, List linguisticDefinitions, DoubleBounds bounds) {
		Validate.notEmpty(name, "name cannot be empty");
		// DoubleBounds.create already enforces lower < upper, so only the non-negative floor is
		// checked here; bounds 0.0 to 10.0 pass, -1.0 to 10.0 fail.
		Validate.isTrue(bounds.getLower() >= 0, "lowerBound must be at least 0.0: ", bounds.getLower());
		
		// Rejects an empty list or any element that is not a LinearLinguisticDefinition, which
		// keeps the DefinedCategory constructor's cast to LinguisticDefinition valid.
		ValidationUtil.checkCollectionType(linguisticDefinitions, LinearLinguisticDefinition.class);
		
		return new DefinedLinearAttribute(name, linguisticDefinitions, bounds);
	}
	
	/*
	 * @see fid.domain.attribute.Attribute#isLegalValue(fid.domain.event.AttributeValue)
	 */
	public boolean isLegalValue(AttributeValue attributeValue) {
		boolean isLegal = false;
		if (attributeValue != null) {
			if (attributeValue.isKnown()) {
				Object value = attributeValue.getValue();
				if (value instanceof String) {
					// getFuzzyTerms returns a fresh copy of the cached names on each call; a
					// String is legal only if it equals one term exactly, case included.
					isLegal = getFuzzyTerms().contains(value);
				}
				else if (value instanceof Double) {
					// Bounds are inclusive: with 0.0 to 10.0, both 0.0 and 10.0 are legal and 10.5
					// is not.
					isLegal = bounds.isWithinBounds(((Double) value).doubleValue());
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
