package com.hs.kmp.baselib.utils

import eu.a_2

/**
 * Android actual: the whole array goes to a_2 in one call.
 */
fun compress(byteArray: ByteArray): ByteArray {
    return a_2.a(byteArray)
}

fun uncompress(byteArray: ByteArray): ByteArray {
    return a_2.f(byteArray)
}
