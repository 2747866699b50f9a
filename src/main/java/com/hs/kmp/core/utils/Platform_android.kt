/*
 * Supplies the Android platform name as a plain string.
 */
package com.hs.kmp.core.utils

fun platform() = "Android"
