/*
 * Maps a code string to a BasicAction and splits its title and tag pairs into two arrays of equal
 * length and order.
 */
package com.hs.quotes.detail.basic.diff

import com.hs.kmp.biz.util.MarketTypeChecker

fun String?.getBasicAction(typeFlag: String?): BasicAction {
    if (this == null) return DefaultBasic()

    return if (MarketTypeChecker.isHkStock(this)) {
        // Only the exact flag "RIGHTS" picks the rights list, and the flag is read in no other
        // branch.
        if (typeFlag == "RIGHTS") {
            HKIndividualRightsBasic()
        } else {
            HKIndividualBasic()
        }
    } else if (MarketTypeChecker.isUsIndex(this)) {
        USIndexBasic()
    } else if (MarketTypeChecker.isUsOption(this)) {
        USOptionBasic()
    } else {
        DefaultBasic()
    }
}

fun String?.getBasicStr(typeFlag: String?): Array<String> {
    return getBasicAction(typeFlag).getBasicInfo().map { it.first }.toTypedArray()
}

fun String?.getBasicTag(typeFlag: String?): Array<String> {
    return getBasicAction(typeFlag).getBasicInfo().map { it.second }.toTypedArray()
}
