/*
 * Shows a list of condition orders, choosing one of two item layouts when the adapter is built
 * from gray-scale flag "107"; the same flag is read into useV2Layout to pick which binders run.
 * convert fills the parts every row shares: name, type tag, status, content alpha, button states
 * and click handlers. It then inflates a fresh content block chosen by condOrderType: 16 for
 * combinations, 10 for grids, and any other value for normal orders. The only per-row state is
 * expandedPosition; tapping a row toggles it and redraws the list, so at most one row shows its
 * action buttons. Button clicks open pages or a cancel dialog, report to ConditionOrderTracker and
 * notify onActionListener.
 */
package com.dordevo.trade.condorder.mycond.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.biz.gray.GrayScaleManager
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.common.utils.isOption
import com.dordevo.trade.common.utils.tradeutil.TradeUtil
import com.dordevo.trade.common.widget.combination.mylist.CombinationView
import com.dordevo.trade.common.widget.combination.mylist.CombinationViewV2
import com.dordevo.trade.condorder.ConditionManager
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.utils.CondModelUtil
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.condorder.mycond.ui.CondOrderAccountAppearance
import com.dordevo.trade.placeorder.component.submitbutton.ButtonDrawableResolver
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.dordevo.util.SpanBuilderDSL
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.SpanTextUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.toResColor
import com.draledor.common.tools.toResStr
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPxInt
import app.quotes.AppConfig
import router.ProviderHub
import theme.ThemeUtils

@Instrumented
class CondListAdapter2(
    val exchangeType: String,
    val onRefresh: () -> Unit,
) : BaseQuickAdapter<CondInfoBean, BaseViewHolder>(
    if (GrayScaleManager.instance.checkGrayScale("107")) {
        /**
         * The layout is chosen once, when the adapter is built; rows already inflated keep it even
         * if the flag answers differently later.
         */
        R.layout.trans_condition_trade_item_v2
    } else {
        R.layout.trans_condition_trade_item
    },
) {

    // ── 回调 ───────────────────────────────────────────────────────────────────

    var onItemClickListener: ((View, CondInfoBean, Int) -> Unit)? = null
    // Receives a Chinese action label, the security code (an empty string when it is null) and the
    // item's dataType, once per button click.
    var onActionListener: ((String, String, String?) -> Unit)? = null


    // ── 资源 / 标志位 ──────────────────────────────────────────────────────────

    var appearanceEnabled: Boolean = false

    // Holds a value no layout position can take, so the list starts with no row expanded.
    private var expandedPosition = -99

    // ── 操作方法 ───────────────────────────────────────────────────────────────

    fun resetExpanded() {
        // Redraws the whole list so the row that was open is bound again with its button container
        // hidden.
        expandedPosition = -99
        notifyDataSetChanged()
    }

    /** 撤单二次确认弹窗 */
    fun showDelConfirmDialog(bean: CondInfoBean) {
        // The lambda given to TradeUtil.create collapses any open row and asks the owner to reload
        // the list whenever TradeUtil invokes it.
        TradeUtil.create(mContext) {
            resetExpanded()
            onRefresh()
        }.startConditionCancel(true, bean.exchangeType, bean.id)
    }

    override fun convert(helper: BaseViewHolder, item: CondInfoBean?) {
        // A null item leaves the recycled row as it was; nothing is bound.
        if (item == null) return

        // 应用账号标签
        if (appearanceEnabled && useV2Layout) {
            CondOrderAccountAppearance.apply(helper.itemView)
        }

        // 展开/收起
        helper.setGone(R.id.btn_container, helper.layoutPosition == expandedPosition)
        // 股票代码 + 名称
        val symbol = StockCodeUtils.stripExchangeSuffix(item.securityCode)
        // Type 16 shows the combination's title. Option data shows the normalized option code. Any
        // other item shows the code without its exchange suffix, a space, then the name, for
        // example "ABC Sample".
        val stockName = when (item.condOrderType) {
            16 -> item.orderCombinationBean.getTitle()
            else -> if (item.dataType != null && item.dataType!!.isOption())
                OptionUtils.normalizeOptionCode(item.stockName, " ") else StringBuilder().append(symbol).append(" ").append(item.stockName).toString()
        }

        // The bold typeface is set on every bind, because a recycled row may hold a view styled by
        // another item.
        helper.getView<TextView>(R.id.tv_name).apply {
            typeface = AppConfig.typefaceBold
            text = stockName
        }

        // 条件单类型标签
        if (useV2Layout) {
            // V2：从 condTypeName 直接取完整展示名，不去掉任何字符
            val typeTag = item.condTypeName?.toString()?.takeIf { it.length > 1 }
            // Only names longer than one character are shown; null or single-character names hide
            // the tag.
            if (typeTag != null) {
                helper.getView<TextView>(R.id.tv_condition_type).apply {
                    visibility = View.VISIBLE
                    text = typeTag
                }
            } else {
                helper.getView<View>(R.id.tv_condition_type).visibility = View.GONE
            }
        } else {
            // V1：去掉末尾3个字符，英文下隐藏整个标签
            val typeTag = item.condTypeName?.toString()
                ?.takeIf { it.length > 1 && !LanguageUtils.isEnglishSelected() }
            // The English UI never gets this tag. Otherwise the last three characters are cut, so
            // a five-character name keeps only its first two.
            if (typeTag != null) {
                helper.getView<TextView>(R.id.tv_condition_type).apply {
                    visibility = View.VISIBLE
                    text = typeTag.dropLast(3)
                }
            } else {
                helper.getView<View>(R.id.tv_condition_type).visibility = View.GONE
            }
        }

        // 状态
        helper.getView<CustomTextView>(R.id.tv_status).text =
            item.getStatusCharSequence(null)

        // 内容区透明度：V2 下 dimmedStatuses 中的状态显示为 50%
        val contentAlpha = if (useV2Layout &&
            item.status?.toInt() in dimmedStatuses
        ) 0.5f else 1f
        // Under V2, statuses 4, 8, 9, 10 and 16 give 0.5 alpha; a null status is not in the set
        // and keeps 1. Alpha is set on every bind, so recycled rows are reset as well.
        CONTENT_IDS_FOR_ALPHA.forEach { id ->
            helper.getView<View>(id).alpha = contentAlpha
        }

        // 中间内容（按 condOrderType 分支）
        when (useV2Layout) {
            // Both binders clear contentContainer before inflating, so a recycled row never shows
            // two content blocks.
            true -> bindContentV2(
                helper, helper.getView(R.id.contentContainer), item
            )
            false -> bindContent(
                helper, helper.getView(R.id.contentContainer), item
            )
        }

        // 改单/撤单按钮可用状态
        helper.getView<View>(R.id.btn_change).isEnabled = item.isCanBeModify
        // Each button and its label get the same enabled state, so they always render alike.
        helper.getView<View>(R.id.tv_change).isEnabled = item.isCanBeModify
        helper.getView<View>(R.id.btn_revoke).isEnabled = item.isCanBeCancel
        helper.getView<View>(R.id.tv_revoke).isEnabled = item.isCanBeCancel

        // Computed once per bind and captured by every click handler below, so all tracker reports
        // for this row use the same type code.
        val statisticType = CondStatisticsUtil.condTypeCode(item.condOrderType)

        // 操作按钮点击
        helper.getView<View>(R.id.btn_revoke).setOnClickListener { v ->
            onRevokeClick(item, statisticType, v)
        }
        // Listeners are set again on every bind so that they capture the item now held by this
        // recycled holder.
        helper.getView<View>(R.id.btn_detail).onMultiClickWithDefaults { v ->
            onDetailClick(item, statisticType, v)
        }
        // Combination orders (type 16) hide the quotation button and get no listener for it; the
        // button is shown, with its handler, for every other type.
        when (item.condOrderType == 16) {
            true -> helper.setGone(R.id.btn_quotation, false)
            false -> helper.setGone(R.id.btn_quotation, true).also {
                helper.getView<View>(R.id.btn_quotation).onMultiClickWithDefaults { v ->
                    onQuotationClick(item, statisticType, v)
                }
            }
        }
        helper.getView<View>(R.id.btn_change).onMultiClickWithDefaults { v ->
            onChangeClick(item, statisticType, v)
        }
        // tv_remake gets its handler on every row; its visibility is left to the layout.
        helper.getView<View>(R.id.tv_remake).onMultiClickWithDefaults { v ->
            onRemakeClick(item, statisticType, v)
        }

        // item 整体点击 → 展开/收起
        helper.itemView.setOnClickListener { v ->
            onItemClick(helper, item, statisticType, v)
        }
    }

    private fun openStockDetail(stockBaseInfo: StockBaseInfo) {
        ProviderHub.openQuotesDetail(mContext, stockBaseInfo)
    }

    // Uses the same gray-scale key as the constructor, read when the adapter is built. convert and
    // bindContentV2 rely on it agreeing with the inflated layout.
    val useV2Layout = GrayScaleManager.instance.checkGrayScale("107")

    private fun toggleExpand(helper: BaseViewHolder, item: CondInfoBean) {
        val pos = helper.layoutPosition
        // Tapping the open row collapses it; tapping any other row makes that row the open one,
        // which closes the previous one.
        if (expandedPosition == pos) resetExpanded() else expandedPosition = pos
        notifyDataSetChanged()
        // The listener gets the layout position read before the redraw.
        onItemClickListener?.invoke(helper.itemView, item, pos)
    }


    // A recycled holder still holds the content of its last item, so the container is cleared
    // before the new block is inflated.
    private fun bindContent(helper: BaseViewHolder, container: ViewGroup, item: CondInfoBean) {
        container.removeAllViews()
        when (item.condOrderType) {
            16 -> bindCombinationView(helper, container, item)
            10 -> bindGridItem(container, item)
            else -> bindSubItem(container, item)
        }
    }

    // ── 条件类型 ────────────────────────────────────────────────────────────────

    /** 组合（条件类型=16）：bindCombinationViewV2 绑定新版组合委托视图 */
    private fun bindCombinationViewV2(helper: BaseViewHolder, container: ViewGroup, item: CondInfoBean) {
        // With a non-null root, inflate attaches the layout to container and returns container, so
        // findViewById below searches the whole container.
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.trans_condition_trade_item_combination_sub_v2, container)

        val combination = item.orderCombinationBean

        val combinationView = view.findViewById<CombinationViewV2>(R.id.combinationViewV2)
        // The width is the screen width less 30dp and 20dp. On a 1080px screen at density 3 that
        // is 1080 − 90 − 60 = 930px.
        combinationView.generate(
            combination.flatGroup(),
            UiUtil.getScreenWidth(combinationView.context) - 30.dpToPxInt() - 20.dpToPxInt(),
        )
    }

    private fun bindCombinationView(helper: BaseViewHolder, container: ViewGroup, item: CondInfoBean) {
        val view = LayoutInflater.from(container.context).inflate(
            /* layoutResId = */ R.layout.trans_condition_trade_item_combination_sub,
            /* root = */ container
        )
        val combination = item.orderCombinationBean
        // 失效时间
        view.findViewById<TextView>(R.id.timeTV).text =
            ResourceUtils.getFormattedString(R.string.day_before_s, CondModelUtil.formatYear(item.endTime))

        // 组合视图
        view.findViewById<CombinationView>(R.id.combinationView).apply {
            generate(
                combination.flatGroup(),
                UiUtil.getScreenWidth(context) - 30.dpToPxInt() - 20.dpToPxInt(),
            )
            // Gives the combination view the row's itemView.
            parentView = helper.itemView
        }
    }

    /** 网格（条件类型=10）：bindGridItem 绑定网格委托视图 */
    private fun bindGridItem(container: ViewGroup, item: CondInfoBean) {
        val context = container.context
        val view = LayoutInflater.from(context)
            .inflate(R.layout.trans_condition_trade_item_grid, container)
        // Applies the background drawable and action text for a buy/sell code to the TextView with
        // the given id.
        fun setBtn(id: Int, bsInt: Int) = view.findViewById<TextView>(id).apply {
            // 重写下背景以及文案
            background = ResourceUtils.getDrawable(context, ButtonDrawableResolver.getDrawableRes(bsInt))
            text = SubmitButtonUtils.getActionButtonText(bsInt)
        }
        // In this layout tv_buy uses code 1 and tv_sell uses code 2.
        setBtn(R.id.tv_buy, 1)
        setBtn(R.id.tv_sell, 2)

        val bean = item.orderGridBean
        // 触发描述（含失效时间）
        val time = bean.assemblyTriggerContent(complete = false,
            timeStr = ResourceUtils.getFormattedString(R.string.day_before_s, CondModelUtil.formatYear(item.endTime)))
        view.findViewById<TextView>(R.id.contentTV).setTextOrDash(time)

        // 底价
        view.findViewById<TextView>(R.id.content_base_price).setTextOrDash(bean.basePrice)

        // 涨 跌幅度
        view.findViewById<TextView>(R.id.content_rise).setTextOrDash(bean.assemblyUpStep())
        view.findViewById<TextView>(R.id.content_fell).setTextOrDash(bean.assemblyDownStep())

        // 买卖价
        view.findViewById<TextView>(R.id.buyPriceTV).setTextOrDash("${bean.assemblyBuyPrice()}*${bean.amount}${item.unitForAmount}")
        // Each line reads as price*amount followed by the unit with no spaces, for example
        // "12.50*100" plus the unit text.
        view.findViewById<TextView>(R.id.sellPriceTV).setTextOrDash("${bean.assemblySellPrice()}*${bean.amount}${item.unitForAmount}")
    }

    /**
     * 新版网格条件单（condOrderType=10）：
     * ├─ 右上操作按钮：tv_buy / tv_sell
     * ├─ contentTV：触发描述（含失效时间）
     * └─ buyPriceTV：卖价 *数量 + 底价、涨幅；sellPriceTV：买价 *数量 + 底价、跌幅
     */
    private fun bindGridItemNew(container: ViewGroup, item: CondInfoBean) {
        val ctx = container.context
        val view = LayoutInflater.from(ctx)
            .inflate(R.layout.condorder_item_grid_new, container)

        val bean = item.orderGridBean
        // ── 右上操作按钮 ──
        view.findViewById<TextView>(R.id.tv_buy).apply {
            // In the new grid layout tv_buy shows code 2's drawable, text and colour, and tv_sell
            // shows code 1's. Each also sets its text colour, which the V1 grid does not.
            background = ResourceUtils.getDrawable(ctx, ButtonDrawableResolver.getDrawableRes(2))
            text = SubmitButtonUtils.getActionButtonText(2)
            setTextColor(SubmitButtonUtils.getActionColor(2).toResColor())
        }
        view.findViewById<TextView>(R.id.tv_sell).apply {
            background = ResourceUtils.getDrawable(ctx, ButtonDrawableResolver.getDrawableRes(1))
            text = SubmitButtonUtils.getActionButtonText(1)
            setTextColor(SubmitButtonUtils.getActionColor(1).toResColor())
        }

        // ── 触发描述 ──
        val contentDesc = bean.assemblyTriggerContent(
            complete = false,
            timeStr = ResourceUtils.getFormattedString(R.string.day_before_s, CondModelUtil.formatYear(item.endTime))
        )
        view.findViewById<TextView>(R.id.contentTV).setTextOrDash(contentDesc)

        // ── 上涨段 ──
        val upBuy = SpanBuilderDSL().apply {
            append(bean.assemblySellPrice()) // 先写价格
            append(" ")
            appendSized("*${bean.amount}")
            append(item.unitForAmount) // 单位
            append("    ")
            val defaultGray = R.color.hs_text_left
            appendColored(ctx, bean.basePrice, defaultGray)
            // The arrow follows the theme: red for a rise when red means up, green otherwise. The
            // fall arrow below takes the opposite colour.
            image(ctx, if (ThemeUtils.isRedUp()) R.drawable.mx_big_up_red else R.drawable.mx_big_up_green)
            append(R.string.ts_price_rise_more_than.toResStr())
            append(" ")
            appendSized(bean.assemblyUpStep())
        }.getBuilder()
        // buyPriceTV shows the sell price with the rise step, and sellPriceTV shows the buy price
        // with the fall step, as the KDoc above lays out.
        view.findViewById<TextView>(R.id.buyPriceTV).setTextOrDash(upBuy)

        // ── 下跌段 ──
        val upSell = SpanBuilderDSL().apply {
            append(bean.assemblyBuyPrice()) // 先写价格
            append(" ")
            appendSized("*${bean.amount}")
            append(item.unitForAmount) // 单位
            append("    ")
            appendColored(ctx, bean.basePrice, R.color.hs_text_left)
            image(ctx, if (ThemeUtils.isRedUp()) R.drawable.mx_big_down_green else R.drawable.mx_big_down_red)
            append(R.string.ts_price_fell_more_than.toResStr())
            append(" ")
            appendSized(bean.assemblyDownStep())
        }.getBuilder()

        view.findViewById<TextView>(R.id.sellPriceTV).setTextOrDash(upSell)

    }


    private fun bindSubItem(container: ViewGroup, item: CondInfoBean) {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.trans_condition_trade_item_sub, container)

        // In the price text below, a null condOrderType is passed to assemblyEntrustPrice as 1.
        val sub = item.orderBean

        // 价格 * 数量
        view.findViewById<TextView>(R.id.priceTV).setTextOrDash(
            "${
                sub.assemblyEntrustPrice(
                    item.condOrderType ?: 1,
                    true,
                    item.exchangeType,
                    item.decimalAmount
                )
            }*${sub.volumeFormat}${item.unitForAmount}"
        )

        val existTime = ResourceUtils.getFormattedString(R.string.day_before_s, CondModelUtil.formatYear(item.endTime))
        // 描述文本
        view.findViewById<TextView>(R.id.contentTV).setTextOrDash(
            item.assemblyTriggerContent(
                complete = false,
                subject = existTime,
                boldKeyword = false
            )
        )
        // 买卖标签
        view.findViewById<TextView>(R.id.tv_bs).apply {
            // The tag takes its background and text from the order's buy/sell code, the same
            // resolver the grid buttons use.
            background = ResourceUtils.getDrawable(
                mContext,
                ButtonDrawableResolver.getDrawableRes(sub.buyOrSellInt)
            )
            text = SubmitButtonUtils.getActionButtonText(sub.buyOrSellInt)
        }
    }

    // Does the same dispatch as bindContent, but to the V2 binders, and it also clears the
    // container first.
    private fun bindContentV2(helper: BaseViewHolder, container: ViewGroup, item: CondInfoBean) {
        container.removeAllViews()
        when (item.condOrderType) {
            16 -> bindCombinationViewV2(helper, container, item)
            10 -> bindGridItemNew(container, item)
            else -> bindNormalItem(container, item)
        }
    }


    /**
     * 新版普通条件单（condOrderType 非 10/16）：
     * ├─ tv_buy：买卖标签
     * ├─ priceTV：委托价 *数量 单位（单位前部分高亮）
     * └─ contentTV：触发条件与失效时间
     */
    private fun bindNormalItem(container: ViewGroup, item: CondInfoBean) {
        val context = container.context
        val view = LayoutInflater.from(context).inflate(R.layout.condorder_item_normal_type, container)
        val sub = item.orderBean

        // Only tv_buy is styled here; a normal order has one side, so there is one tag.
        fun setBtn(bsInt: Int) = view.findViewById<TextView>(R.id.tv_buy).apply {
            background = ResourceUtils.getDrawable(context, ButtonDrawableResolver.getDrawableRes(bsInt))
            text = SubmitButtonUtils.getActionButtonText(bsInt)
            setTextColor(SubmitButtonUtils.getActionColor(bsInt).toResColor())
        }

        setBtn(sub.buyOrSellInt)

        // 价格 * 数量 单位
        val orderParts = "${
            sub.assemblyEntrustPrice(
                item.condOrderType ?: 1,
                true,
                item.exchangeType,
                item.decimalAmount
            )
        }  *${sub.volumeFormat}"
        // The unit is kept apart so that only the price and quantity get the highlight colour.
        val unitPart = item.unitForAmount.toString()

        // For "10.00  *100" followed by a unit, the first occurrence of "10.00  *100" takes
        // hs_text_primary and the unit keeps the view's default colour.
        view.findViewById<TextView>(R.id.priceTV).setTextOrDash(
            SpanTextUtils.highlightFirst(
                R.color.hs_text_primary.toResColor(),
                orderParts + unitPart, orderParts,
            ))

        // 描述文本
        val existTime = ResourceUtils.getFormattedString(R.string.day_before_s, CondModelUtil.formatYear(item.endTime))
        view.findViewById<TextView>(R.id.contentTV).setTextOrDash(
            item.assemblyTriggerContent(
                complete = false,
                subject = existTime,
                boldKeyword = false,
            )
        )
    }

    // ── 内部工具 ────────────────────────────────────────────────────────────────

    /** 撤单按钮：二次确认弹窗 → 回调 → 收起展开态 */
    private fun onRevokeClick(item: CondInfoBean, statisticType: Int, v: View) {
        // The tracker gets operation code 3 for cancel. The other handlers send 1 for quotation, 2
        // for detail, 4 for re-order and 5 for modify.
        showDelConfirmDialog(item)
        ConditionOrderTracker.instance.reportMyCondOperationClick(statisticType, item.securityCode, 3, item.status)
        onActionListener?.invoke("撤单", item.securityCode ?: "", item.dataType)
    }

    private fun onItemClick(helper: BaseViewHolder, item: CondInfoBean, statisticType: Int, v: View) {
        toggleExpand(helper, item)
        ConditionOrderTracker.instance.reportMyCondClick(statisticType, item.securityCode)
    }

    private fun onDetailClick(item: CondInfoBean, statisticType: Int, it: View) {
        // The view's context must be an Activity, or this cast throws ClassCastException. The same
        // holds for the re-order and modify handlers.
        ConditionManager.startDetail(it.context as Activity, item, false)
        ConditionOrderTracker.instance.reportMyCondOperationClick(statisticType, item.securityCode, 2, item.status)
        onActionListener?.invoke("详情", item.securityCode ?: "", item.dataType)
    }

    private fun onRemakeClick(item: CondInfoBean, statisticType: Int, it: View) {
        ConditionManager.startNewCondPageByCopy(it.context as Activity, item, from = 6)
        ConditionOrderTracker.instance.reportMyCondOperationClick(statisticType, item.securityCode, 4, item.status)
        onActionListener?.invoke("再来一单", item.securityCode ?: "", item.dataType)
    }

    private fun onQuotationClick(item: CondInfoBean, statisticType: Int, it: View) {
        // The code is normalized by exchange type before the detail page opens. A dataType that
        // does not parse becomes 0 in StockBaseInfo.
        val code = StockCodeUtils.normalizeCodeByExchange(item.exchangeType, item.securityCode)
        openStockDetail(
            StockBaseInfo(
                item.stockName,
                code,
                TextFormatUtils.parseIntOrZero(item.dataType),
            ),
        )
        ConditionOrderTracker.instance.reportMyCondOperationClick(statisticType, item.securityCode, 1, item.status)
        onActionListener?.invoke("行情", item.securityCode ?: "", item.dataType)
    }

    private fun onChangeClick(item: CondInfoBean, statisticType: Int, it: View) {
        ConditionManager.startNewCondPageByModify(it.context as Activity, item, from = 6)
        ConditionOrderTracker.instance.reportMyCondOperationClick(statisticType, item.securityCode, 5, item.status)
        onActionListener?.invoke("改单", item.securityCode ?: "", item.dataType)
    }


    // Null, empty or whitespace-only text shows "--", so a missing field still fills its slot.
    private fun TextView.setTextOrDash(text: CharSequence?) {
        if (text.isNullOrBlank()) {
            this.text = "--"
        } else {
            this.text = text
        }
    }

    /**
     * dimmedStatuses：V2 列表中内容区降低透明度（50%）的状态值。
     */
    companion object {
        /**
         * Status values whose V2 content area is drawn at half alpha in convert.
         */
        private val dimmedStatuses = setOf(4,8,9,10,16)

        /** 透明度变化涉及的全部内容区视图 ID */
        private val CONTENT_IDS_FOR_ALPHA = listOf(
            R.id.contentContainer,
        )
    }
}
