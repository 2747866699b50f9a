/*
 * Keeps a view above the soft keyboard by padding it instead of letting the window resize.
 * fixAndroidBug5497 clears the resize flag, records the target's original bottom padding and a
 * first visible-area reading, and registers a LayoutListener on the content view. On each layout
 * where the reading changes, the listener sets the bottom padding to the original value plus
 * measureHeightAboveTabs. savedHeight is a single value shared by every activity that uses this
 * object.
 */
package com.draledor.stock.ui.webview.bugfix

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import com.dordevo.web.R
import com.draledor.activity.QuoteTabController
import com.draledor.common.tools.ResourceUtils
import app.ui.ScreenUtils
import com.draledor.common.tools.StatusBarUtils
import kotlin.math.abs

/**
 * Android Bug 5497
 */
object AndroidBug5497Workaround {
    @JvmField val instance = this

    /**
     * Gap recorded while the keyboard counts as hidden. It is subtracted from later gaps measured
     * while the keyboard is open.
     */
    private var savedHeight = 0

    /**
     * 监听布局变化，按键盘高度调整targetView的底部内边距
     */
    fun fixAndroidBug5497(activity: Activity?, targetView: View): ViewTreeObserver.OnGlobalLayoutListener? {
        if (activity == null) {
            return null
        }
        val window = activity.window
        val conf = window.attributes
        // Clears only the ADJUST_RESIZE bits and keeps the rest of the soft input mode.
        window.setSoftInputMode(conf.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE.inv())
        val contentView = window.findViewById<FrameLayout>(android.R.id.content)
        val targetViewPaddingBottom = targetView.paddingBottom
        // A one-element array lets the listener update the reading in place. Seeding it with the
        // current reading means an unchanged first layout leaves the padding alone.
        val lastHeight = intArrayOf(measureKeyboardHeight(activity))

        var listener: LayoutListener? = null
        contentView.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(activity, lastHeight,
            targetView, targetViewPaddingBottom).apply { listener = this })
        return listener
    }


    private class LayoutListener(
        val activity: Activity,
        val lastHeight: IntArray,
        val targetView: View,
        val basePaddingBottom: Int) : ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * The padding is always the base value plus the new offset, so repeated changes never
         * stack. When the keyboard closes, the offset drops to 0 and the original padding returns.
         */
        override fun onGlobalLayout() {
            // 计算键盘高度
            val displayHeight = measureKeyboardHeight(activity)
            // 判断窗口可见区域大小是否有改变
            if (lastHeight[0] != displayHeight) {
                // 设置底部被菜单栏遮挡的高度内边距
                targetView.setPadding(
                    targetView.paddingLeft,
                    targetView.paddingTop,
                    targetView.paddingRight,
                    basePaddingBottom + measureHeightAboveTabs(activity)
                )
                lastHeight[0] = displayHeight
            }
        }
    }


    /**
     * 计算键盘高度
     */
    private fun measureKeyboardHeight(activity: Activity): Int {
        val content = activity.window.findViewById<View>(android.R.id.content) ?: return 0
        val r = Rect()
        content.getWindowVisibleDisplayFrame(r)
        val screenHeight = content.bottom
        val heightDifference = abs(content.bottom - r.bottom)
        // Gaps up to the status bar height plus the navigation bar height count as no keyboard.
        // With 60 and 120, a gap of 150 gives 0 and a gap of 900 gives 900.
        if (heightDifference <= StatusBarUtils.getStatusBarHeight(activity) + ScreenUtils.getNavigationBarHeight(activity)) { // 说明键盘是收起的
            return 0
        } else {
            return heightDifference
        }
    }


    private fun measureHeightAboveTabs(activity: Activity): Int {
        val decorView = activity.window.decorView
        val r = Rect()
        decorView.getWindowVisibleDisplayFrame(r)
        val screenHeight = decorView.bottom
        val heightDifferenceAboveStatusBar = abs(decorView.bottom - r.bottom)
        if (heightDifferenceAboveStatusBar <= ScreenUtils.getNavigationBarHeight(activity) + StatusBarUtils.getStatusBarHeight(activity)) { // 说明是收起的状态
            savedHeight = heightDifferenceAboveStatusBar // 保存到静态变量 之后输入法弹出需要再减去
            return 0
        } else {
            // For example, a saved value of 120 and a gap of 1000 give 880. A QuoteTabController
            // with a tab height of 150 and a navigation bar of 120 then gets 610.
            val heightDifference = heightDifferenceAboveStatusBar - savedHeight
            return if (activity is QuoteTabController) { // 在底部有底部选项部分
                heightDifference - ResourceUtils.getDimensionOffset(R.dimen.cm_main_activity_tab_height) - ScreenUtils.getNavigationBarHeight(activity)
            } else { // 底部无导航项
                heightDifference
            }
        }
    }
}
