package fid.domain.tree;

import fid.domain.ValidationUtil;
import fid.domain.attribute.Attribute;
import fid.domain.event.AttributeValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 
 * A Result Node represents information about a Node in a tree classifier that is returned to a user
 */
public final class ResultNode extends ResultComponent
{

	/** The list of children of this ResultNode in the tree classifier */
	private final List children;

	/**
	 * The sole constructor
	 * 
	 * @param attribute
	 * @param attributeValue
	 * @param decisions
	 * @param weights
	 * @param in
	 * @param pn
	 * @param children
	 * @see ResultComponent#ResultComponent(Attribute, AttributeValue, Map, Map, double, double)
	 */
	private ResultNode(
		final Attribute attribute,
		final AttributeValue attributeValue,
		final Map decisions,
		final Map weights,
		final double in,
		final double pn,
		final List children)
	{
		super(attribute, attributeValue, decisions, weights, in, pn);
		// The list is copied so adding or removing children in the caller's list later does not
		// change this node; the child objects themselves are shared.
		this.children = new ArrayList(children);
	}

	/**
	 * Factory method for getting a ResultNode
	 * 
	 * @param attribute
	 * @param attributeValue
	 * @param decisions
	 * @param weights
	 * @param in
	 * @param pn
	 * @param children
	 */
	public static ResultNode create(
		final Attribute attribute,
		final AttributeValue attributeValue,
		final Map decisions,
		final Map weights,
		final double in,
		final double pn,
		final List children)
	{
		// The maps and the children are both validated before construction; a null children list
		// would otherwise fail while being copied.
		validateDecisionsAndWeights(decisions, weights);
		// Every child must be a ResultComponent, which makes the cast in getChildAt safe.
		ValidationUtil.checkCollectionType(children, ResultComponent.class);
		return new ResultNode(attribute, attributeValue, decisions, weights, in, pn, children);
	}

	/**
	 * @return Returns the number of children this ResultNode has in the tree classifier
	 */
	public int getChildCount()
	{
		return this.children.size();
	}

	/**
	 * @param index
	 *            The index of the child to return
	 * @return Returns a child of this ResultNode in the tree classifier
	 */
	public ResultComponent getChildAt(final int index)
	{
		// An index outside 0 to getChildCount() - 1 throws IndexOutOfBoundsException from the
		// list.
		return (ResultComponent) this.children.get(index);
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
		// Reflection equality compares the children lists element by element, so the whole subtree
		// is compared recursively.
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
