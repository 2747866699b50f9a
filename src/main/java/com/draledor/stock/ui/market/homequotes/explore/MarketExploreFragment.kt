/*
 * Builds the Explore tab: a pull-to-refresh scroll view holding a banner child fragment, a
 * function list fragment and module card fragments driven by ExploreModuleLogic. setupContent
 * wires the flow observers and starts the first load. Each module state is then diffed against the
 * stored modules by moduleCode. Changed cards are updated, missing ones removed and new ones added
 * as FragmentContainerViews, and then all cards are reordered. loadResult and lastVisible together
 * decide what updateStatusView shows, and errors and reloads change loadResult.
 */
package com.draledor.stock.ui.market.homequotes.explore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import app.binding8.MarketExploreMainBinding
import app.log.Logger
import base.presenter.Presenter
import com.hs.kmp.biz.flow.observeFlow
import com.hs.kmp.biz.quote.explore.ExploreModuleLogic
import com.hs.kmp.biz.quote.explore.bean.ExploreModuleBean
import com.hs.kmp.biz.quote.explore.bean.ExploreModuleState
import com.hs.kmp.datacenter.HsNetworkException
import com.dordevo.quotes.R
import com.draledor.base.view.IView
import com.draledor.fragment.BaseFragment
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.market.homequotes.explore.base.ExploreModuleBaseFragment
import com.draledor.stock.ui.market.homequotes.explore.enhancereturn.EnhanceReturnCardFragment
import com.draledor.stock.ui.market.homequotes.explore.financialreport.FinancialReportCardFragment
import com.draledor.stock.ui.market.homequotes.explore.highdividend.HighDividendCardFragment
import com.draledor.stock.ui.market.homequotes.explore.newstockdynamic.NewStockDynamicCardFragment
import com.draledor.stock.ui.market.homequotes.explore.ranking.ExploreRankingCardFragment
import com.draledor.stock.ui.market.homequotes.explore.recommend.StockRecommendCardFragment
import com.draledor.stock.ui.market.homequotes.explore.yieldhunter.YieldHunterCardFragment
import com.draledor.stock.ui.market.optionanomaly.explore.OptionAnomalyExploreCardFragment
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrRefresh
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Nests the event source under "Explore_From_Function" inside an inner bundle stored as
 * "explore_bundle". A null source is stored as a null value.
 */
fun getSourceBundle(eventSource: String?): Bundle {
    val explore = Bundle()
    explore.putString(
        "Explore_From_Function",
        eventSource,
    )
    val bundle = Bundle()
    bundle.putBundle("explore_bundle", explore)
    return bundle
}

class MarketExploreFragment: LazyFragment<Presenter<IView>>() {

    private lateinit var binding: MarketExploreMainBinding
    /**
     * Tags let setupContent find existing child fragments after the view is recreated instead of
     * adding duplicates.
     */
    private val functionListTag = "EXPLORE_FUNCTION_LIST"
    private val bannerTag = "EXPLORE_ADVERTISEMENT"

    /**
     * LOADING is set by retryLoad. When not visible, updateStatusView leaves the status view
     * untouched while loading.
     */
    enum class Result { SUCCESS, EMPTY, FAIL, LOADING }
    private var loadResult = Result.LOADING
    /**
     * The last applied module list and the baseline for the next diff, keyed by moduleCode.
     */
    private val modules = mutableListOf<ExploreModuleBean> ()
    /**
     * Null until updateStatusView is first called.
     */
    private var lastVisible: Boolean? = null
    private val logicLazy = lazy { createLogic() }
    private fun createLogic():ExploreModuleLogic{
        return ExploreModuleLogic()
    }
    private val logic by logicLazy
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return MarketExploreMainBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent()
    }

    private fun reapplyVisibility() {
        // Before any caller has set it, the status view shows the load result alone.
        updateStatusView(lastVisible ?: false)
    }

    private fun setupContent() {
        initView()
        setupRefresh()

        // Reuses a banner fragment found by tag. commitNow attaches a new one before the rest of
        // the setup runs.
        var exploreBannerFragment = childFragmentManager.findFragmentByTag(bannerTag)
        if (exploreBannerFragment == null) {
            exploreBannerFragment = ExploreBannerFragment()
            childFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .add(binding.exploreAdContainer.id, exploreBannerFragment, bannerTag)
                .commitNowAllowingStateLoss()
        }

        binding.scrollView.scrollTo(0, 0)
        binding.scrollView.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            onScrollChanged(scrollY)
        }

        // Both flows are collected with the view lifecycle, and they are registered before
        // retryLoad starts the first fetch.
        logic.modulesFlow.observeFlow(viewLifecycleOwner) { state ->
            handleModulesState(state)
        }
        logic.errorFlow.observeFlow(viewLifecycleOwner) { exception ->
            handleError(exception)
        }

        // The failed status view's retry action reloads the same way as the first load.
        binding.loadingStatus.setOnLoadingFailedListener {
            retryLoad()
        }
        retryLoad()
    }

    private fun handleModulesState(state: ExploreModuleState?) {
        // Emissions that arrive while the fragment has no context are ignored.
        if (this.context == null) {
            return
        }
        val newModules = state?.modules
        // A null state or empty module list removes every card, clears the baseline and marks the
        // result EMPTY.
        if (newModules.isNullOrEmpty()) {
            removeExtraModules()
            modules.clear()
            loadResult = Result.EMPTY
        } else {
            loadResult = Result.SUCCESS
            // Modules with a null moduleCode drop out of the code sets. For example, with old [A,
            // B] and new [B, C], B is updated if it differs, A is removed and C is added.
            val newCodes = newModules.mapNotNull { it.moduleCode }.toSet()
            val oldCodes = modules.mapNotNull { it.moduleCode }.toSet()
            val oldByCode = modules.associateBy { it.moduleCode }

            newModules.filter { it.moduleCode in oldCodes && oldByCode[it.moduleCode] != it }.forEach { newBean ->
                val view = binding.functionContainer.findViewWithTag<View>(newBean.moduleCode)
                (view?.let { childFragmentManager.findFragmentById(it.id) as? ExploreModuleBaseFragment<*> })
                    ?.updateModuleConfig(newBean)
            }

            // A removed module loses its fragment first and then its container view.
            modules.filter { it.moduleCode !in newCodes }.forEach { removedBean ->
                removedBean.moduleCode?.let { code ->
                    removeFragmentByTag(code)
                    val view = binding.functionContainer.findViewWithTag<View>(code)
                    if (view != null) binding.functionContainer.removeView(view)
                }
            }

            // Known codes get a fixed view id and others a generated one. The container's tag is
            // the moduleCode, so later passes can find it.
            newModules.filter { it.moduleCode !in oldCodes }.forEach { newBean ->
                val viewId = viewIdForModule(newBean.moduleCode)
                val container = FragmentContainerView(requireContext()).apply {
                    id = viewId
                    tag = newBean.moduleCode
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply { bottomMargin = 25.dpToPxInt() }
                }
                binding.functionContainer.addView(container)

                // The fragment is chosen from the view id, so an unknown code gets
                // StockRecommendCardFragment. The bean travels as JSON under
                // "explore_module_bean".
                val fragment = createCardFragment(viewId).apply {
                    arguments = Bundle().apply {
                        putString(
                            "explore_module_bean",
                            Json.Default.encodeToString(newBean)
                        )
                    }
                }
                // commitNow makes the fragment's view exist before the reorder pass below.
                childFragmentManager.beginTransaction()
                    .setReorderingAllowed(true)
                    .add(container.id, fragment, newBean.moduleCode)
                    .commitNowAllowingStateLoss()
            }

            newModules.forEachIndexed { idx, module ->
                val tag = module.moduleCode
                val view = binding.functionContainer.findViewWithTag<View>(tag)
                if (view != null) {
                    val currentIndex = binding.functionContainer.indexOfChild(view)
                    // Cards start after the first two children, so the module at index 0 belongs
                    // at child index 2 and index 1 at child index 3.
                    val targetIndex = idx + 2
                    if (currentIndex != targetIndex) {
                        binding.functionContainer.removeView(view)
                        binding.functionContainer.addView(view, targetIndex)
                    }
                }
            }

            // The baseline is replaced only after all passes, which still need the old list.
            modules.clear()
            modules.addAll(newModules)
        }
        reapplyVisibility()
    }

    /**
     * Logs the error and marks FAIL. Cards already shown stay in place.
     */
    private fun handleError(e: HsNetworkException) {
        Logger.info("MarketExploreFragment", "error: ${e}")
        loadResult = Result.FAIL
        reapplyVisibility()
    }

    /**
     * Exact, case-sensitive matches map to fixed resource ids. Any other code gets a fresh
     * generated id on each call.
     */
    private fun viewIdForModule(moduleCode: String?): Int {
        return when (moduleCode) {
            "COVERED_STRATEGY" -> R.id.explore_covered_strategy
            "PROFIT_HUNTER"    -> R.id.explore_profit_hunter
            "EARNINGS_TRADING" -> R.id.explore_earnings_trading
            "IPO"              -> R.id.explore_ipo
            "HIGH_DIVIDEND"    -> R.id.explore_high_dividend
            "Ranking"          -> R.id.explore_ranking
            "Option_Anomaly"   -> R.id.explore_option_anomaly
            else               -> View.generateViewId()
        }
    }

    /**
     * Must stay in step with viewIdForModule, because the card type is chosen from the id alone.
     */
    private fun createCardFragment(viewId: Int): BaseFragment {
        return when (viewId) {
            R.id.explore_covered_strategy -> EnhanceReturnCardFragment.instance()
            R.id.explore_profit_hunter    -> YieldHunterCardFragment.instance()
            R.id.explore_earnings_trading -> FinancialReportCardFragment.instance()
            R.id.explore_ipo              -> NewStockDynamicCardFragment.instance()
            R.id.explore_high_dividend    -> HighDividendCardFragment.instance()
            R.id.explore_ranking          -> ExploreRankingCardFragment.instance()
            R.id.explore_option_anomaly   -> OptionAnomalyExploreCardFragment.instance()
            else -> StockRecommendCardFragment.instance()
        }
    }

    private fun setupRefresh() {
        // Horizontal drags inside the content do not start a pull.
        binding.refreshLayout.disableWhenHorizontalMove(true)
        binding.refreshLayout.setLastUpdateTimeRelateObject(this)
        binding.refreshLayout.setPtrHandler(object: PtrDefaultHandler(){
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // A pull is allowed only while scrollView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, binding.scrollView, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                refreshChildren()
                // The header is closed at once and does not wait for the fetch that
                // refreshChildren starts.
                binding.refreshLayout.refreshComplete()
            }

        })
    }

    /**
     * Reloads the module list, then calls onPtrRefresh on each direct child fragment that
     * implements PtrRefresh. Fragments nested deeper are not reached.
     */
    private fun refreshChildren() {
        // 向子Fragment触发刷新
        requestModules()
        val fragments = childFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is PtrRefresh) {
                (fragment as PtrRefresh).onPtrRefresh()
            }
        }
    }

    private fun onScrollChanged(scrollY: Int) {
        val fragments = childFragmentManager.fragments
    }

    private fun removeExtraModules() {
        // With two children or fewer there is no module card past the banner and function list to remove.
        if (binding.functionContainer.childCount <= 2) {
            return
        }
        // Every old module's fragment is removed by tag before the container views go.
        modules.forEach { bean ->
            bean.moduleCode?.let { removeFragmentByTag(it) }
        }
        // Keeps the first two children of functionContainer (banner, function list), as the reorder pass expects.
        binding.functionContainer.removeViews(2, binding.functionContainer.childCount - 2)
    }

    private fun requestModules() {

        // Runs in the fragment's lifecycleScope. Results and errors arrive through modulesFlow and
        // errorFlow, not from this call.
        lifecycleScope.launch {
            logic.fetchExploreModules(true)
        }
    }

    private fun retryLoad() {
        // Shows the loading status. The next module state or error decides what replaces it.
        loadResult = Result.LOADING
        binding.loadingStatus.loading()
        requestModules()
    }

    private fun initView() {
        // Places the function list in module_position under its tag.
        replaceChildFragment(
            R.id.module_position,
            ExploreFunctionListFragment(),
            functionListTag,
            false
        )
    }

    /**
     * Stores the flag for reapplyVisibility. When it is false, FAIL shows failed, EMPTY shows
     * empty, LOADING returns and SUCCESS falls through. Passing true, or SUCCESS, switches a
     * visible status view to success whatever loadResult is.
     */
    fun updateStatusView(visible: Boolean) {
        lastVisible = visible
        if (!visible) {
            when (loadResult) {
                Result.SUCCESS -> {}
                Result.FAIL -> { binding.loadingStatus.failed(); return }
                Result.EMPTY -> { binding.loadingStatus.empty(); return }
                else -> return
            }
        }
        if (binding.loadingStatus.visibility == View.VISIBLE) {
            binding.loadingStatus.success()
        }
    }

    fun removeFragmentByTag(tag: String) {
        // Does nothing when no fragment has this tag.
        val fragment = childFragmentManager.findFragmentByTag(tag) ?: return

        // Commits immediately so the following removeView or diff step sees the fragment gone.
        childFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .remove(fragment)
            .commitNowAllowingStateLoss()
    }

}
