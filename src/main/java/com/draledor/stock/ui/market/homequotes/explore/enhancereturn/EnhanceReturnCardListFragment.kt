/*
 * Shows up to three holdings cards for one explore module, gated on the user's access state.
 * onViewCreated reads the module arguments, registers on the EventBus, starts observing the
 * holdings and error flows and then calls onRefresh. onRefresh either asks the parent to show a
 * login or open-account guide and clears everything, or marks access as granted and launches a
 * fetch. Results from the flows and the fetch coroutine all go through applyFetchResult, which
 * updates the cards, the status view and the parent's data flag. Polling starts on visibility or
 * enable events and stops on invisibility, disable, reset and view destruction.
 */
package com.draledor.stock.ui.market.homequotes.explore.enhancereturn

import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.flow.observeFlow
import com.hs.kmp.biz.quote.explore.ExploreHoldingsLogic
import com.hs.kmp.biz.quote.explore.bean.ExploreHoldingsItemBean
import com.hs.kmp.datacenter.HsNetworkException
import com.draledor.stock.bean.ExploreStockCardBean
import com.draledor.stock.ui.market.homequotes.explore.base.ExploreStockCardListBaseFragment
import com.draledor.stock.ui.market.homequotes.explore.common.AccessStateManager
import com.draledor.stock.ui.market.homequotes.explore.common.AccessNavigator
import fo.LoginChangedEvent
import router.ProviderHub

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.bus.event.EnabledFlag

/**
 * 增强收益模块子列表
 */
class EnhanceReturnCardListFragment : ExploreStockCardListBaseFragment() {

    /**
     * Built lazily on first use, which is observeFlows during onViewCreated.
     */
    private val holdingsLogic: ExploreHoldingsLogic by lazy { createHoldingsLogic() }

    /**
     * At most one fetch is in flight, because each refresh or reset cancels the previous job.
     */
    private var refreshJob: Job? = null
    /**
     * Backing list for loadData; it is replaced as a whole, never changed in place.
     */
    private var cards = listOf<ExploreStockCardBean>()
    private var moduleCode = ""
    private var moduleName = ""
    /**
     * Makes repeated disabled events stop polling only once; it is cleared again when an enabled
     * event arrives while access is granted.
     */
    private var loggedOutHandled = false
    /**
     * Once a fetch has completed, later refreshes skip the loading indicator and refresh silently;
     * resetState clears it.
     */
    private var holdingsFetched = false
    /**
     * Set only in the GRANTED branch of onRefresh and cleared by resetState; every result handler
     * returns early while it is false, so results that arrive after a reset are dropped.
     */
    private var accessGranted = false


    /**
     * Global access and fragment visibility must both hold; used only to decide whether polling
     * should run.
     */
    private val isAccessGranted: Boolean
        get() = AccessStateManager.isAccessGranted() && isVisible

    override fun getModuleCode(): String = moduleCode
    override fun getModuleName(): String = moduleName
    override fun loadData(): List<ExploreStockCardBean> = cards
    override fun shouldShowRecommendTip(): Boolean = false

    override fun canAutoRefresh(): Boolean = false

    private fun createHoldingsLogic(): ExploreHoldingsLogic {
        return ExploreHoldingsLogic()
    }

    /**
     * Cancels the fetch and polling, then clears the flags, the adapter and the parent's data
     * flag, so a later GRANTED refresh starts from the loading state again.
     */
    private fun resetState(parent: EnhanceReturnCardFragment?) {
        refreshJob?.cancel()
        showLoadingSuccess()
        holdingsLogic.stopPolling()
        accessGranted = false
        holdingsFetched = false
        cards = emptyList()
        onDataLoaded(emptyList())
        parent?.setHasData(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fall back to empty strings.
        moduleCode = arguments?.getString("module_code") ?: ""
        moduleName = arguments?.getString("module_name") ?: ""
        // Registration is tied to the view and undone in onDestroyView.
        EventBus.getDefault().register(this)
        // Observers are attached before the first onRefresh so that emissions from that first
        // fetch are received.
        observeFlows()

        onRefresh()

    }

    /**
     * Invisibility stops both the fetch and polling; becoming visible again restarts only polling.
     */
    override fun onInvisible2() {
        super.onInvisible2()
        refreshJob?.cancel()
        holdingsLogic.stopPolling()
    }

    override fun notifyVisible(isFirstVisit: Boolean) {
        super.notifyVisible(isFirstVisit)
        if (isAccessGranted) {
            holdingsLogic.startHoldingsPolling(false)
        } else {
            holdingsLogic.stopPolling()
        }
    }

    /**
     * Reads the flow's current value at call time, and is evaluated each time applyFetchResult is
     * called without explicit cards.
     */
    private fun buildTopCards(): List<ExploreStockCardBean> =
        holdingsLogic.holdingsFlow.value
            .take(3)
            .map { it.toStockCard() }


    /**
     * 处理增强收益列表接口返回的结果
     *
     * @param list 增强收益列表
     */
    private fun onHoldingsLoaded(list: List<ExploreHoldingsItemBean>) {
        if (!accessGranted) return
        // Uses the same cap of three cards as buildTopCards.
        val cards = list.take(3).map { it.toStockCard() }
        applyFetchResult(FetchResult.SUCCESS,cards)
    }

    private fun onHoldingsError(e: HsNetworkException) {
        if (!accessGranted) return
        // The default cards are built here but ignored, because the FAILED branch does not use
        // them.
        applyFetchResult(FetchResult.FAILED)
    }

    private fun observeFlows() {
        holdingsLogic.holdingsFlow.observeFlow(viewLifecycleOwner) { list ->
            onHoldingsLoaded(list)
        }
        holdingsLogic.errorFlow.observeFlow(viewLifecycleOwner) {
            onHoldingsError(it)
        }
    }


    /**
     * 静默刷新增强收益列表
     */
    private fun refreshHoldingsSilently() {
        refreshJob?.cancel()
        // The view lifecycle scope cancels this job when the view is destroyed.
        refreshJob = viewLifecycleOwner.lifecycleScope.launch {
            val success = withContext(Dispatchers.IO) {
                holdingsLogic.fetchEnhancedHoldings()
            }
            // Set even when the fetch fails, so later refreshes never show the loading state
            // again.
            holdingsFetched = true
            applyFetchResult(if (success) FetchResult.SUCCESS else FetchResult.FAILED)
        }
    }

    /**
     * 应用数据处理结果
     *
     * @param fetchResult 处理结果
     * @param latestCards 增强收益列表
     */
    private fun applyFetchResult(fetchResult: FetchResult,latestCards: List<ExploreStockCardBean> =  buildTopCards()) {
        // Guards against detached fragments and against results that arrive after access was
        // revoked.
        if (!isAdded || !accessGranted) return
        // Reflects what the adapter showed before this result is applied.
        val hasData = adapter.getDataCount() > 0
        when (fetchResult) {
            FetchResult.SUCCESS -> {
                if (latestCards.isNotEmpty()) {
                    cards = latestCards
                    onDataLoaded(cards)
                    (parentFragment as? EnhanceReturnCardFragment)?.showContent()
                    (parentFragment as? EnhanceReturnCardFragment)?.setHasData(true)
                    showLoadingSuccess()
                } else {
                    cards = emptyList()
                    showEmptyState(forceShow = true)
                }
            }

            FetchResult.FAILED -> {
                // A failure keeps existing content; for example, with three cards shown and a
                // failed fetch, the cards stay and the parent keeps hasData true.
                if (!hasData) {
                    cards = emptyList()
                    showEmptyState()
                } else {
                    showLoadingSuccess()
                    (parentFragment as? EnhanceReturnCardFragment)?.setHasData(true)
                }
            }
        }
    }

    private fun showLoadingSuccess() {
        statusView?.success()
    }

    /**
     * 显示空状态
     *
     * @param forceShow 是否强制显示空状态
     */
    private fun showEmptyState(forceShow: Boolean = false) {
        showEmptyMessage(forceShow)
        (parentFragment as? EnhanceReturnCardFragment)?.setHasData(false)
    }

    /**
     * 显示空消息
     *
     * @param forceShow 是否强制显示空消息
     */
    private fun showEmptyMessage(forceShow: Boolean) {
        // With forceShow false and data present, nothing changes; with forceShow true and data
        // present, the adapter is cleared first.
        val hasData = adapter.getDataCount() > 0
        if (forceShow || !hasData) {
            if (forceShow && hasData) {
                onDataLoaded(emptyList())
            }
            showEmptyMessage(
                MR.strings.market_app_1_12.toLocal()
            )
            // The empty message is left non-clickable.
            statusView?.isClickable = false
        }
    }

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    fun onTransLogin(transLogin: EnabledFlag) {
        // Polling resumes on enable only when access is granted and the fragment is visible.
        if (transLogin.isEnabled) {
            if (isAccessGranted) {
                loggedOutHandled = false
                holdingsLogic.startHoldingsPolling(false)
            }
        } else if (!loggedOutHandled) {
            loggedOutHandled = true
            holdingsLogic.stopPolling()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransLogin(transLogin: LoginChangedEvent) {
        // Any login change re-runs the whole access check.
        onRefresh()
    }

    override fun onDestroyView() {
        refreshJob?.cancel()
        holdingsLogic.stopPolling()
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }


    override fun onRefresh() {
        val parent = parentFragment as? EnhanceReturnCardFragment
        when (AccessStateManager.checkAccessState()) {
            AccessStateManager.AccessState.NEED_OPEN_HK_ACCOUNT,
            AccessStateManager.AccessState.NEED_OPEN_US_ACCOUNT -> {
                parent?.showOpenAccountGuide()
                resetState(parent)
            }
            AccessStateManager.AccessState.NEED_LOGIN -> {
                parent?.showLoginGuide()
                resetState(parent)
            }
            AccessStateManager.AccessState.GRANTED -> {
                accessGranted = true
                // The loading indicator shows only until the first fetch completes.
                if (!holdingsFetched) {
                    statusView?.loading()
                }
                refreshHoldingsSilently()
            }
        }
    }

    override fun performItemClick(item: ExploreStockCardBean) {
        super.performItemClick(item)
        // Clicks recheck only global access, without visibility, and send the user to the screen
        // for the current access state.
        if (!AccessStateManager.isAccessGranted()) {
            AccessNavigator.navigate(context, AccessStateManager.checkAccessState())
            return
        }
        openCoverStrategy(item)
    }

    private fun openCoverStrategy(item: ExploreStockCardBean) {
        // Nothing opens when the fragment has no activity.
        val activity = activity ?: return
        ProviderHub.getTradeProvider().startCoverStrategyMainFragment(
            childFragmentManager,
            item.stockCode,
            item.stockName,
            item.dataType,
            item.lastPrice,
            item.positionQuantity,
            item.costPrice,
            activity
        )
    }

    private enum class FetchResult { SUCCESS, FAILED }

    private fun ExploreHoldingsItemBean.toStockCard() = ExploreStockCardBean(
        stockCode = securityCode, stockName = securityName, dataType = dataType,
        lastPrice = getLastPrice(), highAndLowLimited = getHighAndLowLimited(), isRealTime = getIsRealTime(),
        positionQuantity = positionQuantity, costPrice = getCostPrice()
    )

    companion object {
        // Stores the module code and name under the keys that onViewCreated reads.
        fun newInstance(moduleCode: String, moduleName: String): EnhanceReturnCardListFragment {
            return EnhanceReturnCardListFragment().apply {
                arguments = Bundle().apply {
                    putString("module_code", moduleCode)
                    putString("module_name", moduleName)
                }
            }
        }
    }
}
