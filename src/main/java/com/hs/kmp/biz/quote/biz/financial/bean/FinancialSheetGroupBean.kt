/*
 * Groups financial sheet items under a name that has English and Ft variants, and gets its display
 * name by passing itself to LocalizedNames.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import i18n.LocalizedNames
import model.QuoteBean

/**
 * 财务报表分组
 */
data class FinancialSheetGroupBean(
    override val name: String?,
    override val nameEn: String? = null,
    override val nameFt: String? = null,
    val items: List<FinancialSheetItemBean>,
) : LocalizedName, QuoteBean {
    /**
     * Computed by showName() once, on first access, and then cached, so later calls to
     * LocalizedNames are not reflected here.
     */
    val localizedName by lazy { showName() }

    override fun showName(): String {
        return LocalizedNames.getLocalizedName(this)
    }
}
