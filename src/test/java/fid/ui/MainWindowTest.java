/*
 * Drives the main window through startup with stored bounds, the Help menu's about box, saving
 * generated results and reopening them from a file. Each test starts from the window
 * RunningProgram launched on the sample folder and generates the grades tree wherever it needs
 * results. Modal dialogs are answered through Gui's answer and choose, and the frame field is
 * reassigned whenever the program is relaunched, so later helpers act on the new window.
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

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The main window's own jobs: start, save, open and about.
 */
public class MainWindowTest extends RunningProgram {

    @Test
    public void startShowsTheMenusToolbarAndChoicesInTheKeptBounds() throws Exception {
        // Closes the window startProgram opened so that the relaunch below starts with the bounds
        // stored in the fid preferences node.
        Gui.closeAll();
        final Preferences prefs = Preferences.userRoot().node("fid");
        prefs.putInt("ApplicationX", 30);
        prefs.putInt("ApplicationY", 40);
        prefs.putInt("ApplicationWidth", 900);
        prefs.putInt("ApplicationHeight", 700);
        FidLauncher.main(new String[0]);
        // Reassigned so that fileItem and the other helpers act on the relaunched window, not the
        // closed one.
        frame = (javax.swing.JFrame) window("FID 3.5");

        assertEquals(new Rectangle(30, 40, 900, 700), frame.getBounds());
        assertEquals("File", frame.getJMenuBar().getMenu(0).getText());
        assertEquals("Help", frame.getJMenuBar().getMenu(1).getText());
        assertEquals(3, find(frame, JToolBar.class, null).getComponentCount() - 1);
        find(frame, JButton.class, "Open a Previously-Generated Fuzzy Decision Tree");
        find(frame, JButton.class, "Generate New Fuzzy Decision Tree");
    }

    @Test
    public void aboutShowsTheAboutBox() throws Exception {
        final JMenu help = frame.getJMenuBar().getMenu(1);
        // The Help menu's first item opens the about box, which is answered with option 0 and its
        // message returned.
        click((JMenuItem) help.getMenuComponent(0));
        assertTrue(answer(0, null).startsWith("Welcome to FID-GUI version 3.5"));
    }

    @Test
    public void saveWritesTheResultsAsAFidFileAndClearsTheUnsavedMark() throws Exception {
        generateGradesTree();
        final JMenuItem save = fileItem("Save...");
        // closing asks to save; when that save fails, the window stays open with the results
        SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        answer(JOptionPane.YES_OPTION, null);
        // No "missing" folder exists in the fresh temporary folder, so saving there fails and
        // raises "Error Saving".
        choose(new File(directory, "missing/tree"));
        final Window error = window("Error Saving");
        click(find(error, JButton.class, "OK"));
        waitFor("the error to close", () -> !error.isShowing());
        // An enabled Save item shows that the results still count as unsaved after the failed
        // save.
        assertTrue(frame.isShowing() && save.isEnabled());

        final JMenuItem generate = fileItem("Generate New Fuzzy Decision Tree...");
        click(generate);
        // Unsaved results make Generate ask first; answering No skips saving and goes on to open
        // the wizard.
        assertEquals("Do you want to save the current results?", answer(JOptionPane.NO_OPTION, null));
        cancel(window("Generate Fuzzy Decision Tree"));
        assertTrue(save.isEnabled());
        click(save);
        choose(new File(directory, "tree"));
        // The chooser was given "tree", but the file checked is "tree.fid", so saving adds the
        // extension.
        final File saved = new File(directory, "tree.fid");
        // Save turning disabled marks the results as saved; waitFor polls until this happens
        // instead of assuming it is immediate.
        waitFor("the save", () -> !save.isEnabled());
        assertTrue(Files.readString(saved.toPath()).startsWith("<fid.ui.FidModel>"));
        // The title ends with the saved file's path.
        assertTrue(frame.getTitle().endsWith(saved.getPath()));

        // nothing is unsaved now, so a new tree is started without asking
        click(generate);
        cancel(window("Generate Fuzzy Decision Tree"));
    }

    @Test
    public void openShowsASavedTreeAgainAndReportsAMissingOrBrokenFile() throws Exception {
        generateGradesTree();
        // Records the root's pn before saving so that the tree reopened later can be compared with
        // it.
        final String pn = textOf(next(find(frame, JLabel.class, "pn:")));
        click(fileItem("Save..."));
        choose(new File(directory, "tree.fid"));
        waitFor("the save", () -> frame.getTitle().endsWith("tree.fid"));
        // Relaunching discards the in-memory results, so everything checked after the open must
        // come from the file.
        Gui.closeAll();
        FidLauncher.main(new String[0]);
        frame = (javax.swing.JFrame) window("FID 3.5");

        click(fileItem("Open..."));
        choose(new File(directory, "tree.fid"));
        final JTree tree = find(frame, JTree.class, null);
        assertEquals(pn, textOf(next(find(frame, JLabel.class, "pn:"))));
        assertTrue(tree.getRowCount() > 1);
        // The same unknown-value label the grades preview shows, so the input data comes back
        // together with the tree.
        find(frame, JLabel.class, "1 unknown value");
        // A freshly opened tree counts as saved, so Save stays disabled.
        assertFalse(fileItem("Save...").isEnabled());

        click(fileItem("Open..."));
        choose(new File(directory, "missing.fid"));
        // A file that does not exist gives "Error Opening", while a file with unreadable content,
        // below, gives "Error Parsing".
        window("Error Opening");
        click(find(window("Error Opening"), JButton.class, "OK"));

        Files.writeString(new File(directory, "broken.fid").toPath(), "not a saved tree");
        click(fileItem("Open..."));
        choose(new File(directory, "broken.fid"));
        final Window error = window("Error Parsing");
        find(error, JLabel.class, "There was an unknown error opening the file.");
        // The ">>" button expands the details, whose text area names the StreamException behind
        // the failure.
        click(find(error, JButton.class, ">>"));
        assertTrue(find(error, JTextArea.class, "StreamException").isShowing());
    }
}
