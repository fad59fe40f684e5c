/*
 * Wraps a pietschy Wizard around a FidWizardModel and shows it as a modal dialog over the main
 * frame. After show returns, callers check wasCanceled and read the collected settings from
 * getFidWizardModel. Escape cancels the wizard, and finishing closes it.
 */
package fid.ui.wizard;

import fid.ui.FidFrame;
import fid.ui.UiUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.pietschy.wizard.Wizard;

/**
 * Main wizard dialog.
 * 
 */
public final class FidWizard {

	private final Wizard wizard;
	private final FidWizardModel wizardModel = new FidWizardModel();
	private final FidFrame fidFrame;

	public FidWizard(FidFrame fidFrame) {
		this.fidFrame = fidFrame;
		this.wizard = new Wizard(wizardModel);
		this.wizard.setOverviewVisible(false);
		this.wizard.setDefaultExitMode(Wizard.EXIT_ON_FINISH);
		registerEscapeKey();
	}

	public void show() {
		wizard.showInDialog("Generate Fuzzy Decision Tree", fidFrame, true);
	}

	private void registerEscapeKey() {
		// The escape binding calls cancel, so wasCanceled reports true afterwards just as for the
		// cancel button.
		UiUtil.registerEscapeKey(wizard, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				wizard.cancel();
			}
		});
	}

	public boolean wasCanceled() {
		return wizard.wasCanceled();
	}

	/**
	 * Returns the wizard model.
	 */
	public FidWizardModel getFidWizardModel() {
		return wizardModel;
	}

}
