/*
 * Builds the OCR init endpoint URL for an id type, choosing the base host by type; the object is
 * also reachable from Java through a static field.
 */
package com.dordevo.ocr.utils

import com.dordevo.app.domain.BaseUrls
import com.dordevo.app.domain.DomainManager
import app.quotes.AppConfig

/**
 * 接口地址配置类
 */
object UrlConfigUtils {
    /**
     * Points at the object itself so Java callers can use it as a plain static field.
     */
    @JvmField val instance = this


    /**
     * 按证件类型 idType 返回 OCR 初始化接口地址
     * 10000、20000 使用 AppConfig 地址，其余使用 finance 域名
     */
    fun getInitOCRUrl(idType: String): String = when (idType) {
        "10000" -> "${AppConfig.quoteBaseUrl}/kh/drabelio/id-scan-init"
        "20000" -> "${AppConfig.quoteBaseUrl}/kh/drabelio/id-real-init"
        else -> "${BaseUrls.getBaseUrl("finance", DomainManager.financeDomain)}/drabelio/real/init/app"
    }

}
