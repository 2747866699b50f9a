/*
 * Moves an existing view into a RelativeLayout container and floats suspendView over it at a given
 * window position. getPackageLayout fills the container and returns it for the caller to place.
 * addSuspendViewToLeft puts the container into outLayout's old slot itself through
 * attachContainer, then positions suspendView with placeSuspendView. Both stop early once the
 * container has a parent.
 */
package com.dordevo.trade.common.widget.overlay

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleObserver
import skin.support.widget.SkinCompatRelativeLayout

/**
 * 悬浮布局
 * */
open class OverlayPackingUtil(
    val context: Context,
    val suspendView: View
) : LifecycleObserver {

    private var container = SkinCompatRelativeLayout(context)
    private var anchorView: View? = null

    fun getContainer(): View = container

    /** 将 outLayout 移入容器，并在窗口坐标处放置 suspendView */
    fun getPackageLayout(
        outLayout: View,
        xInWindow: Int,
        yInWindow: Int
    ): View {
        if( container.parent != null ) return container
        anchorView = outLayout
        // 定位 outLayout 在窗口中的坐标
        val rootLoc = IntArray(2)
        outLayout.getLocationInWindow(rootLoc)

        // 通过根布局为和发起布局的位置差值设置布局位置
        val layoutParam = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        (outLayout.parent as ViewGroup?)?.run {
            // 从父布局中移出 outLayout
            removeView(outLayout)
            // root layout的子可以超出范围
            setClipChildren(false)
            container.addView(outLayout)
            // Margins are the target point relative to outLayout: outLayout at (0, 300) and a
            // point (40, 260) give leftMargin 40 and topMargin −40, placing suspendView above
            // outLayout's top edge.
            layoutParam.leftMargin = -rootLoc[0] + xInWindow
            layoutParam.topMargin = -rootLoc[1] + yInWindow
            container.addView(suspendView, layoutParam)
        }
        // If outLayout had no parent, the container comes back empty; either way it is not added
        // to any parent here, so the caller places it.
        return container
    }

    /**
     * 用容器替换 outLayout 在父布局中的位置，并按窗口坐标放置 suspendView
     */
    fun addSuspendViewToLeft(
        outLayout: View,
        xInWindow: Int,
        yInWindow: Int
    ){
        // 避免重复添加
        if (container.parent != null) return
        // With no parent nothing is added, though anchorView has already been set.
        if (attachContainer(outLayout) == null) return
        // 按窗口坐标放置 suspendView
        placeSuspendView(outLayout, xInWindow, yInWindow)
    }
    private fun attachContainer(outLayout: View): ViewGroup? {
        anchorView = outLayout
        val parentGroup = (outLayout.parent ?: return null) as ViewGroup
        val index = parentGroup.indexOfChild(outLayout)
        // The container takes over outLayout's params so it keeps the same size and placement;
        // outLayout fills it, or wraps its content as before.
        val outParams = outLayout.layoutParams
        parentGroup.removeView(outLayout)
        parentGroup.clipChildren = false
        // A fixed size such as 200dp becomes MATCH_PARENT here, so outLayout fills a container
        // that itself carries the 200dp params.
        container.addView(
            outLayout,
            RelativeLayout.LayoutParams(
                if (outParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) outParams.width else ViewGroup.LayoutParams.MATCH_PARENT,
                if (outParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) outParams.height else ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // Reinserting at the saved index keeps sibling order, which matters for parents that lay
        // out children by order.
        parentGroup.addView(container, index, outParams)
        return parentGroup
    }

    private fun placeSuspendView(
        outLayout: View,
        xInWindow: Int,
        yInWindow: Int
    ) {
        val rootLoc = IntArray(2)
        outLayout.getLocationInWindow(rootLoc)
        val suspendLp = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin = -rootLoc[0] + xInWindow
            topMargin = -rootLoc[1] + yInWindow
        }
        container.addView(suspendView, suspendLp)
    }

  
}
