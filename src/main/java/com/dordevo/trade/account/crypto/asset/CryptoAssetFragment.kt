/*
 * Hosts a crypto account's asset screen: it inflates a view binding and fills child containers
 * with an asset panel, a teach banner and a positions list, then wires the function grid and the
 * title bar clicks. A visibility delegate calls handleUserVisible when the screen becomes visible
 * to the user, which starts the presenter's timed asset refresh, and calls handleUserInvisible
 * when it is hidden, which cancels that refresh. View-model flows are collected in the view
 * lifecycle scope; they drive the position title count, end the pull-to-refresh, fill the function
 * grid and toggle the grid's visibility. The binding exists only between onCreateView and
 * onDestroyView, so callbacks that can run outside that window read it through getBindingOrNull.
 */
package com.dordevo.trade.account.crypto.asset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import binding2.CryptoAssetFragmentBinding
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.common.presentation.RequestStateEvent
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.core.uikit.visibility.FragmentUserVisibleDelegate
import com.dordevo.trade.R
import com.dordevo.trade.account.common.banner.AccountTeachBannerFragment
import com.dordevo.trade.account.common.banner.AccountTeachBannerPosition
import com.dordevo.trade.account.crypto.asset.assetpanel.CryptoAssetPanelFragment
import com.dordevo.trade.account.crypto.asset.positions.CryptoPositionsFragment
import com.dordevo.trade.account.positionset.ui.PositionSettingFragment
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.core.accountpagenavigation.AccountContainerNavigationRequester
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import router.ProviderHub

class CryptoAssetFragment : HsLoadDataFragment() {

    /**
     * Filled in onCreate from the fragment arguments; it stays empty when the argument is missing.
     */
    private var accountKey: String = ""

    /**
     * Gives the base class its refresh layout with load-more turned off, so only pull-to-refresh
     * applies; it needs the binding, so it must not be called before onCreateView.
     */
    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        return requireBinding().refreshLayout.apply {
            setEnableLoadMore(false)
        }
    }

    companion object {
        private const val ARG_ACCOUNT_KEY = "arg_account_key"

        /**
         * Stores the key in the arguments bundle, which the system restores when the fragment is
         * recreated.
         */
        fun newInstance(accountKey: String) = CryptoAssetFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_ACCOUNT_KEY, accountKey)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default covers a missing key, and orEmpty covers a null arguments bundle.
        accountKey = arguments?.getString(ARG_ACCOUNT_KEY, "").orEmpty()
    }

    /**
     * Set in onCreateView and cleared after super.onDestroyView.
     */
    private var binding: CryptoAssetFragmentBinding? = null
    private var userVisibleDelegate: FragmentUserVisibleDelegate? = null

    private val viewModelLazy = viewModels<CryptoAssetVM>()
    override val viewModel: CryptoAssetVM
        get() = viewModelLazy.value

    fun getBindingOrNull(): CryptoAssetFragmentBinding? {
        return binding
    }

    /**
     * Run by the visibility delegate when the user can no longer see the screen, so the timed
     * asset refresh stops while hidden.
     */
    fun handleUserInvisible() {
        viewModel.presenter.cancelAssetTimer()
        HSKLog.d(
            "资产定时刷新",
            "停止：加密货币账户资产定时刷新"
        )
    }

    /**
     * Only the first visibility posts LoadStatus(1) to the load-status live data; every visibility
     * restarts the presenter's timed refresh.
     */
    fun handleUserVisible(isFirstVisible: Boolean) {
        if (isFirstVisible) {
            viewModel.loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(1))
        }
        viewModel.presenter.start()
        HSKLog.d(
            "资产定时刷新",
            "启动：加密货币账户资产定时刷新"
        )
    }

    /**
     * After the base refresh, the banner child is refreshed as well; this is skipped when the view
     * is already gone.
     */
    override fun onRefresh() {
        super.onRefresh()
        getBindingOrNull()?.let {
            AccountTeachBannerFragment.refresh(childFragmentManager, it.bannerContainer.id)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CryptoAssetFragmentBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    /**
     * Throws if it is used before onCreateView or after onDestroyView.
     */
    private fun requireBinding(): CryptoAssetFragmentBinding {
        return binding!!
    }

    /**
     *  创建包含账户信息等资产数据的Fragment
     */
    private fun addPositionPanel() {
        // Replace removes any fragment already in the container, so a recreated view does not
        // stack asset panels.
        childFragmentManager.beginTransaction()
            .replace(
                requireBinding().assetPanelContainer.id,
                CryptoAssetPanelFragment.newInstance()
            )
            .commit()
    }

    private fun initFunctionPosition() {
        // When the clicked item has an id, its badge is marked read in a coroutine tied to the
        // view. The "more" item asks the parent to navigate, and nothing happens if the parent is
        // not a navigation requester. Any other item goes through the redirect dispatcher.
        requireBinding().functionPositionView.setOnItemClickListener { item ->
            item.id?.let {
                viewLifecycleOwner.lifecycleScope.launch {
                    viewModel.functionConfigManager.markBadgeAsRead(it.toLong())
                }
            }
            if (item.isMoreItem()) {
                (parentFragment as? AccountContainerNavigationRequester)?.requestPageNavigation(
                    "SECURITY_SUB_MORE"
                )
            } else {
                ProviderHub.dispatchRedirect(activity, item.redirectType, item.redirectValue)
            }
        }
    }

    /**
     * 创建仓位列表fragment
     */
    private fun addPositionsFragment() {
        childFragmentManager.beginTransaction()
            .replace(
                requireBinding().positionContainer.id,
                CryptoPositionsFragment.newInstance()
            )
            .commit()
    }

    private fun bindClickListeners() {
        requireBinding().positionTitleBar.ivPositionSetting.onMultiClickWithDefaults {
            // Both statistics events are reported under the fixed CRYPTO_HBL exchange type.
            val currentExchangeType = ExchangeType.CRYPTO_HBL
            EventStatisticsTrade.accountTradePositionFunctionClick(
                currentExchangeType.code,
                "持仓设置"
            )
            EventStatisticsTrade.trackOrderClickDetailed(
                currentExchangeType.code,
                "持仓位",
                "持仓设置"
            )
            // 打开仓位设置页面
            PositionSettingFragment.launch(context)
        }
        requireBinding().positionTitleBar.layoutTrade.onMultiClickWithDefaults {
            // Opens the trade page with every optional argument left null, 0 or false.
            ProviderHub.getTradeProvider().openTradePage(activity, null, 0, null, null, null, false, null, false, null, 0)
        }
    }

    private fun observeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops a pending title update when a newer count arrives.
            viewModel.dispatcher.positionCountUiFlow.collectLatest { ui ->
                updateTitle(ui.titleText)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Loading is ignored, while both success and failure finish the refresh, so the
            // spinner also stops after an error.
            viewModel.dispatcher.requestStateFlow.collectLatest { state ->
                when (state) {
                    is RequestStateEvent.Loading -> {
                        // 不做操作
                    }

                    is RequestStateEvent.Success,
                    is RequestStateEvent.Failure -> {
                        getBindingOrNull()?.refreshLayout?.finishRefresh()
                    }
                }
            }
        }
    }

    private fun observeFunctionConfig() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.functionConfigManager.functionFlow.collectLatest { functionConfig ->
                if (functionConfig == null) return@collectLatest
                val binding = getBindingOrNull() ?: return@collectLatest
                // Only groups flagged showOnHome are kept, and their functions are flattened in
                // group order. For example, a shown group with 2 functions and a hidden group with
                // 3 give 2 grid items.
                val groups = functionConfig.groups.filter { it.showOnHome }
                val functions = groups.flatMap { it.functions }
                binding.functionPositionView.setFunctionItems(functions)
            }
        }
    }

    private fun observeFunctionPositionVisibility() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.accountSettingsPresenter.showFunctionPositionFlow.collectLatest { isVisible ->
                getBindingOrNull()?.functionPositionView?.setHideOrShow(isVisible)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The delegate's visibility callbacks are bound to the view lifecycle and unbound in
        // onDestroyView.
        userVisibleDelegate = FragmentUserVisibleDelegate(
            this,
            ::handleUserVisible,
            ::handleUserInvisible
        ).also {
            it.bind(view, viewLifecycleOwner)
        }

        // The child fragments and listeners are set up on each view creation, because the binding
        // and containers are new every time.
        addPositionPanel()
        initFunctionPosition()
        AccountTeachBannerFragment.attachTo(
            childFragmentManager,
            requireBinding().bannerContainer.id,
            AccountTeachBannerPosition.CRYPTO
        )
        bindClickListeners()
        addPositionsFragment()

        // 观察仓位数量变化：传递到 title
        observeData()
        observeFunctionConfig()
        observeFunctionPositionVisibility()
    }

    override fun onDestroyView() {
        // The unbind runs before super.onDestroyView, while viewLifecycleOwner can still be read.
        userVisibleDelegate?.unbind(viewLifecycleOwner)
        userVisibleDelegate = null
        super.onDestroyView()
        binding = null
    }

    fun updateTitle(titleText: String) {
        val binding = getBindingOrNull() ?: return
        val count = titleText
        // The string resource text is followed by "(n)" only when the count text is non-empty. For
        // example, "3" gives the title plus "(3)", and "" gives the bare title.
        binding.positionTitleBar.tvPositionTitle.text =
            "${R.string.trade_app_10_37.toResStr()}${if (count.isNotEmpty()) "($count)" else ""}"
    }
}
