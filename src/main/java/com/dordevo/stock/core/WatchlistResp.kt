/*
 * Keeps an in-memory snapshot of the user's watchlist groups and answers lookups on groups and
 * stocks from it. preInit must run first: it collects the watchlist flow on an IO coroutine,
 * converts each emission to groups, classifies the change against the previous snapshot and stores
 * the new list. It then notifies registered listeners on the main thread and posts an EventBus
 * event. The query methods read whatever snapshot is current, and updateStockNotes edits stock
 * entries inside it in place.
 */
package com.dordevo.stock.core

import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.hs.kmp.biz.quote.stockCenter.bean.StockAliasBean
import com.hs.kmp.datacenter.util.globalScope
import com.dordevo.stock.bean.UserGroupBean
import com.dordevo.stock.bean.WatchlistBean
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.StockCodeUtils
import app.listener.DataTypeListener
import events.WatchlistChangedEvent
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import router.ProviderHub

object WatchlistResp {

    private val listeners = mutableListOf<DataTypeListener>()


    private var userGroups: List<UserGroupBean> = ArrayList()

    fun preInit() {
        globalScope.launch(Dispatchers.IO) {
            // Only the second component of each emission is used; a null conversion is skipped, so
            // the old snapshot stays and nobody is notified.
            WatchListKmp.service.watchlistFlow.collect {
                val new = WatchListKmp.toUserGroups(it.second)
                if (new != null) {
                    // The comparison must run before the reassignment because it needs the
                    // previous snapshot.
                    val type = compareGroups(userGroups, new)
                    userGroups = new
                    withContext(Dispatchers.Main) {
                        notifyListeners(type)
                    }
                }
            }
        }
    }

    /**
     * 0: 分组变化, 1: 股票变化, -1: 无变化
     */
    private fun compareGroups(preList: List<UserGroupBean>?, newList: List<UserGroupBean>): Int {
        // A size change always counts as a group change, so going from 3 groups to 4 returns 0.
        if (preList == null || preList.size != newList.size) {
            return 0
        }
        // Groups are compared pairwise in order, and the first difference found decides the
        // result. Reordering groups therefore returns 0, while stocks differing at index 0 return
        // 1 even if a later group also changed.
        preList.forEachIndexed { index, value ->
            if (value.groupHashCode() != newList[index].groupHashCode()) {
                return 0
            }
            if (Objects.hashCode(value.stocks) != Objects.hashCode(newList[index].stocks)) {
                return 1
            }
        }
        return -1
    }

    private fun notifyListeners(changeType: Int) {
        listeners.forEach {
            it.onTypeChanged(changeType)
        }
        // The event is posted after all listeners, for every type including -1.
        EventBus.getDefault().post(WatchlistChangedEvent())
    }


    fun register(listener: DataTypeListener) {
        listeners.add(listener)
        // A late listener gets an immediate 0 once data exists, rather than waiting for the next
        // emission.
        if (userGroups.isNotEmpty()) {
            listener.onTypeChanged(0)
        }
    }

    fun unRegister(listener: DataTypeListener) {
        listeners.remove(listener)
    }


    fun getAllGroups(): List<UserGroupBean> {
        // The list is copied but the UserGroupBean items are shared with the cache.
        return userGroups.toList()
    }

    fun getCustomGroups(): List<UserGroupBean> {
        val customGroups: MutableList<UserGroupBean> = ArrayList()
        for (group in userGroups) {
            // Only isSystem == 1 excludes a group; any other value counts as custom.
            if (group.isSystem != 1) {
                customGroups.add(group)
            }
        }
        return customGroups
    }

    fun getCustomGroupCount(): Int {
        var count = 0
        for (group in userGroups) {
            if (group.isSystem != 1) {
                count++
            }
        }
        return count
    }

    /**
     * 0: 无股票, -1: 混合市场
     */
    fun getGroupMarketType(groupID: String?): Int {
        val groupLists = getStocks(groupID)
        // 0 means no classified stock has been seen yet. Categories A, A give A; A, B give -1; if
        // every entry has dataType 0, the result stays 0.
        var marketType = 0
        for (i in groupLists.indices) {
            val dataType = groupLists[i].dataType
            if (dataType == 0) {
                continue
            }
            val mkType: Int = StockCodeUtils.marketCategory(dataType)
            if (marketType != 0 && marketType != mkType) {
                return -1
            }
            marketType = mkType
        }
        return marketType
    }

    fun isGroupEmpty(groupID: String?) = getGroupById(groupID)?.stocks.isNullOrEmpty()


    /**
     * Returns the cached group's own list, so changes to it alter the snapshot; an unknown id gets
     * a fresh empty list.
     */
    fun getStocks(groupID: String?): MutableList<WatchlistBean> = getGroupById(groupID)?.stocks ?: mutableListOf()


    /**
     * Searches only group "0" and yields 0 when the code is absent.
     */
    fun getStockDataType(securityCode: String?) = getStocks("0").find { it.securityCode == securityCode }?.dataType ?: 0

    fun getStockCount(groupID: String?) =  getStocks(groupID).size


    /**
     * 更新所有分组中该股票的备注
     */
    @Synchronized
    fun updateStockNotes(
        currentFragment: Fragment?,
        stockCode: String,
        dataType: Int,
        stockAlias: StockAliasBean?
    ) {
        // The same stock can appear in several groups, so every matching entry is updated. The
        // provider is called only when groups exist.
        if (!CollectionUtils2.isEmptyCollection(userGroups)) {
            userGroups.forEach loop@{
                val listBean = it.stocks
                if (CollectionUtils2.isEmptyCollection(listBean)) {
                    return@loop
                }
                listBean!!.forEach { e ->
                    val securityCode = e.securityCode
                    val type = e.dataType
                    if (TextUtils.equals(stockCode, securityCode) &&
                        type == dataType
                    ) {
                        e.stockAlias = stockAlias
                    }
                }
            }
            ProviderHub.getWatchlistProvider()?.updateDrawerStocks(currentFragment, stockCode, dataType, stockAlias)
        }
    }


    fun getGroupById(groupID: String?): UserGroupBean? {
        return userGroups.firstOrNull { it.groupID == groupID }
    }


    /**
     * Matches the record id field, not groupID.
     */
    fun getGroupIdByRecordId(id: String?): String? {
        return userGroups.firstOrNull{ id == it.id }?.groupID
    }

    fun indexOfGroup(groupID: String?): Int {
        // Returns -1 when no group has this id.
        return userGroups.indexOfFirst { it.groupID == groupID }
    }

    /**
     * 判断Group是否已关注某个Stock
     */
    fun containsStock(groupID: String?, code: String?, dataType: Int) =
        getStocks(groupID).any { it.securityCode == code && it.dataType == dataType }

    /**
     * Checks the group with the fixed id "0"; the secondary check below uses "4".
     */
    fun hasStockInMainGroup(code: String?, dataType: Int) =
        containsStock("0", code, dataType)

    fun containsStockInSecondaryGroup(code: String?, dataType: Int) =
        containsStock("4", code, dataType)


}
