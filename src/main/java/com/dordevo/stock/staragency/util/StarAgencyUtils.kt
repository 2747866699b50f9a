/*
 * Small UI helpers: one replaces a color's alpha channel, and the other sets the status bar color
 * on API 23 and above.
 */
package com.dordevo.stock.staragency.util

import android.app.Activity
import android.os.Build
import android.view.Window
import android.view.WindowManager

object StarAgencyUtils {

    /** 改变颜色的透明度 */
    fun applyAlpha(baseColor: Int, alpha: Float): Int {
        // Scales alpha from 0..1 to 0..255 and clamps it; for example, 0.5 becomes 127, so
        // 0xFF336699 becomes 0x7F336699.
        val ia = alpha.times(255).toInt().coerceAtLeast(0).coerceAtMost(255)
        // 使用位移运算符 (Int.shl) 附加 "alpha"
        return (ia shl 24) or (baseColor and 0x00ffffff)
    }


    /** 设置沉浸式状态栏 */
    fun setStatusBar(activity: Activity, color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window: Window = activity.getWindow()
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color
        }
    }

}
