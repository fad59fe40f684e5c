package fid.domain.attribute;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A linguistic definition of a linear category: a trapezoid given by four normalized points,
 * 0 <= point1 <= point2 <= point3 <= point4 <= 1, with full membership from point2 to point3.
 * 
 * @see DefinedLinearAttribute
 * @see LinearClass
 */
public final class LinearLinguisticDefinition extends LinguisticDefinition {

	private final double point1;
	private final double point2;
	private final double point3;
	private final double point4;

	private LinearLinguisticDefinition(String name, double point1, double point2, double point3, double point4) {
		super(name);
		this.point1 = point1;
		this.point2 = point2;
		this.point3 = point3;
		this.point4 = point4;
	}

	/**
	 * Factory method
	 * @param name The name of the definition
	 * @param point1 Where membership starts to rise
	 * @param point2 Where membership reaches 1
	 * @param point3 Where membership starts to fall
	 * @param point4 Where membership reaches 0
	 * @return The created definition
	 */
	public static LinearLinguisticDefinition create(String name, double point1, double point2, double point3, double point4) {
		Validate.notEmpty(name, "name cannot be empty");
		// Every comparison with NaN is false, so NaN points are rejected too. Equal neighbours are
		// allowed: 0, 0, 0.3, 0.6 is a left shoulder with full membership from 0 to 0.3.
		Validate.isTrue(0 <= point1 && point1 <= point2 && point2 <= point3 && point3 <= point4 && point4 <= 1,
			"The points must be ordered within 0.0 and 1.0");
		return new LinearLinguisticDefinition(name, point1, point2, point3, point4);
	}

	public double getPoint1() {
		return point1;
	}

	public double getPoint2() {
		return point2;
	}

	public double getPoint3() {
		return point3;
	}

	public double getPoint4() {
		return point4;
	}

	/*
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object other) {
		// Reflection also takes in the inherited name, so two definitions are equal only when the
		// name and all four points match.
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
