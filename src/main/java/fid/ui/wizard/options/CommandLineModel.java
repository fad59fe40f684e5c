/*
 * Holds the chosen command line options as key-to-value properties, parsed from and rendered back
 * to a summary string made of "-key value" pairs. Validity is checked per key against the range
 * the ParameterRegistry for the working directory gives that key.
 */
package fid.ui.wizard.options;

import fid.domain.options.ParameterRange;
import fid.domain.options.ParameterRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The model for a {@link CommandLineDialog}.
 * 
 */
final class CommandLineModel {
	private final Properties options = new Properties();
	private final File workingDirectory;
	
	/**
	 * The summary is split on single whitespace characters and read in pairs: a flag with its
	 * first character dropped, then its value. For example, "-a 1 -b 2" gives a=1 and b=2, and a
	 * null or empty summary leaves no options.
	 */
	CommandLineModel(String initialSummary, File workingDirectory) {
		if (StringUtils.isNotEmpty(initialSummary)) {
			final String[] inputOptions = initialSummary.split("\\s");
			for (int i = 0; i < inputOptions.length; i += 2) {
				options.setProperty(inputOptions[i].substring(1), inputOptions[i + 1]);
			}
		}
		
		this.workingDirectory = workingDirectory;
	}
	
	/**
	 * Stops at the first invalid key; with no options at all the result is true.
	 */
	public boolean isValid() {
		boolean valid = true;
		for (final Iterator iterator = options.keySet().iterator(); valid && iterator.hasNext(); ) {
			final String key = (String) iterator.next();
			valid = isPropertyValid(key); 
		}
		return valid;
	}
	
	/**
	 * A missing or empty value is invalid before any range is consulted; otherwise a new
	 * ParameterRegistry supplies the range that judges the value.
	 */
	public boolean isPropertyValid(String key) {
		final String value = options.getProperty(key);
		
		boolean valid;
		if (StringUtils.isEmpty(value)) {
			valid = false;
		} else {
			final ParameterRange parameterRange = new ParameterRegistry(workingDirectory).getParameterRangeCommandLine(key);
			valid = parameterRange.isValid(value);
		}
		
		return valid;
	}
	
	/**
	 * Keys are sorted without regard to case, so options B=2 and a=1 give "-a 1 -B 2", and no
	 * options give an empty string.
	 */
	public String getSummary() {
		final StringBuffer buffer = new StringBuffer();
		
		final List keys = new ArrayList(options.keySet());
		Collections.sort(keys, String.CASE_INSENSITIVE_ORDER);
		for (int i = 0; i < keys.size(); i++) {
			final String key = (String) keys.get(i);
			
			if (buffer.length() > 0) {
				buffer.append(' ');
			}
			buffer.append('-');
			buffer.append(key);
			buffer.append(' ');
			buffer.append(options.getProperty(key));
		}
		
		return buffer.toString();
	}
	
	public String getPropertyValue(String key) {
		return options.getProperty(key);
	}
	
	public void setProperty(String key, String value) {
		options.setProperty(key, value);
	}
	
	public void removeProperty(String key) {
		options.remove(key);
	}
	
	// ==========================================================================
	// org.apache.commons.lang.builder methods
	// ==========================================================================
	public boolean equals(Object other) {
		return EqualsBuilder.reflectionEquals(this, other);
	}
	
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
	
	public String toString() {
		return "CommandLineModel: " + getSummary();
	}
}
