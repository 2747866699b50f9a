package com.dordevo.trade.account.tradecontainer.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.biz.trade.account.sysmaintenance.SysMaintenanceManager
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.dordevo.trade.account.R
import com.dordevo.trade.account.tradecontainer.vm.TradeNavigationEventManager
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import base.presenter.Presenter
import binding2.TradeContainerBinding
import kotlinx.coroutines.launch

/**
 * 交易业务容器（灰度 "107" 开启时由 TradeContainerGrayFragment 展示）
 *
 * Shows the page of each navigation event (TradeNavigationEventManager) through
 * TradeFragmentSwitcher: the account container, or the open-account, maintenance or login page
 * while those checks stand in the way.
 */
class TradeContainerFragment : LazyFragment<Presenter<IView>>() {

    internal lateinit var mBinding: TradeContainerBinding

    internal val fragmentSwitcher by lazy { TradeFragmentSwitcher(childFragmentManager, R.id.containerAccount) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = TradeContainerBinding.inflate(inflater, container, false)
        mBinding.loadingStatusView.loading()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            TradeNavigationEventManager.navigationEvent.collect { handleNavigationEvent(it) }
        }
        // Sticky: the current login status comes at once, so the first page is chosen here, and
        // again after each login or logout, for the last tag navigated to.
        TransLoginDataManager.transLoginStatusFlow.observeSticky(viewLifecycleOwner) {
            val tag = TradeNavigationEventManager.getCurrentTag() ?: "TAG_ACCOUNT_CONTAINER"
            viewLifecycleOwner.lifecycleScope.launch {
                handleNavigationEvent(TradeNavigationEventManager.NavigationEvent(tag))
            }
        }
    }

    /** The checks of the trade tab, in its order: open account, maintenance, then login. */
    internal suspend fun resolveTargetPage(tag: String): String = when {
        !HSAccountManager.isOpenAccount(StatusType.FUND_ACCOUNT, null) -> "TAG_OPEN_ACCOUNT"
        SysMaintenanceManager.tradeLoginSuspendSysMaintenance.first -> "TAG_TRADE_MAINTENANCE"
        !TradeLoginHelper.isLogin() -> "TAG_TRADE_LOGIN"
        else -> tag
    }
}
