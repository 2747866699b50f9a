/*
 * Classifies quote data types, which are numeric strings, and adjusts the exchange suffixes on
 * stock codes. marketOf parses a data type and maps its ten-thousands digit to a Market. The
 * market-level checks, suffix appending and currency selection all go through marketOf. The
 * narrower checks instead compare the string exactly against one enum entry's dataType, or ask
 * StockDataTypeMgr about futures. Each check is written once as a nullable-String extension and
 * once as a plain function that delegates to it; the @JvmName annotations keep the two forms from
 * clashing on the JVM. The object holds no state.
 */
package com.hs.kmp.biz.util

import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.constant.A
import com.hs.kmp.biz.constant.BOND
import com.hs.kmp.biz.constant.CRYPTO
import com.hs.kmp.biz.constant.HK
import com.hs.kmp.biz.constant.Market
import com.hs.kmp.biz.constant.US
import com.hs.kmp.biz.cryptocurrency.CryptoCurrencyInfo
import kotlin.text.Regex

object MarketTypeChecker {

    /**
     * A null or non-numeric type makes marketOf return null, so `?.equals` yields null and the
     * elvis turns it into false.
     */
    fun String?.isSgMarket() = this?.let { marketOf(it)?.equals(Market.SG) } ?: false

    /**
     * The else branch takes in all three ORed checks, so null gives false and any HK, US or A
     * industry or concept type gives true.
     */
    fun String?.isIndustryOrConcept() = if (this == null) false else isHkIndustryOrConcept() //港股（行业、概念）
            || isUsIndustryOrConcept() //美股（行业、概念）
            || isAIndustryOrConcept() //A股（行业、概念）

    /**
     * The single-entry checks use exact string equality, with no trimming or parsing, unlike the
     * market-level checks that go through marketOf.
     */
    fun String?.isUsEtf() = this == US.ETF_US.dataType
    fun String?.isUsFutures(): Boolean {
        // Futures types are decided by StockDataTypeMgr for the given market rather than by a
        // constant; null short-circuits to false.
        return this != null && StockDataTypeMgr.isFuturesDataTypeForMarket(this, Market.US)
    }

    fun String?.isUsIndex() = (this == US.INDEX_US.dataType || this == US.INDEX_VIX_US.dataType)

    fun String?.isUsStock() = this == US.STOCK_US.dataType
    /**
     * This covers the basic, RG and R option entries; the compose entry is not included, so
     * callers needing it check isUsOptionCompose separately.
     */
    fun String?.isUsOption() = this == US.OPTION_US.dataType
            || this == US.OPTION_RG_US.dataType
            || this == US.OPTION_R_US.dataType
    fun String?.isUsOptionRg() = this == US.OPTION_RG_US.dataType
    fun String?.isUsOptionR() = this == US.OPTION_R_US.dataType
    fun String?.isUsOptionBasic() = this == US.OPTION_US.dataType

    fun String?.isUsOtc() = this == US.OTC_US.dataType

    fun String?.isUsIndustryOrConcept() = this == US.INDUSTRY_US.dataType || this == US.CONCEPT_US.dataType

    fun String?.isUsMarket() = this?.let { marketOf(it)?.equals(Market.US) } ?: false
    /**
     * Futures and option types are excluded before the market digit is consulted. So a US option
     * type returns false even though marketOf maps it to US, while a US stock or ETF type passes.
     */
    fun String?.isUsEquity() = if (this == null) false else if (isFuturesType()) false else if (isUsOption()) false else isUsMarket()

    fun String?.isUsVix() = this == US.INDEX_VIX_US.dataType

    /**
     * 去除代码后缀
     * .HK
     * .SH
     * .SZ
     * .HASHKEY
     * return 去除代码后缀的代码
     */
    fun String?.stripExchangeSuffix(): String? {
        // Null and "" come back unchanged.
        if (this.isNullOrEmpty()) return this
        // Matching ignores case and removes at most one suffix: "00700.hk" becomes "00700", while
        // "AAPL.US" and "D05.SG" are returned as they are.
        if (this.endsWith(".HK", true)) {
            return this.dropLast(3)
        } else if (this.endsWith(".SZ", true)) {
            return this.dropLast(3)
        } else if (this.endsWith(".SH", ignoreCase = true)) {
            return this.dropLast(3)
        } else if (this.endsWith(".HASHKEY", ignoreCase = true)) {
            // ".HASHKEY" is 8 characters long, so dropLast(8) removes the whole suffix.
            return this.dropLast(8)
        }

        return this
    }

    /**
     * 添加代码后缀
     * .US
     * .HK
     * .SG
     * .HASHKEY
     */
    fun appendMarketSuffix(stockCode: String?, dataType: String?): String? {
        if (stockCode.isNullOrEmpty()) return stockCode

        // The pattern is a dot plus exactly two letters at the end, so any code already carrying
        // such a suffix (".US", ".SZ" and so on) is left alone. ".HASHKEY" is longer and is tested
        // on its own. A one-letter tail such as "BRK.B" does not match and still gets a suffix.
        val regex = Regex("\\.[a-zA-Z]{2}$")
        if (regex.containsMatchIn(stockCode) || stockCode.endsWith(".HASHKEY", ignoreCase = true)) return stockCode

        // A-share, unknown and null data types add "". Example: "AAPL" with a type in the 20000s
        // becomes "AAPL.US".
        return stockCode + (when(marketOf(dataType)){
            Market.US -> ".US"
            Market.HK -> ".HK"
            Market.SG -> ".SG"
            Market.CRYPTO -> ".HASHKEY"
            else -> ""
        })
    }

    /** A data type of one of the known markets (marketOf gives one); others are not shown. */
    fun isMarketCodeAllowed(dataType: String?): Boolean = marketOf(dataType) != null

    /**
     * 由数据类型的万位数字得出所属市场，非数字时返回 null
     */
    fun marketOf(dataType: String?): Market? {
        // Blank input is rejected before parsing.
        if (dataType.isNullOrBlank()) {
            return null
        }

        // Non-integer text such as "abc" or "1.5" makes toInt throw; runCatching turns that into
        // null. The division is integer division: 10003 / 10000 = 1 gives HK. Values below 10000,
        // values from 50000 to 89999, 100000 and above, and negatives all fall to else and return
        // null.
        val dataTypeInt = runCatching { dataType.toInt() }.getOrNull() ?: return null
        return when (dataTypeInt / 10000) {
            1 -> Market.HK
            2 -> Market.US
            3 -> Market.A
            4 -> Market.SG
            9 -> Market.CRYPTO
            else -> null
        }
    }

    /**
     * 按数据类型所属市场返回计价货币，数字货币按代码取币种
     */
    fun String?.currencyOf(stockCode: String?) = when {
        // The market checks are mutually exclusive, so their order does not change the result. SG
        // types reach else and give null. The crypto branch matches only the exact CRYPTO_ALL
        // type, not every type in the 90000s. Its currency comes from the code via
        // CryptoCurrencyInfo.lastSegment and CurrencyType.fromCode.
        isUsMarket() -> CurrencyType.USD
        isHkMarket() -> CurrencyType.HKD
        isAMarket() -> CurrencyType.CNH
        isCrypto() -> CurrencyType.fromCode(CryptoCurrencyInfo.lastSegment(stockCode))
        else -> null
    }

    fun String?.isAEtf() = this == A.ETF_A.dataType

    fun String?.isAIndex() = this == A.INDEX_A.dataType

    fun String?.isAStock() = this == A.STOCK_A.dataType

    fun String?.isAIndustryOrConcept() = this == A.INDUSTRY_A.dataType || this == A.CONCEPT_A.dataType

    fun String?.isAMarket() = this?.let { marketOf(it)?.equals(Market.A) } ?: false

    fun String?.isBondIndexBbg() = this == BOND.BOND_INDEX_BBG.dataType

    fun String?.isBondIndexRef() = this == BOND.BOND_INDEX_REF.dataType

    /**
     * 非主要美股指数，包含其他美股指数（除去道琼、纳指、标普等）以及VIX
     */
    fun String?.isUsNonMajorIndex(code: String?) = if (this == US.INDEX_US.dataType) {
        // For the plain US index type, the result is true only when a code is given and it is not
        // in this list. The match is exact and case-sensitive, so "spx" counts as non-major, and a
        // null code gives false. The VIX type is true whatever the code; every other type is
        // false.
        code?.let { it !in listOf("DJI", "IXIC", "NDX", "QNET", "NBI", "NDXE", "NQGS", "CELS", "NQGM", "DIVQ", "VOLNDX", "SOX", "SPX") } == true
    } else {
        this == US.INDEX_VIX_US.dataType
    }

    fun String?.isCrypto() = this == CRYPTO.CRYPTO_ALL.dataType

    fun String?.isFuturesType(): Boolean {
        // Any data type that StockDataTypeMgr knows counts, with no filtering by market.
        return this != null && StockDataTypeMgr.hasDataType(this)
    }

    fun String?.isHkBear() = this == HK.BEAR.dataType

    fun String?.isHkBond() = this == HK.BOND.dataType

    fun String?.isHkEtf() = this == HK.ETF_HK.dataType

    fun String?.isHkFutures(): Boolean {
        return this != null && StockDataTypeMgr.isFuturesDataTypeForMarket(this, Market.HK)
    }

    fun String?.isHkIndex() = this == HK.INDEX_HK.dataType

    fun String?.isHkStock() = this == HK.STOCK_HK.dataType

    fun String?.isHkInternalEvidence() = this == HK.INTERNAL_EVIDENCE.dataType

    fun String?.isHkIndustryOrConcept() = this == HK.INDUSTRY_HK.dataType || this == HK.CONCEPT_HK.dataType

    fun String?.isHkMarket() =  this?.let { marketOf(it)?.equals(Market.HK) } ?: false

    fun String?.isHkTurbo() = this == HK.TURBO.dataType

    fun String?.isAnyIndex(): Boolean {
        // HK, US (including VIX) and A index types count; bond index types do not.
        if (this == null) return false
        return isHkIndex() || isUsIndex() || isAIndex()
    }

    fun String?.isUsOptionCompose(): Boolean {
        return this == US.OPTION_COMPOSE_US.dataType
    }

    fun String?.isSgFutures(): Boolean {
        return if (this == null) {
            false
        } else {
            // Same delegation as the US and HK futures checks, scoped to SG.
            StockDataTypeMgr.isFuturesDataTypeForMarket(this, Market.SG)
        }
    }


    // Function forms of the checks above, as callers write them (MarketTypeChecker.isHkMarket(dataType)).
    @JvmName("isHkMarketOf") fun isHkMarket(dataType: String?) = dataType.isHkMarket()
    @JvmName("isHkFuturesOf") fun isHkFutures(dataType: String?) = dataType.isHkFutures()
    @JvmName("isUsMarketOf") fun isUsMarket(dataType: String?) = dataType.isUsMarket()
    @JvmName("isUsVixOf") fun isUsVix(dataType: String?) = dataType.isUsVix()
    @JvmName("isUsFuturesOf") fun isUsFutures(dataType: String?) = dataType.isUsFutures()
    @JvmName("isUsOptionOf") fun isUsOption(dataType: String?) = dataType.isUsOption()
    @JvmName("isUsOptionRgOf") fun isUsOptionRg(dataType: String?) = dataType.isUsOptionRg()
    @JvmName("isUsOptionROf") fun isUsOptionR(dataType: String?) = dataType.isUsOptionR()
    @JvmName("isSgFuturesOf") fun isSgFutures(dataType: String?) = dataType.isSgFutures()
    @JvmName("isAMarketOf") fun isAMarket(dataType: String?) = dataType.isAMarket()
    @JvmName("isCryptoOf") fun isCrypto(dataType: String?) = dataType.isCrypto()
    @JvmName("isUsStockOf") fun isUsStock(dataType: String?) = dataType.isUsStock()
    @JvmName("isUsOtcOf") fun isUsOtc(dataType: String?) = dataType.isUsOtc()
    @JvmName("isHkStockOf") fun isHkStock(dataType: String?) = dataType.isHkStock()
    @JvmName("isAStockOf") fun isAStock(dataType: String?) = dataType.isAStock()
    @JvmName("isHkInternalEvidenceOf") fun isHkInternalEvidence(dataType: String?) = dataType.isHkInternalEvidence()
    @JvmName("isUsEtfOf") fun isUsEtf(dataType: String?) = dataType.isUsEtf()
    @JvmName("isHkEtfOf") fun isHkEtf(dataType: String?) = dataType.isHkEtf()
    @JvmName("isUsOptionComposeOf") fun isUsOptionCompose(dataType: String?) = dataType.isUsOptionCompose()
    @JvmName("isUsOptionBasicOf") fun isUsOptionBasic(dataType: String?) = dataType.isUsOptionBasic()

    /** Types the watchlist shows from its own entry (name and code) rather than a stock-database row: futures contracts. */
    fun isCustomDisplayType(dataType: String?): Boolean = dataType.isFuturesType()

    /** 可解析的期权合约代码（标的 + 6 位到期日 + C/P + 行权价） */
    fun isValidOptionCode(code: String?): Boolean = com.hs.kmp.biz.quote.option.OptionCodeParser.parse(code) != null
    /**
     * Like the wrappers above, each of these passes the argument straight to the matching
     * extension and adds no logic of its own.
     */
    @JvmName("isIndustryOrConceptOf") fun isIndustryOrConcept(dataType: String?) = dataType.isIndustryOrConcept()
    @JvmName("isHkTurboOf") fun isHkTurbo(dataType: String?) = dataType.isHkTurbo()
    @JvmName("isHkIndustryOrConceptOf") fun isHkIndustryOrConcept(dataType: String?) = dataType.isHkIndustryOrConcept()
    @JvmName("isHkIndexOf") fun isHkIndex(dataType: String?) = dataType.isHkIndex()
    @JvmName("isHkBondOf") fun isHkBond(dataType: String?) = dataType.isHkBond()
    @JvmName("isHkBearOf") fun isHkBear(dataType: String?) = dataType.isHkBear()
    @JvmName("isAEtfOf") fun isAEtf(dataType: String?) = dataType.isAEtf()
    @JvmName("isUsIndustryOrConceptOf") fun isUsIndustryOrConcept(dataType: String?) = dataType.isUsIndustryOrConcept()
    @JvmName("isUsIndexOf") fun isUsIndex(dataType: String?) = dataType.isUsIndex()
    @JvmName("isAnyIndexOf") fun isAnyIndex(dataType: String?) = dataType.isAnyIndex()
    @JvmName("isAIndustryOrConceptOf") fun isAIndustryOrConcept(dataType: String?) = dataType.isAIndustryOrConcept()
    @JvmName("isAIndexOf") fun isAIndex(dataType: String?) = dataType.isAIndex()
    @JvmName("isSgMarketOf") fun isSgMarket(dataType: String?) = dataType.isSgMarket()
    @JvmName("isBondIndexRefOf") fun isBondIndexRef(dataType: String?) = dataType.isBondIndexRef()
    @JvmName("isBondIndexBbgOf") fun isBondIndexBbg(dataType: String?) = dataType.isBondIndexBbg()
    @JvmName("isUsEquityOf") fun isUsEquity(dataType: String?) = dataType.isUsEquity()
    @JvmName("isFuturesTypeOf") fun isFuturesType(dataType: String?) = dataType.isFuturesType()
    /**
     * The code is needed only for the plain US index type; see the extension for how it is
     * matched.
     */
    @JvmName("isUsNonMajorIndexOf") fun isUsNonMajorIndex(dataType: String?, code: String?) = dataType.isUsNonMajorIndex(code)
    /**
     * Returns a nullable CurrencyType: null for SG, unknown or non-numeric types.
     */
    @JvmName("currencyOfData") fun currencyOf(dataType: String?, stockCode: String?) = dataType.currencyOf(stockCode)
    /**
     * Only .HK, .SZ, .SH and .HASHKEY are removed; other suffixes remain.
     */
    @JvmName("stripExchangeSuffixOf") fun stripExchangeSuffix(code: String?) = code.stripExchangeSuffix()

    /** 美股市场标的 */
    fun isUsSecurity(dataType: String?) = dataType.isUsMarket()

    /** 加密货币市场标的 */
    fun isCryptocurrency(dataType: String?) = marketOf(dataType) == Market.CRYPTO

    // K-line header groups (KlineScapeFragment): US options show turnover without a turnover rate,
    // crypto shows volume and turnover by its tick size, futures have no turnover.
    fun isTurnOverOnlyType(dataType: String?) =
        dataType.isUsOption() || dataType.isUsOptionCompose() || dataType.isUsOptionRg() || dataType.isUsOptionR()

    /**
     * This matches only the exact CRYPTO_ALL type. isCryptocurrency, by contrast, accepts any type
     * whose marketOf is CRYPTO.
     */
    fun isVolumeTurnOverType(dataType: String?) = dataType.isCrypto()

    /**
     * This covers futures types in every market StockDataTypeMgr knows, not only one.
     */
    fun isNoTurnOverType(dataType: String?) = dataType.isFuturesType()
}
