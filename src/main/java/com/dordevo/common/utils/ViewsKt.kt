@file:JvmName("ViewsKt")

package com.dordevo.common.utils

import android.view.View

/**
 * UI工具类，提供与UI操作相关的扩展函数
 */

/**
 * 为View添加多次点击无效功能
 * @param delay 两次点击之间的最小间隔时间（毫秒）
 * @param listener 点击事件监听器
 */
fun View.onMultiClick(delay: Long = 1000L, listener: (View) -> Unit) {
    // Each call keeps its own last-click time, and the first click always passes.
    var lastClickTime: Long = 0

    this.setOnClickListener {
        val currentTime = System.currentTimeMillis()
        // A click exactly delay ms after the last one is still dropped.
        if (currentTime - lastClickTime > delay) {
            lastClickTime = currentTime
            listener(this)
        }
    }
}

/**
 * onMultiClick with its default interval, under the name the callers use.
 */
fun View.onMultiClickWithDefaults(block: (View) -> Unit) = onMultiClick(listener = block)

@JvmName("onMultiClickWithDefaultsOn")
fun onMultiClickWithDefaults(view: View, block: (View) -> Unit) = view.onMultiClick(listener = block)
