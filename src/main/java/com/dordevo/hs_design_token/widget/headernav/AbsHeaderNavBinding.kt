/*
 * Defines the contract for a header layout binding: it wraps a generated ViewBinding and exposes
 * the button, title and subtitle containers, plus visibility switches for the first and second
 * button rows.
 */
package com.dordevo.hs_design_token.widget.headernav

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * Header Nav 中左右按钮的容器入口
 */
abstract class AbsHeaderNavBinding<VB : ViewBinding>(private val binding: VB) {
    protected val viewBinding: VB get() = binding

    /**
     * Public access to the wrapped binding, while subclasses use viewBinding.
     */
    fun originalBinding() = binding

    /**
     * The start and end containers may be null for layouts that lack that slot, and
     * DTHeaderNav.setupNavBtn then does nothing.
     */
    abstract fun startFirstContainer(): ViewGroup?
    abstract fun startSecondContainer(): ViewGroup?
    abstract fun endFirstContainer(): ViewGroup?
    abstract fun endSecondContainer(): ViewGroup?
    abstract fun titleContainer(): ViewGroup
    abstract fun subtitleContainer(): ViewGroup
    abstract fun showFirstContainers(show: Boolean)
    abstract fun showSecondContainers(show: Boolean)
}
