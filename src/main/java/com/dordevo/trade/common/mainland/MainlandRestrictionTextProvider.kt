/*
 * Finds the restriction tip for the current language. It picks a remote-config key from the VPN
 * flag, reads that entry from the latest remote-config snapshot, and decodes it as a JSON object
 * that maps language codes to text. A missing config, undecodable JSON or an absent language each
 * give "".
 */
package com.dordevo.trade.common.mainland

import com.hs.kmp.baselib.config.HSConfig
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.remoteConfig.RemoteConfigService
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/**
 * 负责从远程配置中解析内地限制提示文案。
 */
object MainlandRestrictionTextProvider {

    /**
     * 根据 VPN 开关状态判断当前应读取的远程配置键，并返回当前语言下的文案。
     */
    fun getCurrentText(vpnSwitchOpen: Boolean): String {
        val configKey = if (vpnSwitchOpen) {
            "MainlandtradingVPN"
        } else {
            "Mainlandtrading"
        }
        // If remote config has not arrived yet, the value is null and parseText returns "".
        val configValue = RemoteConfigService.remoteConfigFlow.value?.commons?.get(configKey)
        return parseText(configValue, HSConfig.lang.code)
    }

    /**
     * 解析远程配置中存放的多语言 JSON 文案，解析失败时返回空字符串。
     */
    fun parseText(configJson: String?, langCode: String): String {
        if (configJson.isNullOrBlank()) return ""

        return runCatching {
            // Decode errors are logged and turned into null here; the outer runCatching guards the
            // map lookup. For example, {"en":"A","zh":"B"} with langCode "zh" gives "B", and with
            // "fr" gives "".
            val textMap = try {
                JsonUtils.decodeFromStringOrThrow(
                    deserializer = MapSerializer(String.serializer(), String.serializer()),
                    string = configJson,
                )
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $configJson 解码异常", e, JsonUtils.logTag)
                null
            }
            textMap?.get(langCode).orEmpty()
        }.getOrDefault("")
    }
}
