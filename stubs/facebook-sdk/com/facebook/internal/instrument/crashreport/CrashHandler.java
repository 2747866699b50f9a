// Stand-in for the Facebook SDK's crash report handler (sign-in and analytics SDK, not rebuilt): f.c() enables it;
// with no Facebook server to send reports to, there is nothing to start.
package com.facebook.internal.instrument.crashreport;

public final class CrashHandler {
    public static final Companion f = new Companion();

    private CrashHandler() {
    }

    public static final class Companion {
        public void c() {
        }
    }
}
