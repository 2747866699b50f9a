/*
 * Orders a ViewGroup's children by a tag list: listed views are shown in list order and the rest
 * are appended hidden. Every child needs a non-blank tag, or an IllegalArgumentException is thrown
 * before any view is removed.
 */
@file:JvmName("ViewOrderHelperKt")

package com.dordevo.trade.common.utils.sort

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.draledor.common.tools.TextFormatUtils

/**
 * 可实现在同一个父布局类下的子View按照长度不定的列表进行排序
 * 不在列表中的子View排在后面并隐藏
 */

fun ViewGroup?.dynamicOrderViews(orders: List<String>) {
    if (this == null || orders.isEmpty()) {
        return
    }
    val views = hashMapOf<String, View>()
    this.children.forEach {
        val tag = TextFormatUtils.valueOf(it.tag)
        if (tag.isBlank()) {
            throw IllegalArgumentException("ViewGroup的每个代表字段的子View必须要有String类型的tag")
        } else {
            views[tag] = it
        }
    }
    this.removeAllViews()
    orders.forEach {
        val view = views[it]
        if (view != null) {
            view.isVisible = true
            this.addView(view)
            // Removing the entry means a duplicate tag in orders is skipped and only unlisted
            // views remain in the map.
            views.remove(it)
        }
    }
    // Unlisted views are kept in the layout as gone, in HashMap order.
    views.entries.forEach {
        this.addView(it.value)
        it.value.isGone = true
    }
    this.requestLayout()
}
