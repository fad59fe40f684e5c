/*
 * Checks how LoadAction finds the tree file's name: the index of the value after "-treeout" in an
 * options array, and the value after "treeOut" in a parameters list, which throws
 * ResultsParseException when no name follows.
 */
package fid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import fid.parser.tree.ResultsParseException;

import java.util.Arrays;

import org.junit.Test;

/**
 * Where LoadAction looks for the engine's tree file.
 */
public class LoadActionTest {

    @Test
    public void treeoutOptionComesBeforeTheParametersFile() throws Exception {
        final LoadAction loadAction = new LoadAction(null);
        // The expected 3 is the index of "t.out", the element right after "-treeout"; "-tree" is a
        // different option and is not matched.
        assertEquals(3, loadAction.getOptionsTreeoutIndex(new String[] {"-a", "1", "-treeout", "t.out", "-tree", "long"}));
        // "-treeout" ends the array with no value after it, so no index is found.
        assertEquals(-1, loadAction.getOptionsTreeoutIndex(new String[] {"-tree", "long", "-treeout"}));
        assertEquals("grades.tree", loadAction.getResultsFilenameFromParameters(Arrays.asList("minBuildPN", "1", "treeOut", "grades.tree")));
        try {
            loadAction.getResultsFilenameFromParameters(Arrays.asList("minBuildPN", "1", "treeOut"));
            fail("no tree file named");
        } catch (ResultsParseException expected) {
            // reported
        }
    }
}
