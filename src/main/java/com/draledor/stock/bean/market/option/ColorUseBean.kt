package com.draledor.stock.bean.market.option

import com.draledor.common.domain.IBean

/**
 * 数据所用颜色背景
 */

data class ColorUseBean(var color: Int, var drawable: Int, var tag: Float = 0f, var isUse: Boolean = false) :
    IBean
