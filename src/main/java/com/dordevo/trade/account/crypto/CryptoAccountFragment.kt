package com.dordevo.trade.account.crypto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import binding2.CryptoAccountBinding
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.trade.account.secondtab.domain.model.SecondTabType
import com.hs.kmp.trade.account.secondtab.domain.usecase.TabSortConfigUseCase
import com.dordevo.core.uikit.visibility.FragmentUserVisibleDelegate
import com.dordevo.trade.account.common.AccountPromoteTodoFragment
import com.dordevo.trade.account.common.banner.AccountTeachBannerPosition
import com.dordevo.trade.account.secondtab.SecondTabFragment
import com.dordevo.trade.condorder.createcond.combination.getScopeViewModel
import com.dordevo.trade.core.accountpagenavigation.AccountContainerNavigationConsumer
import com.dordevo.trade.core.accountpagenavigation.AccountContainerNavigationRequester
import com.dordevo.trade.core.accountpagenavigation.AccountSubPageNavigationVM
import com.dordevo.trade.core.accountpagenavigation.NavigationStage
import com.dordevo.trade.core.accountpagenavigation.PageHandleResult
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 数字货币账户 Fragment
 *
 * 结构：顶部待办提醒 / 轮播位 + SecondTab 二级页签 + ViewPager2 子页。
 * Tab 顺序由 [TabSortConfigUseCase] 提供，排序变化时向 adapter 提交新顺序。
 */
class CryptoAccountFragment : HsLoadDataFragment(), AccountContainerNavigationConsumer,
    AccountContainerNavigationRequester, KoinComponent {

    // ==================== 数据与状态 ====================

    // 页面 VM（提供"更多"/"转账"功能配置）
    override val viewModel: CryptoAccountVM by viewModels()

    // ViewBinding（onCreateView 中初始化，onDestroyView 置空）
    private var binding: CryptoAccountBinding? = null
    /**
     * Callers check bindingOrNull first and only then use requireBinding, which throws
     * IllegalStateException once onDestroyView has set binding to null.
     */
    private val bindingOrNull: CryptoAccountBinding? get() = binding
    private val requireBinding: CryptoAccountBinding get() = checkNotNull(binding)

    // 账户号（来自 arguments）
    private var accountNo: String = ""

    // 账户号后缀：用于构建账户 key
    private var accountNoSuffix: String = ""

    // 账户 key（子页导航与 pager adapter 使用）
    private val accountKey: String
        get() = AccountType.buildAccountKey(
            AccountType.CRYPTO, accountNoSuffix,
        )

    // 是否已开通
    private var isOpened: Boolean = false

    // ---- 子 Fragment 引用 ----
    // 二级 Tab 条
    private var secondTabFragment: SecondTabFragment? = null

    // ViewPager2 的 adapter（setUpViewPager 中创建）
    private lateinit var pagerAdapter: CryptoPagerAdapter

    // ---- 子页导航 ----
    private val subPageNavigationVM: AccountSubPageNavigationVM by lazy {
        // Resolved lazily, so the shared VM is first fetched on the first publish or on the first
        // subscription in observeSubPageNavigation.
        getScopeViewModel(this, "account_container_view_mode", AccountSubPageNavigationVM::class.java)
    }

    // ---- Tab 排序（Koin 注入）----
    private val tabSortConfigUseCase: TabSortConfigUseCase by inject()

    /** 获取当前 Tab 顺序（委托给 UseCase） */
    private fun getTabOrder2(): List<SecondTabType> =
        tabSortConfigUseCase.getTabOrder(AccountType.CRYPTO)

    // ==================== 生命周期 ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments are null, the defaults stay in place: empty strings and false.
        arguments?.let { args ->
            accountNo = args.getString(ARG_ACCOUNT_NO, "")
            accountNoSuffix = args.getString(ARG_ACCOUNT_NO_SUFFIX, "")
            isOpened = args.getBoolean(ARG_IS_OPENED, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        binding = CryptoAccountBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    /** 用户可见性委托（onViewCreated 绑定，onDestroyView 解绑） */
    private var visibilityDelegate: FragmentUserVisibleDelegate? = null

    /** 用户可见时：刷新待办、Tab 笔数角标及"更多"/"转账"功能配置。 */
    private fun handleUserVisible(isFirstVisible: Boolean) {
        // Guards against a visibility callback arriving after onDestroyView has cleared binding.
        if (bindingOrNull == null) return
        val promoteContainer =
            childFragmentManager.findFragmentById(requireBinding.promoteTodoContainer.id)
        (promoteContainer as? AccountPromoteTodoFragment)
            ?.refreshTodoList()
        // 刷新各 Tab 笔数角标
        secondTabFragment?.refreshTabCounts()

        // 刷新"更多"和"转账"功能配置
        viewLifecycleOwner.lifecycleScope.launch {
            // Two separate launches let the two config fetches suspend independently. Both are
            // cancelled when the view lifecycle is destroyed.
            viewModel.moreFunctionConfigManager.getFunctionConfig()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.transferFunctionConfigManager.getFunctionConfig()
        }
    }

    override fun onDestroyView() {
        // Unbinds before super.onDestroyView, while viewLifecycleOwner is still available.
        visibilityDelegate?.unbind(viewLifecycleOwner)
        visibilityDelegate = null
        super.onDestroyView()
        // From here on, navigatePage returns DEFERRED and handleUserVisible returns early until a
        // new view is created.
        binding = null
    }

    override fun onRefresh() {
        super.onRefresh()
        secondTabFragment?.refreshTabCounts()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The delegate is bound before the binding guard, so visibility tracking is set up even if
        // the guard returns.
        visibilityDelegate = FragmentUserVisibleDelegate(
            this,
            ::handleUserVisible,
        ) {}.apply { bind(view, viewLifecycleOwner) }
        bindingOrNull ?: return

        // 顶部待办提醒 / 轮播位
        val promoteContainer = requireBinding.promoteTodoContainer
        AccountPromoteTodoFragment.attachTo(
            childFragmentManager,
            promoteContainer.id,
            AccountTeachBannerPosition.CRYPTO_ROLLING_BANNER.positionId,
        )

        // Order matters: setUpViewPager calls setupWithViewPager on secondTabFragment, which is
        // only assigned inside setUpSecondTab.
        setUpSecondTab()
        setUpViewPager()

        observeSubPageNavigation()
    }

    /**
     * 从子页请求子页导航：将请求发布到 [AccountSubPageNavigationVM]。
     */
    override fun requestPageNavigation(pageKey: String) {
        // Tagged with this fragment's accountKey, so only observers whose key matches act on the
        // request.
        subPageNavigationVM.publish(accountKey, pageKey)
    }

    // ---- 页面 key -> SecondTabType 映射 ----
    private fun toSecondTabType(subPage: String): SecondTabType? = when (subPage) {
        "CRYPTO_ASSET" -> SecondTabType.ASSET
        "SECURITY_ORDER", "CRYPTO_ORDER" -> SecondTabType.ORDER
        "SECURITY_SUB_TRANSFER" -> SecondTabType.TRANSFER
        "SECURITY_SUB_MORE" -> SecondTabType.MORE
        else -> null
    }

    // ==================== 子页导航 ====================

    /** 订阅 [AccountSubPageNavigationVM.requestFlow]，把子页跳转转给 SecondTab 选中态。 */
    private fun observeSubPageNavigation() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is at least STARTED, and collection restarts on each
            // return to STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                subPageNavigationVM.requestFlow.collect { req ->
                    if (req == null || req.accountKey != accountKey) return@collect
                    // An unrecognised page key returns without calling clearIfCurrent.
                    val type = toSecondTabType(req.pageKey) ?: return@collect
                    // If the SECOND_TAB stage is already marked as handled, selection is skipped
                    // but the request is still cleared below.
                    if (NavigationStage.SECOND_TAB !in req.handledStages) {
                        secondTabFragment?.selectTab(type)
                    }
                    // Passes the request's own requestId, so the VM can compare it with whatever
                    // request is current.
                    subPageNavigationVM.clearIfCurrent(req.requestId)
                }
            }
        }
    }

    /** 订阅排序变化：向 adapter 提交新 Tab 顺序并回到第 0 页 */
    private fun observeTabSortChanged() {
        // Unlike the navigation observer, this collects for the whole view lifecycle, not just
        // while STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            tabSortConfigUseCase.sortChangedFlow
                .drop(1) // 跳过初始值，只响应真正的变化
                .collect {
                    // pagerAdapter is initialised here because this observer is only started from
                    // setUpViewPager, after the adapter has been assigned.
                    pagerAdapter.submitTabOrder(getTabOrder2())
                    // After a reorder, the bar and pager jump back to the first tab of the new
                    // order.
                    secondTabFragment?.setCurrentPage(0)
                }
        }
    }

    // ==================== 初始化 ====================

    /**
     * 把 [SecondTabFragment] 放入 secondTabContainer，
     * 后续在 [setUpViewPager] 中与 ViewPager2 绑定。
     */
    private fun setUpSecondTab() {
        bindingOrNull ?: return
        // The bar is created with the CRYPTO account type and the raw accountNo. The suffix is not
        // passed.
        val fragment = SecondTabFragment.newInstance(
            AccountType.CRYPTO,
            accountNo,
        )
        // The reference is kept directly because commit() runs asynchronously, so the fragment
        // cannot be looked up by container id right after this call.
        secondTabFragment = fragment
        childFragmentManager.beginTransaction()
            .replace(requireBinding.secondTabContainer.id, fragment)
            .commit()
    }

    /**
     * 创建 [pagerAdapter] 并绑定到 ViewPager2，同时关联 SecondTab 并开始监听排序变化。
     */
    private fun setUpViewPager() {
        bindingOrNull ?: return
        // Takes childFragmentManager and the fragment's own lifecycle, not viewLifecycleOwner's,
        // along with the initial tab order and the same accountKey used for navigation.
        pagerAdapter = CryptoPagerAdapter(
            childFragmentManager,
            lifecycle,
            getTabOrder2(),
            accountKey,
            accountNo,
        )
        requireBinding.viewPager.adapter = pagerAdapter
        secondTabFragment?.setupWithViewPager(requireBinding.viewPager)

        observeTabSortChanged()
    }

    /**
     * 容器跳转入口：把 [pageKey] 映射为 SecondTab 类型并选中，同时发布到 [AccountSubPageNavigationVM]。
     *
     * @return 视图未就绪或 ViewPager2 尚无 adapter 时为 DEFERRED；无法识别的 key 为 REJECTED；否则 HANDLED。
     */
    override fun navigatePage(pageKey: String): PageHandleResult {
        // Example: called before onCreateView or after onDestroyView, it returns DEFERRED without
        // even mapping the key.
        val currentBinding = bindingOrNull ?: return PageHandleResult.DEFERRED
        // For example, "CRYPTO_ORDER" maps to ORDER, while an unknown key such as "FOO" returns
        // REJECTED and nothing is published.
        val type = toSecondTabType(pageKey) ?: return PageHandleResult.REJECTED
        secondTabFragment?.selectTab(type)
        // Publishes even when the next check returns DEFERRED, so the request stays in the VM for
        // the observer to pick up.
        subPageNavigationVM.publish(accountKey, pageKey)
        // An adapter is present only after setUpViewPager has run against this binding.
        if (currentBinding.viewPager.adapter == null) {
            return PageHandleResult.DEFERRED
        }
        return PageHandleResult.HANDLED
    }

    companion object {
        /**
         * Bundle keys shared by newInstance and onCreate. A value written under one key must be
         * read under the same key.
         */
        private const val ARG_ACCOUNT_NO = "arg_account_no"
        private const val ARG_ACCOUNT_NO_SUFFIX = "arg_account_no_suffix"
        private const val ARG_IS_OPENED = "arg_is_opened"

        /**
         * 工厂方法
         *
         * @param accountNo 账户号
         * @param accountNoSuffix 账户号后缀，用于构建账户 key
         * @param isOpened 是否已开通
         */
        @JvmStatic
        fun newInstance(accountNo: String, accountNoSuffix: String, isOpened: Boolean): CryptoAccountFragment {
            // Values go through arguments rather than constructor fields, so the framework
            // restores them when it recreates the fragment.
            return CryptoAccountFragment().apply {
                arguments = bundleOf(
                    ARG_ACCOUNT_NO to accountNo,
                    ARG_ACCOUNT_NO_SUFFIX to accountNoSuffix,
                    ARG_IS_OPENED to isOpened,
                )
            }
        }
    }
}
