package com.hs.kmp.biz.remoteConfig

// Switches that are treated as on when the remote config has no value for them
private val defaultOpenSwitches = listOf(
    "INDEX_BANNER",
    "INDEX_MARKETING",
    "APP_SNS",
    "GROWINGIO_ANDROID",
    "FORUM_V2_CONTENT_POST",
    "FORUM_V2_USERINFO_EDIT"
)

fun isOpenSwitch(key: String): Boolean {
    // Empty remote values fall back to the defaults; any non-empty value except exactly ON is off.
    RemoteConfigService.remoteConfigFlow.value?.switches?.get(key)?.takeIf { it.isNotEmpty() }?.let {
        return it == "ON"
    }
    return defaultOpenSwitches.contains(key)
}
