package com.hs.kmp.biz.mainland.data.remote.dto

import com.hs.kmp.biz.mainland.domain.model.MainlandRestrictionResult

/** DTO → 领域模型映射 */
fun MainlandRestrictionResponseDto.toDomain(): MainlandRestrictionResult =
    MainlandRestrictionResult(
        hit = hit ?: false,
        address = address,
        triggerType = triggerType,
        vpnSwitchOpen = vpnSwitchOpen ?: false
    )
