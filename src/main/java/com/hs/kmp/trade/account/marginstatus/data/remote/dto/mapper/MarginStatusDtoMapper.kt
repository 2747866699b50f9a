/*
 * Turns the apply-permission DTO into its domain model, reading the string flag as a boolean.
 */
package com.hs.kmp.trade.account.marginstatus.data.remote.dto.mapper

import com.hs.kmp.trade.account.marginstatus.data.remote.dto.MarginApplyPermissionDto
import com.hs.kmp.trade.account.marginstatus.domain.model.MarginApplyPermission

/**
 * canApply is true only for the exact string "1"; null or any other string maps to false.
 */
fun MarginApplyPermissionDto.toDomain(): MarginApplyPermission = MarginApplyPermission(
    canApply = canApply == "1",
    applyStatus = applyStatus,
    applyStatusDescription = applyStatusDes,
)
