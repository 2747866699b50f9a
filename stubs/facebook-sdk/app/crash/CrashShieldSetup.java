// Stand-in for the Facebook SDK's crash shield switch, under the name the app's app.crash.CrashReporting calls
// (sign-in and analytics SDK, not rebuilt): the stand-in CrashShieldHandler never flags anything, so enable() has
// nothing to switch on.
package app.crash;

public final class CrashShieldSetup {
    private CrashShieldSetup() {
    }

    public static void enable() {
    }
}
