/*
 * Caches names built by OptionComboDisplayUtil per code and per current app language, in a map
 * that drops the least recently used code once it holds more than 800. resolve reads under the
 * map's lock, builds a missing name outside the lock, then stores it under the lock.
 */
package com.dordevo.stock.watchlist.new_.helper

import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil
import com.draledor.common.tools.LanguageUtils
import java.util.EnumMap

/**
 * 期权组合展示名缓存：按 comb_unique_code 与语言缓存原生接口生成的展示名。
 *
 * 结构：combUniqueCode -> (简体/繁体/英文 -> 展示名)
 */
internal object OptionComboDisplayNameCache {

    private const val MAX_SIZE = 800
    private val cache = LruDisplayNameMap()

    private enum class DisplayLanguage {
        SIMPLIFIED_CHINESE,
        TRADITIONAL_CHINESE,
        ENGLISH
    }

    /**
     * Access order is on, so each get moves a code to the end; after an insert the head is
     * evicted, with all its languages, once size exceeds MAX_SIZE.
     */
    private class LruDisplayNameMap : LinkedHashMap<String, EnumMap<DisplayLanguage, String>>(
        MAX_SIZE,
        0.75f,
        true
    ) {
        override fun removeEldestEntry(
            eldest: MutableMap.MutableEntry<String, EnumMap<DisplayLanguage, String>>?
        ): Boolean {
            return size > MAX_SIZE
        }
    }

    private fun currentDisplayLanguage(): DisplayLanguage = when {
        LanguageUtils.isSimplifiedChineseSelected() -> DisplayLanguage.SIMPLIFIED_CHINESE
        LanguageUtils.isTraditionalChineseSelected() -> DisplayLanguage.TRADITIONAL_CHINESE
        else -> DisplayLanguage.ENGLISH
    }

    /**
     * @param combUniqueCode comb_unique_code
     * @return 展示名；失败或无 code 时返回空串
     */
    fun resolve(combUniqueCode: String?): String {
        val code = combUniqueCode?.takeIf { it.isNotBlank() } ?: return ""
        val currentLanguage = currentDisplayLanguage()
        // Reads lock too, because get reorders an access-ordered map.
        synchronized(cache) {
            cache[code]?.get(currentLanguage)?.let { return it }
        }
        // Built outside the lock, so two threads missing on the same code may both build it; the
        // later store wins.
        val built = OptionComboDisplayUtil.buildDisplayNameForNative(code)
        // Blank results are not cached, so the next call builds again.
        if (built.isBlank()) return ""
        synchronized(cache) {
            val languageMap = cache.getOrPut(code) { EnumMap(DisplayLanguage::class.java) }
            languageMap[currentLanguage] = built
        }
        return built
    }
}
