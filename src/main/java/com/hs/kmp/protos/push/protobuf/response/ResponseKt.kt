/*
 * Decodes and merges PBResponse messages through pbandk. The public entry points delegate to
 * internal implementations. Decoding fills fields 1 to 7 from defaults, and merging combines
 * payloads and unknown fields.
 */
package com.hs.kmp.protos.push.protobuf.response

import com.hs.kmp.protos.push.protobuf.request.RequestMsgType
import pbandk.Export
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.wkt.Any

/**
 * A null receiver yields the shared defaultInstance, so callers always get a non-null PBResponse.
 */
@Export
@JsName(name = "orDefaultForPBResponse")
public fun PBResponse?.orDefault(): PBResponse = this ?: PBResponse.defaultInstance

public fun PBResponse.Companion.decodeWith(decoder: MessageDecoder): PBResponse = decodeWithImpl(decoder)

public operator fun PBResponse.plus(other: Message?): PBResponse = plusImpl(other)

internal fun PBResponse.Companion.decodeWithImpl(decoder: MessageDecoder): PBResponse {
	// These defaults hold for any field absent from the input: enum value 0, empty strings, zero
	// and a null payload.
	var responseMsgType: ResponseMsgType = ResponseMsgType.fromValue(0)
	var requestId: String = ""
	var responseCode: Int = 0
	var responseMsg: String = ""
	var payload: Any? = null
	var requestMsgType: RequestMsgType = RequestMsgType.fromValue(0)
	var sign: String = ""

	// The callback runs per decoded field, so a repeated field number keeps the last value.
	// Numbers outside 1 to 7 fall through and come back as unknownFields.
	val unknownFields = decoder.readMessage(this) { fieldNumber, fieldValue ->
		when (fieldNumber) {
			1 -> responseMsgType = fieldValue as ResponseMsgType
			2 -> requestId = fieldValue as String
			3 -> responseCode = fieldValue as Int
			4 -> responseMsg = fieldValue as String
			// Any here is the imported pbandk.wkt.Any message type.
			5 -> payload = fieldValue as Any
			6 -> requestMsgType = fieldValue as RequestMsgType
			7 -> sign = fieldValue as String
		}
	}

	return PBResponse(responseMsgType, requestId, responseCode, responseMsg, payload, requestMsgType, sign, unknownFields)
}

// Merges into a copy of the other message; anything that is not a PBResponse leaves this one unchanged.
internal fun PBResponse.plusImpl(other: Message?): PBResponse = when (other) {
	is PBResponse -> other.copy(
		payload = payload?.plus(other.payload) ?: other.payload,
		unknownFields = unknownFields + other.unknownFields
	)
	else -> this
}
