/*
 * Shows a list of strings in a popup, one TextView per row, and colors the row at currentPosition
 * with the accent color. Tapping a row passes that row's holder position to the onItemOnclick
 * callback.
 */
package com.dordevo.brokerranking

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.draledor.common.tools.ResourceUtils

class PopupItemAdapter(
    list: List<String>,
    private val currentPosition: Int,
    private val onItemOnclick: Function1<@ParameterName(name = "it") Int, Unit>,
    activity: FragmentActivity?, layoutRes: Int,
) : HeaderFooterAdapter<String>(activity, list, layoutRes) {


    /**
     * Both branches set a color, so a bound row never keeps the highlight from an earlier item.
     */
    override fun convert(helper: ItemViewHolder, item: String?) {
        val tv = helper.findView(R.id.tv) as TextView
        tv.text = item
        // 高亮当前选中项
        if (currentPosition == helper.position) {
            tv.setTextColor(ResourceUtils.getColor(R.color.hs_accent))
        } else {
            tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
        }
        tv.setOnClickListener {
            onItemOnclick(helper.position)
        }
    }

}
