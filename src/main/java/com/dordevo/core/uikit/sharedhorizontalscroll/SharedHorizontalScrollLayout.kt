/*
 * Lays out its first child at its natural width and scrolls it horizontally through translationX.
 * The offset is shared through SharedHorizontalScrollState with every other host bound to the same
 * state. Touch handling detects horizontal drags past touchSlop, turns finger movement into
 * scrollByDelta calls and ends with a fling from the tracked velocity. Layout, size and child
 * changes recompute this host's scroll range and report it to the state, which clamps the offset
 * and calls back onSharedOffsetChanged. The host is registered with the state only while a state
 * is bound and the view is attached to a window.
 */
package com.dordevo.core.uikit.sharedhorizontalscroll

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.core.view.GestureDetectorCompat
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

class SharedHorizontalScrollLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), SharedHorizontalScrollState.Host {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val gestureDetector = GestureDetectorCompat(context, GestureListener())
    private var attachedState: SharedHorizontalScrollState? = null
    /**
     * Guards attachHost and detachHost so that repeated attach or detach calls don't register or
     * unregister the host twice.
     */
    private var hostAttached = false
    private var downX = 0f
    private var downY = 0f
    /**
     * Previous x of the drag; each move scrolls by the distance since this point, not since downX.
     */
    private var lastX = 0f
    private var dragging = false
    private var velocityTracker: VelocityTracker? = null

    /**
     * Key under which the state stores this host and its range.
     */
    override val hostKey: Int = System.identityHashCode(this)

    /**
     * Child layout changes can change the content width, so the range is recomputed.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        updateScrollRange()
    }

    init {
        clipChildren = true
        clipToPadding = true
        isClickable = true
        isLongClickable = true
    }

    /**
     * Rebinding the same state only refreshes the range; a different state first takes this host
     * off the old one.
     */
    fun bindScrollState(state: SharedHorizontalScrollState) {
        if (attachedState === state) {
            updateScrollRange()
            return
        }
        detachStateHost()
        attachedState = state
        attachStateHost()
        updateScrollRange()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The detector sees every event before children do, so taps and long presses on this
        // layout raise performClick and performLongClick.
        gestureDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachStateHost()
        updateScrollRange()
    }

    override fun onDetachedFromWindow() {
        recycleVelocityTracker()
        detachStateHost()
        super.onDetachedFromWindow()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // With no range, touches go to default handling and to children.
        if (!canScrollContent()) {
            return super.onInterceptTouchEvent(ev)
        }

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startTouch(ev)
                attachedState?.stopScroll()
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = ev.x - downX
                val deltaY = ev.y - downY
                // A drag counts as horizontal only when x travel exceeds the slop and is larger
                // than y travel. The gesture is then taken from children, and the parent is asked
                // not to intercept.
                if (abs(deltaX) > touchSlop && abs(deltaX) > abs(deltaY)) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
                -> endDrag()
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val content = getScrollableContent() ?: return
        val lp = content.layoutParams as MarginLayoutParams
        val verticalPadding = paddingTop + paddingBottom + lp.topMargin + lp.bottomMargin
        // An unspecified width lets the content measure as wide as it wants, which is what allows
        // a range above zero.
        val contentWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        val contentHeightSpec = getChildMeasureSpec(
            heightMeasureSpec,
            verticalPadding,
            lp.height,
        )
        content.measure(contentWidthSpec, contentHeightSpec)

        val desiredHeight = content.measuredHeight + verticalPadding
        // Width stays as measured; height grows to fit the content plus padding and margins when
        // the spec allows it.
        setMeasuredDimension(
            measuredWidth,
            max(measuredHeight, resolveSize(desiredHeight, heightMeasureSpec)),
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateScrollRange()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a bound state, default handling applies; with one, every event is consumed.
        val state = attachedState ?: return super.onTouchEvent(event)
        obtainVelocityTracker().addMovement(event)

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startTouch(event)
                state.stopScroll()
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = event.x - downX
                val deltaY = event.y - downY
                if (!dragging && abs(deltaX) > touchSlop && abs(deltaX) > abs(deltaY)) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }

                if (dragging) {
                    // Example: lastX 100 and x 90 (finger moved 10 px left) gives +10, which
                    // raises the offset so the content moves left.
                    state.scrollByDelta((lastX - event.x).roundToInt())
                    lastX = event.x
                    return true
                }
            }

            MotionEvent.ACTION_UP -> {
                if (dragging) {
                    velocityTracker?.computeCurrentVelocity(1000)
                    // Velocity is in px per second. Negating it turns a leftward swipe into a
                    // positive fling velocity, matching the sign used by scrollByDelta.
                    val velocityX = -(velocityTracker?.xVelocity ?: 0f).roundToInt()
                    state.fling(velocityX, this)
                    endDrag()
                    return true
                }
                endDrag()
                return true
            }

            MotionEvent.ACTION_CANCEL -> {
                endDrag()
                return true
            }
        }

        return true
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.addOnLayoutChangeListener(layoutChangeListener)
        updateScrollRange()
    }

    override fun onViewRemoved(child: View) {
        child.removeOnLayoutChangeListener(layoutChangeListener)
        super.onViewRemoved(child)
        updateScrollRange()
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    override fun performLongClick(): Boolean {
        super.performLongClick()
        return true
    }

    override fun asTickerView(): View = this

    override fun onSharedOffsetChanged(offsetPx: Int) {
        // A negative translation moves the content left; the offset has already been clamped by
        // the state.
        getScrollableContent()?.translationX = -offsetPx.toFloat()
    }

    private fun attachStateHost() {
        val state = attachedState
        if (state == null || hostAttached || !isAttachedToWindow) return
        state.attachHost(this)
        hostAttached = true
    }

    private fun detachStateHost() {
        val state = attachedState ?: return
        if (!hostAttached) return
        state.detachHost(this)
        hostAttached = false
    }

    private fun getScrollableContent(): View? = if (childCount > 0) getChildAt(0) else null

    private fun canScrollContent(): Boolean = computeScrollRange() > 0

    private fun computeScrollRange(): Int {
        val content = getScrollableContent() ?: return 0
        // Example: content 1200 px wide in a 400 px layout gives range 800; content narrower than
        // the layout gives 0.
        val contentWidth = max(content.width, content.measuredWidth)
        return (contentWidth - width).coerceAtLeast(0)
    }

    private fun updateScrollRange() {
        val state = attachedState ?: return
        val range = computeScrollRange()
        state.updateHostScrollRange(this, range)
        // Also applies the offset when this host isn't registered with the state, since the state
        // notifies only registered hosts.
        onSharedOffsetChanged(state.getScrollOffset())
    }

    private fun startTouch(event: MotionEvent) {
        downX = event.x
        downY = event.y
        lastX = event.x
        dragging = false
        // The tracker is cleared so that velocity comes only from this gesture.
        obtainVelocityTracker().clear()
        obtainVelocityTracker().addMovement(event)
    }

    private fun obtainVelocityTracker(): VelocityTracker =
        velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }

    private fun recycleVelocityTracker() {
        velocityTracker?.recycle()
        velocityTracker = null
    }

    /**
     * Releasing the tracker here means the next gesture obtains a new one.
     */
    private fun endDrag() {
        dragging = false
        recycleVelocityTracker()
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            performLongClick()
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return performClick()
        }
    }
}
