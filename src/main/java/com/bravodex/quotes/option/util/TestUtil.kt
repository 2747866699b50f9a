/*
 * Supplies fixed sample data for the option screens: one hot-option home bean and a three-row rank
 * list. Every numeric field is the string "100" and every code is "QQQ". Both are getters with no
 * backing field, so each read builds new objects, and a caller can change what it gets without
 * affecting later reads.
 */
package com.bravodex.quotes.option.util

import com.bravodex.quotes.option.bean.MarketOptionHomeListBean
import com.bravodex.quotes.option.bean.MarketOptionRankListBean

object TestUtil {
    /**
     * Flagged as real time through isRealTime "1", with a fixed tradeTime string.
     */
    val hotUsOption: MarketOptionHomeListBean
        get() {
            val bean = MarketOptionHomeListBean()
            bean.securityCode = "QQQ"
            bean.lastPrice = "100"
            bean.highAndLowLimited = "100"
            bean.totalVolume = "100"
            bean.PutCallVolumeRatio = "100"
            bean.PutCallOpenInterestRatio = "100"
            bean.isRealTime = "1"
            bean.tradeTime = "08-30 16:00:00"
            return bean
        }

    val marketOptionRankList: List<MarketOptionRankListBean>
        get() {
            // Three separately created beans with identical values are added, giving three
            // equal-looking rows that are distinct instances.
            val list = mutableListOf<MarketOptionRankListBean>()
            val bean = MarketOptionRankListBean()
            bean.securityCode = "QQQ"
            bean.name = "QQQ"
            bean.volume = "100"
            bean.openInterest = "100"
            bean.lastPrice = "100"
            bean.highAndLowLimited = "100"
            bean.midPrice = "100"
            list.add(bean)

            val bean1 = MarketOptionRankListBean()
            bean1.securityCode = "QQQ"
            bean1.name = "QQQ"
            bean1.volume = "100"
            bean1.openInterest = "100"
            bean1.lastPrice = "100"
            bean1.highAndLowLimited = "100"
            bean1.midPrice = "100"
            list.add(bean1)

            val bean2 = MarketOptionRankListBean()
            bean2.securityCode = "QQQ"
            bean2.name = "QQQ"
            bean2.volume = "100"
            bean2.openInterest = "100"
            bean2.lastPrice = "100"
            bean2.highAndLowLimited = "100"
            bean2.midPrice = "100"
            list.add(bean2)

            return list
        }
}
