/*
 * Binds trigger parameters as name and value rows: a blank name hides the name view, and a blank
 * value shows the default_value placeholder.
 */
package com.dordevo.trade.condorder.mycond.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.condorder.mycond.data.CondTriggerParamBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.setVisible

/**
 * 条件单触发参数列表
 */
class CondDetailTriggerParamAdapter :
    BaseQuickAdapter<CondTriggerParamBean, BaseViewHolder>(R.layout.ts_item_cond_detail_trigger_param) {
    override fun convert(helper: BaseViewHolder, item: CondTriggerParamBean) {
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val tvValue = helper.getView<TextView>(R.id.tv_value)
        // Visibility is set in both branches because views are recycled; a row reused after a
        // blank name would otherwise stay hidden.
        if (item.name.isNullOrBlank()) {
            tvName.setVisible(false)
        } else {
            tvName.setVisible(true)
            tvName.text = item.name
        }
        // isNullOrBlank also treats whitespace-only values as missing, unlike the isNullOrEmpty
        // check in the entrust parameter adapter.
        if (item.value.isNullOrBlank()) {
            tvValue.text = ResourceUtils.getStringById(R.string.default_value)
        } else {
            tvValue.text = item.value
        }
    }
}
