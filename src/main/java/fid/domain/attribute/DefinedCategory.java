package fid.domain.attribute;

import java.util.ArrayList;
import java.util.List;

/**
 * @api component-private
 * 
 * This class is not intended to be subclassed by 
 * external components.  There should be separate classes that represent discretized and undiscretized
 * categories.
 * 
 * @see DefinedLinearAttribute
 * @see NominalAttribute
 * @see LinearClass
 */
public abstract class DefinedCategory {
	
	/**
	 * Elements are expected to be LinguisticDefinition; the constructor casts each one and fails
	 * with ClassCastException otherwise.
	 */
	private final List linguisticDefinitions;
	private final List fuzzyTerms;
	
	/**
	 * Both lists are built once at construction and never changed, which keeps the fuzzy terms in
	 * step with the definitions.
	 */
	protected DefinedCategory(List linguisticDefinitions) {
		this.linguisticDefinitions = new ArrayList(linguisticDefinitions);
		// pre-compute the names once instead of gathering them on every request
		this.fuzzyTerms = new ArrayList(linguisticDefinitions.size()); 
		for (int i = 0 ; i < linguisticDefinitions.size() ; i++){
			LinguisticDefinition linguisticDefinition = (LinguisticDefinition) linguisticDefinitions.get(i);
			this.fuzzyTerms.add(linguisticDefinition.getName());
		}
	}
	
	/**
	 * @api Feature to Component Interface
	 * @return the number of linguistic definitions for this category of attribute
	 */
	public final int getLinguisticDefinitionCount() {
		return this.linguisticDefinitions.size();
	}
	
	/**
	 * @api Feature to Component Interface
	 * @param index
	 * @return The linguistic definition at the given index
	 */
	public final LinguisticDefinition getLinguisticDefinition(int index) {
		// A bad index throws the list's IndexOutOfBoundsException, not a validation error.
		return (LinguisticDefinition) this.linguisticDefinitions.get(index);
	}
        
        /**
         * @api Feature to Component Interface
         * Gets the linguistic Definition with the matching name
         * @param name Name of the Linguistic Definition
         * @throws IllegalArgumentException if there is no matching name, to
         * help in debugging
         * @return The linguistic definition with a matching name
         */
        public final LinguisticDefinition getLinguisticDefinition(String name) {
             // Returns the first definition with that name when names repeat.
             for (int i = 0 ; i < linguisticDefinitions.size() ; i++){
                LinguisticDefinition linguisticDefinition = (LinguisticDefinition) linguisticDefinitions.get(i);
                if (linguisticDefinition.getName().equals(name)) {
                    return linguisticDefinition;
                }
            }
            
            throw new IllegalArgumentException("LinguisticDefinition name not found: " + name);
        }
	
	/**
	 * @api Feature to Component Interface
	 * @return the names of all the Linguistic Definitions defined within this category
	 */
	public final List getFuzzyTerms() {
		// Returns a fresh copy on every call, so callers may modify it freely, but each call
		// allocates.
		return new ArrayList(this.fuzzyTerms);
	}
}
