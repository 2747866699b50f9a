/*
 * Wraps a StockInfoBean with price-changed and first-quotation flags. All three stay mutable after
 * construction.
 */
package com.dordevo.trade.condorder.createcond.common.data

import com.dordevo.trade.common.bean.quote.StockInfoBean

class QuotationWrapperBean(
    stockInfoBean: StockInfoBean,
    isPriceChange: Boolean,
    isFirstQuotation: Boolean
) {

    var stockInfoBean: StockInfoBean = stockInfoBean
    var isPriceChanged: Boolean = isPriceChange
    var isFirstQuotation: Boolean = isFirstQuotation
}
