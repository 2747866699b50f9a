/*
 * Shows drop-down list popups anchored to a view, for choosing one entry from a list of strings.
 * Both functions build a ListPopupWindow2, colour the current entry with the theme colour, select
 * it, and pass a different tapped position to onSelect before dismissing. The stall variant also
 * needs a non-null anchor, uses its own item layout, and shows a lock icon based on StallUtil.
 */
package com.hs.quotes.detail.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.popup.ListPopupWindow2
import com.hs.quotes.detail.R
import com.dordevo.quotes.ui.detail.stall.StallUtil
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ext.getColor

object SelectDialog {

    /**
     * 选择弹窗
     *
     * @param activity FragmentActivity
     * @param typeList List<String>
     * @param currSelectPosition Int
     * @param anchorView View
     * @param onSelect Function1<Int, Unit>
     */
    fun showSelectDialog(
        activity: FragmentActivity?,
        typeList: List<String>,
        currSelectPosition: Int,
        anchorView: View,
        onSelect: (Int) -> Unit
    ) {
        // With no activity, nothing is shown and onSelect is never called.
        activity ?: return
        ListPopupWindow2.createDefault(
            activity,
            35.dpToPxInt() + 6.dpToPxInt(),
            typeList
        ).apply {
            setItemBinder { view, position, text ->
                view.findViewById<TextView>(R.id.text).apply {
                    this.text = text
                    setTextColor(
                        if (position == currSelectPosition) {
                            R.color.hszq_text_theme.getColor()
                        } else {
                            R.color.hszq_text_normal_dark.getColor()
                        }
                    )
                }
            }
            // The visible count equals the list size, so every entry is shown.
            setMaxVisibleCount(typeList.size)
            // currSelectPosition must be a valid index of typeList, otherwise this lookup throws.
            selectItem(typeList[currSelectPosition])
            setOutsideTouchable(true)
            setOnItemClickListener { _, _, position, _ ->
                if (position == currSelectPosition) {
                    return@setOnItemClickListener
                }
                // The callback runs before dismiss, so it sees the popup still showing.
                onSelect.invoke(position)
                dismiss()
            }
            // The popup is shifted 23 dp to the left of the anchor and 3 dp below it.
            showDropDownAt(
                anchorView,
                (-23).dpToPxInt(),
                3.dpToPxInt()
            )
        }
    }

    /**
     * 档位选择弹窗
     *
     * @param activity FragmentActivity?
     * @param typeList List<String>
     * @param currSelectPosition Int
     * @param anchorView View?
     * @param onSelect Function1<Int, Unit>
     */
    fun showStallSelectDialog(
        activity: FragmentActivity?,
        typeList: List<String>,
        currSelectPosition: Int,
        anchorView: View?,
        dataType: Int,
        code: String?,
        onSelect: (Int) -> Unit
    ) {
        activity ?: return
        // Unlike showSelectDialog, this function accepts a nullable anchor and returns silently
        // when it is null.
        anchorView ?: return
        // Uses the stall layout, which must contain the text and iv_lock views that the binder
        // looks up.
        ListPopupWindow2.createWithBackground(
            activity,
            35.dpToPxInt() + 6.dpToPxInt(),
            R.layout.qd_trade_stall_pop,
            typeList
        ).apply {
            setItemBinder { view, position, text ->
                view.findViewById<TextView>(R.id.text).apply {
                    this.text = text
                    setTextColor(
                        if (position == currSelectPosition) {
                            R.color.hszq_text_theme.getColor()
                        } else {
                            R.color.hszq_text_normal_dark.getColor()
                        }
                    )
                }
                // 是否显示锁按钮，首项不显示
                view.findViewById<ImageView>(R.id.iv_lock).setVisible(
                    StallUtil.isStallSwitchEnabled(dataType, code) &&
                        position != 0
                )
            }
            setMaxVisibleCount(typeList.size)
            selectItem(typeList[currSelectPosition])
            setOutsideTouchable(true)
            // A repeat tap on the current entry is ignored here as well. Any other tap reports its
            // position and closes the popup.
            setOnItemClickListener { _, _, position, _ ->
                if (position == currSelectPosition) {
                    return@setOnItemClickListener
                }
                onSelect.invoke(position)
                dismiss()
            }
            showDropDownAt(
                anchorView,
                (-23).dpToPxInt(),
                3.dpToPxInt()
            )
        }
    }
}
