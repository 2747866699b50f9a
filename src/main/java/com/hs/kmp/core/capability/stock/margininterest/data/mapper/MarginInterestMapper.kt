/*
 * Turns margin interest transfer objects into domain models by copying all five fields across.
 */
package com.hs.kmp.core.capability.stock.margininterest.data.mapper

import com.hs.kmp.core.capability.stock.margininterest.data.remote.dto.MarginInterestDto
import com.hs.kmp.core.capability.stock.margininterest.domain.model.MarginInterest

/**
 * The DTO's nullable strings are handed over directly, without parsing or defaults.
 */
internal fun MarginInterestDto.toDomain(): MarginInterest =
    MarginInterest(
        marginRatio = marginRatio,
        interestRate = interestRate,
        lastAvailableQty = lastAvailableQty,
        securityCode = securityCode,
        dataType = dataType,
    )
