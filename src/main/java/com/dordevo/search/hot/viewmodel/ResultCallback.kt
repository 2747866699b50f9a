package com.dordevo.search.hot.viewmodel

/**
 *  结果回调
 *  @param K 结果数据类型
 */
interface ResultCallback<K> {
    fun onResult(result: K)
    /**
     * Failure carries no error code or message.
     */
    fun onFailed()
}
