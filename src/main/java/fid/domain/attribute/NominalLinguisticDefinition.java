package fid.domain.attribute;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A linguistic definition of a nominal category, which is its name alone.
 * 
 * @see NominalAttribute
 * @see NominalClass
 */
public final class NominalLinguisticDefinition extends LinguisticDefinition {

	private NominalLinguisticDefinition(String name) {
		super(name);
	}

	/**
	 * Factory method
	 * @param name The name of the definition
	 * @return The created definition
	 */
	public static NominalLinguisticDefinition create(String name) {
		// notEmpty rejects both null and "", so every definition carries a name it can be found
		// by.
		Validate.notEmpty(name, "name cannot be empty");
		return new NominalLinguisticDefinition(name);
	}

	/*
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object other) {
		// The only field is the inherited name, so two definitions with the same name are equal.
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
