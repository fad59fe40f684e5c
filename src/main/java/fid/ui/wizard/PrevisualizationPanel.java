/*
 * Shows the wizard's class summary beside its attribute list, and lets each linear attribute be
 * replaced by a manually discretized version or reverted to its starting form. The constructor
 * seeds the base panel with the event data and the automatically discretized attributes, then lays
 * out two scrolled columns. For each linear attribute, the base panel's appendAttribute hook adds
 * a Manually Discretize button and a Revert button, and each button's action command is the
 * attribute name. Both actions update the wizard model's manual flag and swap the attribute into
 * currentDataAttributes through refreshAttribute. They then reset the buttons so that one of the
 * pair is enabled and the other is not.
 */
package fid.ui.wizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import fid.domain.attribute.ClassDefinition;
import fid.domain.attribute.DataAttributes;
import fid.domain.attribute.DefinedAttribute;
import fid.domain.attribute.DefinedLinearAttribute;
import fid.domain.event.EventData;
import fid.ui.DefaultInputDisplayPanel;
import fid.ui.summary.CategorySummaryBuilderFactory;
import fid.ui.summary.DefaultLinearCategorySummaryBuilder;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A panel which allows a given attribute set to be displayed along with controls
 * for modifying that attribute set. 
 * 
 */
final class PrevisualizationPanel extends DefaultInputDisplayPanel {
	/**
	 * Shared wizard state; the manual discretization flag for each attribute name is read and
	 * written through it.
	 */
	private final FidWizardModel fidWizardModel;
	/**
	 * Keyed by attribute name so updateButtonState can find the action for an attribute;
	 * registering the same name again replaces the earlier entry.
	 */
	private final Map discretizationActions = new HashMap();	// String -> ManualDiscretizationAction
	private final Map revertActions = new HashMap();	// String -> RevertAction
	private Dialog windowAncestor;
	/**
	 * Replaced as a whole on every change through DataAttributes.replaceAttribute;
	 * getCurrentDataAttributes hands out this latest set.
	 */
	private DataAttributes currentDataAttributes;
	/**
	 * The model's attributes as they were when the panel was built. Revert takes the attribute
	 * back from here, so a revert undoes every manual change to that attribute, not only the last
	 * one.
	 */
	private final DataAttributes initialDataAttributes;
	
	PrevisualizationPanel(FidWizardModel fidWizardModel) {
		this.fidWizardModel = fidWizardModel;
		currentDataAttributes = fidWizardModel.getDataAttributes();
		initialDataAttributes = currentDataAttributes;
		final EventData eventData = fidWizardModel.getEventData();
		
		// Sets the base panel's state from the event data and the automatically discretized
		// attributes before any part of the layout is built.
		setState(eventData, fidWizardModel.getAutomaticallyDiscretizedAttributes(), null);
		
		// Two growing columns separated by a gap, class on the left and attributes on the right;
		// row 1 holds the separator titles and row 3 grows to hold the scroll panes.
		final FormLayout layout = new FormLayout("p:g, 4dlu, p:g", "p, 2dlu, p:g");
		final PanelBuilder builder = new PanelBuilder(layout, this);
		final CellConstraints cc = new CellConstraints();
		
		builder.addSeparator("Class", cc.xy(1, 1));
		final JScrollPane classScroll = new JScrollPane(buildClassPanel(eventData));
		// The 3-pixel preferred height keeps the scroll pane from asking for its content's full
		// height; the growing row with FILL alignment stretches it to the space the container
		// gives.
		classScroll.setPreferredSize(new Dimension(300, 3));
		builder.add(classScroll, cc.xy(1, 3, CellConstraints.DEFAULT, CellConstraints.FILL));
		
		builder.addSeparator("Attributes", cc.xy(3, 1));
		final JPanel attributesPanel = buildAttributesPanel(currentDataAttributes);
		final JScrollPane scrollPane = new JScrollPane(attributesPanel);
		scrollPane.setPreferredSize(new Dimension(300, 3));
		
		builder.add(scrollPane, cc.xy(3, 3, CellConstraints.DEFAULT, CellConstraints.FILL));
	}
	
	/**
	 * Builds a chart of the class definition from the event data, then lets the summary builder
	 * append any fuzzy-value messages to the same builder.
	 */
	private JPanel buildClassPanel(EventData eventData) {
		final FormLayout formLayout = new FormLayout(
				"p:g",
				"p");
		final PanelBuilder panelBuilder = new PanelBuilder(formLayout);
		final CellConstraints cc = new CellConstraints();
		panelBuilder.setDefaultDialogBorder();
		
		final ClassDefinition classDefinition = currentDataAttributes.getClassDefinition();
		final JComponent chart = CategorySummaryBuilderFactory.create(classDefinition, eventData).build();
		panelBuilder.add(chart, cc.xy(1, 1));
		DefaultLinearCategorySummaryBuilder.addFuzzyValuesMessages(eventData, classDefinition, panelBuilder);
		
		return panelBuilder.getPanel();
	}

	/**
	 * Runs for each attribute as the base panel builds its list, so the button row lands directly
	 * beneath that attribute's display.
	 */
	protected void appendAttribute(PanelBuilder panelBuilder, DefinedAttribute attribute, int attributeIndex) {
		super.appendAttribute(panelBuilder, attribute, attributeIndex);
		
		addManualDiscretizationButtons(panelBuilder, attribute);
	}
	
	protected boolean isManuallyDiscretized(final String attributeName) {
		return fidWizardModel.isManuallyDiscretized(attributeName);
	}
	
	public DataAttributes getCurrentDataAttributes() {
		return currentDataAttributes;
	}
	
	/**
	 * Only linear attributes get buttons; for any other attribute the builder is left untouched. A
	 * gap row and a preferred-height row are appended, and the button bar spans every column of
	 * that new last row.
	 */
	private void addManualDiscretizationButtons(PanelBuilder panelBuilder, DefinedAttribute attribute) {
		if (attribute instanceof DefinedLinearAttribute) {
			panelBuilder.appendUnrelatedComponentsGapRow();
			panelBuilder.appendRow("p");
			final String attributeName = attribute.getName();
			// When keyboard focus moves to one of these buttons, the button is scrolled into view
			// inside its scroll pane, which matters once the list is taller than the pane.
			final FocusAdapter focusAdapter = new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					final JButton button = (JButton) e.getComponent();
					// The rectangle is in the button's own coordinates.
					button.scrollRectToVisible(new Rectangle(button.getSize()));
				};
			};
			final JButton discretizationButton = buildButton(new ManualDiscretizationAction(), discretizationActions, attributeName);
			discretizationButton.addFocusListener(focusAdapter);
			final JButton revertButton = buildButton(new RevertAction(), revertActions, attributeName);
			revertButton.addFocusListener(focusAdapter);
			final JPanel buttonPanel = ButtonBarFactory.buildRightAlignedBar(discretizationButton, revertButton);
			panelBuilder.add(buttonPanel, new CellConstraints().xyw(1, panelBuilder.getRowCount(), panelBuilder.getColumnCount()));
			// Sets the initial enabled state from the model, so an attribute already marked manual
			// shows only Revert as usable.
			updateButtonState(attributeName);
		}
	}
	
	/**
	 * Registers the action under the attribute name and stamps that name as the button's action
	 * command, which is how both actions later learn which attribute was clicked.
	 */
	private JButton buildButton(AbstractAction action, Map map, String attributeName) {
		final JButton button = new JButton(action);
		button.setActionCommand(attributeName);
		map.put(attributeName, action);
		return button;
	}
	
	/**
	 * Discretize is enabled only while the attribute is not manually discretized, and Revert only
	 * while it is. Both actions must already be registered under this name.
	 */
	private void updateButtonState(String attributeName) {
		final boolean manualDiscretizationRequested = fidWizardModel.isManuallyDiscretized(attributeName);
		
		final ManualDiscretizationAction manualDiscretizationAction = (ManualDiscretizationAction) discretizationActions.get(attributeName);
		manualDiscretizationAction.setEnabled(!manualDiscretizationRequested);
		
		final RevertAction revertAction = (RevertAction) revertActions.get(attributeName);
		revertAction.setEnabled(manualDiscretizationRequested);
	}
	
	/**
	 * Looked up on first use, because the panel has no window ancestor until it is added to one;
	 * the cast requires the panel to sit inside a Dialog.
	 */
	private Dialog getWindowAncestor() {
		if (windowAncestor == null) {
			windowAncestor = (Dialog) SwingUtilities.getWindowAncestor(this);
		}
		return windowAncestor;
	}
	
	/**
	 * Swaps the attribute into the current set, rebuilds the attributes panel from that set, then
	 * recomputes the enabled state of that attribute's buttons.
	 */
	private void refreshAttribute(DefinedLinearAttribute newAttribute) {
		currentDataAttributes = DataAttributes.replaceAttribute(newAttribute, currentDataAttributes);
		final JPanel attributesPanel = buildAttributesPanel(currentDataAttributes);
		attributesPanel.repaint();
		attributesPanel.revalidate();
		updateButtonState(newAttribute.getName());
	}
	
	private final class ManualDiscretizationAction extends AbstractAction {
		private ManualDiscretizationAction() {
			super("Manually Discretize");
		}

		public void actionPerformed(ActionEvent e) {
			final String actionCommand = ((AbstractButton) e.getSource()).getActionCommand();
			// The action command is the attribute name set by buildButton; the cast holds because
			// buttons are built only for linear attributes.
			final DefinedLinearAttribute originalAttribute = (DefinedLinearAttribute) currentDataAttributes.getAttribute(actionCommand);
			
			final EventData eventData = fidWizardModel.getEventData();
			final ManualDiscretizationDialog dialog = new ManualDiscretizationDialog(getWindowAncestor(), originalAttribute, eventData);
			dialog.show();
			
			// A cancelled dialog leaves both the model flag and the current attributes as they
			// were.
			if (!dialog.isCanceled()) {
				fidWizardModel.setManuallyDiscretized(true, actionCommand);
				final DefinedLinearAttribute newAttribute = dialog.getNewAttribute();
				refreshAttribute(newAttribute);
			}
		}
	}
	
	private final class RevertAction extends AbstractAction {
		private RevertAction() {
			super("Revert");
		}
		
		public void actionPerformed(ActionEvent e) {
			// Nothing changes unless the user answers Yes; closing the prompt returns a different
			// option and so counts as No.
			final int returnValue = JOptionPane.showConfirmDialog(getWindowAncestor(), "Are you sure you want to revert?", "Reversion Confirmation", JOptionPane.YES_NO_OPTION);
			if (returnValue == JOptionPane.YES_OPTION) {
				final String actionCommand = ((AbstractButton) e.getSource()).getActionCommand();
				fidWizardModel.setManuallyDiscretized(false, actionCommand);
				
				// Restores the attribute from initialDataAttributes. The flag is cleared first, so
				// the button state computed afterwards enables Discretize again.
				refreshAttribute((DefinedLinearAttribute) initialDataAttributes.getAttribute(actionCommand));
				updateButtonState(actionCommand);
			}
		}
	}
}
