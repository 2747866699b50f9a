// Stand-in for the Facebook SDK's thread check handler (sign-in and analytics SDK, not rebuilt): a() enables it; with
// no Facebook server to send reports to, there is nothing to start.
package com.facebook.internal.instrument.threadcheck;

public final class ThreadCheckHandler {
    private ThreadCheckHandler() {
    }

    public static void a() {
    }
}
