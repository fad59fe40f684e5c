/*
 * Adds a fixed name to DefinedCategory's linguistic definitions; getName is final, so concrete
 * subclasses supply only isLegalValue to complete Attribute.
 */
package fid.domain.attribute;

import java.util.List;

/**
 * Attributes which define particular values
 * 
 *
 */
public abstract class DefinedAttribute extends DefinedCategory implements Attribute {
	private final String name;
	
	protected DefinedAttribute(String name, List linguisticDefinitions) {
		super(linguisticDefinitions);
		this.name = name;
	}

	/*
	 * @see fid.domain.attribute.Attribute#getName()
	 */
	public final String getName() {
		return name;
	}
}
