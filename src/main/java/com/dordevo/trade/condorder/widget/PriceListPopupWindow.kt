/*
 * Places a list popup beside an anchor view: below it, unless the screen height left under the
 * anchor is smaller than the content's measured height, in which case above it. computeLocation
 * works out that x/y pair, and the companion factory builds a ready instance with a fixed width, a
 * 200dp height, a background, extra height, item layout and items.
 */
package com.dordevo.trade.condorder.widget

import android.app.Activity
import android.view.View
import app.popup.ListPopupWindow2
import app.ui.ScreenUtils
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.wq.controls.R

/**
 * 列表PopupWindow
 */
class PriceListPopupWindow<T> @JvmOverloads constructor(
    contentView: View, width: Int = 0,
    height: Int = 0, private val focusable: Boolean = true
) :
    ListPopupWindow2<T>(contentView, width, height, focusable) {

    override fun showAtAnchor(anchor: View?) {
        super.showAtAnchor(anchor)
    }

    /**
     * 计算节点位置
     * @param anchor 锚点View
     * @param alignStart 是否需要左对齐
     */
    override fun computeLocation(anchor: View?, alignStart: Boolean): IntArray? {
        // Filled first with the anchor's window position, then overwritten in place with the
        // popup's own x and y.
        val result = IntArray(2)
        val anchorY: Int
        val anchorHeight: Int
        val anchorWidth: Int
        val screenH: Int
        // With no anchor every input is zero, so any content with a height counts as lacking room
        // below and opens above at y = -contentHeight.
        if (anchor == null) {
            anchorY = 0
            anchorHeight = 0
            anchorWidth = 0
            screenH = 0
            result[0] = 0
            result[1] = 0
        } else {
            anchor.getLocationInWindow(result)
            anchorY = result[1]
            anchorHeight = anchor.height
            anchorWidth = anchor.width

            val context = anchor.context
            screenH = ScreenUtils.getScreenHeight(context)
        }
        // 计算
        contentView.measure(0, 0)
        // The measure call above passes UNSPECIFIED specs, so these are the content's
        // unconstrained sizes; a popup width of 0 falls back to the measured width.
        val contentViewHeight = contentView.measuredHeight
        var contentViewWidth: Int
        if (width == 0) {
            contentViewWidth = contentView.measuredWidth
        } else {
            contentViewWidth = width
        }
        // 默认显示在下方，下方空间不足时显示在上方
        var popOnTop = (screenH - anchorY - anchorHeight) < contentViewHeight
        // E.g. anchor x 500, width 100, content 300: alignStart gives 200, ending the popup at the
        // anchor's left edge; otherwise 500 - 200 + 11 = 311, aligning the right edges plus 11px.
        result[0] = if (alignStart) {
            result[0] - (contentViewWidth)
        } else {
            result[0] - (contentViewWidth - anchorWidth) + 11
        }
        // E.g. screen 2000, anchor y 1500, height 100, content 600: only 400 is left below, so y =
        // 1500 - 600 = 900.
        if (popOnTop) {
            result[1] = anchorY - contentViewHeight
        } else {
            result[1] = anchorY + anchorHeight
        }
        return result
    }


    @Instrumented
    companion object {
        @JvmStatic
        fun <T> getInstance(activity: Activity?, items: List<T>?): PriceListPopupWindow<T> {

            //初始化ListPopupWindow
            val contentView = XMLParseInstrumentation.inflate(activity, R.layout.list_popup, null)!!
            // A fixed, non-zero width makes computeLocation use it instead of the measured width.
            val width: Int =
                ResourceUtils.getDimensionOffset(R.dimen.pop_dialog_width) + 40
            val popWindow = PriceListPopupWindow<T>(
                contentView, width,
                UiUtil.dipToPxInt(200), true
            )

            //设置窗口背景
            popWindow.setBackgroundDrawable(ResourceUtils.getDrawable(activity,R.drawable.trans_pop_window_bg))
            popWindow.setExtraHeight(45)
            popWindow.setItemLayout(R.layout.c_pop_item)
            //设置item
            popWindow.setItems(items)

            return popWindow;
        }
    }
}
