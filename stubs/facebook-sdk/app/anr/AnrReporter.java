// Stand-in for the Facebook SDK's ANR reporter, under the name the app's app.crash.CrashReporting calls (sign-in and
// analytics SDK, not rebuilt): start() has no Facebook server to report to, so it starts nothing.
package app.anr;

public final class AnrReporter {
    private AnrReporter() {
    }

    public static void start() {
    }
}
