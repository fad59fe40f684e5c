/*
 * Base class for the window tests. Before each test it copies the six grades and weather samples
 * into a fresh temporary folder, stores ENGINE as the remembered executable and launches the
 * program, keeping its main frame in frame; after each test it closes every window. Its helpers
 * drive the wizard in the order a user would: open it, choose the folder and the three input
 * files, press Next to the preview, then Finish or Cancel. Other helpers read tree rows and File
 * menu items on the event thread.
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
import javax.swing.JMenu;
import javax.swing.JMenuItem;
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
 * Starts the program on a working directory holding the samples, with the engine stand-in in
 * stubs/ as the remembered executable, and drives it as a user does.
 */
public abstract class RunningProgram {
    /**
     * Made absolute so that the stored path resolves whatever the program's working directory is.
     */
    static final File ENGINE = new File("stubs/fid-engine").getAbsoluteFile();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    JFrame frame;
    File directory;

    @Before
    public void startProgram() throws Exception {
        directory = folder.getRoot();
        Gui.copySamples(directory, "grades.att", "grades.dat", "grades.par", "weather.att", "weather.dat", "weather.par");
        // Stored before launch so that the wizard finds an executable already set; WizardTest
        // removes or replaces this key to test the other cases.
        Preferences.userRoot().node("fid").put("LastExecutable", ENGINE.getPath());
        FidLauncher.main(new String[0]);
        frame = (JFrame) window("FID 3.5");
    }

    @After
    public void closeProgram() throws Exception {
        Gui.closeAll();
    }

    Window openWizard() throws Exception {
        click(find(frame, JButton.class, "Generate New Fuzzy Decision Tree"));
        return window("Generate Fuzzy Decision Tree");
    }

    /** The directory, options and executable buttons carry an icon alone, as do the lists' arrows. */
    static JButton iconButton(Window wizard, int index) throws Exception {
        // Index counts only icon-only buttons outside combo boxes, in findAll's order; the tests
        // use 0 for the directory, 1 for the options and 2 for the executable.
        return onEdt(() -> findAll(wizard, JButton.class, "").stream()
            .filter(b -> b.getText().isEmpty() && !(b.getParent() instanceof JComboBox)).toList().get(index));
    }

    Window chooseInputs(String attributes, String events, String params) throws Exception {
        final Window wizard = openWizard();
        click(iconButton(wizard, 0));
        choose(directory);
        // The lists are filled only after the directory is chosen, so items are selected only once
        // the first list is enabled.
        waitFor("the file lists", () -> findAll(wizard, JComboBox.class, null).get(0).isEnabled());
        onEdt(() -> {
            // The three lists come in this order: attributes, events, parameters.
            final List<JComboBox> combos = findAll(wizard, JComboBox.class, null);
            combos.get(0).setSelectedItem(attributes);
            combos.get(1).setSelectedItem(events);
            combos.get(2).setSelectedItem(params);
            return null;
        });
        return wizard;
    }

    static void nextToPreview(Window wizard) throws Exception {
        click(find(wizard, JButton.class, "Next"));
        // Looking up the preview page's heading checks that Next really reached it, rather than
        // leaving an error on the first page.
        find(wizard, JLabel.class, "Input Display and Modification");
    }

    static void cancel(Window wizard) throws Exception {
        click(find(wizard, JButton.class, "Cancel"));
        // Waits until the wizard is gone so that the next step does not still see it showing.
        waitFor("the wizard to close", () -> !wizard.isShowing());
    }

    /** Runs the wizard on grades to the tree in the main window. */
    void generateGradesTree() throws Exception {
        final Window wizard = chooseInputs("grades.att", "grades.dat", "grades.par");
        nextToPreview(wizard);
        click(find(wizard, JButton.class, "Finish"));
        // The tree appears in the main frame only once Finish has run the engine and the results
        // have been read back.
        find(frame, JTree.class, null);
    }

    static String textOfRow(JTree tree, int row) throws Exception {
        return onEdt(() -> {
            // Renders the row with the tree's own renderer, unselected and unfocused, so that the
            // text is what a user sees; this runs through onEdt because it touches Swing
            // components.
            final Object node = tree.getPathForRow(row).getLastPathComponent();
            return textOf(tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, false, false, row, false));
        });
    }


    /** The File menu's item with the text. */
    JMenuItem fileItem(String text) throws Exception {
        return onEdt(() -> {
            final JMenu file = frame.getJMenuBar().getMenu(0);
            for (int i = 0; i < file.getItemCount(); i++) {
                // JMenu.getItem gives null for separators, so they are skipped before their text
                // is read.
                if (file.getItem(i) != null && text.equals(file.getItem(i).getText())) {
                    return file.getItem(i);
                }
            }
            // Fails the test with the text of the item that was not found.
            throw new AssertionError(text);
        });
    }

}
