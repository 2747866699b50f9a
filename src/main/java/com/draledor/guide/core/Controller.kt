package com.draledor.guide.core

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import com.draledor.guide.NewbieGuide

/** Runs a shown guide: one page at a time over the activity's window (or the builder's anchor), then gone. */
class Controller internal constructor(private val activity: Activity, private val builder: Builder) {
    private var index = -1
    private var current: GuideLayout? = null
    private var ending = false
    private var showing = false
    private val autoNext = Runnable { next(true) }
    private val handler = Handler(Looper.getMainLooper())

    fun isShowing(): Boolean = showing

    internal fun start(): Boolean {
        val decor = builder.anchor as? ViewGroup ?: activity.window?.decorView as? ViewGroup ?: return false
        showing = true
        if (!showFrom(0, decor)) {
            showing = false
            return false
        }
        builder.label?.let { countShown(it) }
        builder.onGuideChangedListener?.onShowed(this)
        return true
    }

    private fun countShown(label: String) {
        NewbieGuide.saveShowCount(label, NewbieGuide.getShowCount(label, 0, builder.isAllUser) + 1, builder.isAllUser)
    }

    /** Shows the first page from [from] on whose label (if any) was not shown yet. */
    private fun showFrom(from: Int, decor: ViewGroup): Boolean {
        val pages = builder.guidePages
        var i = from
        while (i < pages.size && pages[i].label?.let { NewbieGuide.hadShowGuide(it, builder.isAllUser) } == true) i++
        if (i >= pages.size) return false
        val page = pages[i]
        page.label?.let { countShown(it) }
        index = i
        val layout = GuideLayout(activity, page, this, builder.backgroundColor)
        decor.addView(layout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        current = layout
        builder.onPageChangedListener?.onPageChanged(i, this)
        val autoNextStep = if (page.autoNextStep >= 0) page.autoNextStep else builder.autoNextStep
        if (autoNextStep > 0) handler.postDelayed(autoNext, autoNextStep)
        return true
    }

    /** Moves to the next page; on the last page the guide ends only when [removeIfLast]. */
    fun next(removeIfLast: Boolean) {
        val layout = current ?: return
        if (index >= builder.guidePages.size - 1 && !removeIfLast) return
        ending = false
        layout.remove(false)
    }

    /** Ends the guide, letting the page's pre-dismiss listener finish first. */
    fun dismiss() {
        val layout = current ?: return
        ending = true
        layout.remove(false)
    }

    /** Ends the guide at once. */
    fun remove() {
        ending = true
        current?.remove(true) ?: finish()
    }

    internal fun onLayoutRemoved(layout: GuideLayout, decor: ViewGroup?) {
        if (layout !== current) return
        handler.removeCallbacks(autoNext)
        current = null
        if (ending || decor == null || !showFrom(index + 1, decor)) finish()
    }

    private fun finish() {
        if (!showing) return
        showing = false
        current = null
        builder.onGuideChangedListener?.onRemoved(this)
    }
}
