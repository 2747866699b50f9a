/*
 * Serializable reply whose two nullable string fields accept JSON nulls without decoding errors.
 */
package com.hs.kmp.biz.quote.permisson.bean

import base.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class LV2SwitchBean(
    //权限内容
    val newPermission: String?,
    //成功标志
    val success: String?
) : QuoteBean
