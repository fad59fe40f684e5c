package fid.ui.summary;

import fid.domain.attribute.DefinedCategory;
import fid.domain.attribute.DefinedLinearAttribute;
import fid.domain.attribute.LinearClass;
import fid.domain.event.EventData;

import org.apache.commons.lang.Validate;

/**
 * Factory class for objects which build objects for attributes.
 * @see CategorySummaryBuilder
 */
public final class CategorySummaryBuilderFactory {

   private CategorySummaryBuilderFactory() {
   }

   /**
    * Returns a CategorySummaryBuilder for the passed in definedCategory
    * @param definedCategory cannot be null
    * @param eventData event data for the category
    * @return CategorySummaryBuilder not null
    */
   public static CategorySummaryBuilder create(DefinedCategory definedCategory, EventData eventData) {

      Validate.notNull(definedCategory, "The definedCategory cannot be null");

      // LinearClass is tested before DefinedLinearAttribute, so an object that is both gets the
      // class builder; any other category falls through to the nominal label builder.
      if (definedCategory instanceof LinearClass) {
         return LinearClassSummaryBuilder.create((LinearClass) definedCategory, eventData);
      }
      else if (definedCategory instanceof DefinedLinearAttribute) {
         return LinearAttributeSummaryBuilder.create((DefinedLinearAttribute) definedCategory, eventData);
      }
      else {
         // The nominal builder ignores eventData, so a null eventData only fails on the two linear
         // paths, where their create methods validate it.
         return new NominalCategorySummaryBuilder(definedCategory);
      }
   }

}
