/*
 * Picks which of three child pages the futures trade container shows: the open-account page, the
 * system-maintenance page or the normal account page. resolveCurrentTag decides from the
 * futures-open state and the futures maintenance flag. The apply-status LiveData, the maintenance
 * flow and view creation all re-run that decision through switchPage, which ignores repeats. Each
 * time the fragment becomes visible it refreshes the trade-suspend remote config and reloads the
 * account status.
 */
package com.dordevo.trade.futures.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.remoteConfig.RemoteConfigService
import com.hs.kmp.biz.trade.account.sysmaintenance.SysMaintenanceManager
import com.dordevo.trade.common.basefragment.BaseContainerFragment
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.futures.bean.FuturesApplyStatus
import com.dordevo.trade.futures.vm.FuturesAccountStatusVM
import com.dordevo.trade.tradetab.SysMaintenanceFragment
import com.dordevo.trade.tradetab.TradeContainerFragment
import com.draledor.common.tools.StatusBarUtils
import com.draledor.controls.title.HsTitleBar
import pager.FragmentInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class FuturesContainerFragment : BaseContainerFragment<FuturesApplyStatus>() {
    companion object {
        @JvmStatic
        fun newInstance(): FuturesContainerFragment {
            return FuturesContainerFragment()
        }
    }

    private val accountStatusVM: FuturesAccountStatusVM = TransAccountManager.futuresAccountStatusVM

    // 账户开户-正常交易
    private val tagAccount = "tag_account"
    //开户页面
    private val tagOpen = "tag_open"
    //系统维护
    private val tagSysMaintenance = "tag_sys_maintenance"

    //当前显示的页面
    private fun resolveCurrentTag(): String {
        // The order sets precedence: a user without an open futures account gets the open page
        // even during maintenance.
        return when {
            !TransAccountManager.isFuturesOpen() -> tagOpen
            // The first value of the maintenance pair is the on/off flag.
            SysMaintenanceManager.futureSysMaintenance.first -> tagSysMaintenance
            else -> tagAccount
        }
    }

    override fun onInitTitleBar(viewParent: View?, mTitleBar: HsTitleBar?) {
        super.onInitTitleBar(viewParent, mTitleBar)
        if (viewParent != null) {
            StatusBarUtils.adjustForStatusBar(viewParent)
        }
        mTitleBar?.run {
            visibility = View.VISIBLE
            setLeftViewOnclickListener {
                TradeContainerFragment.jumpToPage(1)
            }
        }
    }

    /**
     * The map keys are the same tag strings resolveCurrentTag returns, so every tag it picks has a
     * page here.
     */
    override fun initFragments(): HashMap<String, FragmentInfo> {
        // FragmentInfo(name,class,arguments)
        val fragmentTabs = HashMap<String, FragmentInfo>(3)
        val tabFragmentAccount = FragmentInfo.create(tagAccount, FuturesAccountFragment::class.java,  Bundle())
        val tabFragmentOpen=FragmentInfo.create(tagOpen,FuturesOpenFragment::class.java,Bundle())
        val sysMaintenanceFragment = FragmentInfo.create(tagSysMaintenance,
            SysMaintenanceFragment::class.java,
            SysMaintenanceFragment.configBundle(AccountType.FUTURES))
        fragmentTabs[tagAccount] = tabFragmentAccount
        fragmentTabs[tagOpen] = tabFragmentOpen
        fragmentTabs[tagSysMaintenance] = sysMaintenanceFragment
        return fragmentTabs
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The emitted status is not read; any change only triggers a new page decision.
        accountStatusVM.applyStatusLD.observe(viewLifecycleOwner){status->
            onApplyStatusChanged(status)
        }
        // Maintenance changes re-resolve the page while the view's lifecycleScope is active.
        SysMaintenanceManager.futureSysMaintenanceFlow.onEach {
            switchPage(resolveCurrentTag())
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // This initial call sets the page without waiting for the LiveData or the flow to emit.
        switchPage(resolveCurrentTag())
    }

    override fun getInitCurrentTag(): String {
        return resolveCurrentTag()
    }

    /**
     * The status argument is ignored; the page follows current account and maintenance state.
     */
    override fun getTagForPage(openStatusChange: FuturesApplyStatus?): String {
        return resolveCurrentTag()
    }

    private fun onApplyStatusChanged(status: FuturesApplyStatus) {
        switchPage(resolveCurrentTag())
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The config update runs on the IO dispatcher without being awaited, so loadData below
        // starts at once.
        lifecycleScope.launch (Dispatchers.IO){
            RemoteConfigService.updateFutureTradeSuspendConfig()
        }
        accountStatusVM.loadData()
    }

    override fun switchPage(tag: String?) {
        // The three triggers often resolve the same tag; this guard stops the base switch from
        // running again for it.
        if (currentTag == tag) {
            return
        }
        super.switchPage(tag)
    }

}
