/*
 * Holds one row of the indicator list: getItemType returns the item field, and sort decides which
 * adapter list the row joins.
 */
package com.dordevo.quotes.ui.detail.set

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.draledor.common.domain.IBean

class SecondItemEntity : MultiItemEntity, IBean {
    var title: String? = null

    /**
     * true：属于已启用
     * false：属于未启用
     */
    var sort = false
    companion object {
        const val TYPE_DATA_ENABLE = 0
        const val TYPE_HEADER1 = 1
        const val TYPE_HEADER2 = 2
        const val TYPE_DATA_DISABLE = 3
    }

    /**
     * Defaults to 0, the enabled-data type, until setItemType changes it.
     */
    var item = 0

    override fun getItemType(): Int {
        return item
    }

    fun setItemType(item: Int) {
        this.item = item
    }
}
