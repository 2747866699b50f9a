/*
 * Binds one entrust-order row: it fills the name, code, tag label, amounts, buy/sell tag, time,
 * status, reason and prices from an EntrustOrderNewBean, and wires up the expandable action
 * buttons and the quick-modify plus/minus controls. The hosting adapter sets the public fields
 * (lifecycleOwner, pageType, exchangeType, account ids, callbacks) and then calls bindItem.
 * bindItem runs bindQuickModify, bindActions, setPriceChanged and setExpanded in that order. Each
 * click handler hands the real work to OrderHelper or OrderDetailLauncher, then reports the click
 * to the statistics sink chosen by pageType. Futures clicks are also reported to futuresVM.
 */
package com.dordevo.trade.order.orderlist.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.biz.ext.formatHashKeyPair
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.util.isCryptoHbl
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.lib.basekit.utils.trackClick
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.formatPriceValue
import com.dordevo.trade.common.ext.toResDrawable
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.utils.convertExchangeTypeToCNName
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.dordevo.trade.eventstatitics.TransBuyStatistics
import com.dordevo.trade.futures.vm.FuturesStatisticsVM
import com.dordevo.trade.order.orderdetail.ui.OrderDetailLauncher
import com.dordevo.trade.order.orderlist.presentation.EntrustOrderDisplay
import com.dordevo.trade.order.orderlist.presentation.entrustPriceForShow
import com.dordevo.trade.order.orderlist.vm.OrderHelper
import com.dordevo.trade.order.orderlist.vm.OrderUtil
import com.dordevo.trade.placeorder.component.submitbutton.ButtonDrawableResolver
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.dordevo.trade.stockdetail.StockDetailOrderStatistics
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.config.getConfigByKey
import com.draledor.stock.ext.getColor
import theme.SkinUtils
import app.tracking.account.AccountOrderTracker

/**
 * Configuration lives in mutable fields rather than constructor arguments, so the adapter must
 * assign them before each bindItem; recycled holders keep whatever values were set last.
 */
class OrderViewHolder(val rootView: View) : BaseViewHolder(rootView) {

    var expandEnabled: Boolean = true
    /**
     * Read only by setExpanded: the quotation button shows only when the row is expanded and this
     * flag is true.
     */
    var quotationEnabled: Boolean = true

    /**
     * Passed to every quickModifyOrder call; reading it before assignment throws
     * UninitializedPropertyAccessException, so it must be set before any plus/minus control can be
     * clicked.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Notified at the start of the quotation, revoke, change and detail clicks, before any
     * navigation; when null, nothing is notified.
     */
    var callBack: OrderListAdapter.OnFunctionCallBack? = null
    /**
     * Combined with the order's own checks in bindQuickModify; false disables every quick-modify
     * control whatever the order allows.
     */
    var canModify: Boolean = false
    var futuresVM: FuturesStatisticsVM? = null
    /**
     * Selects the statistics sink: 2 and 3 have their own reporting, and any other value,
     * including null, falls to the account trade statistics. onChangeClick also maps it to the
     * from value.
     */
    var pageType: Int? = null
    var accountId: String? = ""
    var accountNo: String? = ""
    /**
     * This holder-level exchange is separate from item.exchangeType; it is converted to a display
     * name for OrderHelper calls and checked by setExpanded's crypto branch.
     */
    var exchangeType: String? = "K"
    /**
     * Handed to quick-modify and revoke calls so the host can react when OrderHelper finishes.
     */
    var onModifyCallback: (() -> Unit)? = null

    private fun bindQuickModify(item: EntrustOrderNewBean) {
        // Market orders are excluded even when changeable: canModify true, canChangeOrder true and
        // isMarketEntrustType true still give false.
        val canQuickModify = canModify && item.canChangeOrder() && !item.isMarketEntrustType()

        // When the gray-scale check passes, the group collapses with GONE; otherwise INVISIBLE
        // keeps its layout space, so neighbouring views do not shift.
        if (GrayScaleManager.checkGrayScale("107")) {
            getView<View>(R.id.symbolGroup).visibility =
                if (canQuickModify) View.VISIBLE else View.GONE
        } else {
            getView<View>(R.id.symbolGroup).visibility =
                if (canQuickModify) View.VISIBLE else View.INVISIBLE
        }

        // Only the minus button gets a visibility of its own here; the plus button and the two
        // touch views only have their enabled state changed below.
        getView<View>(R.id.minusBtn).visibility =
            if (canQuickModify) View.VISIBLE else View.GONE
        val addBtn = getView<View>(R.id.addBtn)
        val addView = getView<View>(R.id.addView)
        val minusBtn = getView<View>(R.id.minusBtn)
        val minusView = getView<View>(R.id.minusView)

        // Enabled state is reset on every bind because holders are recycled, so a row that was
        // modifiable earlier must not keep active controls.
        addBtn.isEnabled = canQuickModify
        addView.isEnabled = canQuickModify
        minusBtn.isEnabled = canQuickModify
        minusView.isEnabled = canQuickModify

        // Listeners are attached only for modifiable rows; for other rows the disabled state set
        // above is what stops input.
        if (!canQuickModify) return

        // Wraps the member function as a value so every handler reports through the same function.
        val trackQuickModify: (EntrustOrderNewBean) -> Unit = { this.trackQuickModify(it) }
        // Plus controls pass addOrMinus=true and minus controls false; taps pass doubleClick=false
        // and long presses true. The touch views pass their button, not themselves, as the view
        // argument.
        addBtn.trackClick { onAddClick(addBtn, item, trackQuickModify, it) }
        // Long-press handlers return true, which consumes the long press so no click fires after
        // it.
        addBtn.setOnLongClickListener { onAddLongClick(addBtn, item, trackQuickModify, it) }
        minusBtn.trackClick { onMinusClick(minusBtn, item, trackQuickModify, it) }
        minusBtn.setOnLongClickListener { onMinusLongClick(minusBtn, item, trackQuickModify, it) }
        addView.trackClick { onAddViewClick(addBtn, item, trackQuickModify, it) }
        addView.setOnLongClickListener { onAddViewLongClick(addBtn, item, trackQuickModify, it) }
        minusView.trackClick { onMinusViewClick(minusBtn, item, trackQuickModify, it) }
        minusView.setOnLongClickListener { onMinusViewLongClick(minusBtn, item, trackQuickModify, it) }
    }

    /**
     * Asks OrderHelper.quickModifyOrder for a single upward step, then records a quick-modify
     * click; the seven handlers below differ only in the addOrMinus and doubleClick flags.
     */
    private fun onAddClick(
        itemView: View,
        item: EntrustOrderNewBean,
        trackQuickModify: (EntrustOrderNewBean) -> Unit,
        it: View
    ) {
        OrderHelper.quickModifyOrder(
            lifecycleOwner,
            itemView,
            item,
            addOrMinus = true,
            doubleClick = false,
            callback = onModifyCallback
        )
        trackQuickModify(item)
    }

    /**
     * Long-press form of the upward step, with doubleClick=true; returns true to consume the
     * event.
     */
    private fun onAddLongClick(
        itemView: View,
        item: EntrustOrderNewBean,
        trackQuickModify: (EntrustOrderNewBean) -> Unit,
        it: View
    ): Boolean {
        OrderHelper.quickModifyOrder(
            lifecycleOwner,
            itemView,
            item,
            addOrMinus = true,
            doubleClick = true,
            callback = onModifyCallback
        )
        trackQuickModify(item)
        return true
    }

    /**
     * Single downward step (addOrMinus=false, doubleClick=false).
     */
    private fun onMinusClick(
        itemView: View,
        item: EntrustOrderNewBean,
        trackQuickModify: (EntrustOrderNewBean) -> Unit,
        it: View
    ) {
        OrderHelper.quickModifyOrder(
            lifecycleOwner,
            itemView,
            item,
            addOrMinus = false,
            doubleClick = false,
            callback = onModifyCallback
        )
        trackQuickModify(item)
    }

    /**
     * Long-press downward step; returns true to consume the event.
     */
    private fun onMinusLongClick(
        itemView: View,
        item: EntrustOrderNewBean,
        trackQuickModify: (EntrustOrderNewBean) -> Unit,
        it: View
    ): Boolean {
        OrderHelper.quickModifyOrder(
            lifecycleOwner,
            itemView,
            item,
            addOrMinus = false,
            doubleClick = true,
            callback = onModifyCallback
        )
        trackQuickModify(item)
        return true
    }

    /**
     * Same flags as onAddClick, called from the plus touch view with the plus button as its view.
     */
    private fun onAddViewClick(
        itemView: View,
        item: EntrustOrderNewBean,
        trackQuickModify: (EntrustOrderNewBean) -> Unit,
        it: View
    ) {
        OrderHelper.quickModifyOrder(
            lifecycleOwner,
            itemView,
            item,
            addOrMinus = true,
            doubleClick = false,
            callback = onModifyCallback
        )
        trackQuickModify(item)
    }

    /**
     * Same flags as onAddLongClick, called from the plus touch view.
     */
    private fun onAddViewLongClick(
        itemView: View,
        item: EntrustOrderNewBean,
        trackQuickModify: (EntrustOrderNewBean) -> Unit,
        it: View
    ): Boolean {
        OrderHelper.quickModifyOrder(
            lifecycleOwner,
            itemView,
            item,
            addOrMinus = true,
            doubleClick = true,
            callback = onModifyCallback
        )
        trackQuickModify(item)
        return true
    }

    /**
     * Same flags as onMinusClick, called from the minus touch view with the minus button as its
     * view.
     */
    private fun onMinusViewClick(
        itemView: View,
        item: EntrustOrderNewBean,
        trackQuickModify: (EntrustOrderNewBean) -> Unit,
        it: View
    ) {
        OrderHelper.quickModifyOrder(
            lifecycleOwner,
            itemView,
            item,
            addOrMinus = false,
            doubleClick = false,
            callback = onModifyCallback
        )
        trackQuickModify(item)
    }

    /**
     * Same flags as onMinusLongClick, called from the minus touch view.
     */
    private fun onMinusViewLongClick(
        itemView: View,
        item: EntrustOrderNewBean,
        trackQuickModify: (EntrustOrderNewBean) -> Unit,
        it: View
    ): Boolean {
        OrderHelper.quickModifyOrder(
            lifecycleOwner,
            itemView,
            item,
            addOrMinus = false,
            doubleClick = true,
            callback = onModifyCallback
        )
        trackQuickModify(item)
        return true
    }

    /**
     * Always reports to the stock-detail order statistics whatever pageType is, unlike the detail,
     * change, quotation and revoke trackers.
     */
    private fun trackQuickModify(item: EntrustOrderNewBean) {
        StockDetailOrderStatistics.dispatchStockFunctionClick(
            "订单",
            item.exchangeType,
            item.stockCode,
            "快捷改单"
        )
    }

    /**
     * The exchange argument comes from onDetailClick, so futures rows report "F" here. The other
     * trackers report item.exchangeType.
     */
    private fun trackDetailClick(item: EntrustOrderNewBean, exchange: String?, isFutures: Boolean) {
        when (pageType) {
            2 -> {
                // The today-order page also sends the row's dataType, parsed to an Int and then
                // turned back into a string.
                TransBuyStatistics.orderPage_Stockfunction_Click(
                    "今日订单",
                    item.stockCode,
                    "详情",
                    parseDataType(item).toString()
                )
            }
            3 -> {
                // The stock detail page only reports to its own statistics
                StockDetailOrderStatistics.dispatchStockFunctionClick(
                    "订单",
                    item.exchangeType,
                    item.stockCode,
                    "详情"
                )
                return
            }
            else -> {
                EventStatisticsTrade.accountTradeStockFunctionClick(
                    exchange,
                    "订单",
                    item.stockCode,
                    "详情"
                )
            }
        }
        // Reached only when pageType is not 3, because that branch returns first; on the stock
        // detail page futuresVM is never told.
        if (isFutures) {
            futuresVM?.trackOrderStatus(item.stockCode, "详情")
        }
    }

    /**
     * Same routing as trackDetailClick: pageType 3 reports and returns early, and every other
     * value may also reach futuresVM.
     */
    private fun trackModifyClick(item: EntrustOrderNewBean, isFutures: Boolean) {
        when (pageType) {
            2 -> {
                TransBuyStatistics.orderPage_Stockfunction_Click(
                    "今日订单",
                    item.stockCode,
                    "改单",
                    parseDataType(item).toString()
                )
            }
            3 -> {
                StockDetailOrderStatistics.dispatchStockFunctionClick(
                    "订单",
                    item.exchangeType,
                    item.stockCode,
                    "改单"
                )
                return
            }
            else -> {
                EventStatisticsTrade.accountTradeStockFunctionClick(
                    item.exchangeType,
                    "订单",
                    item.stockCode,
                    "改单"
                )
            }
        }
        if (isFutures) {
            futuresVM?.trackOrderStatus(item.stockCode, "改单")
        }
    }

    /**
     * Same routing as trackDetailClick, for the quotation button.
     */
    private fun trackMarketClick(item: EntrustOrderNewBean, isFutures: Boolean) {
        when (pageType) {
            2 -> {
                TransBuyStatistics.orderPage_Stockfunction_Click(
                    "今日订单",
                    item.stockCode,
                    "行情",
                    parseDataType(item).toString()
                )
            }
            3 -> {
                StockDetailOrderStatistics.dispatchStockFunctionClick(
                    "订单",
                    item.exchangeType,
                    item.stockCode,
                    "行情"
                )
                return
            }
            else -> {
                EventStatisticsTrade.accountTradeStockFunctionClick(
                    item.exchangeType,
                    "订单",
                    item.stockCode,
                    "行情"
                )
            }
        }
        if (isFutures) {
            futuresVM?.trackOrderStatus(item.stockCode, "行情")
        }
    }

    /**
     * Same routing, for the revoke button; it is called only after a revoke has actually been
     * requested.
     */
    private fun trackRevokeClick(item: EntrustOrderNewBean, isFutures: Boolean) {
        when (pageType) {
            2 -> {
                TransBuyStatistics.orderPage_Stockfunction_Click(
                    "今日订单",
                    item.stockCode,
                    "撤单",
                    parseDataType(item).toString()
                )
            }
            3 -> {
                StockDetailOrderStatistics.dispatchStockFunctionClick(
                    "订单",
                    item.exchangeType,
                    item.stockCode,
                    "撤单"
                )
                return
            }
            else -> {
                EventStatisticsTrade.accountTradeStockFunctionClick(
                    item.exchangeType,
                    "订单",
                    item.stockCode,
                    "撤单"
                )
            }
        }
        if (isFutures) {
            futuresVM?.trackOrderStatus(item.stockCode, "撤单")
        }
    }

    /**
     * The filled amount is formatted for display; option orders wrap it in the lot-size format
     * string, and other orders show the bare number.
     */
    private fun formatBusinessAmount(bean: EntrustOrderNewBean): String {
        val value = TextFormatUtils.formatDisplayNumber(bean.businessAmount)
        return if (bean.isOption) {
            ResourceUtils.getFormattedString(R.string.ts_lot_size_format_us_options, value)
        } else {
            value
        }
    }

    /**
     * Same rule as formatBusinessAmount, applied to the ordered amount.
     */
    private fun formatEntrustAmount(bean: EntrustOrderNewBean): String {
        val value = TextFormatUtils.formatDisplayNumber(bean.entrustAmount)
        return if (bean.isOption) {
            ResourceUtils.getFormattedString(R.string.ts_lot_size_format_us_options, value)
        } else {
            value
        }
    }

    /**
     * The entrustBs code, parsed to an Int, selects the background, the text and, under gray
     * scale, the text colour. Without gray scale the colour is not touched, so it keeps whatever
     * the layout or an earlier bind set.
     */
    private fun bindBsTag(tvBs: TextView, item: EntrustOrderNewBean) {
        val useGray = GrayScaleManager.checkGrayScale("107")
        tvBs.background = if (useGray) {
            ButtonDrawableResolver.getDrawableRes(item.entrustBs.parseIntValue()).toResDrawable(tvBs.context)
        } else {
            SubmitButtonUtils.getBackgroundDrawable(item.entrustBs.parseIntValue()).toResDrawable(tvBs.context)
        }
        tvBs.text = SubmitButtonUtils.getActionButtonText(item.entrustBs.parseIntValue())
        if (useGray) {
            tvBs.setTextColor(SubmitButtonUtils.getActionColor(item.entrustBs.parseIntValue()).getColor())
        }
    }

    /**
     * Enabled states are recomputed and click listeners replaced on every bind, so a recycled row
     * never acts on a previous order.
     */
    private fun bindActions(item: EntrustOrderNewBean, isFutures: Boolean) {
        getView<View>(R.id.btnQuotation).trackClick {
            onQuotationClick(item, isFutures, it)
        }

        // The button and its label share one enabled state, so both look disabled together.
        getView<View>(R.id.btnRevoke).also {
            it.isEnabled = item.canRevoke()
            getView<View>(R.id.tvRevoke).isEnabled = item.canRevoke()
        }.trackClick {
            onRevokeClick(item, isFutures, it)
        }

        getView<View>(R.id.btnChange).also {
            it.isEnabled = item.canChangeOrder()
            getView<View>(R.id.tvChange).isEnabled = item.canChangeOrder()
        }.trackClick {
            onChangeClick(item, isFutures, it)
        }

        getView<View>(R.id.btnDetail).trackClick {
            onDetailClick(isFutures, item, it)
        }
    }

    private fun onQuotationClick(item: EntrustOrderNewBean, isFutures: Boolean, it: View) {
        // Notifies the host before navigating, then records the click after
        // OrderHelper.gotoQuotation returns.
        callBack?.onChangeBuy()
        OrderHelper.gotoQuotation(
            it.context,
            item,
            convertExchangeTypeToCNName(exchangeType),
            accountId
        )
        trackMarketClick(item, isFutures)
    }

    private fun onRevokeClick(item: EntrustOrderNewBean, isFutures: Boolean, it: View) {
        // The host is notified even when the order cannot be revoked; the revoke request and both
        // trackers run only when canRevoke is true.
        callBack?.onRevoke()
        if (item.canRevoke()) {
            // The result lambda gives onRevoked the success flag.
            OrderHelper.revoke(
                it.context,
                item,
                isFutures,
                { success -> onRevoked(isFutures, item, success) },
                onModifyCallback
            )
            AccountOrderTracker.trackCancelClick(
                convertExchangeTypeToCNName(exchangeType),
                accountId
            )
            trackRevokeClick(item, isFutures)
        }
    }

    /**
     * Only futures rows report the cancel outcome, together with accountNo and the success flag.
     */
    private fun onRevoked(isFutures: Boolean, item: EntrustOrderNewBean, cancelSucc: Boolean) {
        if (isFutures) {
            futuresVM?.trackOrderDetail(item.stockCode, accountNo, cancelSucc)
        }
    }

    private fun onChangeClick(item: EntrustOrderNewBean, isFutures: Boolean, it: View) {
        callBack?.onDetail()
        // Maps the current page to the value sent as from: pageType 0 or 1 gives 4, 2 gives 5, 3
        // gives 6, and null or anything else gives 0.
        val pageTypeChange = when (pageType) {
            0, 1 -> 4
            2 -> 5
            3 -> 6
            else -> 0
        }
        OrderHelper.changeBuy(
            it.context,
            item,
            convertExchangeTypeToCNName(exchangeType),
            accountId,
            from = pageTypeChange
        )
        trackModifyClick(item, isFutures)
    }

    private fun onDetailClick(isFutures: Boolean, item: EntrustOrderNewBean, it: View) {
        callBack?.onQuotation()
        // Futures rows always open the detail with exchange "F". The full bean goes in as data
        // only in that case; other rows pass null.
        val exchange = if (isFutures) "F" else item.exchangeType
        OrderDetailLauncher.Builder(it.context)
            .withDeliverType("real")
            .withExchangeType(exchange)
            .withSceneType(item.scene)
            .withOrderId(item.entrustId)
            .withTradeDate(item.tradeDate.parseIntValue())
            .withHsDataFlag(item.hsDataFlag.parseIntValue())
            .withData(item.takeIf { exchange == "F" })
            .withStockCode(item.stockCode)
            .launch()
        trackDetailClick(item, exchange, isFutures)
    }

    /**
     * Controls the visibility of the action row, the change button and the quotation button. It
     * runs last in bindItem, so it decides what shows after bindActions has set enabled states.
     */
    fun setExpanded(expanded: Boolean) {
        getView<View>(R.id.btn_container).visibility =
            if (expanded) View.VISIBLE else View.GONE
        // On crypto exchanges the change button shows only when the config value is "Y" and the
        // row is expanded; for any other config value it stays hidden even when expanded.
        if (exchangeType.isCryptoHbl()) {
            if (getConfigByKey("hengyunCanBeUpdated") == "Y") {
                getView<View>(R.id.btnChange).visibility =
                    if (expanded) View.VISIBLE else View.GONE
            } else {
                getView<View>(R.id.btnChange).visibility = View.GONE
            }
        } else {
            getView<View>(R.id.btnChange).visibility =
                if (expanded) View.VISIBLE else View.GONE
        }
        getView<View>(R.id.btnQuotation).visibility =
            if (expanded && quotationEnabled) View.VISIBLE else View.GONE
    }

    /**
     * History rows put the display entrust price in tv_dealPrice and businessPrice in
     * tv_entrustPrice. Live rows put lastPrice in tv_dealPrice and the display entrust price in
     * tv_entrustPrice.
     */
    fun setPriceChanged(item: EntrustOrderNewBean, isHistory: Boolean) {
        val entrustPriceFormat = if (isHistory) {
            item.entrustPriceForShow
        } else {
            // Only option-combination rows run lastPrice through formatPriceValue; other live rows
            // show the raw value.
            if (item.isOptionCombine) {
                formatPriceValue(item.lastPrice)
            } else {
                item.lastPrice
            }
        }
        val dealPriceFormat = if (isHistory) {
            item.businessPrice
        } else {
            item.entrustPriceForShow
        }
        // Both values go through OrderHelper.formatEmpty, so a null or empty price is replaced the
        // same way in both views.
        setText(R.id.tv_dealPrice, OrderHelper.formatEmpty(entrustPriceFormat))
        setText(R.id.tv_entrustPrice, OrderHelper.formatEmpty(dealPriceFormat))
    }

    fun bindItem(
        item: EntrustOrderNewBean?,
        expanded: Boolean,
        isHistory: Boolean,
        isFutures: Boolean
    ) {
        // A null item returns before anything is written, so the row keeps the content of its
        // previous bind.
        item ?: return
        bindQuickModify(item)

        setText(R.id.tv_name, OrderHelper.formatEmpty(item.showStockName()))
        // The code text is decorated by formatHashKeyPair according to the parsed dataType.
        setText(
            R.id.tv_code,
            OrderHelper.formatEmpty(item.showStockCode()).formatHashKeyPair(
                item.dataType.parseIntValue()
            )
        )

        val tvFinancialTreasureLabel = getView<TextView>(R.id.tvFinancialTreasureLabel)
        // Only the first tag's value is used; a missing list, an empty list, a null value or a
        // blank value all hide the label.
        val label = item.orderTag?.firstOrNull()?.value?.takeIf { it.isNotBlank() }
        if (label != null) {
            tvFinancialTreasureLabel.visibility = View.VISIBLE
            tvFinancialTreasureLabel.text = label
        } else {
            tvFinancialTreasureLabel.visibility = View.GONE
        }

        val tvNightMarket = getView<View>(R.id.tvNightMarket)
        tvNightMarket.visibility = if (item.isNightMkt) View.VISIBLE else View.GONE
        val ivFlag = getView<ImageView>(R.id.ivFlag)
        // An icon value of 0 means no icon. Futures rows never show one, and the image is set only
        // when the icon is visible, so a hidden icon may keep its old image.
        val iconFlag = OrderUtil.getIconResFromString(item.entrustTypeNum, item.exchangeType)
        ivFlag.visibility = if (!isFutures && iconFlag != 0) View.VISIBLE else View.GONE
        if (ivFlag.visibility == View.VISIBLE) {
            ivFlag.setImageResource(iconFlag)
        }

        setText(R.id.tv_entrustCount, formatEntrustAmount(item))
        setText(R.id.tv_dealCount, formatBusinessAmount(item))
        bindBsTag(getView<TextView>(R.id.tv_bs), item)
        setText(
            R.id.tv_time,
            EntrustOrderDisplay.formatEntrustTime(item, isHistory)
        )

        val tvStatus = getView<TextView>(R.id.tv_status)
        // The colour resource is applied directly and also handed to SkinUtils as a resource id.
        val statusColor = EntrustOrderDisplay.statusColor(item.status)
        tvStatus.setTextColor(statusColor.getColor())
        SkinUtils.setTextColorRes(tvStatus, statusColor)
        tvStatus.text = EntrustOrderDisplay.statusText(item.status, item.statusDesc)

        val rejectReason = item.rejectReason.orEmpty()
        val remark = item.remark.orEmpty()
        val hasRejectReason = rejectReason.isNotBlank()
        val hasRemark = remark.isNotBlank()
        // The reason group shows when either text is non-blank. The reject reason wins: with both
        // present, only the prefixed reject reason is shown.
        getView<View>(R.id.groupReason).visibility =
            if (hasRejectReason || hasRemark) View.VISIBLE else View.GONE
        if (hasRejectReason) {
            setText(
                R.id.tvReason,
                R.string.trade_app_2_54.toResStr().plus(item.rejectReason.orEmpty())
            )
        } else if (hasRemark) {
            setText(R.id.tvReason, item.remark.orEmpty())
        }

        // Action wiring, then prices, then visibility; setExpanded must run after bindQuickModify
        // and bindActions because it sets the final visibility of btnChange and btnQuotation.
        bindActions(item, isFutures)
        setPriceChanged(item, isHistory)
        setExpanded(expanded)
    }

    companion object {
        /**
         * A null entrustId gives an empty string, so every order without an id shares the same
         * expand key.
         */
        fun getExpandId(item: EntrustOrderNewBean): String {
            return item.entrustId.orEmpty()
        }

        /**
         * Used only by the today-order statistics, which send the result as a string.
         */
        private fun parseDataType(item: EntrustOrderNewBean): Int {
            return item.dataType.parseIntValue()
        }
    }
}
