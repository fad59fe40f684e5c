package fid.ui;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.filechooser.FileFilter;

import org.apache.commons.lang.ArrayUtils;

/**
 * A utility class for the files the application reads and writes.
 *
 */
public final class FileUtil {
    /**
     * Accepts directories, so the user can move through them, and files ending in ".fid".
     */
    public static final FileFilter FID_FILE_FILTER = new FileFilter() {
        public boolean accept(File file) {
            // Lower-casing lets "A.FID" match too.
            return file.isDirectory() || file.getName().toLowerCase().endsWith(".fid");
        }

        public String getDescription() {
            return "FID Files (*.fid)";
        }
    };

    private FileUtil() {
    }

    /**
     * Returns the names of the files in the given directory, sorted.
     *
     * @param directory the directory to list; may be <code>null</code> when none was chosen yet.
     * @return the file names, without sub-directories; empty if there is no such directory.
     */
    public static String[] getFilesInDirectory(File directory) {
        // listFiles gives null when the path is not a readable directory, so that case gives an
        // empty result, the same as a null directory.
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null) {
            return ArrayUtils.EMPTY_STRING_ARRAY;
        }

        List filenames = new ArrayList(files.length);
        for (int i = 0; i < files.length; i++) {
            // Skips sub-directories and anything else that is not a normal file.
            if (files[i].isFile()) {
                filenames.add(files[i].getName());
            }
        }
        // listFiles has no fixed order, so the names are sorted. The sort is case-sensitive, so
        // "B" comes before "a".
        Collections.sort(filenames);
        return (String[]) filenames.toArray(new String[filenames.size()]);
    }
}
