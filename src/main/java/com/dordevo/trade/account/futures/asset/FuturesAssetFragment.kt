/*
 * Shows a futures account's assets: it inflates a view binding, places child fragments for the
 * asset panel, a teaching banner and the positions list, and sets up pull-to-refresh. After the
 * view is created, collectors run in the view lifecycle scope on the view model's flows. They
 * update the positions title, end the refresh indicator, fill the function shortcut items and show
 * or hide that row. A visibility delegate calls refreshAsset when the page becomes visible and
 * stopAssetTimer when it is hidden. `_binding` exists only between onCreateView and onDestroyView,
 * so callbacks and collectors check it and return early when it is null.
 */
package com.dordevo.trade.account.futures.asset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import binding2.FuturesAssetBinding
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.trade.account.common.presentation.RequestStateEvent
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.core.uikit.visibility.FragmentUserVisibleDelegate
import com.dordevo.trade.account.R
import com.dordevo.trade.account.common.banner.AccountTeachBannerFragment
import com.dordevo.trade.account.common.banner.AccountTeachBannerPosition
import com.dordevo.trade.account.futures.asset.assetpanel.FuturesAssetPanelFragment
import com.dordevo.trade.account.futures.asset.positions.FuturesPositionsFragment
import com.dordevo.trade.account.positionset.ui.PositionSettingFragment
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.core.accountpagenavigation.AccountContainerNavigationRequester
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import router.ProviderHub

/**
 * 期货账户资产页。
 */
class FuturesAssetFragment : HsLoadDataFragment() {

    /**
     * The view model is scoped to this fragment; the `viewModel` override below hands it to the
     * base class.
     */
    private val viewModelLazy by viewModels<FuturesAssetVM>()
    override val viewModel: FuturesAssetVM
        get() = viewModelLazy

    private var _binding: FuturesAssetBinding? = null
    /**
     * Throws outside the onCreateView–onDestroyView window, so asynchronous code reads `_binding`
     * directly instead.
     */
    private val binding: FuturesAssetBinding
        get() = checkNotNull(_binding)

    private var accountKey: String = ""
    private var visibleDelegate: FragmentUserVisibleDelegate? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle or a missing key both leave an empty string.
        accountKey = arguments?.getString(ARG_ACCOUNT_KEY, "").orEmpty()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FuturesAssetBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Gives the base class its refresh layout; load-more is turned off, so only pull-to-refresh
     * applies.
     */
    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        binding.refreshLayout.setEnableLoadMore(false)
        return binding.refreshLayout
    }

    override fun onRefresh() {
        super.onRefresh()
        // Reloads the banner only when a view exists; without a view, only the base refresh runs.
        _binding?.let {
            AccountTeachBannerFragment.refresh(childFragmentManager, it.bannerContainer.id)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The delegate is bound to this view's lifecycle and is unbound in onDestroyView.
        visibleDelegate = FragmentUserVisibleDelegate(
            this,
            ::handleUserVisible,
            ::handleUserInvisible,
        ).also {
            it.bind(view,viewLifecycleOwner)
        }


        setupPanelFragment()
        initFunctionPosition()
        AccountTeachBannerFragment.attachTo(
            childFragmentManager,
            binding.bannerContainer.id,
            AccountTeachBannerPosition.FUTURES
        )
        bindPositionSettingActions()
        setupPositionsFragment()
        observeData()
        observeFunctionConfig()
        observeFunctionPositionVisibility()

    }

    override fun onDestroyView() {
        // Unbinds before super.onDestroyView, while viewLifecycleOwner is still the owner it was
        // bound with.
        visibleDelegate?.unbind( viewLifecycleOwner)
        visibleDelegate = null
        super.onDestroyView()
        // Cleared after super, so any later callback finds null and skips its view work.
        _binding = null
    }

    /**
     * 停止期货账户资产定时刷新。
     */
    private fun handleUserInvisible() {
        // Called by the visibility delegate when the page stops being visible to the user.
        viewModel.presenter.stopAssetTimer()
        HSKLog.d(TAG_ASSET_TIMER, LOG_STOP_FUTURES_ASSET_TIMER)
    }

    private fun handleUserVisible(isFirstVisible: Boolean) {
        // Only the first visibility posts LoadStatus(1); every visibility, including the first,
        // calls refreshAsset.
        if (isFirstVisible) {
            viewModel.loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(1))
        }
        viewModel.presenter.refreshAsset()
        HSKLog.d(TAG_ASSET_TIMER, LOG_START_FUTURES_ASSET_TIMER)
    }

    private fun setupPanelFragment() {
        // `replace` swaps out any fragment already in the container, so a recreated view does not
        // get a second panel.
        childFragmentManager.beginTransaction()
            .replace(binding.assetPanelContainer.id, FuturesAssetPanelFragment.newInstance())
            .commit()
    }

    private fun initFunctionPosition() {
        // A non-null item id is converted to Long and its badge marked read in a coroutine, before
        // the click is routed.
        binding.functionPositionView.setOnItemClickListener { item ->
            item.id?.toLong()?.let { functionId ->
                viewLifecycleOwner.lifecycleScope.launch {
                    viewModel.functionConfigManager.markBadgeAsRead(functionId)
                }
            }
            // The "more" item asks the parent to navigate to "SECURITY_SUB_MORE" and skips the
            // redirect; if the parent is not a requester, nothing happens.
            if (item.isMoreItem()) {
                (parentFragment as? AccountContainerNavigationRequester)
                    ?.requestPageNavigation("SECURITY_SUB_MORE")
                return@setOnItemClickListener
            }

            // Every other item is routed by its redirect type and value from the host activity.
            ProviderHub.dispatchRedirect(
                activity,
                item.redirectType,
                item.redirectValue
            )
        }
    }

    private fun bindPositionSettingActions() {
        binding.positionTitleBar.ivPositionSetting.onMultiClickWithDefaults {
            PositionSettingFragment.launch(context)
        }
        binding.positionTitleBar.layoutTrade.onMultiClickWithDefaults {
            // Opens the trade page with only the activity set and null, 0 or false for every other
            // argument.
            ProviderHub.getTradeProvider().openTradePage(activity, null, 0, null, null, null, false, null, false, null, 0)
        }
    }

    private fun setupPositionsFragment() {
        childFragmentManager.beginTransaction()
            .replace(binding.positionContainer.id, FuturesPositionsFragment.newInstance())
            .commit()
    }

    private fun observeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // `collectLatest` drops an unfinished title update when a newer count arrives.
            viewModel.dispatcher.positionCountUiFlow.collectLatest { positionCountUi ->
                updateTitle(positionCountUi.titleText)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.dispatcher.requestStateFlow.collectLatest { state ->
                when (state) {
                    is RequestStateEvent.Loading -> {
                    }
                    is RequestStateEvent.Success,
                    is RequestStateEvent.Failure -> {
                        // Both Success and Failure end the refresh animation; Loading leaves it
                        // running.
                        _binding?.refreshLayout?.finishRefresh()
                    }
                }
            }
        }
    }

    private fun observeFunctionConfig() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.functionConfigManager.functionFlow.collectLatest { config ->
                if (config == null) return@collectLatest
                val safeBinding = _binding ?: return@collectLatest
                // Only groups flagged showOnHome contribute, flattened in group order; for
                // example, group A (shown, 2 items) and group B (hidden, 3 items) give 2 items.
                val efficientFunctionItems = config.groups
                    .filter { it.showOnHome }
                    .flatMap { it.functions }
                safeBinding.functionPositionView.setFunctionItems(efficientFunctionItems)
            }
        }
    }

    private fun observeFunctionPositionVisibility() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emitted boolean is passed to setHideOrShow while a view exists.
            viewModel.accountSettingsPresenter.showFunctionPositionFlow.collectLatest { shouldShow ->
                _binding?.functionPositionView?.setHideOrShow(shouldShow)
            }
        }
    }

    /**
     * 更新标题中的动态数量部分；传空字符串时只显示基础标题。
     */
    private fun updateTitle(positionCount: String) {
        // Without a view, the title update is dropped.
        val safeBinding = _binding ?: return
        val baseTitle = toResStr(R.string.trade_app_10_37)
        // Base title "T" with count "3" gives "T(3)"; an empty count gives "T".
        safeBinding.positionTitleBar.tvPositionTitle.text = if (positionCount.isNotEmpty()) {
            "$baseTitle($positionCount)"
        } else {
            baseTitle
        }
    }

    companion object {
        /**
         * The argument key written by newInstance and read back in onCreate.
         */
        private const val ARG_ACCOUNT_KEY = "arg_account_key"
        private const val TAG_ASSET_TIMER = "资产定时刷新"
        private const val LOG_STOP_FUTURES_ASSET_TIMER = "停止：期货账户资产定时刷新"
        private const val LOG_START_FUTURES_ASSET_TIMER = "启动：期货账户资产定时刷新"


        /**
         * 构造期货账户资产页。
         */
        fun newInstance(accountKey: String): FuturesAssetFragment {
            // The key is stored in arguments rather than a field, so it survives fragment
            // recreation.
            return FuturesAssetFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ACCOUNT_KEY, accountKey)
                }
            }
        }
    }
}
