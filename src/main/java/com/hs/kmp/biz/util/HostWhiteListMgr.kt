package com.hs.kmp.biz.util

import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.baselib.utils.getContent
import com.hs.kmp.biz.common.library.MR
import java.net.URI

/**
 * The hosts that web pages may be opened from, as the bundled host white list file gives them. A URL
 * is allowed when its host is a listed domain or lies under one.
 */
object HostWhiteListMgr {

    private var domains: List<String> = emptyList()

    init {
        updateHostWhiteList()
    }

    fun updateHostWhiteList() {
        val bean = JsonUtils.json.decodeFromString(HostWhiteListBean.serializer(), MR.files.hostWhiteListFile_json.getContent())
        domains = bean.whiteList.orEmpty().mapNotNull { it.domainName?.lowercase() }
    }

    fun isUrlAllowed(url: String?): Boolean {
        val host = runCatching { URI(url).host }.getOrNull()?.lowercase() ?: return false
        return domains.any { host == it || host.endsWith(".$it") }
    }
}
