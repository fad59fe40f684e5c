/*
 * Exercises the attribute and event parsers on the weather and grades samples, the attributes-file
 * generator by parsing its output back, reading a file whose content arrives in pieces, and the
 * tree-file parser on a small hand-written tree. Samples are read from the classpath under /fid.
 * Each rejection check asserts only the exception type.
 */
package fid.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fid.domain.DoubleBounds;
import fid.domain.attribute.DataAttributes;
import fid.domain.attribute.DefinedLinearAttribute;
import fid.domain.attribute.LinearClass;
import fid.domain.attribute.LinearLinguisticDefinition;
import fid.domain.attribute.NominalClass;
import fid.domain.attribute.UndefinedLinearAttribute;
import fid.domain.event.EventData;
import fid.domain.tree.Result;
import fid.domain.tree.ResultLeaf;
import fid.domain.tree.ResultNode;
import fid.parser.tree.ResultsFileParser;
import fid.parser.tree.ResultsParseException;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * The parsers and the generator on the formats of the two samples, and the tree file.
 */
public class ParsersTest {

    /**
     * A missing resource makes getResourceAsStream return null, so the read then throws a
     * NullPointerException.
     */
    static String sample(String name) throws Exception {
        try (InputStream in = ParsersTest.class.getResourceAsStream("/fid/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void nominalClassUndefinedAttributesUnknownAndFuzzyValues() throws Exception {
        final DataAttributes attributes = AttributesParser.parse(sample("weather.att"));
        assertEquals(4, attributes.getAttributeCount());
        assertTrue(attributes.getClassDefinition() instanceof NominalClass);
        // Only humidity and pressure lack linguistic definitions, so only they are reported as
        // undiscretized, in that order.
        assertEquals(Arrays.asList("humidity", "pressure"), attributes.getUndiscretizedAttributeNames());
        final UndefinedLinearAttribute pressure = (UndefinedLinearAttribute) attributes.getAttribute("pressure");
        assertEquals(950, pressure.getLowerBound(), 0);
        assertEquals(2, pressure.getMaxNumVals());

        final EventData events = EventsParser.parse(sample("weather.dat"), attributes);
        assertEquals(12, events.getEventCount());
        // Event 9 mixes kinds of value: temp holds the term mild, humidity is unknown, and the
        // event carries a weight of 0.5.
        assertEquals("mild", events.getEvent(9).getAttributeValue(attributes.getAttribute("temp")).getValue());
        assertFalse(events.getEvent(9).getAttributeValue(attributes.getAttribute("humidity")).isKnown());
        assertEquals(0.5, events.getEvent(9).getWeight(), 0);
        assertEquals("stay", events.getEvent(0).getDecisionValue());

        // a nominal class may name its terms with numbers
        final DataAttributes numbered = AttributesParser.parse(sample("weather.att").replace("stay", "2"));
        // Replacing stay in both files keeps the decision the string "2", where a linear class
        // would give a number.
        assertEquals("2", EventsParser.parse(sample("weather.dat").replace("stay", "2"), numbered).getEvent(0).getDecisionValue());
    }

    @Test
    public void linearClassWithNumericAndFuzzyDecisions() throws Exception {
        final DataAttributes attributes = AttributesParser.parse(sample("grades.att"));
        final LinearClass grade = (LinearClass) attributes.getClassDefinition();
        assertEquals(Arrays.asList("low", "high"), grade.getFuzzyTerms());
        assertEquals(100, grade.getUpperBound(), 0);

        final EventData events = EventsParser.parse(sample("grades.dat"), attributes);
        // A linear decision is either a number, parsed to a Double such as 35, or one of the
        // class's fuzzy terms such as high.
        assertEquals(Double.valueOf(35), events.getEvent(0).getDecisionValue());
        assertEquals("high", events.getEvent(6).getDecisionValue());
        assertEquals("many", events.getEvent(6).getAttributeValue(attributes.getAttribute("hours")).getValue());
    }

    @Test
    public void aFileIsReadToItsEndWhenItsDataArrivesSlowly() throws Exception {
        // A named pipe made with mkfifo, so the content can arrive in pieces and the parser must
        // keep reading until the writer closes it; the test needs a system with mkfifo.
        final File pipe = Files.createTempDirectory("fid").resolve("slow.att").toFile();
        assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
        final String contents = sample("grades.att");
        final Thread writer = new Thread(() -> {
            try (FileWriter out = new FileWriter(pipe)) {
                // The first 10 characters arrive, then a 300 ms pause, then the rest; a reader
                // that stopped at the first short read would return only those 10.
                out.write(contents, 0, 10);
                out.flush();
                Thread.sleep(300);
                out.write(contents.substring(10));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        writer.start();
        // Opening the pipe for reading is what lets the writer's open return, so the two threads
        // meet here.
        assertEquals(contents, ParserUtil.extractString(pipe));
    }

    @Test
    public void badInputIsRejected() throws Exception {
        final DataAttributes attributes = AttributesParser.parse(sample("grades.att"));
        // The first line gives the event count and the attribute count; each event lists its
        // attribute values, then the decision, then a weight.
        final String[] badEvents = {
            "1 2\n30 rare 50 1\n",        // hours beyond its bound of 20
            "1 2\n3 seldom 50 1\n",       // no such attendance
            "1 2\n3 rare 50 1.5\n",       // weight above 1
            "1 3\n3 rare 50 1\n",         // three attributes for two
        };
        for (String events : badEvents) {
            try {
                EventsParser.parse(events, attributes);
                fail(events);
            } catch (IllegalArgumentException expected) {
                // rejected
            }
        }
        try {
            // Raising point2 to 0.4 puts it above point3 at 0.3, breaking the required order, so
            // the parse must fail.
            AttributesParser.parse(sample("grades.att").replace("0.0 0.0 0.3 0.6", "0.0 0.4 0.3 0.6"));
            fail("points out of order");
        } catch (IllegalArgumentException expected) {
            // rejected
        }
    }

    @Test
    public void generatedFileWithBoundsOfAThousandAndMoreParsesBack() throws Exception {
        final DataAttributes weather = AttributesParser.parse(sample("weather.att"));
        DataAttributes defined = weather;
        for (String name : new String[] {"humidity", "pressure"}) {
            final UndefinedLinearAttribute undefined = (UndefinedLinearAttribute) weather.getAttribute(name);
            defined = DataAttributes.replaceAttribute(DefinedLinearAttribute.create(name,
                Arrays.asList(LinearLinguisticDefinition.create("low", 0, 0, 0.4, 0.6),
                    LinearLinguisticDefinition.create("high", 0.4, 0.6, 1, 1)),
                DoubleBounds.create(undefined.getLowerBound(), undefined.getUpperBound())), defined);
        }
        final String generated = AttributesFileGenerator.generate(defined);
        // A bound pair such as 950.0000 1050.0000 must appear, so bounds of a thousand and more
        // are written in full; the assertion message shows the whole generated file.
        assertTrue(generated, generated.contains("950.0000 1050.0000"));
        assertEquals(defined, AttributesParser.parse(generated));
    }

    /**
     * The tree follows a ---TREE line and ends at a dashes line, with other text around it; each
     * line gives the path in braces, {} for the root, the node's figures, a value per decision
     * term, and after 0: one weight per event.
     */
    static final String TREE = "engine output\n---TREE\ntree of 2 events\n"
        + "{} Node: IN=1.0 PN=2.0 Decisions: low=0.5 high=0.5 Wghts: h h h h h h h h h h 0: 1.0 1.0\n"
        + "{attendance=regular} Node: IN=0.0 PN=1.0 Decisions: low=0.0 high=1.0 RS=1.0 rs=0.0 bestDec=1 Wghts: h h h h h h h h h h 0: 1.0 0.0\n"
        + "{attendance=rare} Node: IN=0.0 PN=1.0 Decisions: low=1.0 high=0.0 RS=1.0 rs=0.0 bestDec=0 Wghts: h h h h h h h h h h 0: 0.0 1.0\n"
        + "----------\nignored";

    @Test
    public void treeFileGivesNodesLeavesDecisionsAndWeights() throws Exception {
        final DataAttributes attributes = AttributesParser.parse(sample("grades.att"));
        final EventData events = EventsParser.parse("2 2\n3 regular 70 1\n18 rare 30 1\n", attributes);
        final Result result = ResultsFileParser.getResults(TREE, attributes, events);

        final ResultNode root = (ResultNode) result.getComponent();
        assertEquals(2.0, root.getPn(), 0);
        assertEquals(2, root.getChildCount());
        // The second child is the rare leaf, as in the line order, and its weights 0.0 1.0 belong
        // to events 0 and 1 in turn.
        final ResultLeaf rare = (ResultLeaf) root.getChildAt(1);
        assertEquals("rare", rare.getAttributeValue().getValue());
        assertEquals(0, rare.getBestDec());
        assertEquals(1.0, rare.getDecision(attributes.getClassDefinition().getLinguisticDefinition("low")), 0);
        assertEquals(1.0, rare.getWeight(events.getEvent(1)), 0);
        assertEquals(0.0, rare.getWeight(events.getEvent(0)), 0);

        // Each copy breaks one thing: no ---TREE marker, bestDec misspelled, an attribute not in
        // grades.att, and a weight of 1.5 above 1.
        for (String broken : new String[] {TREE.replace("---TREE", "---"), TREE.replace("bestDec=0", "best=0"),
                TREE.replace("{attendance=rare}", "{sleep=rare}"), TREE.replace("0: 0.0 1.0", "0: 0.0 1.5")}) {
            try {
                ResultsFileParser.getResults(broken, attributes, events);
                fail(broken);
            } catch (ResultsParseException expected) {
                // reported as a parse error
            }
        }
    }
}
