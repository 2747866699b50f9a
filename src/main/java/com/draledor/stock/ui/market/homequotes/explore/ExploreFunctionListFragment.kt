package com.draledor.stock.ui.market.homequotes.explore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding8.MarketExploreFunctionBinding
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment

/**
 * The explore page's function row, held at module_position above the module cards (tag
 * "EXPLORE_FUNCTION_LIST"); its layout is qt_fragment_market_explore_function.
 */
class ExploreFunctionListFragment : LazyFragment<Presenter<IView>>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return MarketExploreFunctionBinding.inflate(inflater, container, false).root
    }
}
