package fid.ui.wizard.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Keeps a {@link CommandLineModel} and its {@link CommandLineDialog} in step with what the user
 * ticks, picks and types.
 * 
 */
final class OptionListener implements ActionListener {
	private final CommandLineDialog dialog;
	private final CommandLineModel model;
	
	OptionListener(CommandLineDialog dialog, CommandLineModel model) {
		this.dialog = dialog;
		this.model = model;
	}
	
	/**
	 * The source is either an option's check box, whose text is the key, or its OptionComponent.
	 * Events fired while the dialog loads its initial values are ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		// Loading the initial values fires the same events, and acting on them would write the
		// model.
		if (!dialog.isInitialized()) {
			return;
		}
		
		final String key;
		final boolean selected;
		if (e.getSource() instanceof JCheckBox) {
			final JCheckBox checkBox = (JCheckBox) e.getSource();
			key = checkBox.getText();
			selected = checkBox.isSelected();
			// Unticking only disables the value component and keeps its contents, so ticking again
			// restores the old value.
			dialog.getOptionComponent(key).setEnabled(selected);
		} else {
			key = dialog.getKey((OptionComponent) e.getSource());
			// An edit to a value is stored only while its option is ticked, that is, while it is
			// present in the model.
			selected = model.getPropertyValue(key) != null;
		}
		
		if (selected) {
			model.setProperty(key, dialog.getOptionComponent(key).getValue());
			dialog.setLabelValidity(key, model.isPropertyValid(key));
		} else {
			model.removeProperty(key);
			// A removed option adds nothing to the command line, so its label is shown as valid.
			dialog.setLabelValidity(key, true);
		}
		dialog.setValid(model.isValid());
		dialog.setSummary(model.getSummary());
	}
}
