package com.hs.kmp.datacenter.intf

/**
 * 数据请求回调
 */
interface DcCallBack<T> {

    /**
     * 网络请求成功
     */
    fun onSuccess(data: T?)

    /**
     * 缓存数据回调
     */
    fun onCache(data: T?)

    /**
     * 网络请求失败
     */
    fun failed(code: String, msg: String)
}
