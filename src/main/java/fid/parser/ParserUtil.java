package fid.parser;

import fid.domain.DoubleBounds;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * 
 * This class is used to Parse Files used by FID019. Methods in the class are usually used by both
 * the AttributesParser and the EventsParser.
 * 
 * @see AttributesParser
 * @see EventsParser
 */
public final class ParserUtil
{

	/**
	 * Private constructor to prevent instantiation of a utility class.
	 */
	private ParserUtil()
	{
		// Do nothing
	}

	/**
	 * Returns a String contained in a file
	 * 
	 * @param file
	 * @return Returns the contents of the file as a String
	 * @throws IOException
	 */
	public static String extractString(final File file) throws IOException
	{
		// The reader uses the platform default charset.
		final InputStreamReader reader = new InputStreamReader(new FileInputStream(file));
		try
		{
			final StringBuffer buffer = new StringBuffer();

			// Reads until end of file; only the charsRead characters of each pass are appended.
			final char[] chars = new char[32];
			int charsRead;
			while((charsRead = reader.read(chars)) != -1)
			{
				buffer.append(chars, 0, charsRead);
			}
			return buffer.toString();
		}
		finally
		{
			reader.close();
		}
	}

	/**
	 * This method parses the next token in the Iterator and makes sure that it is a double and that
	 * it falls between a lowerBound and an upperBound.
	 * 
	 * @param tokens
	 * @param lowerBound
	 * @param upperBound
	 * @param name
	 * @return Returns a double that is found to fall between lowerBound and upper Bound
	 */
	public static double extractDoubleWithinRange(
		final Iterator tokens,
		final double lowerBound,
		final double upperBound,
		final String name)
	{
		// Try parsing a double from a string
		final double doubleValue = Double.parseDouble((String) tokens.next());

		// Validate the double value
		Validate.isTrue(
			doubleValue >= lowerBound,
			name + " must be at least " + lowerBound + " : ",
			doubleValue);
		// Both ends are inclusive, so values exactly equal to lowerBound or upperBound are
		// accepted.
		Validate.isTrue(
			doubleValue <= upperBound,
			name + " must be no bigger than " + upperBound + " : ",
			doubleValue);

		// Return the double
		return doubleValue;
	}

	/**
	 * This method parses two tokens from a string. The first token should be a name that exactly
	 * matches the given name. The contents of the second token should then be able to be parsed as
	 * a double. An example is: name=2.3 would parse correctly
	 * 
	 * @param tokens
	 * @param name
	 * @return Returns a double based on the second parsed token
	 */
	public static double extractNamedDouble(final Iterator tokens, final String name)
	{
		final String[] subTokens = checkName(tokens, name);
		return Double.parseDouble(subTokens[1]);
	}

	/**
	 * This method parses two tokens from a string. The first token should be a name that exactly
	 * matches the given name. The contents of the second token should then be able to be parsed as
	 * an integer. An example is: name=2 would parse correctly
	 * 
	 * @param tokens
	 * @param name
	 * @return Returns an Integer based on the second parsed token
	 */
	public static int extractNamedInt(final Iterator tokens, final String name)
	{
		final String[] subTokens = checkName(tokens, name);
		return Integer.parseInt(subTokens[1]);
	}

	/**
	 * Splits the next token at '=' and checks that it has exactly a name and a value and that the
	 * name matches the given name.
	 * 
	 * @param tokens
	 * @param name
	 * @return Returns the name and the value sub tokens
	 */
	private static String[] checkName(final Iterator tokens, final String name)
	{
		final String token = (String) tokens.next();
		// A token such as "a=b=c" splits into three parts and is rejected, and "name=" splits into
		// one part because split drops trailing empty strings.
		final String[] subTokens = token.split("=");
		Validate.isTrue(
			subTokens.length == 2,
			"There should have been two tokens, one for the name and one for the value, "
				+ "but there was ",
			subTokens.length);
		Validate.isTrue(
			subTokens[0].equals(name),
			"The name token should have been '" + name + "' but was '" + subTokens[0] + '\'');
		return subTokens;
	}

	/**
	 * This method is used by the parser to parse the DoubleBounds for a given definedCategory.
	 * 
	 * @param isLinear
	 * @param tokens
	 * @return Returns the bounds of a definedCategory given isLinear and tokens
	 */
	public static DoubleBounds extractBounds(final boolean isLinear, final Iterator tokens)
	{
		// The bounds to build
		final DoubleBounds bounds;

		if(isLinear)
		{
			final double lowerBound = Double.parseDouble((String) tokens.next());
			// Each bound is only checked to be non-negative; nothing here checks that lower is at
			// most upper.
			Validate.isTrue(lowerBound >= 0, "Illegal value for lowerbound: ", lowerBound);

			final double upperBound = Double.parseDouble((String) tokens.next());
			Validate.isTrue(upperBound >= 0, "Illegal value for upperbound: ", upperBound);

			bounds = DoubleBounds.create(lowerBound, upperBound);
		}
		else
			bounds = null;
		return bounds;
	}

	/**
	 * This method splits the given unstructuredText into tokens and removes all of the empty
	 * strings that exist in the unstructuredText.
	 * 
	 * @param unstructuredText
	 * @return Returns an Iterator of tokens to parse
	 */
	public static Iterator removeEmptyStrings(final String unstructuredText)
	{
		// Each call starts a fresh iterator, and the parsers take tokens from it strictly in
		// order.
		final List nonEmptyStrings = removeEmptyStringsAsList(unstructuredText);
		return nonEmptyStrings.iterator();
	}

	/**
	 * This method removes empty strings from a String
	 * 
	 * @param unstructuredText
	 * @return Returns a List of Strings without any empty strings
	 * @see #removeEmptyStrings(String)
	 */
	public static List removeEmptyStringsAsList(final String unstructuredText)
	{
		// Split the unstructuredText into tokens
		final String[] tokens = unstructuredText.split("\\s");
		// Splitting on single whitespace characters leaves empty strings between runs of spaces or
		// newlines; removing them makes the layout free-form.
		return removeEmptyStrings(tokens);
	}
	
	/**
	 * Removes all empty strings from an array of String
	 * 
	 * @param tokens
	 * @return Returns a List of the non empty strings
	 */
	public static List removeEmptyStrings(final String[] tokens)
	{
		// All of the strings from the file
		final List allStrings = Arrays.asList(tokens);

		// Return list
		final List nonEmptyStrings = new ArrayList(allStrings.size());
		// Build up the return value
		for(int i = 0; i < allStrings.size(); ++i)
		{
			// Get the String
			final Object item = allStrings.get(i);

			// Add a non empty string to the list to return
			if(!"".equals(item))
				nonEmptyStrings.add(item);
		}
		
		// An empty or all-whitespace input gives an empty list, so the parser's first next()
		// throws NoSuchElementException.
		return nonEmptyStrings;
	}
}
