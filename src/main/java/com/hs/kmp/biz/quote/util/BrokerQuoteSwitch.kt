/*
 * One mutable process-wide flag, true until something sets it false.
 */
package com.hs.kmp.biz.quote.util

/**
 * 经纪档行情开关：关闭时交易报价不拉取经纪档
 */
object BrokerQuoteSwitch {
    var enabled: Boolean = true
}
