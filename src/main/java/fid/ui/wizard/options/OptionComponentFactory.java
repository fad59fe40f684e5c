/*
 * Picks the editor for one command line option from the type of range the ParameterRegistry gives
 * that option.
 */
package fid.ui.wizard.options;

import fid.domain.options.DiscreteParameterRange;
import fid.domain.options.DoubleParameterRange;
import fid.domain.options.InputFilenameParameterRange;
import fid.domain.options.OutputFilenameParameterRange;
import fid.domain.options.ParameterRange;
import fid.domain.options.ParameterRegistry;
import fid.ui.FileUtil;

import java.io.File;

/**
 * A factory for {@link OptionComponent}s.
 * 
 */
final class OptionComponentFactory {
	private OptionComponentFactory() {}
	
	/**
	 * A discrete range becomes a DiscreteOptionComponent of its values, and an input file name
	 * range becomes one listing the files in the working directory. A double or output file name
	 * range gets a TextOptionComponent. Any other range type raises IllegalArgumentException
	 * naming the key.
	 */
	public static OptionComponent getOptionComponent(String key, File workingDirectory) {
		final ParameterRange parameterRange = new ParameterRegistry(workingDirectory).getParameterRangeCommandLine(key);
		final OptionComponent optionComponent;
		if (parameterRange instanceof DiscreteParameterRange) {
			final DiscreteParameterRange discreteRange = (DiscreteParameterRange) parameterRange;
			optionComponent = new DiscreteOptionComponent(discreteRange.getValues());
		} else if ((parameterRange instanceof DoubleParameterRange) ||
			(parameterRange instanceof OutputFilenameParameterRange)) {
			optionComponent = new TextOptionComponent();
		} else if (parameterRange instanceof InputFilenameParameterRange) {
			optionComponent = new DiscreteOptionComponent(FileUtil.getFilesInDirectory(workingDirectory));
		} else {
			throw new IllegalArgumentException(key + " is not a legal option.");
		}
		return optionComponent;
	}
}
