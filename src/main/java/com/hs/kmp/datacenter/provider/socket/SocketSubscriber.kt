package com.hs.kmp.datacenter.provider.socket

import com.hs.kmp.datacenter.model.StockParam

/**
 * Socket 订阅与取消订阅接口
 */
interface SocketSubscriber<T> {
    /**
     * 收到数据
     * @param bean 返回数据
     */
    fun onData(bean: T?)

    /**
     * 订阅
     * @param receiver     接收
     * @param stocks 请求参数
     */
    fun subscribe(
        receiver: SocketDataReceiver<T>, stocks: List<StockParam>?
    )

    /**
     * 取消订阅
     * @param receiver     接收
     * @param stocks 要取消的证券
     */
    fun unSubscribe(
        receiver: SocketDataReceiver<T>, stocks: List<StockParam>?
    )
}
