/*
 * Binds today's order rows into a completed layout and an uncompleted layout, choosing between
 * them by each item's isCompleted flag. convert fills the fields both layouts share, then runs a
 * branch for the row's state. Uncompleted rows also show quote prices held in priceCache. A caller
 * stores those prices with put and then calls refreshQuotePrices, which posts a
 * PAYLOAD_QUOTE_PRICE partial update; convertPayloads handles that update by rebinding only the
 * price texts and colours. Taps on the add, minus, cancel, buy-first, sell-first and row views go
 * through companion functions to the single AdapterOption listener set by setOnOptionListener.
 */
package com.dordevo.trade.floatball

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.ui.TouchDelegateUtil
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.ext.formatHashKeyPair
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.order.orderlist.presentation.EntrustOrderDisplay
import com.dordevo.trade.order.orderlist.presentation.entrustPriceForShow
import com.dordevo.trade.order.orderlist.presentation.mapper.OptionComboOrderDisplayFormatter
import com.dordevo.trade.order.orderlist.vm.OrderHelper
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.parseIntValue
import com.draledor.common.tools.toResColor
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.ext.dpToPxInt
import theme.SkinUtils

/**
 * The adapter starts with an empty list, and the completed layout is passed to the base
 * constructor. getItemLayoutId then picks the layout for each view type.
 */
@Instrumented
class TodayEntrustAdapter(
    context: Context?,
) : HeaderFooterAdapter<EntrustOrderNewBean>(
    context,
    ArrayList<EntrustOrderNewBean>(),
    R.layout.trans_dialog_today_entrust_list_completed_item,
) {

    /**
     * Receives every user action from a row. When present, the views array is always the nine
     * views from getClickableViews, in that order.
     */
    interface AdapterOption {
        /**
         * isLongClick is true only when the call comes from a long press. That long press has
         * already been consumed, so no ordinary click follows it.
         */
        fun onAdd(
            views: Array<View>,
            item: EntrustOrderNewBean,
            isLongClick: Boolean,
        )

        fun onMinus(
            views: Array<View>,
            item: EntrustOrderNewBean,
            isLongClick: Boolean,
        )

        fun onCancel(
            views: Array<View>,
            item: EntrustOrderNewBean,
        )

        /**
         * price is the text currently shown in tv_buy_first_price. It may be the placeholder
         * defaultValue, or "" if the view or its text is null.
         */
        fun onBuyFirst(
            helper: ItemViewHolder,
            price: String,
            item: EntrustOrderNewBean,
        )

        fun onSellFirst(
            helper: ItemViewHolder,
            price: String,
            item: EntrustOrderNewBean,
        )

        /**
         * While this runs, the tapped row view is disabled; onItemClick re-enables it 200 ms
         * later.
         */
        fun onClickItem(item: EntrustOrderNewBean)
    }

    /**
     * Only one listener is kept at a time. Every callback is skipped with a safe call while it is
     * null.
     */
    private var optionListener: AdapterOption? = null
    private val context: Context? = context
    /**
     * Shown when no buy or sell price is cached. bindPriceTexts also compares the shown text
     * against it to fall back to the primary text colour.
     */
    private val defaultValue = ResourceUtils.getStringById(R.string.default_value)
    /**
     * Keyed by stockCode and holding (prePrice, buy, sell). Rows that share a stock code show the
     * same prices, and a repeated put for the same code replaces the earlier triple.
     */
    private val priceCache = mutableMapOf<String, Triple<String, String, String>>()
    private val comboFormatter = OptionComboOrderDisplayFormatter()

    /**
     * Returns 256 for the header, 258 for the footer, 1 for completed items and 0 otherwise. For
     * example, with a header present, position 0 gives 256 before any item is looked up.
     */
    override fun getItemViewType(position: Int): Int {
        if (headerView != null && position == 0) {
            // 头布局
            return 256
        }

        if (footerView != null && position == itemCount - 1) {
            // 尾布局
            return 258
        }
        // A null item is treated like an uncompleted one and gets type 0.
        val item = getItem(position) ?: return 0

        return if (isItemCompleted(item)) {
            1
        } else {
            0
        }
    }

    override fun convert(
        helper: ItemViewHolder?,
        item: EntrustOrderNewBean?,
    ) {
        if (helper == null || item == null) {
            return
        }
        // Common fields are bound first so that both branches can rely on the shared text and
        // click setup already being in place.
        bindCommonFields(helper, item)
        if (isItemCompleted(item)) {
            bindCompletedItem(helper, item)
        } else {
            bindUncompletedItem(helper, item)
        }
    }

    /**
     * Returns true only when every payload equals PAYLOAD_QUOTE_PRICE. Null arguments, an empty
     * list, or any other payload give false.
     */
    override fun convertPayloads(
        helper: ItemViewHolder?,
        item: EntrustOrderNewBean?,
        payloads: List<Any?>,
    ): Boolean {
        if (helper == null || item == null || payloads.isEmpty()) {
            return false
        }
        for (payload in payloads) {
            if (payload != PAYLOAD_QUOTE_PRICE) {
                return false
            }
        }
        // Completed rows have no price views, so the quote payload is accepted without rebinding
        // anything.
        if (isItemCompleted(item)) {
            return true
        }
        // Only the price texts and colours are refreshed; listeners, dividers and status are left
        // as they were.
        bindCachedPrices(helper, item)
        return true
    }

    /**
     * Only type 1 maps to the completed layout. Every other type, including 0, 256 and 258, maps
     * to the uncompleted layout.
     */
    override fun getItemLayoutId(viewType: Int): Int {
        return if (viewType == 1) {
            R.layout.trans_dialog_today_entrust_list_completed_item
        } else {
            R.layout.trans_dialog_today_entrust_list_uncompleted_item
        }
    }

    /**
     * This only updates the cache. Rows change on screen after refreshQuotePrices or a full
     * rebind.
     */
    fun put(
        stockCode: String,
        prePrice: String,
        buy: String,
        sell: String,
    ) {
        priceCache[stockCode] = Triple(prePrice, buy, sell)
    }

    /**
     * After clearing, a rebind shows defaultValue in both price slots for non-combo rows, because
     * the lookup falls back to blank strings.
     */
    fun clearPriceCache() {
        priceCache.clear()
    }

    fun refreshQuotePrices() {
        // Data indexes are shifted by one when a header exists. For example, data index 2 becomes
        // adapter position 3.
        val headerOffset = if (headerView == null) 0 else 1
        data.forEachIndexed { index, item ->
            if (!isItemCompleted(item)) {
                // Completed rows are skipped because convertPayloads has nothing to redraw for
                // them.
                notifyItemChanged(index + headerOffset, PAYLOAD_QUOTE_PRICE)
            }
        }
    }

    fun setOnOptionListener(listener: AdapterOption) {
        optionListener = listener
    }

    /**
     * 设置先买/先卖相关按钮的可用状态与透明度
     */
    fun setBuySellFirstEnable(
        helper: ItemViewHolder,
        enable: Boolean,
    ) {
        // Disabled controls are dimmed to half opacity, and all six views share the same state.
        val alpha = if (enable) {
            1f
        } else {
            0.5f
        }
        helper.findView<View>(R.id.tv_buy_first).apply {
            this.alpha = alpha
            setEnabled(enable)
        }
        helper.findView<View>(R.id.tv_buy_first_price).apply {
            this.alpha = alpha
            setEnabled(enable)
        }
        helper.findView<View>(R.id.v_bg_buy).apply {
            this.alpha = alpha
            setEnabled(enable)
        }
        helper.findView<View>(R.id.tv_sell_first).apply {
            this.alpha = alpha
            setEnabled(enable)
        }
        helper.findView<View>(R.id.tv_sell_first_price).apply {
            this.alpha = alpha
            setEnabled(enable)
        }
        helper.findView<View>(R.id.v_bg_sell).apply {
            this.alpha = alpha
            setEnabled(enable)
        }
    }

    private fun bindCommonFields(helper: ItemViewHolder, item: EntrustOrderNewBean) {
        // Wraps OrderHelper's formatEmpty extension so it can be applied to the nullable name and
        // code values below.
        val formatEmpty = { s: String? -> with(OrderHelper) { s.formatEmpty() } }
        helper.setText3(R.id.tv_stock_name, formatEmpty(item.showStockName()))
        helper.setText3(R.id.tv_stock_code, (formatEmpty(item.showStockCode())).formatHashKeyPair(item.dataType.parseIntValue()))
        val tvFinancialTreasureLabel = helper.findView<CustomTextView>(R.id.tvFinancialTreasureLabel)
        // Only the first tag is checked. If its value is blank, the label is hidden even when
        // later tags have values.
        val orderTag = item.orderTag?.firstOrNull()?.takeIf { !it.value.isNullOrBlank() }
        if (orderTag != null) {
            tvFinancialTreasureLabel.setVisibility(View.VISIBLE)
            tvFinancialTreasureLabel.text = orderTag.value
        } else {
            tvFinancialTreasureLabel.setVisibility(View.GONE)
        }
        helper.findView<View>(R.id.tvNightMarket).setVisibility(if (item.isNightMkt) View.VISIBLE else View.GONE)

        val dispBs = comboFormatter.direction(item.entrustBs.parseIntValue(), true)
        val tv_bs = helper.findView<TextView>(R.id.tv_bs)
        tv_bs.text = dispBs.text
        // An empty direction text hides the badge entirely instead of leaving an empty background.
        tv_bs.visibility = if (dispBs.text.isNotBlank()) View.VISIBLE else View.GONE
        tv_bs.setBackgroundResource(dispBs.backgroundRes)
        tv_bs.setTextColor(dispBs.colorRes.toResColor())
        // The colour is applied twice, once directly and once through SkinUtils with the resource
        // id.
        SkinUtils.setTextColorRes(tv_bs, dispBs.colorRes)
        var entrustAmount = StringUtils2.formatDisplayNumber(item.entrustAmount)
        var businessAmount = StringUtils2.formatDisplayNumber(item.businessAmount)
        // For security types accepted by isValidStockIdLegacy, both amounts are wrapped in the
        // lot-size format string.
        if (OptionUtils.isValidStockIdLegacy(item.securityType.parseIntValue())) {
            entrustAmount = ResourceUtils.getFormattedString(R.string.ts_lot_size_format_us_options, entrustAmount)
            businessAmount = ResourceUtils.getFormattedString(R.string.ts_lot_size_format_us_options, businessAmount)
        }
        helper.setText3(R.id.tv_entrustCount, entrustAmount)
        helper.setText3(R.id.tv_dealCount, businessAmount)
        // The row listener is replaced on every bind, so it always refers to the item bound most
        // recently.
        helper.itemView.setOnClickListener {
            onItemClick(this, item, it)
        }
        // Option combo rows overwrite the name, code, amounts and price set above, so these combo
        // lines must stay after the plain bindings.
        helper.setText3(R.id.tv_entrustPrice, item.entrustPriceForShow)
        if (item.isOptionCombine) {
            helper.setText3(R.id.tv_stock_name, comboFormatter.comboName(item.stockCode))
            helper.setText3(R.id.tv_stock_code, comboFormatter.comboCode(item.stockCode))
            helper.setText3(R.id.tv_entrustCount, comboFormatter.comboQuantity(item.entrustAmount))
            helper.setText3(R.id.tv_dealCount, comboFormatter.comboQuantity(item.businessAmount))
            helper.setText3(R.id.tv_entrustPrice, comboFormatter.secondaryPrice(item, false))
        }
    }

    /**
     * Fills the deal price and status of a filled or finished order, using the tv_status_filled
     * view of the completed layout.
     */
    private fun bindCompletedItem(helper: ItemViewHolder, item: EntrustOrderNewBean) {
        helper.setText3(R.id.tv_dealPrice, item.businessPrice)
        // This compares the adapter position with itemCount. The divider call at the end of the
        // method sets the final visibility from the data position.
        if (helper.position == itemCount - 1) {
            helper.setViewVisibility(R.id.v_divider, View.GONE)
        }
        val tvStatusId = R.id.tv_status_filled
        helper.setText3(
            tvStatusId,
            EntrustOrderDisplay.statusText(item.status, item.statusDesc),
        )
        val statusFilledTv = helper.findView<TextView>(tvStatusId)
        statusFilledTv?.let {
            // English uses an 8 dip status text and other languages use 14 dip, presumably so
            // longer English status strings fit.
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (LanguageUtils.isEnglishSelected()) 8f else 14f)
        }
        helper.setTextColor2(
            tvStatusId,
            EntrustOrderDisplay.statusColorInt(item.status),
        )

        // 标识当前条目是列表中最后一条数据
        val isLastItem = (data.size - 1) == toDataPosition(helper.position)
        // 设置分割线可见性：仅当不是列表最后一条数据时显示
        helper.setVisible(R.id.v_divider, !isLastItem)
    }

    private fun bindUncompletedItem(helper: ItemViewHolder, item: EntrustOrderNewBean) {
        // Market-type orders can never be changed here, even when canChangeOrder is true.
        val canChangeOrder = item.canChangeOrder() && !item.isMarketEntrustType()
        helper.findView<View>(R.id.iv_add).let { ivAdd ->
            ivAdd.isEnabled = canChangeOrder
            // INVISIBLE rather than GONE keeps the space of the hidden add button, so the row
            // layout does not shift.
            ivAdd.visibility = if (canChangeOrder) View.VISIBLE else View.INVISIBLE

            ivAdd.setOnClickListener { v ->
                onAddClick(this, helper, item, v)
            }
            ivAdd.setOnLongClickListener { v ->
                onAddLongClick(this, helper, item, v)
            }
        }

        helper.findView<View>(R.id.iv_minus).let { view ->
            view.isEnabled = canChangeOrder
            view.visibility = if (canChangeOrder) View.VISIBLE else View.INVISIBLE
            view.setOnClickListener { v ->
                onMinusClick(this, helper, item, v)
            }
            view.setOnLongClickListener { v ->
                onMinusLongClick(this, helper, item, v)
            }
        }
        // The cancel button stays visible and is only enabled or disabled by canRevoke.
        helper.findView<View>(R.id.tv_cancel).let { view ->
            view.isEnabled = item.canRevoke()
            // 定义撤单按钮的点击事件监听器
            view.setOnClickListener { v ->
                onCancelClick(this, helper, item, v)
            }
        }

        // The background and both texts share one listener, so a tap anywhere in the buy block
        // reports the same action.
        val buyFirst = View.OnClickListener { v ->
            // 定义买入按钮的点击事件监听器
            onBuyFirstClick(this@TodayEntrustAdapter, helper, item, v)
        }
        helper.setOnClickListener2(R.id.v_bg_buy, buyFirst)
        helper.setOnClickListener2(R.id.tv_buy_first, buyFirst)
        helper.setOnClickListener2(R.id.tv_buy_first_price, buyFirst)

        val sellFirst = View.OnClickListener { v ->
            onSellFirstClick(this@TodayEntrustAdapter, helper, item, v)
        }
        helper.setOnClickListener2(R.id.v_bg_sell, sellFirst)
        helper.setOnClickListener2(R.id.tv_sell_first, sellFirst)
        helper.setOnClickListener2(R.id.tv_sell_first_price, sellFirst)
        // Buy-first and sell-first follow the same canChangeOrder rule as add and minus.
        setBuySellFirstEnable(helper, canChangeOrder)

        val tvStatusId = R.id.tv_status_unfilled
        helper.setText3(
            tvStatusId,
            EntrustOrderDisplay.statusText(item.status, item.statusDesc),
        )
        val statusUnFilledTv = helper.findView<TextView>(tvStatusId)
        statusUnFilledTv?.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (LanguageUtils.isEnglishSelected()) 8f else 14f)
        }
        helper.setTextColor2(
            tvStatusId,
            EntrustOrderDisplay.statusColorInt(item.status),
        )

        // 标识当前条目是列表中最后一条数据
        val isLastItem = (data.size - 1) == toDataPosition(helper.position)
        // This index is used to look one row ahead in data and decide which divider to show.
        val nextIndex = toDataPosition(helper.position) + 1

        // 标识下一条数据是否为"已完成"状态（用于处理新已分割线）
        val nextItemCompleted = data.size > nextIndex && data[nextIndex].isCompleted
        // For example, with data [uncompleted, uncompleted, completed], row 0 keeps v_divider, row
        // 1 switches to v_divider2 because the next row is completed, and only the last row hides
        // both.
        if (isLastItem) {
            // 如果是最后一条未完成数据：隐藏原始分割线和新分割线
            helper.setViewVisibility(R.id.v_divider, View.GONE)
            helper.setViewVisibility(R.id.v_divider2, View.GONE)
        } else if (nextItemCompleted) {
            // 如果下一条是已完成数据：隐藏原始分割线，显示新分割线
            helper.setViewVisibility(R.id.v_divider, View.GONE)
            helper.setViewVisibility(R.id.v_divider2, View.VISIBLE)
        } else {
            // 其他情况：显示原始分割线，隐藏新分割线
            helper.setViewVisibility(R.id.v_divider, View.VISIBLE)
            helper.setViewVisibility(R.id.v_divider2, View.GONE)
        }

        // Prices are bound here as well as by the payload path, so a full rebind also shows the
        // latest cache.
        bindCachedPrices(helper, item)
        // Touch areas are widened on every bind of an uncompleted row.
        applyItemPaddings(helper)
    }

    private fun bindCachedPrices(helper: ItemViewHolder, item: EntrustOrderNewBean) {
        // A missing stock code becomes three blank strings. bindPriceTexts then shows the
        // placeholder in both slots.
        val cachedValue = priceCache[item.stockCode] ?: Triple("", "", "")
        bindPriceTexts(helper, cachedValue.first, cachedValue.second, cachedValue.third, item.isOptionCombine)
    }

    /**
     * Sets the buy and sell texts, then colours each one from its difference to prePrice.
     */
    private fun bindPriceTexts(
        helper: ItemViewHolder,
        prePrice: String,
        buy: String,
        sell: String,
        isOptionCombine: Boolean,
    ) {
        if (helper.itemView == null) {
            return
        }
        // Each diff is the cached price minus prePrice, as a string, and is empty when the price
        // is blank. For example, buy "10.5" with prePrice "10" gives "0.5".
        val buyDiff = if (buy.isBlank()) "" else (buy.toDouble() - prePrice.toDouble()).toString()
        val sellDiff = if (sell.isBlank()) "" else (sell.toDouble() - prePrice.toDouble()).toString()
        val tvBuyFirstPrice = helper.findView<TextView>(R.id.tv_buy_first_price)
        // Combo rows always go through comboPrice, even with a blank price, so they never show
        // defaultValue.
        tvBuyFirstPrice?.text = when {
            isOptionCombine -> comboFormatter.comboPrice(buy)
            buy.isBlank() -> defaultValue
            else -> buy
        }
        val tvSellFirstPrice = helper.findView<TextView>(R.id.tv_sell_first_price)
        tvSellFirstPrice?.text = when {
            isOptionCombine -> comboFormatter.comboPrice(sell)
            sell.isBlank() -> defaultValue
            else -> sell
        }
        // Nothing is coloured when context is null. Otherwise a price that equals the placeholder
        // or parses to zero uses hs_text_primary, and any other price takes ColorUtils2's colour
        // for its diff.
        context?.let {
            val buyColor = if (
                tvBuyFirstPrice?.text != defaultValue &&
                StringUtils2.parseDoubleOrZero(tvBuyFirstPrice?.text) != StringUtils2.parseDoubleOrZero("0")
            ) {
                ColorUtils2.getTextColor(it, buyDiff)
            } else {
                ResourceUtils.getColor(R.color.hs_text_primary)
            }
            val sellColor = if (
                tvSellFirstPrice?.text != defaultValue &&
                StringUtils2.parseDoubleOrZero(tvSellFirstPrice?.text) != StringUtils2.parseDoubleOrZero("0")
            ) {
                ColorUtils2.getTextColor(it, sellDiff)
            } else {
                ResourceUtils.getColor(R.color.hs_text_primary)
            }
            tvBuyFirstPrice?.setTextColor(buyColor)
            tvSellFirstPrice?.setTextColor(sellColor)
        }
    }

    /**
     * 扩大列表项中各个按钮的点击区域。
     */
    private fun applyItemPaddings(helper: ItemViewHolder) {
        // Add and minus grow by 7dp through expandTouchAreaBy. The sell block, buy block and
        // cancel button grow by 6dp only through the second and fourth side arguments.
        helper.findView<View>(R.id.iv_add)?.let { view ->
            TouchDelegateUtil.expandTouchAreaBy(view, dpToPxInt(7))
        }
        helper.findView<View>(R.id.iv_minus)?.let { view ->
            TouchDelegateUtil.expandTouchAreaBy(view, dpToPxInt(7))
        }
        helper.findView<View>(R.id.v_bg_sell)?.let { view ->
            TouchDelegateUtil.expandTouchAreaSides(
                view,
                0,
                dpToPxInt(6),
                0,
                dpToPxInt(6),
            )
        }
        helper.findView<View>(R.id.v_bg_buy)?.let { view ->
            TouchDelegateUtil.expandTouchAreaSides(
                view,
                0,
                dpToPxInt(6),
                0,
                dpToPxInt(6),
            )
        }
        helper.findView<View>(R.id.tv_cancel)?.let { view ->
            TouchDelegateUtil.expandTouchAreaSides(
                view,
                0,
                dpToPxInt(6),
                0,
                dpToPxInt(6),
            )
        }
    }

    /**
     * Always nine entries in this fixed order, ending with the row itself. Listeners that index
     * into the array depend on this order.
     */
    private fun getClickableViews(helper: ItemViewHolder) = arrayOf(
        helper.findView<View>(R.id.iv_add),
        helper.findView<View>(R.id.iv_minus),
        helper.findView<View>(R.id.v_bg_buy),
        helper.findView<View>(R.id.tv_buy_first),
        helper.findView<View>(R.id.tv_buy_first_price),
        helper.findView<View>(R.id.v_bg_sell),
        helper.findView<View>(R.id.tv_sell_first),
        helper.findView<View>(R.id.tv_sell_first_price),
        helper.itemView,
    )

    /**
     * Single point for the completed check, used by view type, binding, payload handling and
     * refresh.
     */
    private fun isItemCompleted(todayEntrusBean: EntrustOrderNewBean) = todayEntrusBean.isCompleted

    companion object {
        /**
         * refreshQuotePrices sends this marker, and convertPayloads uses it to recognise a
         * price-only update.
         */
        private const val PAYLOAD_QUOTE_PRICE = "quote_prices_changed"

        private fun enableView(view: View) {
            view.setEnabled(true)
        }

        /**
         * The tapped view is disabled before the listener runs and re-enabled after a 200 ms
         * delay, so a second tap inside that window is not delivered.
         */
        private fun onItemClick(
            adapter: TodayEntrustAdapter,
            todayEntrusBean: EntrustOrderNewBean,
            it: View,
        ) {
            it.isEnabled = false
            adapter.optionListener?.onClickItem(todayEntrusBean)
            it.postDelayed({ enableView(it) }, 200)
        }

        /**
         * The price comes from the text on screen, not from priceCache, so the listener receives
         * exactly what the user saw.
         */
        private fun onSellFirstClick(
            adapter: TodayEntrustAdapter,
            helper: ItemViewHolder,
            todayEntrusBean: EntrustOrderNewBean,
            v: View,
        ) {
            adapter.optionListener?.onSellFirst(
                helper,
                helper.findView<TextView>(
                    R.id.tv_sell_first_price,
                )?.text?.toString() ?: "",
                todayEntrusBean,
            )
        }

        private fun onAddClick(
            adapter: TodayEntrustAdapter,
            helper: ItemViewHolder,
            todayEntrusBean: EntrustOrderNewBean,
            it: View,
        ) {
            adapter.optionListener?.onAdd(adapter.getClickableViews(helper), todayEntrusBean, false)
        }

        /**
         * Returning true consumes the long press, so no ordinary click is also dispatched to
         * onAddClick.
         */
        private fun onAddLongClick(
            adapter: TodayEntrustAdapter,
            helper: ItemViewHolder,
            todayEntrusBean: EntrustOrderNewBean,
            it: View,
        ): Boolean {
            adapter.optionListener?.onAdd(adapter.getClickableViews(helper), todayEntrusBean, true)
            return true
        }

        private fun onMinusClick(
            adapter: TodayEntrustAdapter,
            helper: ItemViewHolder,
            todayEntrusBean: EntrustOrderNewBean,
            it: View,
        ) {
            adapter.optionListener?.onMinus(adapter.getClickableViews(helper), todayEntrusBean, false)
        }

        /**
         * Like onAddLongClick, this consumes the long press and reports it with isLongClick set to
         * true.
         */
        private fun onMinusLongClick(
            adapter: TodayEntrustAdapter,
            helper: ItemViewHolder,
            todayEntrusBean: EntrustOrderNewBean,
            it: View,
        ): Boolean {
            adapter.optionListener?.onMinus(adapter.getClickableViews(helper), todayEntrusBean, true)
            return true
        }

        /**
         * Only the clickable views and the item are passed on; whether the order can be revoked
         * was decided at bind time through isEnabled.
         */
        private fun onCancelClick(
            adapter: TodayEntrustAdapter,
            helper: ItemViewHolder,
            todayEntrusBean: EntrustOrderNewBean,
            it: View,
        ) {
            adapter.optionListener?.onCancel(adapter.getClickableViews(helper), todayEntrusBean)
        }

        /**
         * This mirrors onSellFirstClick, reading the shown buy price text and passing "" when the
         * view or its text is null.
         */
        private fun onBuyFirstClick(
            adapter: TodayEntrustAdapter,
            helper: ItemViewHolder,
            todayEntrusBean: EntrustOrderNewBean,
            v: View,
        ) {
            adapter.optionListener?.onBuyFirst(
                helper,
                helper.findView<TextView>(
                    R.id.tv_buy_first_price,
                )?.text?.toString() ?: "",
                todayEntrusBean,
            )
        }
    }
}
