/*
 * Lays out condition groups side by side in a horizontally scrolling row and passes touch events
 * on to the parent view. generate creates one CombinationItemGroup per entity, sizes it from the
 * given width and appends it to the inner LinearLayout. Because generate only appends, clearView
 * has to run first whenever the row is rebuilt. Touches are forwarded to the parent, and a
 * horizontal drag reaches the parent as a cancel while this view keeps scrolling.
 */
package com.dordevo.trade.common.widget.combination.mylist

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.draledor.stock.ext.dpToPxInt
import kotlin.math.abs

class CombinationView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int? = 0,
    defStyleres: Int? = 0
) : HorizontalScrollView(context, attributeSet) {

    val linearLayout = LinearLayout(context)

    init {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        linearLayout.orientation = LinearLayout.HORIZONTAL
        addView(linearLayout, params)
    }

    /**
     * Gap between neighbouring groups in pixels, which is also subtracted from the width before
     * the groups are sized.
     */
    val padding = dpToPxInt(10)

    init {
        linearLayout.setPadding(0, 0, 0, 0)
        isHorizontalScrollBarEnabled = false
    }

    private fun addGroups(items: Collection<CombinationItemGroupEntity>, width: Int) {
        val collection = items.takeIf { it.isNotEmpty() } ?: return
        val count = collection.size
        val lastIndex = collection.size.dec()
        // This is the width left after the gaps. For example, with width 1000, padding 30 and
        // three groups, 1000 - 2*30 = 940, and 0.45 of that gives 423 each, so the row totals 1329
        // px and scrolls. Two groups get (1000 - 30) * 0.5 = 485 each, and a single group gets the
        // full 1000.
        var groupWidth = width - padding * lastIndex
        if (count != 1) {
            groupWidth = when (count) {
                2 -> (groupWidth * 0.50).toInt()
                else -> (groupWidth * 0.45).toInt()
            }
        }
        collection.forEachIndexed { index, combinationItemGroupEntity ->
            val combinationItemGroupView = CombinationItemGroup(context)
            val itemParams = LinearLayout.LayoutParams(
                groupWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Only the last group has no right margin, so gaps appear between groups but not after
            // the last one.
            if (count == 1 || index == lastIndex) {
                itemParams.setMargins(0, 0, 0, 0)
            } else {
                itemParams.setMargins(0, 0, padding, 0)
            }
            combinationItemGroupView.layoutParams = itemParams
            linearLayout.addView(combinationItemGroupView, itemParams)
            combinationItemGroupView.setInfo(combinationItemGroupEntity)
        }
    }

    fun clearView() {
        linearLayout.removeAllViews()
    }

    fun generate(items: Collection<CombinationItemGroupEntity>, width: Int) {
        addGroups(items, width)
    }

    var evX = 0f
    var evY = 0f
    var parentView: View? = null
    val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop

    // Forwards touches to the parent view; a horizontal drag beyond the touch slop is sent as a cancel
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (parentView == null) {
            // The parent is looked up on the first touch and cached. If it is not a View, nothing
            // is forwarded.
            parentView = this.parent as? View
        }
        parentView?.let { nextParentView ->
            when (ev?.action) {
                MotionEvent.ACTION_DOWN -> {
                    evX = ev.x
                    evY = ev.y
                    nextParentView.onTouchEvent(ev)
                }
                MotionEvent.ACTION_MOVE -> {
                    // Only horizontal travel from the down point counts. Past the slop the parent
                    // is sent a cancel, e.g. with slop 24, a down at x 100 and a move to x 130
                    // give 30 and cancel. Every later move beyond the slop sends another cancel.
                    if (abs(evX - ev.x) > mTouchSlop) {
                        ev.action = MotionEvent.ACTION_CANCEL
                        nextParentView.onTouchEvent(ev)
                        // Sets the event back to MOVE so the scroll view's own handling below
                        // still sees a move and scrolls.
                        ev.action = MotionEvent.ACTION_MOVE
                    } else {
                        nextParentView.onTouchEvent(ev)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    nextParentView.onTouchEvent(ev)
                }
                else -> Unit
            }

        }
        // The parent's return value is ignored, and the result always comes from the scroll view
        // itself.
        return super.onTouchEvent(ev)
    }
}
