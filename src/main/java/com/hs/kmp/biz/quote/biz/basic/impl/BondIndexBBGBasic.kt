/*
 * Supplies the ordered label-and-key rows for the BondIndexBBG case by implementing BasicAction
 * with a fixed list, and it has no price, volume or market-cap rows at all. Each call rebuilds the
 * list, so every label is read again through toLocal().
 */
package com.hs.kmp.biz.quote.biz.basic.impl

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.basic.base.BasicAction

internal class BondIndexBBGBasic :BasicAction{



    /**
     * Returns 14 pairs: the first element is the text of an MR string resource and the second is a
     * literal key. Callers receive the pairs in list order.
     */
    override fun getBasicInfo(): List<Pair<String, String>> {
        return listOf(
            Pair((MR.strings.qt_mini_yield).toLocal(),"miniYield"),
            Pair((MR.strings.qt_maturity_yield).toLocal(),"maturityYield"),
            Pair((MR.strings.qt_index_value).toLocal(),"indexValue"),
            Pair((MR.strings.qt_oas).toLocal(),"oas"),
            Pair((MR.strings.qt_return_daily).toLocal(),"returnDaily"),
            Pair((MR.strings.qt_from_mtd).toLocal(),"fromMTD"),
            Pair((MR.strings.qt_from_ytd).toLocal(),"fromYTD"),
            Pair((MR.strings.qt_return_3m).toLocal(),"return3Month"),
            Pair((MR.strings.qt_return_6m).toLocal(),"return6Month"),
            Pair((MR.strings.qt_return_12m).toLocal(),"return12Month"),
            Pair((MR.strings.qt_return_inception).toLocal(),"returnInception"),
            Pair((MR.strings.qt_rating).toLocal(),"rating"),
            Pair((MR.strings.qt_currency).toLocal(),"tradeCurrency"),
            Pair((MR.strings.qt_return_type).toLocal(),"returnType"),
        )
    }
}
