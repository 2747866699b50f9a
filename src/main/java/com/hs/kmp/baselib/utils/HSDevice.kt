/*
 * Describes the app, platform and device details that shared code can ask the host for, such as
 * identifiers, version strings, network address, language and time zone.
 */
package com.hs.kmp.baselib.utils

import java.net.SocketException

interface HSDevice {
    fun getOriginImei(): String?
    fun getImei(): String?
    fun packageName(): String
    fun appVersion(): String
    fun platformName(): String
    fun platformType(): String
    fun platformVersion(): String
    fun deviceType(): String
    fun deviceModel(): String
    fun deviceName(): String
    @Throws(SocketException::class)
    fun deviceIpAddress(): String
    fun modelNumber(): String
    fun systemPreferredLanguage(): String
    fun systemTimeZone(): String
}
