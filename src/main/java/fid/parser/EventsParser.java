package fid.parser;

import fid.domain.attribute.Attribute;
import fid.domain.attribute.ClassDefinition;
import fid.domain.attribute.DataAttributes;
import fid.domain.attribute.LinearClass;
import fid.domain.attribute.NominalClass;
import fid.domain.event.AttributeValue;
import fid.domain.event.Decision;
import fid.domain.event.Event;
import fid.domain.event.EventData;
import fid.domain.event.LinearDecision;
import fid.domain.event.NominalDecision;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * 
 * This class parses an events file which contains the events used for either training or testing of
 * a FID019 data set. There are some constraints as to what kind of data can be used to describe an
 * event.
 * 
 * @see AttributesParser
 */
public final class EventsParser
{
	/**
	 * Private constructor to prevent instantiation of a utility class
	 */
	private EventsParser()
	{
		// Do nothing
	}

	/**
	 * Parses the contents of an events file
	 * 
	 * @param eventsFile
	 * @param dataAttributes
	 * @return Returns the EventData described by the file
	 */
	public static EventData parse(
		final String eventsFile,
		final DataAttributes dataAttributes)
	{
		// Split the String into an Iterator of words
		final Iterator tokens = ParserUtil.removeEmptyStrings(eventsFile);

		// The header is the event count and then the attribute count; both must be positive.
		final int numEvents = Integer.parseInt((String) tokens.next());
		Validate.isTrue(numEvents > 0, "numEvents must be at least 1: ", numEvents);
		final int numAttrs = Integer.parseInt((String) tokens.next());
		Validate.isTrue(numAttrs > 0, "numAttrs must be at least 1: ", numAttrs);
		// The events file must list exactly as many values per event as the attributes file
		// defines, or every later token would be read at the wrong position.
		Validate.isTrue(
			numAttrs == dataAttributes.getAttributeCount(),
			"numAttrs must match the number of attributes in the attributes file");

		// Get the Events
		final List events = extractEvents(numEvents, numAttrs, dataAttributes, tokens);

		// Create the EventData
		return EventData.create(events, numAttrs, dataAttributes);
	}

	/**
	 * Helper method to assist with readability of the main parse method.
	 * 
	 * @param numEvents
	 * @param numAttrs
	 * @param dataAttributes
	 * @param tokens
	 * @return Returns a list of Events building using the given arguments
	 */
	private static List extractEvents(
		final int numEvents,
		final int numAttrs,
		final DataAttributes dataAttributes,
		final Iterator tokens)
	{
		// Create the List that will be returned
		final List events = new ArrayList(numEvents);

		// Get each of the events
		for(int i = 0; i < numEvents; ++i)
		{
			// Events are read one after another from the shared iterator; if a single event has
			// too few tokens, every later event is misaligned.
			final Event event = parseEvent(numAttrs, dataAttributes, tokens);
			events.add(event);
		}
		return events;
	}

	/**
	 * Parses an Event from an Events File
	 * 
	 * @param numAttrs
	 * @param dataAttributes
	 * @param tokens
	 * @return Returns the Event described by the String
	 */
	private static Event parseEvent(
		final int numAttrs,
		final DataAttributes dataAttributes,
		final Iterator tokens)
	{
		// A list of all of the attribute values for this event
		final List attributeValues = extractAttributeValues(numAttrs, dataAttributes, tokens);

		// Get the decision value of the event
		final Decision decisionValue = extractDecisionValue(tokens, dataAttributes);

		// Get the weight of the event
		final double weight = ParserUtil.extractDoubleWithinRange(tokens, 0.0, 1.0, "weight");

		// Create the Event from the three pieces parsed above
		return Event.create(decisionValue, weight, attributeValues, dataAttributes);
	}

	/**
	 * Helper method to assist with readability of the parse event method.
	 * 
	 * @param tokens
	 * @param dataAttributes
	 * @return Returns the decision value of the event
	 */
	private static Decision extractDecisionValue(final Iterator tokens, final DataAttributes dataAttributes)
	{
		// The return value
		Decision decisionValue;

		// The token representing the decision
		final String token = (String) tokens.next();
		
		// The classDefintion
		final ClassDefinition classDefinition = dataAttributes.getClassDefinition();
		
		// Try to parse the decision as a double
		try
		{
			// A token that parses as a number is a crisp decision on a linear class, and a term
			// named by that number on a nominal class.
			final double doubleValue = Double.parseDouble(token);
			if(classDefinition instanceof LinearClass)
				decisionValue = LinearDecision.createDoubleDecision((LinearClass) classDefinition, doubleValue);
			else decisionValue = NominalDecision.create((NominalClass)classDefinition, token);
		}
		
		// If it couldn't be parsed as a double
		catch(final NumberFormatException e)
		{
			// If it is a fuzzy decision
			if(classDefinition instanceof LinearClass)
				decisionValue = LinearDecision.createFuzzyDecision((LinearClass) classDefinition, token);
			
			// Default to a nominal decision
			else decisionValue = NominalDecision.create((NominalClass)classDefinition, token);
		}	
		
		// Each event is laid out as attribute values, then the decision, then a weight between 0
		// and 1.
		return decisionValue;
	}

	/**
	 * Helper method to assist with readability of the parse event method.
	 * 
	 * @param numAttrs
	 * @param dataAttributes
	 * @param tokens
	 * @return Returns a List of the event values
	 */
	private static List extractAttributeValues(
		final int numAttrs,
		final DataAttributes dataAttributes,
		final Iterator tokens)
	{
		// this list holds the value of each of the attributes for this event
		final List attributeValues = new ArrayList(numAttrs);

		// Go through and get each value
		for(int j = 0; j < numAttrs; ++j)
		{
			// Get an attribute value
			final AttributeValue attributeValue = extractAttributeValue(dataAttributes, j, tokens);

			// The values are stored in attribute order, so index j matches attribute j of the data
			// attributes.
			attributeValues.add(attributeValue);
		}

		return attributeValues;
	}

	/**
	 * Helper method to assist with the readability of the extractAttributeValues method
	 * 
	 * @param dataAttributes
	 * @param j
	 * @param tokens
	 * @return Returns a single AttributeValue
	 */
	private static AttributeValue extractAttributeValue(
		final DataAttributes dataAttributes,
		final int j,
		final Iterator tokens)
	{
		// The attribute being processed
		final Attribute attribute = dataAttributes.getAttribute(j);

		// The AttributeValue to return
		AttributeValue attributeValue;

		// Get this attributes value
		final String token = (String) tokens.next();

		// Try to parse a double from the token
		try
		{
			// Numbers mark crisp values and other tokens mark fuzzy terms; for example "-1" means
			// unknown and "0.3" is a plain value.
			final double doubleValue = Double.parseDouble(token);

			// See if the value is unknown
			if(doubleValue < 0)
				attributeValue = AttributeValue.createUnknownValue();

			// Otherwise is it a normal numerical attribute
			else
				attributeValue = AttributeValue.createDoubleValue(doubleValue);
		}

		// The token couldn't be parsed as a double
		catch(final NumberFormatException e)
		{
			// The default is to parse it as a fuzzy term
			attributeValue = AttributeValue.createFuzzyTermValue(token);
		}

		// Make sure that the attribute value is legal for the given attribute
		if(!attribute.isLegalValue(attributeValue))
			throw new IllegalArgumentException(
				attributeValue + " is an illegal value for attribute " + j);

		// The value has already passed the attribute's own legality check above.
		return attributeValue;
	}
}
