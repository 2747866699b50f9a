/*
 * Serializable holder for optional USD and HKD currency detail entries.
 */
package com.dordevo.trade.account.assetinfo.bean

import java.io.Serializable

class CurrencyDetails : Serializable {
    var USD: CurrencyDetail? = null
    var HKD: CurrencyDetail? = null
}
