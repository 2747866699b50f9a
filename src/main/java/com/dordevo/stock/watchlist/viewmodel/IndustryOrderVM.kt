/*
 * Loads industry plates for a watchlist group and writes a chosen stock order back into that
 * group. queryPlateList fetches on the IO dispatcher, renames future stocks in place through
 * appendFutureSuffix, and posts the converted response, or null, to plateList. performOrder
 * flattens the plates' stocks in order into watchlist beans and passes them to
 * WatchList.sortStocks2, whose PerformOrderCallback sets orderResult. Null or empty input posts
 * true at once, without sorting.
 */
package com.dordevo.stock.watchlist.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.gray.GrayScaleManager
import com.dordevo.stock.bean.WatchlistBean
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.api.API
import com.dordevo.stock.watchlist.bean.IndustryOrderBean
import com.dordevo.stock.watchlist.bean.Plate
import com.dordevo.stock.watchlist.bean.Stock
import com.draledor.stock.coroutine.badConvertOf
import com.draledor.stock.db.search.FutureSearchUtil
import com.draledor.stock.tool.FutureDataTypeUtil
import app.chart2.SupportedTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IndustryOrderVM : ViewModel() {

    /**
     * 記錄排序的結果
     */
    val orderResult = MutableLiveData<Boolean>()

    val plateList = MutableLiveData<IndustryOrderBean>()

    /**
     * 對期貨名稱進行特殊處理
     */
    private fun appendFutureSuffix(bean: Stock?) {
        val newName: String
        // Null beans and stocks whose data type is not a future keep their names.
        if (bean != null && FutureDataTypeUtil.isFutureDataType(bean.dataType)) {
            val futureSearch = FutureSearchUtil
            if (futureSearch.futureList.containsKey(bean.securityCode)) {
                // A code that is present but mapped to null leaves the name unchanged.
                newName = futureSearch.futureList[bean.securityCode] ?: return
                val name = bean.name
                // A trailing four-digit code in parentheses is replaced: with mapped name Main,
                // "Gold(2406)" becomes "Gold(Main)". A name without one, such as "Gold", is
                // handled by the else branch and also becomes "Gold(Main)".
                val regex = Regex("\\(\\d{4}\\)$")
                if (regex.find(name) != null) {
                    try {
                        bean.name = name.replace(regex, "($newName)")
                    } catch (_: Exception) {
                    }

                } else {
                    bean.name = "$name($newName)"
                }
            }
        }
    }

    /**
     * Keeps plate order, then stock order, and skips plates whose stockList is null, so plates
     * [A:[s1,s2], B:null, C:[s3]] give [s1,s2,s3].
     */
    private fun flattenStocks(plates: List<Plate>): List<Stock> {
        val list = ArrayList<Stock>()
        plates.forEach {
            it.stockList?.let {
                it.forEach {
                    list.add(it)
                }
            }
        }
        return list
    }

    /**
     * 根據傳入的板塊中的股票順序進行排序
     */
    fun performOrder(groupID: String, data: List<Plate>?) {
        if (!data.isNullOrEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                val bl = flattenStocks(data)
                    .map { WatchlistBean.obtain(it.securityCode, it.dataType, it.name) }
                WatchList.sortStocks2(groupID, bl, PerformOrderCallback(this@IndustryOrderVM))
            }
        } else {
            orderResult.postValue(true)
        }
    }

    fun queryPlateList(groupID: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // The group ID is also sent as the data type only when SupportedTypes accepts it;
            // otherwise null is sent.
            val dt = if (SupportedTypes.isSupported(groupID)) groupID else null
            val response = API.platform().queryPlateList(groupID, dt, GrayScaleManager.checkGrayScale("115"))
            val resp = response.badConvertOf()?.apply {
                this.data?.plateList?.forEach {
                    it.stockList?.forEach {
                        appendFutureSuffix(it)
                    }
                }
            }
            plateList.postValue(resp)
        }
    }

}
