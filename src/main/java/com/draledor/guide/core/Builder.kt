package com.draledor.guide.core

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.draledor.guide.NewbieGuide
import com.draledor.guide.listener.OnGuideChangedListener
import com.draledor.guide.listener.OnPageChangedListener
import com.draledor.guide.model.GuidePage

/**
 * Collects a guide's pages and settings. A labelled guide is shown once per label (for all users,
 * or per user when the label says so) unless alwaysShow is set.
 */
class Builder private constructor(private val activity: Activity?, private val fragment: Fragment?) {
    constructor(activity: Activity?) : this(activity, null)
    constructor(fragment: Fragment?) : this(null, fragment)

    internal var label: String? = null
        private set
    internal var isAllUser = true
        private set
    private var alwaysShow = false
    internal var autoNextStep = 0L
        private set
    internal var backgroundColor = 0xB3000000.toInt()
        private set
    internal var onGuideChangedListener: OnGuideChangedListener? = null
        private set
    internal var onPageChangedListener: OnPageChangedListener? = null
        private set
    internal val guidePages = mutableListOf<GuidePage>()

    @JvmOverloads
    fun setLabel(label: String, isAllUser: Boolean = true): Builder {
        this.label = label
        this.isAllUser = isAllUser
        return this
    }

    fun alwaysShow(alwaysShow: Boolean): Builder {
        this.alwaysShow = alwaysShow
        return this
    }

    /** Each page moves on by itself after this many milliseconds; 0 keeps it until a touch. */
    fun setAutoNextStep(millis: Long): Builder {
        autoNextStep = millis
        return this
    }

    /** Shows the guide inside this view (a ViewGroup) in place of the activity's window. */
    internal var anchor: View? = null
        private set

    fun anchor(view: View): Builder {
        anchor = view
        return this
    }

    fun setBackgroundColor(color: Int): Builder {
        backgroundColor = color
        return this
    }

    fun setOnGuideChangedListener(listener: OnGuideChangedListener?): Builder {
        onGuideChangedListener = listener
        return this
    }

    fun setOnPageChangedListener(listener: OnPageChangedListener?): Builder {
        onPageChangedListener = listener
        return this
    }

    fun addGuidePage(page: GuidePage): Builder {
        guidePages.add(page)
        return this
    }

    private fun alreadyShown(): Boolean {
        val label = label ?: return false
        return !alwaysShow && NewbieGuide.hadShowGuide(label, isAllUser)
    }

    /**
     * Shows the pages added so far. Returns null when the guide is not shown: no activity (the
     * fragment is not attached), the label was shown before, or no page could be shown.
     */
    fun show(): Controller? {
        val host = activity ?: fragment?.activity ?: return null
        if (alreadyShown() || guidePages.isEmpty()) return null
        val controller = Controller(host, this)
        return if (controller.start()) controller else null
    }

    /** Adds the pages through [addPages] (skipped when the guide won't show), then shows them. */
    fun show(addPages: Builder.() -> Unit): Controller? {
        if (alreadyShown()) return null
        addPages()
        return show()
    }
}
