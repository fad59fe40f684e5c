/*
 * Swing panel showing the input data. It has an "Attributes" section whose scroll pane holds one
 * numbered entry per attribute, followed by a "Class" section with a chart of the class
 * definition. Subclasses call initialize, which stores the event data and discretization lists
 * through setState first, because appendAttribute and appendClass read those fields while building
 * charts and labels. Both panels use a JGoodies FormLayout with a label column, a 2dlu gap and a
 * growing column. Rows are appended just before each component is added, so components always go
 * into the last row.
 */
package fid.ui;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import fid.domain.attribute.ClassDefinition;
import fid.domain.attribute.DataAttributes;
import fid.domain.attribute.DefinedAttribute;
import fid.domain.event.EventData;
import fid.ui.summary.CategorySummaryBuilderFactory;
import fid.ui.summary.DefaultLinearCategorySummaryBuilder;

import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DefaultInputDisplayPanel extends JPanel {
    /**
     * Reused across rebuilds; buildAttributesPanel clears it before filling it again.
     */
    private final JPanel attributesPanel = new JPanel();

    /**
     * Attribute names copied by setState; a null list means no attribute is marked.
     */
    private List automaticallyDiscretizedAttributes;
    private List manuallyDiscretizedAttributes;
    private EventData eventData;

    protected final void initialize(final DataAttributes dataAttributes,
            final List automaticallyDiscretizedAttributes,
            final List manuallyDiscretizedAttributes, final EventData eventData) {

        // The layout starts with no rows; each section appends the rows it fills.
        final FormLayout layout = new FormLayout("p, 2dlu, p:g", "");
        final PanelBuilder builder = new PanelBuilder(layout, this);

        final CellConstraints cc = new CellConstraints();

        setState(eventData, automaticallyDiscretizedAttributes, manuallyDiscretizedAttributes);

        builder.appendRow("p");
        builder.addSeparator("Attributes", new CellConstraints().xyw(1, builder.getRowCount(),
                builder.getColumnCount()));
        builder.appendRelatedComponentsGapRow();
        builder.appendRow("p:g");
        // Built after setState so that each attribute chart uses the current event data.
        final JScrollPane scrollPane = new JScrollPane(buildAttributesPanel(dataAttributes));

        // The small preferred height keeps the scroll pane from asking for the full height of the
        // list, so its height comes from the growing row.
        scrollPane.setPreferredSize(new Dimension(300, 3));
        builder.add(scrollPane, cc.xyw(1, builder.getRowCount(), builder.getColumnCount(),
                CellConstraints.DEFAULT, CellConstraints.FILL));

        appendClass(builder, dataAttributes);
    }

    /**
     * Overridable. attributeIndex is zero-based but shown one-based, so index 0 is labelled "1.
     * name". The method adds a name row and a chart row spanning every column, then the
     * unknown-value and fuzzy-value messages for the attribute.
     */
    protected void appendAttribute(final PanelBuilder builder, final DefinedAttribute attribute,
            final int attributeIndex) {
        final CellConstraints cc = new CellConstraints();
        if (attributeIndex > 0) {
            // Not needed for the first one:
            builder.appendRelatedComponentsGapRow();
        }
        builder.appendRow("p");

        JLabel nameLabel = builder.addLabel(Integer.toString(attributeIndex + 1) + ". "
                + attribute.getName(), cc.xy(1, builder.getRowCount()));
        nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD));

        String discretizationLabel = getDiscretizationLabel(attribute.getName());
        builder.addLabel(discretizationLabel, cc.xy(3, builder.getRowCount()));

        builder.appendRelatedComponentsGapRow();
        builder.appendRow("p");

        final JComponent chart = CategorySummaryBuilderFactory.create(attribute, eventData).build();
        builder.add(chart, cc.xyw(1, builder.getRowCount(), builder.getColumnCount(),
                CellConstraints.FILL, CellConstraints.FILL));

        DefaultLinearCategorySummaryBuilder.addUnknownMessage(eventData, attribute, builder);
        DefaultLinearCategorySummaryBuilder.addFuzzyValuesMessages(eventData, attribute, builder);
    }

    /**
     * Copies the lists so later changes by the caller don't alter the labels; a null argument
     * stays null.
     */
    protected final void setState(final EventData eventData,
            final List automaticallyDiscretizedAttributes, final List manuallyDiscretizedAttributes) {

        if (automaticallyDiscretizedAttributes == null) {
            this.automaticallyDiscretizedAttributes = null;
        } else {
            this.automaticallyDiscretizedAttributes = new ArrayList(
                    automaticallyDiscretizedAttributes);
        }
        if (manuallyDiscretizedAttributes == null) {
            this.manuallyDiscretizedAttributes = null;
        } else {
            this.manuallyDiscretizedAttributes = new ArrayList(manuallyDiscretizedAttributes);
        }
        this.eventData = eventData;
    }

    protected boolean isManuallyDiscretized(final String attributeName) {
        // Names are matched with equals; a null list means no attribute is manual.
        if (manuallyDiscretizedAttributes != null
                && manuallyDiscretizedAttributes.contains(attributeName)) {
            return true;
        }

        return false;
    }

    protected final JPanel buildAttributesPanel(final DataAttributes dataAttributes) {
        // Prevent attributes from being stacked infinitely
        // on the panel.
        attributesPanel.removeAll();

        FormLayout layout;
        PanelBuilder builder;
        layout = new FormLayout("p, 2dlu, p:g");
        builder = new PanelBuilder(layout, attributesPanel);
        builder.setDefaultDialogBorder();

        for (int i = 0; i < dataAttributes.getAttributeCount(); i++) {
            // Each attribute must be a DefinedAttribute, or the cast throws ClassCastException.
            final DefinedAttribute attribute = (DefinedAttribute) dataAttributes.getAttribute(i);

            appendAttribute(builder, attribute, i);
        }

        return attributesPanel;
    }

    /**
     * Manual wins when a name appears in both lists; a name in neither list gives an empty label.
     */
    private String getDiscretizationLabel(final String attributeName) {
        if (isManuallyDiscretized(attributeName)) {
            return "This Attribute was discretized manually";
        } else if (automaticallyDiscretizedAttributes != null
                && automaticallyDiscretizedAttributes.contains(attributeName)) {
            return "This Attribute was discretized automatically";
        }

        return "";
    }

    private void appendClass(final PanelBuilder builder, final DataAttributes dataAttributes) {
        final CellConstraints cc = new CellConstraints();
        builder.appendRelatedComponentsGapRow();
        builder.appendRow("p");
        builder.addSeparator("Class", cc.xyw(1, builder.getRowCount(), builder.getColumnCount()));
        builder.appendRow("p");

        final ClassDefinition classDefinition = dataAttributes.getClassDefinition();
        final JComponent chart = CategorySummaryBuilderFactory.create(classDefinition, eventData)
                .build();
        // The class chart fills the width but keeps its preferred height, aligned to the top of
        // its row.
        builder.add(chart, cc.xyw(1, builder.getRowCount(), builder.getColumnCount(),
                CellConstraints.FILL, CellConstraints.TOP));
        DefaultLinearCategorySummaryBuilder.addFuzzyValuesMessages(eventData, classDefinition,
                builder);
    }
}
