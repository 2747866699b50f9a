/*
 * Extends StallDetailBean with the same formatOriginal and currentPriceColor extras and the
 * QuoteBean marker. The parent's fifth constructor argument is always null, because this class has
 * no parameter for it.
 */
package com.dordevo.quotes.bean

import com.hs.kmp.biz.quote.biz.stall.bean.StallDetailBean
import quote.QuoteBean

class PreferStallDetailBean(
    var formatOriginal: String? = null,
    var currentPriceColor: Int? = null,
    override var price: String? = null,
    override var numberOfOrders: String? = null,
    override var priceLevel: String? = null,
    override var aggregateQuantity: String? = null,
    override var quantityCompare: Int? = null,
) : StallDetailBean(
    price,
    numberOfOrders,
    priceLevel,
    aggregateQuantity,
    null,
    quantityCompare
), QuoteBean
