/*
 * Holds one account's yield snapshot as nullable text: the cumulative and same-period yield,
 * profit, and the account's lead over the HSI, NASDAQ, S&P 500 and CSI indexes, plus an update
 * date and business day.
 */
package com.dordevo.analysis.assetanalysis.myprofit.bean

import com.draledor.common.domain.IBean

/**
 * Every field is a nullable String, so callers must handle null and parse the numbers themselves;
 * as a data class, equals and copy cover all fourteen fields.
 */
data class Yield(
        /**
         * 更新时间
         * */
        val date:String?,
        /**
         * 累计
         * 账户累计收益率
         * */
        val simpleYield:String?,
        /**
         * 账户同期港股通领先
         * */
        val HSIYield:String?,
        /**
         * 账户同期纳斯达克领先
         * */
        val NASDAQYield:String?,
        /**
         * 账户同期标普领先
         * */
        val SP500Yield:String?,
        /**
         * 账户同期沪深领先
         * */
        val CSIYield:String?,
        /**
         * 同期
         * 同期账户收益率
         * */
        val sameDaySimpleYield:String?,
        /**
         * 同期账户收益
         * */
        val sameDayProfit:String?,
        /**
         * 收益
         * 纯正收益
         * */
        val profit:String?,
        /**
         * 港股通领先
         * */
        val sameDayHSIYield:String?,
        /**
         * 纳斯达克领先
         * */
        val sameDayNASDAQYield:String?,
        /**
         * 标普领先
         * */
        val sameDaySP500Yield:String?,
        /**
         * 沪深领先
         * */
        val sameDayCSIYield:String?,
        val businessDay:String?


):IBean
