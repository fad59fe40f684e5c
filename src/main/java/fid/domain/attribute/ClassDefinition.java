/*
 * Abstract base for grouping classes that passes its linguistic definitions straight to
 * DefinedCategory for copying.
 */
package fid.domain.attribute;

import java.util.List;

/**
 * The "grouping classification" for events
 * 
 *
 */
public abstract class ClassDefinition extends DefinedCategory {
    protected ClassDefinition(List linguisticDefinitions) {
        super(linguisticDefinitions);
    }
}
