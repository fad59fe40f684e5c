/*
 * Walks the wizard page by page against the running program: choosing the inputs and the
 * executable, the command-line options dialog, parsing on Next, automatic and manual
 * discretization in the preview, and Finish with a single tree, with cross-validation and with an
 * engine that fails. Each test starts from RunningProgram's fresh sample folder and remembered
 * ENGINE. Most tests end by cancelling the wizard, and changes to the preferences or the folder
 * are made before the wizard reads them.
 */
package fid.ui;

import static fid.Gui.answer;
import static fid.Gui.choose;
import static fid.Gui.click;
import static fid.Gui.find;
import static fid.Gui.findAll;
import static fid.Gui.next;
import static fid.Gui.onEdt;
import static fid.Gui.textOf;
import static fid.Gui.waitFor;
import static fid.Gui.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fid.Gui;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;

import org.jfree.chart.ChartPanel;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The wizard's jobs, from the main window's "Generate New Fuzzy Decision Tree" to the results it
 * shows, run with the engine stand-in in stubs/.
 */
public class WizardTest extends RunningProgram {
    @Test
    public void choosingTheInputsFillsTheListsAndRefusesABadKValue() throws Exception {
        // Without a remembered executable the wizard starts with none set, so its label is red
        // until one is chosen.
        Preferences.userRoot().node("fid").remove("LastExecutable");
        final Window wizard = chooseInputs("grades.att", "grades.dat", "grades.par");
        final List<JComboBox> combos = onEdt(() -> findAll(wizard, JComboBox.class, null));
        // Each list offers every file in the folder, six here, so weather.par is at index 5, the
        // last of the six names in sorted order.
        assertEquals(6, combos.get(0).getItemCount());
        assertEquals("weather.par", combos.get(2).getItemAt(5));

        final JLabel executableLabel = find(wizard, JLabel.class, "FID Executable File");
        assertEquals(Color.RED, executableLabel.getForeground());
        click(iconButton(wizard, 2));
        choose(ENGINE);
        // Choosing the executable clears the red mark and also stores its path as LastExecutable.
        waitFor("the executable", () -> !executableLabel.getForeground().equals(Color.RED));
        assertEquals(ENGINE.getPath(), Preferences.userRoot().node("fid").get("LastExecutable", null));

        // The wizard's only check box turns on cross-validation, which brings up the output label
        // and K-value fields.
        final JCheckBox crossValidation = find(wizard, JCheckBox.class, null);
        onEdt(() -> {
            crossValidation.setSelected(true);
            return null;
        });
        find(wizard, JLabel.class, "Label for Output Files");
        final JTextField kvalue = (JTextField) next(find(wizard, JLabel.class, "K-Value"));
        onEdt(() -> {
            kvalue.setText("1");
            return null;
        });
        click(find(wizard, JButton.class, "Next"));
        // A k of 1 is refused with a message box; answering it leaves the wizard on its first
        // page.
        assertEquals("The k-value must be an integer from 2-99.", answer(0, null));
        find(wizard, JLabel.class, "File Definition");
        cancel(wizard);
    }

    @Test
    public void optionsDialogChecksValuesAndWritesTheSummaryBack() throws Exception {
        final Window wizard = openWizard();
        // Icon button 1 opens the command-line options dialog.
        click(iconButton(wizard, 1));
        Window dialog = window("Command Line Options");
        final JCheckBox minBuildPN = find(dialog, JCheckBox.class, "minBuildPN");
        final JTextField value = (JTextField) next(minBuildPN);
        final JButton ok = find(dialog, JButton.class, "OK");
        onEdt(() -> {
            // Ticking minBuildPN and typing a non-number into its field marks the box red and
            // disables OK.
            minBuildPN.doClick();
            value.setText("abc");
            return null;
        });
        assertEquals(Color.RED, minBuildPN.getForeground());
        assertFalse(ok.isEnabled());
        onEdt(() -> {
            value.setText("2");
            return null;
        });
        assertTrue(ok.isEnabled());
        // Once the value is valid, minBuildPN takes the same colour as chi, an untouched box.
        assertEquals(find(dialog, JCheckBox.class, "chi").getForeground(), minBuildPN.getForeground());
        click(ok);
        final JTextField options = (JTextField) next(find(wizard, JLabel.class, "Command-Line Options"));
        // The summary field lists only the ticked options, each as "-name value".
        waitFor("the summary", () -> "-minBuildPN 2".equals(options.getText()));

        click(iconButton(wizard, 1));
        dialog = window("Command Line Options");
        final JCheckBox random = find(dialog, JCheckBox.class, "random");
        final JComponent panel = (JComponent) ((JDialog) dialog).getContentPane();
        onEdt(() -> {
            random.doClick();
            // Escape is fired through the content pane's key binding; it closes the dialog without
            // applying, so the random tick never reaches the summary.
            panel.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)).actionPerformed(null);
            return null;
        });
        waitFor("the dialog to close", () -> !panel.isShowing());
        assertEquals("-minBuildPN 2", options.getText());
        cancel(wizard);
    }

    @Test
    public void nextParsesTheInputsAndRejectsAnUnknownProperty() throws Exception {
        // treeOut is a known key and bogus is not, so the parameters file is rejected when Next
        // parses it.
        Files.writeString(new File(directory, "bad.par").toPath(), "treeOut grades.tree\nbogus 1\n");
        final Window wizard = chooseInputs("grades.att", "grades.dat", "bad.par");
        click(find(wizard, JButton.class, "Next"));
        assertTrue(answer(0, null).contains("'bogus' is an invalid property in the Parameter file"));
        find(wizard, JLabel.class, "File Definition");

        onEdt(() -> {
            // Choosing the valid grades.par in the same wizard lets Next reach the preview without
            // starting over.
            findAll(wizard, JComboBox.class, null).get(2).setSelectedItem("grades.par");
            return null;
        });
        nextToPreview(wizard);
        cancel(wizard);
    }

    @Test
    public void undefinedAttributesAreDiscretizedByTheEngine() throws Exception {
        final Window wizard = chooseInputs("weather.att", "weather.dat", "weather.par");
        nextToPreview(wizard);
        // Reaching the preview has the engine write the discretized attributes next to the inputs,
        // under the attributes file's name plus ".gen".
        final File generated = new File(directory, "weather.att.gen");
        assertTrue(generated.isFile());
        assertTrue(find(wizard, JEditorPane.class, "Automatic discretization was performed").getText()
            .contains(generated.getPath()));
        // Each automatically discretized attribute gets its own label; the weather sample has two
        // of them.
        assertEquals(2, findAll(wizard, JLabel.class, "This Attribute was discretized automatically").size());
        cancel(wizard);
    }

    @Test
    public void previewShowsChartsValuesAndCounts() throws Exception {
        final Window wizard = chooseInputs("grades.att", "grades.dat", "grades.par");
        nextToPreview(wizard);
        // the linear class and the linear attribute hours are charts; attendance is a list
        assertEquals(2, onEdt(() -> findAll(wizard, ChartPanel.class, null).size()).intValue());
        // These labels come from the grades data: attendance's two terms, one missing value, and
        // the number of events in each class term.
        find(wizard, JLabel.class, "Values: regular, rare");
        find(wizard, JLabel.class, "1 unknown value");
        find(wizard, JLabel.class, "1 event of many");
        find(wizard, JLabel.class, "1 event of high");
        cancel(wizard);
    }

    @Test
    public void manualDiscretizationIsWrittenBesideTheInputsAndUsedByTheEngine() throws Exception {
        final Window wizard = chooseInputs("weather.att", "weather.dat", "weather.par");
        nextToPreview(wizard);
        // outlook is nominal; temp, humidity and pressure are linear, in that order
        click(findAll(wizard, JButton.class, "Manually Discretize").get(2));
        final Window dialog = window("Manually Discretize 'pressure'");
        final JButton ok = find(dialog, JButton.class, "OK");
        // Moving this slider by 5 leaves a change that is not yet applied, which keeps OK disabled
        // until it is applied or reverted.
        final JSlider point3 = findAll(dialog, JSlider.class, null).get(2);
        final int applied = point3.getValue();
        onEdt(() -> {
            point3.setValue(applied + 5);
            return null;
        });
        assertFalse(ok.isEnabled());
        click(find(dialog, JButton.class, "Revert"));
        // Revert brings the slider back to its applied value and enables OK again.
        waitFor("the revert", () -> point3.getValue() == applied && ok.isEnabled());
        onEdt(() -> {
            point3.setValue(applied + 5);
            return null;
        });
        click(find(dialog, JButton.class, "Apply to Chart"));
        // Applying makes the moved point the applied one, so OK enables with the new value.
        waitFor("the chart", ok::isEnabled);

        click(find(dialog, JButton.class, "Insert"));
        // "very high" is two words and breaks the naming rule; the second answer dismisses the
        // error message.
        answer(0, "very high");
        assertEquals("The name must be one word between 1 and 39 characters long", answer(0, null));
        // points out of order stay refused after another definition is inserted
        final JSlider point1 = findAll(dialog, JSlider.class, null).get(0);
        onEdt(() -> {
            // Pushing the first point to its maximum puts it past the later points, so the
            // definitions are out of order.
            point1.setValue(point1.getMaximum());
            return null;
        });
        click(find(dialog, JButton.class, "Insert"));
        answer(0, "middle");
        find(dialog, JLabel.class, "middle");
        // While the points are out of order, no Apply to Chart button is enabled, even after
        // "middle" was inserted.
        assertTrue(onEdt(() -> findAll(dialog, JButton.class, "Apply to Chart").stream().noneMatch(JButton::isEnabled)));
        assertEquals(Color.RED, findAll(dialog, JLabel.class, "Required").get(1).getForeground());
        // point3 still has exactly one change listener after the insert rebuilt the rows.
        assertEquals(1, point3.getChangeListeners().length);
        // The second Revert undoes the out-of-order first point, which enables OK again.
        click(findAll(dialog, JButton.class, "Revert").get(1));
        waitFor("the revert", ok::isEnabled);
        click(findAll(dialog, JButton.class, "Delete").get(0));
        // Answering 0 confirms the delete, so "middle" is absent from the file written later.
        assertEquals("Are you sure you want to delete 'middle'?", answer(0, null));
        click(ok);
        find(wizard, JLabel.class, "This Attribute was discretized manually");

        // the engine must read the edited file, not the one it generated before
        assertTrue(new File(directory, "weather.att.gen").delete());
        click(find(wizard, JButton.class, "Finish"));
        find(frame, JTree.class, null);
        final String edited = Files.readString(new File(directory, "weather.att.gen.man").toPath());
        // Checks the text written for pressure in the edited file.
        assertTrue(edited.contains("pressure 1 2 950.0000 1050.0000"));
        assertFalse(edited.contains("middle"));
        find(frame, JLabel.class, "This Attribute was discretized manually");
    }

    @Test
    public void finishShowsTheTreeAndTheDetailsOfTheSelectedNode() throws Exception {
        generateGradesTree();
        assertTrue(new File(directory, "grades.tree").isFile());
        final JTree tree = find(frame, JTree.class, null);
        assertEquals("Root", textOfRow(tree, 0));
        // the root holds every event at its own weight: six of 1, one of 0.9 and one of 0.7
        assertEquals("7.60", textOf(next(find(frame, JLabel.class, "pn:"))));
        // Event 5 is the one weighted 0.9, shown here with three decimals.
        assertEquals("0.900", textOf(next(find(frame, JLabel.class, "Event 5:"))));
        assertTrue(textOfRow(tree, 1).contains(" = "));
        // bestDec is shown only for leaves, and the root is shown first, so the label is not
        // present yet.
        assertTrue(onEdt(() -> findAll(frame, JLabel.class, "bestDec:").isEmpty()));

        final int leaf = onEdt(() -> {
            int row = 0;
            // Steps down the visible rows from the top to the first leaf and selects it, on the
            // event thread because it reads and changes the tree.
            while (!tree.getModel().isLeaf(tree.getPathForRow(row).getLastPathComponent())) {
                row++;
            }
            tree.setSelectionRow(row);
            return row;
        });
        assertTrue(textOfRow(tree, leaf).contains(" = "));
        find(frame, JLabel.class, "bestDec:");
        // A leaf's RS is shown as a number from 0 to 1 with three decimals.
        assertTrue(textOf(next(find(frame, JLabel.class, "RS:"))).matches("[01]\\.\\d{3}"));
        // A generated tree has not been saved yet, so Save is enabled.
        assertTrue(fileItem("Save...").isEnabled());
        // The unknown-value label is shown together with the results too.
        find(frame, JLabel.class, "1 unknown value");
    }

    @Test
    public void crossValidationShowsTheResultsFileAndLeavesSavingOff() throws Exception {
        final Window wizard = chooseInputs("weather.att", "weather.dat", "weather.par");
        final JCheckBox crossValidation = find(wizard, JCheckBox.class, null);
        onEdt(() -> {
            crossValidation.setSelected(true);
            return null;
        });
        final JTextField label = (JTextField) next(find(wizard, JLabel.class, "Label for Output Files"));
        final JTextField kvalue = (JTextField) next(find(wizard, JLabel.class, "K-Value"));
        onEdt(() -> {
            // The label names the output file, run1_results.avg, and k = 3 sets the number of
            // folds.
            label.setText("run1");
            kvalue.setText("3");
            return null;
        });
        nextToPreview(wizard);
        click(find(wizard, JButton.class, "Finish"));
        final JTextArea results = find(frame, JTextArea.class, null);
        final String avg = Files.readString(new File(directory, "run1_results.avg").toPath());
        // The text area shows the results file exactly as it was written.
        assertEquals(avg, results.getText());
        assertTrue(avg.contains("3 folds"));
        // Cross-validation produces no tree to save, so Save stays disabled.
        assertFalse(fileItem("Save...").isEnabled());
    }

    @Test
    public void anEngineThatExitsWithAnErrorIsReportedAndTheWizardStays() throws Exception {
        final File failing = folder.newFile("failing-engine");
        // more error output than a pipe holds must not stall the run
        Files.writeString(failing.toPath(), "#!/bin/sh\nhead -c 70000 /dev/zero | tr '\\0' e >&2\necho cannot read $1\nexit 3\n");
        // Marked executable so that the program can start the script as its engine.
        assertTrue(failing.setExecutable(true));
        Preferences.userRoot().node("fid").put("LastExecutable", failing.getPath());

        final Window wizard = chooseInputs("grades.att", "grades.dat", "grades.par");
        nextToPreview(wizard);
        click(find(wizard, JButton.class, "Finish"));
        // The message reports the engine's exit code.
        assertTrue(answer(0, null).startsWith("C Engine died with Exit Code 3."));
        // After the error the wizard stays on the preview page, with its inputs still in place.
        find(wizard, JLabel.class, "Input Display and Modification");
        cancel(wizard);
    }
}
