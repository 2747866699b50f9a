/*
 * Decodes OptStockQueryResponse, merges two of them, and maps null to the default instance.
 */
package com.hs.kmp.protos.protobuf.response

import com.hs.kmp.protos.protobuf.vo.MemberOptionalStock
import pbandk.Export
import pbandk.JsName
import pbandk.ListWithSize
import pbandk.Message
import pbandk.MessageDecoder

@Suppress("UNCHECKED_CAST")
internal fun OptStockQueryResponse.Companion.decodeWithImpl(u: MessageDecoder): OptStockQueryResponse {
    // Stays null until field 1 is seen, so no builder is allocated for a message without stocks.
    var optionStocks: ListWithSize.Builder<MemberOptionalStock>? = null

    val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
        when (fieldNumber) {
            // Each occurrence of field 1 arrives as a sequence that is appended. Chunks of 2 and
            // then 3 stocks give a 5-element list in wire order.
            1 -> optionStocks = (optionStocks ?: ListWithSize.Builder()).apply {
                addAll(fieldValue as Sequence<MemberOptionalStock>)
            }
        }
    }

    return OptStockQueryResponse(
        optionStocks = ListWithSize.Builder.fixed(optionStocks),
        unknownFields = unknownFields
    )
}

/**
 * Unlike the integer response, lists are concatenated, with this message's stocks first and then
 * other's. Unknown fields merge with other's values winning on a shared key. A null argument or a
 * different message type yields this.
 */
internal fun OptStockQueryResponse.plusImpl(other: Message?): OptStockQueryResponse = (other as? OptStockQueryResponse)
    ?.let {
        it.copy(
            optionStocks = optionStocks + other.optionStocks,
            unknownFields = unknownFields + other.unknownFields
        )
    } ?: this

@Export
@JsName("orDefaultForOptStockQueryResponse")
fun OptStockQueryResponse?.orDefault(): OptStockQueryResponse = this ?: OptStockQueryResponse.defaultInstance
