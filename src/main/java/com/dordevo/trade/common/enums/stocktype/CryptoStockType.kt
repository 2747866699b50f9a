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
     * Fixed at 2 decimals whatever the data type or price.
     */
    override fun getPriceScale(dateType: Int, stockPrice: Double): Int {
        return 2
    }

    override fun formatInDynamicRangeWithoutComma(price: Double): String {
        return TextFormatUtils.formatRoundedZeroPad(price, -1)
    }

    override fun refreshState() {

    }

    override val chineseName: String
        get() = "加密货币HBL"
    override val entrustTypes: ArrayList<TradeOrderType>
        get() = arrayListOf(TradeOrderType.CRYPTO_TYPE_LIMIT)
    /**
     * The market type argument is ignored.
     */
    override fun getExchangeType(marketType: String?): String = ExchangeType.CRYPTO_HBL.code

    override val isMarginOpen: Boolean
        get() = false
    override val marketCode: Int
        get() = parseIntValue(CRYPTO.CRYPTO_ALL.dataType)
    override val nanoMarket: String
        get() = ""
    override val openStatus: OpenAccountStatus
        get() = OpenAccountStatus.getOpenAccountStatusEnum(marketCode)

}
