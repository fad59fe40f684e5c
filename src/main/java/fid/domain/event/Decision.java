package fid.domain.event;

/**
 * Class to represent an actual decision of an <code>Attribute</code> of an
 * <code>Event</code>
 * 
 */
public abstract class Decision {
   
   /**
    * Null for a numeric LinearDecision; subclasses read it to tell which form they hold.
    */
   private final String fuzzyTerm;
   
   protected Decision(String fuzzyTerm) {
      this.fuzzyTerm = fuzzyTerm;
   }
   
   /**
    * Package-private so only event classes can see the raw term.
    */
   final String getFuzzyTerm() {
      return fuzzyTerm;
   }
   
   abstract public Object getDecisionValue();
   
}
