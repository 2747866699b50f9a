/*
 * Wraps Kotlin lambdas as SocketDataReceiver objects so the socket layer can call them; every
 * value received, null included, is passed unchanged to the lambda.
 */
package com.hs.kmp.biz.quote.provider

import com.hs.kmp.datacenter.provider.socket.SocketDataReceiver

/**
 * 生成 SocketDataReceiver，onError 参数未被使用
 */
fun <T> createFullSocketReceiver(
    receive: (T?) -> Unit,
    onError: ((String) -> Unit)?
): SocketDataReceiver<T> {
    return object : SocketDataReceiver<T> {
        override fun onReceive(data: T?) {
            receive(data)
        }
    }
}

fun <T> createSocketReceiver(block: (T?) -> Unit): SocketDataReceiver<T> {
    return object : SocketDataReceiver<T> {
        override fun onReceive(data: T?) {
            block(data)
        }
    }
}
