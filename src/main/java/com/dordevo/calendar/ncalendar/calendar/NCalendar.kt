/*
 * Hosts two overlapping pagers, a multi-row grid and a one-row strip, above a content child, and
 * lets a vertical nested scroll slide that content between one row height and the full grid
 * height. Drags reach handleNestedScroll through onNestedPreScroll; it moves the content and
 * switches the shared CalendarAttrs state and which pager is visible. When the scroll stops,
 * settleScroll animates the content to the nearer rest position, and the animation's end listener
 * sets the state from the content's final top. The pagers call back through notifyCollapseUpdate
 * and notifyExpandedUpdate, so a date chosen in the visible pager is copied to the other one and
 * reported to the listener.
 */
package com.dordevo.calendar.ncalendar.calendar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.NestedScrollingParent
import androidx.core.view.ViewCompat

import com.dordevo.calendar.ncalendar.common.CalendarAttrs
import com.dordevo.calendar.ncalendar.common.Model
import com.dordevo.calendar.ncalendar.common.State

import app.calendar.CollapseListener
import app.calendar.DateChangeListener
import app.calendar.ExpandListener

import app.log.Logger

import java.util.HashMap

import org.joda.time.DateTime

import skin.support.widget.SkinCompatFrameLayout

class NCalendar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    SkinCompatFrameLayout(context, attrs, defStyleAttr), NestedScrollingParent,
    ValueAnimator.AnimatorUpdateListener, CollapseListener, ExpandListener {

    /**
     * Receives every date change forwarded by notifyCollapseUpdate or notifyExpandedUpdate; it
     * stays null until setOnCalendarChangedListener is called.
     */
    private var calendarChangedListener: DateChangeListener? = null


    //展开布局的高度
    private var expandedHeight: Int = 0
    //收缩布局的高度
    private val collapsedHeight: Int
    /**
     * Pager for the multi-row grid, laid out from the top of this view; the content view's top is
     * passed to it through setChildViewTop each time the content moves or is laid out.
     */
    val expandedPager: CalendarExpandedPager

    private val collapsePager: CalendarCollapsePager
    /**
     * Update listener moves expandedPager; startAnimators gives it values and a duration.
     */
    private val expandAnimator: ValueAnimator
    /**
     * Animates the content view's top; its end listener is the only place where a settle decides
     * the final state.
     */
    private val collapseAnimator: ValueAnimator

    /**
     * Scrolling content below the pagers, taken from onFinishInflate; while it is null, every top
     * read falls back to 0.
     */
    private var contentView: View? = null
    /**
     * Touch areas of the two pagers; onInterceptTouchEvent uses them to decide whether a drag
     * should be taken from the children.
     */
    private var expandedRect: Rect? = null
    private var collapseRect: Rect? = null


    init {
        // Must run first, because CalendarAttrs.instance and rowHeight are read in the lines
        // below.
        CalendarAttrs.init(context, attrs)
        // Keeps a multi-touch gesture from being split among the pagers and the content.
        setMotionEventSplittingEnabled(false)

        val attributeDelegate = CalendarAttrs.instance
        expandedPager = CalendarExpandedPager(
            context = context, attrs = attrs, dateSync = this,
            isDefaultExpanded = attributeDelegate.defaultDayExpand,
            isDisplayNotThisMonthData = attributeDelegate.isDisplayNotThisMonthData,
            isDistinguishClickDates = attributeDelegate.isDistinguishClickDates
        )
        collapsePager = CalendarCollapsePager(context, attrs, this)

        expandedPager.id = ViewCompat.generateViewId()
        collapsePager.id = ViewCompat.generateViewId()
        setupViews()

        // The collapsed strip is exactly one row tall, so "one row" and "collapsed height" are the
        // same number throughout the thresholds below.
        collapsedHeight = CalendarAttrs.rowHeight.toInt()


        //添加expandedPager和collapsePager
        addView(expandedPager)
        // These two addView calls put the pagers at child indices 0 and 1, which is why
        // onFinishInflate takes the inflated content at index 2.
        addView(collapsePager, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, collapsedHeight))


        // Posted rather than run inline, so that initRects reads the pagers' top and width on a
        // later pass instead of the zero values they have during construction.
        post(Runnable { initRects() })

        //初始化动画
        expandAnimator = ValueAnimator()
        expandAnimator.addUpdateListener(this)
        collapseAnimator = ValueAnimator()
        collapseAnimator.addUpdateListener(this)
        collapseAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                //根据内容布局顶部的位置更新状态
                if (contentView?.top ?: 0 >= expandedHeight) {
                    CalendarAttrs.instance.currentState = State.EXPANDED
                    showExpandedPager()
                } else {
                    CalendarAttrs.instance.currentState = State.COLLAPSE
                    showCollapsePager()
                }
            }
        })

    }


    /**
     * Applies the starting state's visibility and builds the hit rects. expandedRect starts with
     * bottom 0, so it contains no point until updateExpandedHeight sets its bottom.
     */
    private fun initRects() {
        if (CalendarAttrs.instance.currentState == State.EXPANDED) {
            showExpandedPager()
        } else {
            showCollapsePager()
        }
        // Gives the strip the same background as this view.
        collapsePager.background = background
        expandedRect = Rect(0, expandedPager.top, expandedPager.width, 0)
        collapseRect = Rect(0, collapsePager.top, collapsePager.width, collapsedHeight)
    }

    private fun setupViews() {

    }

    private fun getPager(): CalendarPager<*> {
        return if (CalendarAttrs.instance.currentState == State.EXPANDED) expandedPager else collapsePager
    }

    private fun getRect(): Rect? {
        return if (CalendarAttrs.instance.currentState == State.EXPANDED) expandedRect else collapseRect
    }

    /**
     * The first pair is expandedPager's start and end top, and the second pair is the content's
     * start and end top. Only collapseAnimator is started here.
     */
    private fun startAnimators(endExpandedY: Int, endExpandedX: Int, endY: Int, endX: Int) {
        expandAnimator.setIntValues(endExpandedY, endExpandedX)
        expandAnimator.duration = CalendarAttrs.duration.toLong()

        collapseAnimator.setIntValues(endY, endX)
        collapseAnimator.duration = CalendarAttrs.duration.toLong()
        collapseAnimator.start()
    }

    /**
     * Moves the content by dy and then gives expandedPager the content's new top.
     */
    private fun offsetContent(dy: Int) {
        contentView?.offsetTopAndBottom(dy)
        expandedPager.setChildViewTop(contentView?.top ?: 0)
    }

    /**
     * Returns the smaller value. For example, (30, 20) gives 20, so one scroll step never goes
     * past the limit.
     */
    private fun clampOffset(maxOffset: Int, i: Int): Int {
        return if (maxOffset <= i) {
            maxOffset
        } else {
            i
        }
    }

    override fun getNestedScrollAxes(): Int {
        // Reports no axis even though onStartNestedScroll accepts every nested scroll.
        return SCROLL_AXIS_NONE
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        return true
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {}
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        // Swallows the fling while the content sits lower than one row, so the child cannot fling
        // while the calendar is still partly open.
        return (contentView?.top ?: 0) > collapsedHeight
    }

    override fun onNestedFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        return false
    }

    private fun isTouchInRect(x: Int, y: Int): Boolean {
        val rect = getRect()
        return rect?.contains(x, y) ?: false
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        //当有竖直滚动的视图，并且当前不是展开状态，不拦截事件(让上面的滚动视图自己处理)
        if (target.canScrollVertically(-1) && CalendarAttrs.instance.currentState != State.EXPANDED)
            return
        handleNestedScroll(dy, consumed)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {

    }

    /**
     * dy > 0 is an upward drag. Only while expandedPager is at top 0 does it raise the content
     * toward collapsedHeight, and it takes all of dy. For example, with top 300, row 50 and dy 40,
     * the content moves up 40 to 260. dy < 0 lowers the content toward expandedHeight without
     * consuming the scroll.
     */
    private fun handleNestedScroll(dy: Int, consumed: IntArray) {
        val expandedPagerTop = expandedPager.top
        val contentTop = contentView?.top ?: 0
        if (dy > 0 && expandedPagerTop == 0) {
            //上移下面的内容，直到收缩布局的高度
            if (contentTop != collapsedHeight) {
                val displayDistance = clampOffset(dy, contentTop - collapsedHeight)
                offsetContent(-displayDistance)
                consumed[1] = dy
            }
        } else if (dy < 0 && contentTop < expandedHeight) {
            //内容未到达展开高度时下移内容
            val displayDistance = clampOffset(Math.abs(dy), expandedHeight - contentTop)
            offsetContent(displayDistance)
        }

        val contentPagerTop = contentView?.top ?: 0
        //从收起状态开始展开时立即显示ExpandedPager，避免视觉误差
        if (CalendarAttrs.instance.currentState == State.COLLAPSE && dy < 0) {
            post(Runnable { showExpandedOnScroll() })
            return
        }
        //当内容顶部不高于CollapsePager的高度时，显示CollapsePager
        if (contentPagerTop <= collapsedHeight) {
            CalendarAttrs.instance.currentState = State.COLLAPSE
            post(Runnable { showCollapseOnScroll() })
        }
        //当内容顶部到达ExpandedPager的高度时，显示ExpandedPager
        if (contentPagerTop >= expandedHeight) {
            CalendarAttrs.instance.currentState = State.EXPANDED
            post(Runnable { showExpandedOnSettle() })
        }
    }

    private fun showExpandedOnScroll() {
        showExpandedPager()
    }

    private fun showCollapseOnScroll() {
        showCollapsePager()
    }

    private fun showExpandedOnSettle() {
        showExpandedPager()
    }

    private fun relayoutExpanded() {
        updateExpandedHeight()
        // Makes the content fill everything below one row, so it still reaches the bottom when it
        // is collapsed.
        contentView?.layoutParams?.height = measuredHeight - collapsedHeight
        requestLayout()
    }

    private val selectedRowRect = Rect()

    /**
     * Only selectedRowRect.top is read elsewhere, by settleScroll: it is row index times row
     * height. Negated, it is the grid top that leaves the selected row showing.
     */
    private fun updateSelectedRect() {
        val view = expandedPager.currentView ?: return
        val row = view.getSelectRowIndex()
        val rh = CalendarAttrs.rowHeight.toInt()
        selectedRowRect.top = row * rh
        selectedRowRect.bottom = top + rh
        selectedRowRect.left = expandedPager.x.toInt()
        selectedRowRect.right = expandedPager.width
    }

    /**
     * Returns without doing anything when the layout is already at one of the two rest positions.
     * When expanded, a drag of less than one row springs back: with expandedHeight 300 and row 50,
     * a content top of 270 goes back to 300. When collapsed, the content expands only if it was
     * pulled past two rows: a top of 120 with row 50 expands, and 90 collapses.
     */
    private fun settleScroll() {
        val expandedPagerTop = expandedPager.top
        val contentTop = contentView?.top ?: 0
        if ((expandedPagerTop == 0 && contentTop == expandedHeight) ||
            (expandedPagerTop == -selectedRowRect.top && contentTop == collapsedHeight)
        ) {
            return
        }
        if (CalendarAttrs.instance.currentState == State.EXPANDED) {
            //滑动距离小于一行时回到展开，否则折叠
            if (expandedHeight - contentTop < collapsedHeight) {
                startAnimators(expandedPagerTop, 0, contentTop, expandedHeight)
            } else {
                startAnimators(expandedPagerTop, -selectedRowRect.top, contentTop, collapsedHeight)
            }
        } else {
            //滑动的距离大于一行的距离然展开
            if (contentTop < collapsedHeight * 2) {
                startAnimators(expandedPagerTop, -selectedRowRect.top, contentTop, collapsedHeight)
            } else {
                startAnimators(expandedPagerTop, 0, contentTop, expandedHeight)
            }
        }
    }

    /**
     * Grid height is rows times row height, for example 6 × 50 = 300. This is the bottom limit for
     * dragging the content and the content's top in the EXPANDED layout.
     */
    private fun updateExpandedHeight() {
        val currentView = expandedPager.currentView

        if (currentView != null) {
            expandedHeight = currentView.getRow() * CalendarAttrs.rowHeight.toInt()
            expandedPager.layoutParams.height = expandedHeight
            if (expandedRect != null) {
                expandedRect?.bottom = expandedHeight
            }
        }
    }

    override fun onStopNestedScroll(target: View) {
        //当ScrollView滑动完成后吸附回弹
        settleScroll()
    }

    /**
     * Both pagers keep their layout and only one is visible at a time; INVISIBLE, not GONE, keeps
     * the hidden one measured and laid out.
     */
    private fun showCollapsePager() {
        collapsePager.visibility = View.VISIBLE
        expandedPager.visibility = View.INVISIBLE
    }

    private fun showExpandedPager() {
        expandedPager.visibility = View.VISIBLE
        collapsePager.visibility = View.INVISIBLE
    }

    /**
     * 换肤
     */
    override fun applySkin() {
        super.applySkin()
        CalendarAttrs.resolveColors()
        expandedPager.applySkin()
        collapsePager.applySkin()
    }

    fun getModel(): Model {
        return CalendarAttrs.instance.currentModel
    }

    /**
     * Runs only in EXPANDED state, the mirror of notifyExpandedUpdate, so the strip follows the
     * grid's selection. The selected row is still recomputed for any non-null date.
     */
    override fun notifyCollapseUpdate(dateTime: DateTime?) {
        dateTime?.let {
            updateSelectedRect()
            if (CalendarAttrs.instance.currentState == State.EXPANDED) {
                Logger.info(
                    NCalendar::class.simpleName,
                    "通知CollapsePager刷新 -> ${it.toString("yyyy-MM-dd")}"
                )

                collapsePager.setDateTime(it)

                calendarChangedListener?.onDateChanged(it)
            }
        }
    }

    /**
     * Runs only in COLLAPSE state: the grid is moved to the date chosen in the strip and the
     * listener is told.
     */
    override fun notifyExpandedUpdate(dateTime: DateTime?) {
        dateTime?.let {
            if (CalendarAttrs.instance.currentState == State.COLLAPSE) {
                Logger.info(
                    NCalendar::class.simpleName,
                    "通知ExpandedPager刷新 -> ${it.toString("yyyy-MM-dd")}"
                )
                expandedPager.setDateTime(it)
                calendarChangedListener?.onDateChanged(it)
            }
        }
    }

    override fun notifyUpdateExpandedHeight() {
        updateExpandedHeight()
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Each branch converts the absolute animated value into the relative offset that
        // offsetTopAndBottom needs, by subtracting the current top.
        if (animation == expandAnimator) {
            val current = animation.animatedValue as Int
            val currentTop = current - expandedPager.top
            expandedPager.offsetTopAndBottom(currentTop)
        } else {
            val current = animation.animatedValue as Int
            offsetContent(current - (contentView?.top ?: 0))
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        contentView = getChildAt(2)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val y = ev.y.toInt()
                val disY = Math.abs(touchDownY - y)
                // Takes the gesture once the finger has moved more than 50 px vertically and the
                // press began inside the current pager's rect.
                if (disY > 50 && isTouchInRect(touchDownX, touchDownY)) {
                    return true
                }
            }
            MotionEvent.ACTION_DOWN -> {
                touchDownY = ev.y.toInt()
                touchDownX = ev.x.toInt()
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    private var touchDownY: Int = 0
    private var touchDownX: Int = 0

    /**
     * Puts the content directly under whichever pager matches the state. Both pagers sit at top 0
     * and overlap.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var offset = 0
        if (CalendarAttrs.instance.currentState == State.EXPANDED) {
            offset = expandedHeight
        } else {
            offset = collapsedHeight
        }

        contentView?.let { content ->
            val height = content.layoutParams?.height?.takeIf { it >= 0 } ?: content.measuredHeight


            //内容布局刚好在展开布局下面
            content.layout(0, offset, r, offset + height)
        }



        //ExpandedPager布局位于该ViewGroup顶部
        expandedPager.layout(0, 0, r, expandedHeight)

        //CollapsePager布局位于该ViewGroup顶部
        collapsePager.layout(0, 0, r, collapsedHeight)

        expandedPager.setChildViewTop(contentView?.top ?: 0)
    }

    fun presetDate(model: Model, formatDate: String?) {
        // A null string leaves no date selected; otherwise the string is parsed by Joda's DateTime
        // constructor.
        val selectedDate = formatDate?.let { DateTime(it) }
        expandedPager.presetDateTime(model, selectedDate)
        collapsePager.presetDateTime(model, selectedDate)
    }

    fun putCanClickDataHashMap(canClickDataHashMap: HashMap<String, String>) {
        // Ignored unless isDistinguishClickDates is set; only the grid pager receives the map.
        if (CalendarAttrs.instance.isDistinguishClickDates) {
            expandedPager.putCanClickDataHashMap(canClickDataHashMap)
        }
    }

    fun putTradingDayHashMap(tradingDayHashMap: HashMap<String, String>) {
        if (CalendarAttrs.instance.isDistinguishClickDates) {
            expandedPager.putTradingDayHashMap(tradingDayHashMap)
        }
    }

    fun resetCalendarModel(model: Model) {
        Logger.info(NCalendar::class.simpleName, "-->重设Model为$model")
        // Writes the shared model before both pagers re-init, so they read the new one; the height
        // fix is posted to run on a later pass.
        CalendarAttrs.instance.currentModel = model
        expandedPager.init()
        collapsePager.init()
        post(Runnable { relayoutExpanded() })
    }

    fun setDate(formatDate: String?) {
        val date = DateTime(formatDate)
        // Sends the date only to the pager that matches the current state; the callbacks then copy
        // it to the other pager.
        getPager().setDateTime(date)
    }

    fun setOnCalendarChangedListener(onCalendarChangedListener: DateChangeListener?) {
        calendarChangedListener = onCalendarChangedListener
    }

}
