package fid.ui.wizard.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * An option whose value is picked from a list.
 * 
 */
final class DiscreteOptionComponent extends OptionComponent {
	
	DiscreteOptionComponent(String[] values) {
		super(new JComboBox(values));
		// setValue goes through this same listener. That is why OptionListener ignores events
		// until the dialog is initialized.
		getComboBox().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				performAction();
			}
		});
	}
	
	/**
	 * An empty list gives an empty value.
	 */
	public String getValue() {
		final Object selectedItem = getComboBox().getSelectedItem();
		return selectedItem == null ? "" : selectedItem.toString();
	}
	
	public void setValue(String newValue) {
		// The combo box is not editable, so a value that is not in the list leaves the current
		// selection as it is.
		getComboBox().setSelectedItem(newValue);
	}
	
	private JComboBox getComboBox() {
		return (JComboBox) getComponent();
	}
}
