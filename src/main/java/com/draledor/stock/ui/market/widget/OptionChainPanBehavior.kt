/*
 * Drives a bottom sheet over its own nested-scroll content so that a vertical touch drag moves the
 * sheet only one step from the state it started in. The three steps are collapsed to
 * half-expanded, half-expanded to either neighbour, and expanded down to half-expanded.
 * onStartNestedScroll records the starting state and top and resets the running scroll.
 * onNestedPreScroll clamps each move to the neighbouring states. onStopNestedScroll then settles
 * by how far the top moved, or fires the collapse callback. Touches are never intercepted here, so
 * all sheet movement arrives through nested scrolling of the child.
 */
package com.draledor.stock.ui.market.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.abs

class OptionChainPanBehavior(
    context: Context,
    attrs: AttributeSet?
) : BottomSheetBehavior<OptionChainPanNestedScrollView>(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var onSheetStateChanged: (() -> Unit)? = null

    private var isDragging = false
    private var stateBeforeDrag: Int = STATE_HALF_EXPANDED
    private var topAtDragStart: Int = 0
    private var accumulatedScroll: Int = 0

    /**
     * Clearing isDragging first makes the next onStopNestedScroll return early, so a drag in
     * progress cannot overwrite this programmatic state.
     */
    fun setStateSafely(targetState: Int) {
        isDragging = false
        state = targetState
    }

    /**
     * Invoked from onStopNestedScroll in place of a state change when a collapsed sheet is pulled
     * down by more than the touch slop.
     */
    fun setOnCollapseCallback(callback: (() -> Unit)?) {
        onSheetStateChanged = callback
    }

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: OptionChainPanNestedScrollView,
        event: MotionEvent
    ): Boolean {
        // Let the NestedScrollView's native touch interception decide which touches become scrolls.
        return false
    }

    override fun onTouchEvent(
        parent: CoordinatorLayout,
        child: OptionChainPanNestedScrollView,
        event: MotionEvent
    ): Boolean = false

    override fun onNestedPreFling(
        parent: CoordinatorLayout,
        child: OptionChainPanNestedScrollView,
        target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // During a drag the fling is consumed, so the base behavior cannot settle by velocity. The
        // one exception is a drag that began expanded and left the top where it was, which lets
        // the content fling.
        return if (isDragging && !(stateBeforeDrag == STATE_EXPANDED && child.top == topAtDragStart) ) {
            true
        } else {
            super.onNestedPreFling(parent, child, target, velocityX, velocityY)
        }
    }

    override fun onNestedPreScroll(
        parent: CoordinatorLayout,
        child: OptionChainPanNestedScrollView,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // Only touch scrolls from the sheet view itself are handled, and nothing at all while the
        // child blocks panel gestures.
        if (type != ViewCompat.TYPE_TOUCH || target != child || child.isPanelGestureBlocked()) {
            return
        }

        // isDragging is false when the scroll began outside the three resting states, for example
        // while the sheet was settling.
        if (!isDragging) {
            // consume the whole scroll so the inner content does not move
            consumed[1] = dy
            return
        }

        // A downward pull first scrolls the content back to its top before the sheet follows.
        if (dy < 0 && target.canScrollVertically(-1)) {
            return
        }

        // Holds the raw dy, including any part clipped below, so onStopNestedScroll can detect a
        // pull that did not move the sheet.
        accumulatedScroll += dy

        // For example, a 2000 px parent with a ratio of 0.5 gives a half-expanded top of 1000.
        val halfExpandedTop = (parent.height * (1f - halfExpandedRatio)).toInt()
        val minTop = if (stateBeforeDrag == STATE_COLLAPSED) halfExpandedTop else expandedOffset
        val maxTop = if (stateBeforeDrag == STATE_EXPANDED) halfExpandedTop else parent.height - peekHeight
        // keep the sheet between the states next to the one the drag started in
        val deltaScroll = dy.coerceIn(child.top - maxTop, child.top - minTop)

        if (deltaScroll != 0) {
            // At a bound the clamp yields 0 and the base behavior is not called. Example:
            // collapsed top 1800, peek 200, dy 900 gives a range of [0, 800], so the sheet stops
            // at 1000.
            super.onNestedPreScroll(parent, child, target, dx, deltaScroll, consumed, type)
        }

        // consume the whole scroll unless the sheet is already fully expanded
        if (stateBeforeDrag != STATE_EXPANDED || child.top > expandedOffset) {
            consumed[1] = dy
        }
    }

    /**
     * The also blocks run only when the scroll is a touch from the child itself. The start state,
     * top and scroll total are recorded even when isDragging ends up false.
     */
    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: OptionChainPanNestedScrollView,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean = type == ViewCompat.TYPE_TOUCH && target == child
            && super.onStartNestedScroll(parent, child, directTargetChild, target, axes, type)
            .also { isDragging = it && (state == STATE_HALF_EXPANDED || state == STATE_EXPANDED || state == STATE_COLLAPSED) }
            .also { stateBeforeDrag = state; topAtDragStart = child.top; accumulatedScroll = 0 }

    override fun onStopNestedScroll(
        parent: CoordinatorLayout,
        child: OptionChainPanNestedScrollView,
        target: View,
        type: Int
    ) {
        // Ignores stops from drags that never started and from non-touch or foreign targets.
        if (!isDragging || type != ViewCompat.TYPE_TOUCH || target != child) return
        isDragging = false

        // A positive value means the sheet moved up.
        val deltaTop = topAtDragStart - child.top

        if (child.isPanelGestureBlocked()) {
            state = stateBeforeDrag
            return
        }

        val shouldCollapseOptionList =
            stateBeforeDrag == STATE_COLLAPSED && accumulatedScroll < -touchSlop && deltaTop <= 0
        if (shouldCollapseOptionList) {
            onSheetStateChanged?.invoke()
            return
        }

        // Movement within the slop restores the start state; with a slop of 24, a 20 px move snaps
        // back.
        if (abs(deltaTop) <= touchSlop) {
            state = stateBeforeDrag
            return
        }

        // Up from collapsed goes to half-expanded. Up from any other state goes to expanded. Down
        // from expanded goes to half-expanded, and down from anything else goes to collapsed.
        val targetState =
            if (deltaTop > 0 && stateBeforeDrag == STATE_COLLAPSED) STATE_HALF_EXPANDED
            else if (deltaTop > 0) STATE_EXPANDED
            else if (stateBeforeDrag == STATE_EXPANDED) STATE_HALF_EXPANDED
            else STATE_COLLAPSED

        state = targetState
    }
}
