/*
 * Maps stored chart setting strings to a menu index and to Chinese display labels.
 */
package com.dordevo.quotes.ui.detail.util

import com.draledor.stock.ui.market.chart.util.SetUtil

/**
 * 获取 K 线图类型对应的索引位置
 */
fun String?.getKlineTypeIndex() = when (this) {
    SetUtil.k_type_hollow_candle -> 1
    SetUtil.k_type_candle -> 2
    SetUtil.k_type_line -> 3
    SetUtil.k_type_bar -> 4
    else -> 5
}

/**
 * Only the normal value gets the normal label; null or any other string falls back to the
 * logarithmic label.
 */
fun String?.getEventCandleYaxisText() = when (this) {
    SetUtil.k_yaxis_normal -> "普通坐标"
    else -> "对数坐标"
}

fun String?.getEventYaxisScaleText() = when (this) {
    SetUtil.min_yaxis_normal -> "普通坐标"
    else -> "满占坐标"
}
