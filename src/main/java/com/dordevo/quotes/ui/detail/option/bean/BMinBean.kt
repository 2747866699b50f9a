/*
 * Carries one security's previous close, trade status strings and one flat string array; the
 * generated equals compares that array by reference.
 */
package com.dordevo.quotes.ui.detail.option.bean

import com.draledor.common.domain.IBean

data class BMinBean(
    val preClosePrice: String?,
    val securityCode: String?,
    val tradeStatusCode: String?,
    val tradeStatus: String?,
    val status: String?,
    val tradeDateStatus: String?,
    val jsonArray: Array<String>?
) : IBean
