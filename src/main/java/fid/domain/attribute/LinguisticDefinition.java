package fid.domain.attribute;

/**
 * Defines useful meaning for some characteristic
 * 
 * 
 */
public abstract class LinguisticDefinition {

    private final String name;

    /**
     * The name is not checked here, so it may be null; name lookups call equals on it and would
     * throw for null.
     */
    protected LinguisticDefinition(String name) {
        this.name = name;
    }

    /**
     * Returns the name of the definition
     * 
     * @return The name of the definition
     */
    public final String getName() {
        return name;
    }
}
