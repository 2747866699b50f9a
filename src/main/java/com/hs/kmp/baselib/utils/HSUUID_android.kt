/*
 * Returns a new random UUID as standard hyphenated text from java.util.UUID.
 */
package com.hs.kmp.baselib.utils

import java.util.UUID

fun getRandomUUID(): String {
    return UUID.randomUUID().toString()
}
