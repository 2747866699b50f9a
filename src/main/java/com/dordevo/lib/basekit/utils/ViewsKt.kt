package com.dordevo.lib.basekit.utils

import android.view.View

// Ignores clicks that come within [delay] ms of the last handled one.
fun View.onMultiClick(delay: Long = 1000L, listener: (View) -> Unit) = run {
    // Kept per listener and starts at 0, so the first click passes; a click exactly delay ms later
    // is dropped.
    var lastTime = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastTime > delay) {
            lastTime = now
            listener(this)
        }
    }
}
