/*
 * Base class for one header element whose view is inflated lazily into a given container.
 * Subclasses supply the inflation, the styling from HeaderNavAttr and the data binding. refresh()
 * is the point where the view is built and styled, and callers invoke it before bindData.
 */
package com.dordevo.hs_design_token.widget.headernav

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBinding

abstract class AbsHeaderNavItem<VB : ViewBinding, D>(
    protected val attrs: HeaderNavAttr,
    protected val container: ViewGroup
) {

    /**
     * Inflation is deferred until viewBinding is first read, so constructing an item creates no
     * views.
     */
    private val bindingLazy by lazy {
        val inflater = LayoutInflater.from(container.context)
        setupViewBinding(inflater, container)
    }

    /**
     * The cast holds because bindingLazy only stores what setupViewBinding returns, and that is
     * declared as VB.
     */
    @Suppress("UNCHECKED_CAST")
    protected val viewBinding: VB get() = bindingLazy as VB

    var clickListener: View.OnClickListener? = null

    abstract fun setupViewBinding(inflater: LayoutInflater, parent: ViewGroup): VB
    abstract fun setupWithAttr(attrs: HeaderNavAttr)
    abstract fun bindData(data: D?)

    val root: View get() = viewBinding.root

    /**
     * Callers re-run this after changing clickListener, so that setupWithAttr runs again with the
     * new value.
     */
    fun refresh() {
        // Make sure the binding is inflated before applying attributes
        viewBinding
        // Animates the container's layout changes caused by re-applying the attributes.
        TransitionManager.beginDelayedTransition(container)
        setupWithAttr(attrs)
    }

}
