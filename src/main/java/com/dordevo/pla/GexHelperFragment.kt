/*
 * Shows a GEX helper panel on top of the option fragment. onCreateView inflates the gex container
 * into panelView and wires a price-type popup and an optional tip. After that, each update
 * override (option name, strike, expiry, balance, probability, profit range, buy/sell label)
 * writes into that panel, so calls that arrive before inflation change nothing. updatePlaData
 * parses profit/loss parameters into plaParam and passes them to handlePlaData, and
 * refreshFromLiveData replays the last ones. User choices on the panel go back through
 * strategyListener.
 */
package com.dordevo.pla

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.biz.quote.option.bean.OptionPriceType
import com.hs.kmp.biz.quote.option.gex.GexStrategyType
import com.dordevo.common.utils.onMultiClick as onClick
import com.dordevo.pla.bean.PLAParamBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.getDefault
import com.draledor.controls.IndicatorDialog.IndicatorBuilder
import com.draledor.controls.IndicatorDialog.IndicatorPopup
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.buildExpireDateSpannable
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setMarginTop
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ext.toResStr
import com.draledor.stock.ui.market.optionchain.util.OptionChainUtils
import router.ProviderHub
import unnamed.toDisplay

/**
 * gex助手
 */
@Instrumented
class GexHelperFragment : OptionFragment() {

    private var isPanelReady = false

    /**
     * Set from the inflated gex container in onCreateView; while it is null, every panel update
     * guarded by panelView?.let does nothing.
     */
    private var panelView: View? = null

    private val primaryTextColor = ResourceUtils.getColor(com.dordevo.quotes.R.color.hs_text_primary)

    /**
     * A new popup is built on each tap of the price-type label, and PriceTypeAdapter dismisses it
     * through this field after a row is picked.
     */
    var indicatorDialog: IndicatorPopup? = null

    /**
     * Holds the last parsed parameters so that refreshFromLiveData can replay them without new
     * data.
     */
    private var plaParam: PLAParamBean? = null

    /**
     * The popup rows map positions 0–3 to Last, Mid, Bid and Ask, and index 1 is the label shown
     * at start, so the array needs at least two entries.
     */
    private val panTitles: List<String> =
        listOf(*ResourceUtils.getStringArray2(com.dordevo.quotes.R.array.option_chain_pan_title_list))

    /**
     * The colour of popup rows that do not match the current label; the nested PriceTypeAdapter
     * reads it.
     */
    private val secondaryTextColor = ResourceUtils.getColor(com.dordevo.quotes.R.color.hs_text_second)

    fun isGexHelper() = true

    fun isPanelPrepared(): Boolean = isPanelReady

    /**
     * The empty body without a super call means the base class's view-model setup does not run for
     * this fragment.
     */
    override fun initViewModel() {
    }

    override fun refreshFromLiveData() {
        handlePlaData(plaParam)
    }

    override fun hideLoadingIfVisible() {
        super.hideLoadingIfVisible()
        // Ends the gex spinner that onCreateView starts.
        binding.gexLoading.success()
    }

    override fun updateProbabilityText(optionProbability: String?) {
        panelView?.let { view ->
            view.findViewById<TextView>(R.id.profit_probability_value).text =
                if (optionProbability.isNullOrEmpty()) NULL_VALUE
                else optionProbability
        }
    }

    override fun onExpireDateChanged(dateBean: ExpireDateBean?) {
        // The tap listener captures this dateBean, so it reports the date that was shown when the
        // listener was set.
        panelView?.findViewById<View>(R.id.expire_container)?.let {
            val input = it.findViewById<TextView>(R.id.input_value)
            input.text =
                dateBean?.toDisplay()?.let { display -> buildExpireDateSpannable(display) }
                    ?: com.dordevo.common.R.string.default_value.toResStr()
            it.onClick {
                strategyListener?.onExpireDateChange(dateBean)
            }
        }
    }

    override fun onOptionItemSelected(item: OptionChainItem?) {
        item?.let {
            val info = StockBaseInfo().also { data ->
                data.stockName = it.securityName
                data.stockCode = it.securityCode
                // A missing or non-numeric dataType becomes 0.
                data.dataType = StringUtils2.parseIntOrZero(it.dataType)
            }

            // The tap handler below reads this property when the tap happens, so the detail page
            // opens for the latest selected option.
            this.stockBaseInfo = info

            panelView?.let { view ->
                val nameView = view.findViewById<TextView>(R.id.option_name)
                nameView?.let { nameText ->
                    nameText.text = "${(stockBaseInfo?.stockName).getDefault()} > "
                    nameText.onClick {
                        ProviderHub.openQuotesDetail(nameText.context, stockBaseInfo, null)
                    }
                }

                val strikerContainer = view.findViewById<View>(R.id.striker_container)
                strikerContainer?.let {
                    it.findViewById<TextView>(R.id.input_value).text =
                        item.strikePrice.getDefault()
                    it.onClick {
                        // Reports the strike of the item captured here, not a value read back from
                        // the view.
                        strategyListener?.onStrikePriceChange(item.strikePrice)
                    }
                }
            }

        }
    }


    override fun updateBalance(balance: String?) {
        panelView?.let { view ->
            view.findViewById<TextView>(R.id.gex_balance_value).text = balance.getDefault()
        }
    }

    override fun updatePlaData(data: String, optionPriceType: OptionPriceType) {
        // Empty data resets the max and min profit fields to the default text, but parsing still
        // runs and replaces plaParam.
        if (data.isEmpty()) {
            setDefaultValueStyle(panelView?.findViewById(R.id.gex_max_profit_value))
            setDefaultValueStyle(panelView?.findViewById(R.id.gex_min_profit_value))
        }
        plaParam = FastJsonInstrumentation.parseObject(data, PLAParamBean::class.java)
        // Any price type not listed, MidPrice included, is sent as "MID".
        plaParam?.priceType = when (optionPriceType) {
            OptionPriceType.LastPrice -> "LAST"
            OptionPriceType.AskPrice -> "ASK"
            OptionPriceType.BidPrice -> "BID"
            else -> "MID"
        }
        handlePlaData(plaParam)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // Hides the base loading view and starts the gex spinner, which hideLoadingIfVisible later
        // ends.
        binding.loading.success()

        binding.gexLoading.loading()
        // The 25dp top margin is applied only when the empty view's layout params support margins.
        binding.iclTopEmpty.root.let {
            (it.layoutParams as? ViewGroup.MarginLayoutParams)?.let { param ->
                param.topMargin = dpToPxInt(25)
                it.layoutParams = param
            }
        }

        binding.gexContainer.inflate()?.let {
            panelView = it
            //初始化Buy/Sell显示
            updateBuySellLabel(opParam.isBuy)
            val priceTypeView = it.findViewById<TextView>(R.id.price_type)
            // Index 1 matches MidPrice in PriceTypeAdapter's position mapping.
            priceTypeView.text = panTitles[1]
            priceTypeView.onClick {
                //option chain price type选项弹框
                priceTypeView.isSelected = !priceTypeView.isSelected
                // The popup is 72dp wide and 260dp high, with its arrow at the top, and it appears
                // 3dp below the label.
                indicatorDialog = IndicatorBuilder(getActivity())
                    .arrowDirection(IndicatorBuilder.ARROW_TOP)
                    .arrowRatio(0.7f)
                    .dimAmount(0f)
                    .gravity(0)
                    .height(dpToPxInt(260))
                    .layoutManager(LinearLayoutManager(activity))
                    .radius(dpToPxInt(14))
                    .width(dpToPxInt(72))
                    .adapter(
                        PriceTypeAdapter(
                            priceView = priceTypeView,
                            fragment = this,
                            activity = activity,
                            list = panTitles,
                            com.dordevo.quotes.R.layout.option_pan_pla_pop
                        )
                    )
                    .create()
                indicatorDialog?.setOutsideDismiss(true)
                indicatorDialog?.setOnDismissListener { priceTypeView.isSelected = !priceTypeView.isSelected }
                indicatorDialog?.showAsDropDown(priceTypeView, 0, dpToPxInt(3))
            }
        }

        // This one gray-scale check controls both the tip text and the visibility of the "more"
        // link.
        val showGexTip = GrayScaleManager.checkGrayScale("96")
        val tip = arguments?.getString("gex_strategy_ai_tip")

        val helpView = binding.gexTipContainer.inflate()
        helpView?.let {
            it.findViewById<TextView>(R.id.tv_gex_tip)?.let { tv ->
                val show = showGexTip && !tip.isNullOrEmpty()
                tv.text = if (!show) {
                    toLocal(MR.strings.trade_app_6_122)
                } else {
                    tip
                }
            }
            it.findViewById<TextView>(R.id.tv_gex_tip_more)?.let { tv ->
                tv.onClick {
                    // Tapping "more" asks the listener to refresh the strategy.
                    strategyListener?.onStrategyRefresh()
                }
                tv.setVisible(showGexTip)
            }
        }


        binding.currentProfitLoss.setMarginTop(0, false)

        return rootView
    }

    /**
     * Without a call to super, the base ad-image observation does not run; the expected-rate
     * label, its tip and the help entry are hidden instead.
     */
    override fun observeAdImage() {
        binding.panExpRate.setVisible(false)
        binding.panExpRateTip.setVisible(false)
        binding.telleRaHelp.setVisible(false)
    }


    override fun updateProbability(probability: String) {
        updateProbabilityText(probability)
    }

    override fun onStrategyTypeChanged(dataBean: GexStrategyType?, firstTab: Boolean) {
        // A null strategy is ignored.
        if (null == dataBean) return
        // On the first tab only the buy/sell side is set. The call flag, the chart refresh flag,
        // the shown profit/loss pan and the label are left as they are.
        if (firstTab) {
            opParam.isBuy = dataBean.isBuy
            dataHelper.setBuySell(dataBean.isBuy)
        } else {
            // For other tabs all changes are skipped until the panel exists.
            panelView?.let {
                val buy = dataBean.isBuy
                // Marks the chart for a refresh before the side and call flag change.
                topHelper.chartHelper.pendingRefresh = true
                dataHelper.setBuySell(buy)
                setCallFlag(dataBean.isCall)
                opParam.isBuy = buy

                //将已经呈现的盈亏pan清理掉
                setPlaData(null)
                updateBuySellLabel(buy)
            }

        }
    }

    override fun onDataReset() {
        resetPanView()
    }


    private fun resetPanView() {
        // Local helper that resets balance, max profit and min profit to NULL_VALUE in the primary
        // colour.
        panelView?.let { view ->
            fun setNullValueStyle(view: TextView?) {
                view?.setTextColor(primaryTextColor)
                view?.text = NULL_VALUE
            }

            setNullValueStyle(view.findViewById(R.id.gex_balance_value))
            setNullValueStyle(view.findViewById(R.id.gex_max_profit_value))
            setNullValueStyle(view.findViewById(R.id.gex_min_profit_value))
        }
    }

    /**
     * Left empty, so timer ticks do not refresh this panel.
     */
    override fun onTimingTick() {

    }

    override fun notifyProfitRange(maxProfit: String?, maxLoss: String?) {
        // Each value is read back from the view after getDefault, so the fallback text is
        // classified too. Numbers get rise/fall colouring (profit true, loss false), placeholder
        // text gets that side's fixed rise/fall colour, and any other text uses the primary
        // colour.
        panelView?.let { view ->
            val maxProfitView = view.findViewById<TextView>(R.id.gex_max_profit_value)
            maxProfitView.text = maxProfit.getDefault()
            if (OptionChainUtils.isValidNumber(maxProfitView.text.toString())) {
                OptionChainUtils.setRiseFallColor(maxProfitView, maxProfitView.text.toString(), true)
            } else {
                val color = if (OptionChainUtils.isPlaceholderText(maxProfitView.text.toString())) {
                    OptionChainUtils.getRiseFallColor(true)
                } else {
                    primaryTextColor
                }
                maxProfitView.setTextColor(color)
            }

            val minProfitView = view.findViewById<TextView>(R.id.gex_min_profit_value)
            minProfitView.text = maxLoss.getDefault()
            if (OptionChainUtils.isValidNumber(minProfitView.text.toString())) {
                OptionChainUtils.setRiseFallColor(
                    minProfitView, minProfitView.text.toString(),
                    false
                )
            } else {
                val color = if (OptionChainUtils.isPlaceholderText(minProfitView.text.toString())) {
                    OptionChainUtils.getRiseFallColor(false)
                } else {
                    primaryTextColor
                }
                minProfitView.setTextColor(color)
            }
        }
    }

    private fun setDefaultValueStyle(view: TextView?) {
        view?.text = R.string.default_value.toResStr()
        view?.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
    }

    private fun updateBuySellLabel(buy: Boolean) {
        // The text is Buy or Sell, coloured with the rise/fall colour for that side.
        panelView?.findViewById<TextView>(R.id.buySell)?.let {
            it.text = getString(
                if (buy) com.dordevo.quotes.R.string.qt_shareholder_buy
                else com.dordevo.quotes.R.string.qt_shareholder_sell
            )
            it.setTextColor(OptionChainUtils.getRiseFallColor(buy))
        }
    }

    /**
     * Builds the rows of the price-type popup. The row whose text equals the current label is
     * highlighted and the others use the fragment's secondary colour. A tap sets the label,
     * reports the price type for positions 0–3 and dismisses the popup.
     */
    class PriceTypeAdapter(private val priceView: TextView, private val fragment: GexHelperFragment, activity: FragmentActivity, list: List<String>, layoutRes: Int) : HeaderFooterAdapter<String>(activity, list, layoutRes) {
        override fun convert(helper: ItemViewHolder, item: String) {
            val view = helper.findView<TextView>(com.dordevo.quotes.R.id.tv)
            view.text = item
            if (priceView.text == item) {
                view.setTextColor(priceView.resources.getColor(com.dordevo.quotes.R.color.qt_deep_exchange_text))
            } else {
                view.setTextColor(fragment.secondaryTextColor)
            }
            view.setOnClickListener {
                priceView.text = item
                // Positions beyond 3 only change the label and report no price type.
                when(helper.position) {
                    0 -> fragment.strategyListener?.onPriceTypeChange(OptionPriceType.LastPrice)
                    1 -> fragment.strategyListener?.onPriceTypeChange(OptionPriceType.MidPrice)
                    2 -> fragment.strategyListener?.onPriceTypeChange(OptionPriceType.BidPrice)
                    3 -> fragment.strategyListener?.onPriceTypeChange(OptionPriceType.AskPrice)
                }
                fragment.indicatorDialog?.dismiss()
            }
        }

    }
}
