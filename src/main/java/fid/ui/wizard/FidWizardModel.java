/*
 * Holds the settings gathered by the wizard steps and fixes the page order: file input first, then
 * input display. Filenames, options, cross-validation settings and the loaded attribute and event
 * data are stored here for later steps and for the caller. Once a post-discretized attributes
 * filename is set, it replaces the original both in getAttributesFilename and in the
 * discretization summary until it is cleared. Attribute names chosen for manual discretization sit
 * in a separate list that the model owns and hands out only as a read-only view.
 */
package fid.ui.wizard;

import fid.domain.attribute.DataAttributes;
import fid.domain.event.EventData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.pietschy.wizard.models.StaticModel;

public final class FidWizardModel extends StaticModel {

	//properties stored only in model
	private File workingDirectory;
	/**
	 * Filenames as picked from the working directory's listing; the summary resolves the
	 * attributes name against workingDirectory.
	 */
	private String attributesFilename;
	private String eventsFilename;
	private String paramsFilename;
	/**
	 * Copied on the way in and out with ArrayUtils.clone, so neither the caller nor a reader can
	 * change the stored array; null stays null.
	 */
	private String[] options;
	private String executableFilePath;
	private DataAttributes dataAttributes;
	private EventData eventData;
	private String postDiscretizedAttributesFilename;
	/**
	 * Stored as an unmodifiable view, which still reflects later changes made to the list that was
	 * passed in.
	 */
	private List automaticallyDiscretizedAttributes;
	private boolean useCrossValidation;
	private String projectLabel;
	private int kvalue;

	/**
	 * Filled through setManuallyDiscretized; marking a name twice stores it twice, and one unmark
	 * removes only one copy.
	 */
	final private List manuallyDiscretizedAttributes = new ArrayList();

	/**
	 * Steps are shown in the order they are added.
	 */
	public FidWizardModel() {
		add(new FileInputStep());
		add(new InputDisplayStep());
	}

	public File getWorkingDirectory() {
		return workingDirectory;
	}

	public void setWorkingDirectory(File workingDirectory) {
		this.workingDirectory = workingDirectory;
	}
	
	public boolean getUseCrossValidation() {
		return useCrossValidation;
	}
	
	public void setUseCrossValidation(boolean useCrossValidation) {
		this.useCrossValidation = useCrossValidation;
	}
	
	/**
	 * Same value as getUseCrossValidation under a second name.
	 */
	public boolean isCrossValidationUsed() {
		return getUseCrossValidation();
	}
	
	public String getProjectLabel() {
		return projectLabel;
	}

	public void setProjectLabel(String projectLabel) {
		this.projectLabel = projectLabel;
	}

	public int getKvalue() {
		return kvalue;
	}

	public void setKvalue(int kvalue) {
		this.kvalue = kvalue;
	}

	public String getAttributesFilename() {
		// post discretized filename overrides orignal if it exists
		if (postDiscretizedAttributesFilename == null) {
			return attributesFilename;
		}

		return postDiscretizedAttributesFilename;
	}

	public void setAttributesFilename(String attributesFilename) {
		this.attributesFilename = attributesFilename;
	}

	public void setPostDiscretizedAttributesFilename(String newFilename) {
		this.postDiscretizedAttributesFilename = newFilename;
	}

	/**
	 * After clearing, getAttributesFilename falls back to the original name and
	 * getDiscretizationSummary returns an empty string.
	 */
	public void clearPostDiscretizedAttributesFilename() {
		this.postDiscretizedAttributesFilename = null;
	}

	public String getEventsFilename() {
		return eventsFilename;
	}

	public void setEventsFilename(String eventsFilename) {
		this.eventsFilename = eventsFilename;
	}

	public String getParamsFilename() {
		return paramsFilename;
	}

	public void setParamsFilename(String paramsFilename) {
		this.paramsFilename = paramsFilename;
	}

	public String[] getOptions() {
		return (String[]) ArrayUtils.clone(options);
	}

	public void setOptions(String[] options) {
		this.options = (String[]) ArrayUtils.clone(options);
	}

	public String getExecutableFilePath() {
		return executableFilePath;
	}

	public void setExecutableFilePath(String executableFilePath) {
		this.executableFilePath = executableFilePath;
	}

	public List getAutomaticallyDiscretizedAttributes() {
		return this.automaticallyDiscretizedAttributes;
	}

	public void setAutomaticallyDiscretizedAttributes(List automaticallyDiscretizedAttributes) {
		// A null argument makes unmodifiableList throw NullPointerException.
		this.automaticallyDiscretizedAttributes = Collections.unmodifiableList(automaticallyDiscretizedAttributes);
	}

	public DataAttributes getDataAttributes() {
		return dataAttributes;
	}

	public void setDataAttributes(DataAttributes dataAttributes) {
		this.dataAttributes = dataAttributes;
	}

	public EventData getEventData() {
		return eventData;
	}

	public void setEventData(EventData eventData) {
		this.eventData = eventData;
	}

	public String getDiscretizationSummary() {

		String summary = "";

		// Empty unless a post-discretized file name is set; the path shown is that file in the
		// working directory.
		if (this.postDiscretizedAttributesFilename != null) {
			File file = new File(workingDirectory, getAttributesFilename());
			// The HTML markup lets a Swing label show the path in bold.
			summary = "<html>Automatic discretization was performed.  The new attributes file is <strong>" + file.getAbsolutePath()
					+ "</strong></html>";
		}

		return summary;
	}

	/**
	 * true adds the name and false removes it; removing a name that is absent changes nothing.
	 */
	public void setManuallyDiscretized(boolean manuallyDiscretize, String attributeName) {
		if (manuallyDiscretize) {
			manuallyDiscretizedAttributes.add(attributeName);
		} else {
			manuallyDiscretizedAttributes.remove(attributeName);
		}
	}

	public boolean isAnyAttributeManuallyDiscretized() {
		return !manuallyDiscretizedAttributes.isEmpty();
	}

	public boolean isManuallyDiscretized(String attributeName) {
		return manuallyDiscretizedAttributes.contains(attributeName);
	}

	public void clearManualDiscretization() {
		manuallyDiscretizedAttributes.clear();
	}

	public List getManuallyDiscretizedAttributes() {
		// A live read-only view: later marks and clears show through it.
		return Collections.unmodifiableList(manuallyDiscretizedAttributes);
	}
}
