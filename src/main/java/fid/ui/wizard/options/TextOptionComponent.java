/*
 * Wraps an eight-column text field as an option whose value is the typed text.
 */
package fid.ui.wizard.options;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An option whose value is typed in.
 * 
 */
final class TextOptionComponent extends OptionComponent {
	
	TextOptionComponent() {
		super(new JTextField(8));
		// Every document change reports, so setValue fires performAction too, possibly once for
		// removing the old text and once for inserting the new.
		getTextField().getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				performAction();
			}
			
			public void removeUpdate(DocumentEvent e) {
				performAction();
			}
			
			public void changedUpdate(DocumentEvent e) {
				performAction();
			}
		});
	}
	
	public String getValue() {
		return getTextField().getText();
	}
	
	public void setValue(String newValue) {
		getTextField().setText(newValue);
	}
	
	private JTextField getTextField() {
		return (JTextField) getComponent();
	}
}
