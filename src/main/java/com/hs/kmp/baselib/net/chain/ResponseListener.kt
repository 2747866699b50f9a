package com.hs.kmp.baselib.net.chain

import com.hs.kmp.baselib.net.base.RespData

/**
 * A fun interface, so a suspend lambda can serve as a listener for any RespData type.
 */
fun interface ResponseListener {
    /**
     * 响应结果回调
     * @param data RespData
     */
    suspend fun onResponse(data: RespData<*>)
}
