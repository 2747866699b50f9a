/*
 * Fragment base that plugs ILoadData into LazyFragment: once the view exists it sets up the status
 * and refresh views, observes the view model's load status, then starts the initial load either
 * eagerly or on first visibility.
 */
package com.draledor.fragment.mvvmloaddata

import android.content.Context
import android.os.Bundle
import android.view.View
import base.presenter.Presenter
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.LazyFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout

abstract class HsLoadDataFragment : LazyFragment<Presenter<*>>(), ILoadData {
    override var loadStatusView: LoadingStatusView? = null
    override var refreshLayout: SmartRefreshLayout? = null

    override fun onFirstVisible() {
        super.onFirstVisible()
        if (isLazyLoadEnabled() && isPreloadEnabled()) {
            onLoadInitData()
        }
    }

    override fun onAttachContext(): Context {
        return activity
    }

    protected open fun isPreloadEnabled(): Boolean {
        return true
    }

    protected open fun isLazyLoadEnabled(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLoadStatusView()
        initRefreshLayout()
        addLoadStatusObserver(viewLifecycleOwner, activity)
        // Opposite lazy check to onFirstVisible, so only one site starts the initial load; with
        // both defaults true, loading waits for first visibility.
        if (!isLazyLoadEnabled() && isPreloadEnabled()) {
            onLoadInitData()
        }
    }

}
