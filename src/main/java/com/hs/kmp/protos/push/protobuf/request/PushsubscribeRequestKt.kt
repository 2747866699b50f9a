/*
 * Decodes and merges PushsubscribeRequest messages and maps a null message to its default
 * instance.
 */
@file:JvmName("PushsubscribeRequestKt")

package com.hs.kmp.protos.push.protobuf.request

import pbandk.Export
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder

internal fun PushsubscribeRequest.Companion.decodeWithImpl(u:MessageDecoder):PushsubscribeRequest{
// A field missing from the input keeps its empty-string default, and a repeated field number
// overwrites, so the last value wins.
var topicId:String="";var relatedParam:String="";val unknownFields=u.readMessage(this){fieldNumber,fieldValue->

 when(fieldNumber){
 1->topicId=fieldValue as String
 2->relatedParam=fieldValue as String
}

}

 return PushsubscribeRequest(topicId,relatedParam,unknownFields)
} 

/**
 * For another PushsubscribeRequest, the result takes that message's strings and joins both
 * unknown-field maps, with entries from plus replacing equal field numbers.
 */
internal fun PushsubscribeRequest.protoMergeImpl(plus:Message?):PushsubscribeRequest=(plus as? PushsubscribeRequest)?.copy(unknownFields=unknownFields+plus.unknownFields)?:this



/** Convenience function for a potentially-null message */
@Export
@JsName("orDefaultForPushsubscribeRequest")
public fun PushsubscribeRequest?.orDefault():PushsubscribeRequest=this ?:PushsubscribeRequest.defaultInstance
