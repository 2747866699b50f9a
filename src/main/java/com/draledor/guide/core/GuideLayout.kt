/*
 * Controller builds one of these per page and adds it to the window. init adds the page's layout
 * and the relative guide views, and onLayout moves each guide view beside its highlight. onDraw
 * tints the screen and cuts the highlight shapes out, while onTouchEvent passes, keeps or
 * dismisses touches. remove hands the old parent to the controller, which adds the next page there
 * or ends the guide.
 */
package com.draledor.guide.core

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.draledor.guide.model.GuidePage
import com.draledor.guide.model.Highlight
import com.draledor.guide.model.RelativeGuide

/**
 * One guide page over the window: a tinted background with the highlights cut out, the page's own
 * layout, and each highlight's relative guides laid out beside it.
 */
@SuppressLint("ViewConstructor")
class GuideLayout internal constructor(
    context: Context,
    private val page: GuidePage,
    private val controller: Controller,
    private val backgroundColor: Int
) : FrameLayout(context) {
    /**
     * CLEAR erases pixels to transparent, which makes the holes in the tint.
     */
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val guideViews = mutableListOf<Triple<View, Highlight, RelativeGuide>>()

    init {
        // FrameLayout skips onDraw unless told otherwise, so without this no tint would be drawn.
        setWillNotDraw(false)
        if (page.layoutRes != 0) {
            // Inflated without attaching so that the page's own view is returned for the id
            // lookups and the listener.
            val view = LayoutInflater.from(context).inflate(page.layoutRes, this, false)
            addView(view)
            for (id in page.clickToDismissIds) {
                view.findViewById<View>(id)?.setOnClickListener { controller.next(true) }
            }
            page.onLayoutInflatedListener?.onLayoutInflated(view, controller)
        }
        for (entry in page.entries) {
            for (guide in entry.relativeGuides) {
                val view = guide.inflate(this, controller)
                addView(view)
                guideViews.add(Triple(view, entry.highlight, guide))
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // super lays out every child first; the guide views are then moved to where each guide
        // places them, keeping their measured size.
        super.onLayout(changed, left, top, right, bottom)
        for ((view, highlight, guide) in guideViews) {
            val w = view.measuredWidth
            val h = view.measuredHeight
            val p = guide.place(highlight.getRectF(this), w, h, this, highlight.view ?: this)
            view.layout(p.x, p.y, p.x + w, p.y + h)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The clears act on this offscreen layer only, so they open holes in the tint rather than
        // in the window below; restoreToCount draws the layer back.
        val save = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.drawColor(backgroundColor)
        for (entry in page.entries) {
            val highlight = entry.highlight
            if (!highlight.isDrawHighlight) continue
            val rect = highlight.getRectF(this)
            when (highlight.shape) {
                Highlight.Shape.CIRCLE -> canvas.drawCircle(rect.centerX(), rect.centerY(), highlight.radius, clearPaint)
                Highlight.Shape.OVAL -> canvas.drawOval(rect, clearPaint)
                Highlight.Shape.ROUND_RECTANGLE ->
                    canvas.drawRoundRect(rect, highlight.round.toFloat(), highlight.round.toFloat(), clearPaint)
                else -> canvas.drawRect(rect, clearPaint)
            }
        }
        canvas.restoreToCount(save)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false lets the touch reach the views beneath: always when touch-through, or
        // inside a clickable highlight. Otherwise a release dismisses when allowed, and the touch
        // is kept only if the page intercepts or dismisses.
        if (page.isTouchThrough) return false
        if (page.isHighlightClickable && page.entries.any { it.highlight.getRectF(this).contains(event.x, event.y) }) {
            return false
        }
        if (event.action == MotionEvent.ACTION_UP && page.isOutsideDismissible) controller.next(true)
        return page.isInterceptTouch || page.isOutsideDismissible
    }

    /**
     * Takes the page away. Unless [force], the page's pre-dismiss listener may keep it (returning
     * false) and call remove(true) itself later.
     */
    fun remove(force: Boolean) {
        // With no listener, removal goes ahead, since only an explicit false stops it.
        if (!force && page.preDismissListener?.onPreDismiss(this, controller) == false) return
        // The parent is read before removeView clears it; with no parent, the controller ends the
        // guide.
        val parent = parent as? ViewGroup
        parent?.removeView(this)
        controller.onLayoutRemoved(this, parent)
    }
}
