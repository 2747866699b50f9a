/*
 * Holds the state behind a broker holding tab: the selected broker, the date range, the sort
 * fields, the tab, keep and query type codes, and the label lists for holding parameters.
 * fillParameters fills the parallel lists parameters and tittle, and parametersByQueryType and
 * getTittle_2 read them by index, so fillParameters must run before those reads. loadHoldingData
 * fetches a one-row summary for the current broker and dates and publishes its four sections.
 * loadRankingList fetches ranking labels on the IO dispatcher and posts them.
 */
package com.dordevo.positionchange.vm

import android.annotation.SuppressLint
import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import callback.ResultObserver
import com.dordevo.positionchange.R
import com.dordevo.positionchange.bean.BrokerRankingBean
import com.dordevo.positionchange.bean.BrokerRelatedBean.DataBean
import com.dordevo.positionchange.bean.RankingLabelBean
import com.dordevo.positionchange.net.brokerApi
import com.dordevo.positionchange.net.finToolsApi
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.stock.coroutine.convertOf
import com.draledor.viewmodel.BaseVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BrokerHoldTabViewModel(application: Application) : BaseVM(application) {

    /**
     * Period tab index; tabName maps 0 to 4 to labels and any other value to an empty string.
     */
    private var tabType: Int = 0
    /**
     * Only the codes 0, 2, 5 and 9 have a keep code in defaultKeepCode; other values give an empty
     * string.
     */
    private var keepType: Int = 0
    /**
     * Uses the same code set as keepType: it picks an entry from parameters and is sent with the
     * holding query.
     */
    private var queryType: Int = 0

    fun setTabType(tabType: Int) {
        this.tabType = tabType
    }

    fun getTabType() = tabType

    val rankingList = MutableLiveData<List<RankingLabelBean>>()
    val brokerTag = MutableLiveData<String>()

    //持仓市值
    val holdingMarketValue = MutableLiveData<String>()

    //近期变动情况
    val recentChangeList = MutableLiveData<List<DataBean.recentChangeBean>>()

    //总控盘券商
    val mainControlPanelList = MutableLiveData<List<DataBean.mainControlPanelBean>>()

    //重仓股
    val heavyweightStockList = MutableLiveData<List<DataBean.heavyweightStockBean>>()

    //券商
    var brokerName = MutableLiveData("JPMORGAN CHASE")
    var brokerCode = MutableLiveData("C00100")

    var orderBy: String = "changeHolding" //排序的字段
    var order: String = "DESC"//正序逆序

    var firstStartDate: String = ""
    var firstEndDate: String = ""
    /**
     * loadHoldingData sends whatever startDate and endDate hold when it is called, so callers set
     * them first.
     */
    var startDate: String = "2018-04-01"
    var endDate: String = "2018-04-01"
    private var pageNo = 1

    var maxHoldingDate: String = ""

    var showStartDate = ""
    var showEndDate = ""
    /**
     * getTittle_2 matches this by text against parameters to find the title at the same index.
     */
    var currentParameters = ""


    var currentIndustryStockType = ""
    var industryOrderBy = "holdingValue"
    var industryOrder = "DESC"

    /**
     * Both labels are resolved once, when the view model is built.
     */
    val industryParameters =
        arrayListOf(ResourceUtils.getStringById(R.string.qt_stock_hk), ResourceUtils.getStringById(R.string.qt_stock_hs))

    /**
     * Kept in step with tittle: index i of parameters pairs with index i of tittle.
     */
    val parameters = arrayListOf<String>();
    val tittle = arrayListOf<String>()

    /**
     * Example: keepType 5 gives "1".
     */
    val defaultKeepCode: String
        get() = when (keepType) {
            0 -> "2"
            2 -> "3"
            5 -> "1"
            9 -> "4"
            else -> ""
        }
    /**
     * queryType 9 needs a fourth entry, which only the non-third-market branch of fillParameters
     * adds. Unmatched codes fall back to index 1, so queryType 3 gives the shareholding_percent
     * entry.
     */
    val parametersByQueryType: String
        get() = when (queryType) {
            0 -> parameters[1]
            5 -> parameters[0]
            2 -> parameters[2]
            9 -> parameters[3]
            else -> parameters[1]
        }

    val tabName: String
        get() = when (tabType) {
            0 -> "近1天"
            1 -> "近1周"
            2 -> "近1月"
            3 -> "近1年"
            4 -> "自定义"
            else -> ""
        }


    fun setQueryType(queryType: Int) {
        this.queryType = queryType
    }

    fun getQueryType() = queryType

    fun setKeepType(keepType: Int) {
        this.keepType = keepType
    }

    /**
     * Clears and refills both lists together so their indexes stay paired. Third-market data gets
     * three entries; other data also gets the total entry, titled with the market-value percent
     * string. The market-value title uses the _unit string while its parameter does not.
     */
    fun fillParameters(dataType: Int) {
        parameters.clear()
        tittle.clear()
        if (StockCodeUtils.isThirdMarket(dataType)) {
            parameters.add(ResourceUtils.getStringById(R.string.qt_broker_related_shareholding))
            tittle.add(ResourceUtils.getStringById(R.string.qt_broker_related_shareholding))

            parameters.add(ResourceUtils.getStringById(R.string.qt_broker_related_shareholding_percent))
            tittle.add(ResourceUtils.getStringById(R.string.qt_broker_related_shareholding_percent))

            parameters.add(ResourceUtils.getStringById(R.string.qt_broker_related_mktValue))
            tittle.add(ResourceUtils.getStringById(R.string.qt_broker_related_mktValue_unit))
        } else {
            parameters.add(ResourceUtils.getStringById(R.string.qt_broker_related_shareholding))
            tittle.add(ResourceUtils.getStringById(R.string.qt_broker_related_shareholding))

            parameters.add(ResourceUtils.getStringById(R.string.qt_broker_related_shareholding_percent))
            tittle.add(ResourceUtils.getStringById(R.string.qt_broker_related_shareholding_percent))

            parameters.add(ResourceUtils.getStringById(R.string.qt_broker_related_mktValue))
            tittle.add(ResourceUtils.getStringById(R.string.qt_broker_related_mktValue_unit))

            parameters.add(ResourceUtils.getStringById(R.string.qt_broker_related_total))
            tittle.add(ResourceUtils.getStringById(R.string.broker_holding_marketValuePercent))
        }
    }


    @SuppressLint("CheckResult")
    fun loadHoldingData(changeType: Int) {
        // The positional 1s follow the order used in loadListData: days, page number and page
        // size. Only the summary sections of the result are read.
        brokerApi().queryHoldingChange(
            changeType,
            brokerCode.value,
            1,
            startDate,
            endDate,
            1,
            1,
            orderBy = orderBy,
            order = order,
            queryType = queryType
        )
            .request(object :
                ResultObserver<DataBean>() {
                // Clears all four sections so observers drop the previous figures instead of
                // keeping them.
                override fun onFailed(code: String, msg: String) {
                    holdingMarketValue.value = null
                    recentChangeList.value = null
                    mainControlPanelList.value = null
                    heavyweightStockList.value = null
                }

                override fun onResult(data: DataBean) {
                    holdingMarketValue.value = data.holdingMarketValue
                    recentChangeList.value = data.recentChangeList
                    mainControlPanelList.value = data.mainControlPanelList
                    heavyweightStockList.value = data.heavyweightStockList
                }

            })
    }

    /**
     * Runs on the IO dispatcher, so results go out with postValue. A null conversion result posts
     * an empty list and an empty tag, so observers still get an update.
     */
    fun loadRankingList() {
        viewModelScope.launch(Dispatchers.IO) {
            val rankingBean =
                finToolsApi().queryBrokerRankingLabel(brokerCode.value).convertOf<BrokerRankingBean>()
            if (rankingBean == null) {
                rankingList.postValue(emptyList())
                brokerTag.postValue("")
            } else {
                rankingList.postValue(rankingBean.dataList)
                brokerTag.postValue(rankingBean.brokerTypeLabel)
            }
        }
    }


    /**
     * Linear search that returns the title at the index of the first parameter equal to
     * currentParameters. It returns an empty string if nothing matches or the lists are empty.
     */
    fun getTittle_2(): String {
        parameters.forEachIndexed { index, s ->
            if (TextUtils.equals(s, currentParameters)) {
                return tittle[index]
            }
        }
        return ""
    }
}
