/*
 * Supplies futures trading settings behind the Market2 interface. Price scale and formatting share
 * one mutable scale, so setScale changes both getPriceScale and formatInDynamicRangeWithoutComma
 * for this instance. The opening status comes from the futures account view model rather than the
 * shared OpenAccountStatus lookup.
 */
package com.dordevo.trade.common.enums.stocktype

import app.futures.toOpenAccountStatus
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType
import com.dordevo.trade.common.enums.OpenAccountStatus
import com.dordevo.trade.common.enums.TradeOrderType
import com.dordevo.trade.common.manager.TransAccountManager
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.tool.FutureDataTypeUtil
import stock2.Market2

@Deprecated("use Market2")
class FuturesStockType : Market2 {
    /**
     * Starts at 7 until setScale is called; nothing here bounds the value.
     */
    private var scale = 7

    override fun getPriceScale(dateType: Int, stockPrice: Double): Int {
        return scale
    }

    override fun formatInDynamicRangeWithoutComma(price: Double): String {
        return TextFormatUtils.formatRoundedZeroPad(price, scale)
    }

    override fun refreshState() {

    }

    override fun getChineseName(): String = "期货"
    /**
     * Builds a new list on each call, in the order normal, auction, market.
     */
    override fun getEntrustTypes(): ArrayList<TradeOrderType> {
            val typeList = ArrayList<TradeOrderType>()
            typeList.add(TradeOrderType.FUTURES_TYPE_NORMAL)
            typeList.add(TradeOrderType.FUTURES_TYPE_AUCTION)
            typeList.add(TradeOrderType.FUTURES_TYPE_MARKET)
            return typeList
        }

    /**
     * The same code for every market type; the argument is ignored.
     */
    override fun getExchangeType(marketType: String?): String = "F"

    /**
     * Margin depends on the HK margin account, not on a futures one.
     */
    override fun isMarginOpen(): Boolean = HSAccountManager.isOpenAccount(StatusType.MARGIN, Region.HK)
    /**
     * The first futures data type, or 0 when that list is empty.
     */
    override fun getMarketCode(): Int = FutureDataTypeUtil.getAllFutureDatatypeIgnoreWhiteList().firstOrNull() ?: 0
    override fun getNanoMarket(): String = ""
    /**
     * A status that the mapping returns as null is treated as OPEN.
     */
    override fun getOpenStatus(): OpenAccountStatus = TransAccountManager.futuresAccountStatusVM.getApplyStatus().toOpenAccountStatus()
            ?: OpenAccountStatus.OPEN

    fun setScale(value: Int) {
        scale = value
    }
}
