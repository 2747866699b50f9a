package com.draledor.stock.bean.market

import com.hs.kmp.biz.quote.stockCenter.bean.StockQuoteBean

class MarketExploreStockInfoBean : StockQuoteBean() {

    var isRealTime: String? = null // 是否为实时价格 true / false

    var costPrice: String? = null // 成本价  元

    var positionQuantity: String? = null // 持有数量 股（比如：300元 成本价 10元， 持有数量 30股）

    var fiveDayChange: String? = null // 目前组合近5日涨跌 人民币符号 "+/-" 百分比 "5.07%"

    var twentyDayChange: String? = null // 目前组合近20日涨跌  人民币符号 "+/-" 百分比 "4.89%"

    var yearChange: String? = null // 目前组合今年以来涨跌 人民币符号 "+/-" 百分比 "5.49%"

    var recommendText: String = ""
}
