/*
 * Holds a notice that one security becomes another, with old and new codes, localized names, an
 * effective time and new shares per old share. The name getters query LanguageUtils on every call,
 * so results follow the current language.
 */
package com.dordevo.trade.account.assetinfo.bean

import com.draledor.common.domain.IBean
import com.draledor.common.tools.LanguageUtils

data class PlanSONoticeData(
    val oldSecurityCode: String?, //原证券代码
    val oldSecurityName: String?, //原证券名称
    val effectiveTime: String?, //生效时间
    val oldSecurityNameGccs: String?, //原证券名称(繁体)
    val oldSecurityNameGb: String?, //原证券名称(简体)
    val oldSecurityEnglishName: String?, //原证券名称(英文)
    val newSecurityCode: String?, //新证券代码
    val newSecurityName: String?, //新证券名称
    val newSecurityNameGccs: String?, //新证券名称(繁体)
    val newSecurityNameGb: String?, //新证券名称(简体)
    val newSecurityEnglishName: String?, //新证券英文
    val dividendShare: String?, //持有每一股原证券得到的新证券股数
) : IBean {
    @JvmOverloads
    fun getFormatEffectiveTime(defVal: String = "--"): String {
        return effectiveTime.formatDate(defVal)
    }

    /**
     * English or traditional names win only when that language is selected and the name is
     * non-empty; otherwise the simplified name is returned, which may be null.
     */
    fun getNewName(): String? {
        if (LanguageUtils.isEnglishSelected() && !newSecurityEnglishName.isNullOrEmpty()) {
            return newSecurityEnglishName
        }
        if (LanguageUtils.isTraditionalChineseSelected() && !newSecurityNameGccs.isNullOrEmpty())
            return newSecurityNameGccs
        return newSecurityNameGb
    }

    fun getOldName(): String? {
        if (LanguageUtils.isEnglishSelected() && !oldSecurityEnglishName.isNullOrEmpty()) {
            return oldSecurityEnglishName
        }
        if (LanguageUtils.isTraditionalChineseSelected() && !oldSecurityNameGccs.isNullOrEmpty())
            return oldSecurityNameGccs
        return oldSecurityNameGb
    }
}
