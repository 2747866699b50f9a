/*
 * Declares a lazy-loading fragment with no behavior of its own.
 */
package com.hs.quotes.detail.tab

import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment

class FinancialTabFragment: LazyFragment<Presenter<IView>>() {}
