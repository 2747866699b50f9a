package com.hs.kmp.biz.trade.tradelogin.logindata

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 债券业务数据密码检查响应数据类
 *
 * @property checked 密码检查结果
 */
@Serializable
data class BondCheckPwdBean(
    val checked:Boolean? = null,
): QuoteBean
