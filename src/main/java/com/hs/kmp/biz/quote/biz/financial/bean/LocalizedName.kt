/*
 * Exposes three name variants and leaves the choice of displayed name to
 * LocalizedNames.getDisplayName.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import i18n.LocalizedNames

interface LocalizedName {
    val name: String?
    val nameEn: String?
    val nameFt: String?
    fun showName(): String =
        LocalizedNames.getDisplayName(this)
}
