/*
 * Builds the asset-change notice list for the current member and publishes it through LiveData.
 * The data comes from the finance API's stock notices, plus ADR capital records fetched only when
 * needed. loadInitData starts requestStockExtNotice on the IO dispatcher. That method publishes
 * the position-code map, optionally calls queryADRData, and hands both lists to
 * handleAssetChangeNotice. handleAssetChangeNotice parses the payloads and passes the kept notices
 * to sortAndShow, which filters, orders, and publishes them together with the tip triple. The
 * companion object keeps per-member read and cleared UIDs in two preference stores, each saved as
 * one semicolon-joined string that is wiped after 15 days without a save.
 */
package com.dordevo.trade.account.assetchange.change.vm

import android.app.Application
import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api2.FinanceApiDefaults
import api2.TradeApiFactory
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.bean.PlanCCExpireNoticeData
import com.dordevo.trade.account.assetinfo.bean.PlanCVNoticeData
import com.dordevo.trade.account.assetinfo.bean.PlanDivNoticeData
import com.dordevo.trade.account.assetinfo.bean.PlanSONoticeData
import com.dordevo.trade.account.assetinfo.bean.StockExtNotice
import com.dordevo.trade.garlalin.bean.CapitalRecordBean
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.asLiveData
import com.draledor.stock.ext.setValueAnyway
import common.json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date

class AssetChangeVM constructor(application: Application) : LoadDataVM(application) {

    /**
     * The companion holds no in-memory cache, so every query re-reads and re-splits the stored
     * string, and all instances see the same records.
     */
    companion object {

        /**
         * 判断指定项目是否已读。
         *
         * @param item 需要检查的项目，为null或UID为空时视为已读。
         * @return 如果项目已读，则返回true；否则返回false。
         */
        @JvmStatic
        fun isRead(item: StockExtNotice?): Boolean {
            // A null item, or one with a null or blank UID, counts as read; saveUids never stores
            // such UIDs, so treating them as unread would leave them unread forever.
            val uid = item?.uid?.takeIf { it.isNotBlank() } ?: return true
            // The store is resolved on every call from the current member ID, so after a member
            // switch this reads that member's records.
            return getSavedIds(getReadSp()).contains(uid)
        }

        /**
         * 将项目标记为已读并保存。
         *
         * @param item 需要标记为已读的项目对象，若为null则不执行任何操作。
         */
        @JvmStatic
        fun markRead(item: StockExtNotice?) {
            // 如果传入的项目对象为空，则直接返回，不执行后续逻辑。
            if (item == null) return

            // 调用saveUids方法，将项目标记为已读，并保存到可读存储中。
            saveUids(getReadSp(), listOf(item))
        }

        /**
         * 将项目标记为已读并保存。
         *
         * @param list 需要标记为已读的项目列表，若为null则不执行任何操作。
         */
        @JvmStatic
        fun markAllRead(list: List<StockExtNotice>?) {
            // A null or empty list returns inside saveUids before the save time is touched, so it
            // neither extends nor resets the 15-day window.
            saveUids(getReadSp(), list)
        }

        /**
         * 检查列表中的所有资产是否已被阅读。
         *
         * 此函数通过比较提供的列表中的每个项目的UID与从存储中获取的已阅读UID集合，
         * 来判断列表中的所有项目是否都已被阅读。如果列表中的任何项目的UID没有
         * 出现在已阅读UID集合中，则返回false，表示并非所有项目都已被阅读。
         * 只有当列表中的所有项目的UID都出现在已阅读UID集合中时，函数才会返回true，
         * 表示所有项目都已被阅读。
         *
         * @param list 待检查的资产变化项列表。
         * @return 如果列表中的所有项目都已被阅读，则返回true；否则返回false。
         */
        @JvmStatic
        fun isAllAssetRead(list: List<StockExtNotice>):Boolean {
            // 从存储中获取已阅读的UID集合
            val ids = getSavedIds(getReadSp())
            // 遍历列表中的每个项目
            for (it in list) {
                // 获取当前项目的UID
                val uid = it.uid
                // 如果UID不为空且不是空字符串，并且该UID不在已阅读UID集合中，则返回false
                if (uid?.isNotBlank() == true && !ids.contains(uid)) return false
            }
            // 如果列表中所有项目的UID都已被阅读，则返回true
            return true
        }

        /**
         * 获取资产未读数量的函数。
         *
         * 此函数通过比较给定的资产列表和已读资产存储来计算未读资产的数量。
         * 它遍历提供的资产列表，检查每个资产是否已在读取列表中。如果未读取，
         * 则计数。最后返回未读取资产的数量。
         *
         * @param list 包含所有资产的列表。
         * @return 返回未读取资产的数量。
         */
        @JvmStatic
        fun getAssetUnreadCount(list: List<StockExtNotice>):Int {
            // For UIDs "a", "b" and "" with a stored read set {"a"}, only "b" counts, giving 1;
            // the blank UID is skipped, as it is in isRead.
            var count = 0
            // 获取已读资产的唯一标识符集合。
            val ids = getSavedIds(getReadSp())
            // 遍历资产列表，检查每个资产的UID是否不在已读列表中。
            list.forEach {
                val uid = it.uid
                // 如果UID不为空且未在已读列表中找到，则计为未读资产。
                if (uid?.isNotBlank() == true && !ids.contains(uid)) {
                    count++
                }
            }
            return count
        }

        /**
         * 标记项目为已清理。
         *
         * 此函数用于将给定的项目标记为已清理状态。如果传入的项目为空，
         * 则函数不会执行任何操作。通过调用saveUids方法，它将项目的唯一标识符
         * 保存到清理记录的偏好存储中，以此表示该项目已被清理。
         *
         * @param item 需要标记为已清理的项目，如果为null，则函数不会执行任何操作。
         */
        @JvmStatic
        fun markCleared(item: StockExtNotice?) {
            // 如果传入的项目为空，则直接返回，不执行任何操作
            if (item == null) return
            // 调用saveUids方法，将项目标记为已清理
            saveUids(getClearSp(), listOf(item))
        }

        /**
         * 标记所有项目为已清理。
         *
         * 此方法将一个资产变更通知的列表标记为已清理。清理的项目将不再在列表中显示。
         *
         * @param list 需要标记为已清理的资产变更通知列表。
         */
        @JvmStatic
        fun markAllCleared(list: List<StockExtNotice>?) {
            // Cleared UIDs are checked again in handleAssetChangeNotice, buildPositionCodeMap and
            // sortAndShow, so a cleared item disappears from the list and from the code map on the
            // next load.
            saveUids(getClearSp(), list)
        }

        /**
         * 判断指定项目是否已被清除。
         *
         * @param item 需要检查是否已被清除的项目。
         * @return 如果项目已被清除，则返回true；否则返回false。
         */
        private fun isCleared(item: StockExtNotice?): Boolean {
            // Unlike isRead, a missing or blank UID counts as not cleared, so such an item can
            // never be hidden.
            val uid = item?.uid?.takeIf { it.isNotBlank() } ?: return false
            val ids = getSavedIds(getClearSp())
            return ids.contains(uid)
        }

        /**
         * 创建一个名为"ReadAssetChangeConfig_"加上当前用户成员ID的偏好存储对象。
         *
         * 此函数用于根据当前登录用户的成员ID生成一个独特的偏好存储对象，以便于存储和读取特定于用户的已读记录。
         *
         * @return PreferenceStore 返回一个与当前登录用户的成员ID相关联的PreferenceStore实例。
         */
        private fun createReadSp(): PreferenceStore {
            // The member ID is part of the store name, which keeps each member's read records
            // separate on a shared device.
            return PreferenceStore.getByName("ReadAssetChangeConfig_${HSUserManager.memberID}")
        }

        /**
         * 创建清理记录偏好存储对象。
         *
         * 该方法通过当前用户的成员ID来构造偏好存储的名称。
         * 它不接受任何参数，并返回一个PreferenceStore类的实例。
         *
         * @return PreferenceStore 返回一个用于存储清理记录的偏好存储对象。
         */
        private fun createClearSp(): PreferenceStore {
            return PreferenceStore.getByName("ClearAssetChangeConfig_${HSUserManager.memberID}")
        }

        /**
         * 获取已读记录的偏好存储对象。
         *
         * @return PreferenceStore 返回一个用于存储已读记录的偏好存储对象。
         */
        private fun getReadSp(): PreferenceStore {
            // No instance is cached here; each call builds the store again through createReadSp.
            return createReadSp()
        }
        /**
         * 获取清理用的偏好存储对象。
         *
         * @return PreferenceStore 返回一个用于存储清理数据的偏好存储对象。
         */
        private fun getClearSp(): PreferenceStore {
            return createClearSp()
        }

        /**
         * 从 SharedPreferences 中获取已保存的 ID 集合。
         * 此函数旨在检索存储在 SharedPreferences 中的所有唯一 ID。
         *
         * @param sp 用于访问 SharedPreferences 的实例。
         * @return 一个包含所有已保存 ID 的唯一集合。
         *         如果 SharedPreferences 中不存在 "allIds" 键对应的值，则返回空集合。
         */
        private fun getSavedIds(sp: PreferenceStore): Set<String> {
            // 从 SharedPreferences 中检索存储的 ID 集合，使用 "allIds" 作为键。
            // 如果检索到的值为 null，则返回空集合。
            val st = sp.getString("allIds") ?: return emptySet()
            // 将检索到的字符串按分号分割，并转换为集合形式。
            return st.split(";").toHashSet()
        }

        /**
         * 保存资产变化ID到共享偏好设置。
         *
         * 如果列表非空，先更新保存时间（距上次保存超过有效期时会清空已有数据），
         * 再将列表中有效且尚未保存的ID加入集合，并用分号拼接后写入偏好设置。
         * 只有在有新ID加入时才进行写入。
         *
         * @param sp 共享偏好设置实例，用于存储ID。
         * @param list 资产变化通知列表，其UID将被保存到偏好设置中。
         */
        private fun saveUids(sp: PreferenceStore, list: List<StockExtNotice>?) {
            // 如果列表为空或null，则直接返回，不进行任何操作
            if (list.isNullOrEmpty()) return
            // 更新保存时间，以确保数据的时效性
            updateSaveTime(sp)

            // 从偏好设置中获取已保存的ID集合
            val allIds = getSavedIds(sp).toMutableSet()
            // updateSaveTime has already run, so an expired store is wiped before this read and
            // the set then starts from this list alone.
            var changed = false
            // 遍历列表中的每个项，尝试将其ID添加到集合中
            list.forEach { item ->
                val uid = item.uid
                // Blank UIDs are skipped and never persisted, which keeps the joined string free
                // of empty entries.
                if (uid.isNullOrBlank()) return@forEach
                // add returns false for a UID already stored, so a list of duplicates leaves
                // changed false and skips the write, although saveTime was still refreshed.
                if (allIds.add(uid)) changed = true
            }
            // 如果集合中有新的ID被添加，则更新偏好设置
            if (changed) {
                sp.putString2("allIds", allIds.joinToString(";"))
            }
        }

        /**
         * 更新上次保存时间，并检查是否需要清理存储。
         *
         * 此函数会获取当前时间戳，并与共享偏好中记录的上次保存时间进行比较。
         * 如果时间差超过了15天，则会清理共享偏好中的所有数据。
         *
         * @param sp 共享偏好存储实例，用于读取和写入保存时间及清理操作。
         */
        private fun updateSaveTime(sp: PreferenceStore) {
            // 获取当前时间戳
            val now = System.currentTimeMillis()
            // 获取上次保存时间戳
            val lastTime = sp.getLong("saveTime")
            // 计算时间差
            val offset = now - lastTime
            // 如果时间差超过了15天（毫秒），则清理数据
            if (offset > 1296000000L) {
                // 1296000000 ms is 15 × 24 × 3600 × 1000, that is 15 days. The clock restarts on
                // every non-empty save, so records are wiped only after 15 days without any save
                // to this store.
                sp.clear2()
            }
            // 更新上次保存时间为当前时间戳
            sp.putLong2("saveTime", now)
        }
    }

    /**
     * Holds the filtered list ordered newest first; it is written only by sortAndShow.
     */
    private val assetChangeData = MutableLiveData<List<StockExtNotice>>()
    val assetChangeNoticeLD = assetChangeData.asLiveData()

    /**
     * Maps a new security code to the CV or SO notice that produced it; it is rebuilt in full on
     * each load.
     */
    private val positionCodeChangeData = MutableLiveData<Map<String, StockExtNotice>>()
    val positionCodeChangeNoticeLD = positionCodeChangeData.asLiveData()

    /**
     * Although lazy, the value is created during construction, because showTipsLD below reads it
     * at once.
     */
    private val showTipsLazy = lazy { createShowTipsLiveData() }
    private fun getShowTipsMutable() = showTipsLazy.value
    val showTipsLD = getShowTipsMutable().asLiveData()

    /**
     * Publishes a triple of first notice, tip text and more-than-one flag; it expects the list
     * already filtered and sorted, so first is the newest notice.
     */
    private fun updateShowTips(assetChangeList: List<StockExtNotice>){
        // With nothing left to show, the tip is cleared with a null notice, empty text and false.
        if(assetChangeList.isEmpty()){
            getShowTipsMutable().setValueAnyway(Triple(null,"",false))
            return
        }
        val first = assetChangeList[0]
        // A single notice is shown with its full details, so it is marked read right away; it
        // counts as read the next time the list has more entries.
        if(assetChangeList.size == 1){
            getShowTipsMutable().setValueAnyway(Triple(first,first.getDetailsInfo(),false))
            markRead(first)
            return
        }
        // When every notice with a UID is already read, a generic prompt is shown instead of a
        // count.
        if(isAllAssetRead(assetChangeList)){
            getShowTipsMutable().setValueAnyway(Triple(first,ResourceUtils.getStringById(R.string.ts_click_to_look_asset_change_info),true))
            return
        }
        // For example, with three notices of which one is read, getAssetUnreadCount returns 2 and
        // that number is formatted into the tip.
        val content = ResourceUtils.getFormattedString(R.string.ts_new_add_asset_change_tips, getAssetUnreadCount(assetChangeList))
        getShowTipsMutable().setValueAnyway(Triple(first,content,true))
    }

    /**
     * 处理资产变更通知的函数。
     *
     * 本函数负责整合来自不同来源的资产变更通知，包括常规通知和ADR通知。
     * 它通过协程在IO线程中异步处理这些通知。
     *
     * @param notices 常规资产变更通知列表，可以为空
     * @param adrs ADR通知列表，可以为空
     */
    private fun handleAssetChangeNotice(notices: List<StockExtNotice>?, adrs: List<StockExtNotice>?) {
        /**
         * 在IO线程中异步处理资产变更通知。
         * 此函数首先合并常规通知和ADR通知，然后根据通知类型解析具体数据，
         * 最后对有效通知进行排序和显示。
         */
        viewModelScope.launch(Dispatchers.IO) {
            // 检查是否有需要处理的资产变更通知
            if (notices != null) {
                // 初始化合并通知列表，首先添加非ADR常规通知
                val mergeList = notices.filter { !it.isADR() }.toMutableList()
                // 如果存在ADR通知，则将其加入合并通知列表
                if (adrs != null) mergeList.addAll(adrs)
                // 对每个通知进行类型判断并解析其具体数据
                val newNoticeList = mutableListOf<StockExtNotice>()
                // mergeList drops ADR notices from the main list and adds the ADR capital records
                // from queryADRData in their place, so ADR entries come only from that query.
                mergeList.forEach { item ->
                    if (isCleared(item)) return@forEach
                    // na starts as the item and becomes null only for a non-ADR notice that is
                    // neither a dividend nor a CC expiry, so only those two types and ADR records
                    // survive.
                    var na: StockExtNotice? = item
                    if (!item.isADR()) {
                        // 处理常规分红通知
                        if (item.isDiv()) {
                            item.infoData =
                                JsonParser.parseObjectWithDefaults(item.data, PlanDivNoticeData::class.java)
                            // 处理CC到期通知
                        } else if (item.isCCExpire()) {
                            item.infoData =
                                JsonParser.parseObjectWithDefaults(item.data, PlanCCExpireNoticeData::class.java)
                            // 对于无法处理的数据类型，标记为无效
                        } else na = null
                    }
                    // ADR items are kept without parsing because queryADRData already set their
                    // infoData to the record.
                    if (na != null) newNoticeList.add(na)
                }
                // 对有效通知进行排序并显示
                sortAndShow(newNoticeList)
            }
        }
    }

    /**
     * 构建投资组合的持仓代码映射。
     *
     * 此函数通过分析提供的通知列表来构建投资组合中持仓证券的代码映射。
     * 它排除了那些已经被清除或证券代码未发生变化的通知，以确保只有实际需要更新的证券代码会被映射。
     *
     * @param noticeList  包含持仓变化通知的列表，可能为null。
     *                    如果列表为null，函数将不执行任何操作。
     */
    private fun buildPositionCodeMap(noticeList: List<StockExtNotice>?) {
        // A null response publishes nothing, so the previous map stays in place.
        if(noticeList == null) return
        // A later notice with the same new code overwrites an earlier one.
        val codeMap = ArrayMap<String, StockExtNotice>()
        noticeList.forEach { item ->
            // 如果通知已经被清除，则跳过此项
            if (isCleared(item)) {
                return@forEach
            }
            // getTargetSecurityCode parses and stores infoData, and getOriginalSecurityCode reads
            // it, so this call must come first. A null result means the notice is neither CV nor
            // SO.
            val newCode = getTargetSecurityCode(item) ?: return@forEach
            val oldCode = getOriginalSecurityCode(item)
            // 如果旧证券代码与新证券代码相同或新证券代码为空，则跳过此项
            if (oldCode == null || oldCode == newCode || newCode.isBlank()) {
                return@forEach
            }
            // 将新的证券代码与通知项目关联起来
            codeMap[newCode] = item
        }
        // Even an empty map is published, replacing the previous one.
        positionCodeChangeData.setValueAnyway(codeMap)
    }

    /**
     * 判断市场标识是否为ADR通知需要查询的市场。
     *
     * @param market 市场标识，用于区分不同的市场。
     * @return 如果给定的市场标识为"2"，返回true；否则返回false。
     */
    private fun isAdrMarket(market: String?): Boolean {
        // queryADRData builds its notices with the same "2" market literal.
        return market == "2"
    }

    /**
     * 创建一个用于显示提示信息的MutableLiveData对象。
     *
     * @return 返回一个可以存储三元组（StockExtNotice，String，Boolean）的MutableLiveData对象，
     *         其中三元组的元素分别为最新的股票通知、提示信息的内容以及是否存在多条变动。
     */
    private fun createShowTipsLiveData(): MutableLiveData<Triple<StockExtNotice?, String, Boolean>> {
        return MutableLiveData()
    }

    /**
     * 获取与该股票通知相关的目标证券代码。
     *
     * @param notice StockExtNotice对象，代表一个股票通知。
     * @return 如果该通知是CV类型的通知，则返回其分红证券代码；如果是SO类型的通知，则返回其新的证券代码；
     *         数据缺失时返回空字符串。如果通知不属于上述类型，则返回null。
     */
    private fun getTargetSecurityCode(notice: StockExtNotice): String? {
        // 解析CV类型通知的数据
        if (notice.isCV()) {
            notice.infoData =
                JsonParser.parseObjectWithDefaults(notice.data, PlanCVNoticeData::class.java)
            val cvInfo = notice.infoData as? PlanCVNoticeData
            // A missing payload yields an empty string rather than null, so the caller skips it
            // through the blank check and not through the "not CV or SO" path.
            return cvInfo?.dividendSecurityCode ?: ""
            // 如果不是CV类型，则尝试获取SO类型的通知数据
        } else if (notice.isSO()) {
            notice.infoData =
                JsonParser.parseObjectWithDefaults(notice.data, PlanSONoticeData::class.java)
            val soInfo = notice.infoData as? PlanSONoticeData
            return soInfo?.newSecurityCode ?: ""
            // 如果既不是CV也不是SO类型，则返回null
        } else return null
    }

    /**
     * 获取原始证券代码。
     *
     * 此函数旨在根据提供的StockExtNotice对象获取相应的原始证券代码。
     * 如果提供的通知对象不支持获取证券代码，则返回null。
     *
     * @param notice 包含证券信息的通知对象。如果该对象为CV类型，则尝试从infoData中提取证券代码；
     *               如果为SO类型，则尝试提取旧证券代码。如果infoData无法提供证券代码，则返回通知对象中的证券代码。
     * @return 返回原始证券代码。如果通知对象不支持证券代码的提取，则返回null。
     */
    private fun getOriginalSecurityCode(notice: StockExtNotice): String? {
        if(notice.isCV()) {
            val cvInfo = notice.infoData as? PlanCVNoticeData
            // The original code falls back from the parsed payload, to the notice's own
            // securityCode, to an empty string; it is null only for types other than CV or SO.
            return cvInfo?.securityCode ?: notice.securityCode ?: ""
        } else if (notice.isSO()) {
            val soInfo = notice.infoData as? PlanSONoticeData
            return soInfo?.oldSecurityCode ?: notice.securityCode ?: ""
        } else return null
    }

    /**
     * 查询ADR数据。
     *
     * 该函数通过网络请求获取近7天的ADR资金记录，并将其转换为StockExtNotice对象列表，
     * 以便后续处理和展示。
     *
     * @return List<StockExtNotice> 返回一个包含ADR资金记录的StockExtNotice对象列表。
     *         如果没有返回数据，返回空列表。
     */
    private suspend fun queryADRData(): List<StockExtNotice> {
        // The window runs from six days before now up to today, both as yyyyMMdd, which spans
        // seven calendar days including today.
        val endTime = DateUtil2.formatNow("yyyyMMdd")
        val startTime =
            DateUtil2.formatDate(getRecentDate(), "yyyyMMdd")
        val request = TradeApiFactory.financeApi().queryCapitalRecordList(
            ExchangeType.US.code,
            0,
            30,
            "3",
            startTime,
            endTime,
            0,
            0
        )
        // A null conversion leaves data null, and the empty noticeList is returned.
        val data = request.convertOf<List<CapitalRecordBean.RecordListBean>>()
        val noticeList = mutableListOf<StockExtNotice>()
        // 遍历资金记录列表，筛选并处理ADR数据
        data?.forEach { item ->
            val noticeData = item.fundJourData
            // Only records whose isADR is true are turned into notices; all others are ignored.
            noticeData?.forEach notice@ { notice ->
                // 检查资金记录是否为ADR，若为ADR则创建并添加至列表
                if (!notice.isADR()) return@notice
                // The record is serialized to JSON as the notice payload, and its time is
                // reformatted from yyyy-MM-dd HH:mm to yyyyMMddHHmmss, the same compact digit form
                // that sortAndShow compares as strings.
                val stockNotice = StockExtNotice(
                    notice.id,
                    "2",
                    "",
                    "14",
                    JsonParser.toJsonString(notice),
                    DateUtil2.reformatDate(
                        notice.time,
                        "yyyy-MM-dd HH:mm",
                        "yyyyMMddHHmmss"
                    )
                )
                // Setting infoData to the record itself is what lets handleAssetChangeNotice keep
                // ADR items without parsing data.
                stockNotice.infoData = notice
                noticeList.add(stockNotice)
            }
        }
        return noticeList
    }

    /**
     * 请求股票扩展通知的函数。
     * 该函数通过网络请求获取股票扩展通知列表，并将这些通知对象用于后续的处理。
     * 它首先异步获取股票扩展通知，然后构建持仓代码映射，接着按需查询ADR数据，
     * 最后将所有通知合并处理。
     */
    private fun requestStockExtNotice() {
        /**
         * 在IO线程中异步执行股票通知请求。
         */
        viewModelScope.launch(Dispatchers.IO) {
            // 异步获取股票扩展通知列表，并转换为StockExtNotice对象
            val list = TradeApiFactory.financeApi()
                .stockExtNotice().convertOf<List<StockExtNotice>>()
            // 将获取的通知列表用于构建持仓代码映射
            buildPositionCodeMap(list)
            // 检查通知列表中是否存在需要查询的ADR通知
            val isExistADR = list?.any { it.isADR() && isAdrMarket(it.market) } ?: false
            // 如果存在ADR通知，则查询ADR数据；否则，将adrList设置为null
            val adrList = if (isExistADR) queryADRData() else null
            // 处理资产变化通知，包括常规通知和ADR通知
            handleAssetChangeNotice(list, adrList)
        }
    }

    /**
     * 获取最近的日期。
     * 此函数计算一个日期，该日期为当前日期减去6天。这可以用于获取历史数据的起始日期。
     *
     * @return Date 返回一个Date对象，表示最近的一个日期。
     */
    private fun getRecentDate(): Date {
        // Calendar.add also moves the month and year when going back six days crosses a boundary.
        val calendar = Calendar.getInstance()
        // 将日历日期偏移量设置为-6天，表示最近的一周开始日期
        calendar.add(Calendar.DATE, -6)
        return calendar.time
    }

    /**
     * 对资产变化通知进行排序并展示。
     *
     * 此函数接收一个资产变化通知列表，对其进行过滤、排序，并最终展示。过滤规则是去除已清理的项目，
     * 排序规则是根据创建时间戳降序排列。最后，通过[updateShowTips]更新资产变化的提示信息，并通过
     * [setValueAnyway]将处理后的列表赋值给资产变化数据。
     *
     * @param assetChangeList 需要处理的资产变化通知列表，可能为null。
     */
    fun sortAndShow(assetChangeList: List<StockExtNotice>?) {
        // 启动一个协程，在Default调度器中处理资产变化数据
        viewModelScope.launch(Dispatchers.Default) {
            // 如果列表非空，则去除已清理的项目，并按创建时间戳降序排列；若列表为空，则使用空列表
            val filterList = assetChangeList?.filter {
                // The cleared check runs again because this method is public and may receive lists
                // that never went through handleAssetChangeNotice. Timestamps are compared as
                // strings, so "20240105120000" sorts before "20240104090000", and a null timestamp
                // becomes "" and sorts last.
                !isCleared(it)
            }?.sortedByDescending { it.createTimeStamp ?: "" } ?: emptyList<StockExtNotice>()
            // 更新资产变化的提示信息
            updateShowTips(filterList)
            // 将处理后的列表赋值给资产变化数据
            assetChangeData.setValueAnyway(filterList)
        }

    }

    /**
     * 初始化数据加载。
     * 本函数负责调用请求股票扩展通知以初始化相关数据。
     */
    override fun loadInitData() {
        // Each call fetches everything again; nothing is cached between loads.
        requestStockExtNotice()
    }
}
