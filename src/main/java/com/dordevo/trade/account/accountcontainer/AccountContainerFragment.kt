/*
 * Hosts a pager of account pages under a header that shows either a dropdown account selector or a
 * tab strip, and keeps the pager, the tabs and the presenter's selected account in step. Four
 * view-lifecycle collectors read the presenter's UI state: the switch mode, the account list, the
 * current account and the trade-lock flag. Navigation requests can arrive before any accounts are
 * loaded. Until then they are parked in pendingTag, and the first non-empty account list replays
 * them through initializePage. Page changes only come from setCurrentItem calls. The page-change
 * callback then highlights the tab and tells the presenter which account is selected.
 */
package com.dordevo.trade.account.accountcontainer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.trade.account.accountcontainer.TradeContainerTags
import com.hs.kmp.trade.account.accountsettings.domain.model.SwitchMode
import com.hs.kmp.trade.account.accountsettings.presentation.uimodel.AccountContainerItemUiModel
import com.dordevo.common.utils.onMultiClick
import com.dordevo.trade.account.R
import com.dordevo.trade.account.accountcontainer.accountswitch.AccountSwitchDialog
import com.dordevo.trade.account.accountsettings.AccountSettingsFragment
import com.dordevo.trade.condorder.createcond.combination.getScopeViewModel
import com.dordevo.trade.core.accountpagenavigation.AccountSubPageNavigationVM
import com.dordevo.trade.tradelogin.login.vm.TransLoginManager
import com.dordevo.widget.manager.FontType
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.ext.getColor
import binding2.AccountContainerFragmentBinding
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.network2.NoticeCondition
import app.network2.NoticeFilter
import user.settings.UserSettings
import com.draledor.common.tools.StatusBarUtils

/**
 * Notice display is decided by NoticeFilter.allowNotice for this fragment.
 */
class AccountContainerFragment : HsLoadDataFragment(), NoticeCondition {

    override fun needShow() = NoticeFilter.allowNotice(this)

    lateinit var pagerAdapter: AccountPagerAdapter
    private var _binding: AccountContainerFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView. Code that can run outside the
     * view's lifetime checks _binding first.
     */
    val binding get() = _binding!!

    /**
     * Set once, by the first non-empty account list. After that, switchToPage navigates at once
     * instead of deferring.
     */
    private var pageInitialized = false
    /**
     * Only the most recent deferred tag is kept, because each early call overwrites it.
     */
    private var pendingTag: String? = null

    companion object {
        private const val TAG = "AccountContainerFragment"

        fun newInstance() = AccountContainerFragment()
    }

    /**
     * Resolved with a different scope key from navigationVm, so the two view models are obtained
     * separately.
     */
    private val containerVm by lazy {
        getScopeViewModel(this, "account_container_scope", AccountContainerVM::class.java)
    }

    private val navigationVm by lazy {
        getScopeViewModel(this, "account_container_view_mode", AccountSubPageNavigationVM::class.java)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AccountContainerFragmentBinding.inflate(inflater, container, false)
        StatusBarUtils.adjustForStatusBar(binding.root)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        setupPager()
        observeUIState()
        HSKLog.d(TAG, "onViewCreated")
    }

    fun switchToPage(tag: String) {
        if (!pageInitialized) {
            // The "TAG_ACCOUNT_CONTAINER" tag stores null, so initializePage later falls back to
            // the presenter's current index rather than a specific page.
            pendingTag = tag.takeIf { it != "TAG_ACCOUNT_CONTAINER" }
            return
        }
        navigateToTag(tag)
    }

    /**
     * Does two independent steps. It moves the pager if the presenter maps the tag to a position
     * of 0 or more. It publishes the parsed account and page keys to navigationVm, or clears
     * navigationVm when the tag carries no page key.
     */
    private fun navigateToTag(tag: String) {
        val fallbackPosition = viewModel.presenter.getPositionByTag(tag)
        if (fallbackPosition >= 0) {
            switchTab(fallbackPosition)
        }
        val fallbackPageKey = TradeContainerTags.parsePageKey(tag)
        if (!fallbackPageKey.isNullOrEmpty()) {
            navigationVm.publish(
                TradeContainerTags.parseAccountKey(tag),
                fallbackPageKey
            )
        } else {
            navigationVm.clear()
        }
    }

    /**
     * Consumes pendingTag so it is replayed at most once.
     */
    fun initializePage() {
        val tag = pendingTag
        if (tag != null) {
            pendingTag = null
            navigateToTag(tag)
            HSKLog.d(TAG, "initializePage：切换到指定页面 $tag")
        } else {
            switchTab(viewModel.presenter.getCurrentIndex())
            HSKLog.d(TAG, "initializePage：使用默认账户位置 ")
        }
    }

    override val viewModel: AccountContainerVM
        get() = containerVm

    private fun openAccountSettings() {
        AccountSettingsFragment.start(activity)
    }

    /**
     * Each collector runs only while the view is at least STARTED. The mapped flows use
     * distinctUntilChanged, so repeated equal values do not rebuild the tabs or toggle views.
     */
    private fun observeUIState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.presenter.uiState.map { it.switchMode }.distinctUntilChanged()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { mode ->
                    applySwitchMode(mode)
                    HSKLog.d(TAG, "更新账户切换模式 $mode")
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.presenter.uiState.map { it.visibleAccounts }.distinctUntilChanged()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { accounts ->
                    if (_binding == null) return@collect
                    updateTabs(accounts)
                    pagerAdapter.setAccounts(accounts)
                    // Replacing the tabs can lose the highlight, so it is reapplied to the pager's
                    // current page.
                    selectTab(binding.viewPager.currentItem)
                    HSKLog.d(TAG, "更新账户排序")
                    // An empty list updates the tabs and adapter but neither initializes nor
                    // re-syncs the page, so pending navigation waits for real accounts.
                    if (accounts.isNotEmpty() && !pageInitialized) {
                        pageInitialized = true
                        initializePage()
                    } else if (accounts.isNotEmpty()) {
                        // On later list changes, such as reordering, the pager is moved back to
                        // the presenter's current account.
                        ensureCurrentTab()
                    }
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.presenter.currentAccount
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { account ->
                    if (_binding == null) return@collect
                    binding.dropdownHeader.tvAccountName.text = account.displayTitle
                    HSKLog.d(TAG, "更新当前账户 ${account.accountKey}")
                    binding.root.setBackgroundColor(R.color.hs_foreground.getColor())
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.presenter.uiState
                .map { it.isTradeLockVisible() }
                .distinctUntilChanged()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { visible ->
                    val visibility = if (visible) View.VISIBLE else View.GONE
                    binding.dropdownHeader.ivTradeLock.visibility = visibility
                    binding.tabHeader.ivTradeLock.visibility = visibility
                    HSKLog.d(TAG, "更新解锁按钮是否展示 $visible")
                }
        }
    }

    /**
     * Does nothing when the view is gone, thanks to the safe calls.
     */
    fun selectTab(position: Int) {
        _binding?.tabHeader?.tabLayout?.selectTab(position)
        HSKLog.d(TAG, "selectTab: $position")
    }

    fun updateTabs(accounts: List<AccountContainerItemUiModel>) {
        // Tab order follows the account list order, which is also the adapter's page order.
        val tabNames = accounts.map { it.displayTitle }.toTypedArray()
        binding.tabHeader.tabLayout.apply {
            setupFontScaleType(FontType.TRADE)
            setTabs(*tabNames)
        }
    }

    private fun bindClickListeners() {
        binding.dropdownHeader.accountSelector.onMultiClick {
            showAccountSwitchDialog()
        }

        binding.dropdownHeader.ivSettings.onMultiClick {
            openAccountSettings()
        }

        binding.tabHeader.ivSettings.onMultiClick {
            openAccountSettings()
        }

        binding.tabHeader.tabLayout.setOnTabClickListener {
            switchTab(it)
        }
        // Both headers' lock icons share one handler, so the action is the same whichever header
        // is visible.
        for (view in listOf(
            binding.dropdownHeader.ivTradeLock,
            binding.tabHeader.ivTradeLock
        )) {
            view.onMultiClick {
                // The setting is written before logout is called.
                UserSettings.getInstance().setInt("KEY_IS_USER_LOGOUT", 1)
                TransLoginManager.logout(true)
            }
        }
    }

    private fun setupPager() {
        pagerAdapter = AccountPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        binding.viewPager.adapter = pagerAdapter
        // Swiping is disabled, so every page change passes through switchTab and this callback.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                selectTab(position)
                // Positions are shared by the tabs, the adapter and the presenter, so the index
                // passed here selects the matching account.
                viewModel.presenter.selectAccount(position)
            }
        })
    }

    private fun showAccountSwitchDialog() {
        // Asset values are requested before the dialog opens.
        viewModel.presenter.fetchAccountAssetValues()
        val dialog = AccountSwitchDialog.newInstance()
        dialog.setUiStateFlow(viewModel.presenter.uiState)
        dialog.setSelectedAccountKey(viewModel.presenter.currentAccount.value.accountKey)
        dialog.setOnAccountSelectedListener { accountKey ->
            val position = viewModel.presenter.getPositionByTag(accountKey)
            if (position >= 0) {
                switchTab(position)
            }
        }
        dialog.show(childFragmentManager, "AccountSwitchDialog")
    }

    fun switchTab(position: Int) {
        if (_binding == null) return
        // Scrolling is not animated. Selecting a different page still fires onPageSelected, which
        // updates the tab and the presenter.
        binding.viewPager.setCurrentItem(position, false)
        HSKLog.d(TAG, "switchTab: $position")
    }

    fun ensureCurrentTab() {
        val position = viewModel.presenter.getPositionByTag(viewModel.presenter.currentAccount.value.accountKey)
        // The bounds check against itemCount skips moving when the presenter's position is outside
        // the adapter's current pages.
        if (position >= 0 && position < pagerAdapter.itemCount) {
            switchTab(position)
        }
    }

    fun applySwitchMode(mode: SwitchMode) {
        if (_binding == null) return
        // The DROPDOWN and TAB modes each show exactly one header. Any other value hides both.
        binding.dropdownHeader.root.visibility =
            if (mode == SwitchMode.DROPDOWN) View.VISIBLE else View.GONE
        binding.tabHeader.root.visibility =
            if (mode == SwitchMode.TAB) View.VISIBLE else View.GONE
    }

    fun getDropdownSwitchView(): View {
        // Returns the tab at index 1, or the whole tab layout when that tab view is null, for
        // example when fewer than two tabs exist.
        return binding.tabHeader.tabLayout.getTabView(1) ?: binding.tabHeader.tabLayout
    }
}
