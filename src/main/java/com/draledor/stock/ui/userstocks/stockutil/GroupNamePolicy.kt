package com.draledor.stock.ui.userstocks.stockutil

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR

/**
 * 分组命名规则。
 * 长度按 Java `length()`（UTF-16 code unit 数）计，上限 30 个 code unit。
 */
object GroupNamePolicy {

    /**
     * 名称长度上限的提示文案（按当前语言）。
     */
    @JvmStatic
    fun maxNameLengthText(): String = MR.strings.watchlist_app_4_1.toLocal()

    /**
     * Null counts as length 0. Exactly 30 code units is still allowed; 31 is too long.
     */
    @JvmStatic
    fun isNameTooLong(name: CharSequence?): Boolean =
        (name?.length ?: 0) > 30
}
