/*
 * A lazy fragment that forwards its invisible, visible and destroy-view events to an optional
 * ViewLifecycle; with none set, the overrides only call super.
 */
package com.draledor.fragment

import com.draledor.base.view.IView
import com.draledor.base.view.ViewLifecycle
import base.presenter.Presenter

open class HsFragment : LazyFragment<Presenter<IView>>() {

    private var viewLifecycle: ViewLifecycle? = null

    protected override fun onInvisible2() {
        super.onInvisible2()
        viewLifecycle?.onCreate()
    }

    /**
     *
     * @param isFirst 是否是第一次可见
     */
    protected override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        viewLifecycle?.onVisibilityChanged(isFirst)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        viewLifecycle?.onDestroy()
    }


    /**
     * Replaces any earlier lifecycle, so only one is kept per fragment.
     */
    internal fun setViewLifecycle(lifecycle: ViewLifecycle) {
        this.viewLifecycle = lifecycle
    }
}
