/*
 * Looks up a session layout by numeric data type. Each Triple holds two label lists and a minute
 * count; for options and crypto the second list has finer steps. A null data type, or one that no
 * branch matches, gives null.
 */
package app.quote.session

import com.hs.kmp.biz.util.MarketTypeChecker

object TradingHours {
    /**
     * Each call builds new mutable lists, so a caller can change its copy without affecting later
     * results.
     */
    fun getTradingHours(dataType: Int?): Triple<List<String>, List<String>, Int>? {
        // Branches run top to bottom, so a type that passes more than one checker takes the first
        // match.
        return when {
            dataType == null -> null

            // Both lists run from 8:01 round to 8:00, which makes a wrapping 1440-minute day.
            dataType == 50002 -> Triple(
                mutableListOf("8:01", "8:00"),
                mutableListOf("8:01", "8:00"),
                1440
            )

            // 9:30 to 16:15 is 405 minutes; adding one gives 406, written as 390 + 16.
            MarketTypeChecker.isUsOptionRg(dataType.toString()) ||
                    MarketTypeChecker.isUsOptionR(dataType.toString()) -> Triple(
                mutableListOf("9:30", "16:15"),
                mutableListOf("9:30", "11:00", "12:30", "14:00", "16:15"),
                390 + 16
            )

            // 9:30 to 16:00 is 390 minutes, plus one gives 391.
            MarketTypeChecker.isUsOptionBasic(dataType.toString()) -> Triple(
                mutableListOf("9:30", "16:00"),
                mutableListOf("9:30", "11:00", "12:30", "14:00", "16:00"),
                390 + 1
            )

            MarketTypeChecker.isUsVix(dataType.toString()) -> Triple(
                mutableListOf("03:15", "9:15/9:30", "16:15"),
                mutableListOf("03:15", "9:15/9:30", "16:15"),
                766
            )

            // 00:00 to 24:00 spans 1440 minutes, with labels every six hours.
            MarketTypeChecker.isCrypto(dataType.toString()) -> Triple(
                mutableListOf("00:00", "24:00"),
                mutableListOf("00:00", "06:00", "12:00", "18:00", "24:00"),
                1440
            )

            else -> null
        }
    }
}
