/*
 * Shows a popup list of order types under an anchor view and reports a changed choice through a
 * callback. The window is a little wider than the anchor, and each row's label comes from the
 * type's string resource. The row equal to the current type uses the theme color and all other
 * rows the normal color. Clicking the current type does nothing, while clicking any other type
 * calls onSelect and then dismisses the popup.
 */
package com.dordevo.trade.placeorder.component.ordertype.new_

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.popup.ListPopupWindow2
import com.dordevo.trade.R
import com.dordevo.trade.common.enums.TradeOrderType
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.common.ext.toResStr
import com.draledor.stock.ext.dpToPxInt

object OrderTypeSelectDialog {

    /**
     * 交易指令（Order Type），包括限价、竞价、市价等。
     */
    fun showOrderTypeSelectDialog(
        activity: FragmentActivity,
        orderTypeList: List<TradeOrderType>,
        currSelectPosition: TradeOrderType?,
        anchorView: View,
        onSelect: (TradeOrderType) -> Unit
    ) {
        // Width is the anchor's width plus 6dp.
        val popupWindow = ListPopupWindow2.createDefault(
            activity, anchorView.width + 6.dpToPxInt(),
            orderTypeList
        )
        popupWindow.setItemBinder { view, position, item ->
            val tv = view.findViewById<TextView>(R.id.text)
            tv.textSize = 16f
            tv.text = item.nameRes.toResStr()
            // currSelectPosition holds a TradeOrderType, not an index, and is compared by
            // equality. When it is null no row matches, so every row gets the normal color.
            val color = if (orderTypeList[position] == currSelectPosition) {
                R.color.hszq_text_theme.toResColor()
            } else {
                R.color.hszq_text_normal_dark.toResColor()
            }
            tv.setTextColor(color)
        }
        // Lets the list show as many rows as there are order types.
        popupWindow.setMaxVisibleCount(orderTypeList.size)
        popupWindow.selectItem(currSelectPosition)
        popupWindow.setOutsideTouchable(true)
        popupWindow.setOnItemClickListener { parent, itemView, position, _ ->
            val data = orderTypeList[position]
            // Choosing the type that is already selected leaves the popup open and does not call
            // onSelect.
            if (data != currSelectPosition) {
                onSelect(data)
                popupWindow.dismiss()
            }
        }
        popupWindow.showAtLocation2(anchorView, (-3).dpToPxInt())
    }
}
