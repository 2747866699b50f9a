/*
 * Builds the analytics map that records which screener indicators were picked, grouping the
 * entries by pick category into four dash-joined strings. getEventFilterMap walks the list once
 * and uses strAppend to join each group.
 */
package com.dordevo.screener.utils

import com.dordevo.screener.bean.PickIndexEntry

/**
 * 埋点选定的指标统计
 */
class EventPickedUtils {
    companion object {

        /**
         * Categories 1, 3 and 2 record the entry key, while 4 and 41 record the parent target's
         * name followed by the entry name. Entries with a null or any other category are skipped.
         * All four fields are always present, holding empty strings when nothing matched.
         */
        fun getEventFilterMap(list: ArrayList<PickIndexEntry>): Map<String, Any>? {
            val sRange = StringBuilder()
            val sQuotes = StringBuilder()
            val sFundamental = StringBuilder()
            val sTechnical = StringBuilder()
            for (entry in list) {
                entry.pickCategory?.let {
                    when (it) {
                        1 -> {
                            strAppend(sRange, entry.key)
                        }
                        3 -> {
                            strAppend(sQuotes, entry.key)
                        }
                        2 -> {
                            strAppend(sFundamental, entry.key)
                        }
                        4, 41 -> {
                            val name = entry.name
                            val parentName = entry.targetEntry?.name
                            strAppend(sTechnical, String.format("%s%s", parentName, name))
                        }
                    }

                }
            }
            return mapOf(
                "Screening_Indicator_Range" to sRange.toString(),
                "Screening_Indicator_Quotes" to sQuotes.toString(),
                "Screening_Indicator_Fundamental" to sFundamental.toString(),
                "Screening_Indicator_Technical" to sTechnical.toString()
            )
        }

        /**
         * A dash goes only before the second and later parts; for example, PE then PB gives
         * "PE-PB".
         */
        fun strAppend(sb: StringBuilder, part: String) {
            if (sb.isNotEmpty()) sb.append("-")
            sb.append(part)
        }

    }
}
