package com.hs.kmp.protocol.agreement

/**
 * Description: 状态记录
 *
 */

data class AgreementStatusRecord(
    val agreementId: String? = null,
    val signed: Boolean? = null,
    val agreementVersion: String? = null,
)
