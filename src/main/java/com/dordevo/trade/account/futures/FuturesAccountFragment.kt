/*
 * Hosts a futures account page: an account to-do module with a rolling teaching banner, a
 * second-level tab bar, and a pager whose page order comes from a tab-sort use case. Arguments
 * read in onCreate supply the account number and the suffix that forms accountKey, which tags
 * navigation requests on a ViewModel shared across the account container. In onViewCreated the
 * to-do fragment, second tab and pager are attached in that order, and two collectors are started
 * for sort changes and navigation requests. Visibility callbacks refresh the to-do list, tab
 * counts and function configs, while the host can drive tab selection through navigatePage.
 */
package com.dordevo.trade.account.futures

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import binding2.FragmentFuturesAccountBinding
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
import app.callback2.Dismissable
import app.callback2.Refreshable
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.jvm.JvmStatic

/**
 * 期货账户页面。
 *
 * 职责：
 * 1. 承载期货账户下的第二层 Tab 及其分页；
 * 2. 承载账户页顶部的“账户待办”模块（附带账户教学 Banner 位）；
 * 3. 接收账户页二级页面导航请求，并把它转发给第二层 Tab。
 *
 * 数据流：
 * - 页面在 [onViewCreated] 中依次挂载待办模块 Fragment、第二层 Tab 和分页器；
 * - 二级页面导航通过共享 ViewModel 下发。
 */
class FuturesAccountFragment :
    HsLoadDataFragment(),
    AccountContainerNavigationConsumer, AccountContainerNavigationRequester, KoinComponent, Refreshable, Dismissable {

    /** 期货账户页 ViewModel，对应当前 Fragment 的生命周期边界。 */
    override val viewModel: FuturesAccountVM by viewModels()

    /**
     * Holds the view binding only between onCreateView and onDestroyView, so each view-dependent
     * method reads it through a null check and stops when it is absent.
     */
    private var binding: FragmentFuturesAccountBinding? = null

    /**
     * Throws when the view does not exist; only used in onCreateView right after the binding is
     * assigned.
     */
    private val requireBinding: FragmentFuturesAccountBinding
        get() = binding!!

    /**
     * Assigned in setupPager before observeTabSortChanged launches the collector that reads it, so
     * that collector never sees it uninitialised.
     */
    private lateinit var pagerAdapter: FuturesPagerAdapter
    /**
     * Kept so that the pager, the visibility refresh and the navigation handlers can reach the
     * same tab fragment instance that was committed to the container.
     */
    private var secondTabFragment: SecondTabFragment? = null

    /** 账户容器维度共享的二级页面导航 ViewModel。 */
    private val navigationViewModel: AccountSubPageNavigationVM by lazy {
        // Resolved lazily under the container-wide qualifier, so sibling account pages publish to
        // and read from the same request stream.
        getScopeViewModel(QUALIFIER_ACCOUNT_CONTAINER, AccountSubPageNavigationVM::class.java)
    }

    // 第二层 Tab 排序配置
    private val tabSortConfigUseCase: TabSortConfigUseCase by inject()

    /** 账户号，从 arguments 获取，传给第二层 Tab 与分页器。 */
    private var accountNo: String = ""

    /** 账号后缀，从 arguments 获取，用于拼接账户 key。 */
    private var accountNoSuffix: String = ""

    /** 账户是否已开通，从 arguments 获取。 */
    private var isOpened: Boolean = false

    /** 账户 key，用于发布和匹配二级页面导航请求。 */
    private val accountKey: String
        get() = AccountType.buildAccountKey(AccountType.FUTURES, accountNoSuffix)

    /**
     * Created in onViewCreated and released in onDestroyView, so each new view gets its own
     * delegate.
     */
    private var userVisibleDelegate: FragmentUserVisibleDelegate? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave the defaults: empty strings and false.
        arguments?.let { args ->
            accountNo = args.getString(ARG_ACCOUNT_NO, "")
            accountNoSuffix = args.getString(ARG_ACCOUNT_NO_SUFFIX, "")
            isOpened = args.getBoolean(ARG_IS_OPENED, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFuturesAccountBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        // Unbound before the superclass teardown, while the view lifecycle this delegate was bound
        // to is still the current one.
        userVisibleDelegate?.unbind(viewLifecycleOwner)
        userVisibleDelegate = null
        super.onDestroyView()
        // Cleared after super, so the binding stays readable during the superclass teardown.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // handleUserVisible is passed as the visible callback, and nothing happens on invisible.
        FragmentUserVisibleDelegate(
            fragment = this,
            onVisible = ::handleUserVisible,
            onInvisible = {}
        ).also {
            it.bind(view, viewLifecycleOwner)
            userVisibleDelegate = it
        }

        // Without a binding nothing else is attached, so the second tab, pager and collectors are
        // skipped too.
        val promoteFragmentContainer = binding?.promoteTodoContainer ?: return
        AccountPromoteTodoFragment.attachTo(
            fragmentManager = childFragmentManager,
            containerId = promoteFragmentContainer.id,
            teachBannerPositionId = AccountTeachBannerPosition.FUTURES_ROLLING_BANNER.positionId,
        )

        // 先挂载第二层 Tab，再挂载分页器并与之绑定。
        setupSecondTab()
        // Must run after setupSecondTab, because it binds the pager to secondTabFragment and would
        // otherwise skip that binding.
        setupPager()

        // 二级页面导航请求通过共享 VM 下发，这里转发到第二层 Tab。
        observeSubPageNavigation()
    }

    override fun requestPageNavigation(pageKey: String) {
        // Tagged with this page's own accountKey, so observeSubPageNavigation in this fragment
        // accepts the request.
        navigationViewModel.publish(accountKey, pageKey)
    }

    private fun handleUserVisible(isFirstVisible: Boolean) {
        val binding = binding ?: return
        val promoteFragment = childFragmentManager
            .findFragmentById(binding.promoteTodoContainer.id) as? AccountPromoteTodoFragment
        promoteFragment?.refreshTodoList()
        secondTabFragment?.refreshTabCounts()

        // The two config fetches run in separate coroutines, so one does not wait for the other,
        // and both are cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.moreFunctionConfigManager.getFunctionConfig()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.transferFunctionConfigManager.getFunctionConfig()
        }
    }

    /**
     * 挂载二级 Tab Fragment。
     */
    private fun setupSecondTab() {
        val binding = binding ?: return
        secondTabFragment = SecondTabFragment.newInstance(
            accountType = AccountType.FUTURES,
            accountNo = accountNo,
        )
        // replace leaves only this tab fragment in the container, even if one was there before.
        childFragmentManager.beginTransaction()
            .replace(binding.secondTabContainer.id, secondTabFragment!!)
            .commit()
    }

    /**
     * 建立子分页并与二级 Tab 绑定。
     */
    private fun setupPager() {
        val binding = binding ?: return
        // Built with the sort order current at setup time; later changes arrive through
        // submitTabOrder.
        pagerAdapter = FuturesPagerAdapter(
            childFragmentManager,
            lifecycle,
            accountNo,
            accountKey,
            getTabTypes(),
        )

        binding.viewPager.adapter = pagerAdapter
        secondTabFragment?.setupWithViewPager(binding.viewPager)
        observeTabSortChanged()
    }

    private fun getTabTypes(): List<SecondTabType> {
        return tabSortConfigUseCase.getTabOrder(AccountType.FUTURES)
    }

    /**
     * 监听 Tab 排序变化（跳过首个值），重新提交分页顺序并回到第一个 Tab。
     */
    private fun observeTabSortChanged() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The first emission is dropped because the adapter was already built from
            // getTabTypes; each later emission re-submits the order and returns to the first page.
            // This collection is not bound to STARTED, so it runs until the view is destroyed.
            tabSortConfigUseCase.sortChangedFlow.drop(1).collect {
                pagerAdapter.submitTabOrder(getTabTypes())
                secondTabFragment?.setCurrentPage(0)
            }
        }
    }

    /**
     * 消费账户子页面导航请求。
     */
    private fun observeSubPageNavigation() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is at least STARTED and restarts each time it returns
            // to that state.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                navigationViewModel.requestFlow.collect { request ->
                    if (request?.accountKey != accountKey) {
                        // Null requests and requests tagged for another account are ignored and
                        // left in the stream.
                        return@collect
                    }
                    // Unmapped page keys are skipped without clearing, so the request stays in the
                    // stream.
                    val tabType = toTabType(request.pageKey) ?: return@collect
                    if (NavigationStage.SECOND_TAB !in request.handledStages) {
                        // 第二层 Tab 尚未处理该请求时才切换 Tab。
                        secondTabFragment?.selectTab(tabType)
                    }
                    // Clears by requestId, so a newer request published meanwhile is not removed.
                    navigationViewModel.clearIfCurrent(request.requestId)
                }
            }
        }
    }

    /**
     * 把二级页面 key 映射到期货账户的二级 Tab。
     */
    private fun toTabType(subPage: String): SecondTabType? {
        // Several keys can share one tab: for example both "FUTURES_COND" and "SECURITY_COND" give
        // CONDITION, and both order keys give ORDER. Any other key gives null.
        return when (subPage) {
            "SECURITY_SUB_MORE" -> SecondTabType.MORE
            // 期货条件单、证券条件单均落地到第二层“条件单”Tab。
            "FUTURES_COND",
            "SECURITY_COND" -> SecondTabType.CONDITION
            "SECURITY_ORDER" -> SecondTabType.ORDER
            "SECURITY_SUB_TRANSFER" -> SecondTabType.TRANSFER
            "FUTURES_ASSET" -> SecondTabType.ASSET
            "FUTURES_ORDER" -> SecondTabType.ORDER
            else -> null
        }
    }

    override fun onRefreshed() {
        secondTabFragment?.refreshTabs()
    }

    /**
     * Without a view the result is DEFERRED, and an unmapped key is REJECTED. Otherwise the tab is
     * selected immediately and the request is also published, so the STARTED collector consumes
     * and clears it. For example, "FUTURES_ASSET" with an attached adapter selects ASSET and
     * returns HANDLED.
     */
    override fun navigatePage(pageKey: String): PageHandleResult {
        val binding = binding ?: return PageHandleResult.DEFERRED
        val tabType = toTabType(pageKey) ?: return PageHandleResult.REJECTED
        secondTabFragment?.selectTab(tabType)
        navigationViewModel.publish(accountKey, pageKey)
        // If the pager has no adapter yet, the result is DEFERRED even though the tab was
        // selected.
        return if (binding.viewPager.adapter == null) PageHandleResult.DEFERRED else PageHandleResult.HANDLED
    }

    override fun onDismissed() {
        secondTabFragment?.refreshMoreState()
    }

    companion object {
        /** 账户容器共享 ViewModel 的作用域 key。 */
        private const val QUALIFIER_ACCOUNT_CONTAINER = "account_container_view_mode"

        private const val ARG_ACCOUNT_NO = "arg_account_no"
        private const val ARG_ACCOUNT_NO_SUFFIX = "arg_account_no_suffix"
        private const val ARG_IS_OPENED = "arg_is_opened"

        /**
         * Stores the three values under the same keys that onCreate reads back.
         */
        @JvmStatic
        fun newInstance(
            accountNo: String,
            accountNoSuffix: String,
            isOpened: Boolean,
        ): FuturesAccountFragment {
            return FuturesAccountFragment().apply {
                arguments = bundleOf(
                    ARG_ACCOUNT_NO to accountNo,
                    ARG_ACCOUNT_NO_SUFFIX to accountNoSuffix,
                    ARG_IS_OPENED to isOpened,
                )
            }
        }
    }

}
