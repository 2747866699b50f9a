/*
 * Binds condition-order rows for a header/footer list adapter: each row gets a title, a shortened
 * type label, a status and a content block picked by condOrderType (10 grid, 16 combination,
 * anything else a single order). An action bar (revoke, detail, quotation, modify, copy) shows
 * only on the one row whose position matches selectedPosition. Tapping a row toggles that
 * selection and redraws the whole list. Each action opens a page through ConditionManager,
 * ProviderHub or TradeUtil, then reports a click either to StockDetailOrderStatistics (sourceType
 * 4) or to ConditionOrderTracker plus statisticsCallback. A completed cancel clears the selection
 * and calls onRefresh.
 */
package com.dordevo.trade.condorder.mycond.ui.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import app.quotes.AppConfig
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.common.utils.isOption
import com.dordevo.trade.common.utils.tradeutil.TradeUtil
import com.dordevo.trade.common.widget.combination.mylist.CombinationView
import com.dordevo.trade.condorder.ConditionManager
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.utils.CondModelUtil
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.dordevo.trade.stockdetail.StockDetailOrderStatistics
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPxInt
import router.ProviderHub

/**
 * 条件单列表适配器
 */
@Deprecated(message = "废弃，请使用CondListAdapter2")
class CondListAdapter @JvmOverloads constructor(
    val activity: Activity,
    val exchangeType: String,
    val onRefresh: () -> Unit,
    val onClick: (View, Int) -> Unit,
    private val showQuotation: Boolean = true
) : HeaderFooterAdapter<CondInfoBean>(activity, R.layout.trans_condition_trade_item) {

    /**
     * Chooses the reporting path for every action button: only the value 4 routes clicks to
     * StockDetailOrderStatistics, and null or any other value uses ConditionOrderTracker.
     */
    private var sourceType: Int? = null
    /**
     * Receives the action label, the security code ("" when null) and dataType after the tracker
     * report; while null, nothing extra is reported.
     */
    private var statisticsCallback: ((String, String?, String?) -> Unit)? = null
    private var itemClickCallback: ((String?) -> Unit)? = null
    /**
     * Adapter position of the expanded row; -99 is the collapsed state because no real position
     * can equal it, so no row shows btn_container.
     */
    private var selectedPosition: Int = -99
    var growioFrom: String = "条件单交易tab"

    override fun convert(helper: ItemViewHolder?, item: CondInfoBean?) {
        if (item == null || helper == null) return

        // Views are recycled, so visibility is set on every bind; otherwise a reused holder could
        // keep another row's action bar open.
        helper.setVisible(R.id.btn_container, helper.position == selectedPosition)

        val code = StockCodeUtils.stripExchangeSuffix(item.securityCode)
        // Combination orders (type 16) take their title from the combination bean; options show
        // the normalized option name; all others show the stripped code followed by the stock
        // name.
        val title = when (item.condOrderType) {
            16 -> item.orderCombinationBean.getTitle()
            else -> {
                val dataType = item.dataType
                if (dataType != null && dataType.isOption()) {
                    OptionUtils.normalizeOptionCode(item.stockName, " ")
                } else {
                    "$code ${item.stockName}"
                }
            }
        }
        (helper.findView(R.id.tv_name) as TextView).apply {
            typeface = AppConfig.typefaceBold
            text = title
        }

        val typeName = item.condTypeName.toString()
        // Drops the last three characters of the type name, e.g. a five-character name shows its
        // first two; English UI or names of two characters or fewer hide the label.
        if (typeName.length > 2 && !LanguageUtils.isEnglishSelected()) {
            (helper.findView(R.id.tv_condition_type) as TextView).apply {
                visibility = View.VISIBLE
                text = typeName.substring(0, typeName.length - 3)
            }
        } else {
            helper.findView<View>(R.id.tv_condition_type).visibility = View.GONE
        }

        (helper.findView(R.id.tv_status) as CustomTextView).apply {
            text = item.getStatusCharSequence(null)
        }

        // The content block is rebuilt on every bind because its layout depends on the order type.
        val containerView = helper.findView(R.id.contentContainer) as ViewGroup
        bindContentView(helper, containerView, item)

        helper.run {
            // Each button and its label are enabled from the same flag, so both look disabled
            // together.
            findView<View>(R.id.btn_change).isEnabled = item.isCanBeModify
            findView<View>(R.id.tv_change).isEnabled = item.isCanBeModify
            findView<View>(R.id.btn_revoke).isEnabled = item.isCanBeCancel
            findView<View>(R.id.tv_revoke).isEnabled = item.isCanBeCancel
        }

        // Computed once per bind and captured by all click listeners below, so the reported type
        // matches the bound item.
        val statType = CondStatisticsUtil.condTypeCode(item.condOrderType)
        // Action code 3 means revoke in the tracker report; the other buttons use 1 quotation, 2
        // detail, 4 copy and 5 modify.
        helper.findView<View>(R.id.btn_revoke).setOnClickListener {
            showDelConfirmDialog(item)
            // Source type 4 reports through the stock detail statistics
            if (sourceType == 4) {
                StockDetailOrderStatistics
                    .dispatchStockFunctionClick(
                        "条件单",
                        item.exchangeType ?: "K",
                        item.securityCode,
                        "撤单"
                    )
            } else {
                ConditionOrderTracker.reportMyCondOperationClick(
                    statType,
                    item.securityCode,
                    3,
                    item.status
                )
                statisticsCallback?.invoke("撤单", item.securityCode ?: "", item.dataType)
            }
        }
        helper.findView<View>(R.id.btn_detail).onMultiClickWithDefaults {
            ConditionManager.startDetail(activity, item, false)
            if (sourceType == 4) {
                StockDetailOrderStatistics
                    .dispatchStockFunctionClick(
                        "条件单",
                        item.exchangeType ?: "K",
                        item.securityCode,
                        "详情"
                    )
            } else {
                ConditionOrderTracker.reportMyCondOperationClick(
                    statType,
                    item.securityCode,
                    2,
                    item.status
                )
                statisticsCallback?.invoke("详情", item.securityCode ?: "", item.dataType)
            }
        }

        // Combination orders never show the quotation button; for others the constructor flag
        // decides, but the listener is attached either way.
        if (item.condOrderType == 16) {
            helper.setVisible(R.id.btn_quotation, false)
        } else {
            helper.setVisible(R.id.btn_quotation, showQuotation)
            helper.findView<View>(R.id.btn_quotation).onMultiClickWithDefaults {
                // Builds the code passed to the quotes page from exchange type and security code;
                // dataType goes through TextFormatUtils.parseIntOrZero before it becomes the
                // StockBaseInfo market type.
                val nameCode = StockCodeUtils.normalizeCodeByExchange(item.exchangeType, item.securityCode)
                openQuotesDetail(
                    StockBaseInfo(
                        item.stockName,
                        nameCode,
                        TextFormatUtils.parseIntOrZero(item.dataType)
                    )
                )
                if (sourceType == 4) {
                    StockDetailOrderStatistics
                        .dispatchStockFunctionClick(
                            "条件单",
                            item.exchangeType ?: "K",
                            item.securityCode,
                            "行情"
                        )
                } else {
                    ConditionOrderTracker.reportMyCondOperationClick(
                        statType,
                        item.securityCode,
                        1,
                        item.status
                    )
                    statisticsCallback?.invoke("行情", item.securityCode ?: "", item.dataType)
                }
            }
        }
        helper.findView<View>(R.id.btn_change).onMultiClickWithDefaults {
            // from = 6 tells the condition page where the modify request came from; the copy
            // action below passes the same value.
            ConditionManager.startNewCondPageByModify(
                activity,
                item,
                from = 6
            )
            if (sourceType == 4) {
                StockDetailOrderStatistics
                    .dispatchStockFunctionClick(
                        "条件单",
                        item.exchangeType ?: "K",
                        item.securityCode,
                        "改单"
                    )
            } else {
                ConditionOrderTracker.reportMyCondOperationClick(
                    statType,
                    item.securityCode,
                    5,
                    item.status
                )
                statisticsCallback?.invoke("改单", item.securityCode ?: "", item.dataType)
            }
        }
        helper.findView<View>(R.id.tv_remake).onMultiClickWithDefaults {
            ConditionManager.startNewCondPageByCopy(
                activity,
                item,
                from = 6
            )
            if (sourceType == 4) {
                StockDetailOrderStatistics
                    .dispatchStockFunctionClick(
                        "条件单",
                        item.exchangeType ?: "K",
                        item.securityCode,
                        "再来一单"
                    )
            } else {
                ConditionOrderTracker.reportMyCondOperationClick(
                    statType,
                    item.securityCode,
                    4,
                    item.status
                )
                statisticsCallback?.invoke("再来一单", item.securityCode ?: "", item.dataType)
            }
        }
        // The row click updates the expansion state before it reports, so the host onClick sees
        // the new selectedPosition.
        helper.itemView.setOnClickListener {
            toggleExpansion(helper, item)
            ConditionOrderTracker.reportMyCondClick(statType, item.securityCode)
            itemClickCallback?.invoke(item.securityCode)
        }
    }

    /**
     * Collapses any expanded row and rebinds every item, because the previously expanded row's
     * position is not kept.
     */
    fun resetSelection() {
        selectedPosition = -99
        notifyDataSetChanged()
    }

    private fun bindContentView(helper: ItemViewHolder, parent: ViewGroup, item: CondInfoBean) {
        // Clears views left by a recycled holder; without this each bind would stack another
        // inflated sub-layout into the container.
        parent.removeAllViews()
        val holder = parent
        when (item.condOrderType) {
            10 -> bindGridItem(holder, item)
            16 -> bindCombinationItem(helper, holder, item)
            else -> bindSubItem(holder, item)
        }
    }

    private fun bindSubItem(parent: ViewGroup, item: CondInfoBean) {
        // With a non-null root, View.inflate attaches the layout and returns the root, so the
        // lookups below search the container.
        val view = View.inflate(
            activity, R.layout.trans_condition_trade_item_sub, parent
        )
        val bean = item.orderBean

        val endTime = CondModelUtil.formatYear(item.endTime)
        val dayBefore = ResourceUtils.getFormattedString(R.string.day_before_s, endTime)

        // Text is price*volume followed by the unit, e.g. "10.50", "100" and "shares" give
        // "10.50*100shares"; the "*" keeps it from ever being blank, so the dash fallback never
        // applies here. A null order type is treated as 1 when the price is assembled.
        setTextOrDash(
            view.findViewById(R.id.priceTV),
            "${
                bean.assemblyEntrustPrice(
                    item.condOrderType ?: 1,
                    true,
                    item.exchangeType,
                    item.decimalAmount
                )
            }*${bean.volumeFormat}${item.unitForAmount}"
        )
        setTextOrDash(
            view.findViewById(R.id.contentTV),
            item.assemblyTriggerContent(false, dayBefore, false)
        )
        // The buy/sell badge color and text both come from buyOrSellInt, so they always agree.
        view.findViewById<TextView>(R.id.tv_bs).run {
            background = ResourceUtils.getDrawable(
                activity, SubmitButtonUtils.getBackgroundDrawable(bean.buyOrSellInt)
            )
            text = SubmitButtonUtils.getActionButtonText(bean.buyOrSellInt)
        }
    }

    private fun bindGridItem(parent: ViewGroup, item: CondInfoBean) {
        val view =
            View.inflate(activity, R.layout.trans_condition_trade_item_grid, parent)
        // Grid orders show both sides, so the badges use the fixed codes 1 (buy) and 2 (sell)
        // rather than an item value.
        view.findViewById<TextView>(R.id.tv_buy).run {
            background = ResourceUtils.getDrawable(activity, SubmitButtonUtils.getBackgroundDrawable(1))
            text = SubmitButtonUtils.getActionButtonText(1)
        }
        view.findViewById<TextView>(R.id.tv_sell).run {
            background = ResourceUtils.getDrawable(activity, SubmitButtonUtils.getBackgroundDrawable(2))
            text = SubmitButtonUtils.getActionButtonText(2)
        }
        val bean = item.orderGridBean

        val endTime = CondModelUtil.formatYear(item.endTime)
        val dayBefore = ResourceUtils.getFormattedString(R.string.day_before_s, endTime)

        setTextOrDash(
            view.findViewById(R.id.contentTV),
            bean.assemblyTriggerContent(false, dayBefore)
        )
        setTextOrDash(view.findViewById(R.id.content_base_price), bean.basePrice)
        setTextOrDash(view.findViewById(R.id.content_rise), bean.assemblyUpStep())
        setTextOrDash(view.findViewById(R.id.content_fell), bean.assemblyDownStep())
        // Buy and sell lines share the same amount and differ only in price, e.g. "9.80*200"
        // against "10.20*200" before the unit.
        setTextOrDash(
            view.findViewById(R.id.buyPriceTV),
            "${bean.assemblyBuyPrice()}*${bean.amount}${item.unitForAmount}"
        )
        setTextOrDash(
            view.findViewById(R.id.sellPriceTV),
            "${bean.assemblySellPrice()}*${bean.amount}${item.unitForAmount}"
        )
    }

    private fun bindCombinationItem(
        helper: ItemViewHolder,
        parent: ViewGroup,
        item: CondInfoBean
    ) {
        val view = View.inflate(
            activity, R.layout.trans_condition_trade_item_combination_sub, parent
        )
        val bean = item.orderCombinationBean

        val endTime = CondModelUtil.formatYear(item.endTime)
        val dayBefore = ResourceUtils.getFormattedString(R.string.day_before_s, endTime)

        view.findViewById<TextView>(R.id.timeTV).text = dayBefore
        view.findViewById<CombinationView>(R.id.combinationView).run {
            // Available width is the screen width minus 50dp of margins, e.g. a 1080px screen at
            // density 3 gives 1080 - 90 - 60 = 930px.
            val contentWidth =
                UiUtil.getScreenWidth(context) - 30.dpToPxInt() - 20.dpToPxInt()
            generate(bean.flatGroup(), contentWidth)
            // Gives the combination view a reference to the whole row.
            parentView = helper.itemView
        }
    }

    private fun setTextOrDash(view: TextView, text: CharSequence?) {
        // Null, empty or whitespace-only text is shown as "--".
        view.text = text?.takeIf { it.isNotBlank() } ?: "--"
    }

    private fun toggleExpansion(helper: ItemViewHolder, item: CondInfoBean) {
        // Tapping the expanded row collapses it; tapping another row moves the expansion there, so
        // at most one row is ever open.
        if (selectedPosition == helper.position) {
            resetSelection()
        } else {
            selectedPosition = helper.position
        }
        onClick.invoke(helper.itemView, helper.position)
        // On collapse this is the second full refresh, since resetSelection has already called
        // notifyDataSetChanged.
        notifyDataSetChanged()
    }

    private fun openQuotesDetail(info: StockBaseInfo) {
        ProviderHub.openQuotesDetail(activity, info)
    }

    fun showDelConfirmDialog(bean: CondInfoBean) {
        // The lambda handed to TradeUtil collapses the list and asks the host to reload;
        // startConditionCancel receives the order's exchange type and id.
        TradeUtil.create(activity) {
            resetSelection()
            onRefresh.invoke()
        }
            .startConditionCancel(true, bean.exchangeType, bean.id)
    }
}
