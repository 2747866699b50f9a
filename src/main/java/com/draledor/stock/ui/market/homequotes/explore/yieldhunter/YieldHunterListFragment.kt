/*
 * Shows yield hunter products as a horizontal row of fixed-width cards. Each card is filled from
 * the first contract detail of its product. Refreshes call ExploreYieldHunterLogic and then read
 * its flow value to choose between rows and the empty state. A card tap is tracked and then
 * checked against access state. If login is needed, the product is kept in pendingProduct. A later
 * EnabledFlag event from EventBus either opens that product's detail page or drops it, and
 * onResume and onDestroyView also clear it.
 */
package com.draledor.stock.ui.market.homequotes.explore.yieldhunter

import adapter.ItemViewHolder
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bus.event.EnabledFlag
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.explore.ExploreYieldHunterLogic
import com.hs.kmp.biz.quote.explore.bean.YieldHunterContractDetailBean
import com.hs.kmp.biz.quote.explore.bean.YieldHunterProductBean
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.dordevo.share_business.utils.UrlUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.getDefault
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.config.getMainConfig
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.homequotes.explore.common.AccessNavigator
import com.draledor.stock.ui.market.homequotes.explore.common.AccessStateManager
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import text.percent.PercentFormatter2
import router.ProviderHub
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Instrumented
class YieldHunterListFragment :
    RecyclerFragment<YieldHunterProductBean, Presenter<*>>() {

    companion object {
        private fun createViewModel(): ExploreYieldHunterLogic {
            return ExploreYieldHunterLogic()
        }

        fun newInstance(moduleId: String?, moduleName: String?): YieldHunterListFragment {
            return YieldHunterListFragment().apply {
                arguments = Bundle().apply {
                    putString("module_id", moduleId)
                    putString("module_name", moduleName)
                }
            }
        }
    }

    /**
     * The logic object is built on the first getLogic call. Every later fetch and flow read reuses
     * it.
     */
    private val logicLazy = lazy { createViewModel() }
    private var moduleId: String = ""
    private var moduleName: String = ""

    /** Product to open once the pending trade login succeeds. */
    private var pendingProduct: YieldHunterProductBean? = null
    /**
     * Set together with pendingProduct when login is needed. resetPendingState clears both.
     */
    private var loginPending = false
    private fun getLogic(): ExploreYieldHunterLogic = logicLazy.value

    override fun getLayoutRes(): Int {
        return R.layout.base_recyler_list_explore_card
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.item_revenue_hunter_view
    }

    override fun getLoadMode() = 0

    override fun getLoadingMode(): Int {
        return 1
    }

    override fun canAutoRefresh(): Boolean {
        return false
    }

    fun loadData() {
        onRefresh()
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        // Hides the empty-state image, routes the failure view's click to a reload, and gives the
        // status view a 100dp minimum height.
        statusView.apply {
            findViewById<ImageView>(R.id.iv_empty).setVisibility(View.GONE)
            setOnLoadingFailedListener(View.OnClickListener { onRetryClick() })
            setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground))
            minimumHeight = UiUtil.dipToPxInt(100)
        }
        recyclerView?.setItemAnimator(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so login events reach
        // onTradeLoginSuccess only while the view exists.
        EventBus.getDefault().register(this)
        onRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Clearing the pending product here means a later login event cannot open a product for a
        // destroyed view.
        resetPendingState()
    }

    @SensorsDataInstrumented
    private fun onRetryClick() {
        onRefresh()
    }

    /**
     * There are three outcomes. If the fetch succeeds with items, they are shown. If it succeeds
     * with none, existing rows are cleared and the empty state is shown. If it fails, rows already
     * shown are kept, and the empty state appears only when there are none.
     */
    override fun onRefresh() {
        lifecycleScope.launch {
            val result = getLogic().fetchYieldHunterList()
            val list = getLogic().yieldHunterFlow.value
            if (result && list.isNotEmpty()) {
                onDataLoaded(list)
            } else if (result) {
                if (adapter.getDataCount() > 0) {
                    onDataLoaded(emptyList())
                }
                showEmpty3()
            } else if (adapter.getDataCount() < 1) {
                showEmpty3()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Coming back while login is still needed means the login was not completed, so the
        // waiting product is dropped.
        if (loginPending && checkAccessState() == AccessStateManager.AccessState.NEED_LOGIN) {
            resetPendingState()
        }
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Missing arguments fall back to empty strings, which are then passed to click tracking.
        moduleId = args.getString("module_id", "")
        moduleName = args.getString("module_name", "")
        return super.parseArgs(context, args)
    }

    override fun convertItem(helper: ItemViewHolder?, item: YieldHunterProductBean?) {
        if (helper == null || item == null) return
        helper.itemView.apply {
            val context = context
            val densityDpi = context.resources.displayMetrics.density
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            // The card width is 160dp converted with the screen density. For example, a density of
            // 3.0 gives 480px.
            lp.width = (160 * densityDpi).toInt()
            // The first card gets a 15dp leading margin and the last gets a 15dp trailing margin.
            // Cards in between get 10dp trailing. A single card gets 15dp on both sides.
            lp.leftMargin = if (helper.position == 0) {
                UiUtil.dipToPxInt(15)
            } else {
                0
            }
            lp.rightMargin =
                if (helper.position == adapter.getDataCount() - 1) {
                    UiUtil.dipToPxInt(15)
                } else {
                    UiUtil.dipToPxInt(10)
                }
            // Start and end margins are given the same values as left and right, so either layout
            // direction resolves to the same spacing.
            lp.marginStart = lp.leftMargin
            lp.marginEnd = lp.rightMargin
            layoutParams = lp
        }
        val detail = getFirstContractDetail(item)
        // When a product has no contract detail, the text views are left as they are.
        if (detail != null) {
            helper.setText3(R.id.option_code, detail.name.getDefault())
            val tvScollRate = helper.findView(R.id.tv_expected_annualized_value) as RiseFallTextView
            tvScollRate.text = PercentFormatter2.formatPercent(detail.yearProfitRate)
            tvScollRate.setTextColorByRefer(detail.yearProfitRate)
            helper.findView<View>(R.id.expiration_date).apply {
                (this as TextView).text = formatExpireDate(detail.expireDate.orEmpty()).getDefault()
            }
            helper.findView<View>(R.id.profit_loss).apply {
                (this as TextView).text =
                    "${MR.strings.market_app_1_5.toLocal()}$" + detail.profit.getDefault()
            }
        }
        helper.itemView.setOnClickListener {
            onItemClick(item)
        }
    }

    /**
     * Turns a yyyyMMdd string into MM-dd. Empty or unparsable input, which makes parse throw, is
     * returned unchanged.
     */
    private fun formatExpireDate(raw: String): String {
        return try {
            val input = SimpleDateFormat("yyyyMMdd", Locale.US)
            val output = SimpleDateFormat("MM-dd", Locale.US)
            input.parse(raw)?.let(output::format) ?: raw
        } catch (e: Exception) {
            raw
        }
    }

    /**
     * Uses only the first detail of the first contract. Returns null if either list is null or
     * empty.
     */
    private fun getFirstContractDetail(item: YieldHunterProductBean): YieldHunterContractDetailBean? {
        return item.optionContractList?.firstOrNull()?.contractCodeDetailList?.firstOrNull()
    }

    private fun checkAccessState(): AccessStateManager.AccessState {
        return AccessStateManager.checkAccessStateIgnoreUSAccount()
    }

    private fun onItemClick(item: YieldHunterProductBean) {
        // The click is recorded before access is checked, so every tap is tracked whatever the
        // outcome.
        DetailEventStatistics.trackModuleContentClick(
            moduleName,
            moduleId,
            item.stockCode,
            item.stockName,
            "20003",
        )
        // With access granted, the detail page opens at once. If login is needed, the product is
        // stored for onTradeLoginSuccess before navigating. Any other state only navigates, with
        // nothing pending.
        when (val accessState = checkAccessState()) {
            AccessStateManager.AccessState.GRANTED -> openProfitHunterDetail(item)
            AccessStateManager.AccessState.NEED_LOGIN -> {
                pendingProduct = item
                loginPending = true
                AccessNavigator.navigateIgnoreUSAccount(context, accessState)
            }

            else -> AccessNavigator.navigateIgnoreUSAccount(context, accessState)
        }
    }

    private fun openProfitHunterDetail(item: YieldHunterProductBean) {
        val profitHunterDetailUrl = getMainConfig().getH5Urls()["profitHunterDetail"].orEmpty()
        // Without a configured detail URL the click does nothing.
        if (profitHunterDetailUrl.isEmpty()) return

        val detailItem = getFirstContractDetail(item)
        // Product identity comes from the item, while contract fields come from the first detail,
        // which may be null.
        val targetUrl = UrlUtils.queryParameterBuilder(profitHunterDetailUrl)
            .add("stockName", item.stockName)
            .add("stockCode", item.stockCode)
            .add("securityCode", detailItem?.code)
            .add("strikePrice", detailItem?.strikePrice)
            .add("expireDate", detailItem?.expireDate)
            .add("name", detailItem?.name)
            .add("yearProfitRate", detailItem?.yearProfitRate)
            .build()

        ProviderHub.openLiveUrl(context, targetUrl)
    }

    private fun resetPendingState() {
        pendingProduct = null
        loginPending = false
    }

    /** Opens the product that was waiting for login, or drops it when login failed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTradeLoginSuccess(transLogin: EnabledFlag) {
        // A null flag counts as failure.
        if (transLogin.isEnabled == true) {
            // Without a stored product, for example after onResume already dropped it, the event
            // is ignored.
            val target = pendingProduct ?: return
            resetPendingState()
            openProfitHunterDetail(target)
        } else {
            resetPendingState()
        }
    }
}
