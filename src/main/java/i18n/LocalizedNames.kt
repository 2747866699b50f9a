package i18n

import com.hs.kmp.baselib.config.HSConfig
import com.hs.kmp.baselib.config.HSLang
import com.hs.kmp.biz.quote.biz.financial.bean.LocalizedName

/**
 * Returns the name matching the current app language, or "--" when that name is missing.
 */
fun getLocalizedName(name: LocalizedName): String {
    var localName: String? = name.name
    val lang = HSConfig.lang
    // Languages other than English and Traditional Chinese keep name. A null nameEn or nameFt
    // gives "--", never falling back to name.
    if (lang == HSLang.EN.instance) {
        localName = name.nameEn
    } else if (lang == HSLang.ZH_HK.instance) {
        localName = name.nameFt
    }
    return localName ?: "--"
}

fun getDisplayName(name: LocalizedName): String {
    return getLocalizedName(name)
}
