package fid.domain.tree;

import fid.domain.attribute.ClassDefinition;
import fid.domain.event.EventData;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * A whole tree produced by the engine: its root component together with the events and the class
 * whose decisions and weights the components hold.
 * 
 * @see ResultComponent
 */
public final class Result
{

	/** The root of the tree */
	private final ResultComponent component;

	/** The events whose weights the components hold */
	private final EventData eventData;

	/** The class whose linguistic definitions the decisions are keyed by */
	private final ClassDefinition classDefinition;

	/**
	 * Only create calls this, after it has checked the arguments.
	 */
	private Result(
		final ResultComponent component,
		final EventData eventData,
		final ClassDefinition classDefinition)
	{
		this.component = component;
		this.eventData = eventData;
		this.classDefinition = classDefinition;
	}

	/**
	 * Factory method for getting a Result
	 * 
	 * @param component
	 * @param eventData
	 * @param classDefinition
	 */
	public static Result create(
		final ResultComponent component,
		final EventData eventData,
		final ClassDefinition classDefinition)
	{
		// All three parts are required, so the getters never return null.
		Validate.notNull(component, "The component cannot be null.");
		Validate.notNull(eventData, "The event data cannot be null.");
		Validate.notNull(classDefinition, "The class definition cannot be null.");
		return new Result(component, eventData, classDefinition);
	}

	/**
	 * @return Returns the root component of the tree
	 */
	public ResultComponent getComponent()
	{
		return component;
	}

	public EventData getEventData()
	{
		return eventData;
	}

	public ClassDefinition getClassDefinition()
	{
		return classDefinition;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(final Object other)
	{
		// Compares the root component, the events and the class, each through its own equals.
		return EqualsBuilder.reflectionEquals(this, other);
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		return HashCodeBuilder.reflectionHashCode(this);
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// Uses the multi-line style because the component holds a nested tree.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
	}
}
