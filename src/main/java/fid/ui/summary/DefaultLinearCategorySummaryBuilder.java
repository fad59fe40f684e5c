package fid.ui.summary;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;

import fid.domain.attribute.DefinedAttribute;
import fid.domain.attribute.DefinedCategory;
import fid.domain.attribute.LinearCategory;
import fid.domain.attribute.LinearLinguisticDefinition;
import fid.domain.event.AttributeValue;
import fid.domain.event.Event;
import fid.domain.event.EventData;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComponent;

import org.apache.commons.lang.Validate;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * A concrete, abstract implementation of a CategorySummaryBuilder to visually represent a linear attribute
 * and a dataset of events for that attribute. Concrete subclasses must override the method
 * {@link #buildEventDataSeries()} and decide how to visually represent the event data.
 */
public abstract class DefaultLinearCategorySummaryBuilder implements CategorySummaryBuilder {

   private final LinearCategory linearCategory;
   private final EventData eventData;
   private XYSeriesCollection xySeriesCollection;

   /**
    * Constructor
    * @param linearCategory not null
    * @param eventData not null
    */
   public DefaultLinearCategorySummaryBuilder(LinearCategory linearCategory, EventData eventData) {
      this.linearCategory = linearCategory;
      this.eventData = eventData;
   }

   /**
    * @inheritDoc
    */
   public final JComponent build() {

      // The chart must be built before getXySeriesCollection is used, since the trapezoid
      // collection is only assigned inside buildChart; before build it is null.
      final JFreeChart chart = buildChart();

      final ChartPanel chartPanel = new ChartPanel(chart);
      // A preferred size of 300 by 200 pixels keeps the chart compact inside the summary layout.
      chartPanel.setPreferredSize(new Dimension(300, 200));
      return chartPanel;
   }

   final EventData getEventData() {
      return eventData;
   }

   final XYSeriesCollection getXySeriesCollection() {
      return xySeriesCollection;
   }

   /**
    * Builds a chart to represent linear fuzzy set definitions, including trapezoids and event data points.
    * A secondary axis is used to represent event data points, which are drawn as shapes without lines.
    * 
    * @return non-null, newly-created JFreeChart
    */
   private JFreeChart buildChart() {

      // generate line segments for the trapezoids
      xySeriesCollection = generateTrapezoidDataPoints();

      // create basic chart
      final JFreeChart chart = ChartFactory.createXYAreaChart(
         "",
         "",
         "",
         xySeriesCollection,
         PlotOrientation.VERTICAL,
         true,
         false,
         false);

      // Axis bounds are set explicitly so the x axis spans the category's full range and the y
      // axis spans the membership range 0 to 1, whatever the data.
      configurePlot(chart.getXYPlot());

      // add event data points
      addEventDataPoints(chart.getXYPlot());

      return chart;

   }

   final LinearCategory getLinearCategory() {
      return linearCategory;
   }

   private void configurePlot(XYPlot plot) {

      // configure x-axis
      final ValueAxis xAxis = plot.getDomainAxis();
      xAxis.setLowerBound(linearCategory.getLowerBound());
      xAxis.setUpperBound(linearCategory.getUpperBound());

      // configure y-axis
      final ValueAxis yAxis = plot.getRangeAxis();
      // The primary y axis is membership degree, fixed to 0 to 1 with labels hidden because the
      // trapezoid heights are only 0 or 1.
      yAxis.setLowerBound(0f);
      yAxis.setUpperBound(1.0f);
      yAxis.setTickLabelsVisible(false);
      yAxis.setTickMarksVisible(false);

      // hide gridlines
      plot.setRangeGridlinesVisible(false);
   }

   /**
    * Each linguistic definition becomes one series of four points at heights 0, 1, 1, 0, which the
    * area chart draws as a trapezoid; series order follows definition index, which
    * MutableLinearAttributeSummaryBuilder relies on.
    */
   private XYSeriesCollection generateTrapezoidDataPoints() {

      final XYSeriesCollection xySeriesCollection = new XYSeriesCollection();

      // The cast assumes every LinearCategory passed in is also a DefinedCategory, and each
      // definition a LinearLinguisticDefinition; otherwise a ClassCastException is thrown.
      final int linguisticDefinitionCount = ((DefinedCategory) linearCategory).getLinguisticDefinitionCount();
      for (int i = 0; i < linguisticDefinitionCount; i++) {
         final LinearLinguisticDefinition linguisticDefinition =
            (LinearLinguisticDefinition) ((DefinedCategory) linearCategory).getLinguisticDefinition(i);

         final XYSeries line = new XYSeries(linguisticDefinition.getName());

         line.add(denormalizePoint(linguisticDefinition.getPoint1()), 0f);
         line.add(denormalizePoint(linguisticDefinition.getPoint2()), 1f);
         line.add(denormalizePoint(linguisticDefinition.getPoint3()), 1f);
         line.add(denormalizePoint(linguisticDefinition.getPoint4()), 0f);

         xySeriesCollection.addSeries(line);
      }

      return xySeriesCollection;
   }

   /**
    * Maps a normalized point in 0 to 1 onto the category's range; for bounds 10 and 50, point 0.25
    * gives 10 + 0.25 * 40 = 20. Values outside 0 to 1 throw IllegalArgumentException.
    */
   final double denormalizePoint(double point) {

      Validate.isTrue(point >= 0.0 && point <= 1.0, "Only values from 0.0 to 1.0 can be denormalized: ", point);

      final double lowerBound = linearCategory.getLowerBound();
      final double upperBound = linearCategory.getUpperBound();

      return lowerBound + (point * (upperBound - lowerBound));
   }

   private void addEventDataPoints(XYPlot plot) {

      // configure secondary y-axis
      final NumberAxis yAxis = new NumberAxis("");
      // The secondary axis also runs 0 to 1 so the spread-out event points stay within the plot
      // height, independent of the trapezoid axis.
      yAxis.setLowerBound(0f);
      yAxis.setUpperBound(1.0f);
      yAxis.setTickLabelsVisible(false);
      yAxis.setTickMarksVisible(false);
      plot.setRangeAxis(1, yAxis);

      // add dataset for event data points
      XYSeriesCollection eventPoints = new XYSeriesCollection();
      eventPoints.addSeries(buildEventDataSeries());
      plot.setDataset(1, eventPoints);
      // Dataset 1 is mapped to range axis 1 so event points use the secondary axis rather than the
      // membership axis.
      plot.mapDatasetToRangeAxis(1, 1);

      // create a renderer that only shows shapes (no line segments)
      XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(false, true);
      renderer.setPaint(Color.BLACK);
      plot.setRenderer(1, renderer);
   }

   /**
    * Build an XYSeries for the event data.
    * The X axis is the event data values.  
    * The y axis is not used (or may be used by any subclass in any way).
    * @return non-null
    */
   abstract XYSeries buildEventDataSeries();

   /**
    * Adds a component to the layout to notify if there are a non-zero number of events with unknown values
    * for a given event data for a particular attribute.
    * @param eventData not null
    * @param attribute not null
    * @param builder not null
    */
   public static void addUnknownMessage(EventData eventData, DefinedAttribute attribute, PanelBuilder builder) {

      // unknownCount will be 0 if undefined
      final int unknownCount = getUnknownCountForAttribute(eventData, attribute);

      // Nothing is added when no value is unknown; otherwise a gap row and a label row spanning
      // all columns are appended at the bottom of the builder.
      if (unknownCount > 0) {
         final String text;

         // Singular and plural wording differ, e.g. "1 unknown value" but "3 unknown values".
         if (unknownCount == 1) {
            text = "1 unknown value";
         }
         else {
            text = unknownCount + " unknown values";
         }

         builder.appendRelatedComponentsGapRow();
         builder.appendRow("p");
         builder.addLabel(text, new CellConstraints().xyw(1, builder.getRowCount(), builder.getColumnCount()));
      }
   }

   /**
    * Counts events whose value for the attribute is not known; returns 0 for empty event data.
    */
   static int getUnknownCountForAttribute(EventData eventData, DefinedAttribute attribute) {

      final int eventCount = eventData.getEventCount();
      int unknownCount = 0;

      for (int i = 0; i < eventCount; i++) {
         final Event event = eventData.getEvent(i);
         final AttributeValue attributeValue = event.getAttributeValue(attribute);

         if (!attributeValue.isKnown()) {
            unknownCount++;
         }
      }

      return unknownCount;
   }

   /**
    * Adds components to the layout to notify the use any number of events were assigned
    * each possible fuzzy value for the given event data and category. 
    * @param eventData not null
    * @param definedCategory not null
    * @param builder not null
    */
   public static void addFuzzyValuesMessages(EventData eventData, DefinedCategory definedCategory, PanelBuilder builder) {

      CellConstraints cc = new CellConstraints();
      List fuzzyMessages = getFuzzyMessages(eventData, definedCategory);
      // Each message gets its own gap row and label row in the first column, in the sorted order
      // of the fuzzy values.
      for (int i = 0; i < fuzzyMessages.size(); i++) {
         builder.appendRelatedComponentsGapRow();
         builder.appendRow("p");
         builder.addLabel((String) fuzzyMessages.get(i), cc.xy(1, builder.getRowCount()));
      }
   }

   /**
    * Produces one message per distinct fuzzy value, e.g. "1 event of low" or "4 events of high";
    * an empty map gives an empty list.
    */
   static List getFuzzyMessages(EventData eventData, DefinedCategory definedCategory) {

      final Map fuzzyValues = getFuzzyValues(eventData, definedCategory);
      final List fuzzyMessages = new ArrayList(fuzzyValues.keySet().size());

      Iterator it = fuzzyValues.keySet().iterator();

      while (it.hasNext()) {
         String fuzzyValue = (String) it.next();
         int count = (Integer) fuzzyValues.get(fuzzyValue);

         String text;
         if (count == 1) {
            text = "1 event of " + fuzzyValue;
         }
         else {
            text = count + " events of " + fuzzyValue;
         }

         fuzzyMessages.add(text);
      }

      return fuzzyMessages;
   }

   /**
    * Computes the number of events for each fuzzy value for the given category and event data
    * @param eventData not null
    * @param definedCategory not null
    * @return not null, Map of fuzzy term value (String) to number events with this value (Integer)
    */
   public static Map getFuzzyValues(EventData eventData, DefinedCategory definedCategory) {
      int eventCount = eventData.getEventCount();
      // A TreeMap keeps fuzzy values in natural String order so messages appear sorted.
      Map fuzzyValues = new TreeMap();

      // Attributes count their known per-event values; any other category is treated as the
      // decision class and counts each event's decision value.
      if (definedCategory instanceof DefinedAttribute) {
         DefinedAttribute attribute = (DefinedAttribute) definedCategory;
         for (int i = 0; i < eventCount; i++) {
            Event event = eventData.getEvent(i);
            AttributeValue attributeValue = event.getAttributeValue(attribute);
            if (attributeValue.isKnown()) {
               Object value = attributeValue.getValue();
               countFuzzyValues(value, fuzzyValues);
            }
         }

      }
      else {
         for (int i = 0; i < eventCount; i++) {
            Event event = eventData.getEvent(i);
            Object value = event.getDecisionValue();
            countFuzzyValues(value, fuzzyValues);
         }
      }

      return fuzzyValues;
   }

   /**
    * Only String values are counted; numbers or other objects are ignored, so linear values never
    * appear here.
    */
   private static void countFuzzyValues(Object value, Map fuzzyValues) {
      if (value instanceof String) {
         if (fuzzyValues.containsKey(value)) {
            Integer count = (Integer) fuzzyValues.get(value);
            fuzzyValues.put(value, new Integer(count.intValue() + 1));
         }
         else {
            fuzzyValues.put(value, new Integer(1));
         }
      }
   }

   /**
    * Sorts the list in place and expects every element to be a Double; callers must pass a mutable
    * list.
    */
   final XYSeries buildEventDataSeries(final List knownValues) {
      Collections.sort(knownValues);

      XYSeries series = new XYSeries("Data Points");
      for (int i = 0; i < knownValues.size(); i++) {
         Double value = (Double) knownValues.get(i);

         // spread the sorted points evenly between 0 and 1 on the Y axis
         series.add(value.doubleValue(), ((double) (i + 1)) / (knownValues.size() + 1));

      }

      return series;
   }

}
