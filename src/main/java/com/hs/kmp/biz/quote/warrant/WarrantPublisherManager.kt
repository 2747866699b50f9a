/*
 * Holds a process-wide list of warrant issuers. It is decoded from a bundled JSON resource when
 * the object is first used, and updateResource can later replace it with a server fetch. Both
 * paths put a "不限" entry with an empty code at index 0, but only when the list has items.
 * getLocalizedNames maps the cached list to code/name pairs for the current language.
 */
package com.hs.kmp.biz.quote.warrant

import com.hs.kmp.baselib.config.HSConfig
import com.hs.kmp.baselib.config.HSLang
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.baselib.utils.getContent
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import kotlinx.serialization.serializer

/**
 * 发行人管理单例
 *
 */
object WarrantPublisherManager {

    /** 发行人列表缓存 */
    private var publishers: MutableList<ResponseBean?>? = null

    /**
     * 初始化：从本地资源文件加载发行人列表
     */
    init {
        try {
            val content = MR.files.warrantPublishers_json.getContent()
            publishers = try {
                JsonUtils.decodeFromStringOrThrow(
                    JsonUtils.json.serializersModule.serializer<MutableList<ResponseBean?>?>(),
                    content
                )
            } catch (e: Exception) {
                // If decoding fails, the error is logged and the cache stays null, so
                // getLocalizedNames returns null until updateResource succeeds.
                HSKLog.error("JSON字符串 $content 解码异常", e, JsonUtils.getTag())
                null
            }
            insertUnlimitedEntry()
            HSKLog.i("WarrantPublisher", "初始化成功")
        } catch (e: Exception) {
            HSKLog.e("WarrantPublisher", "初始化异常：${e}")
        }
    }

    /**
     * 列表非空时在列表首插入"不限"项
     *
     */
    private fun insertUnlimitedEntry(){
        val unlimitedBean = ResponseBean().apply {
            code = ""
            shortNameEn = "Unlimited"
            shortNameTd = "不限"
            shortName = "不限"
        }
        // A null or empty list gets no "不限" entry, so an empty resource stays empty rather than
        // holding only that entry.
        if (publishers.orEmpty().isNotEmpty()) {
            publishers?.add(0, unlimitedBean)
        }

    }

    /**
     * 仅从服务端读取的请求配置
     *
     */
    private fun configureServerOnly(config: DcApiConfig) {
        // Makes the request read only from the server.
        config.apply {
            enabled = false
            readStrategy = DcReadStrategyType.ONLY_SERVER
        }
    }

    /**
     * 获取列表，`Pair<code, localizedShortName>`
     *
     */
    fun getLocalizedNames(): List<Pair<String, String>>? {
        return publishers?.map { publisher ->
            val lang = HSConfig.lang
            // A null issuer or null field becomes an empty string. Languages other than the three
            // listed fall back to the English short name.
            publisher?.code.orEmpty() to when {
                lang == HSLang.EN  -> publisher?.shortNameEn.orEmpty()
                lang == HSLang.ZH_CN -> publisher?.shortName.orEmpty()
                lang == HSLang.ZH_HK -> publisher?.shortNameTd.orEmpty()
                else               -> publisher?.shortNameEn.orEmpty()
            }
        }
    }

    /**
     * 更新列表，结果非空时替换缓存并插入"不限"项
     *
     */
    suspend fun updateResource() {
        // A null or empty response leaves the current cache and its "不限" entry as they were.
        DcInstanceHolder.getCommonData<List<ResponseBean?>?>(
            HSAppUrl.Hq,
            "/hq/queryWarrantIssuer"
        )
        .config {
            configureServerOnly(this)
        }
        .requestSuspend()
        ?.takeIf { result -> result.isNotEmpty() }
        ?.let { result ->
            publishers = result.toMutableList()
            // Prepends "不限" to the fresh copy, so the new list again starts with it.
            insertUnlimitedEntry()
        }
    }

}
