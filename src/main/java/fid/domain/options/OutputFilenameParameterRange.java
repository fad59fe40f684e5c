package fid.domain.options;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A <code>ParameterRange</code> whose values name a file to be written. The
 * name must be one word, since options and parameters are split on white space.
 */
public final class OutputFilenameParameterRange implements ParameterRange {

   public boolean isValid(String value) {
      // deleteWhitespace strips every whitespace character, so "out.tree" passes and "out tree"
      // fails. "" has no whitespace, which is why it needs its own check.
      return StringUtils.isNotEmpty(value) && StringUtils.equals(value, StringUtils.deleteWhitespace(value));
   }

   /* (non-Javadoc)
    * @see java.lang.Object#equals(java.lang.Object)
    */
   public boolean equals(Object other) {
      // There are no fields, so any two instances are equal.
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
