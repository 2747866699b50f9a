/*
 * A CardView that reads its notice attributes, builds one content delegate chosen by notice type,
 * and forwards public show and set calls only to a delegate of the matching kind. Every touch goes
 * to a gesture detector before normal dispatch. While the Up direction is active, a vertical drag
 * of at least two thirds of the bar's height calls swipeListener, which an AnimNoticeBarDelegate
 * uses to dismiss. The XML top margin is captured during init so that delegates can animate
 * relative to it.
 */
package com.dordevo.hs_design_token.widget.noticebar

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.core.view.GestureDetectorCompat

import com.dordevo.hs_design_token.ext.dpToPxInt
import com.dordevo.hs_design_token.widget.textview.HSDTTextView

import kotlin.math.abs

/**
 * 设计系统的提示条组件
 *
 * @param context
 * @param attrs
 * @param defStyleAttr
 */
class DTNoticeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr),
    GestureDetector.OnGestureListener {

    /**
     * Filled by DTNoticeHelper in init; its noticeType fixes which delegate is built and whether
     * side margins are applied on attach.
     */
    private val attrs: NoticeBarAttrs

    /**
     * 声明一个滑轨的方向属性
     *
     */
    private var swipeDirection: SwipeDirection = SwipeDirection.Up

    /**
     * XML固定的上外间
     *
     */
    internal val layoutTopMargin: Int

    /**
     * 监听移动事件的工具类
     *
     */
    private val gestureDetector: GestureDetectorCompat

    /**
     * 在ViewConfiguration当中存储了滑动状态下阈值信息
     *
     */
    private val viewConfiguration: ViewConfiguration

    /**
     * Built once in init and never replaced, so the bar's content type is fixed for its lifetime.
     */
    private val delegate: NoticeBarDelegate<*>

    /**
     * Order matters: attrs must exist before createDelegate reads noticeType, and layoutTopMargin
     * must be set before delegate.setup, which an AnimNoticeBarDelegate reads as its starting
     * margin.
     */
    init {
        // attrs
        this.attrs = DTNoticeHelper().initAttrs(context, attrs)

        // init marginTop
        val array = context.obtainStyledAttributes(
            attrs, intArrayOf(
                android.R.attr.layout_marginTop
            )
        )
        // Index 0 is the only attribute requested; with no layout_marginTop in XML the value is 0.
        layoutTopMargin = array.getDimensionPixelSize(0, 0)
        array.recycle()

        // The bar itself is the listener, so the gesture overrides below decide how drags are
        // treated.
        gestureDetector = GestureDetectorCompat(context, this)
        viewConfiguration = ViewConfiguration.get(context)

        // 关闭默认阴影
        setCardElevation(0.0f)
        delegate = createDelegate()
        // The binding root is taken and set up before it is added as a child of the card.
        val container = delegate.viewBinding.root
        delegate.setup()
        addView(container)
    }

    /**
     * 滑动消失监听
     *
     */
    interface OnSwipeDismissListener {
        /**
         * On swipe
         *
         * @param view
         * @param direction
         */
        fun onSwipe(view: DTNoticeBar, direction: SwipeDirection)
    }

    /**
     * 滑动监听器
     *
     */
    internal var swipeListener: OnSwipeDismissListener? = null

    /**
     * Public callback slots for content clicks; this class stores them but never calls them
     * itself.
     */
    var marqueeListener: OnClickListener<MarqueeType>? = null
    var actionBtnListener: OnClickListener<MarqueeType>? = null
    var tipListener: OnClickListener<TipType>? = null
    var messageListener: OnClickListener<MessageType>? = null
    var messageBtnListener: OnMessageBtnClickListener? = null

    /**
     * On single tap up
     *
     * @param e
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    /**
     * On down
     *
     * @param e
     */
    override fun onDown(e: MotionEvent): Boolean {
        // Reports the down as handled only while a swipe direction is active, that is, not None.
        return swipeDirection != SwipeDirection.None
    }

    /**
     * On show press
     *
     * @param e
     */
    override fun onShowPress(e: MotionEvent) {}

    /**
     * On scroll
     *
     * @param e1
     * @param e2
     * @param distanceX
     * @param distanceY
     */
    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // Only Up leads to handleSwipe; any other direction returns false.
        return when (swipeDirection) {
            SwipeDirection.Up -> {
                // 向上滑动
                handleSwipe(e1, e2)
            }

            else -> {
                // SwipeDirection.None
                // not reachable
                false
            }
        }
    }

    /**
     * On long press
     *
     * @param e
     */
    override fun onLongPress(e: MotionEvent) {}

    /**
     * On fling
     *
     * @param e1
     * @param e2
     * @param velocityX
     * @param velocityY
     */
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // do nothing here
        return false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Feeding the detector before super lets the bar see drags even when a child consumes the
     * touches, while normal dispatch still reaches the children.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Always dispatch the event to the gestureDetector
        ev?.let {
            gestureDetector.onTouchEvent(it)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Distances are measured from the drag's start event e1, using y 0 when e1 is null; abs makes
     * the checks ignore direction. Example: with height 90 the threshold is 60, so a 20 px drag
     * past touch slop returns true without dismissing, and a 65 px drag calls swipeListener.
     */
    private fun handleSwipe(e1: MotionEvent?, e2: MotionEvent): Boolean {
        // no swipe
        if (abs(e2.y - (e1?.y ?: 0.0f)) < viewConfiguration.scaledTouchSlop) return false

        // 触摸点超过了滑轨的2/3位置
        if (abs(e2.y - (e1?.y ?: 0.0f)) >= (height * 2) / 3.0f) {
            // Once past the threshold, each further scroll event of the same drag reaches this
            // call.
            swipeListener?.onSwipe(this, swipeDirection)
        }
        return true
    }

    private fun createDelegate(): NoticeBarDelegate<*> {
        val inflater = LayoutInflater.from(context)
        // The when is exhaustive over NoticeType, so a new type needs its own branch here.
        return when (attrs.noticeType) {
            NoticeType.Message -> NoticeMessageDelegate(inflater, this, attrs)
            NoticeType.Marquee -> NoticeMarqueeDelegate(inflater, this, attrs)
            NoticeType.Tip -> NoticeTipDelegate(inflater, this, attrs)
        }
    }

    /**
     * Message bars get 12dp start and end margins on every attach; other types keep their layout
     * margins. The cast needs the parent to supply MarginLayoutParams.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val margin = 12.dpToPxInt(context)
        if (attrs.noticeType == NoticeType.Message) {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginStart = margin
                marginEnd = margin
            }
        }
    }

    /**
     * This and the calls below reach the delegate only when it is the matching kind; on any other
     * notice type they do nothing.
     */
    fun addMarquee(marquee: MarqueeData) {
        (delegate as? NoticeMarqueeDelegate)?.addMarquee(marquee)
    }

    fun setMarquees(newMarquees: List<MarqueeData>?) {
        (delegate as? NoticeMarqueeDelegate)?.setMarquees(newMarquees)
    }

    fun showMessage(message: INoticeMessage) {
        (delegate as? NoticeMessageDelegate)?.showMessage(message)
    }

    fun showTip(tip: INoticeTip) {
        (delegate as? NoticeTipDelegate)?.showTip(tip)
    }

    /**
     * Moves a marquee bar on to its next item; on other notice types this does nothing.
     */
    fun showNextMarquee() {
        (delegate as? NoticeMarqueeDelegate)?.advance()
    }

    /**
     * A fun interface, so callers can pass a lambda; it receives the bar, the message and the
     * button view that was clicked.
     */
    fun interface OnMessageBtnClickListener {
        fun onClick(noticeBar: DTNoticeBar, data: INoticeMessage, view: HSDTTextView)
    }

    /**
     * T is the item kind, for example MarqueeType for both marquee and action-button clicks.
     */
    fun interface OnClickListener<T> {
        fun onClick(type: NoticeType, noticeBar: DTNoticeBar, data: TypedItem<T>)
    }
}
