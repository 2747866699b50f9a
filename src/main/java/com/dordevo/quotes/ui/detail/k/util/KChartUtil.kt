package com.dordevo.quotes.ui.detail.k.util

import com.draledor.common.tools.StockCodeUtils

object KChartUtil {
    /**
     * ChartService 使用的 code：
     * dataType==20005 或 [StockCodeUtils.isThirdMarket] 时直接返回入参（null 转为空串），
     * 其余交由 [StockCodeUtils.stripSuffixByMarket] 处理。
     */
    @JvmStatic
    fun getCostCode(code: String?, dataType: Int): String = when {
        dataType == 20005 -> code.orEmpty()
        StockCodeUtils.isThirdMarket(dataType) -> code.orEmpty()
        else -> StockCodeUtils.stripSuffixByMarket(dataType, code)!!
    }
}
