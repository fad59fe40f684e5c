package fid;

/**
 * This exception is thrown when a <tt>Process</tt> has exited with a
 * non-zero exit value.
 * 
 *
 */
public final class ProcessExitedException extends Exception {
	
	/**
	 * Only the exit code is recorded; the process output went to standard out while it ran.
	 */
	public ProcessExitedException(int exitCode) {
		super("C Engine died with Exit Code " + exitCode +
			".  Please check the console for further information.");
	}
}
