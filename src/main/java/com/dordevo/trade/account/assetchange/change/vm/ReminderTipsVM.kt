/*
 * Merges a caller-supplied notice LiveData with ADR records fetched from the finance API. It keeps
 * only ADR, dividend and CCExpire notices for the current market that the user has not cleared,
 * sorts them newest first, and publishes both the list and a tip triple. A second mediator maps
 * new security codes from CV and SO notices to their notice. Read and cleared state are
 * semicolon-joined uid strings in per-member prefs that are wiped after 15 days, while dividend
 * first-show flags live in a separate store. Set exchangeType before sources emit, because market
 * filtering and the ADR query both depend on it.
 */
package com.dordevo.trade.account.assetchange.change.vm

import android.app.Application
import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.bean.PlanCCExpireNoticeData
import com.dordevo.trade.account.assetinfo.bean.PlanCVNoticeData
import com.dordevo.trade.account.assetinfo.bean.PlanDivNoticeData
import com.dordevo.trade.account.assetinfo.bean.PlanSONoticeData
import com.dordevo.trade.account.assetinfo.bean.StockExtNotice
import com.dordevo.trade.account.assetinfo.bean.getMarket
import com.dordevo.trade.garlalin.bean.CapitalRecordBean
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.tool.DividendRecordManager
import com.draledor.viewmodel.InitLoadVM
import api2.FinanceApiDefaults
import api2.TradeApiFactory
import common.json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date

class ReminderTipsVM(application: Application) : InitLoadVM(application) {
    /**
     * The setter also derives market through getMarket, so market always follows the latest
     * exchangeType; every filter below compares a notice's market against it.
     */
    var exchangeType: String? = null
        set(value) {
            field = value
            market = getMarket(value)
        }
    private var market: String? = null

    /**
     * Filled only by queryADRData with ADR notices built from capital records;
     * assetChangeMediatorLD observes it as its second source.
     */
    private val noticeMediator = MediatorLiveData<List<StockExtNotice>>()
    /**
     * Triple of head notice (null when empty), tip text, and a flag that is true only when two or
     * more notices are shown.
     */
    private val showTipsMutableLD by lazy { MutableLiveData<Triple<StockExtNotice?, String, Boolean>>() }

    private val assetChangeMediatorLD by lazy { MediatorLiveData<List<StockExtNotice>>() }
    private val positionCodeMediator by lazy { MediatorLiveData<Map<String, StockExtNotice>>() }

    /**
     * The list arrives sorted newest first, so index 0 is the newest notice. For example, with
     * three notices of which one is already read, none of the first branches applies and the text
     * is formatted with an unread count of 2. In the all-read branch, containsUnshownDividend
     * stays false, so the dividend-unread flag is reset.
     */
    private fun updateTips(assetChangeList: List<StockExtNotice>?) {
        if (assetChangeList.isNullOrEmpty()) {
            showTipsMutableLD.setValueAnyway(Triple(null, "", false))
            DividendRecordManager.setDividendUnread(false)
            return
        }

        val assetChange = assetChangeList[0]
        var containsUnshownDividend = false

        // A single notice is marked read as soon as its details are shown. Its unread-dividend
        // flag is computed first, as marking read also saves the dividend as shown.
        if (assetChangeList.size == 1) {
            val text = assetChange.getDetailsInfo()
            showTipsMutableLD.setValueAnyway(Triple(assetChange, text, false))
            containsUnshownDividend = listOf(assetChange).containsUnshownDividend()
            markRead(assetChange)
        } else if (isAllAssetRead(assetChangeList)) {
            val text = ResourceUtils.getStringById(R.string.ts_click_to_look_asset_change_info)
            showTipsMutableLD.setValueAnyway(Triple(assetChange, text, true))
        } else {
            val text = ResourceUtils.getFormattedString(
                R.string.ts_new_add_asset_change_tips,
                getAssetUnreadCount(assetChangeList)
            )
            showTipsMutableLD.setValueAnyway(Triple(assetChange, text, true))
            containsUnshownDividend = assetChangeList.containsUnshownDividend()
        }
        DividendRecordManager.setDividendUnread(containsUnshownDividend)
    }

    private fun onAssetChangeSource(data: LiveData<List<StockExtNotice>?>, list: List<StockExtNotice>?) {
        // Any ADR notice for the current market triggers a fresh ADR query, whose result comes
        // back through noticeMediator and onNoticeSource. The merge below runs at once with
        // whatever ADR list was fetched before.
        if (data.value?.any { it.isADR() && it.market == market} == true) {
            queryADRData()
        }
        handleAllNoticeData(data.value, noticeMediator.value)
    }

    /**
     * Runs when new ADR data arrives and pairs it with the caller's current notices, read from
     * data.value.
     */
    private fun onNoticeSource(data: LiveData<List<StockExtNotice>?>, list: List<StockExtNotice>?) {
        handleAllNoticeData(data.value, list)
    }

    /**
     * ADR entries in the caller's list are dropped and replaced by the fetched ADR list, so ADR
     * notices only ever come from queryADRData. If the caller's notices are still null, nothing is
     * published, even when ADR data is present.
     */
    private fun handleAllNoticeData(notices: List<StockExtNotice>?,adrs: List<StockExtNotice>?) {
        viewModelScope.launch(Dispatchers.IO) {
            if (notices == null) return@launch

            val assetChangeList = notices.filterNot { it.isADR() }.toMutableList()
            if (!adrs.isNullOrEmpty()) {
                assetChangeList.addAll(adrs)
            }

            val validList = ArrayList<StockExtNotice>()
            // Any type other than ADR, Div or CCExpire falls through the when and is left out of
            // the result.
            assetChangeList.forEach { assetChange ->
                if (assetChange.market != market || assetChange.isClearedNotice()) {
                    return@forEach
                }
                when {
                    assetChange.isADR() -> validList.add(assetChange)
                    assetChange.isDiv() -> {
                        // Div and CCExpire notices get infoData parsed from their JSON data here;
                        // dividendId depends on this parsed PlanDivNoticeData.
                        assetChange.infoData = JsonParser.parseObjectWithDefaults(
                            assetChange.data,
                            PlanDivNoticeData::class.java
                        )
                        validList.add(assetChange)
                    }
                    assetChange.isCCExpire() -> {
                        assetChange.infoData = JsonParser.parseObjectWithDefaults(
                            assetChange.data,
                            PlanCCExpireNoticeData::class.java
                        )
                        validList.add(assetChange)
                    }
                }
            }
            sortAndShow(validList)
        }
    }

    /**
     * Builds a map from a new security code to the CV or SO notice that produced it. For example,
     * a CV notice with securityCode A and dividendSecurityCode B yields map[B]; if both codes are
     * A, or the new code is blank, no entry is made. A later notice with the same new code
     * overwrites an earlier one.
     */
    private fun loadPositionCodeMap(allNoticeList: List<StockExtNotice>) {
        viewModelScope.launch(Dispatchers.IO) {
            val map = ArrayMap<String, StockExtNotice>()

            allNoticeList.forEach { assetChange ->
                if (assetChange.market != market || assetChange.isClearedNotice()) {
                    return@forEach
                }
                when {
                    assetChange.isCV() -> {
                        assetChange.infoData = JsonParser.parseObjectWithDefaults(
                            assetChange.data,
                            PlanCVNoticeData::class.java
                        )
                        val planCVNoticeData = (assetChange.infoData as? PlanCVNoticeData)
                        val newSecurityCode = planCVNoticeData?.dividendSecurityCode ?: ""
                        val oldSecurityCode =
                            planCVNoticeData?.securityCode ?: assetChange.securityCode ?: ""
                        if (oldSecurityCode != newSecurityCode && newSecurityCode.isNotBlank()) {
                            map[newSecurityCode] = assetChange
                        }
                    }
                    assetChange.isSO() -> {
                        assetChange.infoData = JsonParser.parseObjectWithDefaults(
                            assetChange.data,
                            PlanSONoticeData::class.java
                        )
                        val planCVNoticeData = (assetChange.infoData as? PlanSONoticeData)
                        val newSecurityCode = planCVNoticeData?.newSecurityCode ?: ""
                        val oldSecurityCode =
                            planCVNoticeData?.oldSecurityCode ?: assetChange.securityCode ?: ""
                        if (oldSecurityCode != newSecurityCode && newSecurityCode.isNotBlank()) {
                            map[newSecurityCode] = assetChange
                        }
                    }
                }
            }
            positionCodeMediator.setValueAnyway(map)
        }
    }

    private fun queryADRData() {
        // Without exchangeType there is no market to query for, so no ADR list is produced.
        if (exchangeType == null) return

        val endDate = DateUtil2.formatNow("yyyyMMdd")
        // The date window runs from six days ago up to today, both formatted as yyyyMMdd; the
        // remaining request arguments are fixed values.
        val startDate = DateUtil2.formatDate(getStartDate(), "yyyyMMdd")
        viewModelScope.launch(Dispatchers.IO) {
            val resultData: List<CapitalRecordBean.RecordListBean>? = TradeApiFactory.financeApi().queryCapitalRecordList(
                exchangeType = exchangeType,
                queryParam = 0,
                queryCount = 30,
                fundJourParentTypes = "3",
                startDate = startDate,
                endDate = endDate,
                fundsFlow = 0,
                apiVersion = 1,
            ).convertOf()

            val recordList =
                resultData?.flatMap { it.fundJourData ?: emptyList() }?: emptyList()
            val list = ArrayList<StockExtNotice>()
            recordList.forEach {
                if (it.isADR()) {
                    // Records become type "14" notices whose infoData is the record itself. The
                    // time is reformatted to yyyyMMddHHmmss so it sorts by string against other
                    // createTimeStamp values.
                    list.add(StockExtNotice(
                            uid = it.id,
                            market = market,
                            securityCode = "",
                            type = "14",
                            data = JsonParser.toJsonString(it),
                            createTimeStamp = DateUtil2.reformatDate(it.time,"yyyy-MM-dd HH:mm", "yyyyMMddHHmmss")
                        ).apply { infoData = it }
                    )
                }
            }
            noticeMediator.setValueAnyway(list)
        }
    }

    /** ADR查询的开始时间：6天前 */
    private fun getStartDate(): Date = Calendar.getInstance().let {
        // Calendar.add rolls over month and year boundaries, and the current time of day is kept;
        // only the date part is used in the query.
        it.add(Calendar.DAY_OF_MONTH, -1 * 6)
        it.time
    }

    /**
     * Public entry point that can also be called directly. Cleared notices are removed before
     * sorting.
     */
    fun sortAndShow(assetChangeList: List<StockExtNotice>?) {
        viewModelScope.launch(Dispatchers.Default) {
            val validList = ArrayList<StockExtNotice>()
            assetChangeList?.forEach {
                if (!it.isClearedNotice()) validList.add(it)
            }
            // Sorts in descending string order. For equal-width digit stamps such as
            // yyyyMMddHHmmss, this puts newer stamps first; a pair where either stamp is null
            // compares as equal.
            validList.sortWith { a, b ->
                val aTimeStamp = a.createTimeStamp
                val bTimeStamp = b.createTimeStamp
                if (aTimeStamp != null && bTimeStamp != null) {
                    -aTimeStamp.compareTo(bTimeStamp)
                } else 0
            }
            // updateTips runs before the list is published, and it may mark a single notice as
            // read.
            updateTips(validList)
            assetChangeMediatorLD.setValueAnyway(validList)
        }
    }

    fun getAssetChangeNoticeLD(noticeData: LiveData<List<StockExtNotice>?>): LiveData<List<StockExtNotice>> {
        // Removing before adding lets this be called again with the same LiveData. Otherwise
        // MediatorLiveData.addSource throws when the same source is added with a different
        // observer lambda. The same mediator is returned on every call.
        assetChangeMediatorLD.removeSource(noticeData)
        assetChangeMediatorLD.addSource(noticeData) { onAssetChangeSource(noticeData, it) }

        assetChangeMediatorLD.removeSource(noticeMediator)
        assetChangeMediatorLD.addSource(noticeMediator) { onNoticeSource(noticeData, it) }
        return assetChangeMediatorLD
    }

    fun getPositionCodeChangeNoticeLD(noticeData: LiveData<List<StockExtNotice>>): LiveData<Map<String, StockExtNotice>> {
        // Same remove-then-add step as above; every emission rebuilds the whole code map.
        positionCodeMediator.removeSource(noticeData)
        positionCodeMediator.addSource(noticeData) { loadPositionCodeMap(it) }
        return positionCodeMediator
    }

    override fun loadData() {
    }

    val showTipsLD: LiveData<Triple<StockExtNotice?, String, Boolean>>
        get() = showTipsMutableLD

    companion object {
        /**
         * Resolved on each use, so the read and clear pref names below follow the current member ID.
         */
        private val mReadAssetChangeTipsSp: PreferenceStore
            get() = PreferenceStore.getByName("ReadAssetChangeConfig_${HSUserManager.instance.memberID}")

        private val mClearAssetChangeTipsSp: PreferenceStore
            get() = PreferenceStore.getByName("ClearAssetChangeConfig_${HSUserManager.instance.memberID}")

        /**
         * This store name has no member ID, so dividend first-show flags are shared by every
         * account on the device.
         */
        private val dividendConfigSpLazy = lazy { PreferenceStore.getByName("AssetChangeDividendConfig") }
        private val dividendConfigSp by dividendConfigSpLazy

        /**
        * 标记已读
        * @param assetChangeList 数据可以为null 这种情况下只更新保存时间
        */
        @JvmStatic
        fun markReadList(assetChangeList: List<StockExtNotice>?) {
            // The ID string is read once and then extended in memory. For example, stored "a;b"
            // with items b and c becomes "a;b;c", saved after each new ID. Every item is also
            // saved as dividend shown, even if its ID was already present.
            var loadIds = mReadAssetChangeTipsSp.loadIds()
            mReadAssetChangeTipsSp.updateSaveTime()
            assetChangeList?.forEach {
                val currentId = it.uid ?: ""
                if (!loadIds.split(";").contains(currentId)) {
                    loadIds = if (loadIds.isBlank()) currentId else "$loadIds;$currentId"
                    mReadAssetChangeTipsSp.saveIds(loadIds)
                }
                it.saveDividendShown()
            }
        }

        /**
         * 从pref中加载缓存的ID字符串
         */
        private fun PreferenceStore.loadIds(): String {
            return getString("allIds") ?: ""
        }

        /**
         * 将多个ID拼接为字符串传入pref中保存
         */
        private fun PreferenceStore.saveIds(ids: String) {
            putString2("allIds", ids)
        }

        /**
         * 把ID字符串切割为ID列表
         */
        private fun PreferenceStore.splitIds(): List<String> {
            // A blank stored string splits into a list holding one empty string.
            return loadIds().split(";")
        }

        /**
         * 更新保存日期 超过半个月重置所有存储的ID 避免pref无线增大
         */
        private fun PreferenceStore.updateSaveTime() {
            val timeMillis = System.currentTimeMillis()
            // The limit is 15 × 24 × 3600 × 1000 = 1,296,000,000 ms; the L suffix makes the
            // product a Long. clear2 wipes the whole store, IDs included, before the new save time
            // is written.
            if (timeMillis - getLong("saveTime") > 15 * 24 * 3600 * 1000L) {
                clear2()
            }
            putLong2("saveTime", timeMillis)
        }

        /**
         * 标记已读
         * @param item 数据可以为null 这种情况下不做任何处理
         */
        @JvmStatic
        fun markRead(item: StockExtNotice?) {
            item ?: return
            markReadList(arrayListOf(item))
        }

        /**
         * 标记已清除
         * @param item 数据可以为null 这种情况下不做任何处理
         */
        @JvmStatic
        fun markCleared(item: StockExtNotice?) {
            item ?: return
            markClearedList(arrayListOf(item))
        }

        /**
         * 标记已清除列表
         * @param assetChangeList 数据可以为null 这种情况下只更新保存时间
         */
        @JvmStatic
        fun markClearedList(assetChangeList: List<StockExtNotice>?) {
            // Mirrors markReadList on the cleared store. Saving the dividend as shown means a
            // cleared dividend no longer counts as unshown.
            var loadIds = mClearAssetChangeTipsSp.loadIds()
            mClearAssetChangeTipsSp.updateSaveTime()
            assetChangeList?.forEach {
                val currentId = it.uid ?: ""
                if (!loadIds.split(";").contains(currentId)) {
                    loadIds = if (loadIds.isBlank()) currentId else "$loadIds;$currentId"
                    mClearAssetChangeTipsSp.saveIds(loadIds)
                }
                it.saveDividendShown()
            }
        }

        /**
         * 判断列表是否包含“首次展示”的分红通知
         */
        private fun List<StockExtNotice>?.containsUnshownDividend(): Boolean {
            // A null list counts as having no unshown dividend. Notices without a dividend ID are
            // skipped, and the loop stops at the first dividend that has not been shown yet.
            if (this == null) return false
            for (stockExtNotice in this) {
                val id = stockExtNotice.dividendId()
                if (id == null) {
                    continue
                } else if (isFirstShowDividend(id)) {
                    return true
                }
            }
            return false
        }

        /**
         * 未读数量
         */
        @JvmStatic
        fun getAssetUnreadCount(list: List<StockExtNotice>): Int {
            // Notices with a null or blank uid count as read through isRead, so they are never
            // counted here.
            var count = 0
            list.forEach {
                if (!it.isRead()) {
                    count++
                }
            }
            return count
        }

        /**
         * 全部已读
         */
        @JvmStatic
        fun isAllAssetRead(list: List<StockExtNotice>): Boolean {
            // An empty list returns true.
            list.forEach {
                if (!it.isRead()) {
                    return false
                }
            }
            return true
        }

        /**
         * 保存为“非首次展示”
         */
        private fun StockExtNotice?.saveDividendShown() {
            this ?: return
            // Does nothing for non-dividend notices or for ones whose infoData was never parsed.
            val id = this.dividendId() ?: return
            setNotFirstDividendShow(id)
        }

        /**
         * 设置为“非首次展示”
         */
        @JvmStatic
        fun setNotFirstDividendShow(id: String) {
            // Stores false under the ID; an ID with no stored value reads as a first show through
            // the default of isFirstShowDividend.
            dividendConfigSp.putBoolean2(id, false)
        }

        /**
         * 是否首次展示分红信息
         */
        fun isFirstShowDividend(id: String): Boolean {
            return dividendConfigSp.getBoolean(id, true)
        }

        /**
         * 获取分红的缓存ID
         */
        private fun StockExtNotice.dividendId(): String? {
            // The key has the form securityCode_tradeExpiredDate. Notices whose infoData is not
            // PlanDivNoticeData, for example ones that never went through handleAllNoticeData, get
            // no ID.
            if (!isDiv()) return null
            val planDivNoticeData = this.infoData as? PlanDivNoticeData
            return if (planDivNoticeData != null) "${planDivNoticeData.securityCode}_${planDivNoticeData.tradeExpiredDate}" else null
        }

        /**
         * 是否已读，uid为空时视为已读
         */
        @JvmStatic
        fun StockExtNotice?.isRead(): Boolean {
            // The read-ID pref is loaded and split again on every call, so counting over n notices
            // reads it n times.
            return this?.uid?.takeIf { it.isNotBlank() }?.let { uid -> mReadAssetChangeTipsSp.splitIds().contains(uid) } ?: true
        }

        /**
         * 是否已经被用户清除过
         */
        private fun StockExtNotice?.isClearedNotice(): Boolean {
            // A null notice, or one with a null or blank uid, is never treated as cleared, so it
            // always passes the cleared filters.
            return this?.uid?.takeIf { it.isNotBlank() }?.let { uid -> mClearAssetChangeTipsSp.splitIds().contains(uid) } ?: false
        }
    }
}
