/*
 * Updates the global quote base URL from a domain string, and picks a domain out of an
 * AccessPointBean's server list by owner type; null or blank input changes nothing.
 */
@file:JvmName("ServiceExtKt")

package com.dordevo.net.service

import android.text.TextUtils
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.net.HSAppUrl
import com.dordevo.push.extra.AccessPointBean
import com.dordevo.push.extra.HostBean

/**
 * 修改全球行情[HSAppUrl.GlobalHq]的域名
 */
fun changeGlobalHqDomain(domain: String?) {
    if (domain.isNullOrBlank()) return
    val finalDomain = if (domain.contains("http")) domain else "https://$domain"
    if (!TextUtils.equals(HSAppUrl.GlobalHq.baseUrl, finalDomain)) {
        HSAppUrl.GlobalHq.setUrl(finalDomain)
        HSKLog.d("ServiceExt", "changeGlobalHqDomain:$finalDomain")
    }
}

/**
 * 通过[key]获取[AccessPointBean]的域名
 */
fun AccessPointBean?.findDomainByOwnerType(key: String?): String? {
    val domains = this ?: return null
    val lists = domains.servers ?: return null
    return if (key.isNullOrBlank()) null
    else lists.firstOrNull { it is HostBean && key.equals(it.owner_type, true) }?.let { (it as HostBean).domain }
}
