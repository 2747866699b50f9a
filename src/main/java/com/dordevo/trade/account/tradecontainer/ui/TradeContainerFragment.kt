package com.dordevo.trade.account.tradecontainer.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import base.presenter.Presenter
import binding2.TradeContainerBinding

/**
 * 交易业务容器（灰度 "107" 开启时由 TradeContainerGrayFragment 展示）
 *
 * Holds the account container and its loading state. The page switching of this package
 * (TradeContainerFragmentNavigation, TradeFragmentSwitcher) comes with AccountContainerFragment;
 * until then the page stays in its loading state.
 */
class TradeContainerFragment : LazyFragment<Presenter<IView>>() {

    internal lateinit var mBinding: TradeContainerBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = TradeContainerBinding.inflate(inflater, container, false)
        mBinding.loadingStatusView.loading()
        return mBinding.root
    }
}
