/*
 * Runs a modal dialog for hand-editing the trapezoid categories of one linear attribute: a summary
 * chart with a legend on the left, and on the right a scrolled panel with four point sliders per
 * category plus Apply, Revert, Delete and Insert buttons. Moving a slider marks that category's
 * name as unapplied and disables OK. Apply pushes the slider values to the chart and stores them
 * as the category's applied baseline, and Revert restores that baseline. Insert and Delete change
 * the category list and rebuild the slider panel while keeping existing sliders. After the dialog
 * closes, callers read isCanceled and build the result from the applied values with
 * getNewAttribute.
 */
package fid.ui.wizard;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import fid.domain.DoubleBounds;
import fid.domain.attribute.DefinedLinearAttribute;
import fid.domain.attribute.LinearLinguisticDefinition;
import fid.domain.attribute.LinguisticDefinition;
import fid.domain.event.EventData;
import fid.ui.UiUtil;
import fid.ui.summary.DefaultLinearCategorySummaryBuilder;
import fid.ui.summary.MutableLinearAttributeSummaryBuilder;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.StringUtils;

final class ManualDiscretizationDialog extends JDialog {
    private final DefinedLinearAttribute attribute;
    private final CancelAction cancelAction = new CancelAction();
    private final OkAction okAction = new OkAction();
    /**
     * Set to true by onCancel and to false by OK, so it tells the caller which way the modal
     * dialog was closed.
     */
    private boolean canceled;
    /**
     * One controller per category, created the first time its row is built and kept across
     * rebuilds, so slider positions survive Insert and Delete.
     */
    private final Map<LinearLinguisticDefinition, SliderController> sliderControllers = new HashMap<LinearLinguisticDefinition, SliderController>();
    /**
     * The action, revert and warning-label maps hold widgets of the current panel only;
     * buildSlidersPanel clears them before every rebuild.
     */
    private final Map<LinearLinguisticDefinition, ApplyAction> applyActions = new HashMap<LinearLinguisticDefinition, ApplyAction>();
    private final Map<LinearLinguisticDefinition, RevertAction> revertActions = new HashMap<LinearLinguisticDefinition, RevertAction>();
    private final Map<LinearLinguisticDefinition, JLabel> warningLabels = new HashMap<LinearLinguisticDefinition, JLabel>();
    /**
     * Holds category names, not definitions, whose slider positions differ from what the chart
     * shows; OK stays disabled while it is not empty.
     */
    private final Set unappliedChanges = new HashSet();
    private MutableLinearAttributeSummaryBuilder summaryBuilder;
    private final JPanel slidersPanel = new JPanel();
    /**
     * Category order as shown; indexes in this list are the series indexes passed to
     * summaryBuilder.
     */
    private final List<LinguisticDefinition> currentDefinitions = new ArrayList<LinguisticDefinition>();
    /**
     * Last applied normalized points per category, used as the Revert baseline and as the source
     * for getNewAttribute.
     */
    private final Map<LinearLinguisticDefinition, NormalizedValuesComposite> chartValues = new HashMap<LinearLinguisticDefinition, NormalizedValuesComposite>();
    /**
     * Keys of the fuzzy-value map from the event data; a category whose name is in this set cannot
     * be deleted.
     */
    private Set fuzzyValues;

    ManualDiscretizationDialog(final Dialog owner, final DefinedLinearAttribute attribute, final EventData eventData) {
        super(owner, "Manually Discretize '" + attribute.getName() + '\'', true);
        this.attribute = attribute;
        final JPanel mainPanel = buildPanel(eventData);
        UiUtil.registerEscapeKey(mainPanel, cancelAction);
        // Closing the window does nothing by itself, so the listener below can send the close
        // through onCancel and set the canceled flag.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(final WindowEvent e) {
                onCancel();
            }
        });
        getContentPane().add(mainPanel);
        setResizable(false);
        pack();
        setLocationRelativeTo(owner);
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Builds from the applied chartValues rather than the live sliders, so moves that were never
     * applied are not part of the result. The category order follows currentDefinitions, and the
     * original bounds are copied into a new DoubleBounds.
     */
    public DefinedLinearAttribute getNewAttribute() {
        final List<LinearLinguisticDefinition> newDefs = new ArrayList<LinearLinguisticDefinition>(currentDefinitions.size());
        for (int i = 0; i < currentDefinitions.size(); i++) {
            final LinguisticDefinition linguisticDefinition = currentDefinitions.get(i);
            final NormalizedValuesComposite values = chartValues.get(linguisticDefinition);
            final LinearLinguisticDefinition newDef = LinearLinguisticDefinition.create(linguisticDefinition.getName(), values.value1, values.value2, values.value3, values.value4);
            newDefs.add(newDef);
        }
        return DefinedLinearAttribute.create(attribute.getName(), newDefs, DoubleBounds.create(attribute.getLowerBound(), attribute.getUpperBound()));
    }

    /**
     * Column 1 stacks the summary chart, the unknown and fuzzy messages and the legend, and column
     * 3 holds the scrolled sliders spanning every row added so far. A final row spans all columns
     * for the OK and Cancel bar.
     */
    private JPanel buildPanel(final EventData eventData) {
        final FormLayout formLayout = new FormLayout("p", "p:g");
        final PanelBuilder builder = new PanelBuilder(formLayout);
        builder.setDefaultDialogBorder();
        final CellConstraints cc = new CellConstraints();
        summaryBuilder = MutableLinearAttributeSummaryBuilder.createMutable(attribute, eventData);
        builder.add(summaryBuilder.build(), cc.xy(1, builder.getRowCount(), CellConstraints.DEFAULT, CellConstraints.BOTTOM));
        DefaultLinearCategorySummaryBuilder.addUnknownMessage(eventData, attribute, builder);
        DefaultLinearCategorySummaryBuilder.addFuzzyValuesMessages(eventData, attribute, builder);
        // Must run before any DeleteAction can fire, because DeleteAction reads this set.
        fuzzyValues = DefaultLinearCategorySummaryBuilder.getFuzzyValues(eventData, attribute).keySet();
        builder.appendUnrelatedComponentsGapRow();
        builder.appendRow("p:g");
        final JLabel legend = new JLabel(new ImageIcon(getClass().getResource("trapezoid.png")));
        legend.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        builder.add(legend, cc.xy(1, builder.getRowCount(), CellConstraints.CENTER, CellConstraints.TOP));
        builder.appendUnrelatedComponentsGapColumn();
        builder.appendColumn("p:g");
        // The category list has to be filled before buildSlidersPanel, which makes one row per
        // entry.
        initializeCurrentDefinitions();
        buildSlidersPanel();
        final JScrollPane scrollPane = new JScrollPane(slidersPanel);
        scrollPane.setPreferredSize(new Dimension(450, 450));
        // Placed after the left column is complete, so builder.getRowCount() lets the scroll pane
        // span all of its rows.
        builder.add(scrollPane, cc.xywh(3, 1, 1, builder.getRowCount()));
        builder.appendUnrelatedComponentsGapRow();
        builder.appendRow("p");
        builder.add(ButtonBarFactory.buildOKCancelBar(new JButton(okAction), new JButton(cancelAction)), cc.xyw(1, builder.getRowCount(), builder.getColumnCount()));
        return builder.getPanel();
    }

    /**
     * Rebuilds the whole slider panel from currentDefinitions. The Insert button at the top
     * inserts at index 0, and each row's Insert button inserts right after that row.
     */
    private void buildSlidersPanel() {
        slidersPanel.removeAll();
        applyActions.clear();
        revertActions.clear();
        warningLabels.clear();
        final FormLayout formLayout = new FormLayout("p, 2dlu, p:g, 2dlu, p", "");
        final DefaultFormBuilder builder = new DefaultFormBuilder(formLayout, slidersPanel);
        builder.setDefaultDialogBorder();
        final JPanel insertBar = ButtonBarFactory.buildRightAlignedBar(new JButton(new InsertAction(0)));
        builder.append(insertBar, builder.getColumnCount());
        for (int i = 0; i < currentDefinitions.size(); i++) {
            final LinearLinguisticDefinition linguisticDefinition = (LinearLinguisticDefinition) currentDefinitions.get(i);
            appendSliderPanel(linguisticDefinition, builder, i + 1);
        }
    }

    /**
     * The header has to be built first, because buildHeader registers the warning label that is
     * read below when the row is invalid. The first time a category appears, it gets four new
     * sliders and its current points are stored as the applied baseline. Later rebuilds reattach
     * the existing sliders, so unapplied positions stay and Apply and Revert are enabled again
     * from unappliedChanges.
     */
    private void appendSliderPanel(final LinearLinguisticDefinition linguisticDefinition, final DefaultFormBuilder builder, final int nextIndex) {
        final JPanel header = buildHeader(linguisticDefinition);
        builder.append(header, builder.getColumnCount());
        SliderController sliderController = sliderControllers.get(linguisticDefinition);
        if (sliderController == null) {
            final double normalizedValue1 = linguisticDefinition.getPoint1();
            final double normalizedValue2 = linguisticDefinition.getPoint2();
            final double normalizedValue3 = linguisticDefinition.getPoint3();
            final double normalizedValue4 = linguisticDefinition.getPoint4();
            final AttributeSlider slider1 = appendSlider(builder, linguisticDefinition, "Point 1", normalizedValue1, false);
            final AttributeSlider slider2 = appendSlider(builder, linguisticDefinition, "Point 2", normalizedValue2, false);
            final AttributeSlider slider3 = appendSlider(builder, linguisticDefinition, "Point 3", normalizedValue3, false);
            // Only the fourth slider gets ticks and labels, so the scale appears once under each
            // group.
            final AttributeSlider slider4 = appendSlider(builder, linguisticDefinition, "Point 4", normalizedValue4, true);
            sliderController = new SliderController(slider1, slider2, slider3, slider4);
            sliderControllers.put(linguisticDefinition, sliderController);
            chartValues.put(linguisticDefinition, new NormalizedValuesComposite(normalizedValue1, normalizedValue2, normalizedValue3, normalizedValue4));
        }
        else {
            appendSlider(builder, linguisticDefinition, "Point 1", sliderController.getSlider(0));
            appendSlider(builder, linguisticDefinition, "Point 2", sliderController.getSlider(1));
            appendSlider(builder, linguisticDefinition, "Point 3", sliderController.getSlider(2));
            appendSlider(builder, linguisticDefinition, "Point 4", sliderController.getSlider(3));
        }
        final ApplyAction applyAction = new ApplyAction(linguisticDefinition);
        final boolean unappliedChangesForDef = unappliedChanges.contains(linguisticDefinition.getName());
        // Pending edits that break the point order keep Apply off and the warning red.
        final boolean isValid = sliderController.isValid();
        applyAction.setEnabled(unappliedChangesForDef && isValid);
        if (!isValid) {
            warningLabels.get(linguisticDefinition).setForeground(Color.RED);
        }
        final DeleteAction deleteAction = new DeleteAction(linguisticDefinition);
        final RevertAction revertAction = new RevertAction(linguisticDefinition);
        // Revert is only useful when there is an unapplied change for this name, whether or not
        // the points are in order.
        revertAction.setEnabled(unappliedChangesForDef);
        final JPanel buttonBar = ButtonBarFactory.buildRightAlignedBar(new JButton(applyAction), new JButton(revertAction), new JButton(deleteAction), new JButton(new InsertAction(nextIndex)));
        builder.append(buttonBar, builder.getColumnCount());
        applyActions.put(linguisticDefinition, applyAction);
        revertActions.put(linguisticDefinition, revertAction);
    }

    /**
     * The warning text always takes up space, but it stays invisible because its foreground is set
     * to the label's background color. The change listener and appendSliderPanel turn it red only
     * while the point order is broken.
     */
    private JPanel buildHeader(final LinearLinguisticDefinition linguisticDefinition) {
        final FormLayout formLayout = new FormLayout("p:g", "");
        final DefaultFormBuilder builder = new DefaultFormBuilder(formLayout);
        final JLabel nameLabel = new JLabel(linguisticDefinition.getName());
        nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD));
        final JLabel warningLabel = new JLabel("Required: point1 <= point2 <= point3 <= point4");
        warningLabel.setForeground(warningLabel.getBackground());
        warningLabels.put(linguisticDefinition, warningLabel);
        builder.append(nameLabel, warningLabel);
        return builder.getPanel();
    }

    /**
     * Creates a slider for a new category from its stored point and the attribute's lower and
     * upper bounds, then lays it out like a reused one.
     */
    private AttributeSlider appendSlider(final DefaultFormBuilder builder, final LinearLinguisticDefinition linguisticDefinition, final String label, final double point, final boolean useTicksAndLabels) {
        final AttributeSlider slider = AttributeSlider.create(point, attribute.getLowerBound(), attribute.getUpperBound(), useTicksAndLabels);
        appendSlider(builder, linguisticDefinition, label, slider);
        return slider;
    }

    /**
     * Adds one row with a label, the slider and a read-only field showing the slider's
     * denormalized value. The listener looks up the controller, actions and warning label by
     * definition each time it fires, instead of capturing them, because Insert and Delete replace
     * those widgets while the slider stays the same.
     */
    private void appendSlider(final DefaultFormBuilder builder, final LinearLinguisticDefinition linguisticDefinition, final String label, final AttributeSlider slider) {
        appendSliderLabel(builder, label);
        builder.append(slider);
        final JTextField valueText = new JTextField(slider.getDenormalizedText(), 8);
        valueText.setHorizontalAlignment(SwingConstants.RIGHT);
        builder.append(valueText);
        final ChangeListener changeListener = new ChangeListener() {
            public void stateChanged(final ChangeEvent e) {
                valueText.setText(slider.getDenormalizedText());
                final SliderController sliderController = sliderControllers.get(linguisticDefinition);
                final boolean isValid = sliderController.isValid();
                final ApplyAction applyAction = applyActions.get(linguisticDefinition);
                final RevertAction revertAction = revertActions.get(linguisticDefinition);
                final JLabel warningLabel = warningLabels.get(linguisticDefinition);
                applyAction.setEnabled(isValid);
                // Any move makes Revert available, even when the new position breaks the order and
                // Apply stays off.
                revertAction.setEnabled(true);
                if (isValid) {
                    warningLabel.setForeground(warningLabel.getBackground());
                }
                else {
                    warningLabel.setForeground(Color.RED);
                }
                unappliedChanges.add(linguisticDefinition.getName());
                // OK is disabled as soon as a category has an unapplied move.
                updateCompletion();
            }
        };
        // A reused slider drops the listener of its previous row, whose text field is gone.
        slider.removeChangeListener((ChangeListener) slider.getClientProperty(ChangeListener.class));
        slider.putClientProperty(ChangeListener.class, changeListener);
        slider.addChangeListener(changeListener);
        valueText.setEditable(false);
    }

    /**
     * Starts a new line with a line-gap row above it and puts the label at top alignment in the
     * first column. nextColumn(2) steps past the gap column so the next appends fill the slider
     * and value columns.
     */
    private void appendSliderLabel(final DefaultFormBuilder builder, final String label) {
        builder.nextLine();
        builder.appendRow(FormFactory.LINE_GAP_ROWSPEC);
        builder.nextLine();
        builder.appendRow(FormFactory.PREF_ROWSPEC);
        builder.addLabel(label, new CellConstraints().xy(builder.getColumn(), builder.getRow(), CellConstraints.DEFAULT, CellConstraints.TOP));
        builder.nextColumn(2);
    }

    /**
     * Copies the attribute's definitions in their index order, so the list starts aligned with the
     * chart series built from the same attribute.
     */
    private void initializeCurrentDefinitions() {
        final int linguisticDefinitionCount = attribute.getLinguisticDefinitionCount();
        for (int i = 0; i < linguisticDefinitionCount; i++) {
            final LinearLinguisticDefinition linguisticDefinition = (LinearLinguisticDefinition) attribute.getLinguisticDefinition(i);
            currentDefinitions.add(linguisticDefinition);
        }
    }

    /**
     * OK is enabled only when every slider move has been applied or reverted and at least one
     * category remains. For example, deleting the last category disables OK even though nothing is
     * pending.
     */
    private void updateCompletion() {
        okAction.setEnabled(unappliedChanges.isEmpty() && !currentDefinitions.isEmpty());
    }

    /**
     * Sends the denormalized slider values to the chart series at this category's list index, then
     * clears the category's pending mark. Apply and Revert both finish through this method.
     */
    private void updateChart(final LinearLinguisticDefinition linguisticDefinition) {
        final SliderController sliderController = sliderControllers.get(linguisticDefinition);
        final double denormalizedValue1 = sliderController.getDenormalizedValue(0);
        final double denormalizedValue2 = sliderController.getDenormalizedValue(1);
        final double denormalizedValue3 = sliderController.getDenormalizedValue(2);
        final double denormalizedValue4 = sliderController.getDenormalizedValue(3);
        // indexOf depends on currentDefinitions having the same order as the chart series, which
        // Insert and Delete keep in step.
        summaryBuilder.update(currentDefinitions.indexOf(linguisticDefinition), denormalizedValue1, denormalizedValue2, denormalizedValue3, denormalizedValue4);
        unappliedChanges.remove(linguisticDefinition.getName());
        updateCompletion();
    }

    private void onCancel() {
        canceled = true;
        dispose();
    }

    private final class OkAction extends AbstractAction {
        private OkAction() {
            super("OK");
        }

        public void actionPerformed(final ActionEvent e) {
            canceled = false;
            dispose();
        }
    }

    private final class CancelAction extends AbstractAction {
        private CancelAction() {
            super("Cancel");
        }

        public void actionPerformed(final ActionEvent e) {
            onCancel();
        }
    }

    private final class ApplyAction extends AbstractAction {
        private final LinearLinguisticDefinition linguisticDefinition;

        private ApplyAction(final LinearLinguisticDefinition linguisticDefinition) {
            super("Apply to Chart");
            this.linguisticDefinition = linguisticDefinition;
        }

        /**
         * The controller is looked up before updateChart, and the normalized values read
         * afterwards become the new baseline for Revert and getNewAttribute.
         */
        public void actionPerformed(final ActionEvent e) {
            final SliderController sliderController = sliderControllers.get(linguisticDefinition);
            updateChart(linguisticDefinition);
            setEnabled(false);
            final RevertAction revertAction = revertActions.get(linguisticDefinition);
            revertAction.setEnabled(false);
            final double normalizedValue1 = sliderController.getNormalizedValue(0);
            final double normalizedValue2 = sliderController.getNormalizedValue(1);
            final double normalizedValue3 = sliderController.getNormalizedValue(2);
            final double normalizedValue4 = sliderController.getNormalizedValue(3);
            chartValues.put(linguisticDefinition, new NormalizedValuesComposite(normalizedValue1, normalizedValue2, normalizedValue3, normalizedValue4));
        }
    }

    private final class DeleteAction extends AbstractAction {
        private final LinearLinguisticDefinition linguisticDefinition;

        private DeleteAction(final LinearLinguisticDefinition linguisticDefinition) {
            super("Delete");
            this.linguisticDefinition = linguisticDefinition;
        }

        /**
         * Deletion is refused for names the data uses as fuzzy values. Otherwise, after
         * confirmation, the category is removed from the chart, the list and every map, and the
         * panel is rebuilt.
         */
        public void actionPerformed(final ActionEvent e) {
            final String name = linguisticDefinition.getName();
            if (fuzzyValues.contains(name)) {
                JOptionPane.showMessageDialog(ManualDiscretizationDialog.this, "'" + name + "' is used as a fuzzy type by the data.  It cannot be deleted.", "Cannot Delete", JOptionPane.PLAIN_MESSAGE);
            }
            else {
                final int result = JOptionPane.showConfirmDialog(ManualDiscretizationDialog.this, "Are you sure you want to delete '" + name + "'?", "Confirm Deletion", JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.YES_OPTION) {
                    // The series index has to be taken before the definition leaves
                    // currentDefinitions, or indexOf would return -1.
                    summaryBuilder.removeSeries(currentDefinitions.indexOf(linguisticDefinition));
                    currentDefinitions.remove(linguisticDefinition);
                    sliderControllers.remove(linguisticDefinition);
                    chartValues.remove(linguisticDefinition);
                    unappliedChanges.remove(linguisticDefinition.getName());
                    buildSlidersPanel();
                    slidersPanel.repaint();
                    // Components were replaced while the dialog is showing, so the layout has to
                    // be recomputed and repainted.
                    slidersPanel.revalidate();
                    updateCompletion();
                }
            }
        }
    }

    private final class InsertAction extends AbstractAction {
        /**
         * List position for the new category: 0 for the top button, or the row's position plus one
         * to insert after that row.
         */
        private final int index;

        private InsertAction(final int index) {
            super("Insert");
            this.index = index;
        }

        /**
         * The name is checked for duplicates first and then for legality, so a canceled input
         * (null) passes the duplicate check and gets the Invalid Name warning.
         */
        public void actionPerformed(final ActionEvent e) {
            final String newName = JOptionPane.showInputDialog(ManualDiscretizationDialog.this, "What is the name?", "Name", JOptionPane.QUESTION_MESSAGE);
            if (isDuplicateName(newName)) {
                JOptionPane.showMessageDialog(ManualDiscretizationDialog.this, "Duplicate name", "Invalid Name", JOptionPane.WARNING_MESSAGE);
            }
            else {
                if (!isLegal(newName)) {
                    JOptionPane.showMessageDialog(ManualDiscretizationDialog.this, "The name must be one word between 1 and 39 characters long", "Invalid Name", JOptionPane.WARNING_MESSAGE);
                }
                else {
                    // The chart series is added at index before the list insert, so the series and
                    // list positions stay aligned. A new category starts as the points 0.0, 0.5,
                    // 0.5, 1.0, a triangle peaking in the middle, and buildSlidersPanel then
                    // creates its sliders and baseline from the same points.
                    summaryBuilder.addSeries(index, newName, 0.0, 0.5, 0.5, 1.0);
                    final LinearLinguisticDefinition newDef = LinearLinguisticDefinition.create(newName, 0.0, 0.5, 0.5, 1.0);
                    currentDefinitions.add(index, newDef);
                    buildSlidersPanel();
                    slidersPanel.revalidate();
                    updateCompletion();
                }
            }
        }

        /**
         * The name comparison is exact and case-sensitive, so "High" and "high" can both exist.
         */
        private boolean isDuplicateName(final String newName) {
            boolean duplicate = false;
            for (int i = 0; !duplicate && i < currentDefinitions.size(); i++) {
                final LinearLinguisticDefinition linguisticDefinition = (LinearLinguisticDefinition) currentDefinitions.get(i);
                duplicate = linguisticDefinition.getName().equals(newName);
            }
            return duplicate;
        }

        /**
         * A legal name is non-empty, has no whitespace anywhere and has 1 to 39 characters. For
         * example, "very high" loses its space in deleteWhitespace, no longer equals the input,
         * and is rejected.
         */
        private boolean isLegal(final String newName) {
            boolean legal = StringUtils.isNotEmpty(newName);
            final String cleanedName = StringUtils.deleteWhitespace(newName);
            legal &= StringUtils.equals(cleanedName, newName);
            // the input dialog returns null when the user cancels it
            final int length = newName == null ? 0 : newName.length();
            legal &= length > 0 && length < 40;
            return legal;
        }
    }

    private final class RevertAction extends AbstractAction {
        private final LinearLinguisticDefinition linguisticDefinition;

        private RevertAction(final LinearLinguisticDefinition linguisticDefinition) {
            super("Revert");
            this.linguisticDefinition = linguisticDefinition;
        }

        /**
         * Moves the sliders back to the last applied points, then calls updateChart so the chart
         * matches them and the name leaves unappliedChanges. Apply and Revert are then both
         * disabled until the next move.
         */
        public void actionPerformed(final ActionEvent e) {
            final SliderController sliderController = sliderControllers.get(linguisticDefinition);
            final NormalizedValuesComposite values = chartValues.get(linguisticDefinition);
            sliderController.setNormalizedValue(0, values.value1);
            sliderController.setNormalizedValue(1, values.value2);
            sliderController.setNormalizedValue(2, values.value3);
            sliderController.setNormalizedValue(3, values.value4);
            updateChart(linguisticDefinition);
            setEnabled(false);
            final ApplyAction applyAction = applyActions.get(linguisticDefinition);
            applyAction.setEnabled(false);
        }
    }

    /**
     * Immutable snapshot of one category's four normalized points at its last Apply, or at the
     * time its row was first built.
     */
    private static final class NormalizedValuesComposite {
        private final double value1;
        private final double value2;
        private final double value3;
        private final double value4;

        private NormalizedValuesComposite(final double value1, final double value2, final double value3, final double value4) {
            this.value1 = value1;
            this.value2 = value2;
            this.value3 = value3;
            this.value4 = value4;
        }
    }
}
