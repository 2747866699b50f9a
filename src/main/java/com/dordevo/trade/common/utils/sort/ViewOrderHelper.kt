/*
 * Reorders a container's children by tag whenever orders is set to a different list. Children are
 * split into a tag map and an untagged set, and all of them are removed. The listed tags are then
 * re-added in order. Unless hideWhenNot is set, the other tagged views follow, then the untagged
 * ones; with it set, unlisted views stay detached.
 */
package com.dordevo.trade.common.utils.sort

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.draledor.common.tools.TextFormatUtils

/**
 * 通过tag及View实现View的可定制顺序定制，同时可控制tag及View的隐藏及展示
 */

@Deprecated("已弃用，请使用dynamicOrderViews()")
class ViewOrderHelper(
    private var container: ViewGroup? = null,
    private val hideWhenNot: Boolean = false,
) {
    private val viewsByTag: HashMap<String, View> = hashMapOf()
    private val untaggedViews: MutableSet<View?> = mutableSetOf()
    var orders: List<String> = listOf()
        set(value) {
            // Assigning an equal list skips the reorder; an empty list or a null container does
            // nothing.
            if (field != value) {
                field = value
                applyOrders()
            }
        }

    private fun collectChildViews() {
        container?.children?.forEach { child ->
            val tag = TextFormatUtils.valueOf(child.tag)
            if (tag.isNotBlank()) {
                viewsByTag[tag] = child
            } else {
                untaggedViews.add(child)
            }
        }
    }

    private fun applyOrders() {
        if (orders.isEmpty() || container == null) {
            return
        }
        // The map and set persist across calls, so views detached by an earlier call are still
        // held and can be re-added.
        collectChildViews()
        container?.removeAllViews()
        // 先根据 orders 进行操作
        orders.forEach {
            if (viewsByTag.containsKey(it)) {
                // Detaching from any current parent first avoids the exception addView throws for
                // a view that already has one.
                val viewParent = viewsByTag[it]?.parent as ViewGroup?
                viewParent?.removeView(viewsByTag[it])
                container?.addView(viewsByTag[it])
            }
        }
        // 如果隐藏未排序的View，则直接返回
        if (hideWhenNot) {
            container?.requestLayout()
            return
        }
        // 再根据 orders 的差集补上剩余内容
        for (view in viewsByTag) {
            if (!orders.contains(view.key)) {
                container?.addView(view.value)
            }
        }
        // 添加未标记内容
        for (view in untaggedViews) {
            if (view != null) {
                container?.addView(view)
            }
        }
    }

}
