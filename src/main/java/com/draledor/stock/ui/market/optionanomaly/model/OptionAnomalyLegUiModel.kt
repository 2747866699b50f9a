/*
 * One leg as shown inside a row: contract code, name, turnover, implied volatility and variety,
 * all kept as strings, plus the leg's action.
 */
package com.draledor.stock.ui.market.optionanomaly.model

import com.draledor.common.domain.IBean

data class OptionAnomalyLegUiModel(
    val securityCode: String,                 // 合约代码
    val name: String,                         // 合约名称
    val turnover: String,                     // 金额
    val iv: String,                           // 隐含波动率
    val dataType: String,                     // 品种
    val action: OptionAnomalyAction
) : IBean
