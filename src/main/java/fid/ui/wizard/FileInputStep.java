/*
 * First wizard page, where the user picks a working directory whose file listing fills the
 * attributes, events and parameters combo boxes, along with command-line options, the executable,
 * and optional k-fold cross-validation with an output label and k-value. The last executable and
 * directory are kept in user Preferences under the "fid" node and reused on later runs. applyState
 * reads the controls, checks the k-value and hands everything to a FileTask run through Foxtrot's
 * Worker, so the event thread keeps dispatching while the files are processed. A focus policy
 * installed when the panel is added to a window puts first focus on the cross-validation checkbox.
 */
package fid.ui.wizard;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import fid.ui.FileUtil;
import fid.ui.wizard.options.CommandLineDialog;

import foxtrot.Worker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.commons.lang.StringUtils;
import org.pietschy.wizard.AbstractWizardStep;
import org.pietschy.wizard.InvalidStateException;
import org.pietschy.wizard.WizardModel;

final class FileInputStep extends AbstractWizardStep {

	/**
	 * Shared across program runs, so a chosen executable or directory is offered again next time.
	 */
	private final Preferences prefs = Preferences.userRoot().node("fid");
	private static final String LAST_EXECUTABLE_KEY = "LastExecutable";
	private static final String LAST_DIRECTORY_KEY = "LastDirectory";
	/**
	 * Captured at construction so labels painted red can later be restored to the look-and-feel
	 * color.
	 */
	private final Color labelForeground;

	//Model
	private FidWizardModel fidWizardModel;

	//UI
	private final JComboBox attributes = new JComboBox();
	private final JComboBox events = new JComboBox();
	private final JComboBox params = new JComboBox();
	private final JTextField optionsField = new JTextField();
	private final JPanel panel;

	//fid executable fields
	private final JLabel executableLabel;
	private final JTextField executableField = new JTextField();
	/**
	 * Both choosers start in the process's current directory.
	 */
	private final JFileChooser executableChooser = new JFileChooser(".");

	//working directory fields
	private final JLabel directoryLabel;
	private final JTextField directoryField = new JTextField();
	private final JFileChooser directoryChooser = new JFileChooser(".");
	private final JButton directoryButton;

	//fid k-fold cross validation fields
	private final JTextField projectField = new JTextField();
	private final JLabel projectLabel;

	private final JCheckBox crossValidateCheckbox = new JCheckBox();
	private final JLabel crossValidateCheckboxLabel;

	private final JLabel kvalueLabel;
	private final JTextField kvalueField = new JTextField();

	FileInputStep() {
		super("File Definition", "");
		labelForeground = UIManager.getColor("Label.foreground");

		// Columns are label, a growing field and a button, with small gaps between them; each
		// append fills the next free cell of the current row.
		FormLayout layout = new FormLayout("p, 2dlu, p:g, 2dlu, p");

		//ensures that the first field gets focus
		DefaultFormBuilder builder = new DefaultFormBuilder(layout, new JPanel() {
			// Runs once the panel is in a window, when a focus cycle root exists; the instanceof
			// check keeps the policy from being replaced on every re-add.
			public void addNotify() {
				super.addNotify();
				Container focusCycleRootAncestor = getFocusCycleRootAncestor();
				FocusTraversalPolicy currentFocusTraversalPolicy = focusCycleRootAncestor.getFocusTraversalPolicy();
				if (!(currentFocusTraversalPolicy instanceof FileInputFocusTraversalPolicy)) {
					focusCycleRootAncestor.setFocusTraversalPolicy(new FileInputFocusTraversalPolicy());
				}
			}
		});

		builder.setDefaultDialogBorder();

		addBiggerRowGap(builder);
		crossValidateCheckboxLabel = builder.append("Use K-fold Cross Validation: ", crossValidateCheckbox);
		crossValidateCheckbox.setHorizontalAlignment(SwingConstants.LEADING);
		crossValidateCheckbox.setSelected(false);

		addBiggerRowGap(builder);
		directoryLabel = builder.append("File Directory", directoryField);
		initializeDirectoryField();
		directoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY); //only directories
		directoryButton = generateButton(new ChooseDirectoryAction());
		builder.append(directoryButton);

		createFileCombo(builder, attributes, "Attributes File");
		createFileCombo(builder, events, "Events File");
		createFileCombo(builder, params, "Parameters File");

		addBiggerRowGap(builder);
		builder.append("Command-Line Options", optionsField);
		// Not editable, so only the options dialog behind CommandLineAction changes the text.
		optionsField.setEditable(false);
		JButton optionsButton = generateButton(new CommandLineAction());
		builder.append(optionsButton);

		addBiggerRowGap(builder);
		executableLabel = builder.append("FID Executable File", executableField);
		// Must follow the label's assignment, because it may paint executableLabel red.
		initializeExecutableField();
		JButton executableButton = generateButton(new ChooseExecutableAction());
		builder.append(executableButton);

		addBiggerRowGap(builder);
		projectLabel = builder.append("Label for Output Files", projectField);
		projectLabel.setVisible(false);

		initializeProjectField();
		addBiggerRowGap(builder);

		// A span of one keeps the short k-value field out of the button column.
		kvalueLabel = builder.append("K-Value", kvalueField, 1);
		kvalueLabel.setVisible(false);

		initializeKvalueField();
		addBiggerRowGap(builder);

		panel = builder.getPanel();

		// The label and k-value rows start hidden and are shown only while the checkbox is
		// selected.
		crossValidateCheckbox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					projectField.setVisible(true);
					kvalueField.setVisible(true);
					projectLabel.setVisible(true);
					kvalueLabel.setVisible(true);
				} else {
					projectField.setVisible(false);
					kvalueField.setVisible(false);
					projectLabel.setVisible(false);
					kvalueLabel.setVisible(false);
				}
			}
		});

	}

	private void createFileCombo(DefaultFormBuilder builder, JComboBox comboBox, String labelText) {
		comboBox.setEnabled(false);
		// A span of three covers field, gap and button columns, as these rows have no button; the
		// combo stays disabled until a directory is chosen.
		builder.append(labelText, comboBox, 3);
	}

	private void initializeDirectoryField() {
		directoryField.setEditable(false);
		directoryField.setHorizontalAlignment(SwingConstants.LEADING);
	}

	private void initializeExecutableField() {
		executableField.setEditable(false);
		executableField.setHorizontalAlignment(SwingConstants.LEADING);
		// A remembered executable marks the step complete at once; with none, the label turns red
		// to flag the empty field.
		String lastExecutable = this.prefs.get(LAST_EXECUTABLE_KEY, "");
		if (StringUtils.isNotEmpty(lastExecutable)) {
			executableField.setText(lastExecutable);
			setComplete(true);
		} else {
			executableLabel.setForeground(Color.RED);
		}
	}

	private void initializeProjectField() {
		projectField.setVisible(false);
		projectField.setEditable(true);
		projectField.setHorizontalAlignment(SwingConstants.LEADING);
		// At most 30 characters for the output label.
		projectField.setDocument(new JTextFieldLimit(30));
	}

	private void initializeKvalueField() {
		kvalueField.setVisible(false);
		kvalueField.setEditable(true);
		kvalueField.setHorizontalAlignment(SwingConstants.LEADING);
		// Two characters at most, so the typed value cannot exceed 99, the top of the range
		// checked in applyState.
		kvalueField.setDocument(new JTextFieldLimit(2));
	}

	@Override
	public void init(WizardModel model) {
		// The actions below read fidWizardModel, so they depend on init having run first.
		fidWizardModel = (FidWizardModel) model;

	}

	@Override
	public void prepare() {
		setView(panel);
	}

	@Override
	public Dimension getPreferredSize() {
		return panel.getPreferredSize();
	}

	@Override
	public void applyState() throws InvalidStateException {
		Window parent = SwingUtilities.getWindowAncestor(getView());
		// The wait cursor is restored in the finally block on every path, including failures.
		parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		try {
			//read combo box values
			String attributesFilename = attributes.getSelectedItem().toString();
			String eventsFilename = events.getSelectedItem().toString();
			String paramsFilename = params.getSelectedItem().toString();
			String optionsText = optionsField.getText();
			String executableFilePath = executableField.getText();
			boolean useCrossValidation = crossValidateCheckbox.isSelected();
			String projectLabel = projectField.getText();
			String kvalueString = kvalueField.getText();
			// 1 is passed when cross-validation is off; the k-value field is then ignored.
			int kvalue = 1;
			if (crossValidateCheckbox.isSelected()) {
				// Empty or non-digit text also throws NumberFormatException, so it gets the same
				// message as out-of-range values such as 1 or 100.
				kvalue = Integer.parseInt(kvalueString);
				if (kvalue < 2 || kvalue > 99) {
					throw new NumberFormatException();
				}
			}
			//run the file task off the event dispatch thread
			Worker.post(new FileTask(this, fidWizardModel, attributesFilename, eventsFilename, paramsFilename, optionsText,
					executableFilePath, useCrossValidation, projectLabel, kvalue));
		} catch (InvalidStateException e) {
			throw e;
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(null, "The k-value must be an integer from 2-99.");
			// Thrown after the message so the wizard rejects the state and stays on this page.
			throw new InvalidStateException();
		} catch (Exception e) {
			throw new InvalidStateException(e.getMessage());
		} finally {
			setBusy(false);
			parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	private JButton generateButton(Action action) {
		JButton button = new JButton(action);

		Insets margin = button.getMargin();
		// One pixel of side margin keeps the icon-only buttons narrow.
		margin.right = 1;
		margin.left = 1;
		button.setMargin(margin);

		return button;
	}

	private void addBiggerRowGap(DefaultFormBuilder builder) {
		// Adds an unrelated-components gap row and a preferred-height row; nextLine(2) moves past
		// both so the next append starts a fresh row.
		builder.appendUnrelatedComponentsGapRow();
		builder.appendRow("p");
		builder.nextLine(2);
	}

	private final class CommandLineAction extends AbstractAction {
		private CommandLineAction() {
			super("", new ImageIcon(FileInputStep.class.getResource("Preferences16.gif")));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The cast holds because FidWizard shows the wizard in a dialog, which is this panel's
			// window ancestor.
			CommandLineDialog commandLineDialog = new CommandLineDialog(
					(Dialog) SwingUtilities.getWindowAncestor(panel), optionsField.getText(),
					fidWizardModel.getWorkingDirectory());
			commandLineDialog.show();
			// A canceled dialog leaves the current options text as it was.
			if (!commandLineDialog.isCanceled()) {
				optionsField.setText(commandLineDialog.getSummary());
			}
		}
	}

	private final class ChooseExecutableAction extends AbstractAction {
		private ChooseExecutableAction() {
			super("", new ImageIcon(FileInputStep.class.getResource("Open16.gif")));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			int returnVal = executableChooser.showOpenDialog(panel);

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = executableChooser.getSelectedFile();
				executableField.setText(file.getAbsolutePath());
				executableLabel.setForeground(labelForeground);
				setComplete(true);
				// Saved so the next run starts with this executable already filled in.
				prefs.put(LAST_EXECUTABLE_KEY, file.getAbsolutePath());
			}
		}
	}

	private final class ChooseDirectoryAction extends AbstractAction {
		private ChooseDirectoryAction() {
			super("", new ImageIcon(FileInputStep.class.getResource("Open16.gif")));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Opens in the last remembered directory if one was saved.
			String lastDirectory = prefs.get(LAST_DIRECTORY_KEY, "");
			if (StringUtils.isNotEmpty(lastDirectory)) {
				directoryChooser.setCurrentDirectory(new File(lastDirectory));
			}

			int returnVal = directoryChooser.showOpenDialog(panel);

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File workingDirectory = directoryChooser.getSelectedFile();
				directoryChooser.setCurrentDirectory(workingDirectory);
				fidWizardModel.setWorkingDirectory(workingDirectory);
				directoryField.setText(workingDirectory.getAbsolutePath());
				directoryLabel.setForeground(labelForeground);
				prefs.put(LAST_DIRECTORY_KEY, workingDirectory.getAbsolutePath());

				// Each combo gets its own model over the same listing, so selections are
				// independent; a model built from a non-empty array selects its first entry.
				String[] filenames = FileUtil.getFilesInDirectory(workingDirectory);

				//update combo boxes
				attributes.setModel(new DefaultComboBoxModel(filenames));
				attributes.setEnabled(true);
				events.setModel(new DefaultComboBoxModel(filenames));
				events.setEnabled(true);
				params.setModel(new DefaultComboBoxModel(filenames));
				params.setEnabled(true);

				// Any approved directory completes the step, even one with no files.
				setComplete(true);
			}
		}
	}

	/**
	 * Document that drops an insertion whole when it would push the length past the limit, e.g.
	 * pasting "123" into an empty field with limit 2 inserts nothing, while typing stops after two
	 * characters.
	 */
	private final class JTextFieldLimit extends PlainDocument {

		private int limit;

		JTextFieldLimit(int limit) {
			super();
			this.limit = limit;
		}

		JTextFieldLimit(int limit, boolean upper) {
			super();
			this.limit = limit;
		}

		public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
			// A null insert is ignored rather than passed on.
			if (str == null)
				return;

			if ((getLength() + str.length()) <= limit) {
				super.insertString(offset, str, attr);
			}
		}
	}

	/**
	 * Starts focus at the cross-validation checkbox; moving backwards skips one step further
	 * whenever the previous component is a text field.
	 */
	private final class FileInputFocusTraversalPolicy extends LayoutFocusTraversalPolicy {

		@Override
		public Component getFirstComponent(Container focusCycleRoot) {
			return crossValidateCheckbox;
		}

		public Component getComponentAfter(Container focusCycleRoot, Component component) {
			return super.getComponentAfter(focusCycleRoot, component);
		}

		@Override
		public Component getComponentBefore(Container focusCycleRoot, Component component) {
			Component componentBefore = super.getComponentBefore(focusCycleRoot, component);
			// When the previous component is a text field, the one before it is returned instead.
			if (componentBefore instanceof JTextField) {
				return super.getComponentBefore(focusCycleRoot, componentBefore);
			} else {
				return componentBefore;
			}
		}

	}

}
