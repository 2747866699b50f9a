package com.dordevo.pla.util

import android.text.TextUtils

/**
 * Returns the string, or defaultValue ("--" unless given) when it is null or empty.
 */
fun String?.str(defaultValue: String = "--"): String {
    return if (TextUtils.isEmpty(this)) defaultValue else this.toString()
}
