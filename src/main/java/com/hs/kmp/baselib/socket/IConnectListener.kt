/*
 * Connection lifecycle callbacks; PushSocket reports drops through onInactive2, while onInactive's
 * default delegates to ConnectListenerKt.
 */
package com.hs.kmp.baselib.socket

interface IConnectListener {
    /**
     * 连接失败
     */
    fun onConnectFailed()
    /**
     * 连接断开 2
     */
    fun onInactive2()
    /**
     * 连接成功
     */
    fun onConnect()

    fun onInactive() {
        ConnectListenerKt.bindConnectListenerDefault(this)
    }
}
