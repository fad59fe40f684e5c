package fid.ui.summary;

import fid.domain.attribute.LinearClass;
import fid.domain.event.Event;
import fid.domain.event.EventData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.jfree.data.xy.XYSeries;

/**
 * Summary builder for a linear class, whose event data points are taken from each event's decision
 * value.
 */
public final class LinearClassSummaryBuilder extends DefaultLinearCategorySummaryBuilder {

   private LinearClassSummaryBuilder(LinearClass linearClass, EventData eventData) {
      super(linearClass, eventData);
   }

   /**
    * Returns a LinearClassSummaryBuilder. For information on other methods to access
    * the model behind the builder, see {@link DefaultLinearCategorySummaryBuilder}
    * @param linearClass not null
    * @param eventData not null 
    * @return non-null
    */
   public static LinearClassSummaryBuilder create(LinearClass linearClass, EventData eventData) {
      Validate.notNull(eventData, "Event Data cannot be null");
      return new LinearClassSummaryBuilder(linearClass, eventData);
   }

   /**
    * @inheritDoc
    */
   XYSeries buildEventDataSeries() {

      final EventData eventData = getEventData();
      final int eventCount = eventData.getEventCount();
      final List eventDataValues = new ArrayList(eventCount);

      for (int i = 0; i < eventCount; i++) {
         Event event = eventData.getEvent(i);
         Object value = event.getDecisionValue();

         // Non-numeric decision values are skipped; numbers are collected as the Doubles that the
         // base method reads.
         if (value instanceof Number) {
            eventDataValues.add(Double.valueOf(((Number) value).doubleValue()));
         }
      }

      return buildEventDataSeries(eventDataValues);
   }
}
