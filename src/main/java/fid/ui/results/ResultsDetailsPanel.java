/*
 * Shows the numbers of one ResultComponent as rows of bold name labels and value labels, grouped
 * under Decisions, Weights and Values separators. The constructor builds every row once, one per
 * linguistic definition of the ClassDefinition and one per event of the EventData, and updatePanel
 * afterwards only rewrites label texts and toggles visibility. Both counts must therefore match
 * between construction and every update, since the value labels are kept in lists read back by the
 * same index.
 */
package fid.ui.results;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import fid.domain.attribute.ClassDefinition;
import fid.domain.attribute.LinguisticDefinition;
import fid.domain.event.Event;
import fid.domain.event.EventData;
import fid.domain.tree.ResultComponent;
import fid.domain.tree.ResultLeaf;

import java.awt.Font;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A panel that contains JLabels to show the data of a ResultComponent.
 *
 * @see ResultComponent
 *
 */
final class ResultsDetailsPanel extends JPanel {

    private final ClassDefinition classDefinition;
    private final EventData eventData;
    private final Font boldFont = UIManager.getDefaults().getFont("Label.font").deriveFont(Font.BOLD);
    /**
     * Value labels of the Decisions rows, stored in the order of classDefinition's linguistic
     * definitions so that updateDecisions can look them up by index.
     */
    private final List decisionLabels = new ArrayList();
    /**
     * Value labels of the Weights rows, stored by event index for updateWeights.
     */
    private final List weightLabels = new ArrayList();
    private final JLabel in = new JLabel();
    private final JLabel pn = new JLabel();
    private final JLabel largeRs = new JLabel();
    /**
     * The three name labels below are kept in fields, unlike the other row names, so that
     * updateValues can hide them together with their value labels.
     */
    private JLabel largeRsLabel;
    private final JLabel smallRs = new JLabel();
    private JLabel smallRsLabel;
    private final JLabel bestDec = new JLabel();
    private JLabel bestDecLabel;
    /**
     * The constructor gives these formats a minimum of two and three fraction digits, so a value
     * of 0.5 shows as "0.50" and "0.500", with separators taken from the default locale.
     */
    private final NumberFormat twoDigitFormat = NumberFormat.getNumberInstance();
    private final NumberFormat threeDigitFormat = NumberFormat.getNumberInstance();

    ResultsDetailsPanel(ClassDefinition classDefinition, EventData eventData) {
        super(true);
        this.classDefinition = classDefinition;
        this.eventData = eventData;

        twoDigitFormat.setMinimumFractionDigits(2);
        threeDigitFormat.setMinimumFractionDigits(3);

        FormLayout layout = new FormLayout("max(40dlu;p), 4dlu, p:g", "");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
        builder.setDefaultDialogBorder();

        // The order of these calls fixes the order of the sections on screen: decisions first,
        // then weights, then values.
        appendDecisions(builder);
        appendWeights(builder);
        appendValues(builder);
    }

    /**
     * Rewrites the texts of the rows built by the constructor; no rows are added or removed here.
     */
    public void updatePanel(ResultComponent component) {
        updateDecisions(component);
        updateWeights(component);
        updateValues(component);
    }

    private void appendValues(DefaultFormBuilder builder) {
        builder.appendSeparator("Values");
        builder.append("in:").setFont(boldFont);
        builder.append(in);
        builder.append("pn:").setFont(boldFont);
        builder.append(pn);
        largeRsLabel = builder.append("RS:");
        largeRsLabel.setFont(boldFont);
        builder.append(largeRs);
        smallRsLabel = builder.append("rs:");
        smallRsLabel.setFont(boldFont);
        builder.append(smallRs);
        bestDecLabel = builder.append("bestDec:");
        bestDecLabel.setFont(boldFont);
        builder.append(bestDec);
    }

    private void updateValues(ResultComponent component) {
        in.setText(twoDigitFormat.format(component.getIn()));
        pn.setText(twoDigitFormat.format(component.getPn()));
        // RS, rs and bestDec come only from a ResultLeaf; for other components these rows and
        // their name labels are hidden, while the value labels keep their earlier texts.
        if (component instanceof ResultLeaf) {
            ResultLeaf resultLeaf = (ResultLeaf) component;
            largeRs.setText(threeDigitFormat.format(resultLeaf.getLargeRs()));
            smallRs.setText(threeDigitFormat.format(resultLeaf.getSmallRs()));
            bestDec.setText(Integer.toString(resultLeaf.getBestDec()));
            largeRs.setVisible(true);
            smallRs.setVisible(true);
            bestDec.setVisible(true);
            largeRsLabel.setVisible(true);
            smallRsLabel.setVisible(true);
            bestDecLabel.setVisible(true);
        } else {
            largeRs.setVisible(false);
            smallRs.setVisible(false);
            bestDec.setVisible(false);
            largeRsLabel.setVisible(false);
            smallRsLabel.setVisible(false);
            bestDecLabel.setVisible(false);
        }
    }

    private void appendWeights(DefaultFormBuilder builder) {
        builder.appendSeparator("Weights");
        int eventCount = eventData.getEventCount();
        for (int i = 0; i < eventCount; i++) {
            // Rows are named by zero-based event index, so the first reads "Event 0:".
            builder.append("Event " + i + ':').setFont(boldFont);
            // append("") adds an empty JLabel in the value column and returns it; it is kept as
            // the value label for event i.
            weightLabels.add(builder.append(""));
        }
    }

    private void updateWeights(ResultComponent component) {
        int eventCount = eventData.getEventCount();
        for (int i = 0; i < eventCount; i++) {
            Event event = eventData.getEvent(i);
            // Relies on the event count being the same as in appendWeights, so that index i finds
            // the label created for event i.
            JLabel label = (JLabel) weightLabels.get(i);
            label.setText(threeDigitFormat.format(component.getWeight(event)));
        }
    }

    private void appendDecisions(DefaultFormBuilder builder) {
        builder.appendSeparator("Decisions");
        int linguisticDefinitionCount = classDefinition.getLinguisticDefinitionCount();
        for (int i = 0; i < linguisticDefinitionCount; i++) {
            LinguisticDefinition linguisticDefinition = classDefinition.getLinguisticDefinition(i);
            builder.append(linguisticDefinition.getName() + ':').setFont(boldFont);
            // The empty JLabel returned here becomes the value label for linguistic definition i.
            decisionLabels.add(builder.append(""));
        }
    }

    private void updateDecisions(ResultComponent component) {
        int linguisticDefinitionCount = classDefinition.getLinguisticDefinitionCount();
        for (int i = 0; i < linguisticDefinitionCount; i++) {
            LinguisticDefinition linguisticDefinition = classDefinition.getLinguisticDefinition(i);
            JLabel label = (JLabel) decisionLabels.get(i);
            // Each label shows the component's decision for the definition at the same index, e.g.
            // 0.25 shown as "0.25".
            label.setText(twoDigitFormat.format(component.getDecision(linguisticDefinition)));
        }
    }
}
