/*
 * Base fragment that, after the view is created, caches two layouts found by id behind read-only
 * properties, which are null if absent, and leaves exposure tracking to each subclass.
 */
package com.dordevo.ark

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.draledor.base.view.IView
import com.draledor.stock.ui.base.LazyTimerFragment
import base.presenter.Presenter

abstract class ArkHotFragment<T> : LazyTimerFragment<Presenter<IView>>() {
    var fixedParentLayout: ViewGroup? = null
        private set
    var fixedLayout: View? = null
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fixedParentLayout = view.findViewById(R.id.mLayoutFixedParent)
        fixedLayout = view.findViewById(R.id.mLayoutFixed)
    }

    abstract fun trackExposure()
}
