/*
 * Slides RecyclerView items sideways to reveal their swipe actions, drawing those actions behind
 * them and turning taps on them into callbacks. Touches first reach onInterceptTouchEvent, which
 * starts a drag once a move is mostly horizontal. After that onTouchEvent moves the item's
 * translationX and, on release, settles it open, closed or swiped away. onDraw paints the actions
 * in the gap on every frame and records their rectangles in the holder's actionBounds, which
 * actionAt later hit-tests. attachToRecyclerView must run first, since it registers both roles and
 * reads the touch slop.
 */
package com.dordevo.hs_design_token.widget.swipeactions.swipe.qmui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Swipes list items sideways to reveal their [QMUISwipeAction]s (drawn behind the item) and reports
 * a tap on an action to [Callback.onActionSelected]. With [swipeDeleteWhenOnlyOneAction], an item with
 * a single action that is swiped past half its width is reported to [Callback.onSwiped].
 */
open class QMUIRVItemSwipeAction(
    private val swipeDeleteWhenOnlyOneAction: Boolean,
    private val callback: Callback
) : RecyclerView.ItemDecoration(), RecyclerView.OnItemTouchListener {

    private var recyclerView: RecyclerView? = null
    private var touchSlop = 0
    private var downX = 0f
    private var downY = 0f
    /**
     * Translation of the dragged item when the drag began; an item that is already open starts
     * from its full offset, e.g. -200 when its actions are 200 px wide and it was swiped left.
     */
    private var startTranslation = 0f
    private var dragging: QMUISwipeViewHolder? = null
    /**
     * Side of the current or last drag, one of the SWIPE_ constants; settle uses it to pick the
     * sign of the snapped offset.
     */
    private var direction = SWIPE_NONE
    /** The item whose actions are shown, with the side it was swiped to. */
    private var opened: QMUISwipeViewHolder? = null
    /**
     * The action under the last down touch; a tap fires only if the up lands on this same action.
     */
    private var pressedAction: QMUISwipeAction? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Registers this object both as decoration (drawing) and as touch listener, so nothing swipes
     * or draws before this call.
     */
    fun attachToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        touchSlop = ViewConfiguration.get(recyclerView.context).scaledTouchSlop
        recyclerView.addItemDecoration(this)
        recyclerView.addOnItemTouchListener(this)
    }

    /** Closes the item whose actions are shown. */
    internal fun clear() {
        // Resetting the translation and invalidating makes onDraw skip the item and empty its
        // actionBounds, so its actions stop being hit targets.
        opened?.itemView?.translationX = 0f
        opened = null
        recyclerView?.invalidate()
    }

    /**
     * A positive min size is used as the width outright; otherwise the width is 72 dp plus padding
     * on both sides. E.g. density 2 and padding 10 give 144 + 20 = 164 px, which a max size of 150
     * then caps to 150.
     */
    private fun actionWidth(rv: RecyclerView, action: QMUISwipeAction): Int {
        var w = if (action.swipeDirectionMinSize > 0) action.swipeDirectionMinSize
        else (DEFAULT_ACTION_DP * rv.resources.displayMetrics.density).toInt() + 2 * action.paddingStartEnd
        if (action.swipeDirectionMaxSize > 0) w = minOf(w, action.swipeDirectionMaxSize)
        return w
    }

    private fun actionsWidth(rv: RecyclerView, holder: QMUISwipeViewHolder) =
        holder.swipeActions.sumOf { actionWidth(rv, it) }.toFloat()

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                // Only an open item has drawn bounds, so this is null when nothing is open.
                pressedAction = opened?.actionAt(e.x, e.y)
                // A touch while an item is open either presses one of its actions or closes it.
                if (opened != null && pressedAction == null &&
                    rv.findContainingViewHolder(rv.findChildViewUnder(e.x, e.y) ?: rv) !== opened
                ) {
                    clear()
                    return true
                }
                // Claiming a down on an action routes the rest of the gesture to onTouchEvent,
                // where the tap is checked on release.
                return pressedAction != null
            }
            // Returning true here hands the later events to onTouchEvent, which carries the drag
            // on.
            MotionEvent.ACTION_MOVE -> return startDrag(rv, e)
        }
        return false
    }

    private fun startDrag(rv: RecyclerView, e: MotionEvent): Boolean {
        val dx = e.x - downX
        // Once dragging, keep claiming events; before that a move must pass the touch slop and be
        // wider than it is tall, e.g. dx 20, dy 5 with slop 16 starts a drag, dx 20, dy 25 does
        // not.
        if (dragging != null || abs(dx) <= touchSlop || abs(dx) <= abs(e.y - downY)) return dragging != null
        val holder = rv.findChildViewUnder(downX, downY)?.let { rv.getChildViewHolder(it) } as? QMUISwipeViewHolder
            ?: return false
        if (holder.swipeActions.isEmpty()) return false
        val dir = callback.getSwipeDirection(rv, holder)
        // The open item may be dragged either way so it can be pushed closed; any other item must
        // move toward its allowed side (SWIPE_LEFT needs dx < 0), and SWIPE_NONE never starts.
        val back = holder === opened
        if (!back && !(dir == SWIPE_LEFT && dx < 0 || dir == SWIPE_RIGHT && dx > 0)) return false
        // Starting on a new item closes the previously open one, so at most one item is open.
        if (!back) clear()
        direction = dir
        dragging = holder
        startTranslation = holder.itemView.translationX
        // Keeps the RecyclerView's parents from intercepting the rest of the horizontal gesture.
        rv.parent?.requestDisallowInterceptTouchEvent(true)
        return true
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        val holder = dragging
        when (e.actionMasked) {
            // A drag can also begin here, after a down on an action made this listener claim the
            // gesture.
            MotionEvent.ACTION_MOVE -> if (holder == null) startDrag(rv, e) else {
                // A lone action with swipe-delete may be pulled the whole item width; otherwise
                // the item stops once all its actions are shown.
                val limit = if (swipeDeleteWhenOnlyOneAction && holder.swipeActions.size == 1) {
                    holder.itemView.width.toFloat()
                } else actionsWidth(rv, holder)
                // The offset follows the finger from the drag start: an item open at -200 moved 50
                // px right sits at -150, then is clamped to its side's range.
                val t = startTranslation + e.x - downX
                holder.itemView.translationX = if (direction == SWIPE_LEFT) t.coerceIn(-limit, 0f) else t.coerceIn(0f, limit)
                rv.invalidate()
            }
            MotionEvent.ACTION_UP -> if (holder != null) settle(rv, holder) else {
                val action = pressedAction
                val open = opened
                if (action != null && open != null && open.actionAt(e.x, e.y) === action) {
                    callback.onActionSelected(this, open, action)
                }
                pressedAction = null
            }
            // A cancelled drag settles like a release; a cancelled press fires nothing.
            MotionEvent.ACTION_CANCEL -> {
                holder?.let { settle(rv, it) }
                pressedAction = null
            }
        }
    }

    /**
     * Snaps on release: a lone action with swipe-delete pulled past half the item width resets the
     * item and reports it swiped; past half the actions' width it opens fully; otherwise it
     * closes. With 200 px of actions, 120 shown opens to 200 and 80 shown closes.
     */
    private fun settle(rv: RecyclerView, holder: QMUISwipeViewHolder) {
        dragging = null
        val shown = abs(holder.itemView.translationX)
        val total = actionsWidth(rv, holder)
        when {
            swipeDeleteWhenOnlyOneAction && holder.swipeActions.size == 1 && shown > holder.itemView.width / 2f -> {
                holder.itemView.translationX = 0f
                opened = null
                callback.onSwiped(holder, direction)
            }
            shown > total / 2f -> {
                holder.itemView.translationX = if (direction == SWIPE_LEFT) -total else total
                opened = holder
            }
            else -> {
                holder.itemView.translationX = 0f
                // Drops the open marker only if this item held it.
                if (opened === holder) opened = null
            }
        }
        rv.invalidate()
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val holder = parent.getChildViewHolder(child) as? QMUISwipeViewHolder ?: continue
            // Bounds are rebuilt on every frame, so a closed item keeps no stale hit targets.
            holder.actionBounds.clear()
            val tx = child.translationX
            if (tx == 0f || holder.swipeActions.isEmpty()) continue
            // The revealed gap is shared out among the actions in proportion to their widths.
            val total = actionsWidth(parent, holder)
            // Left swipes leave the gap at the right edge, right swipes at the left. E.g. tx -100
            // with action widths 150 and 50 gives cells of 75 and 25 px starting at child.right -
            // 100.
            val gapStart = if (tx < 0) child.right + tx else child.left.toFloat()
            var x = gapStart
            for (action in holder.swipeActions) {
                val w = abs(tx) * actionWidth(parent, action) / total
                val r = RectF(x, child.top.toFloat(), x + w, child.bottom.toFloat())
                paint.color = if (action.isDisabled()) action.disableBackgroundColor else action.backgroundColor
                if (action.shape == 1) {
                    // Rounded cells use an 8 dp corner radius.
                    val radius = 8 * parent.resources.displayMetrics.density
                    c.drawRoundRect(r, radius, radius, paint)
                } else {
                    c.drawRect(r, paint)
                }
                holder.actionBounds.add(r)
                x += w
            }
        }
    }

    /**
     * Hooks the app overrides; by default a tap closes the item, no item swipes and a swipe-away
     * is ignored.
     */
    abstract class Callback {
        /** A tap on a shown action; closes the item. */
        open fun onActionSelected(
            swipeAction: QMUIRVItemSwipeAction, selected: RecyclerView.ViewHolder?, action: QMUISwipeAction?
        ) {
            swipeAction.clear()
        }

        /** [SWIPE_LEFT], [SWIPE_RIGHT] or [SWIPE_NONE] (the item doesn't swipe). */
        open fun getSwipeDirection(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int = SWIPE_NONE

        /**
         * Called after the item's offset is reset to 0 and it is no longer open; direction is the
         * SWIPE_ constant of the drag.
         */
        open fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    }

    companion object {
        const val SWIPE_NONE = 0
        const val SWIPE_LEFT = 1
        const val SWIPE_RIGHT = 2
        /**
         * Cell width in dp used when an action sets no min size.
         */
        private const val DEFAULT_ACTION_DP = 72
    }
}
