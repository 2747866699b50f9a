/*
 * Copies one statistics push message into a new SnapShotBean field by field, so pushed data
 * reaches the detail data center in the snapshot bean shape. Each call builds a fresh bean, and
 * the message is not kept.
 */
package com.hs.quotes.common.socket

import com.hs.kmp.biz.quote.stockCenter.bean.SnapShotBean
import com.dordevo.push.protobuf.notify.StatisticsNotifyProto

object ConvertUtil {
    /**
     * Protobuf getters return defaults such as 0 or an empty string for unset fields, so every
     * bean field gets a value.
     */
    fun convert(statistics: StatisticsNotifyProto.StatisticsNotify): SnapShotBean {
        val bean = SnapShotBean()
        bean.securityCode = statistics.stockCode
        bean.lastPrice = statistics.lastPrice
        bean.volume = statistics.volume
        bean.turnOver = statistics.turnOver
        // Several fields change name. The quantity relative ratio fills volumeRatio, the
        // underlying stock's last price fills underlyingPrice, and tradingDay fills tradeTime.
        bean.volumeRatio = statistics.quantityRelativeRatio
        bean.highestPrice = statistics.high
        bean.lowestPrice = statistics.low
        bean.openPrice = statistics.open
        bean.underlyingPrice = statistics.stockLastPrice
        bean.tradeTime = statistics.tradingDay
        bean.totalMarketCap = statistics.totalMarketCap
        bean.turnOverRatio = statistics.turnOverRatio
        bean.peRatio = statistics.pe
        // premiumOrDiscount is stored in water.
        bean.water = statistics.premiumOrDiscount
        bean.impliedVolatility = statistics.impliedVolatility
        bean.delta = statistics.delta
        bean.gamma = statistics.gamma
        bean.vega = statistics.vega
        bean.theta = statistics.theta
        bean.rho = statistics.rho
        // mktTmType is the one field converted, via toString, so the bean holds its text form.
        bean.mktTmType = statistics.mktTmType.toString()
        // The 24-hour figures map one to one onto the bean's 24h fields, including the two 24-hour
        // change values below.
        bean.highest24h = statistics.high24H
        bean.lowest24h = statistics.low24H
        bean.volume24h = statistics.volume24H
        bean.turnOver24h = statistics.turnOver24H

        bean.highAndLow24h = statistics.highAndLow24H
        bean.highAndLowLimited24h = statistics.highAndLowLimited24H
        return bean
    }
}
