package fid.parser;

import fid.domain.DoubleBounds;
import fid.domain.attribute.Attribute;
import fid.domain.attribute.ClassDefinition;
import fid.domain.attribute.DataAttributes;
import fid.domain.attribute.DefinedLinearAttribute;
import fid.domain.attribute.LinearClass;
import fid.domain.attribute.LinearLinguisticDefinition;
import fid.domain.attribute.LinguisticDefinition;
import fid.domain.attribute.NominalAttribute;
import fid.domain.attribute.NominalClass;
import fid.domain.attribute.NominalLinguisticDefinition;
import fid.domain.attribute.UndefinedLinearAttribute;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * The Class parses the String from an attributes file. An attributes file contains information
 * about the Attributes of Events in the data file.
 * 
 * @see fid.parser.EventsParser
 * @see AttributesFileGenerator
 */
public final class AttributesParser
{

	/**
	 * Private constructor to prevent instantiation of a utility class
	 */
	private AttributesParser()
	{
		// Do nothing
	}

	/**
	 * Parses the Contents of an Attributes File
	 * 
	 * @param attributesFile
	 * @return Returns the DataAttributes represented by the file
	 */
	public static DataAttributes parse(final String attributesFile)
	{
		// Split the String into an Iterator of words
		final Iterator tokens = ParserUtil.removeEmptyStrings(attributesFile);

		// Build up all of the Attributes from the String
		final List attributes = extractAttributes(tokens);

		// Build up the ClassDefinition from the String
		final ClassDefinition classDefinition = extractClassDefinition(tokens);

		// Create the DataAttributes from the given values
		return DataAttributes.create(attributes, classDefinition);
	}

	/**
	 * Parses a list of Attributes from an Iterator of tokens based on a known order.
	 * 
	 * @param tokens
	 * @return Returns a list of Attributes
	 */
	private static List extractAttributes(final Iterator tokens)
	{
		// Determine the number of attributes; must be a whole number
		final int numAttrs = Integer.parseInt((String) tokens.next());
		// A negative count makes the ArrayList constructor throw IllegalArgumentException; zero
		// gives an empty list.
		final List attributes = new ArrayList(numAttrs);

		// Get each of the attributes
		for(int i = 0; i < numAttrs; ++i)
		{
			final Attribute attribute = extractAttribute(tokens);
			attributes.add(attribute);
		}

		// Return the list of attributes
		return attributes;
	}

	/**
	 * Parses an Attribute from an Iterator of tokens based on a known order.
	 * 
	 * @param tokens
	 * @return returns the Attribute
	 */
	private static Attribute extractAttribute(final Iterator tokens)
	{
		// Get the name of the attribute
		final String attributeName = (String) tokens.next();

		// Get the type of the attribute
		final boolean attributeIsLinear = extractType(tokens);

		// Get the number of linguistic definitions
		final int numLingVals = Integer.parseInt((String) tokens.next());

		// Get the bounds from the tokens
		final DoubleBounds bounds = ParserUtil.extractBounds(attributeIsLinear, tokens);

		// Return value for the definedCategory
		final Attribute attribute;

		// If the values are undefined
		if(numLingVals == -1)
		{
			// Get the min and max numbers of values
			final int minNumVals = Integer.parseInt((String) tokens.next());
			// Both min and max are read before the nominal check, so the token stream is fully
			// consumed even when the file is rejected.
			final int maxNumVals = Integer.parseInt((String) tokens.next());

			// Make sure values are correct
			if(!attributeIsLinear)
				throw new IllegalArgumentException("Nominal Attributes cannot be undefined.");

			// Create the undefined attribute
			attribute =
				UndefinedLinearAttribute.create(attributeName, bounds, minNumVals, maxNumVals);
		}

		// Otherwise the values are defined
		else
		{
			// Validate the number of Linguistic Definitions
			Validate.isTrue(
				numLingVals >= 0,
				"Illegal value for maxLingVals: ",
				numLingVals);

			// Get the linguistic definitions
			final List linguisticDefinitions =
				extractLinguisticDefinitions(numLingVals, tokens, attributeIsLinear);

			// Bounds were already read above, only for linear attributes; a nominal attribute gets
			// null bounds and does not use them.
			if(attributeIsLinear)
				attribute =
					DefinedLinearAttribute.create(attributeName, linguisticDefinitions, bounds);
			else
				attribute = NominalAttribute.create(attributeName, linguisticDefinitions);
		}

		// Return attribute
		return attribute;
	}

	/**
	 * Parses a class definition from an Iterator of tokens based on a known order.
	 * 
	 * @param tokens
	 * @return returns the ClassDefintion
	 */
	private static ClassDefinition extractClassDefinition(final Iterator tokens)
	{
		// Get the type of the class
		final boolean classIsLinear = extractType(tokens);

		// Get the number of different values the class can attain
		final int numClasses = Integer.parseInt((String) tokens.next());
		// Zero is accepted here, so a class with no definitions is passed on to the class
		// factories.
		Validate.isTrue(numClasses >= 0, "Illegal value for maxLingVals: ", numClasses);

		// Get the bounds from the tokens
		final DoubleBounds bounds = ParserUtil.extractBounds(classIsLinear, tokens);

		// Get the linguistic definitions
		final List linguisticDefinitions =
			extractLinguisticDefinitions(numClasses, tokens, classIsLinear);

		// Return value for the definedCategory
		final ClassDefinition classDefinition;

		// As with attributes, bounds are null for a nominal class and only the linear class
		// receives them.
		if(classIsLinear)
			classDefinition = LinearClass.create(linguisticDefinitions, bounds);
		else
			classDefinition = NominalClass.create(linguisticDefinitions);

		// Return the definedCategory
		return classDefinition;
	}

	/**
	 * A small helper method for getting the type of an Attribute or class. A type can be 0
	 * (nominal) or 1 (linear)
	 * 
	 * @param tokens
	 * @return true if the type is linear (1), false if it is nominal (0)
	 */
	private static boolean extractType(final Iterator tokens)
	{
		// Get the type of the definedCategory
		final int type = Integer.parseInt((String) tokens.next());

		// Make sure that the type is either 0 or 1
		Validate.isTrue(type >= 0 && type <= 1, "The type must be 0 or 1: ", type);

		// The validation above guarantees type is 0 or 1 here.
		if(type == 1)
			return true;
		return false;
	}

	/**
	 * @param numClasses
	 * @param tokens
	 * @param isLinear
	 * @return A list of property LingusticDefinition based on the given numClasses
	 */
	private static List extractLinguisticDefinitions(
		final int numClasses,
		final Iterator tokens,
		final boolean isLinear)
	{
		// Create the List to return
		final List linguisticDefinitions = new ArrayList(numClasses);

		// Go through and parse each of the linguistic definitions
		for(int i = 0; i < numClasses; ++i)
		{
			// Definitions are read one after another in file order; this order is their index in
			// the category.
			final LinguisticDefinition linguisticDefinition =
				extractLinguisticDefinition(tokens, isLinear);
			linguisticDefinitions.add(linguisticDefinition);
		}

		// Return the list of linguistic definitions
		return linguisticDefinitions;
	}

	/**
	 * @param tokens
	 * @param isLinear
	 * @return A property LingusticDefinition based on the given tokens
	 */
	private static LinguisticDefinition extractLinguisticDefinition(
		final Iterator tokens,
		final boolean isLinear)
	{
		// Get the name for the linguistic definition
		final String lingName = (String) tokens.next();

		// The value to return
		final LinguisticDefinition linguisticDefinition;

		// If it is linear
		if(isLinear)
		{
			// Extract the four points
			final double point1 =
				ParserUtil.extractDoubleWithinRange(tokens, 0.0, 1.0, "point1");
			// Each point's lower limit is the previous point, so the four points must be
			// non-decreasing within 0 to 1, for example 0.0 0.2 0.4 0.6.
			final double point2 =
				ParserUtil.extractDoubleWithinRange(tokens, point1, 1.0, "point2");
			final double point3 =
				ParserUtil.extractDoubleWithinRange(tokens, point2, 1.0, "point3");
			final double point4 =
				ParserUtil.extractDoubleWithinRange(tokens, point3, 1.0, "point4");

			// Build the linear linguistic definition
			linguisticDefinition =
				LinearLinguisticDefinition.create(lingName, point1, point2, point3, point4);
		}

		// Otherwise, nominal
		else
			linguisticDefinition = NominalLinguisticDefinition.create(lingName);

		// The name token is always consumed; nominal definitions read no further tokens.
		return linguisticDefinition;
	}
}
