/*
 * Loads the agency-rating screen data on IO coroutines and publishes each result through LiveData.
 * Each load method runs on its own. The target-price load also fetches K-line rows covering the
 * same date span. It then records the latest close price and links every target-price entry to its
 * nearest K-line row by date, so the list and the K-line are posted together.
 */
package com.draledor.stock.ui.market.fragment.consult.agencyrating.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.market.ApiLocator
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ui.market.fragment.consult.agencyrating.AnalystRankingDataBean
import com.draledor.stock.ui.market.fragment.consult.agencyrating.bean.AgencyRatingBean
import com.draledor.stock.ui.market.fragment.consult.agencyrating.bean.AnalystRatingBean
import com.draledor.stock.ui.market.fragment.consult.agencyrating.bean.ExpectTargetPriceBean
import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean
import com.draledor.viewmodel.BaseVM
import com.dordevo.common.utils.sub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.absoluteValue

/**
 * @Description 机构评级全景
 */
class AgencyRatingVM(application: Application) : BaseVM(application) {

    //机构评级小组人员 信息
    val agencyRank = MutableLiveData<AgencyRatingBean>()

    //分析师排名
    val analystRank = MutableLiveData<AnalystRatingBean>()

    //分析师荣誉榜
    var analystRankingData: AnalystRankingDataBean? = null

    //预期目标价偏离率
    val expectTargetPrice = MutableLiveData<List<ExpectTargetPriceBean>>()

    //K线行情
    val klineData = MutableLiveData<KlineBean>()

    fun getAgencyRating(stockCode: String?, dataType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // The response is converted to AgencyRatingBean and posted from the IO thread with
            // postValue, so observers receive it on the main thread.
            val resp = ApiLocator.getMarketDataApi().queryGroupRank(stockCode, dataType)
            val bean = convertOf<AgencyRatingBean>(resp)
            agencyRank.postValue(bean)
        }
    }

    /**
     * 分析师排名
     */
    fun loadAnalystRating(stockCode: String?, dataType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Page 1 of 20 entries at position 1 is stored in a plain field before analystRank is
            // posted, so observers of analystRank can read analystRankingData afterwards; the
            // field itself is not observable.
            analystRankingData = convertOf<AnalystRankingDataBean>(ApiLocator.getMarketDataApi().queryFollowRank(stockCode, dataType, 1, 20, 1))
            val resp2 = ApiLocator.getMarketDataApi().queryAnalystRank(stockCode, dataType)
            val bean = convertOf<AnalystRatingBean>(resp2)
            analystRank.postValue(bean)
        }
    }


    fun loadExpectTargetPrice(stockCode: String?, dataType: Int) {
        viewModelScope.launch(Dispatchers.IO) {

            val origin = convertOf<MutableList<ExpectTargetPriceBean>>(
                    ApiLocator.getMarketDataApi().queryExpectAvgPrice(stockCode, dataType)
            )
            // A null or empty list is posted unchanged, and no K-line is fetched or posted.
            if (origin.isNullOrEmpty()) {
                expectTargetPrice.postValue(origin)
                return@launch
            }
            var last: String?
            //倒排序,最后面是最新日期
             origin.reverse()
            // After reversal, index 0 holds the oldest entry and the last index the newest, and
            // these two bound the K-line request.
            val oldest = origin[0]
            val latest = origin[origin.size - 1]

            // Slashes are removed, so yyyy/MM/dd becomes yyyyMMdd; a missing date becomes an empty
            // string.
            val startTime = oldest.date?.replace("/", "") ?: ""
            val endTime = latest.date?.replace("/", "") ?: ""
            var kline: KlineBean? = convertOf(ApiLocator.getFuturesApi().getPolishKlineByDate(
                    stockCode,
                    "2",
                    "1",
                    startTime,
                    endTime,
                    dataType
            ))


            val data = kline?.tradeData

            // When no K-line rows come back, lastPrice and indexInKline keep their converted
            // values and the list is still posted below.
            if (data != null && data.isNotEmpty()) {
                //从后往前找到第一条价格不为空的K线
                val lastList = data.let {
                    var backIndex = it.size - 1
                    var row = it[backIndex]
                    // Walks backwards from the final row while column 2 of the row is null or
                    // empty, to take the most recent non-empty price.
                    while (row?.get(2).isNullOrEmpty() && backIndex >= 0) {
                        row = it[backIndex--]
                    }
                    row
                }
                last = lastList?.get(2)

                // Only the newest entry receives that price.
                latest.lastPrice = last
                origin.forEach {
                    // Entry dates use slashes, while K-line dates are the first ten characters of
                    // column 0 with dashes, so both are parsed to milliseconds before comparing.
                    val ld = DateUtil2.parseMillis(it.date, "yyyy/MM/dd")
                    if (TextFormatUtils.isNonBlank(it.feMean)) {
                        //找到经过kline坐标系对转换后,最接近K线坐标的点
                        var pickerIndex = -1
                        var pickerDistance = Long.MAX_VALUE//找出最小

                        data.forEachIndexed { index, ss ->
                            val klineDate = DateUtil2.parseMillis(ss[0].sub(0, 10), "yyyy-MM-dd")
                            val distance = ld.minus(klineDate).absoluteValue

                            // Strict comparison keeps the earlier row on ties: an entry one day
                            // after row 3 and one day before row 4 maps to row 3.
                            if (distance < pickerDistance) {
                                pickerIndex = index
                                pickerDistance = distance
                            }
                        }

                        it.indexInKline = pickerIndex
                    } else {
                        // Entries without a feMean value are marked -1 so they match no K-line
                        // row.
                        it.indexInKline = -1
                    }
                }

            }
            expectTargetPrice.postValue(origin)
            // The K-line is posted after the list and may be null when conversion yields nothing.
            klineData.postValue(kline)
        }

    }


}
