package fid.domain.event;

import fid.domain.attribute.NominalClass;

import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Class to represent a decision of a nominal class of an
 * <code>Event</code>
 */
public final class NominalDecision extends Decision {
   
   private NominalDecision(String fuzzyTerm) {
      super(fuzzyTerm);
   }
   
   /**
    * Creates a new instance of this class with the specified fuzzy term.
    * 
    * @param nominalClass
    *           contains the legal fuzzy terms of this decision
    * @param fuzzyTerm
    *           a fuzzy term
    * @return a new instance of this class with the specified fuzzy term.
    */
   public static NominalDecision create(NominalClass nominalClass, String fuzzyTerm) {
      // Null checks come first so an IllegalArgumentException is raised instead of a
      // NullPointerException.
      Validate.notNull(nominalClass, "nominalClass cannot be null");
      Validate.notNull(fuzzyTerm, "The fuzzy term cannot be null.");
      List legalFuzzyTerms = nominalClass.getFuzzyTerms();
      Validate.isTrue(legalFuzzyTerms.contains(fuzzyTerm), "The term is not a legal fuzzy term: ", fuzzyTerm);
      
      return new NominalDecision(fuzzyTerm);
   }
   
   public Object getDecisionValue() {
      // Never null, since the factory rejects a null term.
      return getFuzzyTerm();
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#equals(java.lang.Object)
    */
   public boolean equals(Object other) {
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
