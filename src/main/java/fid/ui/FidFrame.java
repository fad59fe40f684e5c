package fid.ui;

import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import fid.domain.attribute.DataAttributes;
import fid.domain.event.EventData;
import fid.domain.tree.Result;
import fid.ui.results.ResultsTreePanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * This creates and initializes the GUI for FID. This is a main class, except
 * that FidLauncher is used to execute it.
 *
 */
public final class FidFrame extends JFrame {
    /**
     * The apps x location.
     */
    private static final String X_KEY = "ApplicationX";

    /**
     * The apps y location.
     */
    private static final String Y_KEY = "ApplicationY";

    /**
     * The apps width.
     */
    private static final String WIDTH_KEY = "ApplicationWidth";

    /**
     * The apps height.
     */
    private static final String HEIGHT_KEY = "ApplicationHeight";

    /**
     * The maximized (or not) state of the app.
     */
    private static final String MAXIMIZED_KEY = "Maximized";

    /**
     * The prefs which will be saved.
     */
    private final Preferences prefs = Preferences.userRoot().node("fid");

    /**
     * The application title bar.
     */
    private static final String APPLICATION_NAME = "FID 3.5";

    /**
     * The model being displayed.
     */
    private final FidModel fidModel = new FidModel();

    /**
     * The current panel displayed in the content pane.
     */
    private JPanel panel;

    /**
     * The save action.
     */
    private final SaveAction saveAction;

    /**
     * The load action.
     */
    private final Action loadAction;

    /**
     * The open action.
     */
    private final Action openAction;

    /**
     * The constructor.
     */
    public FidFrame() {
        super();

        // Initialization
        panel = new JPanel();
        saveAction = new SaveAction(this, fidModel);
        loadAction = new LoadAction(this);
        openAction = new OpenAction(this);

        // setTitle is overridden below, so even this empty title shows the application name
        // followed by " - ".
        setTitle("");
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        // The placeholder panel goes into the content pane before buildDefaultPanel fills it.
        // Later swaps remove whatever this field holds, so it must always be the panel actually
        // displayed.
        contentPane.add(panel);
        buildDefaultPanel();

        setJMenuBar(buildMenuBar());
        contentPane.add(buildToolbar(), BorderLayout.NORTH);

        setIconImage(new ImageIcon(FidFrame.class.getResource("mex.gif"))
                .getImage());

        // Handle the standard shutdown.
        addWindowListener(new WindowAdapter() {
            /**
             * {@inheritDoc}
             */
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        // close() exits by itself, so the window stays open when it returns after a failed save.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // Reads the bounds that close() stores. On a first run the defaults give a 1024x768 window
        // at (5, 5).
        restorePreferences();
    }

    /**
     * Stores the given results in the model and shows them in the content
     * pane.
     *
     * @param results
     *            is the results of the result run.
     * @param dataAttributes
     *            is the data attributes for the run.
     * @param eventData
     *            is the data for the run.
     * @param automaticallyDiscretizedAttributes
     *            are the attributes which were automatically discretized.
     * @param manuallyDiscretizedAttributes
     *            are the attributes which were manually discretized.
     * @param needsToBeSaved
     *            denotes whether the model needs to be saved.
     */
    public void updateResults(Result results, DataAttributes dataAttributes,
            EventData eventData,
            List automaticallyDiscretizedAttributes, List manuallyDiscretizedAttributes,
            boolean needsToBeSaved) {
        fidModel.setResult(results);
        fidModel.setDataAttributes(dataAttributes);
        fidModel.setEventData(eventData);
        fidModel.setAutomaticallyDiscretizedAttributes(automaticallyDiscretizedAttributes);
        fidModel.setManuallyDiscretizedAttributes(manuallyDiscretizedAttributes);

        updateContentPane(results, dataAttributes);

        // Freshly generated results pass true and results opened from a file pass false. The save
        // action's enabled state serves as the unsaved-changes flag.
        saveAction.setEnabled(needsToBeSaved);
    }

    /**
     * Shows the cross validation results in the content pane and disables
     * saving.
     *
     * @param results
     *            is the results of the particular xvalidation run.
     */
    public void updateXvalidateResults(String results) {
        // remove and add on a JFrame are forwarded to the content pane. The field is replaced so
        // the next swap removes this new panel.
        remove(panel);
        panel = buildXvalidatePanel(results);
        getContentPane().add(panel);
        // Without validate the swapped-in panel is not laid out and may not appear until the
        // window is resized.
        validate();
        disableSaving();
    }

    /**
     * Disables the saving of the results.
     */
    public void disableSaving() {
        saveAction.setEnabled(false);
    }

    /**
     * Returns true if the user wants to save the current results.
     *
     * @return true if the user wants to save the current results.
     */
    public boolean isSavingRequested() {
        // The prompt appears only while there are unsaved results, meaning the save action is
        // enabled.
        if (saveAction.isEnabled()) {
            if (JOptionPane.showConfirmDialog(this, "Do you want to save the current results?",
                        "Save Results", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                return true;
            }
        }
        return false;
    }

    /**
     * Save the results.
     *
     * @throws IOException
     *             if there was an error writing the file.
     */
    public void save() throws IOException {
        saveAction.save();
    }

    /**
     * {@inheritDoc}
     */
    public void setTitle(String title) {
        super.setTitle(APPLICATION_NAME + " - " + title);
    }

    /**
     * Builds the default first panel that the application starts with.
     */
    private void buildDefaultPanel() {
        // One centered column and row, each at preferred size and growing, which keeps the button
        // stack in the middle of the window.
        FormLayout formLayout = new FormLayout("c:p:g", "c:p:g");
        DefaultFormBuilder builder = new DefaultFormBuilder(formLayout, panel);

        ButtonStackBuilder buttonStackBuilder = new ButtonStackBuilder();

        JButton openButton = new JButton(openAction);
        openButton.setText("Open a Previously-Generated Fuzzy Decision Tree");
        JButton loadButton = new JButton(loadAction);
        loadButton.setText("Generate New Fuzzy Decision Tree");

        buttonStackBuilder.addButtons(new JButton[] {openButton, loadButton });

        builder.append(buttonStackBuilder.getPanel());
    }

    /**
     * Restores the window bounds and maximized state from the preferences.
     */
    private void restorePreferences() {
        int x = prefs.getInt(X_KEY, 5);
        int y = prefs.getInt(Y_KEY, 5);
        setBounds(new Rectangle(x, y, prefs.getInt(WIDTH_KEY, 1024),
                prefs.getInt(HEIGHT_KEY, 768)));

        boolean maximized = prefs.getBoolean(MAXIMIZED_KEY, false);
        if (maximized) {
            // The bounds are set first so they remain the normal size when the user un-maximizes.
            setExtendedState(MAXIMIZED_BOTH);
        }
    }

    /**
     * Builds the toolbar, returning it.
     *
     * @return the toolbar made.
     */
    private JToolBar buildToolbar() {
        JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);

        JButton openButton = new JButton(openAction);
        openButton.setToolTipText("Open File (Ctrl+O)");
        toolBar.add(openButton);

        JButton saveButton = new JButton(saveAction);
        saveButton.setToolTipText("Save File (Ctrl+S)");
        toolBar.add(saveButton);

        toolBar.addSeparator();

        JButton loadButton = new JButton(loadAction);
        loadButton.setToolTipText("Generate New Fuzzy Decision Tree (Ctrl+G)");
        toolBar.add(loadButton);

        // Nothing exists to save at startup; updateResults enables saving later.
        saveAction.setEnabled(false);

        toolBar.setFloatable(false);
        toolBar.setRollover(true);

        return toolBar;
    }

    /**
     * Builds the menubar for the application, returning it.
     *
     * @return the menubar for the application.
     */
    private JMenuBar buildMenuBar() {
        JMenuBar menuBar = new JMenuBar();

        menuBar.add(buildFileMenu());
        menuBar.add(buildHelpMenu());

        return menuBar;
    }

    /**
     * Builds the FileMenu.
     *
     * @return the FileMenu, built.
     */
    private JMenu buildFileMenu() {
        JMenu fileMenu = new JMenu("File");
        fileMenu.setMnemonic(KeyEvent.VK_F);

        JMenuItem loadItem = new JMenuItem(loadAction);
        loadItem.setText("Generate New Fuzzy Decision Tree...");
        loadItem.setMnemonic(KeyEvent.VK_G);
        // The Ctrl accelerators match the shortcuts named in the toolbar tooltips.
        loadItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,
                InputEvent.CTRL_MASK));
        fileMenu.add(loadItem);

        fileMenu.addSeparator();

        JMenuItem saveItem = new JMenuItem(saveAction);
        saveItem.setText("Save...");
        saveItem.setMnemonic(KeyEvent.VK_S);
        saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
                InputEvent.CTRL_MASK));
        fileMenu.add(saveItem);

        JMenuItem openItem = new JMenuItem(openAction);
        openItem.setText("Open...");
        openItem.setMnemonic(KeyEvent.VK_O);
        openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
                InputEvent.CTRL_MASK));
        fileMenu.add(openItem);

        fileMenu.addSeparator();

        JMenuItem exitItem = new JMenuItem("Exit", KeyEvent.VK_X);
        exitItem.addActionListener(new CloseAction());
        fileMenu.add(exitItem);

        return fileMenu;
    }

    /**
     * Returns the HelpMenu.
     *
     * @return the menu.
     */
    private JMenu buildHelpMenu() {
        JMenu helpMenu = new JMenu("Help");
        helpMenu.setMnemonic(KeyEvent.VK_H);

        JMenuItem aboutItem = new JMenuItem("About", KeyEvent.VK_A);
        aboutItem.addActionListener(new AboutAction());
        helpMenu.add(aboutItem);

        return helpMenu;
    }

    /**
     * Updates the panel with the new panel.
     *
     * @param results
     *            the results to show.
     * @param dataAttributes
     *            the attributes.
     */
    private void updateContentPane(Result results, DataAttributes dataAttributes) {
        remove(panel);
        panel = buildPanel(results, dataAttributes);
        getContentPane().add(panel);
        validate();
    }

    /**
     * Builds a panel for the results and input given to be inserted in the
     * content pane.
     *
     * @param results
     *            the initial result.
     * @param dataAttributes
     *            the data attributes.
     * @return the built panel.
     */
    private JPanel buildPanel(Result results, DataAttributes dataAttributes) {
        // Set up the panels.
        DefaultInputDisplayPanel inputDisplayPanel = new DefaultInputDisplayPanel();
        inputDisplayPanel.initialize(dataAttributes,
                fidModel.getAutomaticallyDiscretizedAttributes(),
                fidModel.getManuallyDiscretizedAttributes(),
                fidModel.getEventData());
        inputDisplayPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
                .createEtchedBorder(), "Input"));

        ResultsTreePanel resultsTreePanel = new ResultsTreePanel(results);
        resultsTreePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
                .createEtchedBorder(), "Output"));

        // Build the panel.
        FormLayout layout = new FormLayout("360px, 2dlu, p:g", "p:g");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cellConstraints = new CellConstraints();

        builder.add(inputDisplayPanel, cellConstraints.xy(1, 1, CellConstraints.FILL, CellConstraints.FILL));
        builder.add(resultsTreePanel, cellConstraints.xy(3, 1, CellConstraints.FILL, CellConstraints.FILL));

        return builder.getPanel();
    }

    /**
     * Builds a panel for the cross validation.
     *
     * @param results
     *            the initial result.
     * @return the built panel.
     */
    private JPanel buildXvalidatePanel(String results) {

        JPanel panel = new JPanel(new BorderLayout());

        JLabel message = new JLabel();
        message.setText("<html><br>FID Cross Validation Resultss<br>" +
                "Note: All output files from FID are located in the same directory as the FID executable." +
                "<br><br></html>");
        message.setAlignmentX(0.0f);
        panel.add(message, BorderLayout.NORTH);

        JTextArea textarea = new JTextArea();
        textarea.setColumns(40);
        textarea.setRows(30);
        // The results are shown read-only.
        textarea.setEditable(false);
        textarea.append(results);

       panel.add(textarea, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Closes the application, handling any necessary saving, etc.
     */
    private void close() {
        if (isSavingRequested()) {
            try {
                save();
            } catch (IOException e) {
                ThrowableDialog.showThrowableDialog(this, "Error Saving",
                        "There was an unknown error saving the file.", e);
                // If saving fails, the method returns before storing preferences or exiting, so
                // the results are still on screen.
                return;
            }
        }

        // Save some preferences.
        boolean maximized = (getExtendedState() & MAXIMIZED_BOTH) == MAXIMIZED_BOTH;
        prefs.putBoolean(MAXIMIZED_KEY, maximized);

        if (maximized) {
            // Bring the window back to non-max
            setExtendedState(NORMAL);
        }

        // Size and location stuff only matters if non-max.
        Rectangle bounds = getBounds();
        prefs.putInt(X_KEY, bounds.x);
        prefs.putInt(Y_KEY, bounds.y);
        prefs.putInt(WIDTH_KEY, bounds.width);
        prefs.putInt(HEIGHT_KEY, bounds.height);

        // Close.
        dispose();
        // This ends the JVM, so nothing after close() runs.
        System.exit(0);
    }

    // Inner Classes
    /**
     * This is the action describing what happens when the user wishes to close
     * the application.
     *
     */
    private final class CloseAction extends AbstractAction {
        /**
         * Creates the exit action.
         */
        private CloseAction() {
            super("Exit");
        }

        /**
         * {@inheritDoc}
         */
        public void actionPerformed(ActionEvent event) {
            close();
        }
    }

    /**
     * This is the action describing what happens when the user wishes to access
     * the about information.
     */
    private final class AboutAction extends AbstractAction {
        /**
         * The about message.
         */
        private static final String ABOUT_MESSAGE = "Welcome to FID-GUI version 3.5" + "\n\n"
                + "   by" + "\n"
                + "      Jane Doe" + "\n"
                + "      John Roe" + "\n"
                + "   Department of Computing, Example University" + "\n"
                + "   Example City, EX 00000" + "\n"
                + "   fid-author@fid.example" + "\n"
                + "   http://www.fid.example/";

        /**
         * {@inheritDoc}
         */
        public void actionPerformed(ActionEvent e) {
            JOptionPane.showMessageDialog(FidFrame.this, ABOUT_MESSAGE,
                    APPLICATION_NAME, JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
