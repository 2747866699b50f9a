/*
 * Handles decoded messages whose class matches this listener's type argument.
 */
package com.hs.kmp.baselib.socket

import java.net.SocketException

interface NotifyListener<T> {
    @Throws(SocketException::class)
    fun handleNotify(t: Any?): Boolean
}
