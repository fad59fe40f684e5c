package fid.domain.options;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A <code>ParameterRange</code> whose values are within a double-valued
 * range.
 */
public final class DoubleParameterRange implements ParameterRange {

	private final double lower;
   private final double upper;
   private final boolean lowerInclusive;
   private final boolean upperInclusive;
   
   /**
    * Creates a new instance of this parameter range with the specified bounds.
    * 
    * @param lower
    *           the lower bound
    * @param upper
    *           the upper bound
    * @param lowerInclusive
    *           whether the lower bound belongs to the range
    * @param upperInclusive
    *           whether the upper bound belongs to the range
    */
   public DoubleParameterRange(double lower, double upper, boolean lowerInclusive, boolean upperInclusive) {
      // Equal bounds are rejected, so a range never holds a single point.
      Validate.isTrue(lower < upper, "Lower must be smaller than upper.");
      this.lower = lower;
      this.upper = upper;
      this.lowerInclusive = lowerInclusive;
      this.upperInclusive = upperInclusive;
   }
   
   public boolean isValid(String value) {
       // Null input makes parseDouble throw NullPointerException, which this catch does not
       // handle.
       double doubleValue = 0;
       try {
          // Leading and trailing whitespace is trimmed, and strings such as NaN or Infinity parse;
          // NaN then fails both bound checks.
          doubleValue = Double.parseDouble(value);
       } catch (NumberFormatException nfe) {
          return false;
       }
       
       boolean lowerValid;
       if (lowerInclusive)
          lowerValid = doubleValue >= lower;
       else
          lowerValid = doubleValue > lower;
       
       boolean upperValid;
       if (upperInclusive)
          upperValid = doubleValue <= upper;
       else
          upperValid = doubleValue < upper;
       
       // Both sides must hold; with 0 to 1 exclusive at the top, "1" fails and "0.999" passes.
       if ( lowerValid && upperValid)
            return true;
       else
            return false;
   }

   /* (non-Javadoc)
    * @see java.lang.Object#equals(java.lang.Object)
    */
   public boolean equals(Object other) {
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
