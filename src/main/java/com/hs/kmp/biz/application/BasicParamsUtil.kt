/*
 * Builds the common request parameters from ApplicationConfig and device data, in two variants
 * that share the same sources. Each call returns a new mutable map with a fresh nonce and
 * timestamp. The flat variant prefixes every key with an underscore, sends the IMEI as _deviceNo
 * and repeats the app version under both _version and _appVersion.
 */
package com.hs.kmp.biz.application

import com.hs.kmp.baselib.utils.getCurrentTimestamp
import com.hs.kmp.baselib.utils.getDevice
import com.hs.kmp.baselib.utils.getRandomUUID

/**
 * A hyphenated UUID string of 36 characters becomes 32 lowercase characters.
 */
private fun generateNonce(): String {
    return getRandomUUID().lowercase().replace("-", "")
}

fun getBasicParams() = mutableMapOf(
    "agentId" to ApplicationConfig.deviceId,
    "sid" to ApplicationConfig.sid(),
    "appType" to ApplicationConfig.sessionToken,
    "lang" to ApplicationConfig.lang.value,
    "theme" to ApplicationConfig.theme(),
    "env" to ApplicationConfig.env.toString(),
    "imei" to getDevice().getImei(),
    "version" to getDevice().appVersion(),
    "clientType" to getDevice().platformType(),
    "timeZone" to getDevice().systemTimeZone(),
    "noncestr" to generateNonce(),
    "timestamp" to getCurrentTimestamp(),
)

/**
 * 公用参数，使用下划线
 */
fun getFlatBasicParams() = mutableMapOf(
    "_agentId" to ApplicationConfig.deviceId,
    "_sid" to ApplicationConfig.sid(),
    "_appType" to ApplicationConfig.sessionToken,
    "_lang" to ApplicationConfig.lang.value,
    "_theme" to ApplicationConfig.theme(),
    "_env" to ApplicationConfig.env.toString(),
    "_deviceNo" to getDevice().getImei(),
    "_version" to getDevice().appVersion(),
    "_appVersion" to getDevice().appVersion(),
    "_clientType" to getDevice().platformType(),
    "_timeZone" to getDevice().systemTimeZone(),
    "_noncestr" to generateNonce(),
    "_timestamp" to getCurrentTimestamp(),
)
