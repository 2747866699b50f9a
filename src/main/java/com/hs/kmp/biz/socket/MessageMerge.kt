/*
 * Merges two StatisticsNotify snapshots field by field, with the receiver taking priority. Each
 * field keeps the receiver's value unless that value is empty, in which case the value from other
 * is used. The result is a new message, and this code changes neither input.
 */
package com.hs.kmp.biz.socket

import com.hs.kmp.protos.push.protobuf.notify.StatisticsNotify

/**
 * Example: if this has lastPrice "" and volume "500" while other has lastPrice "12.3" and volume
 * "480", the result carries lastPrice "12.3" and volume "500". Only emptiness is tested, so a
 * blank value such as " " still wins over other's value. When both sides are empty, the empty
 * value from other is kept.
 */
fun StatisticsNotify.merge(other: StatisticsNotify): StatisticsNotify {
    // Two fields break the pattern. mktTmType is always copied from the receiver with no fallback.
    // unknownFields is taken whole from one side: the receiver's collection when it is non-empty
    // and other's otherwise, never a mix of the two. A field added to StatisticsNotify but not
    // listed here takes its constructor default in the merged result.
    return StatisticsNotify(
        stockCode = this.stockCode.takeIf { it.isNotEmpty() } ?: other.stockCode,
        tradingDay = this.tradingDay.takeIf { it.isNotEmpty() } ?: other.tradingDay,
        lastPrice = this.lastPrice.takeIf { it.isNotEmpty() } ?: other.lastPrice,
        volume = this.volume.takeIf { it.isNotEmpty() } ?: other.volume,
        turnOver = this.turnOver.takeIf { it.isNotEmpty() } ?: other.turnOver,
        quantityRelativeRatio = this.quantityRelativeRatio.takeIf { it.isNotEmpty() } ?: other.quantityRelativeRatio,
        preClose = this.preClose.takeIf { it.isNotEmpty() } ?: other.preClose,
        high = this.high.takeIf { it.isNotEmpty() } ?: other.high,
        low = this.low.takeIf { it.isNotEmpty() } ?: other.low,
        open = this.open.takeIf { it.isNotEmpty() } ?: other.open,
        stockLastPrice = this.stockLastPrice.takeIf { it.isNotEmpty() } ?: other.stockLastPrice,
        timestamp = this.timestamp.takeIf { it.isNotEmpty() } ?: other.timestamp,
        fiveMinPriceLimit = this.fiveMinPriceLimit.takeIf { it.isNotEmpty() } ?: other.fiveMinPriceLimit,
        turnOverRatio = this.turnOverRatio.takeIf { it.isNotEmpty() } ?: other.turnOverRatio,
        dataType = this.dataType.takeIf { it.isNotEmpty() } ?: other.dataType,
        totalMarketCap = this.totalMarketCap.takeIf { it.isNotEmpty() } ?: other.totalMarketCap,
        pe = this.pe.takeIf { it.isNotEmpty() } ?: other.pe,
        currentVolume = this.currentVolume.takeIf { it.isNotEmpty() } ?: other.currentVolume,
        currentTurnOver = this.currentTurnOver.takeIf { it.isNotEmpty() } ?: other.currentTurnOver,
        premiumOrDiscount = this.premiumOrDiscount.takeIf { it.isNotEmpty() } ?: other.premiumOrDiscount,
        impliedVolatility = this.impliedVolatility.takeIf { it.isNotEmpty() } ?: other.impliedVolatility,
        delta = this.delta.takeIf { it.isNotEmpty() } ?: other.delta,
        gamma = this.gamma.takeIf { it.isNotEmpty() } ?: other.gamma,
        vega = this.vega.takeIf { it.isNotEmpty() } ?: other.vega,
        theta = this.theta.takeIf { it.isNotEmpty() } ?: other.theta,
        rho = this.rho.takeIf { it.isNotEmpty() } ?: other.rho,
        speed = this.speed.takeIf { it.isNotEmpty() } ?: other.speed,
        breakevenPoint = this.breakevenPoint.takeIf { it.isNotEmpty() } ?: other.breakevenPoint,
        priceInOutRate = this.priceInOutRate.takeIf { it.isNotEmpty() } ?: other.priceInOutRate,
        recoveryPrice = this.recoveryPrice.takeIf { it.isNotEmpty() } ?: other.recoveryPrice,
        pb = this.pb.takeIf { it.isNotEmpty() } ?: other.pb,
        mktTmType = this.mktTmType,
        status = this.status.takeIf { it.isNotEmpty() } ?: other.status,
        sourceTime = this.sourceTime.takeIf { it.isNotEmpty() } ?: other.sourceTime,
        sourceRecvTime = this.sourceRecvTime.takeIf { it.isNotEmpty() } ?: other.sourceRecvTime,
        sourcePushTime = this.sourcePushTime.takeIf { it.isNotEmpty() } ?: other.sourcePushTime,
        midPrice = this.midPrice.takeIf { it.isNotEmpty() } ?: other.midPrice,
        high24H = this.high24H.takeIf { it.isNotEmpty() } ?: other.high24H,
        low24H = this.low24H.takeIf { it.isNotEmpty() } ?: other.low24H,
        volume24H = this.volume24H.takeIf { it.isNotEmpty() } ?: other.volume24H,
        turnOver24H = this.turnOver24H.takeIf { it.isNotEmpty() } ?: other.turnOver24H,
        highAndLow24H = this.highAndLow24H.takeIf { it.isNotEmpty() } ?: other.highAndLow24H,
        highAndLowLimited24H = this.highAndLowLimited24H.takeIf { it.isNotEmpty() } ?: other.highAndLowLimited24H,
        unknownFields = this.unknownFields.takeIf { it.isNotEmpty() } ?: other.unknownFields,
    )
}
