/*
 * Decoding and merging for HqQueryVcmTirggerDataResponse, a message of seven string fields
 * numbered 1 to 7. Decoding starts each field at an empty string, and a later occurrence of the
 * same number overwrites an earlier one. The values then go to the constructor together with the
 * unknown fields that readMessage collects. Merging keeps the other message's values, and
 * orDefault maps null to a shared default instance.
 */
@file:JvmName("HqQueryVcmTirggerDataResponseKt")

package com.hs.kmp.protos.push.protobuf.response

import pbandk.Export
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder

internal fun HqQueryVcmTirggerDataResponse.Companion.decode(u: MessageDecoder): HqQueryVcmTirggerDataResponse {
    // Because every field defaults to an empty string, a field that is missing decodes the same as
    // one sent empty.
    var coolingOffStartTime = ""
    var coolingOffEndTime = ""
    var vcmLowerPrice = ""
    var vcmUpperPrice = ""
    var calmPeriodFlag = ""
    var vcmReferencePrice = ""
    var securityCode = ""

    val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
        when (fieldNumber) {
            1 -> coolingOffStartTime = fieldValue as String
            2 -> coolingOffEndTime = fieldValue as String
            3 -> vcmLowerPrice = fieldValue as String
            4 -> vcmUpperPrice = fieldValue as String
            5 -> calmPeriodFlag = fieldValue as String
            6 -> vcmReferencePrice = fieldValue as String
            7 -> securityCode = fieldValue as String
        }
    }

    // The arguments are passed by position, so their order has to match the constructor's
    // parameters.
    return HqQueryVcmTirggerDataResponse(coolingOffStartTime, coolingOffEndTime, vcmLowerPrice, vcmUpperPrice, calmPeriodFlag, vcmReferencePrice, securityCode, unknownFields)
}

// Takes the other message's fields and merges the unknown fields when the other message has the same type
internal fun HqQueryVcmTirggerDataResponse.plusImpl(other: Message?): HqQueryVcmTirggerDataResponse =
    (other as? HqQueryVcmTirggerDataResponse)?.let {
        // The copy is made from other, so all seven of its string values replace this message's
        // values; only the unknown fields are combined, and other's entry wins when both have the
        // same number.
        it.copy(
            unknownFields = unknownFields + other.unknownFields
        )
    } ?: this

@JsName("orDefaultForHqQueryVcmTirggerDataResponse")
@Export
public fun HqQueryVcmTirggerDataResponse?.orDefault(): HqQueryVcmTirggerDataResponse = this ?: HqQueryVcmTirggerDataResponse.defaultInstance
