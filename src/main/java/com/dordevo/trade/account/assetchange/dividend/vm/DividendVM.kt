/*
 * Backs the dividend list and detail screens. Every load first runs WhiteListManager.checkBiz34. A
 * passing check fetches pages of 100 from the portfolio API, or reads DividendCacheHelper when
 * asked to. A failing check publishes an empty placeholder list. Results are merged into one
 * synchronized list, published through LiveData, and used to recompute the unread flag in
 * DividendRecordManager. The detail flow needs setDetails to set currentDividend before
 * loadDetails, which queries by its id and status. The detail result is broadcast to every
 * observer through a companion-level LiveData.
 */
package com.dordevo.trade.account.assetchange.dividend.vm

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import api2.TradeApiFactory
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.trade.R
import com.dordevo.trade.account.assetchange.change.vm.ReminderTipsVM
import com.dordevo.trade.account.assetchange.dividend.IDividendRecord
import com.dordevo.trade.account.assetinfo.bean.CustomerEquityInfo
import com.dordevo.trade.common.ext.formatOrDefault
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.parseAmount
import com.draledor.stock.bus.LiveDataWrapper
import com.draledor.stock.ext.request
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.tool.DividendRecordManager
import com.draledor.viewmodel.PullLoadVM
import com.hs.kmp.baselib.utils.toDisplayString
import app.invest.InvestTipProvider
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.api2.WhiteListManager

/**
 * 除权除息列表及详情
 */
class DividendVM(application: Application) : PullLoadVM(application), IDividendRecord {
    //加载方式：1 首次加载，2 刷新，3 加载更多
    private var loadType = 1

    //当前页面
    private var pageIndex = 1

    /**
     * Written from an IO coroutine on the cache path and from request callbacks. Both writers and
     * hasFirstShowDividend lock on this list itself.
     */
    private val syncDataList: MutableList<CustomerEquityInfo> =
        Collections.synchronizedList(mutableListOf())

     /**
      * Assigned only in setDetails. loadDetails reads its id and status.
      */
     private var currentDividend:CustomerEquityInfo ? = null

    /**
     * 校验不通过时展示的空列表
     */
    private val placeholderLazy = lazy { mutableListOf<CustomerEquityInfo>() }

    /**
     * An empty list published when the checkBiz34 check fails, which clears the shown list.
     */
    private val placeholderList: List<CustomerEquityInfo> by placeholderLazy

    //除权除息列表数据
    private val dividendListData = MutableLiveData<List<CustomerEquityInfo>>()

    private val configCacheLazy = lazy { createConfigCache() }

    /**
     * The "DividendConfig" store holds the first-dialog flag read by isFirstShowDialog and cleared
     * by markDialogShown.
     */
    private val configCache:PreferenceStore by configCacheLazy

    private val divDetailsData: MutableLiveData<List<Pair<String, String>>> =
        MutableLiveData()

    companion object {

        private val singleUpdateLazy = lazy { createSingleUpdateLiveData() }

        // Lives in the companion, so a single instance is shared by all DividendVM objects. An
        // item sent through updateItem from one screen therefore reaches observers registered by
        // another.
        private val singleUpdateLiveData: LiveDataWrapper<CustomerEquityInfo> by singleUpdateLazy

        private fun createSingleUpdateLiveData() = LiveDataWrapper<CustomerEquityInfo>()

        /**
         * 当列表中有项目修改时用此方法
         */
        fun updateItem(item: CustomerEquityInfo?) {
            // A null item is ignored and nothing is sent.
            item?.let { singleUpdateLiveData.send(it, true) }
        }

        fun observeSingleUpdateItem(
            owner: LifecycleOwner,
            observer: Observer<CustomerEquityInfo>
        ) {
            singleUpdateLiveData.observeSingle(owner, observer)
        }


        private fun createConfigCache(): PreferenceStore {
            return PreferenceStore.getByName("DividendConfig")
        }

        /**
         * 字符是否有效，NULL或者blank返回默认值（默认"--"）
         */
        @JvmStatic
        fun filterValue(
            value: String?,
            defVal: String = "--",
        ): String {
            // For example, null, "" or "  " all return "--". Any other string is returned
            // unchanged.
            if (value.isNullOrBlank()) {
                return defVal
            }
            return value
        }

        /**
         * 分红金额
         */
        @JvmStatic
        fun formatDividends(
            dividendMoney: String?, moneyType: String?,
            defVal: String = "--",
        ): String {
            if (dividendMoney.isNullOrBlank()) {
                return defVal
            }
            // For example, "0" or "-3" returns "--". A value of "12.5" with money type "HKD"
            // returns "HKD " followed by the formatted amount.
            if (dividendMoney.parseAmount() <= 0.0) {//金额小于或等于零时显示默认值
                return defVal
            }
            return if (moneyType.isNullOrBlank()) {
                dividendMoney.formatOrDefault().toDisplayString()
            } else {
                "$moneyType ${dividendMoney.formatOrDefault().toDisplayString()}"
            }

        }

        /**
         * 为空或小于等于0时，显示默认值（默认"--"）
         */
        fun toIntStr(
            value: String?,
            defVal: String = "--",
        ): String {
            if (value.isNullOrBlank()) {
                return defVal
            }
            // Applies the same rules as formatDividends but adds no currency prefix.
            if (value.parseAmount() <= 0.0) {
                return defVal
            }
            return value.formatOrDefault().toDisplayString()
        }
    }

    fun getCurrentDividend(): CustomerEquityInfo? {
        return  currentDividend;
    }


    override fun getDividendListLD(): LiveData<List<CustomerEquityInfo>> =
        dividendListData

    /**
     * 查询第一页数据中是否还有首次显示的数据，(第一页是每次进入除权除息接口会请求的100条数据)
     */
    override fun hasFirstShowDividend(): Boolean {
        synchronized(syncDataList) {
            // Only the first 100 entries are checked, which is the size of the first page. With
            // 250 entries loaded, only indices 0 to 99 are scanned.
            val dividendList = getDividendList().takeIf { it.size > 100 }?.subList(0, 100)
                ?: getDividendList()
            for (dividend in dividendList) {
                // Returns true on the first entry still flagged as first-show.
                if (ReminderTipsVM.isFirstShowDividend(dividend.getKeyId())) {
                    return true
                }
            }
            return false
        }
    }



    /***
     * 判断是否为第一次显示除权除息懂弹窗
     */
    fun isFirstShowDialog(): Boolean {
        // Defaults to true until markDialogShown stores false.
        return configCache.getBoolean("firstShowDividendDialogTips", true)
    }

    /**
     * Returns the live synchronized list rather than a copy. Callers that iterate it should lock
     * on it.
     */
    override fun getDividendList() = syncDataList

    private fun updateSyncList(
        isClear: Boolean,
        dataList: List<CustomerEquityInfo>,
    ): MutableList<CustomerEquityInfo> {
        //作用是防止在多线程访问同一集合的时候，可能会造成不安全因素，进而有可能出现bug。
        //简单的来说，ConcurrentModificationException是遍历的时候插入或者删除元素的时候抛出的，也就是fail-fast
        synchronized(syncDataList) {
            // The first load, refresh, cache and placeholder paths replace the list. Only
            // load-more appends to it.
            if (isClear) {
                syncDataList.clear()
            }
            syncDataList.addAll(dataList)
            return syncDataList
        }
    }

    override fun release() {
        onCleared()
    }

    private fun postDividendList(dividendData:List<CustomerEquityInfo>) {
        // After each publish, the unread flag is recomputed from the first 100 entries.
        dividendListData.setValueAnyway(dividendData)
        DividendRecordManager.setDividendUnread(hasFirstShowDividend())
    }

    override fun onRefresh() {
        // Both refresh and load-more skip the cache and go to the network.
        loadType = 2
        loadData(false)
    }

    override fun onLoadMore() {
        loadType = 3
        loadData(false)
    }

    private fun loadDividendData(fromCache:Boolean){
        if (fromCache) {
            // The cache path leaves loadType and pageIndex unchanged and always replaces the list.
            viewModelScope.launch(Dispatchers.IO) {
                val list = DividendCacheHelper.getFromCache()
                postDividendList(updateSyncList(true, list))
            }
            return
        }
        // Requests pages of 100 items. Load-more asks for page pageIndex + 1, and every other load
        // type asks for page 1. After two loaded pages, load-more requests page 3. On failure,
        // only the unread flag is cleared to false.
        request(
            TradeApiFactory.portfolioApi()
                .queryCustomerEquityList(100, if (loadType == 3) 1 + pageIndex else 1),
            { addSingleDisposable(it, "dividendList") },
            { list -> //成功
                if (loadType == 3) {
                    // pageIndex advances only on success, so a failed load-more asks for the same
                    // page again.
                    pageIndex++
                    postDividendList(updateSyncList(false, list!!))

                } else {
                    pageIndex = 1
                    postDividendList(updateSyncList(true, list!!))
                }
                //第一页数据写入缓存
                if (pageIndex == 1) {
                    // Only a first-page result is cached, because after load-more pageIndex is at
                    // least 2.
                    DividendCacheHelper.putCache(list)
                }
            },
            { _, _ ->  //失败
                DividendRecordManager.setDividendUnread(false)
            },
            loadType,   //loadType
            100  //pageSize
        )

    }


    override fun loadData() {
        // The first load also skips the cache. Only callers passing true use DividendCacheHelper.
        loadType = 1
        loadData(false)
    }

    override fun loadData(getFromCache: Boolean) {
        // Every load path waits for this callback before doing anything else.
        WhiteListManager.checkBiz34 { result ->
            if (result) {
                loadDividendData(getFromCache)
            }else {
                postDividendList(updateSyncList(true,placeholderList))
            }
        }
    }
    fun loadDetails() {
        // Without a prior setDetails call, empty strings are sent as the id and status.
        request(
            TradeApiFactory.portfolioApi()
                .queryCustomerEquityDetail(currentDividend?.id?:"", currentDividend?.status ?: ""),
            { addSingleDisposable(it, "dividendDetails") },
            { divData ->
                //成功
                updateItem(divData)
                // The result is first broadcast to the companion observers, then rendered, and
                // then becomes the new currentDividend.
                setDetails(divData)
            }
        )

    }


    fun setDetails(divData:CustomerEquityInfo ?) {
        currentDividend = divData
        val divList  = ArrayList<Pair<String, String>>()
        // The name follows the UI language: securityNameGb for simplified Chinese,
        // securityNameGccs for traditional Chinese, and englishName otherwise.
        val symbolName = if (LanguageUtils.isSimplifiedChineseSelected()) {
            "${divData?.securityCode} ${divData?.securityNameGb}"
        } else if (LanguageUtils.isTraditionalChineseSelected()) {
            "${divData?.securityCode} ${divData?.securityNameGccs}"
        } else {
            "${divData?.securityCode} ${divData?.englishName}"
        }

        // Adds seven label/value rows in a fixed display order. Blank or missing values show "--".
        divList.add(
            Pair(
                getLocalizedString(R.string.ts_name_code),
                filterValue(symbolName))
        )
        divList.add(
            Pair(
                getLocalizedString(R.string.trade_dividend_full),
                formatDividends(divData?.dividendMoney, divData?.getMoneyTypeStr())
            )
        )
        divList.add(
            Pair(
                getLocalizedString(R.string.bonus_shares_full),
                toIntStr(divData?.dividendShare)
            )
        )
        divList.add(
            Pair(
                getLocalizedString(R.string.registered_shares),
                toIntStr(divData?.registerShare)
            )
        )
        divList.add(
            Pair(
                getLocalizedString(R.string.Ex_rights_date),
                filterValue(divData?.getFormatTradeExpiredDate())
            )
        )
        divList.add(
            Pair(
                getLocalizedString(R.string.registration_date),
                filterValue(divData?.getFormatRegisterDate())
            )
        )
        divList.add(
            Pair(
                getLocalizedString(R.string.dividend_date),
                filterValue(divData?.getFormatSettleDate())
            )
        )
        divDetailsData.setValueAnyway(divList)
    }



    /**
     * 设置弹窗消息看过，同时更新本地存储
     */
    fun markDialogShown() {
        // Once this is stored, isFirstShowDialog returns false on later calls.
        configCache.putBoolean2("firstShowDividendDialogTips", false)
    }

    fun toInvestStudy(callback: (url: String) -> Unit) {
        InvestTipProvider.getInstance().queryTip(128) { bean ->
            if (bean != null) {
                // The callback is skipped when no bean comes back. A null redirectUrl is passed on
                // as an empty string.
                callback(bean.redirectUrl ?: "")
            }
        }
    }

    fun markDividendsShown(srcData:List<CustomerEquityInfo>?) {
        srcData?.forEach {
            // Each marked item no longer counts in hasFirstShowDividend.
            ReminderTipsVM.setNotFirstDividendShow(it.getKeyId())
        }
    }

    fun formatAmount(value: String?, point: Int, defVal: String): String {
        if (value.isNullOrBlank()) {
            return defVal
        }
        val doubleValue = TextFormatUtils.parseDoubleOrZero(value)
        // Formats with grouping separators and the given number of decimals. For example, "1234.5"
        // with point 2 gives "1,234.50".
        return String.format(
            Locale.CHINESE,
            "%,.${point}f",
            doubleValue
        )
    }

    private fun getLocalizedString(@StringRes resId: Int): String {
        return ResourceUtils.getStringById(resId)
    }


    fun getDivDetailsLD(): LiveData<List<Pair<String, String>>> {
        return divDetailsData
    }

}
