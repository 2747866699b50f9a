/*
 * Maps a nullable market-type string, plus an optional subType, to a BasicAction layout, then
 * flattens that layout's pairs into string arrays. getBasicAction is the single decision point,
 * and getBasicStr and getBasicTag each call it again rather than sharing a result. Each call
 * creates a new layout instance, so no state is shared between calls. A null or unmatched market
 * type falls back to DefaultBasic, whose empty list yields empty arrays.
 */
package com.hs.kmp.biz.quote.biz.basic.base

import com.hs.kmp.biz.quote.biz.basic.impl.BondIndexBBGBasic
import com.hs.kmp.biz.quote.biz.basic.impl.BondIndexREFBasic
import com.hs.kmp.biz.quote.biz.basic.impl.CNETFBasic
import com.hs.kmp.biz.quote.biz.basic.impl.CNIndexBasic
import com.hs.kmp.biz.quote.biz.basic.impl.CNIndividualBasic
import com.hs.kmp.biz.quote.biz.basic.impl.CNSectorBasic
import com.hs.kmp.biz.quote.biz.basic.impl.CryptoBasic
import com.hs.kmp.biz.quote.biz.basic.impl.HKBearBasic
import com.hs.kmp.biz.quote.biz.basic.impl.HKBondBasic
import com.hs.kmp.biz.quote.biz.basic.impl.HKETFBasic
import com.hs.kmp.biz.quote.biz.basic.impl.HKFutureBasic
import com.hs.kmp.biz.quote.biz.basic.impl.HKIndexBasic
import com.hs.kmp.biz.quote.biz.basic.impl.HKIndividualBasic
import com.hs.kmp.biz.quote.biz.basic.impl.HKIndividualRightsBasic
import com.hs.kmp.biz.quote.biz.basic.impl.HKInternalEvidenceBasic
import com.hs.kmp.biz.quote.biz.basic.impl.HKSectorBasic
import com.hs.kmp.biz.quote.biz.basic.impl.HKWarrantBasic
import com.hs.kmp.biz.quote.biz.basic.impl.SGPFutureBasic
import com.hs.kmp.biz.quote.biz.basic.impl.USETFBasic
import com.hs.kmp.biz.quote.biz.basic.impl.USFutureBasic
import com.hs.kmp.biz.quote.biz.basic.impl.USIndexBasic
import com.hs.kmp.biz.quote.biz.basic.impl.USIndividualBasic
import com.hs.kmp.biz.quote.biz.basic.impl.USOTCBasic
import com.hs.kmp.biz.quote.biz.basic.impl.USOptionBasic
import com.hs.kmp.biz.quote.biz.basic.impl.USSectorBasic
import com.hs.kmp.biz.quote.biz.basic.impl.USWarrantBasic
import com.hs.kmp.biz.util.MarketTypeChecker

/**
 * Picks the basic-info layout for a market type; the order of the checks matters.
 */
fun String?.getBasicAction(subType: String?): BasicAction = when {
    // A null receiver short-circuits before any MarketTypeChecker call, so the checkers only ever
    // see non-null strings.
    this == null -> DefaultBasic()
    // Branches are tried top to bottom, so a type accepted by several checkers gets the earliest
    // layout; futures checks therefore precede every stock check.
    MarketTypeChecker.isHkFutures(this) -> HKFutureBasic()  // 港股期货
    MarketTypeChecker.isUsFutures(this) -> USFutureBasic() // 美股期货
    MarketTypeChecker.isSgFutures(this) -> SGPFutureBasic() // 新加坡期货
    // Only the exact subType "RIGHTS" selects the rights layout; null or any other value,
    // including a different case, keeps the plain Hong Kong individual layout.
    MarketTypeChecker.isHkStock(this) -> if (subType == "RIGHTS") HKIndividualRightsBasic() else HKIndividualBasic() // 港股个股
    MarketTypeChecker.isHkBond(this) -> HKBondBasic() // 港股债券
    MarketTypeChecker.isHkTurbo(this) -> HKWarrantBasic() // 港股轮证
    MarketTypeChecker.isHkBear(this) -> HKBearBasic() // 港股熊证
    MarketTypeChecker.isHkEtf(this) -> HKETFBasic() // 港股ETF
    MarketTypeChecker.isHkInternalEvidence(this) -> HKInternalEvidenceBasic() // 港股内证股份
    MarketTypeChecker.isHkIndex(this) -> HKIndexBasic() // 港股指数
    MarketTypeChecker.isHkIndustryOrConcept(this) -> HKSectorBasic() // 港股板块
    // Only the exact subType "20" switches a US stock to the warrant layout; null or any other
    // subType gives the individual layout.
    MarketTypeChecker.isUsStock(this) -> if (subType == "20") USWarrantBasic() else USIndividualBasic() // 美股个股
    MarketTypeChecker.isUsOtc(this) -> USOTCBasic() // 美股场外
    MarketTypeChecker.isUsEtf(this) -> USETFBasic() // 美股ETF
    MarketTypeChecker.isUsOption(this) -> USOptionBasic() // 美股期权
    MarketTypeChecker.isUsIndex(this) -> USIndexBasic() // 美股指数
    MarketTypeChecker.isUsIndustryOrConcept(this) -> USSectorBasic() // 美股板块
    MarketTypeChecker.isAStock(this) -> CNIndividualBasic() // A股个股
    MarketTypeChecker.isAEtf(this) -> CNETFBasic() // A股ETF
    MarketTypeChecker.isAIndex(this) -> CNIndexBasic() // A股指数
    MarketTypeChecker.isAIndustryOrConcept(this) -> CNSectorBasic() // A股板块
    MarketTypeChecker.isBondIndexBbg(this) -> BondIndexBBGBasic() // BBG债券指数
    MarketTypeChecker.isBondIndexRef(this) -> BondIndexREFBasic() // REF债券指数
    MarketTypeChecker.isCrypto(this) -> CryptoBasic()
    else -> DefaultBasic()
}

/**
 * Takes the first element of each pair in layout order, so for DefaultBasic the result is an empty
 * array.
 */
fun String?.getBasicStr(subType: String?): Array<String> = this.getBasicAction(subType)
    .getBasicInfo().map { it.first }.toTypedArray()

/**
 * Takes the second elements, so index i here matches index i of getBasicStr when getBasicInfo
 * returns the same list on both calls.
 */
fun String?.getBasicTag(subType: String?): Array<String> = this.getBasicAction(subType)
    .getBasicInfo().map { it.second }.toTypedArray()
