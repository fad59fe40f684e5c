/*
 * Wizard step that shows the discretization summary and a PrevisualizationPanel where attributes
 * can be viewed and changed, then starts the engine. init must run before prepare because it
 * stores the model cast to FidWizardModel. prepare builds a fresh view on each visit, and
 * applyState reads the panel from the latest prepare. Manual changes are written to a ".man" file
 * that the model then names as the attributes file to use.
 */
package fid.ui.wizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import fid.domain.attribute.DataAttributes;
import fid.parser.AttributesFileGenerator;

import java.awt.Dimension;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.pietschy.wizard.AbstractWizardStep;
import org.pietschy.wizard.InvalidStateException;
import org.pietschy.wizard.WizardModel;

final class InputDisplayStep extends AbstractWizardStep {

	private FidWizardModel fidWizardModel;
	private PrevisualizationPanel previsualizationPanel;

	InputDisplayStep() {
		super("Input Display and Modification", "");
	}

	@Override
	public void init(WizardModel model) {
		// A model that is not a FidWizardModel fails here with ClassCastException.
		fidWizardModel = (FidWizardModel)model;
	}

	@Override
	public void prepare() {
		// One growing row and column; the panel is added with FILL both ways so it takes the whole
		// step.
		FormLayout layout = new FormLayout("p:g", "p:g");
		PanelBuilder builder = new PanelBuilder(layout, new InputDisplayFocusHandlingPanel());
		builder.setDefaultDialogBorder();

		setSummary(fidWizardModel.getDiscretizationSummary());

		previsualizationPanel = new PrevisualizationPanel(fidWizardModel);

		builder.add(previsualizationPanel, new CellConstraints().xy(1, 1, CellConstraints.FILL, CellConstraints.FILL));

		setView(builder.getPanel());

		// Nothing here must be filled in, so the step is complete as soon as it is shown.
		setComplete(true);
	}

	@Override
	public void applyState() throws InvalidStateException {
		try {
			// Without manual changes, the filename FileTask set (the ".gen" name or none) is left
			// as it is.
			if (fidWizardModel.isAnyAttributeManuallyDiscretized()) {
				DataAttributes currentDataAttributes = previsualizationPanel.getCurrentDataAttributes();
				fidWizardModel.setDataAttributes(currentDataAttributes);

				String attributesFileText = AttributesFileGenerator.generate(currentDataAttributes);

				String attributesFilename = fidWizardModel.getAttributesFilename();
				// Written with a ".man" suffix beside the attributes file in the working directory,
				// and the engine then runs on it.
				String newFilename = attributesFilename + ".man";
				fidWizardModel.setPostDiscretizedAttributesFilename(newFilename);

				// Any existing ".man" file is overwritten.
				FileWriter fileWriter = new FileWriter(new File(fidWizardModel.getWorkingDirectory(), newFilename));
				fileWriter.write(attributesFileText);
				fileWriter.flush();
				fileWriter.close();
			}

			// The engine runs whether or not manual changes were saved.
			WizardUtil.executeEngine(getView(), fidWizardModel, this);
		} catch (IOException e) {
			throw WizardUtil.buildException(e, "There was an unknown error saving the file with the manually-generated attributes.");
		}
	}

	@Override
	public Dimension getPreferredSize() {
		// Fixed preferred size of 750 by 400 pixels for the step view.
		return new Dimension(750, 400);
	}
}
