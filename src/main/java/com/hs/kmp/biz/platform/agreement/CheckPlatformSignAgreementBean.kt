package com.hs.kmp.biz.platform.agreement

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * <pre>
 *     desc   : 检查平台协议是否签署
 * </pre>
 */
@Serializable
data class CheckPlatformSignAgreementBean(
    /**
     * 协议id
     */
    val agreementId: String? = null,

    /**
     * 是否已签署
     */
    val signed: Boolean? = null,

    /**
     * 当前签署协议版本
     */
    val agreementVersion: String? = null,
) : QuoteBean
