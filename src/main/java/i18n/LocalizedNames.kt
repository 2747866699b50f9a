package i18n

import com.hs.kmp.baselib.config.HSConfig
import com.hs.kmp.baselib.config.HSLang
import com.hs.kmp.biz.quote.biz.financial.bean.LocalizedName

/**
 * Picks the name of a [LocalizedName] for the app language: English, traditional Chinese, else the
 * simplified name, which is also the fallback when the language's name is null or blank.
 */
object LocalizedNames {
    fun getLocalizedName(item: LocalizedName): String {
        val primary = when (HSConfig.lang) {
            HSLang.EN -> item.nameEn
            HSLang.ZH_HK -> item.nameFt
            else -> item.name
        }
        return primary?.takeIf { it.isNotBlank() } ?: item.name.orEmpty()
    }

    fun getDisplayName(item: LocalizedName): String = getLocalizedName(item)
}
