/*
 * Connection contract: connect to host and port, disconnect, and send messages.
 */
package com.hs.kmp.baselib.socket

interface HSSocket {
    fun connect(inetHost: String, inetPort: Int)
    fun disconnect()
    fun send(data: Any)
}
