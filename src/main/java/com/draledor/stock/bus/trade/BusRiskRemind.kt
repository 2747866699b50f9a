/*
 * Holds a stock code and a display name, built either directly or from a risk-remind notification.
 */
package com.draledor.stock.bus.trade

import com.dordevo.push.protobuf.notify.StockRiskRemindNotifyProto
import com.draledor.stock.db.StockDao

class BusRiskRemind {
    val name: String
    val code: String

    constructor(code: String, name: String) {
        this.name = name
        this.code = code
    }

    constructor(notify: StockRiskRemindNotifyProto.StockRiskRemindNotify?) {
        // A null notification gives empty code and name.
        if (notify == null) {
            name = ""
            code = ""
        } else {
            code = notify.stockCode
            val stockBean = StockDao.findByCode(notify.stockCode)
            // Prefers the name StockDao has for the code, and falls back to the notification's own
            // name when no record is found.
            name = stockBean?.stockName ?: notify.stockName
        }
    }
}
