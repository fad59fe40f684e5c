/*
 * Builds three maps from parameter name to ParameterRange in the constructor: names accepted from
 * both parameter files and the command line, names accepted only in files, and names accepted only
 * on the command line. Lookups and name checks for a source consult the shared map and that
 * source's own map, with the shared map consulted first. Each source's name list is sorted and
 * frozen at the end of the constructor, so every registration must come before that step. Many
 * names reuse one range object, such as the four connective names sharing one five-term range.
 */
package fid.domain.options;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ParameterRegistry {

	/**
	 * Names valid from either source; these win over same-named entries in the source-specific
	 * maps.
	 */
	private final Map commonRegistry = new HashMap();
	/**
	 * Names valid only in parameter or experiment files.
	 */
	private final Map fileRegistry = new HashMap();
	/**
	 * Names valid only on the command line, often lower-cased spellings of file names, such as
	 * "internal" for "InternalConflict".
	 */
	private final Map commandLineRegistry = new HashMap();

	/**
	 * Shared plus command-line names, sorted ignoring case and unmodifiable.
	 */
	private final List commandLineKeys;
	private final List fileKeys;

	/**
	 * The working directory is used only to build the input filename range for "testIn" and
	 * "testin".
	 */
	public ParameterRegistry(File workingDirectory) {

		
		// ===========================Fuzzy Parameters================================
		ParameterRange fuzzyConnectiveRange = new DiscreteParameterRange(new String[]{"min", "prod", "bprod", "dprod", "best"});
		commonRegistry.put("f1Build", fuzzyConnectiveRange);  
		commonRegistry.put("f2Build", fuzzyConnectiveRange);
		commonRegistry.put("f1Inf", fuzzyConnectiveRange);    
		commonRegistry.put("f2Inf", fuzzyConnectiveRange);
		commonRegistry.put("infKind", new DiscreteParameterRange(new String[]{"set", "example"}));
	
		// ===========================Conflict Test Parameters================================
		// resides in the parameter/experiment files
		ParameterRange internalConflictRange = new DiscreteParameterRange(new String[]{"best", "cg", "mcg", "all", "maxx", "maxxk"});
		// One range object is registered under a different name per source, so both spellings
		// accept the same six terms.
		fileRegistry.put("InternalConflict", internalConflictRange);
		// resides in the command line only
		commandLineRegistry.put("internal", internalConflictRange);
	        	            
                
        // resides in the parameter/experiment files
		ParameterRange externalConflictRange = new DiscreteParameterRange(new String[]{"0", "1", "2", "3"});
		fileRegistry.put("ExternalConflict", externalConflictRange);
		// resides in the command line only
		commandLineRegistry.put("external", externalConflictRange);		
		
		// ===========================boolean parameters================================
		ParameterRange booleanRange = new DiscreteParameterRange(new String[]{"0", "1"});
		commonRegistry.put("usePkL", booleanRange);
		commonRegistry.put("usePL", booleanRange);
                commonRegistry.put("useArea", booleanRange);   
                commonRegistry.put("useRatio", booleanRange);       
                
                // Unlike the other boolean flags, "useWeight" is accepted only from files.
                fileRegistry.put("useWeight", booleanRange);
		commonRegistry.put("stretchSetDelta", booleanRange);

		// ===========================fuzzyLevel================================
		ParameterRange fuzzyLevelRange = new DiscreteParameterRange(new String[]{"0", "1", "2"});
		commonRegistry.put("fuzStopLevel", fuzzyLevelRange);
		commonRegistry.put("fuzStartLevel", fuzzyLevelRange);
		
		// ===========================induction============================== 
                commonRegistry.put("iv", booleanRange);                            
                
		// Closed range [0, 1]: "0" and "1" pass, while "1.5" and "abc" fail; an unparsable value
		// makes isValid return false rather than throw.
		ParameterRange doubleRange = new DoubleParameterRange(0, 1, true, true);
		commonRegistry.put("minBuildIN", doubleRange);
		// Upper bound excluded, so any non-negative value below Double.MAX_VALUE passes;
		// "Infinity" parses but fails the upper check.
		commonRegistry.put("minBuildPN", new DoubleParameterRange(0, Double.MAX_VALUE, true, false));
		commonRegistry.put("minGain", doubleRange);
		// Both bounds excluded: "0" is rejected, "0.001" passes.
		commonRegistry.put("minInfPN", new DoubleParameterRange(0, Double.MAX_VALUE, false, false));
		commonRegistry.put("minInfPkNQt", doubleRange);
                commonRegistry.put("minInfPKappaNQt", doubleRange);  
		commonRegistry.put("chi", new DiscreteParameterRange(new String[]{"0", "1", "2", "3", "4"}));
		commonRegistry.put("Rchi", new DoubleParameterRange(0, 200, true, true));
                commonRegistry.put("random", booleanRange);
		            
		fileRegistry.put("tree", new DiscreteParameterRange(new String[]{"none", "short", "long"}));

		// treeOut
		ParameterRange outputFilenameRange = new OutputFilenameParameterRange();
		fileRegistry.put("treeOut", outputFilenameRange);
		commandLineRegistry.put("treeout", outputFilenameRange);

                // testIn
                ParameterRange inputFilenameRange = new InputFilenameParameterRange(workingDirectory);
                fileRegistry.put("testIn", inputFilenameRange);
                commandLineRegistry.put("testin", inputFilenameRange);
                
                // testOut
                fileRegistry.put("testOut", outputFilenameRange);
                commandLineRegistry.put("testout", outputFilenameRange);
                
                // spread
                commonRegistry.put("spread", outputFilenameRange);
        
                // discretType 
                commonRegistry.put("discretType", booleanRange);  
                
                // clusterStop 
                commonRegistry.put("clusterStop", doubleRange); 
                
                // mergeStop 
                commonRegistry.put("mergeStop", doubleRange);   
                
                // CF
                commonRegistry.put("CF", doubleRange);     
                
                // K
                commonRegistry.put("K", new DoubleParameterRange(0, 1, true, false));  
                
                // stopAfterInducer 
                commonRegistry.put("stopAfterInducer", booleanRange);            
                
		//-------Noise and missing value options--------------------------------------
		ParameterRange addNoiseOptionRange = new DiscreteParameterRange(new String[]{"0", "1", "2", "3"});
		ParameterRange addNoiseToAttrRange = new DiscreteParameterRange(new String[]{"0", "1", "2"});
		
		// addNoise
		fileRegistry.put("addNoise", addNoiseOptionRange);
		fileRegistry.put("addNoiseToAttr", addNoiseToAttrRange);
		fileRegistry.put("addNoiseProb", doubleRange);
		fileRegistry.put("addNoiseAmount", doubleRange);
		
		// missingValue
		fileRegistry.put("missingValue", addNoiseOptionRange);
		fileRegistry.put("missingValueProb", doubleRange);
		
		// on the command line these options take a file name
		commandLineRegistry.put("addNoise", outputFilenameRange);
		commandLineRegistry.put("missingValue", outputFilenameRange);
		
		// Lists are concatenated, not merged, so a name put in both the shared map and a source
		// map would be listed twice.
		List keys = new ArrayList(commonRegistry.keySet());
		keys.addAll(commandLineRegistry.keySet());
		// Sorting ignores case ("addNoise", "CF", "chi"), but lookups and validity checks stay
		// case-sensitive, so "cf" is not a valid name.
		Collections.sort(keys, String.CASE_INSENSITIVE_ORDER);
		commandLineKeys = Collections.unmodifiableList(keys);
		
		keys = new ArrayList(commonRegistry.keySet());
		keys.addAll(fileRegistry.keySet());
		Collections.sort(keys, String.CASE_INSENSITIVE_ORDER);
		fileKeys = Collections.unmodifiableList(keys);
		
	}

	/**
	 * Returns null when the name is in neither the shared map nor the file map.
	 */
	public ParameterRange getParameterRangeFile(String key) {
		return getParameterRange(key, fileRegistry);
	}

	public ParameterRange getParameterRangeCommandLine(String key) {
		return getParameterRange(key, commandLineRegistry);
	}

	/**
	 * Requires an exact, case-sensitive match in the shared or file map.
	 */
	public boolean isParameterNameValidFile(String key) {
		if (!commonRegistry.keySet().contains(key)
				&& !fileRegistry.keySet().contains(key))
			return false;
		return true;
	}

	public boolean isParameterNameValidCommandLine(String key) {
		if (!commonRegistry.keySet().contains(key)
				&& !commandLineRegistry.keySet().contains(key))
			return false;
		return true;
	}

	public List getCommandLineOptions() {
		return Collections.unmodifiableList(commandLineKeys);
	}

	public List getParameterFileOptions() {
		
		return  Collections.unmodifiableList(fileKeys);
	}

	// common parameters take precedence over the source-specific registry
	private ParameterRange getParameterRange(String key, Map registry) {
		// Checking the shared map first makes a shared name resolve to the same range whichever
		// source asks.
		ParameterRange parameterRange = (ParameterRange) commonRegistry
				.get(key);
		if (parameterRange == null)
			parameterRange = (ParameterRange) registry.get(key);
		return parameterRange;
	}

	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}
