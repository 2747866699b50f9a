/*
 * Serializable QuoteBean that carries a nullable RealtimeType status and a nullable Market; Market
 * is @Contextual, so its serializer must come from the SerializersModule.
 */
package com.hs.kmp.biz.quote.permisson.bean

import com.hs.kmp.biz.constant.Market
import com.hs.kmp.biz.quote.permisson.RealtimeType
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import model.QuoteBean

@Serializable
data class RealtimeNotifyData(
    val status: RealtimeType?,
    @Contextual
    val market: Market?,
) : QuoteBean
