package com.hs.kmp.biz.util

import com.draledor.common.tools.FlagUtil

/**
 * Option checks on the trade server's securityType: an option has the option flag bit set, the
 * rule the trade screens apply through OptionUtils.isValidStockIdLegacy.
 */
object SecurityTypeChecker {
    fun isOption(securityType: Long): Boolean = FlagUtil.isFlagSet(securityType)

    fun isOptionType(securityType: Long): Boolean = isOption(securityType)

    /** The option flag marks US options, the only options the trade server holds. */
    fun isSecurityTypeOptionUs(securityType: Long): Boolean = isOption(securityType)
}
