/*
 * Supplies the crypto market's fixed trading settings behind the Market2 interface: a two-digit
 * price scale, a single limit order type, the CRYPTO_HBL exchange code and no margin. Its opening
 * status comes from the shared OpenAccountStatus lookup, keyed by its market code.
 */
package com.dordevo.trade.common.enums.stocktype

import com.hs.kmp.biz.constant.CRYPTO
import com.hs.kmp.biz.constant.ExchangeType
import com.dordevo.trade.common.enums.OpenAccountStatus
import com.dordevo.trade.common.enums.TradeOrderType
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.parseIntValue
import stock2.Market2

class CryptoStockType : Market2 {
    /**
     * Always 2, whatever the data type and price.
     */
    override fun getPriceScale(dateType: Int, stockPrice: Double): Int {
        return 2
    }

    override fun formatInDynamicRangeWithoutComma(price: Double): String {
        return TextFormatUtils.formatRoundedZeroPad(price, -1)
    }

    override fun refreshState() {

    }

    override fun getChineseName(): String = "加密货币HBL"
    override fun getEntrustTypes(): ArrayList<TradeOrderType> = arrayListOf(TradeOrderType.CRYPTO_TYPE_LIMIT)
    override fun getExchangeType(marketType: String?): String = ExchangeType.CRYPTO_HBL.code

    override fun isMarginOpen(): Boolean = false
    override fun getMarketCode(): Int = CRYPTO.CRYPTO_ALL.dataType.parseIntValue()
    override fun getNanoMarket(): String = ""
    /**
     * marketCode is the parsed CRYPTO_ALL data type, so the result depends on which branch of
     * getOpenAccountStatusEnum that number matches.
     */
    override fun getOpenStatus(): OpenAccountStatus = OpenAccountStatus.getOpenAccountStatusEnum(marketCode)

}
