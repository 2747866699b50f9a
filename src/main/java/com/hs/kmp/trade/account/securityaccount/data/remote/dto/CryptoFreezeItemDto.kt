/*
 * Holds one item as three mutable, nullable strings for type, name and value.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Not a data class, so two instances are equal only when they are the same object.
 */
@Serializable
class CryptoFreezeItemDto(
    var itemType: String? = null,
    var itemName: String? = null,
    var itemValue: String? = null,
) : QuoteBean
