package com.hs.kmp.protocol.agreement

/**
 * Description: 待处理协议
 *
 */

data class PendingAgreement(
    val agreementId: String,
    val agreementVersion: String?,
    val contentKey: String,
)
