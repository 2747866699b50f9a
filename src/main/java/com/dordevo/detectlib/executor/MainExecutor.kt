/*
 * Executor that posts each runnable to the main looper, running it on the UI thread.
 */
package com.dordevo.detectlib.executor

import android.os.Handler
import android.os.Looper

class MainExecutor : ThreadExecutor(Handler(Looper.getMainLooper())) {

    override fun execute(runnable: Runnable) {
        handler.post(runnable)
    }
}
