/*
 * Shows stocks in a popup list under group titles. setStocks flattens each (title, stocks) pair
 * into one rows list, title first, and then tells the adapter. The adapter reads rows by position,
 * so rows must only change together with notifyDataSetChanged. Title rows are disabled and take no
 * taps; tapping a stock row closes the popup and then calls onSelect with that stock.
 */
package com.dordevo.trade.condorder.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import com.draledor.common.tools.UiUtil
import com.draledor.stock.db.StockBean

/**
 * Search results of the condition page's stock field, in titled groups (combination stocks,
 * holdings, search hits). Tapping a stock closes the popup and hands the stock to onSelect.
 */
class StockSearchPopwindow(
    context: Context,
    width: Int,
    private val onSelect: (StockBean) -> Unit,
) : PopupWindow(context) {

    /** A String is a group title, a StockBean a stock row. */
    private val rows = mutableListOf<Any>()

    private val listAdapter = object : BaseAdapter() {
        override fun getCount() = rows.size

        override fun getItem(position: Int) = rows[position]

        override fun getItemId(position: Int) = position.toLong()

        // Returning false for titles keeps the ListView from highlighting or clicking them.
        override fun isEnabled(position: Int) = rows[position] is StockBean

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val pad = UiUtil.dipToPxInt(12)
            // A recycled view is reused whatever its row kind. Both branches below set text, size
            // and colour, so nothing carries over from a title to a stock row or back.
            val tv = convertView as? TextView ?: TextView(parent.context).apply {
                setPadding(pad, pad / 2, pad, pad / 2)
            }
            when (val row = rows[position]) {
                is StockBean -> {
                    // A null name or code is printed as empty, so the row still shows whichever
                    // part exists.
                    tv.text = "${row.stockName ?: ""}  ${StockBean.getWindCodeWithoutSuffix(row.windCode) ?: ""}"
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    tv.setTextColor(Color.BLACK)
                }
                else -> {
                    tv.text = row.toString()
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    tv.setTextColor(Color.GRAY)
                }
            }
            return tv
        }
    }

    init {
        this.width = width
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        inputMethodMode = INPUT_METHOD_NEEDED
        // With a background set, a tap outside the popup dismisses it, because isOutsideTouchable
        // is on.
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        contentView = ListView(context).apply {
            adapter = listAdapter
            setOnItemClickListener { _, _, position, _ ->
                (rows[position] as? StockBean)?.let {
                    dismiss()
                    onSelect(it)
                }
            }
        }
    }

    /**
     * For example, [("Holdings", [A, B]), ("Results", [C])] gives rows Holdings, A, B, Results, C.
     * A group with no stocks still adds its title, and an empty list clears the popup.
     */
    fun setStocks(groups: List<Pair<String, List<StockBean>>>) {
        rows.clear()
        groups.forEach { (title, stocks) ->
            rows.add(title)
            rows.addAll(stocks)
        }
        listAdapter.notifyDataSetChanged()
    }
}
