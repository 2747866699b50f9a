/*
 * Calls target when the device SDK level is at least the receiver value, and compat otherwise.
 */
package com.dordevo.post.post.service

import android.os.Build

fun <R> Int.compat(target: () -> R, compat: () -> R): R {
    return if (Build.VERSION.SDK_INT >= this) {
        target()
    } else {
        compat()
    }
}
