package fid.domain.options;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A <code>ParameterRange</code> whose values name an existing file in the
 * working directory.
 */
public final class InputFilenameParameterRange implements ParameterRange {

   private final File workingDirectory;

   /**
    * Creates a new instance of this parameter range.
    * 
    * @param workingDirectory
    *           the directory the file names are resolved against
    */
   public InputFilenameParameterRange(File workingDirectory) {
      // This may be null. Names are then resolved against the process's current directory.
      this.workingDirectory = workingDirectory;
   }

   public boolean isValid(String value) {
      // An empty name is rejected before the file system is touched. isFile is false for
      // directories and missing files, so the name of a sub-directory is not valid.
      return StringUtils.isNotEmpty(value) && new File(workingDirectory, value).isFile();
   }

   /* (non-Javadoc)
    * @see java.lang.Object#equals(java.lang.Object)
    */
   public boolean equals(Object other) {
      return EqualsBuilder.reflectionEquals(this, other);
   }

   /* (non-Javadoc)
    * @see java.lang.Object#hashCode()
    */
   public int hashCode() {
      return HashCodeBuilder.reflectionHashCode(this);
   }

   /* (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   public String toString() {
      return ToStringBuilder.reflectionToString(this);
   }
}
