package fid.domain.options;

/**
 * Interface to represent the range, or the set of possible values, of a
 * parameter.
 * 
 * 
 */
public interface ParameterRange {
   
   /**
    * Returns true if the specified value is valid with respect to this
    * <code>ParameterRange</code> object; false otherwise.
    * 
    * @param value
    *           the parameter value
    * @return true if the specified value is valid with respect to this
    *         <code>ParameterRange</code> object; false otherwise.
    */
   public boolean isValid(String value);
}
