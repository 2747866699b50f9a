/*
 * Maps an exchange type string to three fixed fund-account values: a request parameter, a target
 * currency code and a Chinese market label. Each method tests for Hong Kong first, then US, and
 * any other string falls through to the A-share branch.
 */
package com.dordevo.trade.account.assetinfo.vm

import com.dordevo.trade.common.utils.isHkExchange
import com.dordevo.trade.common.utils.isUsExchange

object AccountParamUtil {
    /**
     * 资金账户：参数
     */
    fun getParamForExchange(exchangeType:String):String{
        return when{
            // Hong Kong is tested before US, so a string that passes both tests gets the Hong Kong
            // value.
            exchangeType.isHkExchange()-> {
                "K"
            }
            exchangeType.isUsExchange()->{
                "P"
            }
            else -> {
                "A"
            }
        }
    }

    /**
     * 资金账户：目标币种
     */
    fun getParamForTargetCurrency(exchangeType:String):String{
        return when{
            exchangeType.isHkExchange()-> {
                "HKD"
            }
            exchangeType.isUsExchange()->{
                "USD"
            }
            else -> {
                "CNY"
            }
        }
    }

    /**
     * 资金账户：股市类型字样
     */
    fun getStockTypeCNName(exchangeType:String):String{
        return when{
            exchangeType.isHkExchange()-> {
                "港股"
            }
            exchangeType.isUsExchange()->{
                "美股"
            }
            else -> {
                "A股"
            }
        }
    }
}
