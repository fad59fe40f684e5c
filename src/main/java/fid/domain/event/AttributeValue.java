package fid.domain.event;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Class to represent an actual value of an <code>Attribute</code> of an <code>Event</code>
 * 
 * <p>An object of the AttributeValue class may be one of the following forms:
 * <ul>
 * <li>a known double value of a LinearAttribute</li>
 * <li>a fuzzy term of a fuzzy NominalAttribute</li>
 * <li>an unknown value</li>
 * </ul>
 */
public final class AttributeValue {
   
   /**
    * Holds a Double for a linear value, a String for a fuzzy term, or null when unknown; known
    * alone decides whether getValue may return it.
    */
   private final Object value;
   private final boolean known;
   
   /**
    * Private so every instance comes from a factory, which keeps known false only for a null
    * value.
    */
   private AttributeValue(Object value, boolean known){
      this.value = value;
      this.known = known;
   }
   
   /**
    * Creates a new instance of this class with an unknown value. 
    * 
    * @return a new instance of this class with an unknown value.
    */
   public static AttributeValue createUnknownValue() {
      return new AttributeValue(null, false);
   }
   
   /**
    * Creates a new instance of this class with the specified double value of a linear attribute.
    * 
    * @param value the double value
    * @return a new instance of this class with the specified double value of a linear attribute.
    */
   public static AttributeValue createDoubleValue(double value) {
      // Boxed so equals, hashCode and getValue treat it as an object; reflection equality then
      // compares with Double.equals, so NaN equals NaN and 0.0 differs from -0.0.
      return new AttributeValue(new Double(value), true);
   }
   
   /**
    * Creates a new instance of this class with the specified fuzzy term of a fuzzy nominal attribute.
    * 
    * @param fuzzyTerm the fuzzy term
    * @return a new instance of this class with the specified fuzzy term of a nominal attribute.
    */
   public static AttributeValue createFuzzyTermValue(String fuzzyTerm) {
      // A null term is accepted here and still marked known, so getValue can return null for a
      // known value.
      return new AttributeValue(fuzzyTerm, true);
      
   }
   
   /**
    * Returns the value.
    * 
    * @return the value, which may be a <code>Double</code> or a <code>String</code>
    * 
    * @throws IllegalStateException
    *            if this <code>AttributeValue</code> has an unknown value.
    */
   public Object getValue() {
      // Callers must test isKnown first; the null field is never handed out for an unknown value.
      if (isKnown()) {
         return value;
      }
      throw new IllegalStateException("Cannot get the value for an unknown " + AttributeValue.class.getSimpleName() + ".");
   }
   
   /**
    * Returns the known state of this attribute value.
    * 
    * @return true if and only if the value of this attribute value is known
    */
   public boolean isKnown() {
      return known;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#equals(java.lang.Object)
    */
   public boolean equals(Object other) {
      // Reflection compares both fields, so two unknown values are equal and a known term never
      // equals a Double with the same text.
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
