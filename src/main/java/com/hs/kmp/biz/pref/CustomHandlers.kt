package com.hs.kmp.biz.pref

object CustomHandlers {
    /**
     * Values outside the Int range are also reported as 0, since toIntOrNull returns null for
     * them.
     */
    fun handleNewPref(value: String) {
        // Non-numeric input is reported as 0
        println("Custom handler: processed value ${value.toIntOrNull() ?: 0}")
    }
}
