/*
 * Collects the dataType codes of chosen US and CRYPTO members into grouped lists.
 */
package com.hs.kmp.biz.constant

val optionList: List<String> = arrayListOf(
    US.OPTION_US.dataType,
    US.OPTION_R_US.dataType,
    US.OPTION_RG_US.dataType
)

val USIndexList: List<String> = arrayListOf(
    US.INDEX_US.dataType,
    US.INDEX_VIX_US.dataType
)

/**
 * Its type is inferred as ArrayList, so it stays mutable to callers.
 */
val cryptoList = arrayListOf(
    CRYPTO.CRYPTO_ALL.dataType
)
