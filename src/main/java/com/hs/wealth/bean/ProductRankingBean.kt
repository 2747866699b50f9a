package com.hs.wealth.bean

import com.draledor.common.domain.IBean

/**
 * 全部基金 - 排行榜 数据
 */
data class ProductRankingBean(
    //基金名称
    var productName: String?,
    //基金ID
    var productId: String?,
    //币种
    var currencyCode :String?,
    //基金代码
    var isin: String?,
    //最新净值截止日期
    var navDate :String?,
    //最新净值
    var officeNav :String?,
    //七日年化收益率
    var sevenDayIncome :String?,
    //一月收益
    var oneMonthProfit :String?,
    //三月收益
    var threeMonthProfit :String?,
    //六月收益
    var sixMonthProfit :String?,
    //一年收益
    var oneYearProfit :String?,
    //三年收益
    var threeYearProfit :String?,
    //五年收益
    var fiveYearProfit :String?,
    //年初至今
    var yearStartProfit :String?,
    //成立至今
    var setUpProfit :String?
) : IBean
