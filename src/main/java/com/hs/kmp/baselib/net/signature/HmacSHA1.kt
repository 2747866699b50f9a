/*
 * Computes an HMAC over SHA-1 by hand. The key is normalised to a 64-byte block and XORed into
 * inner and outer pads, then the data is hashed twice through SHA1, returning the 20-byte raw
 * digest.
 */
package com.hs.kmp.baselib.net.signature

import io.ktor.utils.io.core.toByteArray
import kotlin.experimental.xor

internal object HmacSHA1 {

    private fun concatBytes(b1: ByteArray, b2: ByteArray): ByteArray {
        val result = ByteArray(b1.size + b2.size)
        for (i in b1.indices) {
            result[i] = b1[i]
        }
        for (i in b2.indices) {
            result[b1.size + i] = b2[i]
        }
        return result
    }

    fun getHmacSHA1(data: String, key: String): ByteArray {
        val blockSize = 64
        val ipad = ByteArray(blockSize) { 0x36.toByte() }
        val opad = ByteArray(blockSize) { 0x5C.toByte() }
        val keyb = ByteArray(blockSize)
        val keyz: ByteArray
        var temp: ByteArray
        val dataz: ByteArray
        // Lengths are UTF-8 byte counts, so a key of exactly 64 bytes is used as it is while a
        // 65-byte key is hashed first.
        var keyLength = key.toByteArray().size

        // A key longer than the block (compared by encoded byte count) is first replaced by its
        // 20-byte digest.
        if (keyLength > blockSize) {
            val sha1 = SHA1()
            keyz = sha1.getDigestOfBytes(key.toByteArray())
            keyLength = keyz.size
        } else {
            keyz = key.toByteArray()
        }

        dataz = data.toByteArray()

        for (i in keyz.indices) {
            keyb[i] = keyz[i]
        }

        // 從密鑰的位元組數（或摘要長度）起補 0 至區塊大小
        for (i in keyLength until blockSize) {
            keyb[i] = 0
        }

        for (i in keyb.indices) {
            ipad[i] = (keyb[i] xor ipad[i])
            opad[i] = (keyb[i] xor opad[i])
        }

        // The inner hash covers (key xor 0x36) followed by the data. The outer hash then covers
        // (key xor 0x5C) followed by that 20-byte result.
        temp = SHA1().getDigestOfBytes(concatBytes(ipad, dataz))

        temp = SHA1().getDigestOfBytes(concatBytes(opad, temp))

        return temp
    }
}
