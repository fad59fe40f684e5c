/*
 * Panel that, once shown, installs on its focus-cycle root a traversal policy in which Tab and
 * Shift+Tab skip one component unless the next one is a button. addNotify can run again when the
 * panel is re-added, so the instanceof check stops a second policy from replacing the first.
 */
package fid.ui.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LayoutFocusTraversalPolicy;

final class InputDisplayFocusHandlingPanel extends JPanel {

	@Override
	public void addNotify() {
		super.addNotify();

		Container focusCycleRootAncestor = getFocusCycleRootAncestor();
		// The policy is set on the root ancestor, so it governs traversal across that whole focus
		// cycle, not only inside this panel.
		FocusTraversalPolicy currentFocusTraversalPolicy = focusCycleRootAncestor.getFocusTraversalPolicy();
		if (!(currentFocusTraversalPolicy instanceof InputDisplayFocusTraversalPolicy)) {
			focusCycleRootAncestor.setFocusTraversalPolicy(new InputDisplayFocusTraversalPolicy());
		}
	}

	// Skips every other component unless it is a button
	private static final class InputDisplayFocusTraversalPolicy extends LayoutFocusTraversalPolicy {

		@Override
		public Component getComponentAfter(Container focusCycleRoot, Component component) {
			// Example: in order A, B, C with A focused, focus goes to C when B is not a JButton,
			// and to B when it is.
			Component componentAfter = super.getComponentAfter(focusCycleRoot, component);
			if (componentAfter instanceof JButton) {
				return componentAfter;
			}
			return super.getComponentAfter(focusCycleRoot, componentAfter);
		}

		@Override
		public Component getComponentBefore(Container focusCycleRoot, Component component) {
			// Mirror of getComponentAfter: with C, B, A backwards from C, a non-button B is
			// skipped and A gets focus.
			Component componentBefore = super.getComponentBefore(focusCycleRoot, component);
			if (componentBefore instanceof JButton) {
				return componentBefore;
			}
			return super.getComponentBefore(focusCycleRoot, componentBefore);
		}
	}
}
