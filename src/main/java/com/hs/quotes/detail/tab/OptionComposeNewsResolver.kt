/*
 * Finds the single parent shared by an option combo's legs. optionCodes turns a combo string into
 * distinct non-blank leg codes. findParent accepts those codes only if each matches exactly one
 * relation and all matches share one parent code and a positive parent type.
 */
package com.hs.quotes.detail.tab

import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.bean.ParentCodeBean
import com.dordevo.option.OptionStrategyUtil

object OptionComposeNewsResolver {
    fun findParent(optionCodes: List<String>, relations: List<ParentCodeBean>?): ParentCodeBean? {
        if (optionCodes.isEmpty() || relations.isNullOrEmpty()) return null

        // singleOrNull gives null for no match or for duplicate matches, and the return exits
        // findParent; two relations for one code therefore give null.
        val matched = optionCodes.map { code ->
            relations.singleOrNull { it.optionCode == code } ?: return null
        }
        val parent = matched.first()
        if (parent.parentCode.isNullOrBlank()) return null
        // A null type counts as 0 and is rejected.
        if ((parent.parentCodeType ?: 0) <= 0) return null
        if (!matched.all {
                it.parentCode == parent.parentCode &&
                    it.parentCodeType == parent.parentCodeType
            }
        ) {
            return null
        }
        return parent
    }

    fun optionCodes(comboCode: String?): List<String> {
        val combo = OptionComboCodecUtil.parseCombo(comboCode)
        // The fallback is used when parsing gives no combo or no legs; it keeps only codes whose
        // data type is a US option.
        val legCodes = combo?.legs
            ?.filter { it.option }
            ?.mapNotNull { it.securityCode }
            ?: OptionStrategyUtil.getCombinedCodeAndDataTypes(comboCode)
                .filterValues { MarketTypeChecker.isUsOption(it.toString()) }
                .keys
                .toList()
        // Blank codes are removed, and duplicates are dropped with the first occurrence kept.
        return legCodes.filter { it.isNotBlank() }.distinct()
    }
}
