/*
 * Base class for the editor behind one command line option. It wraps a Swing component, leaves
 * string conversion to subclasses, and fans change notifications out to registered listeners.
 */
package fid.ui.wizard.options;

import com.jgoodies.forms.builder.DefaultFormBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Used for the optional command line components.
 * 
 */
public abstract class OptionComponent {
	private final JComponent component;
	/**
	 * Duplicates are kept, so a listener added twice is called twice.
	 */
	private final List listeners = new ArrayList(1);
	
	protected OptionComponent (JComponent component) {
		this.component = component;
	}
	
	public abstract String getValue();
	
	public abstract void setValue(String newValue);
	
	public final void addListener(ActionListener listener) {
		listeners.add(listener);		
	}
	
	public final void removeListener(ActionListener listener) {
		listeners.remove(listener);		
	}
	
	final JComponent getComponent() {
		return component;
	}
	
	/**
	 * Each listener, in the order it was added, gets its own event whose source is this
	 * OptionComponent, so a listener can map the source back to its option key.
	 */
	final void performAction() {
		for (int i = 0; i < listeners.size(); i++) {
			final ActionListener listener = (ActionListener) listeners.get(i);
			listener.actionPerformed(new ActionEvent(this, 0, ""));
		}
	}
	
	public final void setEnabled(boolean state) {
		component.setEnabled(state);
	}
	
	public final void appendComponent(DefaultFormBuilder builder) {
		builder.append(component);		
	}
}
