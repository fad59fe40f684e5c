package fid.domain.tree;

import fid.domain.ValidationUtil;
import fid.domain.attribute.Attribute;
import fid.domain.attribute.LinguisticDefinition;
import fid.domain.event.AttributeValue;
import fid.domain.event.Event;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 
 * Abstract parent class that contains the common elements of a result that are given back when some
 * event is classified. It keeps track of all of the information need by the treeClassifier
 * 
 * @see ResultNode
 * @see ResultLeaf
 */
public abstract class ResultComponent
{

	/** The attribute being tested or reached at the leaf */
	private final Attribute attribute;

	/** The value of the attribute */
	private final AttributeValue attributeValue;

	/** Map from LingisticDefinition to Double */
	private final Map decisions;

	/** Map from Event to Double */
	private final Map weights;

	/** The IN of this node or leaf */	
	private final double in;

	/** The PN of this node or leaf */
	private final double pn;

	/**
	 * The sole constructor
	 * 
	 * @param attribute
	 * @param attributeValue
	 * @param decisions
	 * @param weights
	 * @param in
	 * @param pn
	 */
	protected ResultComponent(
		final Attribute attribute,
		final AttributeValue attributeValue,
		final Map decisions,
		final Map weights,
		final double in,
		final double pn)
	{
		this.attribute = attribute;
		this.attributeValue = attributeValue;
		// The maps are copied so later changes to the caller's maps do not reach this result, but
		// the keys and Double values inside are shared, not copied.
		this.decisions = new HashMap(decisions);
		this.weights = new HashMap(weights);
		this.in = in;
		this.pn = pn;
	}

	/**
	 * @return Returns the attribute. The attribute being tested or reached at the leaf
	 */
	public final Attribute getAttribute()
	{
		return this.attribute;
	}

	/**
	 * @return Returns the value of the attribute.
	 */
	public final AttributeValue getAttributeValue()
	{
		return this.attributeValue;
	}

	/**
	 * @param linguisticDefinition
	 *            The LinguisticDefinition to return the decision for
	 * @return Returns the decision for the given LinguisticDefinition.
	 */
	public final double getDecision(final LinguisticDefinition linguisticDefinition)
	{
		// A definition with no entry makes the map return null, and unboxing it throws
		// NullPointerException instead of returning zero.
		return ((Double) this.decisions.get(linguisticDefinition)).doubleValue();
	}

	/**
	 * @param event
	 *            The event to return the weight for
	 * @return Returns the weight for the given event.
	 */
	public final double getWeight(final Event event)
	{
		// An event with no weight entry throws NullPointerException here for the same reason;
		// callers must only ask about events that were put in the map.
		return ((Double) this.weights.get(event)).doubleValue();
	}

	/**
	 * @return Returns the IN of this node or leaf
	 */
	public final double getIn()
	{
		return this.in;
	}

	/**
	 * Checks that the decisions and weights are not null and hold keys and values of the expected
	 * types.
	 * 
	 * @param decisions
	 * @param weights
	 */
	static void validateDecisionsAndWeights(final Map decisions, final Map weights)
	{
		// Called by the factories before construction, because the constructor itself would throw
		// NullPointerException on null maps while copying them.
		Validate.notNull(decisions, "Decisions cannot be null.");
		Validate.notNull(weights, "Weights cannot be null.");
		// Checking key and value types up front is what lets the getters cast to Double without a
		// ClassCastException later.
		ValidationUtil.checkCollectionType(decisions.keySet(), LinguisticDefinition.class);
		ValidationUtil.checkCollectionType(decisions.values(), Double.class);
		ValidationUtil.checkCollectionType(weights.keySet(), Event.class);
		ValidationUtil.checkCollectionType(weights.values(), Double.class);
	}
	
	/**
	 * @return Returns the PN of this node or leaf
	 */
	public final double getPn()
	{
		return this.pn;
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
		// Reflection equality compares every field, including both copied maps, so two results are
		// equal only when all decisions, weights, IN and PN match.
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
		// Must stay consistent with equals, so it also hashes every field by reflection.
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
		// Multi-line style prints each field on its own line, which keeps the output readable for
		// large maps.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
	}

}
