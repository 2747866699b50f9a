/*
 * Holds the numeric codes for the eight ranking types and converts between codes, tab names and
 * display names. The codes are private constants exposed through getters, and rankStr maps a code
 * back to its Chinese name.
 */
package com.dordevo.quotes_rankings.utils

class RankingsUtils {
    companion object {
        // 热搜榜
        private const val hotSearchType = 7

        // 主力资金榜
        private const val mainFundType = 8

        // 涨幅榜
        private const val riseType = 1

        // 跌幅榜
        private const val fallType = 2

        // 多日连涨
        private const val consecutiveRiseType = 4

        // 多日连跌
        private const val consecutiveFallType = 3

        // 沽空异动
        private const val shortSaleType = 5

        // 高分红率
        private const val highDividendType = 6


        fun getFallType(): Int {
            return fallType
        }

        fun getMainFundType(): Int {
            return mainFundType
        }

        fun getConsecutiveFallType(): Int {
            return consecutiveFallType
        }

        fun getConsecutiveRiseType(): Int {
            return consecutiveRiseType
        }

        fun getHighDividendType(): Int {
            return highDividendType
        }

        fun getHotSearchType(): Int {
            return hotSearchType
        }

        fun getShortSaleType(): Int {
            return shortSaleType
        }

        fun getRiseType(): Int {
            return riseType
        }

        /**
         * Returns the tab's position in this fixed list, from 0 to 7, or -1 for an unknown name.
         * Positions are not the type codes; for example, 涨幅榜 gives 2 while getRiseType() is 1.
         */
        fun getType(tabName: String): Int {
            return listOf(
                "热搜榜",
                "主力资金榜",
                "涨幅榜",
                "跌幅榜",
                "多日连涨榜",
                "多日连跌榜",
                "沽空异动榜",
                "高分红榜"
            ).indexOf(tabName)
        }


        /**
         * Looks up the display name for a type code; for example, 5 gives 沽空异动榜. Any code outside
         * 1 to 8 gives an empty string.
         */
        fun rankStr(type: Int): String {
            return mapOf(
                getHotSearchType() to "热搜榜",
                getMainFundType() to "主力资金榜",
                getRiseType() to "涨幅榜",
                getFallType() to "跌幅榜",
                getConsecutiveRiseType() to "多日连涨榜",
                getConsecutiveFallType() to "多日连跌榜",
                getShortSaleType() to "沽空异动榜",
                getHighDividendType() to "高分红榜"
            )[type] ?: ""
        }


    }
}
