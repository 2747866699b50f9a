/*
 * Serializable QuoteBean with nullable string price, order-count, level and quantity fields, plus
 * a compare int and color defaulting to 0.
 */
package com.hs.kmp.biz.quote.biz.stall.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Open properties may be overridden by subclasses; aggregateQuantity0 and color are not open and
 * cannot be.
 */
@Serializable
open class StallDetailBean(
    open val price: String? = null,
    open val numberOfOrders: String? = null,//总单量
    open val priceLevel: String? = null,
    open var aggregateQuantity: String? = null,
    var aggregateQuantity0: String? = null,
    open var quantityCompare: Int? = null,
    var color: Int = 0,
) : QuoteBean
