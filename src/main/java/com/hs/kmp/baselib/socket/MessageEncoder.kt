/*
 * Serializes an outgoing message to bytes for the socket's encoder handler.
 */
package com.hs.kmp.baselib.socket

interface MessageEncoder<T> {
    fun encode(t: Any?): ByteArray?
}
