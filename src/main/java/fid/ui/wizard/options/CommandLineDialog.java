/*
 * Modal dialog that lets the user turn optional command line options on or off and edit their
 * values. Each option from the ParameterRegistry gets a check box plus an OptionComponent, and
 * both report to a shared OptionListener working on a CommandLineModel parsed from the initial
 * summary. The read-only summary text, red check boxes for invalid values and the OK button's
 * enabled state are driven back through setSummary, setLabelValidity and setValid. OK only closes
 * the dialog, while Cancel, the Escape key and the window close button set the canceled flag
 * first, so callers check isCanceled before reading getSummary.
 */
package fid.ui.wizard.options;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import fid.domain.options.ParameterRegistry;
import fid.ui.UiUtil;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * A dialog box used to pick various optional command line arguments.
 * 
 */
public final class CommandLineDialog extends JDialog {
	/**
	 * Look-and-feel default colours, kept so a check box turned red, or the usage label, can be
	 * put back to its normal colour.
	 */
	private final Color checkBoxForeground = UIManager.getColor("CheckBox.foreground");
	private final Color labelForeground = UIManager.getColor("Label.foreground");
	private final JTextField summaryField = new JTextField();
	private final ActionListener listener;
	/**
	 * Together with the two maps below, lets code move between an option key, its check box and
	 * its component in either direction.
	 */
	private final Map checkBoxes = new HashMap(); // String -> checkbox
	private final Map keyComponents = new HashMap(); // String -> OptionComponent
	private final Map componentKeys = new HashMap(); // OptionComponent -> String
	private final Action okAction = new OkAction();
	private boolean canceled = false;
	/**
	 * Stays false while buildPanel is still adding and setting up components, and turns true only
	 * after it returns.
	 */
	private boolean initialized = false;
	private final CommandLineModel model;
	private JLabel usage;
	
	public CommandLineDialog(Dialog owner, String initialSummary, File workingDirectory) {
		super(owner, "Command Line Options", true);
	
		model = new CommandLineModel(initialSummary, workingDirectory);
		
		// Created before buildPanel because each check box and option component is given this
		// listener as it is built.
		listener = new OptionListener(this, model);
		final JPanel panel = buildPanel(initialSummary, workingDirectory);
		initialized = true;
		
		// Closing through the window frame is routed to onCancel, so it behaves exactly like the
		// Cancel button.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				onCancel();
			}
		});
		
		setContentPane(panel);
		pack();
		setLocationRelativeTo(owner);
	}
	
	private JPanel buildPanel(String initialSummary, File workingDirectory) {
		// Column groups give columns 1 and 5 one shared width and columns 3 and 7 another, so the
		// check boxes and their option components line up in matching column pairs.
		final FormLayout formLayout = new FormLayout("p, 2dlu, p:g, 4dlu, p, 2dlu, p:g", "");
		formLayout.setColumnGroups(new int[][] {{1, 5}, {3, 7}});
		final DefaultFormBuilder builder = new DefaultFormBuilder(formLayout);
		builder.setDefaultDialogBorder();
		
		final List commandLineOptions = new ParameterRegistry(workingDirectory).getCommandLineOptions();
		for (int i = 0; i < commandLineOptions.size(); i++) {
			final String key = (String) commandLineOptions.get(i);
			
			final JCheckBox checkBox = new JCheckBox(key);
			checkBoxes.put(key, checkBox);
			checkBox.addActionListener(listener);
			builder.append(checkBox);
			
			final OptionComponent optionComponent = OptionComponentFactory.getOptionComponent(key, workingDirectory);
			optionComponent.addListener(listener);
			keyComponents.put(key, optionComponent);
			componentKeys.put(optionComponent, key);
			optionComponent.appendComponent(builder);
			
			// An option present in the initial summary starts checked with its value filled in; an
			// absent one starts with its component disabled.
			final String initialValue = model.getPropertyValue(key);
			if (initialValue == null) {
				optionComponent.setEnabled(false);
			} else {
				optionComponent.setValue(initialValue);
				checkBox.setSelected(true);
			}
		}
		builder.nextLine();
		
		summaryField.setEditable(false);
		summaryField.setText(initialSummary);
		// Spans every column of its own row so the full summary text has room.
		builder.append(summaryField, builder.getColumnCount());
		
		appendUsageExplanation(builder);
		builder.nextLine();
		
		final CancelAction cancelAction = new CancelAction();
		builder.append(ButtonBarFactory.buildOKCancelBar(new JButton(okAction), new JButton(cancelAction)), builder.getColumnCount());
		
		final JPanel panel = builder.getPanel();
		UiUtil.registerEscapeKey(panel, cancelAction);
		
		return panel;
	}
	
	public boolean isCanceled() {
		return canceled;
	}
	
	public OptionComponent getOptionComponent(String key) {
		return (OptionComponent) keyComponents.get(key);
	}
	
	public String getKey(OptionComponent optionComponent) {
		return (String) componentKeys.get(optionComponent);
	}
	
	public String getSummary() {
		return summaryField.getText();
	}
	
	/**
	 * Keys without a check box are ignored. An invalid property turns its check box red, and a
	 * valid one gets the default colour back.
	 */
	public void setLabelValidity(String key, boolean propertyValid) {
		final JCheckBox checkBox = (JCheckBox) checkBoxes.get(key);
		if (checkBox != null) {
			if (propertyValid) {
				checkBox.setForeground(checkBoxForeground);
			} else {
				checkBox.setForeground(Color.RED);
			}
		}
	}
	
	boolean isInitialized() {
		return initialized;
	}
	
	/**
	 * When valid, the usage hint is hidden by painting its text in the label's own background
	 * colour, so the row keeps its space and the layout does not shift.
	 */
	void setValid(boolean valid) {
		okAction.setEnabled(valid);
		if (valid) {
			usage.setForeground(usage.getBackground());
		} else {
			usage.setForeground(labelForeground);
		}
	}
	
	void setSummary(String summary) {
		summaryField.setText(summary);
	}
	
	private void appendUsageExplanation(DefaultFormBuilder builder) {
		builder.appendUnrelatedComponentsGapRow();
		builder.appendRow("p");
		builder.nextLine(2);
		final CellConstraints cellConstraints = new CellConstraints();
		// Centred across every column of the new last row; it starts hidden, matching what
		// setValid does for the valid state.
		usage = builder.addLabel("All red properties must be fixed for the OK button to be enabled.", cellConstraints.xyw(1, builder.getRowCount(), builder.getColumnCount(), CellConstraints.CENTER, CellConstraints.DEFAULT));
		usage.setForeground(usage.getBackground());
	}

	private void onCancel() {
		canceled = true;
		dispose();
	}
	
	private final class OkAction extends AbstractAction {
		private OkAction() {
			super("OK");
		}

		public void actionPerformed(ActionEvent e) {
			// Disposes without touching canceled, so isCanceled stays false and the current
			// summary counts as the accepted result.
			dispose();
		}
	}

	private final class CancelAction extends AbstractAction {
		private CancelAction() {
			super("Cancel");
		}

		public void actionPerformed(ActionEvent e) {
			onCancel();
		}
	}
}
