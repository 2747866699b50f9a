/*
 * Holds one row of the position field settings list; getItemType returns type, so the adapter
 * picks each row's layout from that value.
 */
package com.dordevo.trade.positions.positionset.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import bean.QuoteBean

data class PositionSetCell(
        val type: Int = 0, //自定义type，用于区分布局
        val key: String = "",
        val fieldName: String = "",
        val tagForPref: Int = 0,
        val enableRemove: Boolean = false,//允许移除到未添加
        var isAddStatus: Boolean = false
) : MultiItemEntity, QuoteBean {
    override fun getItemType(): Int = type
}
