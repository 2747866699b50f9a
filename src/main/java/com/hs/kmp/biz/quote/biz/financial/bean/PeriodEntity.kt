/*
 * Pairs a localized period name with a mutable list of time entries and paging state that callers
 * update as they load more.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import model.QuoteBean
import i18n.LocalizedNames

data class PeriodEntity(
    override val name: String?,
    override val nameEn: String? = null,
    override val nameFt: String? = null,
    var type: String? = null,
    var detail: MutableList<TimeEntity>? = null,
    var offset: Int = 0,

    var hasMore: Boolean = true,
    var isInitialLoaded: Boolean = false,
) : LocalizedName, QuoteBean {
    /**
     * Computed on first read and then cached, so a later change in what showName returns is not
     * reflected here.
     */
    val localizedName by lazy { showName() }

    override fun showName(): String {
        return LocalizedNames.getLocalizedName(this)
    }
}
