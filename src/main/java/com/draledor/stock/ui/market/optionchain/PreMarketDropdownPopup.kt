package com.draledor.stock.ui.market.optionchain

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ListPopupWindow
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil

/**
 * 期权盘前切换弹窗。
 *
 * 基于 [ListPopupWindow]，自行控制弹窗的锚点、Item 样式、分隔线和遮罩。
 * 调用方只需提供锚点 View、选项列表、当前选中下标即可。
 *
 * @param activity 宿主 Activity，用于添加遮罩和读取资源。
 */
class PreMarketDropdownPopup(private val activity: Activity) {

    private var popupWindow: ListPopupWindow? = null

    /** 覆盖在 [android.R.id.content] 上的遮罩视图，未显示时为 null。 */
    private var scrimView: View? = null

    /**
     * 关闭弹窗并移除遮罩。
     */
    fun dismiss() {
        popupWindow?.dismiss()
        popupWindow = null
        removeScrim()
    }

    /**
     * 在 [anchor] 下方展开弹窗；[titles] 为空时不展开。
     *
     * 宽度按最长文字自适应（文字宽度 + 28dp），[minWidthDp] 大于 0 时作为下限。
     *
     * @param anchor 锚点视图
     * @param titles 选项文本
     * @param selectedIndex 当前选中项下标，用于高亮
     * @param minWidthDp 最小宽度 dp，为 0 时不做下限约束
     * @param rightEdgeMarginDp 若非 null，弹窗右沿距屏幕右边缘此 dp
     * @param showScrim 是否在 [android.R.id.content] 上覆盖遮罩
     * @param onStateChanged 弹窗可见状态变化回调（弹出 true，关闭 false）
     * @param onItemSelected 根据选中 index 回调
     */
    fun show(
        anchor: View,
        titles: List<String>,
        selectedIndex: Int,
        minWidthDp: Int = 0,
        rightEdgeMarginDp: Int? = null,
        showScrim: Boolean = false,
        onStateChanged: (Boolean) -> Unit = {},
        onItemSelected: (index: Int) -> Unit
    ) {
        // Empty titles return early: an open popup stays open and onStateChanged is not called.
        if (titles.isEmpty()) return
        // 已经在显示时先关闭旧弹窗。
        popupWindow?.dismiss()

        // Rows use the anchor's context, while the scrim, background and screen width use
        // activity.
        val mainActivity = anchor.context
        val adapter = PreMarketDropdownAdapter(mainActivity, titles, selectedIndex)

        // 预先按文字测量弹窗宽度。
        val measuredWidth = measureMenuWidth(mainActivity, titles, minWidthDp)

        val popup = ListPopupWindow(mainActivity).apply {
            setAnchorView(anchor)
            setModal(true)
            width = measuredWidth
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            verticalOffset = UiUtil.dipToPxInt(4)
            setAdapter(adapter)
            // Reports the index first, then clears popupWindow and the scrim. The dismiss listener
            // then also reports false.
            setOnItemClickListener { _, _, position, _ ->
                onItemSelected(position)
                dismiss()
            }
            // Fires on every dismissal, including the old popup closed at the top of show(). That
            // happens before the new scrim is added, so the old listener cannot remove it.
            setOnDismissListener {
                removeScrim()
                onStateChanged(false)
            }
        }

        if (rightEdgeMarginDp != null) {
            // 横向 offset = 屏幕宽度 - 右边距 - 弹窗宽度 - 锚点在 window 中的 x。
            val rm = UiUtil.dipToPxInt(rightEdgeMarginDp)
            val anchorPos = IntArray(2)
            anchor.getLocationInWindow(anchorPos)
            val parentRight = activity.resources.displayMetrics.widthPixels - rm
            // Example: a 1080px screen with a 16dp margin at density 3 gives parentRight 1032.
            // With width 300 and anchor x 600, the offset is 132. A negative result shifts the
            // popup left of the anchor.
            popup.horizontalOffset = parentRight - measuredWidth - anchorPos[0]
        }
        popup.setBackgroundDrawable(ResourceUtils.getDrawable(activity, R.drawable.bg_option_pre_market_popup))

        // Stored before show() so that the item-click dismiss() can reach this instance.
        popupWindow = popup
        if (showScrim) {
            addScrim()
        }
        // Observers hear true before the window actually appears.
        onStateChanged(true)
        popup.show()

        // ListView 在 show() 之后才可用，这里覆盖 divider / overscroll / scrollbar 行为。
        popup.listView?.run {
            divider = ColorDrawable(ResourceUtils.getColor(R.color.cm_divider_3999))
            // The divider height is 1 pixel, not 1dp.
            dividerHeight = 1
            overScrollMode = View.OVER_SCROLL_NEVER
            isVerticalScrollBarEnabled = false
        }
    }

    /**
     * 根据最长标题的字宽估算弹窗宽度。
     *
     * @param mainActivity 锚点所在的 context
     * @param titles 选项文本
     * @param minWidthDp 最小宽度 dp，0 表示不设下限
     * @return 弹窗像素宽度
     */
    private fun measureMenuWidth(mainActivity: Context, titles: List<String>, minWidthDp: Int): Int {
        // Measured at 14dp, matching the row text size. Example: widest text 200px plus 28dp (84px
        // at density 3) gives 284. With minWidthDp 120 (360px), the result is 360.
        val textPaint = Paint().apply { textSize = UiUtil.dipToPxInt(14).toFloat() }
        var widest = 0
        titles.forEach { widest = maxOf(widest, textPaint.measureText(it).toInt()) }
        val withPadding = widest + UiUtil.dipToPxInt(28)
        return if (minWidthDp > 0) maxOf(withPadding, UiUtil.dipToPxInt(minWidthDp)) else withPadding
    }

    /**
     * 在 [android.R.id.content] 上添加全屏遮罩；已存在时不重复添加。
     */
    private fun addScrim() {
        // Repeated show() calls with showScrim therefore never stack scrims.
        if (scrimView != null) return
        val parent = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val scrim = View(activity).apply {
            setBackgroundColor(ResourceUtils.getColor(R.color.hs_translucent))
        }
        parent.addView(scrim, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ))
        scrimView = scrim
    }

    /**
     * 从父布局移除遮罩视图。
     */
    private fun removeScrim() {
        // Does nothing when no scrim is attached, so the dismiss listener can call it after
        // dismiss() has already run.
        val scrim = scrimView ?: return
        (scrim.parent as? ViewGroup)?.removeView(scrim)
        scrimView = null
    }
}
