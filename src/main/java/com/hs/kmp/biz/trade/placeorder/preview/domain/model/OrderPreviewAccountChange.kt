/*
 * One account figure's pre, post and delta values, each nullable.
 */
package com.hs.kmp.biz.trade.placeorder.preview.domain.model

data class OrderPreviewAccountChange(
    val preValue: String?,
    val postValue: String?,
    val delta: String?,
)
