package fid.ui.summary;

import fid.domain.attribute.DefinedCategory;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * CategorySummaryBuilder for a nominal attribute. A simple JLabel with the values of the FuzzyTerms
 * will be produced. 
 */
public final class NominalCategorySummaryBuilder implements CategorySummaryBuilder {

   private final DefinedCategory category;

   /**
    * Constructor
    * @param category not null
    */
   public NominalCategorySummaryBuilder(DefinedCategory category) {
      this.category = category;
   }

   /**
    * @inheritDoc
    */
   public JComponent build() {

      return new JLabel(generateMessage());
   }

   /**
    * Joins the fuzzy terms after "Values: " with commas, e.g. "Values: low, high".
    */
   String generateMessage() {
      final int linguisticDefinitionCount = category.getLinguisticDefinitionCount();
      final List fuzzyTerms = category.getFuzzyTerms();

      final StringBuffer buffer = new StringBuffer("Values: ");

      for (int i = 0; i < fuzzyTerms.size(); i++) {
         final String fuzzyTerm = (String) fuzzyTerms.get(i);
         buffer.append(fuzzyTerm);
         // The separator test uses the linguistic definition count, not the term list size, so the
         // two counts are expected to match for correct commas.
         if (i < linguisticDefinitionCount - 1) {
            buffer.append(", ");
         }
      }

      return buffer.toString();
   }

}
