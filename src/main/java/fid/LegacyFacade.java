package fid;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;

/**
 * Facade for C_Core process.  All code that will interact with the C Core project,
 * should interact with only those methods/classes exposed in this class.  This 
 * makes it easier to basically go <code>grep</code> through the code looking for
 * any references to any of this outside dependencies.
 *
 */
public final class LegacyFacade {
	private LegacyFacade() {}
	
	/**
	 * Runs the C engine process
	 * @param executableFilePath The full path to the executable
	 * @param attributesFile File holding the list of attributes
	 * @param eventsFile File holding the events
	 * @param paramsFile File holding the parameters
	 * @param options Any other parameters required
	 * @param workingDirectory Directory to run the process from
	 * @param labelStr Label passed to the process when cross validating
	 * @param k Number of runs; 1 runs a single pass, anything else cross validates
	 * @throws IOException Thrown in case of Process Start Exception
	 * @throws ProcessExitedException Thrown if process returns a non-zero value
	 */
	public static void execute(String executableFilePath, String attributesFile,
		String eventsFile, String paramsFile, String[] options, File workingDirectory, String labelStr, int k)
		throws IOException, ProcessExitedException {
	        
		// The argument layout is executable, attributes file, events file, params file, k, then
		// the label only when cross validating, then any options last.
		String [] cmdarray;
		if (k == 1) {
		    cmdarray = generateProcessCommand(options, executableFilePath,
			attributesFile, eventsFile, paramsFile, k);
		}
		else { //cross validation
		    cmdarray = crossValidateCmds(options, executableFilePath,
		        attributesFile, eventsFile, paramsFile, labelStr, k);
		}
		// The child inherits this process's environment; the working directory decides how relative
		// file paths in the arguments resolve. Stderr is merged into stdout, so one reader drains
		// both and the child never blocks on a full error pipe.
		Process proc = new ProcessBuilder(cmdarray).directory(workingDirectory).redirectErrorStream(true).start();
		InputStream inputStream = proc.getInputStream();
		InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		// The output is drained fully before waiting, because a child blocked on a full pipe buffer
		// would never exit and waitFor would hang.
		outputToConsole(bufferedReader);
		
		//close all streams
		inputStream.close();
		proc.getOutputStream().close();
		
		//finishing with process
		try {
			if (proc.waitFor() != 0) {
				//a non-zero error value implies a failed process
				throw new ProcessExitedException(proc.exitValue());
			}
		}
		catch (InterruptedException e) {
			// The run's outcome is unknown, so it is reported as a failure and the interrupt kept.
			Thread.currentThread().interrupt();
			throw new InterruptedIOException("Interrupted while waiting for the C engine");
		}
	}

	
	/**
	 * Runs the Discretizer Process
	 * @param exeFilePath The full path to the executable
	 * @param attributesFile File holding the list of attributes
	 * @param eventsFile File holding the events
	 * @param paramsFile File holding the parameters
	 * @param extraParams Any other parameters required
	 * @param workingDirectory Directory to run the process from
	 * @throws IOException Thrown in case of Process Start Exception
	 * @throws ProcessExitedException Thrown if process returns a non-zero value
	 */
	public static void discretize(String exeFilePath, String attributesFile,
		String eventsFile, String paramsFile, String[] extraParams, File workingDirectory)
		throws IOException, ProcessExitedException {
		// Copies the caller's options and appends "-p" last; with options {"-a"} the array becomes
		// {"-a", "-p"}. A null extraParams throws here.
		String[] processParameters = new String[extraParams.length + 1];
		System.arraycopy(extraParams, 0, processParameters, 0, extraParams.length);
                // Must stay the final element so it lands after all other options on the command
                // line.
                processParameters[extraParams.length] = "-p"; //for discretize-only
		execute(exeFilePath, attributesFile, eventsFile, paramsFile, processParameters,
                        workingDirectory, " ", 1);
	}
	
       /*
        * Generates the command array for a single run of the process
        */ 
        private static String[] generateProcessCommand(String[] options, String
            executableFilePath, String attributesFile, String eventsFile, String
            paramsFile, int k) {
	       
		String[] cmdarray;
		// A null or empty options array gives the five fixed arguments alone.
		if (options != null && options.length > 0) {
		    String[] argsArray = new String[]
		        {executableFilePath, attributesFile, eventsFile, paramsFile, String.valueOf(k)};
	            // Options follow the fixed arguments: with two options the array holds 5 + 2 = 7
	            // entries.
	            cmdarray = new String[argsArray.length + options.length];
		    System.arraycopy(argsArray, 0, cmdarray, 0, argsArray.length);
                    System.arraycopy(options, 0, cmdarray, argsArray.length, options.length);
		} 
		else { //no user options specified
		    cmdarray = new String[] {executableFilePath, attributesFile, eventsFile, paramsFile, String.valueOf(k) };
	       }
	       return cmdarray;
        }
        
       /*
        * Generates the command array for a cross validating run, which also passes the label
        */ 
        private static String[] crossValidateCmds(String[] options, String
            executableFilePath, String attributesFile, String eventsFile,
            String paramsFile, String labelStr, int k) {
	       
		String[] cmdarray;
		if (options != null && options.length > 0) {
	            // The label sits right after k, so with two options the array holds 6 + 2 = 8
	            // entries.
	            String[] argsArray = new String[]
		        {executableFilePath, attributesFile, eventsFile, paramsFile,
		        String.valueOf(k), labelStr};
		    cmdarray = new String [argsArray.length + options.length];
                    System.arraycopy(argsArray, 0, cmdarray, 0, argsArray.length);
                    System.arraycopy(options, 0, cmdarray, argsArray.length, options.length);
		}
		else {
		    cmdarray = new String[] {executableFilePath, attributesFile,
		        eventsFile, paramsFile, String.valueOf(k), labelStr };
		}
		
		return cmdarray;
	}
	
	/**
	 * Reads until end of stream, which arrives only once the child closes its stdout, normally on
	 * exit.
	 */
	private static void outputToConsole(BufferedReader bufferedReader) throws IOException {
		String line = null;
		while ((line = bufferedReader.readLine()) != null) {
		    System.out.println(line);
		}
	}	
}
