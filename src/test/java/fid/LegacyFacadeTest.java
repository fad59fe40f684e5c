package fid;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InterruptedIOException;
import java.nio.file.Files;

import org.junit.Test;

/**
 * How the engine call reports a run it could not wait for.
 */
public class LegacyFacadeTest {

    @Test
    public void anInterruptWhileWaitingForTheEngineIsReportedAndKept() throws Exception {
        // an engine that closes its output and then still runs, so the call waits for it
        final File engine = File.createTempFile("engine", ".sh");
        // The script closes stdout and stderr and then sleeps, so its output ends at once while
        // the process is still running when the call waits for it.
        Files.writeString(engine.toPath(), "#!/bin/sh\nexec >&- 2>&-\nsleep 1\n");
        assertTrue(engine.setExecutable(true));
        // The interrupt is set before the call, so the wait is interrupted immediately.
        Thread.currentThread().interrupt();
        try {
            LegacyFacade.execute(engine.getPath(), "grades.att", "grades.dat", "grades.par", null, engine.getParentFile(), " ", 1);
            fail("returned as if the run succeeded");
        } catch (InterruptedIOException expected) {
            // The interrupt flag must still be set after the exception is reported.
            assertTrue(Thread.currentThread().isInterrupted());
        } finally {
            // Clears the flag so later tests on this thread are not interrupted.
            Thread.interrupted();
            engine.delete();
        }
    }
}
