/*
 * Row model for the field settings list: item is the view type reported to the adapter, title
 * names the field, and sort is true only for rows in the enabled section.
 */
package com.draledor.stock.ui.market.optionchain.set

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.draledor.common.domain.IBean

class OptionChainSetItemEntity : MultiItemEntity, IBean {
    var item: Int = 0
    var title: String? = null
    var sort: Boolean = false
    override fun getItemType(): Int {
        return item
    }

    fun setItemType(item: Int) {
        this.item = item
    }

    companion object {
        const val TYPE_HEADER1 = 1
        const val TYPE_HEADER2 = 2
        const val TYPE_DATA_ENABLE = 0 //已启用
        const val TYPE_DATA_DISABLE = 3 //未启用
    }
}
