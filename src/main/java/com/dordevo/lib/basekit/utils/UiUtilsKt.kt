/*
 * Forwards Runnables to MainThreadHandler for immediate or delayed main-thread execution.
 */
package com.dordevo.lib.basekit.utils

import com.dordevo.lib.basekit.MainThreadHandler

fun postMain(r: Runnable) {
    MainThreadHandler.postOnMain(r)
}

fun postMain(r: Runnable, delayMillis: Long) {
    MainThreadHandler.postDelayedOnMain(r, delayMillis)
}
