/*
 * Extends BrokerEntity with two display extras, formatOriginal text and currentPriceColor, and
 * marks it as a QuoteBean. The overridden properties are also passed to the parent constructor.
 */
package com.dordevo.quotes.bean

import com.hs.kmp.biz.quote.biz.broker.bean.BrokerEntity
import com.hs.kmp.biz.quote.biz.stall.bean.StallDetailBean
import quote.QuoteBean

class PreferBrokerEntity(
    var formatOriginal: String? = null,
    var currentPriceColor: Int? = null,
    override var item: String? = null,
    override var itemOriginal: Int? = null,
    override var name: String? = null,
    override var type: String? = null,
    override var entity: StallDetailBean? = null
) : BrokerEntity(item, itemOriginal, name, type, entity), QuoteBean
