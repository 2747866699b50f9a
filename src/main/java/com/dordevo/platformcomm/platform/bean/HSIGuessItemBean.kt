package com.dordevo.platformcomm.platform.bean

import com.draledor.common.domain.IBean

/**
 * 指数竞猜子项目Item
 */
data class HSIGuessItemBean(
    var type: String?,
    var characterType: String?,
    val guessAnswer: String?,//答案标记
    val rightCount: String?,//正确数量
    val tradeDate: String?,//竞猜日期
    val stockCode: String?,//股票代码
    val stockName: String?,//股票名称
    val dataType: String?,//数据类型
    val redirectType: String?,//跳转内容类型
    val redirectValue: String?,//跳转内容值
    val inputPlaceholder: String?//输入框文字
) : IBean
