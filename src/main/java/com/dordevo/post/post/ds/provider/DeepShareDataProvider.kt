/*
 * Turns trade-provider and deep-share-provider results from ProviderHub into the beans and
 * callbacks the deep-share screens use. Position and fund data arrive as untyped maps.
 * getPositionFundInfo picks one of four bean builders by shareType and hands the result to a
 * DataCallback. getAccountStatus collapses raw account codes into three states for an
 * AccountCallBack. Share strings are stored per share type by saveShareString and read by
 * getShareString, which calls reset on the deep-share provider right after reading.
 */
package com.dordevo.post.post.ds.provider

import androidx.fragment.app.Fragment
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.platformview.deep.bean.DsPositionCountBean
import com.dordevo.platformview.deep.bean.DsPositionListBean
import com.dordevo.platformview.deep.bean.DsProfitBean
import com.dordevo.platformview.deep.bean.DsSingleBean
import com.dordevo.platformview.deep.bean.DsStockBaseBean
import com.dordevo.platformview.deep.bean.ExtraCountBean
import com.dordevo.platformview.deep.bean.ExtraPositionBean
import com.dordevo.platformview.deep.bean.PositionBean
import com.dordevo.platformview.deep.bean.PositionCountBean
import com.dordevo.platformview.deep.bean.SingleBean
import com.draledor.common.domain.IBean
import com.draledor.stock.tool.StockDisplayUtil
import callback.ResultCallback
import router.ProviderHub

/**
 * 深度分享获取数据
 * */
class DeepShareDataProvider private constructor() {
    /**
     * Returns the single instance held by Helper, so every caller shares one provider.
     */
    companion object{
        fun getInstance(): DeepShareDataProvider {
            return Helper.instance
        }
    }

    /**
     * A holder object's val is initialized once, on first access, under the JVM's
     * class-initialization lock, so no locking is written here.
     */
    private object Helper {
        val instance = DeepShareDataProvider()
    }


    /**
     * Receives the bean built by getPositionFundInfo, so callers must check its runtime type:
     * shareType 3, 4, 5 and 6 each deliver a different IBean class.
     */
    interface DataCallback {
        fun onData(dataBean: IBean?)
    }

    /**
     * Receives a map keyed "K", "P" and "A", each value 1, 2 or 3 as mapped by getAccountStatus.
     */
    interface AccountCallBack{
        fun handleAccountStatus(statusMap: HashMap<String, Int>)
    }

    /**
     * Delegates to logoutTrade on the trade provider; stopDeepShare is its counterpart and calls
     * refreshTradeData.
     */
    fun startDeepShare(){
        ProviderHub.getTradeProvider().logoutTrade()
    }

    fun stopDeepShare(){
        ProviderHub.getTradeProvider().refreshTradeData()
    }

    fun getShareString(shareType: Int): String? {
        // Reads first, then resets; swapping the two would read after the reset. shareType becomes
        // its decimal string, the same key form saveShareString uses.
        val otherShareString = ProviderHub.getDeepShareProvider().getShareString(shareType.toString()) as String?
        ProviderHub.getDeepShareProvider().reset()
        return otherShareString
    }

    /**
     * 获取账户状态
     * 映射：
     * - 1 -> 1
     * - 30 -> 2
     * - 其他 -> 3
     * */
    fun getAccountStatus(callBack: AccountCallBack){
        // Filled inside the callback and passed on only when the counts map is non-null; on null,
        // handleAccountStatus is never called, so the caller gets no answer rather than an empty
        // map.
        val accountMap = HashMap<String, Int>()

        ProviderHub.getTradeProvider().fetchPositionCounts{
            if (it == null)
                return@fetchPositionCounts
            val k = it["K"]
            val p = it["P"]
            val a = it["A"]

            // A missing key gives null, which falls to else, so an absent account reads as 3; for
            // example K=1 gives 1, K=30 gives 2 and K=7 gives 3.
            accountMap["K"] = when(k){
                1 -> 1
                30 -> 2
                else -> 3
            }
            accountMap["P"] = when(p){
                1 -> 1
                30 -> 2
                else -> 3
            }
            accountMap["A"] = when(a){
                1 -> 1
                30 -> 2
                else -> 3
            }
            callBack.handleAccountStatus(accountMap)
        }
    }

    /**
     * 获取历史成交
     * */
    fun getHistoryDealList(
        fragment: Fragment,
        exchangeType: String,
        startDate: String?,
        endDate: String?,
        searchCode: String?,
        hsCallback: ResultCallback<String>
    ){
        ProviderHub.getTradeProvider().createHistoryDealList(fragment, exchangeType, startDate, endDate, searchCode, hsCallback)
    }

    /**
     * 获取历史委托
     * */
    fun getHistoryEntrustList(
        fragment: Fragment,
        exchangeType: String,
        startDate: String?,
        endDate: String?,
        searchCode: String?,
        hsCallback: ResultCallback<String>
    ){
        ProviderHub.getTradeProvider().createHistoryEntrustList(fragment, exchangeType, startDate, endDate, searchCode, hsCallback)
    }

    /**
     * 获取资金
     * */
    fun getPositionFundInfo(fragment: Fragment, shareType: Int, exchangeType: String, callBack: DataCallback){
        // Nothing is delivered when the fund info is null or shareType is outside 3 to 6; in those
        // cases the DataCallback receives no call.
        ProviderHub.getTradeProvider().getPositionFundInfo(fragment, exchangeType) {
            it?.run {
                if (shareType == 3){
                    // Each holdList entry is cast to a String-keyed map whose values for the keys
                    // read below are taken as strings or null.
                    val objectList = it["holdList"] as List<*>
                    val positionList = arrayListOf<PositionBean>()
                    objectList.forEach { objectItem ->
                        val itemMap = objectItem as HashMap<String, Any>

                        // Show name and code start empty and stay empty unless the entry is a US
                        // option and the display pair has at least two parts.
                        val extraBean = ExtraPositionBean("", "")
                        val positionBean = PositionBean(itemMap["costPrice"] as String?, itemMap["lastPrice"] as String?, itemMap["incomeRatio"] as String?, extraBean)
                        positionBean.stockCode = itemMap["stockCode"] as String?
                        positionBean.stockName = itemMap["stockName"] as String?
                        positionBean.dataType = itemMap["dataType"] as String?

                        if (MarketTypeChecker.isUsOption(positionBean.dataType)){
                            // dataType is carried as a string and converted to Int here, with null
                            // becoming 0.
                            val pair = StockDisplayUtil.getDisplayPair(positionBean.stockName, positionBean.stockCode, positionBean.dataType?.toInt()?:0)
                            pair?.let {
                                if (it.size > 1){
                                    extraBean.showName = it[0]
                                    extraBean.showCode = it[1]
                                }
                            }
                        }

                        positionList.add(positionBean)
                    }

                    // This list keeps holdList order; only the count list below is sorted.
                    callBack.onData(DsPositionListBean(exchangeType, "", positionList))
                }else if (shareType == 4){
                    val objectList = it["holdList"] as List<*>
                    val countList = arrayListOf<PositionCountBean>()
                    objectList.forEach { objectItem ->
                        val itemMap = objectItem as HashMap<String, Any>

                        val extraBean = ExtraCountBean("", "")
                        val countBean = PositionCountBean(itemMap["incomeRatio"] as String?, extraBean)
                        countBean.stockCode = itemMap["stockCode"] as String?
                        countBean.stockName = itemMap["stockName"] as String?
                        countBean.dataType = itemMap["dataType"] as String?

                        if (MarketTypeChecker.isUsOption(countBean.dataType)) {
                            val pair = StockDisplayUtil.getDisplayPair(countBean.stockName, countBean.stockCode, countBean.dataType?.toInt()?:0)
                            pair?.let {
                                if (it.size > 1){
                                    extraBean.showName = it[0]
                                    extraBean.showCode = it[1]
                                }
                            }
                        }

                        countList.add(countBean)
                    }
                    // Sorted ascending by incomeRatio, so the largest gain ends up last and
                    // unparsable ratios come first.
                    val sortCountList = countList.sortedWith(IncomeRatioComparator())

                    callBack.onData(DsPositionCountBean(exchangeType, "", sortCountList))
                }else if (shareType == 5){
                    // The profit view reads top-level fields of the fund map, not holdList.
                    callBack.onData(DsProfitBean(exchangeType, it["todayIncome"] as String?, it["todayIncomeRate"] as String?, it["lastPrice"] as String?, it["costPrice"] as String?))
                }else if (shareType == 6){
                    val objectList = it["holdList"] as List<*>
                    val singleList = arrayListOf<SingleBean>()
                    objectList.forEach { objectItem ->
                        val itemMap = objectItem as HashMap<String, Any>
                        // Single-stock entries get no display-name lookup, unlike shareType 3 and
                        // 4.
                        val singleBean = SingleBean(exchangeType, itemMap["incomeBalance"] as String?, itemMap["incomeRatio"] as String?,
                            itemMap["todayIncome"] as String?, itemMap["lastPrice"] as String?, itemMap["costPrice"] as String?, itemMap["currentAmount"] as String?)
                        singleBean.stockCode = itemMap["stockCode"] as String?
                        singleBean.stockName = itemMap["stockName"] as String?
                        singleBean.dataType = itemMap["dataType"] as String?
                        singleList.add(singleBean)
                    }
                    callBack.onData(DsSingleBean(singleList))
                }
            }
        }
    }

    /**
     * 是否有任意账户
     * */
    fun hasAccount(): Boolean {
        return HSAccountManager.isOpenAccount()
    }

    /**
     * Stores under the decimal string of shareType, the same key getShareString reads.
     */
    fun saveShareString(shareType: Int, shareString: String?){
        ProviderHub.getDeepShareProvider().saveShareString(shareType.toString(), shareString)
    }

    class IncomeRatioComparator: Comparator<PositionCountBean> {
        /**
         * Strips a trailing "%" and parses the rest as a Double. For example, "-3.2%" becomes -3.2
         * and sorts before "12%", which becomes 12.0. Null or unparsable ratios become null, which
         * compareValues ranks below every number.
         */
        override fun compare(v1: PositionCountBean, v2: PositionCountBean): Int = compareValues(v1.incomeRatio?.removeSuffix("%")?.toDoubleOrNull(), v2.incomeRatio?.removeSuffix("%")?.toDoubleOrNull())
    }
}
