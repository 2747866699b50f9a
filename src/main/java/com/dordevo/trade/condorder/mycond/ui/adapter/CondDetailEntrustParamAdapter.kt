/*
 * Binds a conditional order's entrust parameters as name and value rows in a two-column grid.
 * convert alternates the background of the name cell by row parity and styles the value cell by
 * its content. updateEntrustAmount patches the entrust-amount row in place.
 */
package com.dordevo.trade.condorder.mycond.ui.adapter

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.condorder.mycond.data.CondTriggerParamBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.global.AppGlobals

/**
 * 条件单委托参数列表
 */
class CondDetailEntrustParamAdapter :
    BaseQuickAdapter<CondTriggerParamBean, BaseViewHolder>(R.layout.ts_item_cond_detail_entrust_param) {


    /**
     * Finds the row by comparing its name with the localized entrust-amount label, so it matches
     * only rows named with that same string resource; just the first match is changed and redrawn,
     * and nothing happens when no row matches.
     */
    fun updateEntrustAmount(value: String?) {
        val string = ResourceUtils.getStringById(R.string.ts_entrust_amount)
        data.forEachIndexed { index, it ->
            if (TextUtils.equals(it.name, string)) {
                it.value = value
                notifyItemChanged(index)
                return
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: CondTriggerParamBean) {
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val tvValue = helper.getView<TextView>(R.id.tv_value)
        tvName.text = item.name
        // Odd layout positions (1, 3, ...) get style three and even ones (0, 2, ...) style two, so
        // the name cells alternate.
        if (helper.layoutPosition % 2 == 1) {
            tvName.background =
                ResourceUtils.getDrawable(AppGlobals.getContext(), R.drawable.ts_bg_cond_detail_left_grid_style_three)
        } else {
            tvName.background =
                ResourceUtils.getDrawable(AppGlobals.getContext(), R.drawable.ts_bg_cond_detail_left_grid_style_two)
        }
        // A literal "/" is shown as is in the secondary color; any other value is shown in the
        // primary color, with the default_value string standing in for a null or empty value.
        if (TextUtils.equals(item.value, "/")) {
            tvValue.text = item.value
            tvValue.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
        } else {
            if (item.value.isNullOrEmpty()) {
                tvValue.text = ResourceUtils.getStringById(R.string.default_value)
            } else {
                tvValue.text = item.value
            }
            tvValue.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
        }
    }
}
