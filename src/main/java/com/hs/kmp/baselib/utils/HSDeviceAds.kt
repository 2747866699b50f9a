package com.hs.kmp.baselib.utils

/**
 * Advertising id of the device. No ad service runs here, so there is none: an empty string.
 */
fun HSDevice.advertisingId(): String = ""
