package fid.domain.attribute;

import fid.domain.ValidationUtil;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A class whose decisions are named terms
 * 
 */
public final class NominalClass extends ClassDefinition {

	private NominalClass(List linguisticDefinitions) {
		super(linguisticDefinitions);
	}

	/**
	 * Factory Method
	 * @param linguisticDefinitions The nominal linguistic definitions of the class
	 * @return The created Nominal Class
	 */
	public static NominalClass create(List linguisticDefinitions) {
		// The element type is checked before construction, so a NominalClass is only ever built
		// from a list that passed this check.
		ValidationUtil.checkCollectionType(linguisticDefinitions, NominalLinguisticDefinition.class);
		return new NominalClass(linguisticDefinitions);
	}

	/*
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object other) {
		// Equality is taken field by field through reflection, including fields inherited from
		// ClassDefinition.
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
