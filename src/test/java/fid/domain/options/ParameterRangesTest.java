/*
 * Checks, through ParameterRegistry, the ranges that parameter-file entries and command-line
 * options are validated against: discrete values, double bounds, input and output file names, and
 * that the file and the command line spell parameter names differently.
 */
package fid.domain.options;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The ranges the parameters file and the command-line options are checked against.
 */
public class ParameterRangesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void discreteValuesMatchExactly() {
        // A registry with no working directory is enough for ranges that touch no files; the match
        // is case-sensitive, and the empty string is not among the values.
        final ParameterRange range = new ParameterRegistry(null).getParameterRangeFile("f1Build");
        assertTrue(range.isValid("min"));
        assertFalse(range.isValid("Min"));
        assertFalse(range.isValid(""));
    }

    @Test
    public void doubleBoundsAreInclusiveOrExclusiveAsRegistered() {
        final ParameterRegistry registry = new ParameterRegistry(null);
        // A lower bound of 0 is accepted for minBuildPN but not for minInfPN; K accepts 0.999 but
        // not 1, and rejects text that is not a number.
        assertTrue(registry.getParameterRangeFile("minBuildPN").isValid("0"));
        assertFalse(registry.getParameterRangeFile("minInfPN").isValid("0"));
        assertTrue(registry.getParameterRangeFile("K").isValid("0.999"));
        assertFalse(registry.getParameterRangeFile("K").isValid("1"));
        assertFalse(registry.getParameterRangeFile("K").isValid("a"));
    }

    @Test
    public void inputFilesMustBeInTheWorkingDirectoryAndOutputFilesOneWord() throws Exception {
        folder.newFile("test.dat");
        final ParameterRegistry registry = new ParameterRegistry(folder.getRoot());
        assertTrue(registry.getParameterRangeCommandLine("testin").isValid("test.dat"));
        assertFalse(registry.getParameterRangeCommandLine("testin").isValid("other.dat"));
        // The same existing name fails when the working directory itself does not exist, since the
        // file is resolved against that directory.
        assertFalse(new InputFilenameParameterRange(new File(folder.getRoot(), "none")).isValid("test.dat"));
        assertTrue(registry.getParameterRangeFile("treeOut").isValid("out.tree"));
        assertFalse(registry.getParameterRangeFile("treeOut").isValid("out tree"));
        assertFalse(registry.getParameterRangeFile("treeOut").isValid(""));
    }

    @Test
    public void fileAndCommandLineNamesDiffer() {
        final ParameterRegistry registry = new ParameterRegistry(null);
        assertTrue(registry.isParameterNameValidFile("treeOut"));
        assertFalse(registry.isParameterNameValidFile("treeout"));
        assertTrue(registry.isParameterNameValidCommandLine("treeout"));
        assertTrue(registry.getCommandLineOptions().contains("minBuildPN"));
        assertFalse(registry.getCommandLineOptions().contains("tree"));
    }
}
