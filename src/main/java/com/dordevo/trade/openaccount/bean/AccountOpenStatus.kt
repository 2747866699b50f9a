/*
 * Carries account-opening status as an IBean data class; every field is nullable and defaults to
 * null, so absent values stay null.
 */
package com.dordevo.trade.openaccount.bean

import com.draledor.common.domain.IBean

data class AccountOpenStatus(
    val exist: Boolean? = null,
    val applyId: String? = null,
    val step: String? = null,
    val opened: Boolean? = null,
    val source: String? = null,
    val stepPercent: String? = null,
    val openStep: Int? = null,
    val remainingStep: Int? = null,
    val status: Int? = null,
) : IBean
