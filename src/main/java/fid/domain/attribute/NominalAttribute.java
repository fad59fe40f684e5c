package fid.domain.attribute;

import fid.domain.ValidationUtil;
import fid.domain.event.AttributeValue;

import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A group of <code>Definition</code>s describing parts of characteristics
 * 
 */
public final class NominalAttribute extends DefinedAttribute {

    private NominalAttribute(String name, List linguisticDefinitions) {
        super(name, linguisticDefinitions);
    }

    /**
     * Factory method
     * 
     * @param name The name of the Attribute
     * @param linguisticDefinitions The linguistic definitions which describe
     *            this attribute
     * @return The new instance
     */
    public static NominalAttribute create(String name, List linguisticDefinitions) {
        Validate.notEmpty(name, "name cannot be empty");

        // Every element must be a NominalLinguisticDefinition, and the list must not be empty.
        ValidationUtil.checkCollectionType(linguisticDefinitions, NominalLinguisticDefinition.class);

        return new NominalAttribute(name, linguisticDefinitions);
    }

    /*
     * @see fid.domain.attribute.Attribute#isLegalValue(fid.domain.event.AttributeValue)
     */
    public boolean isLegalValue(AttributeValue attributeValue) {
        boolean isLegal = false;
        if (attributeValue != null) {
            if (attributeValue.isKnown()) {
                Object value = attributeValue.getValue();
                isLegal = getFuzzyTerms().contains(value);
            }
            else {
                // unknown is always legal
                isLegal = true;
            }
        }
        return isLegal;
    }

    /*
     * @see Object#equals(Object)
     */
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }

    /*
     * @see Object#hashCode()
     */
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /*
     * @see Object#toString()
     */
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
