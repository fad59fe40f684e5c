package fid.ui;

import fid.domain.attribute.DataAttributes;
import fid.domain.event.EventData;
import fid.domain.tree.Result;
import fid.parser.ParserUtil;
import fid.parser.tree.ResultsFileParser;
import fid.parser.tree.ResultsParseException;
import fid.ui.wizard.FidWizard;
import fid.ui.wizard.FidWizardModel;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Describes the action to be performed when the user clicks the load button.
 *
 */
final class LoadAction extends AbstractAction {
    /**
     * The fid frame associated with this action.
     */
    private final FidFrame fidFrame;

    /**
     * Constructs the LoadAction for the given FidFrame.
     *
     * @param value
     *            the initial FidFrame.
     */
    LoadAction(FidFrame value) {
        putValue(SMALL_ICON, new ImageIcon(LoadAction.class
                .getResource("New16.gif")));
        fidFrame = value;
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent event) {
        // The user is asked about saving before the wizard opens. A failed save aborts without
        // starting the wizard.
        if (fidFrame.isSavingRequested()) {
            try {
                fidFrame.save();
            } catch (IOException e) {
                ThrowableDialog.showThrowableDialog(fidFrame, "Error Saving",
                        "There was an unknown error saving the file.", e);
                return;
            }
        }

        FidWizard fidWizard = new FidWizard(fidFrame);
        fidWizard.show();

        // The wait cursor is set after the wizard closes. Both checked exceptions are caught
        // below, so the cursor is reset on cancel, success or error.
        fidFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        if (!fidWizard.wasCanceled()) {
            FidWizardModel fidWizardModel = fidWizard.getFidWizardModel();

            DataAttributes dataAttributes = fidWizardModel.getDataAttributes();
            EventData eventData = fidWizardModel.getEventData();

            try {
                if (fidWizardModel.isCrossValidationUsed()) {
                    // For example, project label "run1" reads "run1_results.avg" from the working
                    // directory.
                    String filename = fidWizardModel.getProjectLabel() + "_results.avg";
                    String results = ParserUtil.extractString(new File(fidWizardModel.getWorkingDirectory(), filename));

                    fidFrame.updateXvalidateResults(results);
                    fidFrame.setTitle("");
                } else {
                    String filename = getResultsFilename(fidWizardModel.getParamsFilename(), fidWizardModel.getOptions(),
                            fidWizardModel.getWorkingDirectory());
                    Result results = getResults(dataAttributes, eventData, filename, fidWizardModel.getWorkingDirectory());

                    fidFrame.updateResults(results, dataAttributes, eventData,
                            fidWizardModel.getAutomaticallyDiscretizedAttributes(),
                            fidWizardModel.getManuallyDiscretizedAttributes(), true);
                    fidFrame.setTitle("");
                }
            } catch (IOException e) {
                ThrowableDialog.showThrowableDialog(fidFrame, "Results Loading Error",
                        "There was an error loading the results.", e);
            } catch (ResultsParseException e) {
                ThrowableDialog.showThrowableDialog(fidFrame, "Results Parsing Error",
                        "There was an error parsing the results.", e);
            }
        }

        fidFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Gets the results.
     * @param dataAttributes the data attributes.
     * @param eventData the event data.
     * @param filename the results file name.
     * @param workingDirectory - the directory to work from
     * @return the results.
     * @throws IOException if there is an error finding the file.
     * @throws ResultsParseException if there is an error parsing the file.
     */
    private Result getResults(DataAttributes dataAttributes, EventData eventData, String filename, File workingDirectory)
    throws IOException, ResultsParseException {
        // Get the results.
        String resultsString = ParserUtil.extractString(new File(workingDirectory, filename));
        Result results = ResultsFileParser.getResults(resultsString, dataAttributes, eventData);

        return results;
    }

    /**
     * Returns the results filename.
     *
     * @param paramsFilename
     *            the params filename from which to extract the result's
     *            filename.
     * @param options
     *            the options from which to extract the result's filename.
     * @param workingDirectory  the directory from which to work
     * @return the results filename.
     * @throws IOException
     *             if there is an error reading the file.
     * @throws ResultsParseException
     *             if there is an error parsing the file.
     */
    private String getResultsFilename(String paramsFilename, String[] options, File workingDirectory)
    throws IOException, ResultsParseException {
        String filename;

        // A -treeout command-line option takes precedence over the params file, which is read only
        // when the option is absent.
        int optionsTreeoutIndex = getOptionsTreeoutIndex(options);
        if (optionsTreeoutIndex == -1) {
            String paramsString = ParserUtil.extractString(new File(workingDirectory, paramsFilename));
            List strings = ParserUtil.removeEmptyStringsAsList(paramsString);

            filename = getResultsFilenameFromParameters(strings);
        } else {
            filename = options[optionsTreeoutIndex];
        }

        return filename;
    }

    /**
     * Gets the Results filename from the params string.
     *
     * @param paramsTokens
     *            the tokens of the params file.
     * @return the results filename from the params string.
     * @throws ResultsParseException
     *             if there is an error parsing the params string.
     */
    String getResultsFilenameFromParameters(List paramsTokens)
            throws ResultsParseException {
        int treeoutIndex = -1;

        // The first match wins and the loop stops there. For example, tokens [a, treeOut, t.out]
        // give index 2.
        for (int i = 0; i < paramsTokens.size() && treeoutIndex == -1; i++) {
            String token = (String) paramsTokens.get(i);

            // The token here is "treeOut", unlike "-treeout" in the options. A final "treeOut"
            // with no following token is ignored.
            if ("treeOut".equals(token) && (paramsTokens.size() > i + 1)) {
                treeoutIndex = i + 1;
            }
        }

        // The error is thrown both when the token is missing and when it has no value after it.
        if (treeoutIndex < 0) {
            throw new ResultsParseException(
                    "treeout not found in either options or the params file.");
        }

        return (String) paramsTokens.get(treeoutIndex);
    }

    /**
     * Gets the index from the options which references the -treeout option.
     * @param options the options.
     * @return the index which references the -treeout option.  This will be -1
     * if not found.
     */
    int getOptionsTreeoutIndex(String[] options) {
        int treeoutIndex = -1;

        for (int i = 0; i < options.length && treeoutIndex == -1; i++) {
            String token = options[i];

            // For example, {"-x", "-treeout", "t.out"} gives 2. A trailing "-treeout" gives -1.
            if ("-treeout".equals(token) && (options.length > i + 1)) {
                treeoutIndex = i + 1;
            }
        }

        return treeoutIndex;
    }
}
