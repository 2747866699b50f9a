/*
 * Renders the order page's stock header: the selected security's name, a search entry, a fold
 * arrow for the quote bar and a strip of small label icons. The activity-shared TransStockVM
 * pushes the chosen stock into StockInfoVM's logic. That logic's sticky flows for stock, labels
 * and arrow visibility then drive the views once onAfterBind subscribes. Clicks flow back the
 * other way: the name asks placeOrderVM to open the search page, and the arrow saves its state in
 * UserCache and notifies the logic. The label strip opens a popup whose rows lead to a web page or
 * a study link. binding is lateinit and assigned only in onCreateView, so every hook that reads it
 * must run after that.
 */
package com.dordevo.trade.placeorder.component.stocksearch.new_

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hs.kmp.biz.constant.A
import com.hs.kmp.biz.constant.HK
import com.hs.kmp.biz.constant.US
import com.hs.kmp.biz.cryptocurrency.CryptoCurrencyInfo
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.core.capability.stock.margininterest.domain.model.MarginInterest
import com.hs.kmp.trade.execution.component.stockinfo.StockInfoLabel
import com.hs.kmp.trade.execution.component.stockinfo.StockInfoLabelType
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.two.usePlaceHolder
import com.dordevo.trade.eventstatitics.TradeStatisticsFieldConvertor
import com.dordevo.trade.eventstatitics.TransBuyStatistics
import com.dordevo.trade.placeorder.component.TradeComponentBaseFragment
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.UiUtil
import com.draledor.controls.popup.easy.EasyPopup
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.tool.DrawableUtils2
import kotlinx.coroutines.launch
import router.ProviderHub
import app.invest.InvestTipProvider
import trade.binding.TsFragmentComponentStockInfoBinding

/** 下单页股票信息组件：股票名称搜索入口、行情栏折叠箭头与标签条。 */
open class StockInfoFragment : TradeComponentBaseFragment() {

    /**
     * Holds the "stockCode_dataType" key of the last stock whose night-session label was reported,
     * so repeated label emissions for the same stock do not report again.
     */
    private var lastStatKey: String? = null

    /**
     * Scoped to this fragment and built through ViewModelFactory, so StockInfoVM receives the base
     * class's placeOrderVM rather than being created by the default factory.
     */
    override val viewModel: StockInfoVM by viewModels { ViewModelFactory(this) }
    /**
     * Activity-scoped, so the search page and this header share one selected-stock source.
     */
    private val transStockVM: TransStockVM by activityViewModels()

    private lateinit var binding: TsFragmentComponentStockInfoBinding

    @SuppressLint("SetTextI18n")
    override fun onAfterBind() {
        // 选中的股票
        transStockVM.stockLD.observe(viewLifecycleOwner, Observer {
            // The selected stock is converted to a StockBaseBean before it enters the logic, which
            // then re-emits it on stockFlow for the observer below.
            viewModel.logic.setStock(StockInfoVM.toBaseBean(it))
        })

        // 当前行情
        viewModel.logic.stockFlow.observeSticky(this) { st ->
            bindStockName(st)
            // Search visibility depends on the current dataType, so it is re-evaluated on every
            // stock emission instead of once at setup.
            updateSearchButtonState()
        }

        // 标签
        viewModel.logic.stockInfoLabelsFlow.observeSticky(this) {
            renderLabels(it)
        }

        // 报价区折叠箭头
        viewModel.logic.quoteLineFoldButtonShowFlow.observeSticky(this) {
            // The logic decides whether the fold arrow exists at all, while its selected state
            // comes separately from UserCache in initView.
            binding.ivArrow.isVisible = it
        }

    }

    override fun onAfterInitView() {
        // 点击名称打开搜索页
        binding.vStockName.onMultiClickWithDefaults {
            lifecycleScope.launch {
                // Only requests the search page through placeOrderVM; this fragment does not open
                // it itself.
                placeOrderVM.logic.setValueShowHideStockSearchPage(true)
            }
        }

        // 快報展开/收起
        binding.ivArrow.onMultiClickWithDefaults {
            // isSelected doubles as the expanded flag. For example, selected true becomes false,
            // which means collapsed, and that same false is cached so initView restores it next
            // time.
            val newValue = !binding.ivArrow.isSelected
            binding.ivArrow.isSelected = newValue
            UserCache.putBoolean("trade_quote_bar_expand", newValue)
            lifecycleScope.launch {
                viewModel.logic.notifyExpandOrCloseQuoteBar(newValue)
            }
            // The reported button name follows the new state, giving the expand text when newValue
            // is true and the collapse text otherwise.
            TransBuyStatistics.quoteBarToggleClick(
                eventTradePage = TradeStatisticsFieldConvertor.mapFillStatus(placeOrderVM.placeOrderFrom),
                eventReportButtonName = if (newValue) "展开" else "收起",
            )
        }

        // 标签区点击：弹出详情
        binding.clLabel.onMultiClickWithDefaults {
            showDetailPopup()
        }
    }

    override fun initView() {
        // 默认展开，无缓存时不收起
        binding.ivArrow.isSelected = UserCache.getBoolean("trade_quote_bar_expand", true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TsFragmentComponentStockInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Each time the component becomes visible it asks for order limits again, with debouncing so
     * quick repeated visibility changes can collapse into one query.
     */
    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        viewModel.logic.queryOrderLimitsWithDebounce()
    }

    // ── Helpers ─────────────────────────────────────────────────────────────
    private fun buildLabelUiModel(label: StockInfoLabel): StockInfoLabelUiModel {
        // Maps each label type to its icons, colours and texts. MARGIN and SHORT_SELLING carry
        // text and a forward title for the web page. NIGHT and PRE_MARKET only carry icons and a
        // description. SHORT_SELLING sets no viewId, and it is forwardable only when
        // marginInterest is present.
        return when (label.type) {
            StockInfoLabelType.MARGIN -> StockInfoLabelUiModel(
                type = label.type,
                viewId = R.id.stock_margin_icon,
                iconSmall = R.drawable.rong_tittle,
                iconBig = R.drawable.qt_icon_rong_30,
                textColor = ResourceUtils.getColor(R.color.qt_txt_rong),
                mainBackground = R.drawable.qt_bg_rong,
                mainText = getString(R.string.qt_rong),
                description = buildMarginLabelText(label.marginInterest),
                descriptionDetail = buildMarginRatioText(label.marginInterest),
                forward = true,
                forwardTitle = getString(R.string.margin_tittle),
            )

            // Without marginInterest, forward is false, so handleLabelClick ignores taps on this
            // row in the popup.
            StockInfoLabelType.SHORT_SELLING -> StockInfoLabelUiModel(
                type = label.type,
                iconSmall = R.drawable.gu,
                iconBig = R.drawable.qt_icon_gu_30,
                mainBackground = R.drawable.qt_bg_gu,
                textColor = ResourceUtils.getColor(R.color.qt_txt_gu),
                mainText = getString(R.string.qt_gu),
                description = buildShortSellingLabelText(label.marginInterest),
                descriptionDetail = buildShortRateText(label.marginInterest),
                forward = label.marginInterest != null,
                forwardTitle = getString(R.string.margin_tittle),
            )

            StockInfoLabelType.NIGHT -> StockInfoLabelUiModel(
                type = label.type,
                viewId = R.id.stock_basic_night,
                iconSmall = R.drawable.qt_icon_night_session,
                iconBig = R.drawable.qt_icon_night_session_30,
                description = getString(R.string.qt_support_night_session),
                forward = true,
            )

            StockInfoLabelType.PRE_MARKET -> StockInfoLabelUiModel(
                type = label.type,
                viewId = R.id.stock_basic_pre_market,
                iconSmall = R.drawable.qt_icon_pre_market,
                iconBig = R.drawable.qt_icon_pre_market_30,
                description = getString(R.string.options_app_1_1),
                forward = true,
            )
        }
    }

    /** 夜盘标签埋点：同一股票（stockCode + dataType）只上报一次。 */
    private fun trackNightLabelStatistics(labels: List<StockInfoLabel>) {
        // Only NIGHT labels matter here. Every night label in one call builds the same key, so at
        // most one event is sent per call.
        if (labels.isEmpty()) return
        labels.forEach {
            if (it.type != StockInfoLabelType.NIGHT) return@forEach
            // For example, stockCode "X" with dataType 2 gives the key "X_2"; switching to another
            // stock changes the key and allows one new report.
            val key = viewModel.logic.stockCode + "_" + viewModel.logic.dataType
            if (lastStatKey == key) return@forEach
            lastStatKey = key
            // Ifnew is true for a fresh order and false when an existing order is being modified.
            TransBuyStatistics.orderPageOvernightSwitch(
                from = TradeStatisticsFieldConvertor.mapFillStatus(placeOrderVM.placeOrderFrom),
                Ifnew = !placeOrderVM.logic.isModifyOrder(),
            )
        }

    }

    private fun buildMarginLabelText(data: MarginInterest?): String {
        val avail = data?.lastAvailableQty
        // Any non-blank lastAvailableQty means margin buying is supported. Null data or a blank
        // quantity falls through to the category-specific text.
        if (!avail.isNullOrBlank()) {
            return getString(R.string.buy_support)
        }
        // In English the category word is left out and an empty string fills the placeholder.
        val typeLabel = if (LanguageUtils.isEnglishSelected()) "" else buildDataTypeLabel()
        return getString(R.string.rongzi, typeLabel)
    }

    /** 仅在 lastAvailableQty 非空时返回比率文本。 */
    private fun buildMarginRatioText(data: MarginInterest?): String? {
        // Returns null for null data, a null quantity or a blank quantity, so the popup row then
        // has no detail line.
        val avail = data?.lastAvailableQty?.takeIf { it.isNotBlank() } ?: return null
        return getString(R.string.buy_ratio, avail)
    }

    /** 无融券数据时按品类显示文案，否则显示支持卖空。 */
    private fun buildShortSellingLabelText(data: MarginInterest?): String {
        // Null data means no short-selling details are known, so the text names the instrument
        // category instead.
        if (data == null) return getString(R.string.gukong, buildDataTypeLabel())
        return getString(R.string.sell_support)
    }

    /** 借券费率文案：有券池额度时显示额度与费率，否则按市场显示剩余额度或空。 */
    private fun buildShortRateText(data: MarginInterest?): String? {
        if (data == null) return null
        // The rate is formatted once and reused by both pooled branches below.
        val rate = NumberFormatter.formatWithFlags(data.interestRate, 2, false, false, "0")
        // Branches are tried in order. A US equity with a non-blank marginRatio shows the pool and
        // the rate. An HK stock always gets text: the pool and rate, or a remaining pool of "0"
        // when the ratio is blank. Every other case, including a US equity without a ratio, yields
        // an empty string rather than null.
        return when {
            MarketTypeChecker.isUsEquity(viewModel.logic.dataType) && !data.marginRatio.isNullOrBlank() ->
                getString(R.string.qt_short_rate_short_pool, data.marginRatio, rate)
            MarketTypeChecker.isHkMarket(viewModel.logic.dataType) -> {
                val pool = data.marginRatio
                if (!pool.isNullOrBlank()) {
                    getString(R.string.qt_short_rate_short_pool, data.marginRatio, rate)
                } else {
                    getString(R.string.qt_short_pool_remaining, "0")
                }
            }
            else -> ""
        }
    }

    private fun buildDataTypeLabel(): String {
        val dt = viewModel.logic.dataType
        // Futures and US options are checked before the explicit equality lists. Any unmatched
        // type falls back to the stock wording, the same result as the stock list.
        return when {
            MarketTypeChecker.isFuturesType(dt) -> getString(R.string.qt_label_type_future)
            MarketTypeChecker.isUsOption(dt) -> getString(R.string.qt_label_type_option)
            dt == HK.STOCK_HK.dataType
                || dt == US.STOCK_US.dataType
                || dt == A.STOCK_A.dataType
                || dt == US.OTC_US.dataType -> getString(R.string.qt_label_type_stock)

            dt == HK.ETF_HK.dataType
                || dt == US.ETF_US.dataType
                || dt == A.ETF_A.dataType -> getString(R.string.qt_label_type_fund)

            dt == HK.BOND.dataType -> getString(R.string.qt_label_type_bond)
            else -> getString(R.string.qt_label_type_stock)
        }
    }

    private fun handleLabelClick(item: StockInfoLabelUiModel) {
        // Labels without forward, such as short selling without data, do nothing when tapped.
        if (!item.forward) return
        when (item.type) {
            StockInfoLabelType.MARGIN, StockInfoLabelType.SHORT_SELLING -> {
                // 拼接 dataType / stockCode 两个 query 参数
                val url = (getH5UrlConfigs()["marginStock"] as String?)?.let {
                    "$it?dataType=${viewModel.logic.dataType}&stockCode=${viewModel.logic.stockCode}"
                }
                if (StringUtils2.isNonBlank(url)) {
                    ProviderHub.openWebPageWithTitle(activity, url, item.forwardTitle)
                }
            }

            StockInfoLabelType.NIGHT -> {
                openAdById(InvestTipProvider.NIGHT_SESSION_STUDY_ID)
            }

            StockInfoLabelType.PRE_MARKET -> {
                openAdById(InvestTipProvider.PRE_MARKET_STUDY_ID)
            }
        }
    }

    /** 按投教 id 拉取 ad 信息，有 redirectUrl 时跳转。 */
    private fun openAdById(studyId: Int) {
        // The lookup is asynchronous. A null result or a blank redirectUrl ends without any
        // navigation.
        InvestTipProvider.getInstance().queryTip(studyId) { data ->
            if (data != null && !data.redirectUrl.isNullOrBlank()) {
                ProviderHub.openLiveUrl(activity, data.redirectUrl)
            }
        }
    }

    private fun renderLabels(labels: List<StockInfoLabel>) {
        // The strip is cleared before re-adding, so each emission replaces the icons instead of
        // stacking them. An empty list also hides the container.
        binding.clLabel.removeAllViews()
        binding.clLabel.isVisible = labels.isNotEmpty()
        val uiItems = labels.mapNotNull { buildLabelUiModel(it) }
        uiItems.forEach { item ->
            val iv = ImageView(requireContext()).apply {
                // The id comes from the UI model; SHORT_SELLING relies on the model's default
                // viewId because it sets none.
                id = item.viewId
                setImageResource(item.iconSmall)
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { marginEnd = UiUtil.dipToPxInt(4) }
            }
            binding.clLabel.addView(iv)
        }
        // Statistics run after rendering and receive the raw labels, not the UI models.
        trackNightLabelStatistics(labels)
    }

    private fun showDetailPopup() {
        // Labels are read from the flow's current value at click time, so the popup reflects the
        // latest emission. An empty list shows no popup.
        val labels = viewModel.logic.stockInfoLabelsFlow.value
        val items = labels.mapNotNull { buildLabelUiModel(it) }
        if (items.isEmpty()) return
        val popup = EasyPopup.create()
            .setContentView(requireActivity(), R.layout.qt_popup_stock_detail)
            .setOnViewListener { view, popupController ->
                view.findViewById<View>(R.id.bg).onMultiClickWithDefaults {
                    popupController.dismiss()
                }
                val recycler = view.findViewById<RecyclerView>(R.id.pop_recycler)
                // The list gets a foreground-coloured rounded background with two corner radii of
                // zero and two of 16dp.
                recycler.background = DrawableUtils2.solidRoundRectRadii(
                    ResourceUtils.getColor(R.color.hs_foreground),
                    0f, 0f,
                    UiUtil.dipToPxFloat(16f),
                    UiUtil.dipToPxFloat(16f)
                )
                recycler.layoutManager = LinearLayoutManager(requireContext())
                // The popup is dismissed before the click is handled, so navigation starts with
                // the popup already closed.
                recycler.adapter = StockInfoLabelAdapter(items) { clickedItem ->
                    popupController.dismiss()
                    handleLabelClick(clickedItem)
                }
            }
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setFocusable(true)
            .apply()
        // Anchored under the component's root with no offset and stretched to full width by the
        // builder above.
        popup.showAsDropDown(binding.root, 0, 0)
    }
    private fun updateSearchButtonState() {
        // Search is hidden, and the name made unclickable, when the logic locks stock switching or
        // the instrument is a US option or a US option combo.
        val canShowSearch = !viewModel.logic.isStockSwitchLocked()
                && !MarketTypeChecker.isUsOption(viewModel.logic.dataType)
                && !MarketTypeChecker.isUsOptionCompose(viewModel.logic.dataType)
        binding.ivSearch.isVisible = true && canShowSearch
        binding.vStockName.isEnabled = true && canShowSearch
    }

    private fun bindStockName(st: StockBaseBean?) {
        // The first matching branch wins. Combos use the option display helper, futures and other
        // markets strip the exchange suffix from the code, crypto shows the pair from codeToPair,
        // US options show only the name, and US stocks keep the raw code. Missing parts become
        // placeholders through usePlaceHolder.
        binding.tvName.text =
            if (MarketTypeChecker.isUsOptionCompose(viewModel.logic.dataType)) {
                OptionComboDisplayUtil.buildDisplayNameAndCodeForNative(st?.securityCode).usePlaceHolder()
            } else if (MarketTypeChecker.isFuturesType(viewModel.logic.dataType)) {
                // 期货名称格式：品种代码/品种名称
                MarketTypeChecker.stripExchangeSuffix(st?.securityCode).usePlaceHolder() + "/" + st?.name.usePlaceHolder()
            } else if (MarketTypeChecker.isUsOption(viewModel.logic.dataType)) {
                st?.name.usePlaceHolder()
            } else if (MarketTypeChecker.isCrypto(viewModel.logic.dataType)) {
                CryptoCurrencyInfo.codeToPair(st?.securityCode).usePlaceHolder()
            } else if (MarketTypeChecker.isUsMarket(viewModel.logic.dataType)) {
                // 美股名称格式：股票代码/股票名称
                st?.securityCode.usePlaceHolder() + "/" + st?.name.usePlaceHolder()
            } else {
                // 其它品类：股票代码/股票名称
                MarketTypeChecker.stripExchangeSuffix(st?.securityCode).usePlaceHolder() + "/" + st?.name.usePlaceHolder()
            }

    }


    /**
     * Ignores modelClass and always builds StockInfoVM from the fragment's placeOrderVM; the
     * unchecked cast holds only because viewModels asks for StockInfoVM.
     */
    private class ViewModelFactory(private val fragment: StockInfoFragment) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return StockInfoVM(
                fragment.placeOrderVM,
            ) as T
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments; all state comes from the shared view models.
         */
        fun newInstance() = StockInfoFragment()
    }
}
