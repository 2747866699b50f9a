/*
 * Tracks whether a fragment's root view is really on screen and calls onVisible or onInvisible
 * only when that state flips. After bind registers it as lifecycle, attach-state and global-layout
 * listener, each of those events re-checks visibility. unbind reports invisible, removes the
 * listeners and drops the view. The boolean passed to onVisible is true only the first time the
 * view becomes visible.
 */
package com.dordevo.core.uikit.visibility

import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class FragmentUserVisibleDelegate(
    private val fragment: Fragment,
    private val onVisible: (firstVisible: Boolean) -> Unit,
    private val onInvisible: () -> Unit,
) : DefaultLifecycleObserver, ViewTreeObserver.OnGlobalLayoutListener, View.OnAttachStateChangeListener {
    private var rootView: View? = null
    /**
     * Stays true after the first visible report, even across unbind, so firstVisible is true at
     * most once per delegate.
     */
    private var hasReportedVisible = false

    var visible = false
        private set

    fun bind(
        rootView: View,
        lifecycleOwner: LifecycleOwner,
    ) {
        this.rootView = rootView
        lifecycleOwner.lifecycle.addObserver(this)
        rootView.addOnAttachStateChangeListener(this)
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
        // Checks right away so a view that is already showing is reported without waiting for an
        // event.
        updateVisibility()
    }

    fun unbind(lifecycleOwner: LifecycleOwner) {
        // Reports invisible before the view is dropped, but only if it was visible.
        dispatchInvisible()
        lifecycleOwner.lifecycle.removeObserver(this)
        rootView?.apply {
            removeOnAttachStateChangeListener(this@FragmentUserVisibleDelegate)
            // A dead tree observer would throw when a listener is removed, so removal happens only
            // while it is alive.
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.removeOnGlobalLayoutListener(this@FragmentUserVisibleDelegate)
            }
        }
        rootView = null
    }

    override fun onResume(owner: LifecycleOwner) {
        updateVisibility()
    }

    override fun onPause(owner: LifecycleOwner) {
        dispatchInvisible()
    }

    override fun onGlobalLayout() {
        updateVisibility()
    }

    override fun onViewAttachedToWindow(v: View) {
        updateVisibility()
    }

    override fun onViewDetachedFromWindow(v: View) {
        updateVisibility()
    }

    /**
     * The view counts as visible only while the fragment is added and resumed, and the view is
     * attached and shown with all its ancestors.
     */
    private fun isViewVisible(): Boolean {
        val view = rootView ?: return false
        return fragment.isAdded &&
            fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) &&
            view.isAttachedToWindow &&
            view.isShown
    }

    private fun dispatchInvisible() {
        if (!visible) return
        visible = false
        onInvisible()
    }

    private fun updateVisibility() {
        val isVisibleNow = isViewVisible()
        // Repeated layouts with no change call nothing.
        if (isVisibleNow == visible) return
        visible = isVisibleNow
        if (visible) {
            val firstVisible = !hasReportedVisible
            hasReportedVisible = true
            onVisible(firstVisible)
        } else {
            onInvisible()
        }
    }
}
