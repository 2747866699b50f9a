/*
 * Builds a horizontal row of action bar entries from a list of TextStyle items, using an image
 * entry when an item has a non-blank src and a text entry otherwise. Each entry is styled, given a
 * click handler, then added and chained to the previous child. One ConstraintSet is re-cloned from
 * the current layout for every addition, so constraints already applied are kept. A single stored
 * listener receives the index and item of whichever entry is tapped.
 */
package com.dordevo.hs_design_token.widget.actionbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.IDTView
import app.style.TextStyle

@Instrumented
class HSDTActionBar : ConstraintLayout, IDTView, DTMarker {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {


    }

    //region constraint

    private val constraintSet = ConstraintSet()


    /**
     * Adds tab as the new last child and links it into one chain. Its start joins the previous
     * child's end, that child's end moves from the parent to tab, and tab's end goes to the
     * parent's end.
     */
    private fun addItem(tab: View, data: TextStyle) {

        // Read before addView, so this is the current last child. An id of 0 or View.NO_ID (-1)
        // fails the check below, and that child is then treated as absent.
        val lastId = if(childCount > 0) {
            getChildAt(childCount - 1).id
        } else {
            0
        }

        tab.id = View.generateViewId()

        // para gives width and height, truncated to Int. Without it, the entry gets width 0, which
        // means match constraints, so entries share the row, and a wrap-content height.
        data.para?.also { margin ->
            tab.layoutParams = LayoutParams(
                margin.first.toInt(),
                margin.second.toInt()
            )
        } ?: run {
            tab.layoutParams = LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        addView(tab)

        // Cloning after addView puts the new child into the set, and applyTo below writes the
        // constraints for all children back to the layout.
        constraintSet.clone(this)

        // 垂直方向约束
        connectVertical(tab.id)

        // The spread-inside style takes effect from the chain head, which is the first entry
        // added.
        if (lastId > 0) {

            // 水平 布置
            constraintSet.clear(lastId, ConstraintSet.END)

            // 均匀分布
            constraintSet.setHorizontalChainStyle(tab.id, ConstraintSet.CHAIN_SPREAD_INSIDE)

            // 和前一个连接
            constraintSet.connect(
                lastId, ConstraintSet.END,
                tab.id, ConstraintSet.START)

            constraintSet.connect(
                tab.id, ConstraintSet.START,
                lastId, ConstraintSet.END)

        } else {

            // 均匀分布
            constraintSet.setHorizontalChainStyle(tab.id, ConstraintSet.CHAIN_SPREAD_INSIDE)

            constraintSet.connect(
                tab.id, ConstraintSet.START,
                ConstraintSet.PARENT_ID, ConstraintSet.START)
        }


        // Each new entry ends at the parent's end; the previous entry's end was cleared above, so
        // only the newest entry touches the right edge.
        constraintSet.connect(
            tab.id, ConstraintSet.END,
            ConstraintSet.PARENT_ID, ConstraintSet.END)

        constraintSet.applyTo(this)

    }


    // 垂直方向约束
    private fun connectVertical(id: Int) {

        // 上下
        constraintSet.connect(
            id, ConstraintSet.TOP,
            ConstraintSet.PARENT_ID, ConstraintSet.TOP)

        constraintSet.connect(
            id, ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

    }

    //endregion


    fun setData(data: List<TextStyle>) {

        // 添加元素
        data.forEachIndexed { index, item ->


            if (item.src.isNullOrBlank()) {
                // 内容项
                val v = ActionBarItemView(context)
                // Styling runs before addItem, so the entry is fully set up before it gets its id
                // and layout params.
                v.setData(item)
                v.setOnClickListener {
                    // The listener is read at tap time, so setting it after setData still works;
                    // with no listener, taps do nothing.
                    clickListener?.invoke(index, item)
                }

                // Existing children are never removed, so calling setData again appends a second
                // row of entries to the chain.
                addItem(v, item)

            } else {
                // 图片项
                val v = ActionBarImageView(context).apply {
                    setData(item)
                    setOnClickListener {
                        clickListener?.invoke(index, item)
                    }
                }

                addItem(v, item)

            }

        }

    }

    /**
     * One listener shared by every entry; each setOnClickListener call replaces it rather than
     * adding another.
     */
    private var clickListener: ((index: Int, item: TextStyle) -> Unit)? = null

    /**
     * Takes a two-argument lambda, so it sits beside View.setOnClickListener rather than replacing
     * it, and it does not make the bar itself clickable.
     */
    fun setOnClickListener(listener: (index: Int, item: TextStyle) -> Unit) {

        clickListener = listener

    }

}
