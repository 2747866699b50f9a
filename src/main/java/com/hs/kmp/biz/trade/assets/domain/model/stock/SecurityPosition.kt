package com.hs.kmp.biz.trade.assets.domain.model.stock

import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto

/**
 * 将行情数据写入持仓
 */
fun SecurityPosition.mountStockQuote(stockQuotesDto: StockQuotesDto) {
    // Mutates the position in place, replacing each of these quote fields with the DTO's value.
    lastPrice = stockQuotesDto.lastPrice
    expireDate = stockQuotesDto.expireDate
    lastTradeDate = stockQuotesDto.lastTradeDate
    settlementDateType = stockQuotesDto.settlementDateType
    isRealTime = stockQuotesDto.isRealTime
    preClosePrice = stockQuotesDto.preClosePrice
    hsgtFlag = stockQuotesDto.hsgtFlag
}
