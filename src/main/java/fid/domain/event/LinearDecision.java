package fid.domain.event;

import fid.domain.attribute.LinearClass;

import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Class to represent a decision of a linear class of an
 * <code>Event</code>
 * 
 *         <p>
 *         An object of the LinearDecision class may be one of the following
 *         forms:
 *         <ul>
 *         <li>a numerical decision value</li>
 *         <li>a fuzzy term</li>
 *         </ul>
 */
public final class LinearDecision extends Decision {
   
   /**
    * Left at 0.0 for a fuzzy decision, where it is never returned.
    */
   private final double decisionValue;
   
   private LinearDecision(String fuzzyTerm, double decisionValue) {
      super(fuzzyTerm);
      this.decisionValue = decisionValue;
   }
   
   /**
    * Creates a new instance of this class with the specified <code>double</code>
    * decision value.
    * 
    * @param linearClass
    * @param decisionValue
    *           a numerical decision value
    * @return a new instance of this class with the specified decision value.
    */
   public static LinearDecision createDoubleDecision(LinearClass linearClass, double decisionValue) {
      // Bounds come from the linear class; values outside them never reach a LinearDecision.
      Validate.notNull(linearClass, "linearClass cannot be null");
      Validate.isTrue(linearClass.isWithinBounds(decisionValue), "The decision value is out of bounds: ", decisionValue);
      // A null term marks this as the numeric form read by getDecisionValue.
      return new LinearDecision(null, decisionValue);
   }
   
   /**
    * Creates a new instance of this class with the specified fuzzy term
    * 
    * @param linearClass
    * @param fuzzyTerm
    * @return a new instance of this class with the specified fuzzy term
    * @throws IllegalArgumentException
    *            if <code>fuzzyTerm</code> is <code>null</code> or is not a
    *            legal fuzzy term.
    */
   public static LinearDecision createFuzzyDecision(LinearClass linearClass, String fuzzyTerm) {
      Validate.notNull(fuzzyTerm, "The fuzzy term cannot be null.");
      // A null linearClass fails here with a NullPointerException rather than the
      // IllegalArgumentException the other factory raises.
      List legalFuzzyTerms = linearClass.getFuzzyTerms();
      Validate.isTrue(legalFuzzyTerms.contains(fuzzyTerm), "The term is not a legal fuzzy term: ", fuzzyTerm);
      
      // The 0.0 is a filler; getDecisionValue returns the term whenever it is set.
      return new LinearDecision(fuzzyTerm, 0.0);
   }
   
   public Object getDecisionValue() {
      // The term wins over the number, so the two forms never mix in the result.
      String fuzzyTerm = getFuzzyTerm();
      if (fuzzyTerm != null)
         return fuzzyTerm;
      
      return new Double(decisionValue);
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#equals(java.lang.Object)
    */
   public boolean equals(Object obj) {
      // Reflection also reads the 0.0 filler, so two fuzzy decisions with the same term stay
      // equal.
      return EqualsBuilder.reflectionEquals(this, obj);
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
