/*
 * Serializable key point record whose fields all default to null; isCreated checks only
 * createdTime.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class KeyPointBean(
    var type: Int? = null,
    var features:String? = null,
    var createdTime:String? = null,
    val deviceNo:String? = null,
):QuoteBean{
    fun isCreated():Boolean{
        // Null and empty createdTime both count as not created.
        return !createdTime.isNullOrEmpty()
    }
}
