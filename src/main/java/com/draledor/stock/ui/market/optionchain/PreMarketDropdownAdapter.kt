/*
 * Supplies the rows for the pre-market dropdown list. Each row is a centered 14dp TextView, 44dp
 * tall, showing one label, with the row at selectedIndex in the accent color.
 * PreMarketDropdownPopup.show builds a new adapter each time it opens, so the highlight stays
 * fixed for the life of an adapter.
 */
package com.draledor.stock.ui.market.optionchain

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.dordevo.common.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPxInt

/**
 * 期权盘前切换弹窗的列表 Adapter。
 *
 * 选中项文字用 [R.color.hs_accent]，其余用 [R.color.hs_text_primary]；
 * Popup 本身的 background/divider 由 [PreMarketDropdownPopup.show] 设置。
 *
 * @param ctx  用于创建 Item 视图的 context
 * @param items    待展示的 label 列表
 * @param selectedIndex 当前选中项下标
 */
class PreMarketDropdownAdapter(
    private val ctx: Context,
    private val items: List<String>,
    private val selectedIndex: Int
) : BaseAdapter() {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): String = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled TextView keeps its size and gravity, and its text and color are set again
        // below, so it never keeps an old highlight.
        val view = (convertView as? TextView) ?: TextView(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 44.dpToPxInt())
            gravity = android.view.Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        }
        view.text = items[position]
        // A selectedIndex outside the list, for example -1, leaves every row in the primary color.
        val colorRes = if (position == selectedIndex) {
            R.color.hs_accent
        } else {
            R.color.hs_text_primary
        }
        view.setTextColor(ResourceUtils.getColor(colorRes))
        return view
    }
}
