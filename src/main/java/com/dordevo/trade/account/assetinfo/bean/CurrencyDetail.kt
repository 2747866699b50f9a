/*
 * Holds one currency's balances as nullable, mutable strings plus an optional list of freeze
 * items; Serializable allows Java serialization if the FreezeItem elements are serializable too.
 */
package com.dordevo.trade.account.assetinfo.bean

import com.draledor.common.domain.IBean
import java.io.Serializable

class CurrencyDetail : IBean, Serializable {
    /**
     * 币种
     */
    var moneyType: String? = null

    /**
     * 现金
     */
    var cash: String? = null

    /**
     * cashCanWithDraw
     */
    var cashCanWithDraw: String? = null

    /**
     * 可用资金
     */
    var enableBalance: String? = null

    /**
     * 资金
     */
    var freezeItemList: List<FreezeItem>? = null
}
