package com.hs.kmp.biz.login_vb

/**
 * Securities scopes and their codes.
 */
enum class SecuritiesScopeType(val code:String) {
    HK("acHK"), US("acUS"), VT("acVT"), FUND("acFund"), BOND("acBond");

    /**
     * The empty companion object lets other files add extension members called on the type name.
     */
    companion object
}
