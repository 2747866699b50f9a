/*
 * Shows an explore card that lists option anomaly items from a view model and switches between the
 * list and a loading view based on state. onContentViewBound wires up the list, loading view, bus
 * listeners and state collection, then starts the first load. onDestroyView removes the listeners
 * and drops the binding. Reloads come from the failure retry, pull-to-refresh, timer ticks that a
 * refresh policy allows, and becoming visible when the tracker asks for it after checking the
 * committed market filter. Item and header clicks record statistics before they navigate.
 */
package com.draledor.stock.ui.market.optionanomaly.explore

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import eventbus.EventBus2
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.options.OptionMoveFilterService
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterScene
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.market.homequotes.explore.base.ExploreModuleBaseFragment
import com.draledor.stock.ui.market.optionanomaly.OptionAnomalyMarketFilterRefreshTracker
import com.draledor.stock.ui.market.optionanomaly.detail.OptionAnomalyDetailLauncher
import com.draledor.stock.ui.market.optionanomaly.model.OptionAnomalyItemUiModel
import app.binding8.OptionAnomalyBinding
import app.bus.event.ChangeBusSubscriber
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import base.presenter.Presenter
import router.ProviderHub

@Instrumented
class OptionAnomalyExploreCardFragment : ExploreModuleBaseFragment<Presenter<*>>(), EventBus2.EventListener {

    companion object {
        fun instance(): OptionAnomalyExploreCardFragment = OptionAnomalyExploreCardFragment()
    }

    private val viewModel: OptionAnomalyExploreViewModel by viewModels()
    private var binding: OptionAnomalyBinding? = null
    /**
     * The adapter is created with the fragment, so it outlives each view; onDestroyView detaches
     * it from the recycler view.
     */
    private val adapter: OptionAnomalyExploreAdapter = OptionAnomalyExploreAdapter(::onItemClick)
    /**
     * Redraws the existing rows on bus change events without reloading data; it is registered
     * while a content view is bound.
     */
    private val busSubscriber = ChangeBusSubscriber {
        adapter.refreshItems()
    }

    /**
     * Stays null until the first content bind, so notifyVisible skips the filter check before
     * then. Its baseline is the committed market filter at that first bind.
     */
    private var refreshTracker: OptionAnomalyMarketFilterRefreshTracker? = null

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is at least STARTED and restarts collection after each
            // stop. Being tied to the view lifecycle ends collection when the view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    renderState(state)
                }
            }
        }
    }

    /**
     * firstOrNull leaves every tracked leg field null when legs is empty. The click is tracked
     * even when there is no detail to open.
     */
    fun onItemClick(item: OptionAnomalyItemUiModel) {
        val firstLeg = item.legs.firstOrNull()
        val moduleBean = getModuleBean()
        DetailEventStatistics.trackModuleContentClick(
            moduleBean?.moduleName,
            moduleBean?.moduleCode,
            stockId = firstLeg?.securityCode,
            stockName = firstLeg?.name,
            dataType = firstLeg?.dataType,
        )
        val detail = item.detail ?: return
        OptionAnomalyDetailLauncher.start(context, detail, from = 1)
    }

    private fun openOptionPage() {
        ProviderHub.getQuotesOptionProvider()?.startOptionPagerFrom(context, 1)
    }

    /**
     * Returns early once the view is destroyed. The list is submitted in every state, but only the
     * success branch shows it. Checks run in order, so loading wins over error and error wins over
     * empty. For example, isLoading and hasError both true shows loading.
     */
    fun renderState(state: OptionAnomalyExploreUiState) {
        val binding = binding ?: return
        val items = OptionAnomalyExploreRowMapper.map(state.items)
        adapter.submitList(items)
        val items2 = state.items
        when {
            state.isLoading -> {
                binding.recyclerView.visibility = View.GONE
                binding.loadingView.loading()
            }
            state.hasError -> {
                binding.recyclerView.visibility = View.GONE
                binding.loadingView.failed()
            }
            items2.isEmpty() -> {
                binding.recyclerView.visibility = View.GONE
                binding.loadingView.empty(MR.strings.options_app_3_41.toLocal())
            }
            else -> {
                binding.loadingView.success()
                binding.recyclerView.visibility = View.VISIBLE
            }
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The tracker compares the currently committed market filter and decides whether to force
        // a refresh.
        val tracker = refreshTracker
        if (tracker != null) {
            val committed = OptionMoveFilterService.loadCommitted(OptionMoveFilterScene.MARKET)
            if (tracker.shouldRefresh(committed)) {
                viewModel.forceRefresh()
            }
        }
    }

    override fun onTimingTick() {
        // Ticks only reload when the policy accepts the latest state value.
        if (OptionAnomalyExploreRefreshPolicy.shouldAutoRefresh(viewModel.state.value)) {
            viewModel.reload()
        }
    }

    override fun timerDelayStart(): Boolean {
        return true
    }

    override fun onHeaderClicked() {
        openOptionPage()
    }

    override fun addHeader() {
        super.addHeader()
        val container = getHeaderBinding()?.container
        // Records the title click first, then navigates the same way as onHeaderClicked.
        container?.setOnClickListener {
            val moduleBean = getModuleBean()
            DetailEventStatistics.trackModuleTitleClick(
                moduleBean?.moduleName,
                moduleBean?.moduleCode,
            )
            onHeaderClicked()
        }
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.explore_option_anomaly_card_content
    }

    override fun onSkinChanged() {
        adapter.refreshItems()
    }

    override fun onContentViewBound(container: ViewGroup, binding: ViewBinding?) {
        // The null check keeps the tracker from the first bind when the view is rebuilt.
        if (refreshTracker == null) {
            refreshTracker = OptionAnomalyMarketFilterRefreshTracker(
                OptionMoveFilterService.loadCommitted(OptionMoveFilterScene.MARKET),
            )
        }
        // Binds to the content root found in the container; the binding parameter is not used.
        val b = OptionAnomalyBinding.bind(container.findViewById(R.id.optionAnomalyContentRoot))
        val recyclerView = b.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // Without an animator, submitList and refreshItems redraw rows without change animations.
        recyclerView.itemAnimator = null
        val loadingView = b.loadingView
        loadingView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground))
        loadingView.setMinimumHeight(160.dpToPxInt())
        loadingView.setOnLoadingFailedListener {
            viewModel.reload()
        }
        // The binding must be set before observeState, or renderState would return early on the
        // first emission.
        this.binding = b
        EventBus2.getInstance().register(this)
        EventBus.getDefault().register(busSubscriber)
        observeState()
        // The initial load, run each time a content view is bound.
        viewModel.reload()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(busSubscriber)
        EventBus2.getInstance().unregister(this)
        // Detaching the adapter lets the old recycler view be released while the adapter lives on.
        binding?.recyclerView?.adapter = null
        binding = null
        super.onDestroyView()
    }

    override fun onPtrRefresh() {
        viewModel.reload()
    }
}
