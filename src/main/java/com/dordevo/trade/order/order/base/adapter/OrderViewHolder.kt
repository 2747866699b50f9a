/*
 * Fills one list row from an entrust order bean (names, code, buy/sell tag, prices, counts, time,
 * status and a reason line) and wires the row's buttons. bind is the entry point. It resolves an
 * effective exchange type from the order or the caller, then hands the item to private helpers for
 * prices, the quick plus/minus controls and the expanded operation buttons. Each button handler
 * serializes the bean with encodeToJson and passes the string to the trade provider from
 * ProviderHub. actionProvider supplies the lifecycle owner and the refresh callback.
 * updateExpandState is public, so the expanded button area can be shown or hidden without a full
 * rebind.
 */
package com.dordevo.trade.order.order.base.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.ext.formatHashKeyPair
import com.hs.kmp.biz.util.isCryptoHbl
import com.hs.kmp.biz.util.isFuture
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.lib.basekit.utils.onMultiClick as onDebounceClick
import com.dordevo.trade.order.R
import com.dordevo.trade.order.order.adapter.OrderActionProvider
import com.dordevo.trade.order.orderlist.presentation.EntrustOrderDisplay
import com.dordevo.trade.order.tools.OrderHelperV2
import com.dordevo.trade.common.ext.formatPriceValue
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.FlagUtil
import com.draledor.common.tools.parseIntValue
import com.draledor.common.tools.parseLongValue
import com.draledor.common.tools.toResColor as toResColorDefault
import com.draledor.common.tools.toResDrawable
import com.draledor.common.tools.toResStr
import com.draledor.stock.config.getConfigByKey
import kotlinx.serialization.serializer
import router.ProviderHub
import theme.SkinUtils

/**
 * Holds no state of its own; every view is reached through getView by id, so a recycled holder
 * shows whatever the last bind call set.
 */
class OrderViewHolder(view: View) : BaseViewHolder(view) {

    fun bind(
        item: EntrustOrderNewBean,
        exchangeType: String?,
        isExpanded: Boolean,
        actionProvider: OrderActionProvider,
        onToggle: () -> Unit
    ) {
        // 优先使用委托单自身的交易类型，为空时取传入的交易类型
        val effectiveExchangeType =
            item.exchangeType?.takeIf { it.isNotBlank() } ?: exchangeType
        // Expand state is given the caller's exchangeType rather than the effective one, so the
        // change-order config check follows the list's type.
        updateExpandState(isExpanded, exchangeType)
        // Orders with status "6" or "9" are dimmed to half opacity across the name, price, count
        // and time blocks; any other status resets alpha to 1, which restores recycled rows.
        val contentAlpha = if (item.isTerminalStatus()) 0.5f else 1f
        listOf(
            R.id.stockNameView,
            R.id.priceView,
            R.id.layoutCount,
            R.id.layoutTime,
        ).forEach { getView<View>(it).alpha = contentAlpha }
        setText(R.id.tv_name, OrderHelperV2.formatEmpty(OrderHelperV2.showStockName(item)))
        // 恒云交易的数据类型取90000
        val dataType = if (effectiveExchangeType.isCryptoHbl()) {
            90000
        } else {
            item.dataType.parseIntValue()
        }
        // The data type picked above is handed to formatHashKeyPair along with the code, so
        // crypto-Hbl rows always use the fixed value regardless of item.dataType.
        setText(R.id.tv_code, OrderHelperV2.formatEmpty(OrderHelperV2.showStockCode(item)).formatHashKeyPair(dataType))
        getView<TextView?>(R.id.tvFinancialTreasureLabel)?.isVisible = false
        // tvNightMarket shows only when sessionType is exactly "3".
        getView<View?>(R.id.tvNightMarket)?.isVisible = item.sessionType == "3"
        val ivFlag = getView<ImageView?>(R.id.ivFlag)
        val entrustTextResId = OrderHelperV2.getEntrustTypeIcon(item.entrustTypeNum, effectiveExchangeType)
        // 显示标记
        if (exchangeType.isFuture() || effectiveExchangeType.isFuture() || entrustTextResId == 0) {
            ivFlag?.isVisible = false
        } else {
            ivFlag?.isVisible = true
            ivFlag?.setImageResource(entrustTextResId)
        }

        // Background drawable, text color and word for the buy/sell tag are all chosen from
        // entrustBs through OrderHelperV2.
        getView<TextView?>(R.id.tv_bs)?.apply {
            background = OrderHelperV2.getDirectionBackground(item.entrustBs).toResDrawable(context)
            setTextColor(OrderHelperV2.getDirectionColor(item.entrustBs).toResColorDefault())
            setText(OrderHelperV2.getEntrustWord(item.entrustBs))
        }
        updatePrices(item, effectiveExchangeType)
        updateActionButtons(item, actionProvider, effectiveExchangeType)

        setText(R.id.tv_entrustCount, formatCount(item.entrustAmount, item))
        setText(R.id.tv_dealCount, formatCount(item.businessAmount, item))
        setText(R.id.tv_time, OrderHelperV2.formatEmpty(item.entrustTime))

        // The status color resource comes from EntrustOrderDisplay; it is applied directly and the
        // same id is also handed to SkinUtils.
        getView<TextView>(R.id.tv_status).run {
            val colorResId = EntrustOrderDisplay.statusColor(item.status)
            setTextColor(colorResId.toResColorDefault())
            SkinUtils.setTextColorRes(this, colorResId)
            setText(OrderHelperV2.getStatusDesc(item.status, item.statusDesc))
        }

        // Both flags are true when the field is blank, so the negations below mean the text is
        // present.
        val reason = item.rejectReason.isNullOrBlank()
        val remark = item.remark.isNullOrBlank()

        // The reason group hides only when both texts are blank. A rejectReason wins over a remark
        // and is prefixed with the trade_app_2_54 string. Example: rejectReason "X" with any
        // remark shows that prefix followed by "X".
        getView<View>(R.id.groupReason).isGone = reason && remark
        if (!reason) {
            setText(R.id.tvReason, R.string.trade_app_2_54.toResStr() + item.rejectReason)
        } else if (!remark) {
            setText(R.id.tvReason, item.remark)
        }

        updateOperationButtons(item, actionProvider, exchangeType)
        // Tapping the content area only calls onToggle; the holder does not flip its own expand
        // state, so the caller must rebind or call updateExpandState.
        getView<View>(R.id.layerContent).onDebounceClick { onToggle() }
    }

    /**
     * The button container follows expanded. btnChange is forced gone for crypto-Hbl types unless
     * the config check passes; otherwise it follows expanded just like btnQuotation.
     */
    fun updateExpandState(expanded: Boolean, originExchangeType: String?) {
        getView<View>(R.id.btn_container).isVisible = expanded
        // 显示改单操作，
        //1、如果是恒云交易，需要在配置项中查询 hengyunCanBeUpdated 的值是否为"Y"，只有为"Y"才，展示《改单》的操作
        //******************改单***********************
        if (originExchangeType.isCryptoHbl() && getConfigByKey("hengyunCanBeUpdated") != "Y") {
            getView<View>(R.id.btnChange).isGone = true
        } else {
            getView<View>(R.id.btnChange).isVisible = expanded
        }
        getView<View>(R.id.btnQuotation).isVisible = expanded
    }

    /**
     * Formats the count with formatDisplayNumber, then wraps it in the lot-size string when
     * FlagUtil reports the flag set in securityType; a null securityType counts as 0.
     */
    private fun formatCount(count: String?, item: EntrustOrderNewBean): String {
        val value = StringUtils2.formatDisplayNumber(count)
        return if (FlagUtil.isFlagSet(item.securityType?.parseLongValue() ?: 0L)) {
            R.string.biz_lot_size_format_options.toResStr(value)
        } else {
            value
        }
    }

    /**
     * Deal price comes from lastPrice, formatted with formatPriceValue for option combinations and
     * formatEmpty otherwise. Market-type entrusts show the market-price text in place of
     * entrustPrice.
     */
    private fun updatePrices(item: EntrustOrderNewBean, exchangeType: String?) {
        val dealPrice = item.lastPrice.let {
            if(item.isOptionCombine){ formatPriceValue(it) } else OrderHelperV2.formatEmpty(it)
        }
        val entrustPrice = if (item.isMarketEntrustType(exchangeType)) {
            R.string.txt_price_market.toResStr()
        } else {
            OrderHelperV2.formatEmpty(item.entrustPrice)
        }
        setText(R.id.tv_dealPrice, dealPrice)
        setText(R.id.tv_entrustPrice, entrustPrice)
    }

    private fun updateActionButtons(item: EntrustOrderNewBean, actionProvider: OrderActionProvider, exchangeType: String?) {
        // Quick plus/minus applies only while actionProvider reports busy, the order can be
        // changed, and it is not a market entrust.
        val hasOrderBusiness = actionProvider.isBusy()
            && item.canChangeOrder()
            && !item.isMarketEntrustType(exchangeType)
        // symbolGroup and minusBtn are hidden when unavailable; addBtn keeps its visibility and is
        // only disabled.
        getView<View>(R.id.symbolGroup).isVisible = hasOrderBusiness
        getView<View>(R.id.minusBtn).isVisible = hasOrderBusiness
        val addBtn = getView<View>(R.id.addBtn)
        val addView = getView<View>(R.id.addView)
        val minusBtn = getView<View>(R.id.minusBtn)
        val minusView = getView<View>(R.id.minusView)
        addBtn.isEnabled = hasOrderBusiness
        addView.isEnabled = hasOrderBusiness
        minusBtn.isEnabled = hasOrderBusiness
        minusView.isEnabled = hasOrderBusiness
        // Listeners are attached only past this point. On a recycled row, listeners from an
        // earlier bind stay on the views, and the disabled state set above is what keeps them from
        // firing.
        if (!hasOrderBusiness) return
        // Each tap encodes the item at that moment. isBuy picks plus or minus, and isLongClick
        // tells the provider which gesture fired. The long-click listeners return true so the
        // press is consumed.
        addBtn.onDebounceClick {
            ProviderHub.getTradeProvider().quickModifyOrder(
                actionProvider.getLifecycleOwner(),
                addBtn,
                encodeToJson(item),
                isBuy = true,
                isLongClick = false,
                refreshListener = actionProvider::refreshOrders
            )
        }

        addBtn.setOnLongClickListener {
            ProviderHub.getTradeProvider().quickModifyOrder(
                actionProvider.getLifecycleOwner(),
                addBtn,
                encodeToJson(item),
                isBuy = true,
                isLongClick = true,
                refreshListener = actionProvider::refreshOrders)
            true
        }

        minusBtn.onDebounceClick {
            ProviderHub.getTradeProvider().quickModifyOrder(
                actionProvider.getLifecycleOwner(),
                minusBtn,
                encodeToJson(item),
                isBuy = false,
                isLongClick = false,
                refreshListener = actionProvider::refreshOrders)
        }

        minusBtn.setOnLongClickListener {
            ProviderHub.getTradeProvider().quickModifyOrder(
                actionProvider.getLifecycleOwner(),
                minusBtn,
                encodeToJson(item),
                isBuy = false,
                isLongClick = true,
                refreshListener = actionProvider::refreshOrders
            )
            true
        }

        // addView and minusView pass addBtn and minusBtn as the anchor view, so both halves of
        // each control reach the provider with the same view.
        addView.onDebounceClick {
            ProviderHub.getTradeProvider().quickModifyOrder(
                actionProvider.getLifecycleOwner(),
                addBtn,
                encodeToJson(item),
                isBuy = true,
                isLongClick = false,
                refreshListener = actionProvider::refreshOrders
            )
        }

        addView.setOnLongClickListener {
            ProviderHub.getTradeProvider().quickModifyOrder(
                actionProvider.getLifecycleOwner(),
                addBtn,
                encodeToJson(item),
                isBuy = true,
                isLongClick = true,
                refreshListener = actionProvider::refreshOrders
            )
            true
        }

        minusView.onDebounceClick {
            ProviderHub.getTradeProvider().quickModifyOrder(
                actionProvider.getLifecycleOwner(),
                minusBtn,
                encodeToJson(item),
                isBuy = false,
                isLongClick = false,
                refreshListener = actionProvider::refreshOrders
            )
        }

        minusView.setOnLongClickListener {
            ProviderHub.getTradeProvider().quickModifyOrder(
                actionProvider.getLifecycleOwner(),
                minusBtn,
                encodeToJson(item),
                isBuy = false,
                isLongClick = true,
                refreshListener = actionProvider::refreshOrders
            )
            true
        }
    }

    private fun updateOperationButtons(
        item: EntrustOrderNewBean,
        actionProvider: OrderActionProvider,
        exchangeType: String?,
    ) {
        // Quotation opens using the clicked view's context.
        getView<View>(R.id.btnQuotation).onDebounceClick { OrderHelperV2.gotoQuotation(it.context, item) }

        // The revoke button and its label both take their enabled state from canRevoke; a failed
        // encode passes null to adapterNewOrderJump.
        getView<View>(R.id.btnRevoke).apply {
            isEnabled = item.canRevoke()
            onDebounceClick {
                ProviderHub.getTradeProvider().adapterNewOrderJump(encodeToJson(item), actionProvider::refreshOrders)
            }
        }
        getView<View>(R.id.tvRevoke).isEnabled = item.canRevoke()

        getView<View>(R.id.btnChange).apply {
            isEnabled = item.canChangeOrder()
            onDebounceClick {
                // Change and detail calls replace a null encode with an empty string; change
                // passes 0 as its second argument.
                ProviderHub.getTradeProvider().adapterNewOrderChangeOrder(encodeToJson(item) ?: "", 0)
            }
        }
        getView<View>(R.id.tvChange).isEnabled = item.canChangeOrder()
        getView<View>(R.id.btnDetail).onDebounceClick {
            // Detail receives the caller's exchangeType, not the order's own.
            ProviderHub.getTradeProvider().adapterNewOrderDetail(encodeToJson(item) ?: "", exchangeType)
        }
    }

    // 序列化失败时记录日志并返回 null
    private fun encodeToJson(bean: EntrustOrderNewBean): String? =
        try {
            // Uses the shared JsonUtils json instance and looks the serializer up through its
            // serializersModule, so contextual serializers registered there apply.
            val json = JsonUtils.json
            json.encodeToString(json.serializersModule.serializer<EntrustOrderNewBean>(), bean)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.logTag)
            null
        }

    /**
     * Only "6" and "9" count as terminal, by exact string match.
     */
    private fun EntrustOrderNewBean.isTerminalStatus(): Boolean = status == "6" || status == "9"
}
