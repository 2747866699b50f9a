// Test harness: before any test runs, the JVM's default handler for uncaught exceptions in background
// threads is one that prints them, as a plain JVM does. A crash handler that a booted Application installs
// (the analytics SDK's ends the process when it has no handler to hand on to) then hands on to it, instead
// of ending the test JVM for a later test's background thread.
package start;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class UncaughtPrinter extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            e.printStackTrace();
        });
    }
}
