/*
 * Hosts the trade tab and swaps one child fragment into the account container according to account
 * state, maintenance, login and a stored page tag. Jump requests come from route intent extras,
 * the companion helpers and a shared view model's jump events. Each request passes through
 * updateFragment, which resolves the tag in a coroutine tied to the view. The child is only
 * replaced when the resolved tag differs from lastTabIndex, or when the theme changed while tag 2
 * is shown. Observers and the EventBus registration follow the view lifecycle, so they are set up
 * after the view exists and removed when it is destroyed.
 */
package com.dordevo.trade.tradetab

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.biz.remoteConfig.RemoteConfigService
import com.hs.kmp.biz.trade.account.sysmaintenance.SysMaintenanceManager
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginStatus
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.dordevo.annotation.Redirect
import com.dordevo.trade.R
import com.dordevo.trade.bond.account.BondAccountFragment
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.draledor.common.tools.StringUtils2
import com.draledor.fragment.LazyFragment
import app.login2.PasswordChangeGuide
import app.quotes.ThemeMode
import base.presenter.Presenter
import com.draledor.base.view.IView
import router.ProviderHub
import trade.binding.TradeContainerBinding
import events.EventBusHelper
import event.TradeSettingEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Each route entry maps its query fields to the intent extras transPageTag, selectIndex and
 * functionIndex, which notifyVisible reads and clearJumpExtras later removes.
 */
@Redirect(
    androidType = "/account/accountContainer",
    redirectType = [
        """
            securityAccount
            交易-证券账户页
            {
                "marketType": "",
                "tab": ""
            }
            androidValue
            {
                "params": [
                    {
                        "classType": "String",
                        "key": "transPageTag",
                        "value": "TAG_STOCK"
                    },
                    {
                        "classType": "Int",
                        "key": "selectIndex",
                        "value": "#{marketType}"
                    },
                    {
                        "classType": "Int",
                        "key": "functionIndex",
                        "value": "#{tab}"
                    }
                ],
                "hasTitle": false
            }
        """,
        """
            futuresAccount
            交易-期货账户页
            {
                "tab": ""
            }
            androidValue
            {
                "params": [
                    {
                        "classType": "String",
                        "key": "transPageTag",
                        "value": "TAG_STOCK"
                    },
                    {
                        "classType": "Int",
                        "key": "functionIndex",
                        "value": "#{tab}"
                    }
                ],
                "hasTitle": false
            }
        """,
        """
            bondAccount
            交易-债券账户页
            {
                "marketType": ""
            }
            androidValue
            {
                "params": [
                    {
                        "classType": "String",
                        "key": "transPageTag",
                        "value": "TAG_BOND"
                    },
                    {
                        "classType": "Int",
                        "key": "selectIndex",
                        "value": "#{marketType}"
                    }
                ],
                "hasTitle": false
            }
        """,
        """
            fundAccount
            交易-基金账户页
            {
                "marketType": ""
            }
            androidValue
            {
                "params": [
                    {
                        "classType": "String",
                        "key": "transPageTag",
                        "value": "TAG_FUND"
                    },
                    {
                        "classType": "Int",
                        "key": "selectIndex",
                        "value": "#{marketType}"
                    }
                ],
                "hasTitle": false
            }
        """,
        """
            cryptoAccount
            交易-加密货币账户页
            {
                "tab": ""
            }
            androidValue
            {
                "params": [
                    {
                        "classType": "String",
                        "key": "transPageTag",
                        "value": "TAG_CRYPTO"
                    },
                    {
                        "classType": "Int",
                        "key": "functionIndex",
                        "value": "#{tab}"
                    }
                ],
                "hasTitle": false
            }
        """,
        """
            accountOverview
            交易-账户总览
            {}
            androidValue
            {
                "hasTitle": false
            }
        """
    ]
)

@Route(path = "/account/accountContainer")
class TradeContainerFragment: LazyFragment<Presenter<IView>>() {

    // Holds the light-theme flag from the last replacement. updateFragment compares it with the
    // current theme to rebuild the tag 2 page after a theme change.
    private var fundAccountOpened: Boolean = ThemeMode.isLightTheme()

    private suspend fun getFragmentTag(): Int {
        // The order of checks decides precedence: the account check overrides maintenance,
        // maintenance overrides login, and only a logged-in user gets the stored tag.
        return when {
            /** 判断是否开户 */
            !HSAccountManager.isOpenAccount(StatusType.FUND_ACCOUNT, null) -> 2
            /** 系统升级维护中 关闭交易tab页 */
            SysMaintenanceManager.tradeLoginSuspendSysMaintenance.first -> 10
            /** 判断是否登录 */
            !TradeLoginHelper.isLogin() -> 0
            else -> {
                /** 本地存储 oTransTag */
                val oTransTag = TradeTabEventVM.getTransTag()
                /** 如果oTransTag为加密货币页，且加密未注册，则切换到页面 1 */
                val tag = if (oTransTag == 9 && !HSAccountManager.isOpenAccount(StatusType.CRYPTO)) {
                    // The fallback is written back through selectTag, so later getTransTag reads
                    // see 1 instead of retrying 9.
                    TradeTabEventVM.selectTag(1)
                    1
                } else {
                    oTransTag
                }

                tag
            }
        }
    }

    private fun observeViewModel() {
        val vm = TradeTabEventVM.getGlobal()
        // Each statistics event is reported again from the current stored tag and indices, not
        // from any payload.
        vm.statisticsLiveData.observe(viewLifecycleOwner) {
            reportStatistics()
        }
        // The fragment is updated with the jump's own indices before they are stored, so the
        // stored values also cover later maintenance refreshes.
        vm.jumpLiveData.observe(viewLifecycleOwner) { jump ->
            updateFragment(jump.marketTabIndex, jump.listTabIndex)
            TradeTabEventVM.setPageCurrencyIndex(jump.marketTabIndex)
            TradeTabEventVM.setPageFunctionIndex(jump.listTabIndex)
        }
        TransLoginDataManager.transLoginStatusFlow.observeSticky(viewLifecycleOwner) { status ->
            onLoginStatusChanged(status)
        }
        // A maintenance change carries no indices, so the last stored market and function indices
        // are reused.
        SysMaintenanceManager.tradeLoginSuspendSysMaintenanceFlow.onEach {
            updateFragment(
                TradeTabEventVM.getPageCurrencyIndex(),
                TradeTabEventVM.getPageFunctionIndex()
            )
        }.launchIn(viewLifecycleOwner.lifecycleScope)

    }

    private fun onLoginStatusChanged(status: TransLoginStatus) {
        // The status value itself is not read. A refresh happens only when login is known locally
        // or the tab is unlocked, and it passes -1 for both indices, as jumpToPage does.
        if (TradeLoginHelper.isLoginLocally() || TransLoginPreferenceManager.isTabUnlock) {
            updateFragment(-1, -1)
        }
    }

    /** 上报统计 */
    private fun reportStatistics() {
        // Example: logged in locally, stored tag 3, intent selectIndex 1 gives index 3. Not logged
        // in always gives 5.
        val index = if (!TradeLoginHelper.isLoginLocally()) {
            5
        } else {
            when (TradeTabEventVM.getTransTag()) {
                1 -> 1
                3 -> {
                    var marketIndex = TradeTabEventVM.getPageCurrencyIndex()
                    var functionIndex = TradeTabEventVM.getPageFunctionIndex()
                    activity?.intent?.apply {
                        // Intent extras override the stored indices, so a pending route jump is
                        // reported with its target market.
                        marketIndex = getIntExtra("selectIndex", marketIndex)
                        functionIndex = getIntExtra("functionIndex", functionIndex)
                    }
                    when (marketIndex) {
                        0 -> 2
                        1 -> 3
                        2 -> 4
                        else -> 5
                    }
                }
                8 -> 6
                else -> 5
            }
        }
        EventStatisticsTrade.tradeTabClick(index)
    }

    /** 清理跳转意图 */
    private fun clearJumpExtras(intent: Intent) {
        // Removing these extras stops a later notifyVisible from applying the same jump again.
        intent.removeExtra("transPageTag")
        intent.removeExtra("selectIndex")
        intent.removeExtra("functionIndex")
    }

    /** 更新Fragment显示 */
    private fun updateFragment(marketIndex: Int, functionIndex: Int) {
        // The owner is captured here so the coroutine can later confirm that the same view is
        // still alive. With no view there is nothing to update.
        val viewLifecycleOwner = this.viewLifecycleOwnerLiveData.value ?: return
        if (!isAdded) {
            return // 检查Fragment是否已添加到活动中
        }

        viewLifecycleOwner.lifecycleScope.launch {
            val fragmentTag = getFragmentTag()
            // getFragmentTag may suspend. After it returns, the fragment may be detached or its
            // view recreated, and a transaction then would target a stale container.
            ensureActive()
            if (!isAdded || this@TradeContainerFragment.viewLifecycleOwnerLiveData.value !== viewLifecycleOwner) {
                return@launch
            }

            // Only tag 2 is rebuilt on a theme change. Other tags are replaced only when the
            // resolved tag differs from the last one.
            val hasMarketThemeSwitch = fragmentTag == 2 && ThemeMode.isLightTheme() != fundAccountOpened
            if (hasMarketThemeSwitch || fragmentTag != lastTabIndex) {
                fundAccountOpened = ThemeMode.isLightTheme()

                val fragmentManager = childFragmentManager
                var fragment: Fragment? = fragmentManager.findFragmentByTag(
                    TransIndexEnum.tagToKey(fragmentTag)
                )
                // An existing child with the same key is reused, except after a theme switch,
                // where a new instance is built.
                if (hasMarketThemeSwitch || fragment == null) {
                    fragment = TransIndexEnum.getFragment(fragmentTag, marketIndex)
                }

                // 如果当前是债券页，则将跳转参数应用到 BondAccountFragment
                if (TransIndexEnum.isBondTag(fragmentTag)) {
                    // Bond pages always get fresh arguments built from the current indices, even
                    // when an existing instance is reused.
                    val newArgs = TransIndexEnum.createBundle(fragmentTag, marketIndex)
                    BondAccountFragment.addJumpArgumentsToTab(newArgs, functionIndex)
                    fragment.arguments = newArgs
                }

                fragmentManager.beginTransaction().run {
                    setReorderingAllowed(true)
                    replace(
                        R.id.container_account,
                        fragment,
                        TransIndexEnum.tagToKey(fragmentTag)
                    )
                    // This commit is allowed after state is saved, so a replacement made while the
                    // activity is stopping may be lost on restore.
                    commitAllowingStateLoss()
                }
                // The loading view, started in onCreateView, switches to success only after the
                // first successful replacement.
                mBinding.loadingStatusView.success()
                // It is stored only after committing, so an early return leaves the next call free
                // to retry the same tag.
                lastTabIndex = fragmentTag
            }
        }
    }

    // Starts at -1, so the first resolved tag triggers a replacement unless it is also -1.
    private var lastTabIndex = -1
    override fun onInvisible2() {
        super.onInvisible2()
        PasswordChangeGuide.setPasswordPromptShown(false)
    }

    override fun notifyVisible(initVisible: Boolean) {
        super.notifyVisible(initVisible)
            PasswordChangeGuide.setPasswordPromptShown(true)
        // Stored indices are the defaults. Intent extras from a route jump take precedence over
        // them.
        var marketIndex = TradeTabEventVM.getPageCurrencyIndex()
        var functionIndex = TradeTabEventVM.getPageFunctionIndex()
        activity?.intent?.apply {
            val fragmentTag = getStringExtra("transPageTag")
            marketIndex = getIntExtra("selectIndex", marketIndex)
            functionIndex = getIntExtra("functionIndex", functionIndex)

            if (StringUtils2.isNotBlank(fragmentTag)) {
                // A blank or missing transPageTag leaves the stored tag unchanged.
                TradeTabEventVM.setTransTag(fragmentTag)
            }
            // 清理跳转参数
            mBinding.root.postDelayed({ clearJumpExtras(this) }, 2000L) // 2秒后清理
        }
        // The jump always reaches jumpLiveData, so each visibility change goes through
        // updateFragment.
        TradeTabEventVM.getGlobal().postJump(marketIndex, functionIndex)
        // The maintenance config refresh runs off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            RemoteConfigService.updateTradeLoginSuspendConfig()
        }
    }


    private lateinit var mBinding: TradeContainerBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = TradeContainerBinding.inflate(inflater, container, false)
        // Registration is tied to the view and paired with unregister in onDestroyView, so events
        // arrive only while the view exists.
        EventBusHelper.register(this)
        // Loading stays visible until updateFragment commits a child.
        mBinding.loadingStatusView.loading()

        return mBinding.root
    }

    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTradeSetting(bus: TradeSettingEvent?) {
        // Delivered on the main thread; the event's content is not read.
        ProviderHub.openAccountSecurity(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers use viewLifecycleOwner, so they can only be attached once the view has
        // been created.
        observeViewModel()
    }

    companion object {
        private fun dispatchJump(pageTag: Int, marketIndex: Int, functionIndex: Int) {
            // The jump is dropped when the embedded page for that key and those indices is already
            // shown.
            if (!ProviderHub.getTradeContainerProvider().isEmbeddedPageShown(TransIndexEnum.tagToKey(pageTag), marketIndex, functionIndex)) {
                // The tag is stored before the jump is posted, so the jump observer resolves the
                // new tag in getFragmentTag.
                TradeTabEventVM.selectTag(pageTag)
                TradeTabEventVM.getGlobal().postJump(marketIndex, functionIndex)
            }
        }

        @JvmStatic
        fun jumpToFundAndBond(pageTag: Int, marketIndex: Int, functionIndex: Int) {
            dispatchJump(pageTag, marketIndex, functionIndex)
        }

        @JvmStatic
        fun jumpToPage(pageTag: Int) {
            dispatchJump(pageTag, -1, -1)
        }

        fun jumpToPageWithMarket(pageTag: Int, marketIndex: Int) {
            dispatchJump(pageTag, marketIndex, -1)
        }

        @JvmStatic
        fun switchPage(marketIndex: Int, functionIndex: Int) {
            // No tag is selected here. If the resolved tag equals lastTabIndex, no replacement
            // happens and only the indices are stored.
            TradeTabEventVM.getGlobal().postJump(marketIndex, functionIndex)
        }
    }
}
