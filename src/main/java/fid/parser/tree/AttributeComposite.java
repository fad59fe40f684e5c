package fid.parser.tree;

import fid.domain.attribute.Attribute;
import fid.domain.event.AttributeValue;

/**
 * One attribute=value pair of a component's header; both are null for the root.
 */
final class AttributeComposite {
    private final Attribute attribute;
    private final AttributeValue attributeValue;

    /**
     * There are no null checks because the root's header carries neither attribute nor value.
     */
    AttributeComposite(final Attribute attribute, final AttributeValue attributeValue) {
        this.attribute = attribute;
        this.attributeValue = attributeValue;
    }

    Attribute getAttribute() {
        return attribute;
    }

    AttributeValue getAttributeValue() {
        return attributeValue;
    }
}
