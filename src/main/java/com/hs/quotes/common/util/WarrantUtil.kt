/*
 * Exposes warrant publisher codes and names as two arrays, each rebuilt from getLocalizedNames()
 * on every access. A null result gives empty arrays.
 */
package com.hs.quotes.common.util

import com.hs.kmp.biz.quote.warrant.WarrantPublisherManager

object WarrantUtil {

    val publishCode: Array<String>
        get() = WarrantPublisherManager.getLocalizedNames()?.map { it.first }
            ?.toTypedArray() ?: emptyArray()

    val publishName: Array<String>
        get() = WarrantPublisherManager.getLocalizedNames()?.map { it.second }
            ?.toTypedArray() ?: emptyArray()
}
