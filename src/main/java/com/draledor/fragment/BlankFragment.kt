/*
 * An empty lazy fragment whose only behavior is inflating the fragment_blank layout.
 */
package com.draledor.fragment

import com.draledor.base.view.IView
import base.presenter.Presenter
import com.wq.controls.R

/**
 * 空白页面
 */
class BlankFragment : LazyFragment<Presenter<IView>>() {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_blank
    }
}
