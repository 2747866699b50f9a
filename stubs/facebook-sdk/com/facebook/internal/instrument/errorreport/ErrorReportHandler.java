// Stand-in for the Facebook SDK's error report handler (sign-in and analytics SDK, not rebuilt): d() enables it; with
// no Facebook server to send reports to, there is nothing to start.
package com.facebook.internal.instrument.errorreport;

public final class ErrorReportHandler {
    private ErrorReportHandler() {
    }

    public static void d() {
    }
}
