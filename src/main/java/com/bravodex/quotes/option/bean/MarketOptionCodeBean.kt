/*
 * Holds a security code, its data type and three name fields, all mutable and empty by default.
 */
package com.bravodex.quotes.option.bean

import com.draledor.common.domain.IBean
import com.draledor.common.tools.LanguageUtils

data class MarketOptionCodeBean(
    var securityCode: String? = "",
    var dataType: String? = "",
    var cnName: String? = "",
    var enName: String? = "",
    var ftName: String? = "",
) : IBean {

    /**
     * Returns cnName when simplified Chinese is selected, ftName when traditional Chinese is
     * selected, and enName otherwise.
     */
    fun getShowName(): String? {
        return if (LanguageUtils.isSimplifiedChineseSelected()) cnName else if (LanguageUtils.isTraditionalChineseSelected()) ftName else enName

    }
}
