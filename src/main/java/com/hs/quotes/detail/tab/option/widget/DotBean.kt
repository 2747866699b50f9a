package com.hs.quotes.detail.tab.option.widget

import com.hs.quotes.detail.R
import com.draledor.common.tools.ResourceUtils

/**
 * 标点 点的实体
 */
open class DotBean(
    val value: Float,           // 数值
    val index: Int,             // 某条数据的下标
    val solidColor: Int = ResourceUtils.getColor(R.color.hs_foreground),   // 点颜色
    var msg: String,
    val type: DotType,          // 点类型
    var position: Float = 0f
)
