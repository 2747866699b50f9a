/*
 * Strips a trailing run of digits from text, e.g. "abc12" becomes "abc"; null yields an empty
 * string.
 */
package com.draledor.stock.ui.utils

object TextHelper {

    //移除文字最后的数字
    private val numSuffixRegex = "[0-9]+$".toRegex()
    val numRegex get() = numSuffixRegex

    /**
     * 移除文字最后的数字
     */
    @JvmStatic
    fun removeEndNum(orignalStr: String?) : String = orignalStr?.replace(numRegex, "") ?: ""
}
