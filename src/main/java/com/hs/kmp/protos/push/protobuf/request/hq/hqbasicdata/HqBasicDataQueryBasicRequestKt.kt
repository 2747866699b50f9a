/*
 * Null-to-default, merge and decode helpers that the request class and its companion call.
 */
package com.hs.kmp.protos.push.protobuf.request.hq.hqbasicdata

import pbandk.Export
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder

/**
 * A null receiver yields the shared, lazily built default instance.
 */
@JsName("orDefaultForHqBasicDataQueryBasicRequest")
@Export
public inline fun HqBasicDataQueryBasicRequest?.orDefault(): HqBasicDataQueryBasicRequest = this ?: HqBasicDataQueryBasicRequest.defaultInstance

// Takes the other message's fields and combines both sets of unknown fields
internal fun HqBasicDataQueryBasicRequest.plusHqBasicDataQueryBasicRequest(other: Message?): HqBasicDataQueryBasicRequest = (other as? HqBasicDataQueryBasicRequest)?.copy(
	unknownFields = unknownFields + other.unknownFields
) ?: this

/**
 * Absent fields keep the empty-string default. Field numbers other than 1 and 2 fall through to
 * else, and the map that readMessage returns keeps them as unknown fields.
 */
internal fun HqBasicDataQueryBasicRequest.Companion.decodeHqBasicDataQueryBasicRequest(u: MessageDecoder): HqBasicDataQueryBasicRequest {
	var securityCode = ""
	var dataType = ""
	val unknownFields = u.readMessage(this) { fieldNum, fieldVal ->
		when (fieldNum) {
			1 -> securityCode = fieldVal as kotlin.String
			2 -> dataType = fieldVal as kotlin.String
			else -> Unit
			}
	}
	return HqBasicDataQueryBasicRequest(securityCode = securityCode, dataType = dataType, unknownFields = unknownFields)
}
