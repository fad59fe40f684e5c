package fid.ui.summary;

import fid.domain.attribute.DefinedLinearAttribute;
import fid.domain.event.AttributeValue;
import fid.domain.event.Event;
import fid.domain.event.EventData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.jfree.data.xy.XYSeries;

/**
 * A CategorySummaryBuilder that builds for a defined linear attribute. In the case of a linear attribute,
 * the event data values should be collected by examining the value of the attribute across all events. No Y value
 * is needed as these event data points will be visually represented. For details, see
 * {@link DefaultLinearCategorySummaryBuilder}
 * @see DefaultLinearCategorySummaryBuilder
 */
public class LinearAttributeSummaryBuilder extends DefaultLinearCategorySummaryBuilder {

   /**
    * Protected so the mutable subclass can extend it; other callers use create, which validates
    * eventData.
    */
   protected LinearAttributeSummaryBuilder(DefinedLinearAttribute definedLinearAttribute, EventData eventData) {
      super(definedLinearAttribute, eventData);
   }

   /**
    * Returns a LinearAttributeSummaryBuilder. For information on other methods to access
    * the model behind the builder, see {@link DefaultLinearCategorySummaryBuilder}
    * @param definedLinearAttribute not null
    * @param eventData not null 
    * @return non-null
    */
   public static LinearAttributeSummaryBuilder create(DefinedLinearAttribute definedLinearAttribute,
      EventData eventData) {
      Validate.notNull(eventData, "Event Data cannot be null");
      return new LinearAttributeSummaryBuilder(definedLinearAttribute, eventData);
   }

   /**
    * @inheritDoc
    */
   final XYSeries buildEventDataSeries() {

      // The category given at construction is always a DefinedLinearAttribute, so this cast holds.
      final DefinedLinearAttribute attribute = (DefinedLinearAttribute) getLinearCategory();
      final EventData eventData = getEventData();
      final int eventCount = eventData.getEventCount();
      final List eventDataValues = new ArrayList(eventCount);

      for (int i = 0; i < eventCount; i++) {
         Event event = eventData.getEvent(i);
         AttributeValue value = event.getAttributeValue(attribute);

         // Unknown values are skipped here since they are reported separately through
         // addUnknownMessage.
         if (value.isKnown()) {
            Object rawValue = value.getValue();
            // Only Number values are collected, each as the Double that buildEventDataSeries reads.
            if (rawValue instanceof Number) {
               eventDataValues.add(Double.valueOf(((Number) rawValue).doubleValue()));
            }
         }
      }

      return buildEventDataSeries(eventDataValues);
   }
}
