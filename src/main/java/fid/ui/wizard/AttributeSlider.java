/*
 * A JSlider that maps a double range onto integer positions, at one hundred positions per unit of
 * range, so callers can work either with a 0–1 normalized fraction or with the value inside the
 * bounds. Instances come from create, which checks the arguments before the private constructor
 * sets the integer range and the starting position; ticks and end labels are added only on
 * request.
 */
package fid.ui.wizard;

import java.text.NumberFormat;
import java.util.Dictionary;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JSlider;

import org.apache.commons.lang.Validate;

final class AttributeSlider extends JSlider {

	private static final NumberFormat doubleFormat = NumberFormat.getNumberInstance();
	static {
		doubleFormat.setMinimumFractionDigits(2);
	}

	private final int sliderVals;
	private final double lowerBound;
	private final double upperBound;

	private AttributeSlider(double normalizedInitialValue, double lowerBound, double upperBound, boolean useTicksAndLabels) {
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
		// Bounds 0.5 and 3.0 give (int)(100 * 2.5) = 250 positions; the cast truncates any
		// fraction of a step.
		this.sliderVals = (int) (100d * (this.upperBound - this.lowerBound));

		this.setMinimum(0);
		this.setMaximum(sliderVals);
		this.setNormalizedValue(normalizedInitialValue);

		if (useTicksAndLabels) {
			applyTicksAndLabels();
		}

	}

	static AttributeSlider create(double normalizedInitialValue, double lowerBound, double upperBound, boolean useTicksAndLabels) {
		Validate.isTrue(lowerBound <= upperBound, "The lower bound cannot be larger than the upper bound.");
		Validate.isTrue(normalizedInitialValue >= 0d, "The initial value cannot be smaller than 0.");
		Validate.isTrue(normalizedInitialValue <= 1d, "The initial value cannot be larger than 1.");

		return new AttributeSlider(normalizedInitialValue, lowerBound, upperBound, useTicksAndLabels);
	}

	double getDenormalizedValue() {
		// Scales the position back into the bounds, e.g. position 100 of 250 with bounds 0.5 to
		// 3.0 gives 0.5 + 0.4 * 2.5 = 1.5.
		return lowerBound + ((double) getValue() / sliderVals) * (upperBound - lowerBound);
	}

	String getDenormalizedText() {
		return doubleFormat.format(getDenormalizedValue());
	}

	double getNormalizedValue() {
		return (double) getValue() / sliderVals;
	}

	private void applyTicksAndLabels() {
		// Ten major intervals, e.g. 250 / 10 = 25 positions apart; integer division drops any
		// remainder.
		setMajorTickSpacing(sliderVals / 10);
		setPaintTicks(true);

		Dictionary labels = new Properties();
		labels.put(new Integer(0), new JLabel(Double.toString(lowerBound)));
		labels.put(new Integer(sliderVals), new JLabel(Double.toString(upperBound)));
		setLabelTable(labels);
		setPaintLabels(true);
	}

	void setNormalizedValue(double newValue) {
		// The cast truncates toward zero, e.g. 0.333 on 250 positions lands on position 83.
		setValue((int) (sliderVals * newValue));
	}

}
