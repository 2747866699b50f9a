package com.hs.kmp.biz.trade.placeorder.preview.data.mapper

import com.hs.kmp.biz.trade.placeorder.preview.data.remote.dto.OrderPreviewDto
import com.hs.kmp.biz.trade.placeorder.preview.data.remote.dto.OrderPreviewFeeDetailDto
import com.hs.kmp.biz.trade.placeorder.preview.domain.model.OrderPreview
import com.hs.kmp.biz.trade.placeorder.preview.domain.model.OrderPreviewAccountChange
import com.hs.kmp.biz.trade.placeorder.preview.domain.model.OrderPreviewFeeItem

/**
 * Copies each field one-to-one; nulls pass through unchanged.
 */
private fun toFeeItem(dto: OrderPreviewFeeDetailDto) = OrderPreviewFeeItem(
    feeItemName = dto.feeItemName,
    feeAmount = dto.feeAmount,
    moneyType = dto.moneyType,
)

/**
 * A null feeDetails becomes an empty list. Each pre, post and delta value is taken straight from
 * the DTO; delta is never computed from pre and post.
 */
fun OrderPreviewDto.toDomain(): OrderPreview = OrderPreview(
    feeTotal = feeTotal,
    feeDetails = feeDetails?.map { toFeeItem(it) } ?: emptyList(),
    maxBuyPower = OrderPreviewAccountChange(
        pre = preMaxBuyPower,
        post = postMaxBuyPower,
        delta = maxBuyingPowerDelta,
    ),
    initMargin = OrderPreviewAccountChange(
        pre = preInitMargin,
        post = postInitMargin,
        delta = initialMarginDelta,
    ),
    maintainMargin = OrderPreviewAccountChange(
        pre = preMaintenanceMargin,
        post = postMaintenanceMargin,
        delta = maintenanceMarginDelta,
    ),
)
