/*
 * Stock card whose focusData is a StockBaseInfo parsed by convertSelf from the card's JSON string.
 */
package com.draledor.stock.weibo.information.focus.bean

import app.json.JsonUtils2
import com.draledor.stock.bean.quotation.StockBaseInfo

/**
 * 股票卡
 */
class FocusStatusForStock : FocusStatus<StockBaseInfo?>() {
    override fun convertSelf(data: String?): StockBaseInfo? {
        return JsonUtils2.parseBean(data, StockBaseInfo::class.java)
    }
}
