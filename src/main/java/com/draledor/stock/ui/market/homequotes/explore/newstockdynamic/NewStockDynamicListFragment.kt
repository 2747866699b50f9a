/*
 * Shows a short, tappable list of IPO entries for one market, taken from ExploreIPOLogic, inside a
 * parent tab fragment. initViews sets up the status view, starts observeData and then calls
 * onRefresh. onRefresh asks the shared logic object to fetch, and the fetch fills iposFlow. The
 * collector renders at most three rows and reports the full count to the parent tab. convertItem
 * binds each row through the bindDuration and bindApplyRate helpers. A tap routes by market: the
 * US market opens an H5 apply page, and any other market opens a detail screen built from a
 * SimpleNewStockBean.
 */
package com.draledor.stock.ui.market.homequotes.explore.newstockdynamic

import adapter.ItemViewHolder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.flow.collectFlowOrError
import com.hs.kmp.biz.quote.explore.ExploreIPOLogic
import com.hs.kmp.biz.quote.explore.bean.StockIPOBean
import com.hs.kmp.datacenter.HsNetworkException
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.UiUtil
import com.draledor.stock.bean.SimpleNewStockBean
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.ui.market.homequotes.explore.base.ExploreListBaseRecyclerFragment
import com.draledor.stock.ui.widget.DividerItemDecoration
import kotlinx.coroutines.launch
import kotlin.math.floor
import kotlin.math.round
import app.log.Logger
import router.ProviderHub

@Instrumented
class NewStockDynamicListFragment : ExploreListBaseRecyclerFragment<StockIPOBean>() {

    // Falls back to market "10000" when no market type argument is given
    private val marketTypeLazy = lazy {
        arguments?.getString("market_type") ?: "10000"
    }

    /**
     * Created on first use and then shared, so the flow that observeData collects is the same one
     * that onRefresh fills.
     */
    private val exploreLogicLazy = lazy { ExploreIPOLogic() }

    internal val marketType: String get() = marketTypeLazy.value

    private val exploreLogic: ExploreIPOLogic get() = exploreLogicLazy.value

    override fun getItemLayoutRes(): Int = R.layout.item_new_stock_dynamic

    override fun getLoadMode(): Int = 0
    override fun getLoadingMode(): Int = 2

    /**
     * Loading here starts only from initViews and from the status view's retry listener, not from
     * the base class.
     */
    override fun canAutoRefresh(): Boolean = false

    override fun convertItem(helper: ItemViewHolder, item: StockIPOBean) {
        val stockName = StringUtils2.toStringOrEmpty(item.name)
        val stockCodeRaw = StringUtils2.toStringOrEmpty(item.securityCode)
        // The shown code has its exchange suffix stripped, while the raw code is kept for click
        // tracking and for the detail bean.
        val stockCode = CodeConverter.stripExchangeSuffix(StringUtils2.toStringOrEmpty(item.securityCode))

        helper.findView<TextView>(R.id.stock_name).text = stockName
        helper.findView<TextView>(R.id.stock_code).text = stockCode
        // "20000" is the US market
        helper.findView<ImageView>(R.id.market_tag).setImageResource(
            if (marketType == "20000") R.drawable.icon_us else R.drawable.icon_hk,
        )

        val tvOfferType = helper.findView<TextView>(R.id.offer_type_value)
        val typeDesc = getTypeDesc(item.type)
        // Only type 1 or 2 maps to a description, so any other value, including null, hides the
        // label.
        if (typeDesc.isNullOrEmpty()) {
            tvOfferType.visibility = View.GONE
        } else {
            tvOfferType.visibility = View.VISIBLE
            tvOfferType.text = typeDesc
        }

        bindDuration(helper, item)
        bindApplyRate(helper, item)

        val tvRate = helper.findView<TextView>(R.id.leverage_value)
        // A null enableFinance counts as false, so the leverage label stays hidden.
        if (item.enableFinance == true) {
            tvRate.visibility = View.VISIBLE
            tvRate.text = "${item.leverage}${MR.strings.market_app_1_30.toLocal()}"
        } else {
            tvRate.visibility = View.GONE
        }

        // The raw, unstripped code is captured here so the click handler receives the full
        // security code.
        helper.itemView.onMultiClickWithDefaults { performItemClick(item, stockName, stockCodeRaw) }
    }

    private fun bindDuration(helper: ItemViewHolder, item: StockIPOBean) {
        val durationGroup = helper.findView<View>(R.id.right_duration_group)
        val tvDurationPrefix = helper.findView<TextView>(R.id.duration_prefix)
        val tvDurationSuffix = helper.findView<TextView>(R.id.duration_value)
        val tvDurationEnd = helper.findView<TextView>(R.id.duration_suffix)

        // A null duration becomes -1 and hides the whole group, while 0 is still shown.
        val durationInMinutes = item.duration ?: -1L
        if (durationInMinutes >= 0L) {
            durationGroup.visibility = View.VISIBLE
            tvDurationPrefix.visibility = View.VISIBLE
            tvDurationEnd.visibility = View.VISIBLE
            tvDurationPrefix.text = MR.strings.market_app_1_33.toLocal()

            val displayDuration: Int
            val unitDesc: String

            // Worked values: 45 gives 45 with string 1_38; 150 gives 150/60=2, under 60, so
            // floor(2.5)=2 with 1_37; 7200 gives 7200/3600=2, under 24, so 2 with 1_36; 172800
            // gives 48, not under 24, so round(2.0)=2 with 1_34.
            when {
                durationInMinutes <= 60L -> {
                    displayDuration = durationInMinutes.toInt()
                    unitDesc = MR.strings.market_app_1_38.toLocal()
                }
                // The guard uses Long integer division, so 61 passes here as 1, and the float
                // floor then also gives 1.
                durationInMinutes / 60 < 60L -> {
                    displayDuration = floor(durationInMinutes / 60f).toInt()
                    unitDesc = MR.strings.market_app_1_37.toLocal()
                }
                durationInMinutes / 60 / 60 < 24L -> {
                    displayDuration = floor(durationInMinutes / 60f / 60f).toInt()
                    unitDesc = MR.strings.market_app_1_36.toLocal()
                }
                else -> {
                    // Only this last branch rounds instead of flooring, and kotlin.math.round
                    // sends ties to even, so 129600 gives 1.5 and shows 2.
                    displayDuration = round(durationInMinutes / 60f / 60f / 24f).toInt()
                    unitDesc = MR.strings.market_app_1_34.toLocal()
                }
            }

            tvDurationSuffix.text = displayDuration.toString()
            tvDurationEnd.text = unitDesc
        } else {
            durationGroup.visibility = View.GONE
        }
    }

    private fun bindApplyRate(helper: ItemViewHolder, item: StockIPOBean) {
        val applyRateGroup = helper.findView<View>(R.id.apply_rate_group)
        // Trimming makes an all-blank rate count as empty, so the group is hidden.
        val rate = item.applyRate?.trim()
        if (rate.isNullOrEmpty()) {
            applyRateGroup.visibility = View.GONE
        } else {
            applyRateGroup.visibility = View.VISIBLE
            val multiple = getString(R.string.qt_tp_multiple)

            // If rounding returns null or blank, the trimmed input is used instead. The multiple
            // suffix is added only when the text does not already end with it, ignoring case, so
            // it never appears twice.
            var realRate = rate.roundToTwoDecimals()?.takeIf { it.isNotBlank() } ?: rate
            if (!realRate.endsWith(multiple, ignoreCase = true)) {
                realRate += multiple
            }
            helper.findView<TextView>(R.id.apply_rate_value).text = realRate
        }
    }

    private fun getTypeDesc(type: Int?): String? = when (type) {
        1 -> MR.strings.market_app_1_31.toLocal()
        2 -> MR.strings.market_app_1_32.toLocal()
        else -> null
    }

    override fun initViews(rootView: View?) {
        super.initViews(rootView)
        // The empty-state icon is hidden, a failed load retries through onRefresh, and the view
        // keeps a minimum height of 100dp, converted to pixels.
        statusView.let {
            it.findViewById<ImageView>(R.id.iv_empty).visibility = View.GONE
            it.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground))
            it.setOnLoadingFailedListener { onRefresh() }
            it.minimumHeight = UiUtil.dipToPxInt(100)
        }
        // Collection is set up before the first fetch, so the first emission after the fetch
        // reaches the collector.
        observeData()
        onRefresh()
    }

    private fun observeData() {
        // Collection stops below STARTED and restarts when the view is started again.
        ScopeConfig.launchRepeatOnLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            exploreLogic.iposFlow.collect { value ->
                val tab = parentFragment as? NewStockDynamicTabFragment
                // The parent tab gets the full list size, even though at most three rows are
                // rendered.
                tab?.onMarketCountChanged(marketType, value.size)
                // An empty emission clears the list only when rows are already shown. With no
                // rows, the empty state is left to onRefresh.
                if (value.isNotEmpty()) {
                    onDataLoaded(value.take(3))
                } else if (adapter.dataSize > 0) {
                    showEmpty(true)
                }
            }
        }
        // Errors call showEmpty without force, so existing rows stay and the message appears only
        // when the list is empty.
        exploreLogic.errorFlow.collectFlowOrError(viewLifecycleOwner) { onErrorRetry(it) }
    }

    private fun onErrorRetry(networkError: HsNetworkException) {
        showEmpty()
    }

    override fun onRefresh() {
        // The job runs in the fragment's scope, so isAdded is checked before the UI is touched
        // once the suspended fetch returns.
        lifecycleScope.launch {
            val success = exploreLogic.fetchIPOList(marketType, true)
            if (!isAdded) return@launch

            if (success) {
                // The current value of iposFlow is read directly to choose between the empty state
                // and success. When the fetch fails, this block changes nothing.
                if (exploreLogic.iposFlow.value.isEmpty()) {
                    showEmpty(true)
                } else {
                    statusView?.success()
                }
            }
        }
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? = DividerItemDecoration(0)

    /**
     * Overridden with an empty body, so a loading timeout triggers no action here.
     */
    override fun onLoadingTimeout() { }

    private fun performItemClick(item: StockIPOBean, stockName: String, stockCodeRaw: String) {
        // The click is tracked only when the base class returns a module bean.
        val moduleBean = getModuleBean()
        moduleBean?.apply {
            DetailEventStatistics.trackModuleContentClick(
                moduleName, moduleCode, stockCodeRaw, stockName, marketType
            )
        }
        val ipoId = StringUtils2.parseLongOrZero(item.ipoId)
        // Any id that is not positive is logged and the tap does nothing else.
        if (ipoId <= 0) {
            Logger.warn(TAG, "performItemClick | ipoId无效，忽略跳转")
            return
        }
        // The US market passes the id as a string to the H5 flow, and other markets build a bean
        // that holds the id, the raw code and the name.
        if (marketType == "20000") {
            ProviderHub.getIPOCenterProvider().startApplyUSH5(requireActivity(), ipoId.toString())
        } else {
            val mSimpleBean = SimpleNewStockBean().apply {
                id = ipoId
                securityCode = stockCodeRaw
                name = stockName
            }
            ProviderHub.getIPOCenterProvider().startIpoDetailsUI(requireContext(), mSimpleBean, false, false, 0)
        }
    }

    internal fun showEmpty(force: Boolean = false) {
        // Without force, any existing row blocks the empty state. With force, rows are cleared
        // first, so an empty emission replaces three shown rows with the message.
        if (!force && adapter.dataSize >= 1) return
        if (force && adapter.dataSize > 0) {
            onDataLoaded(emptyList())
        }
        showEmptyMessage(MR.strings.market_app_1_35.toLocal())
    }

    companion object {
        private const val TAG = "NewStockDynamicListFragment"
    }
}
