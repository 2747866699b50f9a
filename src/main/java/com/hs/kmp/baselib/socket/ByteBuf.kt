/*
 * Byte source handed to decoders; mark and reset allow rewinding unfinished reads.
 */
package com.hs.kmp.baselib.socket

interface ByteBuf {
    fun readableBytes(): Int
    fun markReaderIndex()
    fun resetReaderIndex()
    fun readBytes(dst: ByteArray)
    fun readBytes(dst: ByteArray, dstIndex: Int, length: Int)
}
