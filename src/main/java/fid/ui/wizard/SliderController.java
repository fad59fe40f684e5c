/*
 * Groups four attribute sliders in a fixed order, indexed 0 to 3, and passes value reads and
 * writes through to the slider at a given index. isValid reports whether their raw values never
 * decrease from slider 0 to slider 3. Equality, hashing and text are all derived by reflection
 * over the slider list.
 */
package fid.ui.wizard;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

final class SliderController {
	private final List sliders;
	
	SliderController(AttributeSlider slider0, AttributeSlider slider1, AttributeSlider slider2, AttributeSlider slider3) {
		sliders = new ArrayList(4);
		sliders.add(slider0);
		sliders.add(slider1);
		sliders.add(slider2);
		sliders.add(slider3);
	}
	
	/**
	 * Checks each neighbouring pair, and equal values pass. For example, 1, 2, 2, 5 is valid,
	 * while 1, 3, 2, 5 fails at the second pair and the third pair is never compared.
	 */
	boolean isValid() {
		final AttributeSlider slider0 = getSlider(0);
		final AttributeSlider slider1 = getSlider(1);
		final AttributeSlider slider2 = getSlider(2);
		final AttributeSlider slider3 = getSlider(3);
		
		boolean valid = slider0.getValue() <= slider1.getValue();
		valid = valid && (slider1.getValue() <= slider2.getValue());
		valid = valid && (slider2.getValue() <= slider3.getValue());
		
		return valid;
	}
	
	double getNormalizedValue(int i) {
		final AttributeSlider slider = getSlider(i);
		return slider.getNormalizedValue();
	}
	
	void setNormalizedValue(int i, double newValue) {
		final AttributeSlider slider = getSlider(i);
		slider.setNormalizedValue(newValue);
	}
	
	double getDenormalizedValue(int i) {
		final AttributeSlider slider = getSlider(i);
		return slider.getDenormalizedValue();
	}
	
	/**
	 * An index outside 0 to 3 makes List.get throw IndexOutOfBoundsException.
	 */
	AttributeSlider getSlider(int i) {
		return (AttributeSlider) sliders.get(i);
	}
	
	public boolean equals(Object other) {
		return EqualsBuilder.reflectionEquals(this, other);
	}
	
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
	
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
