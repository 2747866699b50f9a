/*
 * Holds one order being entered: exchange, stock, trade direction, order type, and entrust price
 * and quantity, with prices and quantities kept as nullable strings. When isModifyOrder is set,
 * oriEntrustOrder carries the original order's price and quantity. The two checks below derive
 * their answers only from exchangeType and tradeDirection.
 */
package com.hs.kmp.trade.execution.order_verification.base.model

import bean.QuoteBean
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.constant.TradeDirection
import com.hs.kmp.trade.execution.component.ordertype.OrderType

/**
 * @Description 所有下单数据的抽象
 */
open class BasePlaceOrderBean : QuoteBean {
    // 股票交易所
    var exchangeType: ExchangeType? = null

    // 股票代码
    var stockCode: String? = null

    // 股票名称
    var stockName: String? = null

    // 股票价格
    var lastPrice: String? = null

    // 股票手数
    var stockLotSize: String? = null

    // 股票品种证券类型
    var dataType: String? = null

    // 交易方向
    var tradeDirection: TradeDirection? = null

    // 委托类型
    var entrustType: OrderType? = null

    // 委托价格
    var entrustPrice: String? = null

    // 委托数量
    var entrustQuantity: String? = null

    // 是否改单
    var isModifyOrder = false

    // 改单时的原单信息
    var oriEntrustOrder: EntrustOrderBean? = null

    /**
     * 是否支持卖出开仓（港股美股支持，其他不支持）
     * @return true->支持卖出开仓，false->不支持
     */
    fun isSupportShortEntrust(): Boolean {
        // This is true only for US or HK. Any other exchange, or a null exchangeType, gives false.
        return this.exchangeType == ExchangeType.US || exchangeType == ExchangeType.HK
    }

    /**
     * 是否是开仓委托（买入或卖出开仓）
     * @return true->开仓，false->平仓
     */
    fun isOpenPositionEntrust(): Boolean {
        // BUY and SHORT_SELL count as opening. Any other direction, or a null tradeDirection, is
        // treated as closing.
        return this.tradeDirection == TradeDirection.BUY || tradeDirection == TradeDirection.SHORT_SELL
    }
}
