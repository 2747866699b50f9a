package com.hs.kmp.baselib.utils

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class HSSnappyTest {
    @Test
    fun rawSnappyBlocksAreReadAndWritten() {
        // Raw block format: length varint, then a literal tag ((5 - 1) shl 2) and the bytes.
        assertEquals("hello", String(uncompress(byteArrayOf(5, 0x10) + "hello".toByteArray())))
        val body = ByteArray(4096) { (it % 7).toByte() }
        val packed = compress(body)
        assertEquals(true, packed.size < body.size)
        assertArrayEquals(body, uncompress(packed))
    }
}
