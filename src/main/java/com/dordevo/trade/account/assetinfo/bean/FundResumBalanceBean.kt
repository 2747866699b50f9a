/*
 * Holds a fund balance snapshot as nullable strings, with per-currency details looked up by key.
 */
package com.dordevo.trade.account.assetinfo.bean

import com.draledor.common.domain.IBean
import java.io.Serializable

/**
 * 资金结余
 */
class FundResumBalanceBean : IBean, Serializable {
    /**
     * 可用现金
     */
    var cash: String? = null
    var cashCanWithDraw: String? = null

    /**
     * 资金冻结金额
     */
    var totalFreezeAmount: String? = null

    var penalty: String? = null

    var detailMap: CurrencyDetails? = null

    fun getDetailByKey(key: String): CurrencyDetail? {
        // Only the exact key "USD" gives the USD detail; any other key, even "usd", gives HKD.
        return if (key == "USD") {
            detailMap?.USD
        } else {
            detailMap?.HKD
        }
    }
}
