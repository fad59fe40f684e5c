package fid.domain.event;

import fid.domain.ValidationUtil;
import fid.domain.attribute.Attribute;
import fid.domain.attribute.DataAttributes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Class to represent an instance of {@link DataAttributes}. It contains a set
 * of values of {@link Attribute}s along with a value of the decision attribute.
 * An <code>Event</code> has a weight, which is a real number in the closed
 * interval [0.0, 1.0].
 */
public final class Event {
   
   private final Decision decision;
   private final double weight;
   /**
    * Keys are attribute names, so two attributes with the same name leave one entry and
    * getAttributeCount drops below the list size.
    */
   private final Map attributeValueMap;
   
   private Event(Decision decision, double weight, Map attributeValueMap) {
      this.decision = decision;
      this.weight = weight;
      this.attributeValueMap = attributeValueMap;
   }
   
   /**
    * Creates a new instance of this <code>Event</code> with the specified
    * decision, weight, <code>AttributeValue</code> list, and attribute types.
    * 
    * @param decision
    *           the decision
    * @param weight
    *           the weight of this <code>Event</code>
    * @param attributeValues
    *           the list of <code>AttributeValue</code>
    * @param dataAttributes
    *           specifies attribute types and such
    * @return a new instance of this <code>Event</code> with the specified
    *         decision, weight, <code>AttributeValue</code> list, and attribute
    *         types.
    * 
    * @throws IllegalArgumentException
    *            if <code>decision</code> or <code>dataAttributes</code> is
    *            <code>null</code>, <code>weight</code> is not a real number in
    *            the closed interval [0.0, 1.0] or <code>attributeValues</code>
    *            do not match with <code>dataAttributes</code>; see
    *            <code>Attribute.isLegalValue()</code>
    * 
    */
   public static Event create(Decision decision, double weight, List attributeValues, DataAttributes dataAttributes) {
      // check the list-must hold AttributeValues only
      ValidationUtil.checkCollectionType(attributeValues, AttributeValue.class);
      // validate the decision
      Validate.notNull(decision, "decision cannot be null");
      
      // validate data attributes
      Validate.notNull(dataAttributes, "dataAttributes cannot be null");
      // make sure we have as many attribute values as specified in the data attributes
      Validate.isTrue(dataAttributes.getAttributeCount() == attributeValues.size(),
            "Need same number of attributes as defined in the attribute file");
      
      // make sure that attribute values match with the specified attribute types
      Map attributeValueMap = new HashMap(attributeValues.size());
      // Position i of the list must match attribute i of dataAttributes; order is the only link
      // between them.
      for (int i = 0; i < attributeValues.size(); i++) {
         AttributeValue av = (AttributeValue) attributeValues.get(i);
         Attribute attribute = dataAttributes.getAttribute(i);
         boolean legalValue = attribute.isLegalValue(av);
         // Any illegal value rejects the whole event, so no partly built Event escapes.
         Validate.isTrue(legalValue, "One of the attribute values is illegal: ", av);
         
         // Keyed by name rather than by Attribute so lookups work with any Attribute object of
         // that name.
         attributeValueMap.put(attribute.getName(), av);
      }
      
      // validate weight
      Validate.isTrue(weight >= 0 && weight <= 1.0, "Weight must be within 0.0 and 1.0, inclusive: ", weight);
      
      // The weight check comes after the values, so a bad weight is reported only once every value
      // is legal.
      return new Event(decision, weight, attributeValueMap);
   }
   
   /**
    * 
    * @return the number of AttributeValues in this event.
    */
   public int getAttributeCount() {
      // Counts distinct names, which equals the list size only when names are unique.
      return attributeValueMap.size();
   }
   
   /**
    * Returns the value of the indicated attribute
    * 
    * @param attribute
    * @return attributeValue, or <code>null</code> if the attribute is
    *         unrecognized
    * @throws NullPointerException
    *            if <code>attribute</code> is <code>null</code>
    */
   public AttributeValue getAttributeValue(Attribute attribute) {
      
      // Returns null for an unknown name, distinct from a present value whose isKnown is false.
      return (AttributeValue) attributeValueMap.get(attribute.getName());
   }
   
   /**
    * Returns the decision of this <code>Event</code>.
    * 
    * @return the decision of this <code>Event</code>
    */
   public Object getDecisionValue() {
      // Yields a String for fuzzy or nominal decisions and a Double for numeric linear ones.
      return decision.getDecisionValue();
   }
   
   /**
    * Returns the weight of this event.
    * 
    * @return the weight of this event
    */
   public double getWeight() {
      return weight;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#equals(java.lang.Object)
    */
   public boolean equals(Object other) {
      // Reflection includes the map, weight and decision, so equal events need equal decisions
      // under their own equals.
      return EqualsBuilder.reflectionEquals(this, other);
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#hashCode()
    */
   public int hashCode() {
      return HashCodeBuilder.reflectionHashCode(this);
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#toString()
    */
   public String toString() {
      return ToStringBuilder.reflectionToString(this);
   }
   
}
