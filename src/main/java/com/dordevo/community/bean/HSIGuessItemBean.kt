/*
 * Carries a guess item as nullable strings; only type and characterType are var, so they alone can
 * change after construction.
 */
package com.dordevo.community.bean

import com.draledor.common.domain.IBean

data class HSIGuessItemBean(
    var type: String?,
    var characterType: String?,
    val guessAnswer: String?,
    val rightCount: String?,
    val tradeDate: String?, //竞猜日
    val stockCode: String?,  //指数代码
    val stockName: String?, //指数名称
    val dataType: String?, //展示类型
    val redirectType: String?, //跳转类型
    val redirectValue: String?,  //跳转地址
    val inputPlaceholder: String?, //输入框占位词
) : IBean
