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
     * 回调方式, 只收网络请求成功的数据: cached data and failures are not handed on.
     */
    fun request(onSuccess: (T?) -> Unit) = request(object : DcCallBack<T> {
        override fun onSuccess(data: T?) = onSuccess(data)

        override fun onCache(data: T?) {}

        override fun failed(code: String, msg: String) {}
    })

    /**
     * 协程方式获取请求的网络数据
     */
    suspend fun requestSuspend(): T?
}
