/*
 * A serializable bean for one strike price whose raw comma-separated expiry strings are parsed by
 * transFormToDataList into ExpireDateBean objects.
 */
package com.hs.kmp.biz.quote.option.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class GexDataListItemBean(
    var strikePrice: String? = null,
    var expireDataGexData: MutableList<String>? = null,
    var expireDataGexDataList: MutableList<ExpireDateBean>? = null,
) : QuoteBean {

    fun transFormToDataList(){
        val dataList: MutableList<ExpireDateBean> = mutableListOf<ExpireDateBean>()
        expireDataGexData?.onEach { item ->
            val subItemData = item.split(",")
            // Entries with fewer than six fields are skipped and extra fields are ignored, so
            // "a,b,c,d,e" yields nothing.
            if (subItemData.size >= 6) {
                val dataItem = ExpireDateBean()
                dataItem.expireDate = subItemData[0]
                dataItem.indexOptionCategory = subItemData[1]
                dataItem.specialSymbol = subItemData[2]
                dataItem.settlementDateType = subItemData[3]
                dataItem.expirationType = subItemData[4]
                dataItem.gexValue = subItemData[5]
                dataList.add(dataItem)
            }
        }
        // The list is replaced on every call, so a null source leaves an empty list, not null.
        expireDataGexDataList = dataList
    }

}
