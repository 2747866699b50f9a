/*
 * Maps the two remote quote DTOs onto the same OrderModifyInfo domain model, taking securityCode
 * from the caller rather than from the DTO.
 */
package com.hs.kmp.trade.execution.ordermodify.data.mapper

import com.hs.kmp.trade.execution.ordermodify.data.remote.dto.OrderModifyInfoDto
import com.hs.kmp.trade.execution.ordermodify.data.remote.dto.OrderModifySimpleQuoteDto
import com.hs.kmp.trade.execution.ordermodify.domain.model.OrderModifyInfo

/**
 * Copies each field into the domain model field of the same name.
 */
internal fun OrderModifyInfoDto.toDomain(securityCode: String): OrderModifyInfo =
    OrderModifyInfo(
        securityCode = securityCode,
        spreadTableCode = spreadTableCode,
        bidPrice = bidPrice,
        askPrice = askPrice,
        multiplier = multiplier,
        tickSize = tickSize,
        overnightBidPrice = overnightBidPrice,
        overnightAskPrice = overnightAskPrice
    )

/**
 * Same shape as the info mapping, except that the DTO's spreadCode fills spreadTableCode.
 */
internal fun OrderModifySimpleQuoteDto.toDomain(securityCode: String): OrderModifyInfo =
    OrderModifyInfo(
        securityCode = securityCode,
        spreadTableCode = spreadCode,
        bidPrice = bidPrice,
        askPrice = askPrice,
        multiplier = multiplier,
        tickSize = tickSize,
        overnightBidPrice = overnightBidPrice,
        overnightAskPrice = overnightAskPrice
    )
