/*
 * Serializable QuoteBean that pairs two nullable realtime flags with a nullable Market;
 * @Contextual means Market needs a serializer registered in the SerializersModule.
 */
package com.hs.kmp.biz.quote.permisson.bean

import com.hs.kmp.biz.constant.Market
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import model.QuoteBean

@Serializable
data class RealtimeForAnyNotifyData(
    val hkRealtimeState: Boolean?,
    val usRealtimeState: Boolean?,
    @Contextual
    val market: Market?,
) : QuoteBean
