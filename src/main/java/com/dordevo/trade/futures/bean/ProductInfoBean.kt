package com.dordevo.trade.futures.bean

import com.draledor.common.domain.IBean
import com.draledor.stock.ext.toInt
import java.util.Locale

data class ProductInfoBean(
        var lotSize: Long? = null,  //委托数量
        var prodCode: String? = null,  //商品代码
        var instCode: String? = null,  //交易代码
        var priceDecimalPoint: String? = null,  //价格小数点位数
        var decInPrice /*报价小数点位数*/: Int? = null,
        var contractSize: String? = null,  //合约大小(金额)
        var expiryDate: String? = null,  //到期日
        var isSupportT1: String? = null,  //是否支持T+1
        val exchangeNo: String? = null /*交易所*/
) : IBean {
        // A missing flag counts as supported
        fun getSupportT1(): Boolean {
                // Copied to a local so the nullable var can be smart-cast below.
                val isSupportT1 = this.isSupportT1
                return if (isSupportT1 == null) {
                        true
                } else {
                        // Only a value converting to 1 counts as supported.
                        isSupportT1.toInt() == 1
                }
        }

}

// Upper-case currency, "HKD" when absent
fun MaxBuySellAmount?.ccyStr1(): String {
        // Locale.ROOT keeps upper-casing independent of the device locale.
        return this?.ccy?.uppercase(Locale.ROOT) ?: "HKD"
}
