package fid.ui.wizard;

import fid.LegacyFacade;
import fid.ProcessExitedException;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.io.IOException;

import javax.swing.SwingUtilities;

import org.pietschy.wizard.AbstractWizardStep;
import org.pietschy.wizard.InvalidStateException;

/**
 * Various static methods related to running the wizard.
 * 
 */
final class WizardUtil {
	private WizardUtil() {}
	
	/**
	 * @param errorMessage Should not end in a newline
	 * @return The {@link InvalidStateException} instantiated from the given throwable
	 */
	static InvalidStateException buildException(Throwable throwable, String errorMessage) {
		return new InvalidStateException("<html>" + errorMessage + "<br><br>" +
					"Error:<br><em><strong>" + throwable.getMessage() + "</strong></em></html>", throwable, true);
	}	
	
	/**
	 * Executes the engine, throwing an {@link InvalidStateException} if the execution fails.
	 * @param view The component which relates to the context of the execution
	 */
	static void executeEngine(Component view, final FidWizardModel fidWizardModel, final AbstractWizardStep wizardStep) throws InvalidStateException {
		// Assumes the view is already inside a window; if it is not, this is null and setCursor
		// below throws.
		final Window parent = SwingUtilities.getWindowAncestor(view);
		
		try {
			parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// Foxtrot's Worker.post runs the task off the event thread but blocks this call until
			// it finishes, while still pumping UI events so the wait cursor gets painted.
			Worker.post(new Task() {
				public Object run() throws Exception {
					wizardStep.setBusy(true);
					LegacyFacade.execute(fidWizardModel.getExecutableFilePath(), fidWizardModel.getAttributesFilename(), fidWizardModel.getEventsFilename(), fidWizardModel.getParamsFilename(), fidWizardModel.getOptions(), fidWizardModel.getWorkingDirectory(), fidWizardModel.getProjectLabel(), fidWizardModel.getKvalue());
					return null;
				}
				
			});
		} catch (IOException ex) {
			throw buildException(ex, "There was an error connecting to the C engine.");
		} catch (ProcessExitedException ex) {
			throw new InvalidStateException(ex.getMessage(), ex, true);
		} catch (Exception ex) {
			throw buildException(ex, "There was an unexpected communicating with the C engine.");
		} finally {
			// Runs on success and on every failure, so the step is never left busy with a wait
			// cursor.
			wizardStep.setBusy(false);
			parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
