/*
 * Scroll container that holds a header above a content view and lets upward nested drags collapse
 * the header before the inner scrolling child moves. init() must run once the single direct child
 * ViewGroup has its header and content children, because the measure and nested-scroll overrides
 * act only on the views it caches. Every touch event also reports a 1 or 0 state to the optional
 * listener.
 */
package com.dordevo.topic.focustopic

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import app.log.Logger
import com.draledor.controls.scrollable.ScrollableLayout

/**
 * 自定义 NestedScrollView
 */
class FocusTopicScrollView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attributeSet, defStyleAttr) {

    /**
     * 头布局
     */
    private var headerView: View? = null

    /**
     * 内容布局
     */
    private var contentView: View? = null

    /**
     * 监听器
     */
    var scrollListener: ScrollableLayout.ScrollListener? = null

    /**
     * The state is reported before the event is handled. A null event has a null action, so it
     * reports 0, as DOWN, UP and CANCEL do.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        // 移动时通知 1，其余事件通知 0
        ev?.action.let {
            when (it) {
                MotionEvent.ACTION_MOVE -> {
                    scrollListener?.onScrollStateChanged(1)
                }
                else -> {
                    scrollListener?.onScrollStateChanged(0)
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    fun init() {
        // 获取第一层ViewGroup
        val childAt = getChildAt(0)
        // Any other layout leaves both cached views null, and the overrides then do nothing.
        if (childAt is ViewGroup) {
            // 获取两个Views
            if (childAt.childCount >= 2) {
                headerView = childAt.getChildAt(0)
                contentView = childAt.getChildAt(1)
            } else {
                Logger.error(FocusTopicScrollView::class.java.simpleName, "至少需要两个View")
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This measures first so that measuredHeight is final. The content then takes the full
        // viewport height, and that new height is read on the next measure pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 重新设置一下内容的高度
        contentView?.let { contentView->
            contentView.layoutParams?.let { layoutParams->
                layoutParams.height = measuredHeight
            }
        }
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // super offers the pre-scroll to the parent first, so consumed[1] still being zero means
        // the parent took none of dy.
        super.onNestedPreScroll(target, dx, dy, consumed, type)
        headerView?.let { headerView->
            // 用来判断有没有滚动过
            if (consumed[1] == 0) {
                // Only upward drags (dy > 0) are taken, and only while part of the header is still
                // visible. Example: header 300, scrollY 280, dy 50 → scrollBy(0, 20) and 20
                // are marked consumed, so the child gets the remaining 30.
                if ((dy > 0) and (scrollY < headerView.measuredHeight)) {
                    val headerDy = minOf(dy, headerView.measuredHeight - scrollY)
                    scrollBy(0, headerDy)
                    consumed[1] = headerDy
                }
            }
        }
    }
}
