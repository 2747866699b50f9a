/*
 * Maps the integer codes of protobuf response-type enum values to named singleton cases for the
 * pbandk library, while keeping any unknown code as a value instead of failing. Each known case is
 * an object with a fixed code and a name. Any other code becomes an UnrecognizedResponseMsgType
 * instance that holds the raw number and has no name. Equality and hashing use only the numeric
 * code. The lazily built list in the companion is the table that fromValue and fromName scan, so a
 * new case must be added both as an object and to that list.
 */
package com.hs.kmp.protos.push.protobuf.response

import pbandk.Export
import pbandk.Message

@Export
sealed class ResponseMsgType(override val value: Int, override val name: String? = null) : Message.Enum {
    /**
     * Compares only the numeric code, so a directly built UnrecognizedResponseMsgType(3) equals
     * Lv2SwitchResponseMsgType, since both have value 3; fromValue itself never builds such an
     * instance for a listed code.
     */
    override fun equals(other: Any?): Boolean = other is ResponseMsgType && other.value == value
    /**
     * Returning the code keeps hashing consistent with equals: two instances with code 3 both hash
     * to 3 and compare equal.
     */
    override fun hashCode(): Int = value
    /**
     * A null name prints as UNRECOGNIZED, so fromValue(99) renders as
     * "ResponseMsgType.UNRECOGNIZED(value=99)".
     */
    override fun toString(): String = "ResponseMsgType.${name ?: "UNRECOGNIZED"}(value=$value)"

    /**
     * Codes here run from 0 upward without gaps; each code must stay unique, because equals and
     * fromValue match on it alone, and renumbering changes how already encoded values decode.
     */
    object CommonResponseMsgType : ResponseMsgType(0, "CommonResponseMsgType")
    object OptStockQueryResponseMsgType : ResponseMsgType(1, "OptStockQueryResponseMsgType")
    object InfoStockNewsResponseMsgType : ResponseMsgType(2, "InfoStockNewsResponseMsgType")
    object Lv2SwitchResponseMsgType : ResponseMsgType(3, "Lv2SwitchResponseMsgType")
    object Lv2QueryResponseMsgType : ResponseMsgType(4, "Lv2QueryResponseMsgType")
    object MsgRecordUnreadCountResponseMsgType : ResponseMsgType(5, "MsgRecordUnreadCountResponseMsgType")
    object MsgRecordListResponseMsgType : ResponseMsgType(6, "MsgRecordListResponseMsgType")
    object StockLoginResponseMsgType : ResponseMsgType(7, "StockLoginResponseMsgType")
    object CommonIntResponseMsgType : ResponseMsgType(8, "CommonIntResponseMsgType")
    object CommonStringResponseMsgType : ResponseMsgType(9, "CommonStringResponseMsgType")

    /**
     * Codes 10 to 22 continue the same numbering; the blank lines only group entries and carry no
     * meaning at runtime.
     */
    object StockQueryHoldsListResponseMsgType : ResponseMsgType(10, "StockQueryHoldsListResponseMsgType")
    object StockQueryCancelListResponseMsgType : ResponseMsgType(11, "StockQueryCancelListResponseMsgType")
    object StockBatchCancelEntrustResponseMsgType : ResponseMsgType(12, "StockBatchCancelEntrustResponseMsgType")
    object StockQueryHistoryDeliverListResponseMsgType : ResponseMsgType(13, "StockQueryHistoryDeliverListResponseMsgType")
    object StockQueryHistoryEntrustListResponseMsgType : ResponseMsgType(14, "StockQueryHistoryEntrustListResponseMsgType")
    object StockQueryHistoryFundJourListResponseMsgType : ResponseMsgType(15, "StockQueryHistoryFundJourListResponseMsgType")
    object StockQueryMarginFundResponseMsgType : ResponseMsgType(16, "StockQueryMarginFundResponseMsgType")
    object StockQueryRealDeliverListResponseMsgType : ResponseMsgType(17, "StockQueryRealDeliverListResponseMsgType")
    object StockQueryRealEntrustListResponseMsgType : ResponseMsgType(18, "StockQueryRealEntrustListResponseMsgType")
    object StockQueryRealFundJourListResponseMsgType : ResponseMsgType(19, "StockQueryRealFundJourListResponseMsgType")
    object StockQueryMarginBuyAmountResponseMsgType : ResponseMsgType(20, "StockQueryMarginBuyAmountResponseMsgType")
    object StockQueryMarginRatioResponseMsgType : ResponseMsgType(21, "StockQueryMarginRatioResponseMsgType")
    object StockQueryHoldsFundInfoResponseMsgType : ResponseMsgType(22, "StockQueryHoldsFundInfoResponseMsgType")

    /**
     * Codes 23 through 52 finish the sequence; fromValue returns the first list entry with a
     * matching code, so a duplicated number would make the later object unreachable by code.
     */
    object HqQueryBasicResponseMsgType : ResponseMsgType(23, "HqQueryBasicResponseMsgType")
    object HqPullBasicDataResponseMsgType : ResponseMsgType(24, "HqPullBasicDataResponseMsgType")
    object HqBasicDataSimpleResponseMsgType : ResponseMsgType(25, "HqBasicDataSimpleResponseMsgType")
    object HqHistoryQueryKlineResponseMsgType : ResponseMsgType(26, "HqHistoryQueryKlineResponseMsgType")
    object HqHistoryQueryMACDResponseMsgType : ResponseMsgType(27, "HqHistoryQueryMACDResponseMsgType")
    object HqHistoryQueryKDJResponseMsgType : ResponseMsgType(28, "HqHistoryQueryKDJResponseMsgType")
    object HqHistoryQueryRSIResponseMsgType : ResponseMsgType(29, "HqHistoryQueryRSIResponseMsgType")
    object HqQuerySimpleBySecurityCodesResponseMsgType : ResponseMsgType(30, "HqQuerySimpleBySecurityCodesResponseMsgType")
    object HqPublicQuerySimpleResponseMsgType : ResponseMsgType(31, "HqPublicQuerySimpleResponseMsgType")
    object HqPublicNoticeYbResponseMsgType : ResponseMsgType(32, "HqPublicNoticeYbResponseMsgType")
    object HqPublicQuerySwingListResponseMsgType : ResponseMsgType(33, "HqPublicQuerySwingListResponseMsgType")
    object HqDetailBySecurityCodesResponseMsgType : ResponseMsgType(34, "HqDetailBySecurityCodesResponseMsgType")
    object HqDetailDataResponseMsgType : ResponseMsgType(35, "HqDetailDataResponseMsgType")
    object HqDistributionIndexDataResponseMsgType : ResponseMsgType(36, "HqDistributionIndexDataResponseMsgType")
    object HqFiveDayDataResponseMsgType : ResponseMsgType(37, "HqFiveDayDataResponseMsgType")
    object HqIndexDataResponseMsgType : ResponseMsgType(38, "HqIndexDataResponseMsgType")
    object HqIndexSimpleDataResponseMsgType : ResponseMsgType(39, "HqIndexSimpleDataResponseMsgType")
    object HqLevelListDataResponseMsgType : ResponseMsgType(40, "HqLevelListDataResponseMsgType")
    object HqMinuteLineDataResponseMsgType : ResponseMsgType(41, "HqMinuteLineDataResponseMsgType")
    object HqSecurityDefinitionResponseMsgType : ResponseMsgType(42, "HqSecurityDefinitionResponseMsgType")
    object HqTradeDataResponseMsgType : ResponseMsgType(43, "HqTradeDataResponseMsgType")
    object HqWarrantDataResponseMsgType : ResponseMsgType(44, "HqWarrantDataResponseMsgType")
    object HqWarrantDetailDataResponseMsgType : ResponseMsgType(45, "HqWarrantDetailDataResponseMsgType")
    object HqQueryBlockResponseMsgType : ResponseMsgType(46, "HqQueryBlockResponseMsgType")
    object HqPublicQueryIndustryRankByCodeResponseMsgType : ResponseMsgType(47, "HqPublicQueryIndustryRankByCodeResponseMsgType")
    object HqPublicQueryIndustryCodeResponseMsgType : ResponseMsgType(48, "HqPublicQueryIndustryCodeResponseMsgType")
    object HqPublicQueryIndustryListResponseMsgType : ResponseMsgType(49, "HqPublicQueryIndustrListResponseMsgType")
    object HqPublicQueryConceptListResponseMsgType : ResponseMsgType(50, "HqPublicQueryConceptListResponseMsgType")
    object HqBrokerListDataResponseMsgType : ResponseMsgType(51, "HqBrokerListDataResponseMsgType")
    object HqIndexSimpleDataListResponseMsgType : ResponseMsgType(52, "HqIndexSimpleDataListResponseMsgType")

    /**
     * This is a class rather than an object because each instance carries its own code; every
     * fromValue call with an unknown code allocates a new one, and these instances still compare
     * equal by value.
     */
    class UnrecognizedResponseMsgType(value: Int) : ResponseMsgType(value)

    companion object : Message.Enum.Companion<ResponseMsgType> {
        // Built on first access and then reused; Kotlin's default lazy is synchronized, so
        // concurrent first callers get the same list instance.
        val values: List<ResponseMsgType> by lazy {
            // Holds 53 entries listed in code order 0 to 52; the unrecognized class is
            // deliberately absent, so lookups can never return it from this table.
            listOf(
                CommonResponseMsgType,
                OptStockQueryResponseMsgType,
                InfoStockNewsResponseMsgType,
                Lv2SwitchResponseMsgType,
                Lv2QueryResponseMsgType,
                MsgRecordUnreadCountResponseMsgType,
                MsgRecordListResponseMsgType,
                StockLoginResponseMsgType,
                CommonIntResponseMsgType,
                CommonStringResponseMsgType,
                StockQueryHoldsListResponseMsgType,
                StockQueryCancelListResponseMsgType,
                StockBatchCancelEntrustResponseMsgType,
                StockQueryHistoryDeliverListResponseMsgType,
                StockQueryHistoryEntrustListResponseMsgType,
                StockQueryHistoryFundJourListResponseMsgType,
                StockQueryMarginFundResponseMsgType,
                StockQueryRealDeliverListResponseMsgType,
                StockQueryRealEntrustListResponseMsgType,
                StockQueryRealFundJourListResponseMsgType,
                StockQueryMarginBuyAmountResponseMsgType,
                StockQueryMarginRatioResponseMsgType,
                StockQueryHoldsFundInfoResponseMsgType,
                HqQueryBasicResponseMsgType,
                HqPullBasicDataResponseMsgType,
                HqBasicDataSimpleResponseMsgType,
                HqHistoryQueryKlineResponseMsgType,
                HqHistoryQueryMACDResponseMsgType,
                HqHistoryQueryKDJResponseMsgType,
                HqHistoryQueryRSIResponseMsgType,
                HqQuerySimpleBySecurityCodesResponseMsgType,
                HqPublicQuerySimpleResponseMsgType,
                HqPublicNoticeYbResponseMsgType,
                HqPublicQuerySwingListResponseMsgType,
                HqDetailBySecurityCodesResponseMsgType,
                HqDetailDataResponseMsgType,
                HqDistributionIndexDataResponseMsgType,
                HqFiveDayDataResponseMsgType,
                HqIndexDataResponseMsgType,
                HqIndexSimpleDataResponseMsgType,
                HqLevelListDataResponseMsgType,
                HqMinuteLineDataResponseMsgType,
                HqSecurityDefinitionResponseMsgType,
                HqTradeDataResponseMsgType,
                HqWarrantDataResponseMsgType,
                HqWarrantDetailDataResponseMsgType,
                HqQueryBlockResponseMsgType,
                HqPublicQueryIndustryRankByCodeResponseMsgType,
                HqPublicQueryIndustryCodeResponseMsgType,
                HqPublicQueryIndustryListResponseMsgType,
                HqPublicQueryConceptListResponseMsgType,
                HqBrokerListDataResponseMsgType,
                HqIndexSimpleDataListResponseMsgType
            )
        }
        // Scans the list linearly and returns the first entry whose code matches; an unlisted code
        // such as 99 yields a fresh UnrecognizedResponseMsgType(99) instead of throwing, so an
        // unknown code still produces a value.
        override fun fromValue(value: Int): ResponseMsgType = values.firstOrNull { it.value == value } ?: UnrecognizedResponseMsgType(value)
        // Matches the exact, case-sensitive name string passed to each constructor, not the Kotlin
        // object identifier, so a caller must pass that constructor string; an unknown name throws
        // IllegalArgumentException, and because unrecognized instances are not in the list,
        // fromName can never return one.
        override fun fromName(name: String): ResponseMsgType = values.firstOrNull { it.name == name } ?: throw IllegalArgumentException("No ResponseMsgType with name: $name")
    }
}
