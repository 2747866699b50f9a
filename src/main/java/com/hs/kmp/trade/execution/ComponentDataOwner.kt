/*
 * Presents seven separate trade-form owners (bring-in parameters, stock info, stock quote, order
 * type, trade period, order validity, combo direction) as one object by forwarding each overridden
 * member to the owner passed in for that interface. Nothing is cached here, so every read asks the
 * owner again, and every exposed flow is the owner's own instance. Suspend setters and clearers
 * pass their arguments, null included, to the owner's matching function. Any checks or side
 * effects belong to that owner. State lives only in the owners and in whatever CommonVM keeps.
 */
package com.hs.kmp.trade.execution

import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.quote.biz.trade.TradeQuoteBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.hs.kmp.biz.trade.bean.OrdersLimitBean
import com.hs.kmp.trade.execution.component.bringinparam.IBringInParamOwner
import com.hs.kmp.trade.execution.component.combodirection.ComboDirection
import com.hs.kmp.trade.execution.component.combodirection.IComboDirectionOwner
import com.hs.kmp.trade.execution.component.ordertype.IOrderTypeOwner
import com.hs.kmp.trade.execution.component.ordertype.OrderType
import com.hs.kmp.trade.execution.component.ordervalidity.IOrderValidityOwner
import com.hs.kmp.trade.execution.component.ordervalidity.OrderValidityType
import com.hs.kmp.trade.execution.component.stockinfo.ComboOrderLimits
import com.hs.kmp.trade.execution.component.stockinfo.IStockInfoOwner
import com.hs.kmp.trade.execution.component.stockquote.IStockQuoteOwner
import com.hs.kmp.trade.execution.component.stockquote.StockQuotesWrapperBean
import com.hs.kmp.trade.execution.component.tradeperiod.ITradePeriodOwner
import com.hs.kmp.trade.execution.component.tradeperiod.TradePeriodType

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * description ：组合类实现
 * 此类的作用就是把当前类组合的功能快速代理出去
 * 这里面使用的全部都是 委托机制
 */
open class ComponentDataOwner(viewModelScope: CoroutineScope?,
                              val bringInParamOwner: IBringInParamOwner,
                              val stockOwner: IStockInfoOwner,
                              val stockQuoteOwner: IStockQuoteOwner,
                              val orderTypeOwner: IOrderTypeOwner,
                              val tradePeriodOwner: ITradePeriodOwner,
                              val deadlineOwner: IOrderValidityOwner,
                              val comboDirectionOwner: IComboDirectionOwner)
    : CommonVM(viewModelScope), IBringInParamOwner, IStockInfoOwner,
    IStockQuoteOwner, IOrderTypeOwner, ITradePeriodOwner, IOrderValidityOwner, IComboDirectionOwner {
    /**
     * Answered by the bring-in owner on each call, so it reflects that owner's current state
     * rather than a value captured at construction.
     */
    override fun isBringInParam(): Boolean = bringInParamOwner.isBringInParam()
    /**
     * Currency comes from the stock info owner, not the quote owner, so it follows whatever stock
     * was last set through setValueStock.
     */
    override val currencyType: CurrencyType?
        get() = stockOwner.currencyType
    override val comboDirection: ComboDirection?
        get() = comboDirectionOwner.comboDirection

    /**
     * There is no single reset: a caller clearing the whole form must call all six clearValue
     * methods below, each reaching a different owner. The bring-in owner has no clear method among
     * them.
     */
    override suspend fun clearValueComboDirection() = comboDirectionOwner.clearValueComboDirection()
    override suspend fun clearValueOrderType() = orderTypeOwner.clearValueOrderType()

    override suspend fun clearValueOrderValidity() = deadlineOwner.clearValueOrderValidity()

    override suspend fun clearValueStock() = stockOwner.clearValueStock()

    override suspend fun clearValueStockQuote() = stockQuoteOwner.clearValueStockQuote()

    override suspend fun clearValueTradePeriod() = tradePeriodOwner.clearValueTradePeriod()

    /**
     * dateType is passed to the trade period owner unchanged; this class does no formatting of its
     * own.
     */
    override fun getSelectTradePeriodShowContent2(dateType: String?): String? = tradePeriodOwner.getSelectTradePeriodShowContent2(dateType)

    /**
     * Collectors subscribe to the owner's flow itself, so they also see values set directly on the
     * owner and not through this class.
     */
    override val comboDirectionFlow: StateFlow<ComboDirection?>
        get() = comboDirectionOwner.comboDirectionFlow
    override val comboOrderLimitsFlow: StateFlow<ComboOrderLimits?>
        get() = stockOwner.comboOrderLimitsFlow
    override val dataType: String?
        get() = stockOwner.dataType
    override val expandOrCloseQuoteBarFlow: SharedFlow<Boolean>
        get() = stockOwner.expandOrCloseQuoteBarFlow

    /**
     * Lot size is resolved by the quote owner even though dataType and stockCode come from the
     * stock owner, so callers pass them in, as in getLotSize2(dataType, stockCode).
     */
    override fun getLotSize2(dataType: String?, stockCode: String?): String? = stockQuoteOwner.getLotSize2(dataType, stockCode)

    /**
     * Night trading support is a stock info property, while the night market period flag below is
     * decided by the quote owner.
     */
    override val isSupportNightTrade2: Boolean
        get() = stockOwner.isSupportNightTrade2

    override val isFirstQuotes2: Boolean
        get() = stockQuoteOwner.isFirstQuotes2
    override val isNightMarketPeriod2: Boolean
        get() = stockQuoteOwner.isNightMarketPeriod2
    /**
     * The value lives in the bring-in owner; this property holds no backing field.
     */
    override var orderCreateType: Int
        get() = bringInParamOwner.orderCreateType
        // The only setter that does not suspend, so it can be called outside a coroutine.
        set(value) { bringInParamOwner.orderCreateType = value }
    override val orderTypeFlow: StateFlow<OrderType?>
        get() = orderTypeOwner.orderTypeFlow
    override val orderValidityFlow: StateFlow<OrderValidityType?>
        get() = deadlineOwner.orderValidityFlow
    /**
     * This visibility flag belongs to the validity owner and is separate from showState, which
     * belongs to the trade period owner.
     */
    override val orderValidityShowState: StateFlow<Boolean>
        get() = deadlineOwner.orderValidityShowState
    override val ordersLimitBeanFlow: StateFlow<OrdersLimitBean?>
        get() = stockOwner.ordersLimitBeanFlow
    override val quoteLineFoldButtonShowFlow: SharedFlow<Boolean>
        get() = stockQuoteOwner.quoteLineFoldButtonShowFlow
    override val showState: StateFlow<Boolean>
        get() = tradePeriodOwner.showState
    override val stockCode: String?
        get() = stockOwner.stockCode
    override val stockFlow: StateFlow<StockBaseBean?>
        get() = stockOwner.stockFlow
    override val stockQuoteBean2: TradeQuoteBean?
        get() = stockQuoteOwner.stockQuoteBean2
    override val stockQuoteFlow: StateFlow<StockQuotesWrapperBean?>
        get() = stockQuoteOwner.stockQuoteFlow
    override val tradePeriodTypeFlow: StateFlow<TradePeriodType?>
        get() = tradePeriodOwner.tradePeriodTypeFlow
    /**
     * Returns whatever the trade period owner's property returns; this getter makes no copy of its
     * own.
     */
    override val tradeTimeMap: HashMap<TradePeriodType, String>
        get() = tradePeriodOwner.tradeTimeMap

    override fun getTradePeriodTime2(tradePeriodType: TradePeriodType?): String? = tradePeriodOwner.getTradePeriodTime2(tradePeriodType)

    /**
     * Expand or collapse events go to the stock info owner, which backs expandOrCloseQuoteBarFlow,
     * not to the quote owner that holds the fold button flow.
     */
    override suspend fun notifyExpandOrCloseQuoteBar(expand: Boolean) = stockOwner.notifyExpandOrCloseQuoteBar(expand)
    override suspend fun setComboOrderLimits(comboOrderLimits: ComboOrderLimits?) = stockOwner.setComboOrderLimits(comboOrderLimits)

    override suspend fun setOrdersLimitBean(ordersLimitBean: OrdersLimitBean?) = stockOwner.setOrdersLimitBean(ordersLimitBean)
    /**
     * Nulls are forwarded as is; whether null means "cleared" is up to the receiving owner.
     */
    override suspend fun setValueComboDirection(direction: ComboDirection?) = comboDirectionOwner.setValueComboDirection(direction)
    /**
     * Targets the trade period owner, so it drives showState and not orderValidityShowState.
     */
    override suspend fun setValueComponentShowState(show: Boolean) = tradePeriodOwner.setValueComponentShowState(show)
    override suspend fun setValueOrderType(orderType: OrderType?) = orderTypeOwner.setValueOrderType(orderType)
    override suspend fun setValueOrderValidity(orderValidityType: OrderValidityType?) = deadlineOwner.setValueOrderValidity(orderValidityType)
    override suspend fun setValueOrderValidityShowState(show: Boolean) = deadlineOwner.setValueOrderValidityShowState(show)
    /**
     * Fold button visibility is set on the quote owner, the same owner whose
     * quoteLineFoldButtonShowFlow reports it.
     */
    override suspend fun setValueQuoteLineFoldButtonShow(show: Boolean) = stockQuoteOwner.setValueQuoteLineFoldButtonShow(show)
    override suspend fun setValueStock(stockBaseBean: StockBaseBean?) = stockOwner.setValueStock(stockBaseBean)
    override suspend fun setValueStockQuote(stockQuotesWrapperBean: StockQuotesWrapperBean?) = stockQuoteOwner.setValueStockQuote(stockQuotesWrapperBean)
    override suspend fun setValueTradePeriodType(tradePeriodType: TradePeriodType?) = tradePeriodOwner.setValueTradePeriodType(tradePeriodType)
}
