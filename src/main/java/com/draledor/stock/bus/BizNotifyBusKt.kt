/*
 * Builds a BizNotifyBus locally from a type string and a bean; the bean is serialized to JSON and
 * stored as the info text.
 */
@file:JvmName("BizNotifyBusKt")

package com.draledor.stock.bus

import com.dordevo.push.protobuf.notify.BizNotifyProto

import app.json.JsonUtils2

fun mock(bizType: String, bizInfo: BizInfoAssetChangeBean): BizNotifyBus {
    val notify = BizNotifyProto.BizNotify.newBuilder()
        .setBizType(bizType)
        .setBizInfo(JsonUtils2.toJsonString(bizInfo))
        .build()
    return BizNotifyBus(notify)
}
