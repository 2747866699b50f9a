/*
 * Drives a covered-call order screen for one stock position. Entry goes through the companion
 * methods, which pack raw stock, position and price strings into a bundle and launch a common host
 * activity with a title bar, or show an intro dialog instead. Once the view exists, the fragment
 * subscribes to the flows exposed by `viewModel.logic` and renders strike price, sell price, sell
 * quantity, premium, expiry, income tips and the position header. The order button is enabled only
 * while a call code is selected and the checked-order hint is blank. Event-bus registration and
 * quote streaming follow the fragment's visibility callbacks.
 */
package com.dordevo.trade.coverstrategy

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.bus.event.StockDeliverInfo
import app.ui.TouchDelegateUtil
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.hs.kmp.baselib.utils.HSMathUtils
import com.hs.kmp.baselib.utils.appendUnit
import com.hs.kmp.baselib.utils.formatIntegerSeparated
import com.hs.kmp.baselib.utils.formatRule_0
import com.hs.kmp.baselib.utils.formatNumberWithGrouping
import com.hs.kmp.biz.flow.observeFlow
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.quote.option.bean.ExpireDateDisplay
import com.hs.kmp.biz.quote.option.bean.SellPriceDisplay
import com.hs.kmp.biz.quote.option.bean.StrikePriceDisplay
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailQuoteBean
import com.hs.kmp.biz.trade.coverstrategy.data.remote.dto.TradeOrderCountDto
import com.hs.kmp.biz.trade.coverstrategy.presentation.CoverStrategPosition
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.coverstrategy.component.CoveredCallIntroDialog
import com.dordevo.trade.coverstrategy.component.ExpireDateResultDialog
import com.dordevo.trade.coverstrategy.component.SellPriceResultDialog
import com.dordevo.trade.coverstrategy.component.StrikePriceResultDialog
import com.dordevo.trade.coverstrategy.component.toDisplayText
import com.dordevo.trade.eventstatitics.TransBuyStatistics
import com.draledor.base.view.IView
import com.dordevo.trade.common.ext.ResourceToolExt
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.getDefault
import com.draledor.common.tools.parseIntValue
import com.draledor.controls.dialog.DialogWidget
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bus.BizNotifyBus
import com.draledor.stock.ext.setVisible
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import router.ProviderHub
import events.EventBusHelper
import trade.binding.CoverStrategyIncomeBinding
import trade.binding.TransDialogCoverStrategyPremiumBinding
import trade.binding.TransFragmentCoverStrategyMainBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen state lives in the view model's `logic` object, and this class only renders it and
 * forwards user actions. Dialogs opened here use `childFragmentManager`, so they are tied to this
 * fragment.
 */
@Instrumented
class CoverStrategyMainFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Set in `onCreateView`. Every handler below dereferences it, so none of them may run before
     * the view is inflated.
     */
    private lateinit var binding: TransFragmentCoverStrategyMainBinding

    /**
     * Scoped to this fragment through `viewModels()`, so it survives configuration changes
     * together with the fragment.
     */
    private val viewModel: CoverStrategyMainVM by viewModels()

    companion object {

        // All values are passed through as nullable strings, with no parsing or validation. Null
        // arguments are stored as null extras.
        fun start(
            code: String?,
            name: String?,
            dataType: String?,
            lastPrice: String?,
            positionQuantityRaw: String?,
            costPriceRaw: String?,
            context: Context
        ) {

            // Bundle keys must match what the screen's consumers read. Renaming one here silently
            // drops that value.
            val bundle = Bundle().apply {
                putString("code", code)
                putString("name", name)
                putString("data_type", dataType)
                putString("stock_last_price", lastPrice)
                putString("position_quantity", positionQuantityRaw)
                putString("cost_price", costPriceRaw)
            }
            // Hosts this fragment in `TransCommonActivity`. The title bar enabled here is what
            // `hsTitleBar` refers to in `onViewCreated`.
            TransCommonActivity.TransCommonConfigBuilder()
                .setTargetClass(CoverStrategyMainFragment::class.java)
                .setBundle(bundle)
                .setTitleBar(true)
                .start3(context)
        }

        // Chooses between opening the screen directly and showing the intro dialog first. Both
        // paths receive the same stock arguments.
        fun startIntroOrCoverStrategyMainFragment(
            fragmentManager: FragmentManager, stockCode: String?, stockName: String?,
            dataType: String?, lastPrice: String?, positionQuantityRaw: String?, costPriceRaw: String?,
            context: Context
        ) {
            // Only read here, never written in this class. Whatever sets the flag decides when
            // users skip the intro.
            val introShown =
                UserCache.getBoolean("covered_call_intro_show")
            if (introShown) {
                start(
                    stockCode, stockName, dataType, lastPrice, positionQuantityRaw,
                    costPriceRaw, context
                )
                // Returns early so the intro dialog is not also shown after navigation.
                return
            }
            // The trailing `false` is passed as given. The dialog receives every launch argument
            // so it can continue to the screen itself.
            val dialog = CoveredCallIntroDialog(
                stockCode, stockName, dataType, lastPrice, positionQuantityRaw, costPriceRaw, false
            )
            dialog.show(fragmentManager)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching. `container` only supplies layout parameters, and the
        // returned root is attached by the fragment framework.
        binding = TransFragmentCoverStrategyMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Order matters: the title bar, touch areas, flow observers and click listeners are all in
     * place before `getData()` requests the first load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hsTitleBar?.setTitleText(ResourceToolExt.toResStr(R.string.trade_app_5_1))
        // The help icon reopens the intro dialog. The `MethodInfo` enter/end calls bracket the
        // click for instrumentation around the real action and the tracking call.
        hsTitleBar?.addIconForRight(R.drawable.cm_ic_question_black) { v ->
            MethodInfo.onClickEventEnter(v, CoverStrategyMainFragment::class.java)
            CoveredCallIntroDialog.start(childFragmentManager)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            MethodInfo.onClickEventEnd()
        }
        applyCornerRadius()
        observeFlows()
        setupClickListeners()
        viewModel.getData()
    }

    /**
     * Paired with `notifyVisible`. While hidden, the fragment receives no bus events and the quote
     * subscription is cancelled.
     */
    override fun onInvisible2() {
        super.onInvisible2()
        EventBusHelper.unregister(this)
        viewModel.logic.cancelQuotes()
    }

    /**
     * Registration happens on every visibility, balanced by `onInvisible2`. The first visibility
     * skips `updateData`, because `onViewCreated` already called `getData`. Quotes are resumed
     * each time.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        EventBusHelper.register(this)
        if (!isFirst) {
            viewModel.updateData()
        }
        viewModel.logic.refreshQuotes()
    }

    /**
     * Only notifications whose `bizType` equals the string "6" trigger a refresh. Any other type
     * is ignored, and delivery happens on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBizNotify(bus: BizNotifyBus) {
        if ("6" == bus.bizType) {
            viewModel.onTradeFeedbackOrAssetChange()
        }
    }

    /**
     * Any stock-deliver notification triggers the same refresh as the matching business
     * notification. The payload is not inspected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockDeliverNotify(w: StockDeliverInfo) {
        viewModel.onTradeFeedbackOrAssetChange()
    }


    /**
     * Every collector is bound to `viewLifecycleOwner`, so collection stops when the view is
     * destroyed and restarts with a new view. Only `stockPositionFlow` uses `observeSticky`. The
     * others use `observeFlow`.
     */
    private fun observeFlows() {

        viewModel.logic.strikePriceFlow.observeFlow(
            viewLifecycleOwner
        ) { strikePriceDisplay ->
            onStrikePriceChanged(strikePriceDisplay)
        }

        viewModel.logic.detailQuoteFlow.observeFlow(
            viewLifecycleOwner
        ) { detailQuote ->
            onDetailQuoteChanged(detailQuote)
        }

        // 未成卖出的委托单
        viewModel.logic.unsoldOrderShortSellQuantityFlow.observeFlow(
            viewLifecycleOwner
        ) { unsoldOrderShortSellQuantityDto ->
            onUnsoldOrderChanged(unsoldOrderShortSellQuantityDto)
        }

        viewModel.logic.lotSizeFlow.observeFlow(
            viewLifecycleOwner
        ) { lotSize ->
            onLotSizeChanged(lotSize)
        }

        // 正股的持仓数据
        viewModel.logic.positionsFlow.observeFlow(
            viewLifecycleOwner
        ) { positions ->
            onPositionsChanged(positions)
        }
        viewModel.logic.sellPriceFlow.observeFlow(
            viewLifecycleOwner
        ) { sellPriceDisplay ->
            onSellPriceChanged(sellPriceDisplay)
        }

        viewModel.logic.optionResultFlow.observeFlow(
            viewLifecycleOwner
        ) { success ->
            onOptionResultChanged(success)
        }
        // 获取到 sell price
        viewModel.logic.detailQuoteResultFlow.observeFlow(
            viewLifecycleOwner
        ) { success ->
            onDetailQuoteResultChanged(success)
        }

        viewModel.logic.sellNumResultFlow.observeFlow(
            viewLifecycleOwner
        ) { success ->
            onSellNumResultChanged(success)
        }

        viewModel.logic.strikePriceResultFlow.observeFlow(
            viewLifecycleOwner
        ) { success ->
            onStrikePriceResultChanged(success)
        }

        viewModel.logic.premiumFlow.observeFlow(
            viewLifecycleOwner
        ) { premium ->
            onPremiumChanged(premium)
        }

        viewModel.logic.selectedExpiryDateFlow.observeFlow(
            viewLifecycleOwner
        ) { expireDateDisplay ->
            onExpiryDateChanged(expireDateDisplay)
        }

        viewModel.logic.stockIncomeTipsFlow.observeFlow(
            viewLifecycleOwner
        ) { tips ->
            onStockIncomeTipsChanged(tips)
        }

        viewModel.logic.stockPositionFlow.observeSticky(
            viewLifecycleOwner
        ) { position ->
            onStockPositionChanged(position)
        }

        // 监听已勾选订单提示文案的变化，更新提示显示
        viewModel.logic.orderButtonStateFlow.observeFlow(
            viewLifecycleOwner
        ) { checkedHint ->
            onOrderButtonStateChanged(checkedHint)
        }
    }

    /**
     * Applies the same enable rule as `onOrderButtonStateChanged`. For example, a call code "X"
     * with a null hint enables ordering, while a blank code or a non-blank hint disables it.
     */
    private fun onStrikePriceChanged(strikePriceDisplay: StrikePriceDisplay?) {
        binding.targetPriceValue.text = strikePriceDisplay?.strikePrice.getDefault()
        binding.optionName.text = strikePriceDisplay?.call?.securityName.getDefault()
        val isShortOpt = !strikePriceDisplay?.call?.securityCode.isNullOrBlank() &&
                viewModel.logic.orderButtonStateFlow.value.isNullOrBlank()
        setOrderEnabled(isShortOpt)
    }


    /**
     * Observed only to keep the subscription active. Quote changes do not touch the UI here.
     */
    private fun onDetailQuoteChanged(detailQuote: StockDetailQuoteBean?) {
        // 行情变化时此处无需更新界面
    }

    /**
     * The emitted value is ignored. Unsold orders, lot size and positions all feed
     * `calcAvailableQuantity`, so each change recomputes the same label.
     */
    private fun onUnsoldOrderChanged(unsoldOrderShortSellQuantityDto: TradeOrderCountDto?) {
        updateSellNumText()
    }

    private fun onLotSizeChanged(lotSize: String?) {
        updateSellNumText()
    }

    private fun onPositionsChanged(positions: List<*>?) {
        updateSellNumText()
    }

    /**
     * When `priceName` is null it becomes empty, and `trim` removes the leading space that would
     * otherwise precede the price.
     */
    private fun onSellPriceChanged(sellPriceDisplay: SellPriceDisplay?) {
        binding.sellPriceValue.text =
            "${sellPriceDisplay?.priceName.orEmpty()} ${sellPriceDisplay?.sellPrice.getDefault()}".trim()
    }

    /**
     * A null value means no result yet and leaves the loading view untouched. Only true or false
     * switch it to success or failure.
     */
    private fun onOptionResultChanged(success: Boolean?) {
        success ?: return
        if (success) {
            binding.loading.success()
        } else {
            binding.loading.failed()
        }
    }

    /**
     * Exactly one of the container and its refresh button is visible after a result. A null value
     * leaves both as they are.
     */
    private fun onDetailQuoteResultChanged(success: Boolean?) {
        success ?: return
        if (success) {
            binding.sellPriceContainer.setVisible(true)
            binding.sellPriceRefresh.setVisible(false)
        } else {
            binding.sellPriceContainer.setVisible(false)
            binding.sellPriceRefresh.setVisible(true)
        }
    }

    /**
     * Same toggle pattern as the sell price: on failure, the quantity text is swapped for a
     * refresh button.
     */
    private fun onSellNumResultChanged(success: Boolean?) {
        success ?: return
        if (success) {
            binding.sellNumValue.setVisible(true)
            binding.sellNumRefresh.setVisible(false)
        } else {
            binding.sellNumValue.setVisible(false)
            binding.sellNumRefresh.setVisible(true)
        }
    }

    /**
     * On success, enabling depends only on the hint being blank. On failure, ordering is disabled
     * and the tappable target-price container is replaced by its refresh button.
     */
    private fun onStrikePriceResultChanged(success: Boolean?) {
        success ?: return
        if (success) {
            val hasCheckedHint = viewModel.logic.orderButtonStateFlow.value?.isNotBlank() == true
            setOrderEnabled(!hasCheckedHint)
            binding.targetPriceContainer.setVisible(true)
            binding.targetPriceRefresh.setVisible(false)
        } else {
            setOrderEnabled(false)
            binding.targetPriceContainer.setVisible(false)
            binding.targetPriceRefresh.setVisible(true)
        }
    }

    private fun onPremiumChanged(premium: String?) {
        binding.premiumValue.text = premium.getDefault()
    }

    /**
     * A null expiry display clears the text rather than showing a placeholder.
     */
    private fun onExpiryDateChanged(expireDateDisplay: ExpireDateDisplay?) {
        binding.dueDateValue.text = expireDateDisplay?.let { toDisplayText(it) }
    }

    private fun onStockIncomeTipsChanged(tips: String?) {
        binding.stockIncomeTips.text = tips
    }

    /**
     * The income title appends the currency unit in parentheses. For an unrecognised market the
     * unit is empty, so the title ends with "()".
     */
    private fun onStockPositionChanged(position: CoverStrategPosition) {
        binding.positionTvValue.text = formatNumberWithGrouping(position.positionQuantity).getDefault()
        binding.costTvValue.text = position.costPrice.getDefault()
        // The last price is formatted according to the position's data type, with null treated as
        // empty.
        binding.lastPriceTvValue.text = position.lastPrice.formatRule_0(position.dataType.orEmpty())
        binding.incomeTittle.text = "${ResourceToolExt.toResStr(R.string.trade_app_5_18)} " +
                "(${getCurrencyUnit(position.dataType)})"
        binding.name.text = "${position.stockCode} ${position.stockName}"
    }

    /**
     * The hint row is hidden for null or blank hints. The text is set after the enable decision,
     * which reads the call code from `strikePriceFlow` rather than from this hint.
     */
    private fun onOrderButtonStateChanged(hint: String?) {
        binding.tvCheckHint.visibility = if (hint.isNullOrBlank()) View.GONE else View.VISIBLE
        // A blank or null hint, together with a selected call code, is the only state that enables
        // ordering from here.
        setOrderEnabled(
            hint.isNullOrBlank() &&
                    !viewModel.logic.strikePriceFlow.value?.call?.securityCode.isNullOrBlank()
        )
        binding.tvCheckHint.text = hint
    }


    /**
     * Disabled only visually and by `isClickable`. `isEnabled` is left unchanged.
     */
    private fun setOrderEnabled(enable: Boolean) {
        binding.order.alpha = if (enable) 1f else 0.5f
        binding.order.isClickable = enable
    }

    /**
     * The label is recomputed from the current logic state rather than from any flow's emitted
     * value, and the unit string is appended after number grouping.
     */
    private fun updateSellNumText() {
        binding.sellNumValue.text = viewModel.logic.calcAvailableQuantity().formatIntegerSeparated()
            .appendUnit(ResourceToolExt.toResStr(R.string.com_unit_zhang), "").getDefault()
    }

    /**
     * Despite its name, this only enlarges the tap areas of the three icons, each by 30dp
     * converted to pixels.
     */
    private fun applyCornerRadius() {
        TouchDelegateUtil.expandTouchAreaBy(binding.dateIv, UiUtil.dipToPxInt(30))
        TouchDelegateUtil.expandTouchAreaBy(binding.targetIv, UiUtil.dipToPxInt(30))
        TouchDelegateUtil.expandTouchAreaBy(binding.sellIv, UiUtil.dipToPxInt(30))
    }


    /**
     * Markets are checked in order (HK, then US, then A-share) and the first match wins. The `!!`
     * throws if a unit string resource resolves to null.
     */
    private fun getCurrencyUnit(marketCode: String?): String {
        return if (MarketTypeChecker.isHkMarket(marketCode)) {
            ResourceUtils.getStringById(R.string.unit_HKD)!!
        } else if (MarketTypeChecker.isUsMarket(marketCode)) {
            ResourceUtils.getStringById(R.string.unit_USD)!!
        } else if (MarketTypeChecker.isAMarket(marketCode)) {
            ResourceUtils.getStringById(R.string.unit_CNY)!!
        } else {
            ""
        }
    }

    /**
     * Each listener goes through `onMultiClickWithDefaults`, which applies its default
     * repeated-click handling.
     */
    private fun setupClickListeners() {
        binding.order.onMultiClickWithDefaults {
            // Calls `getSelectedCall()` three times, so code, type and name come from whatever
            // call is selected at click time. The data type is converted with `parseIntValue`.
            ProviderHub.getTradeProvider().openTradePage(
                getActivity(),
                viewModel.logic.getSelectedCall()?.securityCode,
                viewModel.logic.getSelectedCall()?.dataType.parseIntValue(),
                viewModel.logic.getSelectedCall()?.securityName,
                "",
                "",
                false,
                "备兑策略",
                false,
                bundleOf(
                    "entrust_quantity" to viewModel.logic.calcAvailableQuantity(),
                    "entrust_price_type" to viewModel.logic.sellPriceFlow.value?.priceType,
                    "show_buy_btn" to false
                ),
                10
            )
            // Recorded after the trade page is requested, on every accepted click.
            TransBuyStatistics.coveredCallOrderClick()
        }

        binding.premiumTittle.onMultiClickWithDefaults {
            showPremiumDialog()
        }

        binding.stockIncomeTittle.onMultiClickWithDefaults {
            showStockIncomeDialog()
        }
        // A failed overall load retries the full `getData()`. The three per-field refresh buttons
        // below use `retryData()` instead.
        binding.loading.setOnLoadingFailedListener { view ->
            MethodInfo.onClickEventEnter(view, CoverStrategyMainFragment::class.java)
            viewModel.getData()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
        binding.sellPriceRefresh.onMultiClickWithDefaults {
            viewModel.retryData()
        }
        binding.sellNumRefresh.onMultiClickWithDefaults {
            viewModel.retryData()
        }
        binding.targetPriceRefresh.onMultiClickWithDefaults {
            viewModel.retryData()
        }
        binding.dueDataLayout.onMultiClickWithDefaults {
            ExpireDateResultDialog.start(childFragmentManager)
        }
        binding.targetPriceContainer.onMultiClickWithDefaults {
            StrikePriceResultDialog.start(childFragmentManager)
        }
        binding.sellPriceContainer.onMultiClickWithDefaults {
            SellPriceResultDialog.start(childFragmentManager)
        }
    }

    /**
     * Builds a one-off dialog from the values current at open time. Later flow emissions do not
     * update it.
     */
    private fun showPremiumDialog() {
        val dialog = DialogWidget(context)
        val premiumDialog = TransDialogCoverStrategyPremiumBinding.inflate(layoutInflater)
        // The formula line is assembled from four resource strings joined by " = " and " × ".
        premiumDialog.tips.text =
            "${ResourceToolExt.toResStr(R.string.trade_app_5_25)} = " +
                    "${ResourceToolExt.toResStr(R.string.trade_app_5_16)} × " +
                    "${ResourceToolExt.toResStr(R.string.trade_app_5_17)} × " +
                    ResourceToolExt.toResStr(R.string.trade_app_5_26)
        premiumDialog.forecastValue.text = viewModel.logic.premiumFlow.value.getDefault()
        premiumDialog.sellPriceValue.text =
            viewModel.logic.sellPriceFlow.value?.sellPrice.getDefault()
        premiumDialog.sellNumValue.text =
            viewModel.logic.calcAvailableQuantity().formatIntegerSeparated().getDefault()
        // The multiplier shown is the lot size from the logic object.
        premiumDialog.mulValue.text = viewModel.logic.getLotSize().getDefault()

        // The dialog can be dismissed by tapping outside it or through the right button.
        dialog.setCanceledOnTouchOutside(true)
        dialog.showCustomView(
            ResourceToolExt.toResStr(R.string.trade_app_5_33),
            true,
            false, premiumDialog.root
        )
        dialog.setRightButton(ResourceUtils.getStringById(R.string.trade_app_1000_1_54)) {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Like the premium dialog, this is a snapshot of the current strike, income, cost and quantity
     * values.
     */
    private fun showStockIncomeDialog() {
        val dialog = DialogWidget(context)
        val stockIncomeDialog = CoverStrategyIncomeBinding.inflate(layoutInflater)
        // `String.format` fills the pattern "A = (B - C) × D" with four resource strings in the
        // order given.
        stockIncomeDialog.tips.text = String.format(
            "%s = (%s - %s) × %s",
            ResourceToolExt.toResStr(R.string.trade_app_5_25),
            ResourceToolExt.toResStr(R.string.trade_app_5_15),
            ResourceToolExt.toResStr(R.string.trade_app_5_11),
            ResourceToolExt.toResStr(R.string.trade_app_5_34)
        )
        stockIncomeDialog.forecastTitle.text =
            "${ResourceToolExt.toResStr(R.string.ts_stock_price)}>" +
                    "${viewModel.logic.strikePriceFlow.value?.strikePrice.getDefault()}"
        stockIncomeDialog.stockIncomeValue.text =
            viewModel.logic.stockIncomeFlow.value.getDefault()
        stockIncomeDialog.targetPriceValue.text =
            viewModel.logic.strikePriceFlow.value?.strikePrice.getDefault()
        // Reads `costPrice` without a null check, so `stockPositionFlow.value` must be non-null
        // when the dialog opens.
        stockIncomeDialog.costPriceValue.text =
            viewModel.logic.stockPositionFlow.value.costPrice.getDefault()
        val sellQty = viewModel.logic.calcAvailableQuantity()
        val lotSize = viewModel.logic.getLotSize()
        // Shows the share count as quantity times lot size. For example, a quantity of 3 and a lot
        // size of 100 give 300, then grouped. If either value is blank, "--" is shown.
        stockIncomeDialog.sellNumValue.text = if (sellQty.isNullOrBlank() || lotSize.isNullOrBlank()) {
            "--"
        } else {
            HSMathUtils.multiply(sellQty, lotSize).formatIntegerSeparated().getDefault()
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.showCustomView(
            ResourceToolExt.toResStr(R.string.trade_app_5_8),
            true,
            false,
            stockIncomeDialog.root
        )
        dialog.setRightButton(ResourceUtils.getStringById(R.string.trade_app_1000_1_54)) {
            dialog.dismiss()
        }
        dialog.show()
    }

}
