/*
 * Binds header label strings, giving the first and last cells the secondary text colour and all
 * inner cells the primary colour.
 */
package com.dordevo.trade.futures.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils

class HeaderWeekAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_statement_header) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        val tv = helper.getView<TextView>(R.id.name)
        // With 7 labels, positions 0 and 6 are secondary and positions 1 to 5 are primary. A
        // single label is both first and last.
        if (helper.bindingAdapterPosition != 0 && helper.bindingAdapterPosition != data.lastIndex) {
            tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
        } else {
            tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
        }
        tv.text = item
    }

}
