package chart

import com.hs.kmp.biz.util.MarketTypeChecker

/**
 * Data-type groups that are quoted in points (indexes and the board indexes of industries and
 * concepts), so their prices keep two decimals in every market.
 */
object DataTypeClassifier {

    /** An industry board: 10006 (HK), 20006 (US), 30006 (A shares). */
    @JvmStatic
    fun isClass6Label(dataType: Int): Boolean = dataType == 10006 || dataType == 20006 || dataType == 30006

    /** A concept board: 10007 (HK), 20007 (US), 30007 (A shares). */
    @JvmStatic
    fun isClass3PlusLabel(dataType: Int): Boolean = dataType == 10007 || dataType == 20007 || dataType == 30007

    /** An index of the HK, US (VIX included) or A-share market. */
    @JvmStatic
    fun isExponent(dataType: Int): Boolean = MarketTypeChecker.isAnyIndex(dataType.toString())
}
