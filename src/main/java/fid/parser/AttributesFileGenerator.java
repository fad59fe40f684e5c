package fid.parser;

import fid.domain.attribute.Attribute;
import fid.domain.attribute.DataAttributes;
import fid.domain.attribute.DefinedAttribute;
import fid.domain.attribute.DefinedCategory;
import fid.domain.attribute.LinearCategory;
import fid.domain.attribute.LinearLinguisticDefinition;
import fid.domain.attribute.LinguisticDefinition;

import java.text.NumberFormat;
import java.util.Locale;

import org.apache.commons.lang.Validate;

/**
 * 
 * This class generates the String that constitutes an attributes file.
 * 
 * @see AttributesParser
 */
public final class AttributesFileGenerator
{

	/**
	 * Used for printing out doubles with at least four fraction digits.
	 * 
	 * @see #appendDouble(StringBuffer, double)
	 */
	private final static NumberFormat doubleFormat = NumberFormat.getNumberInstance(Locale.ROOT);

	/**
	 * The shared format is set up once when the class loads, before any generate call can use it.
	 */
	static
	{
		// With at least four fraction digits, 0.5 is written as "0.5000"; with no maximum, 0.12345
		// keeps all its digits. The root locale and no grouping keep 1000 as "1000.0000", which
		// the parser's Double.parseDouble reads.
		doubleFormat.setMinimumFractionDigits(4);
		doubleFormat.setMaximumFractionDigits(Integer.MAX_VALUE);
		doubleFormat.setGroupingUsed(false);
	}

	/**
	 * Used for separating the lines in the attributes file
	 */
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * Private Constructor to prevent instantiation
	 * 
	 */
	private AttributesFileGenerator()
	{
		// Do nothing
	}

	/**
	 * Returns the String that an Attributes File for the given DataAttributes would consist of.
	 * 
	 * @param dataAttributes
	 * @return Returns the contents of the attributes file
	 */
	public static String generate(final DataAttributes dataAttributes)
	{
		// Every attribute is checked first, so an undefined attribute fails before any text is
		// built and the cast in the loop below cannot fail.
		validateAttributes(dataAttributes);

		// Put all of the data in a StringBuffer
		final StringBuffer buffer = new StringBuffer();

		// Add the number of attributes to the file
		final int attributeCount = dataAttributes.getAttributeCount();
		buffer.append(attributeCount);
		buffer.append(LINE_SEPARATOR);

		// Add each of the attributes to the file
		for(int i = 0; i < attributeCount; ++i)
		{

			// Get the attribute
			final DefinedAttribute attribute =
				(DefinedAttribute) dataAttributes.getAttribute(i);

			// Write its name to the file followed by a space
			buffer.append(attribute.getName());
			// The name and the type token must be separated by whitespace, because the parser
			// splits the text on whitespace.
			buffer.append(' ');

			// Finish up by writing info about the defined category
			appendDefinedCategory(attribute, buffer);
		}
		// Extra separators only add empty tokens, which the parser drops, so they do not change
		// what is read back.
		buffer.append(LINE_SEPARATOR);

		// Write info about the class to the file
		appendDefinedCategory(dataAttributes.getClassDefinition(), buffer);
		buffer.append(LINE_SEPARATOR);

		return buffer.toString();
	}

	/**
	 * This is a helper method that appends information about a DefinedCategory to a StringBuffer.
	 * This is used to do the work that can be common to both the class and the attributes.
	 * 
	 * @param definedCategory
	 * @param buffer
	 */
	private static void appendDefinedCategory(
		final DefinedCategory definedCategory,
		final StringBuffer buffer)
	{
		// Write the type, number of linguistic definitions, bounds and definitions to the buffer
		appendType(definedCategory, buffer);
		// The order written here (type, count, bounds, definitions) must match the order
		// AttributesParser reads. Nothing comes between the type's trailing space and the count,
		// so the two stay separate tokens.
		appendLinguisticDefinitionCount(definedCategory, buffer);
		// Bounds are written only for linear categories; for nominal ones this writes just a line
		// separator, matching the parser, which reads bounds only when the type is linear.
		appendCategoryBounds(definedCategory, buffer);
		appendLinguisticDefinitions(definedCategory, buffer);
	}

	/**
	 * @param definedCategory
	 * @param buffer
	 */
	private static void appendLinguisticDefinitions(
		final DefinedCategory definedCategory,
		final StringBuffer buffer)
	{
		final int linguisticDefinitionCount =
			definedCategory.getLinguisticDefinitionCount();
		for(int i = 0; i < linguisticDefinitionCount; ++i)
		{
			final LinguisticDefinition linguisticDefinition =
				definedCategory.getLinguisticDefinition(i);
			appendLinguisticDefinition(buffer, linguisticDefinition);
		}
	}

	/**
	 * @param buffer
	 * @param linguisticDefinition
	 */
	private static void appendLinguisticDefinition(
		final StringBuffer buffer,
		final LinguisticDefinition linguisticDefinition)
	{
		// The name comes first, then the four points for a linear definition; the parser reads
		// point1 to point4 in this same order and requires each to be no smaller than the one
		// before.
		buffer.append(linguisticDefinition.getName());

		// If it is a linear linguistic definition
		if(linguisticDefinition instanceof LinearLinguisticDefinition)
		{

			// Cast it to that specific type
			final LinearLinguisticDefinition linearLinguisticDefinition =
				(LinearLinguisticDefinition) linguisticDefinition;

			// Write the 4 points defining the fuzzy membership function to the buffer
			final double point1 = linearLinguisticDefinition.getPoint1();
			final double point2 = linearLinguisticDefinition.getPoint2();
			final double point3 = linearLinguisticDefinition.getPoint3();
			final double point4 = linearLinguisticDefinition.getPoint4();
			appendDouble(buffer, point1);
			appendDouble(buffer, point2);
			appendDouble(buffer, point3);
			appendDouble(buffer, point4);
		}
		// Each definition ends its own line; a nominal definition is just its name.
		buffer.append(LINE_SEPARATOR);
	}

	/**
	 * @param definedCategory
	 * @param buffer
	 */
	private static void appendCategoryBounds(
		final DefinedCategory definedCategory,
		final StringBuffer buffer)
	{
		if(definedCategory instanceof LinearCategory)
		{
			final LinearCategory linearCategory = (LinearCategory) definedCategory;
			final double lowerBound = linearCategory.getLowerBound();
			final double upperBound = linearCategory.getUpperBound();

			appendDouble(buffer, lowerBound);
			appendDouble(buffer, upperBound);
		}
		buffer.append(LINE_SEPARATOR);
	}

	/**
	 * Adds the number of linguistic definitions to the StringBuffer. This is separated out because
	 * the number is needed once no matter what kind of LinguisticDefinition it is.
	 * 
	 * @param definedCategory
	 * @param buffer
	 */
	private static void appendLinguisticDefinitionCount(
		final DefinedCategory definedCategory,
		final StringBuffer buffer)
	{
		// A number to hold the number of different LinguisticDefinitions
		final int linguisticDefinitionCount =
			definedCategory.getLinguisticDefinitionCount();
		// Only a non-negative count is written here, so this generator never writes the -1 marker
		// the parser uses for undefined attributes.
		buffer.append(linguisticDefinitionCount);
	}

	/**
	 * Checks to make sure the dataAttributes are all defined
	 * 
	 * @param dataAttributes
	 */
	private static void validateAttributes(final DataAttributes dataAttributes)
	{
		final int attributeCount = dataAttributes.getAttributeCount();

		for(int i = 0; i < attributeCount; ++i)
		{
			// Get the attribute
			final Attribute attribute = dataAttributes.getAttribute(i);
			// Undefined attributes have no linguistic definitions to write, so they are rejected
			// before generating.
			Validate.isTrue(
				attribute instanceof DefinedAttribute,
				"At least one Attribute is undefined.  Attributes must be defined.");
		}
	}

	/**
	 * Appends the type of the LinguisticDefinition to the StringBuffer with a space following it.
	 * This is checked because the type is needed once no matter what kind of LinguisticDefinition
	 * is being used.
	 * 
	 * @param definedCategory
	 * @param buffer
	 */
	private static void appendType(
		final DefinedCategory definedCategory,
		final StringBuffer buffer)
	{
		// Write the type to the buffer
		final int type = definedCategory instanceof LinearCategory ? 1 : 0;
		// 1 marks linear and 0 marks nominal, the only two values AttributesParser.extractType
		// accepts.
		buffer.append(type);
		buffer.append(' ');
	}

	/**
	 * Adds a space followed by a double to the StringBuffer
	 * 
	 * @param buffer
	 * @param doubleValue
	 * @see #doubleFormat
	 */
	private static void appendDouble(
		final StringBuffer buffer,
		final double doubleValue)
	{
		// The leading space keeps the number apart from the name or the value before it.
		buffer.append(' ');
		buffer.append(doubleFormat.format(doubleValue));
	}
}
