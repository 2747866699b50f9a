/*
 * Handles decoded messages matching this listener's type argument; PushSocket ignores the Boolean
 * result.
 */
package com.hs.kmp.baselib.socket

import java.net.SocketException

interface ResponseListener2<T> {
    @Throws(SocketException::class)
    fun handleResponse(t: Any?): Boolean
}
