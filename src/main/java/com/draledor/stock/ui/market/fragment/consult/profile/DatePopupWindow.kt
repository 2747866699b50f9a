/*
 * Shows a dropdown popup that lists date strings, one inflated TextView per string, and marks the
 * entry equal to the current value as selected. Tapping an entry moves the selection mark to it,
 * closes the popup and passes the entry's list index to the listener set through
 * setOnItemClickListener. The content is rebuilt on every show call, so each call reflects the
 * list and current value it is given.
 */
package com.draledor.stock.ui.market.fragment.consult.profile

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.tool.DrawableUtils2

@Instrumented
class DatePopupWindow(private val context: Context) : PopupWindow(context) {
    private var onItemClickListener: OnItemClickListener2? = null

    /**
     * The transparent drawable lets the rounded content background show through, and being
     * focusable lets outside touches dismiss the popup.
     */
    init {
        isFocusable = true
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    interface OnItemClickListener2 {
        fun onItemClick(index: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener2) {
        this.onItemClickListener = listener
    }

    /**
     * The offsets are dp converted to pixels: 85 dp to the left and 10 dp down.
     */
    fun show(anchorView: View, dateList: List<String>, current: String) {
        val contentView = createContentView(dateList,current)
        setContentView(contentView)
        // 显示在 anchorView 的正下方，向左偏移
        showAsDropDown(anchorView, -85.dpToPxInt, 10.dpToPxInt)
    }

    private fun createContentView(dataList: List<String>,current:String): View {
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.qt_layout_profile_date_popup, null) as LinearLayout

        layout.background = DrawableUtils2.solidRoundRect(
            ResourceUtils.getColor(R.color.hs_foreground),
            5f.dpToPx
        )

        // Entries are matched by string equality, so every entry equal to current is marked.
        for ((index, data) in dataList.withIndex()) {
            val item = inflater.inflate(R.layout.qt_item_profile_date, layout, false) as TextView
            item.text = data
            item.tag = data
            if (current == data){
                item.isSelected = true
            }
            item.setOnClickListener {
                // Clearing every child first leaves only the tapped item selected.
                for (i in 0 until layout.childCount) {
                    layout.getChildAt(i).isSelected = false
                }
                it.isSelected = true
                // The popup is dismissed before the listener runs.
                dismiss()
                onItemClickListener?.onItemClick(index) // 回调点击位置
            }

            layout.addView(item)
        }
        return layout
    }
}
