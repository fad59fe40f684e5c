package fid.ui.summary;

import fid.domain.attribute.DefinedLinearAttribute;
import fid.domain.event.EventData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * A LinearAttributeSummaryBuilder whose XYSeriesCollection can be changed after the chart has been built,
 * so that the linear content summary can be updated on an "active" basis.
 */
public final class MutableLinearAttributeSummaryBuilder extends LinearAttributeSummaryBuilder {

   private MutableLinearAttributeSummaryBuilder(DefinedLinearAttribute definedLinearAttribute, EventData eventData) {
      super(definedLinearAttribute, eventData);
   }

   /**
    * Returns a MutableLinearAttributeSummaryBuilder. For information on other methods to access
    * the model behind the builder, see {@link DefaultLinearCategorySummaryBuilder}
    * @param definedLinearAttribute not null
    * @param eventData not null 
    * @return non-null
    */
   public static MutableLinearAttributeSummaryBuilder createMutable(DefinedLinearAttribute definedLinearAttribute,
      EventData eventData) {
      Validate.notNull(eventData, "Event Data cannot be null");
      return new MutableLinearAttributeSummaryBuilder(definedLinearAttribute, eventData);
   }

   /**
    * Replaces the four trapezoid points of one series in place; unlike addSeries these points are
    * used as given, not denormalized. Only valid after build has run.
    */
   public void update(int itemIndex, double point1, double point2, double point3, double point4) {
      final XYSeriesCollection xySeriesCollection = getXySeriesCollection();
      final XYSeries line = xySeriesCollection.getSeries(itemIndex);
      line.clear();
      line.add(point1, 0);
      line.add(point2, 1f);
      line.add(point3, 1f);
      line.add(point4, 0);
   }

   /**
    * Removing a series shifts later series down, keeping indices aligned with definition order.
    */
   public void removeSeries(int itemIndex) {
      final XYSeriesCollection xySeriesCollection = getXySeriesCollection();
      xySeriesCollection.removeSeries(itemIndex);
   }

   /**
    * itemIndex may range from 0 to the current series count; the points are normalized and must
    * lie in 0 to 1.
    */
   public void addSeries(int itemIndex, String label, double point1, double point2, double point3, double point4) {
      final XYSeriesCollection xySeriesCollection = getXySeriesCollection();

      // take all series out so the new one can be inserted at the given index
      int seriesCount = xySeriesCollection.getSeriesCount();
      List list = new ArrayList(seriesCount + 1);
      for (int i = 0; i < seriesCount; i++) {
         XYSeries series = xySeriesCollection.getSeries(0);
         list.add(series);
         xySeriesCollection.removeSeries(0);
      }

      XYSeries series = new XYSeries(label);
      series.add(denormalizePoint(point1), 0);
      series.add(denormalizePoint(point2), 1);
      series.add(denormalizePoint(point3), 1);
      series.add(denormalizePoint(point4), 0);
      list.add(itemIndex, series);

      for (int i = 0; i < list.size(); i++) {
         XYSeries thisSeries = (XYSeries) list.get(i);
         xySeriesCollection.addSeries(thisSeries);
      }
   }

}
