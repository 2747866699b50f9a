/*
 * Shows the crypto account area as a fragment whose child container holds either a maintenance
 * page or the crypto account home, chosen from the crypto maintenance state. Once the view exists,
 * it refreshes the child right away and again on each emission of the maintenance flow, but it
 * swaps the child only when the chosen mode changes. Each time it becomes visible, it starts a
 * background update of the crypto trade suspend config.
 */
package com.dordevo.trade.account.crypto.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.remoteConfig.RemoteConfigService
import com.hs.kmp.biz.trade.account.sysmaintenance.SysMaintenanceManager
import com.dordevo.trade.R
import com.dordevo.trade.tradetab.SysMaintenanceFragment
import com.dordevo.trade.tradetab.TradeContainerFragment
import com.draledor.common.tools.FragmentHelper
import com.draledor.common.tools.StatusBarUtils
import com.draledor.fragment.LazyFragment
import base.presenter.Presenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import trade.binding.CryptoContainerFragmentBinding

@Instrumented
class CryptoContainerFragment : LazyFragment<Presenter<*>>() {

    private lateinit var mBinding: CryptoContainerFragmentBinding

    /**
     * Stays null until the first refresh, so the first call always installs a child.
     */
    private var lastMode: Int? = null

    companion object {

        @JvmStatic
        fun newInstance(): CryptoContainerFragment {
            return CryptoContainerFragment()
        }
    }
    private fun resolveContainerMode(): Int {
        // crypto 维护中返回 2（维护页），否则返回 1（账户首页）
        return if (SysMaintenanceManager.cryptocurrencySysMaintenance.first) 2 else 1
    }


    private fun refreshChildFragment() {
        val newMode = resolveContainerMode()
        // 只有模式变化才 replace
        if (lastMode != null && lastMode == newMode) return
        // For example, if the mode stays at 1 across emissions, nothing is replaced; if it flips
        // to 2, the maintenance page is installed once.
        lastMode = newMode

        val fragment: LazyFragment<*> = when (newMode) {
            2 -> SysMaintenanceFragment.newInstance(AccountType.CRYPTO)
            else -> CryptoAccountHomeFragment()
        }

        // Uses the child fragment manager, so the installed page belongs to this fragment.
        FragmentHelper.replaceFragment(childFragmentManager, fragment, R.id.container_account)
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Runs on IO in the fragment's scope rather than the view's scope.
        lifecycleScope.launch(Dispatchers.IO) {
            RemoteConfigService.updateCryptoTradeSuspendConfig()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = CryptoContainerFragmentBinding.inflate(inflater, container, false)

        StatusBarUtils.adjustForStatusBar(mBinding.getRoot())
        mBinding.titleBar.setLeftViewOnclickListener {
            TradeContainerFragment.jumpToPage(1)
        }
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 监听维护状态变化
        SysMaintenanceManager.cryptocurrencySysMaintenanceFlow
            .onEach {
                // Ignores the emitted value and re-reads the current maintenance state.
                refreshChildFragment()
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // 按当前状态立即刷新一次
        refreshChildFragment()
    }
}
