/*
 * Contract for view holders that fill themselves from a HeadBean.
 */
package com.draledor.stock.ui.market.adapter

import com.draledor.stock.ui.market.optionchain.bean.HeadBean

/**
 * 数据绑定接口
 */
interface ItemBinder {
    fun onBindView(headBean: HeadBean, dataPosition: Int)
}
