package com.dordevo.trade.placeorder.component.stocksearch.new_

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.hs.kmp.trade.execution.component.stockinfo.StockInfoLabelType

/**
 * 当前股票的商品类型标签
 */
data class StockInfoLabelUiModel(
    val type: StockInfoLabelType,
    val viewId: Int = -1,
    @DrawableRes val iconSmall: Int,
    @DrawableRes val iconBig: Int,
    val mainText: String? = null,
    @DrawableRes val mainBackground: Int = 0,
    @ColorInt val textColor: Int = 0,
    val description: String,
    val descriptionDetail: String? = null,
    val forward: Boolean = false,
    val forwardTitle: String? = null,
)
