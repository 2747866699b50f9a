/*
 * Maps each two-digit combo code to an ordered pair of leg quote datatypes, so a combo type can be
 * found either from its code or from the datatypes of its two legs. Both lookups scan the entries
 * in declaration order. Each returns null rather than throwing when nothing matches.
 */
package com.hs.kmp.biz.quote.option

/**
 * 组合Datatype。
 *
 * 该枚举不是传统期权模型里的“期权类型”，而是组合标的标签：
 * 用两条腿各自的行情 datatype 组合，按顺序匹配。
 *
 * 匹配时不是二选一，而是同一个组合组：
 * `leg1Datatype == leg1Datatype && leg2Datatype == leg2Datatype`
 *
 * 例如：
 * - 正股+传统期权：`20000 + 20003`
 * - 正股+指数期权：`20000 + 20010`
 * - 正股+延时期权：`20000 + 20011`
 */
enum class OptionComboDatatype(
    val code: String,
    val leg1Datatype: Int,
    val leg2Datatype: Int,
    val desc: String,
) {
    STOCK_TRADITION(
        code = "01",
        leg1Datatype = 20000,
        leg2Datatype = 20003,
        desc = "正股+传统期权",
    ),

    STOCK_INDEX(
        code = "02",
        leg1Datatype = 20000,
        leg2Datatype = 20010,
        desc = "正股+指数期权",
    ),

    STOCK_DELAY(
        code = "03",
        leg1Datatype = 20000,
        leg2Datatype = 20011,
        desc = "正股+延时期权",
    ),

    /**
     * Matching depends on leg order: no entry has 20002 as its second datatype, so passing (20003,
     * 20002) matches nothing.
     */
    ETF_TRADITION(
        code = "04",
        leg1Datatype = 20002,
        leg2Datatype = 20003,
        desc = "ETF+传统期权",
    ),

    ETF_INDEX(
        code = "05",
        leg1Datatype = 20002,
        leg2Datatype = 20010,
        desc = "ETF+指数期权",
    ),

    ETF_DELAY(
        code = "06",
        leg1Datatype = 20002,
        leg2Datatype = 20011,
        desc = "ETF+延时期权",
    ),

    OTC_TRADITION(
        code = "07",
        leg1Datatype = 20009,
        leg2Datatype = 20003,
        desc = "OTC+传统期权",
    ),

    OTC_INDEX(
        code = "08",
        leg1Datatype = 20009,
        leg2Datatype = 20010,
        desc = "OTC+指数期权",
    ),

    OTC_DELAY(
        code = "09",
        leg1Datatype = 20009,
        leg2Datatype = 20011,
        desc = "OTC+延时期权",
    ),

    /**
     * Both legs carry the same datatype here, so the ordered match in findByLegDatatypes finds
     * this entry whichever leg is passed first.
     */
    PURE_TRADITION(
        code = "10",
        leg1Datatype = 20003,
        leg2Datatype = 20003,
        desc = "纯传统期权",
    ),

    PURE_DELAY(
        code = "11",
        leg1Datatype = 20011,
        leg2Datatype = 20011,
        desc = "纯延时期权",
    ),

    PURE_INDEX(
        code = "12",
        leg1Datatype = 20010,
        leg2Datatype = 20010,
        desc = "纯指数期权",
    );

    companion object {
        /**
         * 根据组合 Datatype code 查找组合标的类型。
         *
         * @param code 组合 Datatype code。
         * @return 找到时返回对应组合类型，未知 code 返回 null，不抛异常。
         */
        fun findByCode(code: String?): OptionComboDatatype? {
            // Null or blank input returns null at once, before any entry is scanned.
            if (code.isNullOrBlank()) {
                return null
            }
            // The comparison is exact, so "1" does not match "01", and padded input such as " 01"
            // also finds nothing.
            return entries.firstOrNull { it.code == code }
        }

        /**
         * 根据组合两腿行情 datatype 查找组合标的类型。
         */
        fun findByLegDatatypes(
            leg1Datatype: Int,
            leg2Datatype: Int,
        ): OptionComboDatatype? {
            // Each datatype must match its own position. For example, (20000, 20010) gives
            // STOCK_INDEX, while (20010, 20000) gives null because no entry lists 20010 first with
            // 20000 second.
            return entries.firstOrNull { type ->
                type.leg1Datatype == leg1Datatype && type.leg2Datatype == leg2Datatype
            }
        }
    }
}
