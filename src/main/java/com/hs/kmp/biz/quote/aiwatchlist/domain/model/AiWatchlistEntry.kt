/*
 * Holds the state of the watchlist AI bubble entry. Every field defaults to false or empty, so a
 * bare instance yields a hidden bubble. Visibility and the redirect json are derived on demand.
 */
package com.hs.kmp.biz.quote.aiwatchlist.domain.model

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.encodeToString

/**
 * 自选页 AI 气泡入口领域模型。
 */
data class AiWatchlistEntry(
    val showEntry: Boolean = false,
    val bubbleText: String = "",
    val highlightId: String = "",
    private val fallback: Boolean = false,
    val fallbackText: String = "",
    val redirectType: String = "",
    val redirectValue: AiWatchlistRedirectValue = AiWatchlistRedirectValue(),
) {
    /**
     * True only with showEntry on, the private fallback flag off and non-whitespace text;
     * showEntry true, fallback false, bubbleText " " gives false.
     */
    fun isBubbleVisible(): Boolean = showEntry && !fallback && bubbleText.isNotBlank()

    fun isFallbackTextBlank(): Boolean = fallbackText.isBlank()

    /**
     * [com.hs.kmp.biz.quote.aiwatchlist.domain.model.AiWatchlistRedirectValue] 的 json 序列化，失败时为空字符串。
     */
    val redirectValueJson: String
        get() {
            // Recomputed on every read, and an exception is logged under JsonUtils' tag before
            // becoming null.
            val jsonString = try {
                JsonUtils.json.encodeToString(redirectValue)
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                null
            }
            return jsonString ?: ""
        }
}
