/*
 * Converts the order preview DTO into the domain OrderPreview. It copies the fee fields and groups
 * each pre, post and delta triple into an OrderPreviewAccountChange.
 */
package com.hs.kmp.biz.trade.placeorder.preview.data.mapper

import com.hs.kmp.biz.trade.placeorder.preview.data.remote.dto.OrderPreviewDto
import com.hs.kmp.biz.trade.placeorder.preview.data.remote.dto.OrderPreviewFeeDetailDto
import com.hs.kmp.biz.trade.placeorder.preview.domain.model.OrderPreview
import com.hs.kmp.biz.trade.placeorder.preview.domain.model.OrderPreviewAccountChange
import com.hs.kmp.biz.trade.placeorder.preview.domain.model.OrderPreviewFeeItem

/**
 * Copies the three fields unchanged, with no parsing or default values.
 */
private fun toFeeItem(dto: OrderPreviewFeeDetailDto) = OrderPreviewFeeItem(
    feeItemName = dto.feeItemName,
    feeAmount = dto.feeAmount,
    moneyType = dto.moneyType,
)

/**
 * A null feeDetails becomes an empty list, so feeItems is never null. For example, three DTO fee
 * details give three items in the same order.
 */
fun OrderPreviewDto.toDomain(): OrderPreview = OrderPreview(
    feeTotal = feeTotal,
    feeItems = feeDetails?.map { toFeeItem(it) } ?: emptyList(),
    maxBuyPower = OrderPreviewAccountChange(
        preValue = preMaxBuyPower,
        postValue = postMaxBuyPower,
        delta = maxBuyingPowerDelta,
    ),
    initMargin = OrderPreviewAccountChange(
        preValue = preInitMargin,
        postValue = postInitMargin,
        delta = initialMarginDelta,
    ),
    maintenanceMargin = OrderPreviewAccountChange(
        preValue = preMaintenanceMargin,
        postValue = postMaintenanceMargin,
        delta = maintenanceMarginDelta,
    ),
)
