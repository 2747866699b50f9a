package com.hs.kmp.datacenter.intf

/**
 * 网络接口数据获取
 * 回调方法，和协程方法只能择一。
 */
interface DcApiRequest<T> {

    /**
     * 回调方式获取请求的网络数据
     */
    fun request(call: DcCallBack<T>)

    /**
     * 协程方式获取请求的网络数据
     */
    suspend fun requestSuspend(): T?
}
