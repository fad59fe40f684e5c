package fid.domain.options;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A <code>ParameterRange</code> whose values are one of a fixed set of
 * strings.
 */
public final class DiscreteParameterRange implements ParameterRange {

   private final String[] values;

   /**
    * Creates a new instance of this parameter range with the specified values.
    * 
    * @param values
    *           the legal values, in the order they are offered
    */
   public DiscreteParameterRange(String[] values) {
      // Rejects both a null array and one of length zero.
      Validate.notEmpty(values, "There must be at least one value.");
      // The array is copied here and again in getValues, so no caller can change the legal values
      // afterwards.
      this.values = (String[]) ArrayUtils.clone(values);
   }

   /**
    * Returns the legal values, in the order they are offered.
    * 
    * @return a copy of the legal values
    */
   public String[] getValues() {
      return (String[]) ArrayUtils.clone(values);
   }

   /**
    * A null value is valid only if null is itself one of the values.
    */
   public boolean isValid(String value) {
      // Exact match: "Min" is not "min".
      return ArrayUtils.contains(values, value);
   }

   /* (non-Javadoc)
    * @see java.lang.Object#equals(java.lang.Object)
    */
   public boolean equals(Object other) {
      // Array fields are compared element by element, so ranges with the same values in the same
      // order are equal.
      return EqualsBuilder.reflectionEquals(this, other);
   }

   /* (non-Javadoc)
    * @see java.lang.Object#hashCode()
    */
   public int hashCode() {
      return HashCodeBuilder.reflectionHashCode(this);
   }

   /* (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   public String toString() {
      return ToStringBuilder.reflectionToString(this);
   }
}
