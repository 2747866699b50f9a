package com.hs.kmp.protocol.agreement

/**
 * Description: 协议定义
 *
 */

data class AgreementDefinition(
    val agreementId: String,
    val contentKey: String,
)
