/*
 * Holds the decoded data that ResultObserver passes to the success callback.
 */
package com.dordevo.ocr.entity

import com.draledor.common.domain.IBean

data class OCRResponseEntity(
    val clientCfg: String?,
    val transactionId: String?,
    val drabelioPublicKey: String?,
    val buzId: String?
) : IBean
