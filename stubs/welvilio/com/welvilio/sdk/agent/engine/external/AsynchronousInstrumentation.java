/*
 * Stand-in for the vendor APM SDK's instrumentation wrapper (com.welvilio.sdk.agent.engine.external),
 * which no registry serves: only the members the app calls, each passing straight through to the
 * real Android or library API, with no measuring.
 */
package com.welvilio.sdk.agent.engine.external;

import android.os.Handler;
import android.os.Message;

public final class AsynchronousInstrumentation {
    private AsynchronousInstrumentation() {
    }

    public static void handlerMessageBegin(Handler handler, Message msg) {
    }

    public static void handlerMessageEnd() {
    }

    public static boolean sendEmptyMessage(Handler handler, int what) {
        return handler.sendEmptyMessage(what);
    }

    public static boolean sendMessage(Handler handler, Message msg) {
        return handler.sendMessage(msg);
    }

    public static void threadStart(Thread thread) {
        thread.start();
    }
}
