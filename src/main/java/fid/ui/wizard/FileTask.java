/*
 * Copies the user's file choices and engine options into the wizard model, then checks the three
 * input files in order, failing with an InvalidStateException-style message at the first problem.
 * The attributes file is parsed first; if any attribute is undiscretized, the engine is run on it
 * and the generated ".gen" file is parsed instead. The events file is then parsed against those
 * attributes, and the parameters file's keys and values are checked against a ParameterRegistry.
 * The model must be filled before any check, because discretization reads the executable path,
 * file names, options and working directory back from it. Every file name is resolved against the
 * model's working directory.
 */
package fid.ui.wizard;

import fid.LegacyFacade;
import fid.ProcessExitedException;
import fid.domain.attribute.DataAttributes;
import fid.domain.event.EventData;
import fid.domain.options.ParameterRegistry;
import fid.parser.AttributesParser;
import fid.parser.EventsParser;
import fid.parser.ParserUtil;

import foxtrot.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;

import org.apache.commons.lang.ArrayUtils;
import org.pietschy.wizard.InvalidStateException;

/**
 * Background task built by the input step; every value it needs is captured once in the
 * constructor, so later edits in the form do not affect a running task.
 */
final class FileTask extends Task {

	private final FileInputStep fileInputStep;
	private final FidWizardModel fidWizardModel;

	private final String attributesFilename;
	private final String eventsFilename;
	private final String paramsFilename;
	private final String optionsText;
	private final String executableFilePath;
	private final boolean useCrossValidation;
	private final String projectLabel;
	private final int kvalue;

	FileTask(FileInputStep fileInputStep, FidWizardModel fidWizardModel, String attributesFilename,
		String eventsFilename, String paramsFilename, String optionsText, String executableFilePath,
		boolean useCrossValidation, String projectLabel, int kvalue) {

		this.fileInputStep = fileInputStep;
		this.fidWizardModel = fidWizardModel;
		this.attributesFilename = attributesFilename;
		this.eventsFilename = eventsFilename;
		this.paramsFilename = paramsFilename;
		this.optionsText = optionsText;
		this.executableFilePath = executableFilePath;
		this.useCrossValidation = useCrossValidation;
		this.projectLabel = projectLabel;
		this.kvalue = kvalue;
	}

	@Override
	public Object run() throws Exception {
		// The input step is marked busy before the model is changed or any file is read.
		fileInputStep.setBusy(true);

		// Example: "-x 5" gives ["-x", "5", "-tree", "long"], and a blank field gives ["-tree",
		// "long"].
		String[] options = extractOptions(optionsText);

		fidWizardModel.setAttributesFilename(attributesFilename);
		fidWizardModel.setEventsFilename(eventsFilename);
		fidWizardModel.setParamsFilename(paramsFilename);
		fidWizardModel.setOptions(options);
		fidWizardModel.setExecutableFilePath(executableFilePath);
		fidWizardModel.setProjectLabel(projectLabel);
		fidWizardModel.setUseCrossValidation(useCrossValidation);
		fidWizardModel.setKvalue(kvalue);

		// Manual discretization from an earlier pass is dropped whenever the files are re-read,
		// because the attributes are rebuilt from the file below.
		fidWizardModel.clearManualDiscretization();



		// Attributes must come first because the events parser needs them; the parameters file is
		// checked last and independently.
		try {
			DataAttributes dataAttributes = extractAttributes(attributesFilename);

			extractEvents(eventsFilename, dataAttributes);
			validateParametersFile(paramsFilename);

			return null;
		} catch (RuntimeException e) {
			throw WizardUtil.buildException(e, "There was an unexpected error.");
		}
	}

	/**
	 * Splits on each single whitespace character, so two spaces in a row leave an empty option
	 * between them, while trailing empties are dropped by split.
	 */
	private String[] extractOptions(String optionsText) {
		String[] options = optionsText.split("\\s");
		if (options.length==1 && options[0].length()==0){ // 1 length array with just one empty string means user left the options blank
			options = ArrayUtils.EMPTY_STRING_ARRAY;
		}
		// Two extra slots hold the fixed "-tree long" pair after the user's options.
		String[] allOptions = new String[options.length+2];
		System.arraycopy(options, 0, allOptions, 0, options.length);
		allOptions[allOptions.length-2] = "-tree"; // always append "-tree long"
		allOptions[allOptions.length-1] = "long";
		return allOptions;
	}

	private DataAttributes extractAttributes(String attributesFilename) throws InvalidStateException {
		DataAttributes dataAttributes = parseAttributeFile(attributesFilename, ".<br>Please make sure the file is a valid attributes file.");


		// The undiscretized names are recorded before the check, so an empty list is stored when
		// nothing needs discretizing.
		fidWizardModel.setAutomaticallyDiscretizedAttributes(dataAttributes.getUndiscretizedAttributeNames());
		if (dataAttributes.hasUndiscretizedAttributes()) {
			discretizeAttributes(attributesFilename);

			// Example: "data.att" becomes "data.att.gen"; the file is expected to exist after the
			// engine run and is read from the working directory.
			String newFilename = attributesFilename + ".gen";
			fidWizardModel.setPostDiscretizedAttributesFilename(newFilename);

			// The attributes parsed from the generated file replace the first result, so the model
			// and the events parser see only discretized attributes.
			dataAttributes = parseAttributeFile(newFilename, " that was generated to discretize an attribute.");
		} else {
			fidWizardModel.clearPostDiscretizedAttributesFilename();
		}


		fidWizardModel.setDataAttributes(dataAttributes);

		return dataAttributes;
	}

	/**
	 * fileDescription finishes the sentence "...the attributes file" in both the load and the
	 * parse error, which is why it starts with "." or " that".
	 */
	private DataAttributes parseAttributeFile(String attributesFilename, String fileDescription)
		throws InvalidStateException {
		String attributesString =
			loadFile(attributesFilename, "There was an error loading the attributes file" + fileDescription);
		try {
			return AttributesParser.parse(attributesString);
		} catch (Exception e) {
			throw WizardUtil.buildException(e, "There was an error parsing the attributes file" + fileDescription);
		}
	}

	private void discretizeAttributes(String attributesFilename) throws InvalidStateException {
		try {
			// Arguments are read from the model, not from this task's fields, which is why run
			// fills the model first.
			LegacyFacade.discretize(fidWizardModel.getExecutableFilePath(), attributesFilename,
				fidWizardModel.getEventsFilename(), fidWizardModel.getParamsFilename(),
				fidWizardModel.getOptions(), fidWizardModel.getWorkingDirectory());
		} catch (IOException e) {
			throw WizardUtil.buildException(e, "There was an error connecting to the FID engine.");
		} catch (ProcessExitedException e) {
			// An engine that exits with an error has its own message shown as is, not wrapped with
			// a generic one.
			throw new InvalidStateException(e.getMessage(), e, true);
		}
	}

	private void extractEvents(String eventsFilename, DataAttributes dataAttributes) throws InvalidStateException {
		String eventsString =
			loadFile(eventsFilename, "There was an error loading the events file."
				+ "<br>Please make sure the file is a valid events file.");
		EventData eventData;
		try {
			// Parsing needs the final attributes, so a ".gen" file, when present, defines how
			// events are read.
			eventData = EventsParser.parse(eventsString, dataAttributes);
		} catch (Exception e) {
			throw WizardUtil.buildException(e, "There was an error parsing the events file."
				+ "<br>Please make sure the file is a valid events file.");
		}
		fidWizardModel.setEventData(eventData);
	}

	/**
	 * Properties are read from the working directory; the first invalid key or value ends the
	 * check with an exception.
	 */
	private void validateParametersFile(String paramsFilename) throws InvalidStateException {
		Properties properties = new Properties();
		// The file is resolved against the working directory, unlike a bare name passed
		// elsewhere, and closed once loaded.
		try (FileInputStream in = new FileInputStream(new File(fidWizardModel.getWorkingDirectory(), paramsFilename))) {
			properties.load(in);
		} catch (IOException e) {
			throw WizardUtil
				.buildException(e, "There was an error parsing the Parameter File."+ "<br>Please make sure the file is a valid parameters file.");
		}

		ParameterRegistry parameterRegistry = new ParameterRegistry(fidWizardModel.getWorkingDirectory());
		// Properties is a Hashtable, so keys are visited in hash order, and the reported error may
		// not belong to the first bad line of the file.
		Iterator iterator = properties.keySet().iterator();
		while (iterator.hasNext()) {
			String key = (String)iterator.next();
			boolean nameValid = parameterRegistry.isParameterNameValidFile(key);
			if (!nameValid) {
				throw new InvalidStateException("'" + key + "' is an invalid property in the Parameter file");
			}

			String value = properties.getProperty(key);
			/**
			 * Keep only the part of the value before the first '#', ',' or whitespace
			 **/
			String[] tokens = value.split("[#,\\s]");
			// Example: "depth=5 # max" gives "5"; an empty value, or one starting with '#', yields
			// "" and is checked as such.
			value = tokens[0];

			boolean valueValid = parameterRegistry.getParameterRangeFile(key).isValid(value);
			if (!valueValid) {
				throw new InvalidStateException("'" + value + "' is an invalid value for property '" + key
					+ "' in the Parameter file");
			} else {
				// The trimmed value is written back into the local Properties.
				properties.setProperty(key, value);
			}

		}
        System.out.println("Test");

	}

	/**
	 * Reads the whole file, relative to the working directory, and turns an IOException into an
	 * InvalidStateException carrying the given explanation.
	 */
	private String loadFile(String filename, String loadingExplanation) throws InvalidStateException {
		try {
			return ParserUtil.extractString(new File(fidWizardModel.getWorkingDirectory(), filename));
		} catch (IOException e) {
			throw WizardUtil.buildException(e, loadingExplanation);
		}
	}
}
