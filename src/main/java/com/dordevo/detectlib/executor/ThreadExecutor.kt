/*
 * Adapts an Android Handler to Executor, running each submitted runnable on that Handler's thread.
 */
package com.dordevo.detectlib.executor

import android.os.Handler
import java.util.concurrent.Executor

open class ThreadExecutor(protected val handler: Handler) : Executor {

    override fun execute(runnable: Runnable) {
        handler.post(runnable)
    }
}
