/*
 * Callback through which a socket provider hands matching data items to a subscriber.
 */
package com.hs.kmp.datacenter.provider.socket

interface SocketDataReceiver<T> {
    fun onReceive(data: T?)
}
