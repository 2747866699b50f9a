package com.hs.kmp.baselib.utils

import org.xerial.snappy.Snappy

/**
 * Android actual: the whole array goes to Snappy in one call.
 */
fun compress(byteArray: ByteArray): ByteArray {
    return Snappy.compress(byteArray)
}

fun uncompress(byteArray: ByteArray): ByteArray {
    return Snappy.uncompress(byteArray)
}
