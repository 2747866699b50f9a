/*
 * Lists twelve function kinds as enum constants; their order fixes each ordinal.
 */
package com.hs.kmp.biz.quote.permisson

enum class FunctionType {
    BuySellDang,
    BuySellJJ,
    OptionCalculator,
    OrderBook,
    Fund,
    Contract,
    ConstituentStock,
    ConstituentStockTitle,
    CYQ,
    Top10Broker,
    ShortSale,
    HotListRank
}
