/*
 * Parses a results file into a Result tree. getResults keeps only the tree section of the file's
 * non-empty tokens and hands them to processComponent. processComponent reads one component's
 * fields and then recurses for its children, using isNextChild to decide membership by comparing
 * how many attribute/value pairs each component's bracketed path holds. The static attributeToken
 * carries the path token of the component about to be parsed between these calls, so a token read
 * ahead by isNextChild is not lost. getResults is synchronized because every call shares that
 * field. Any runtime failure reaches the caller as ResultsParseException.
 */
package fid.parser.tree;

import fid.domain.attribute.Attribute;
import fid.domain.attribute.ClassDefinition;
import fid.domain.attribute.DataAttributes;
import fid.domain.attribute.LinguisticDefinition;
import fid.domain.event.AttributeValue;
import fid.domain.event.Event;
import fid.domain.event.EventData;
import fid.domain.tree.Result;
import fid.domain.tree.ResultComponent;
import fid.domain.tree.ResultLeaf;
import fid.domain.tree.ResultNode;
import fid.parser.ParserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public final class ResultsFileParser {
    /**
     * Path token already read but not yet parsed; null means the next path token must still be
     * pulled from the iterator.
     */
    private static String attributeToken;

    private ResultsFileParser() {
    }

    public static synchronized Result getResults(final String resultsFileContents,
            final DataAttributes dataAttributes, final EventData eventData)
            throws ResultsParseException {
        try {
            final Iterator allTokens = ParserUtil.removeEmptyStrings(resultsFileContents);
            final Iterator treeTokens = extractTreeTokens(allTokens);

            // The first tree token is the root's path token; a path with no name/value pairs gives
            // a root with no attribute (see processAttributes).
            attributeToken = (String) treeTokens.next();
            final ResultComponent resultComponent = processComponent(treeTokens, dataAttributes,
                    eventData);

            return Result.create(resultComponent, eventData, dataAttributes.getClassDefinition());
        } catch (final RuntimeException e) {
            throw new ResultsParseException(e);
        }
    }

    private static ResultComponent processComponent(final Iterator treeTokens,
            final DataAttributes dataAttributes, final EventData eventData) {
        final List attributeComposites = processAttributes(dataAttributes);
        // Clearing the token after parsing it makes isNextChild read a fresh one once this
        // component's fields are consumed.
        attributeToken = null;

        // The path lists every pair from the root down, so its last pair is this component's own
        // split attribute and value.
        final AttributeComposite attributeComposite = (AttributeComposite) attributeComposites
                .get(attributeComposites.size() - 1);

        // skip the token before IN and PN
        treeTokens.next();

        final double in = ParserUtil.extractNamedDouble(treeTokens, "IN");
        final double pn = ParserUtil.extractNamedDouble(treeTokens, "PN");

        // skip the token before the decisions
        treeTokens.next();

        final Map decisions = processDecisions(dataAttributes.getClassDefinition(), treeTokens);

        final String token = (String) treeTokens.next();
        // A token starting with RS= marks a leaf; for example RS=0.25 gives largeRs 0.25, followed
        // by rs, bestDec and the Wghts: marker.
        if (token.startsWith("RS=")) {
            final double largeRs = Double.parseDouble(token.substring(3));
            final double smallRs = ParserUtil.extractNamedDouble(treeTokens, "rs");
            final int bestDec = ParserUtil.extractNamedInt(treeTokens, "bestDec");
            // skip Wghts:
            treeTokens.next();
            final Map weights = processWeights(treeTokens, eventData);

            return ResultLeaf.create(attributeComposite.getAttribute(), attributeComposite
                    .getAttributeValue(), decisions, weights, in, pn, largeRs, smallRs, bestDec);
        } else {
            // Any other token must be the Wghts: marker of an inner node, whose weights are
            // followed by its child components.
            Validate.isTrue("Wghts:".equals(token),
                    "Expected 'Wghts:' next.  Instead, was '" + token + '\'');

            final Map weights = processWeights(treeTokens, eventData);
            final List children = new ArrayList();
            while (isNextChild(treeTokens, dataAttributes, attributeComposites)) {
                final ResultComponent resultComponent = processComponent(treeTokens, dataAttributes,
                        eventData);
                children.add(resultComponent);
            }
            return ResultNode.create(attributeComposite.getAttribute(), attributeComposite
                    .getAttributeValue(), decisions, weights, in, pn, children);
        }
    }

    private static boolean isNextChild(final Iterator treeTokens,
            final DataAttributes dataAttributes, final List attributeComposites) {
        // A token left pending by a deeper call that already returned is reused here rather than
        // reading past it.
        if (attributeToken == null) {
            if (!treeTokens.hasNext()) {
                return false;
            }

            attributeToken = (String) treeTokens.next();
        }
        boolean nextIsChild;

        // Only the root built from an empty path has a null attribute in its first composite.
        if (((AttributeComposite) attributeComposites.get(0)).getAttribute() == null) {
            // No attribute on this component, so every following component is a child
            nextIsChild = true;
        } else {
            final List nextAttributes = processAttributes(dataAttributes);

            // A child's path has more pairs. With current [a=1] (one pair), a next token of
            // [a=1][b=low] (two pairs) is a child. A sibling [a=2] is not, so the loop ends and
            // the token stays pending for an ancestor.
            nextIsChild = nextAttributes.size() > attributeComposites.size();
        }
        return nextIsChild;
    }

    private static Map processDecisions(final ClassDefinition classDefinition,
            final Iterator treeTokens) {
        // One named value is read per linguistic definition of the class, in definition order, so
        // the token names must follow that order.
        final int count = classDefinition.getLinguisticDefinitionCount();
        final Map decisions = new HashMap(count);

        for (int i = 0; i < count; i++) {
            final LinguisticDefinition linguisticDefinition = classDefinition
                    .getLinguisticDefinition(i);

            final double doubleValue = ParserUtil.extractNamedDouble(treeTokens,
                    linguisticDefinition.getName());

            decisions.put(linguisticDefinition, new Double(doubleValue));
        }
        return decisions;
    }

    private static Map processWeights(final Iterator treeTokens, final EventData eventData) {
        // skip the ten header tokens
        for (int i = 0; i < 10; i++) {
            treeTokens.next();
        }
        final int eventCount = eventData.getEventCount();
        final Map weights = new HashMap(eventCount);

        for (int i = 0; i < eventCount; i++) {
            // One extra token precedes each group of ten; with 25 events the group tokens are
            // skipped at i = 0, 10 and 20.
            if (i % 10 == 0) {
                // skip the token heading each group of ten weights
                treeTokens.next();
            }
            processWeight(treeTokens, i, eventData, weights);
        }
        return weights;
    }

    private static void processWeight(final Iterator treeTokens, final int index,
            final EventData eventData, final Map weights) {
        final Event event = eventData.getEvent(index);
        // Each weight is keyed by the event at the same index and read with bounds 0.0 and 1.0,
        // labelled "Weight " plus the index.
        weights.put(event, new Double(ParserUtil.extractDoubleWithinRange(treeTokens, 0.0, 1.0, "Weight "
                + index)));
    }

    private static List processAttributes(final DataAttributes dataAttributes) {
        final String attributeInfo = attributeToken;
        // For example "[a=1][b=low]" becomes "{a=1}{b=low}", and after the split and the removal
        // of empties it leaves a, 1, b, low as alternating names and values.
        final String braceAttributeInfo = attributeInfo.replace('[', '{').replace(']', '}');
        final List attributeInfoStrings = ParserUtil.removeEmptyStrings(braceAttributeInfo
                .split("[{=}]"));

        final int tokenCount = attributeInfoStrings.size();
        final List attributeComposites = new ArrayList(tokenCount / 2);
        if (tokenCount > 0) {
            // An odd count means a name without a value; the exception is wrapped by getResults.
            if (tokenCount % 2 == 0) {
                for (int i = 0; i < tokenCount; i += 2) {
                    final String name = (String) attributeInfoStrings.get(i);
                    final String attributeValueString = (String) attributeInfoStrings.get(i + 1);
                    attributeComposites.add(processAttribute(dataAttributes, name,
                            attributeValueString));
                }
                return attributeComposites;
            }
            throw new IllegalArgumentException("Attributes were malformed: " + attributeInfo);
        }

        // A path with no pairs yields a single composite whose attribute and value are both null.
        attributeComposites.add(new AttributeComposite(null, null));
        return attributeComposites;
    }

    private static AttributeComposite processAttribute(final DataAttributes dataAttributes,
            final String name, final String attributeValueString) {
        final Attribute attribute = dataAttributes.getAttribute(name);

        AttributeValue attributeValue;
        try {
            // Values that parse as numbers become double values; anything else is kept as a fuzzy
            // term name.
            final double doubleValue = Double.parseDouble(attributeValueString);
            attributeValue = AttributeValue.createDoubleValue(doubleValue);
        } catch (final NumberFormatException e) {
            attributeValue = AttributeValue.createFuzzyTermValue(attributeValueString);
        }

        return new AttributeComposite(attribute, attributeValue);
    }

    /**
     * Keeps the tokens between "---TREE" and the first "----------" after it. Fewer than four kept
     * tokens, including a file with no "---TREE" marker, makes remove throw
     * IndexOutOfBoundsException, which getResults wraps.
     */
    private static Iterator extractTreeTokens(final Iterator allTokens) {
        final ArrayList tokenList = new ArrayList();
        boolean beginFound = false;
        boolean endFound = false;

        while (allTokens.hasNext() && !endFound) {
            final String token = (String) allTokens.next();

            if ("---TREE".equals(token)) {
                beginFound = true;
            } else if (beginFound && "----------".equals(token)) {
                endFound = true;
            } else if (beginFound) {
                tokenList.add(token);
            }
        }
        // Drop the four leading tokens
        // of the tree section.
        tokenList.remove(0);
        tokenList.remove(0);

        tokenList.remove(0);
        tokenList.remove(0);

        return tokenList.iterator();
    }
}
