/*
 * Singleton Handler bound to the main looper, built when the class loads. The static helpers post
 * runnables to the main thread at once or after a delay. handleMessage wraps message handling in
 * instrumentation begin and end calls.
 */
package com.dordevo.lib.basekit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;

@Instrumented
public class MainThreadHandler extends Handler {
    private static final MainThreadHandler instance = new MainThreadHandler(Looper.getMainLooper());

    private MainThreadHandler(Looper looper) {
        super(looper);
    }

    public static void postOnMain(Runnable runnable) {
        instance.post(runnable);
    }

    public static void postDelayedOnMain(Runnable runnable, long delayMillis) {
        instance.postDelayed(runnable, delayMillis);
    }

    public static MainThreadHandler getInstance() {
        return instance;
    }



    @Override
    final public void handleMessage(@androidx.annotation.NonNull Message msg) {

        // Handler dispatch runs a posted Runnable directly, so these calls surround only messages
        // that have no callback.
        AsynchronousInstrumentation.handlerMessageBegin(this, msg);
        super.handleMessage(msg);
        AsynchronousInstrumentation.handlerMessageEnd();
    }

}
