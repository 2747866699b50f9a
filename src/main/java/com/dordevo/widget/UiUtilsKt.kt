/*
 * Helpers to check for the main thread and to post work to it through HandlerUtil, with or without
 * a delay.
 */
@file:JvmName("UiUtilsKt")

package com.dordevo.widget

import android.os.Looper
import handler.HandlerUtil

fun isMainThread(): Boolean {
    return Looper.getMainLooper().thread === Thread.currentThread()

}

fun postMain(r: Runnable) {
    HandlerUtil.post(r)
}

fun postMain(r: Runnable, delayMillis: Long) {
    HandlerUtil.postDelayed(r, delayMillis)
}
