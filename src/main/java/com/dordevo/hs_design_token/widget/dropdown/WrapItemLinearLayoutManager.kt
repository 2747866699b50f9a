/*
 * Linear layout manager that sizes its RecyclerView to fit every adapter item when a dimension
 * isn't fixed by the parent. onMeasure walks all positions and calls measureChild for each one.
 * measureChild fetches, measures and recycles the item view and leaves its margin-inclusive size
 * in the shared mMeasuredDimension array. Horizontal lists add up widths and keep the tallest
 * height, while vertical lists add up heights and keep the widest width.
 */
package com.dordevo.hs_design_token.widget.dropdown

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

// 适配 wrap
class WrapItemLinearLayoutManager : LinearLayoutManager {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    /**
     * Scratch output of measureChild: index 0 is width and index 1 is height, both including
     * margins. It is overwritten for each item, so it must be read before the next call.
     */
    private val mMeasuredDimension = IntArray(2)//存储子item测量后的宽与高

    /**
     * 测量item占的宽高
     *
     */
    private fun measureChild(recycler: RecyclerView.Recycler, position: Int,
                             widthSpec: Int, heightSpec: Int) {
        // May create or bind a view, so each measure pass runs adapter binding for every position.
        val child = recycler.getViewForPosition(position)
        val lp = child.layoutParams as RecyclerView.LayoutParams

        // Only the RecyclerView's own padding is reserved when the child spec is derived from the
        // parent spec.
        val decoratedWidth = paddingLeft + paddingRight
        val decoratedHeight = paddingTop + paddingBottom

        val childWidthSpec = ViewGroup.getChildMeasureSpec(
                widthSpec,
                decoratedWidth,
                lp.width)

        val childHeightSpec = ViewGroup.getChildMeasureSpec(
                heightSpec,
                decoratedHeight,
                lp.height)

        child.measure(childWidthSpec, childHeightSpec)
        //记录测量后的信息，宽高加上 item的 margin
        mMeasuredDimension[0] = child.measuredWidth + lp.leftMargin + lp.rightMargin
        mMeasuredDimension[1] = child.measuredHeight + lp.topMargin + lp.bottomMargin

        // Hands the view back so the real layout pass can reuse it.
        recycler.recycleView(child)
    }

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State,
                           widthSpec: Int, heightSpec: Int) {

        //获取 RecyclerView 的宽高的 mode 和 实际值
        val widthMode = View.MeasureSpec.getMode(widthSpec)
        val heightMode = View.MeasureSpec.getMode(heightSpec)
        val widthSize = View.MeasureSpec.getSize(widthSpec)
        val heightSize = View.MeasureSpec.getSize(heightSpec)

        // Both start at 0, so with no items any non-EXACTLY dimension measures as 0. The sums are
        // not clamped to an AT_MOST size.
        var width = 0
        var height = 0

        // Every adapter item is measured on each pass, visible or not, so the cost grows with list
        // length.
        val itemSize = itemCount

        for (i in 0 until itemSize) {
            //由于measureChild 是只测量一个 item ，为了方便，就在for循环里
            try {
                measureChild(recycler, i, widthSpec, heightSpec)
            } catch (e: Exception) {
                // After a failure the array still holds the previous item's size (zeros before the
                // first success), and that size is added for this position.
                e.printStackTrace()
            }

            // Example: horizontal items of 100x40, 120x48 and 80x40 give width 300 and height 48.
            // The same items in a vertical list give width 120 and height 128.
            if (orientation == HORIZONTAL) {
                //如果是水平的 横向的宽度需要累加，高度取最大的item 高
                width += mMeasuredDimension[0]
                height = max(height, mMeasuredDimension[1])
            } else {
                //如果是竖向的宽度取最大的item宽，高度累加
                height += mMeasuredDimension[1]
                width = max(width, mMeasuredDimension[0])
            }
        }
        //如果你的 RecyclerView 的宽高模式是 MeasureSpec.EXACTLY，就不用测量了，
        // 直接使用 RecyclerView  测量好的宽高即可
        setMeasuredDimension(if (widthMode == View.MeasureSpec.EXACTLY) widthSize else width,
                if (heightMode == View.MeasureSpec.EXACTLY) heightSize else height)
    }

}
