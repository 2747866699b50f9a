// Stand-in for the Facebook SDK's crash shield (sign-in and analytics SDK, not rebuilt): it never flags an object as
// crashing, and a throwable handed to it is only logged.
package com.facebook.internal.instrument.crashshield

import android.util.Log

object CrashShieldHandler {
    /** Enables the shield; as it never flags anything, there is nothing to switch on. */
    @JvmStatic
    fun a() {
    }

    @JvmStatic
    fun isObjectCrashing(o: Any): Boolean = false

    @JvmStatic
    fun handleThrowable(e: Throwable, o: Any) {
        Log.w("CrashShield", o.toString(), e)
    }
}
