/*
 * Models a trade callback payload: a nullable success flag and nested data carrying a nullable
 * key, both serializable beans.
 */
package com.draledor.stock.weibo.web

import com.draledor.common.domain.IBean

import java.io.Serializable

/**
 * @Description: 真实交易回调
 */
data class RealTradeCallbackBean(val success: Boolean?,
                                 val data: CallbackData?) : IBean, Serializable {

    data class CallbackData(
        val key: String?) : IBean, Serializable
}
