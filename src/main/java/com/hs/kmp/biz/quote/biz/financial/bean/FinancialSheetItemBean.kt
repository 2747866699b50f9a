/*
 * Holds one financial sheet row's names, raw value and yoy figure, derives display strings once at
 * construction, and resolves the shown name lazily through LocalizedNames.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import com.hs.kmp.baselib.utils.formatCompactSigned
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.biz.ext.defaultValue
import model.QuoteBean
import i18n.LocalizedNames

/**
 * 财务报表项
 */
data class FinancialSheetItemBean(
    override val name: String?,
    override val nameEn: String? = null,
    override val nameFt: String? = null,

    val value: String? = null,
    val yoy: String? = null,
) : LocalizedName, QuoteBean {
    /**
     * Body properties are left out of the data class's equals and copy parameters; a null value
     * skips formatting and goes straight to defaultValue.
     */
    val formatValue: String = value?.formatCompactSigned().defaultValue()
    val formatYoy: String = yoy?.prefixPositiveSign().defaultValue()

    /**
     * Resolved on first read and cached, so the lookup runs at most once per instance.
     */
    val localizedName: String by lazy { showName() }

    override fun showName(): String {
        return LocalizedNames.getLocalizedName(this)
    }
}
