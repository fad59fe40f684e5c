package fid.domain.tree;

import fid.domain.attribute.Attribute;
import fid.domain.event.AttributeValue;

import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 
 * A ResultLeaf provides information about a classification based on a particular event to the
 * tree classifier
 * 
 * @see ResultNode
 */
public final class ResultLeaf extends ResultComponent
{

	/**
	 * The largest Rs recorded for this leaf
	 */
	private final double largeRs;

	/**
	 * The smallest Rs recorded for this leaf
	 */
	private final double smallRs;

	/**
	 * The best decision at this leaf
	 * 
	 * @see ResultComponent#getDecision(LinguisticDefinition)
	 */
	private final int bestDec;
	
	/**
	 * @param attribute
	 * @param attributeValue
	 * @param decisions
	 * @param weights
	 * @param in
	 * @param pn
	 * @param largeRs
	 * @param smallRs
	 * @param bestDec
	 * 
	 * @see ResultComponent#ResultComponent(Attribute, AttributeValue, Map, Map, double,
	 *      double)
	 */
	private ResultLeaf(
		final Attribute attribute,
		final AttributeValue attributeValue,
		final Map decisions,
		final Map weights,
		final double in,
		final double pn,
		final double largeRs,
		final double smallRs,
		final int bestDec)
	{
		// The superclass copies the maps, so this leaf keeps none of the caller's map instances.
		super(attribute, attributeValue, decisions, weights, in, pn);
		this.largeRs = largeRs;
		this.smallRs = smallRs;
		// The best decision is stored as an int and is never checked against the number of
		// decisions.
		this.bestDec = bestDec;
	}

	/**
	 * Factory method for getting a ResultLeaf
	 * 
	 * @param attribute
	 * @param attributeValue
	 * @param decisions
	 * @param weights
	 * @param in
	 * @param pn
	 * @param largeRs
	 * @param smallRs
	 * @param bestDec
	 */
	public static ResultLeaf create(
		final Attribute attribute,
		final AttributeValue attributeValue,
		final Map decisions,
		final Map weights,
		final double in,
		final double pn,
		final double largeRs,
		final double smallRs,
		final int bestDec)
	{
		// Validation runs before the constructor so a null or wrongly typed map fails with a clear
		// message instead of a NullPointerException or ClassCastException.
		validateDecisionsAndWeights(decisions, weights);
		return new ResultLeaf(
			attribute,
			attributeValue,
			decisions,
			weights,
			in,
			pn,
			largeRs,
			smallRs,
			bestDec);
	}

	/**
	 * Only the raw stored value is returned; nothing checks that it is at least the small Rs.
	 */
	public double getLargeRs()
	{
		return largeRs;
	}

	public double getSmallRs()
	{
		return smallRs;
	}

	public int getBestDec()
	{
		return bestDec;
	}
	
	/**
	 * Uses {@link EqualsBuilder#reflectionEquals(Object, Object)} to determine equality.
	 * 
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(final Object other)
	{
		// The leaf overrides equals again so that reflection includes largeRs, smallRs and bestDec
		// along with the inherited fields.
		return EqualsBuilder.reflectionEquals(this, other);
	}

	/**
	 * Uses {@link HashCodeBuilder#reflectionHashCode(Object)} to create a hash code.
	 * 
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		// Hashes the same fields that equals compares, so equal leaves get equal hash codes.
		return HashCodeBuilder.reflectionHashCode(this);
	}

	/**
	 * Uses {@link ToStringBuilder#reflectionToString(Object, ToStringStyle)} to create string
	 * representation.
	 * 
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
	}

}
