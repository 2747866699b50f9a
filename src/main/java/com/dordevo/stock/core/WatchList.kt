/*
 * Gives Java and Kotlin callers static entry points for editing and reading the watchlist. Each
 * edit packs its arguments into a fresh ParamsBuilder and hands it to one shared WatchlistManager.
 * Reads skip the manager and go straight to WatchlistResp. Single-stock helpers wrap the stock in
 * a WatchlistBean and a one-element list, then take the same path as the list methods. Add and
 * delete helpers that take no group id use group "0".
 */
package com.dordevo.stock.core

import androidx.fragment.app.Fragment
import hr.ResultCallback
import com.hs.kmp.biz.quote.stockCenter.bean.StockAliasBean
import com.hs.kmp.biz.watchlist.bean.WatchlistOptionLeg
import com.dordevo.stock.bean.UserGroupBean
import com.dordevo.stock.bean.WatchlistBean
import com.dordevo.stock.helper.ParamsBuilder
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.FlikerSettings
import app.chart2.SupportedTypes
import app.listener.DataTypeListener

/**
 * 自选管理入口
 */
object WatchList {
    /**
     * The manager is created on first use and shared by every later call. Read-only calls go to
     * WatchlistResp and never force it to be created.
     */
    private val manager by lazy { WatchlistManager() }

    /**
     * Both conditions must hold. Because of the &&, the settings flag is not read when the stock
     * check already returns false.
     */
    @JvmStatic
    fun isStockWatched(code : String?, dataType : Int) = isStockSupported(code, dataType) && FlikerSettings.isNeedShowHold()

    @JvmStatic
    fun updateGroup2(groupID : String?, name : String?, callback : ResultCallback<Any>?) {
        // Arguments, nulls included, go into the builder unchecked; no validation happens at this
        // layer.
        ParamsBuilder().groupID(groupID).groupName(name).callback(callback).also {
            manager.updateGroup(it)
        }
    }

    @JvmStatic
    fun sortGroups2(groups : List<UserGroupBean>?, callback : ResultCallback<Any>?) {
        // The list is passed as given, so the order of the groups in it is the order the manager
        // receives.
        ParamsBuilder().groups(groups).callback(callback).also {
            manager.sortGroups(it)
        }
    }

    @JvmStatic
    fun sortStocks2(groupID : String?, stocks : List<WatchlistBean>?, callback : ResultCallback<Any>?) {
        // The stocks list is passed as given, so its element order is what the manager receives
        // for this group.
        ParamsBuilder().groupID(groupID).stocks(stocks).callback(callback).also {
            manager.sortStocks(it)
        }
    }

    @JvmStatic
    fun addOrRemoveStocks2(groupID : String?, stock : WatchlistBean?, groupIDs : List<String>?, callback : ResultCallback<Any>?) {
        // A single stock is paired with a list of target group ids; the builder carries both, plus
        // the source groupID.
        ParamsBuilder().groupID(groupID).stock(stock).groupIDs(groupIDs).callback(callback).also {
            manager.addOrRemoveStocks(it)
        }
    }

    @JvmStatic
    fun stickyStock(groupID : String?, stockCode : String?, dataType : Int, callback: ResultCallback<Any>?) {
        // The bean carries only securityCode and dataType; every other field keeps its default
        // value.
        ParamsBuilder().groupID(groupID).stockBean(WatchlistBean().apply { this.securityCode = stockCode; this.dataType = dataType }).callback(callback).run {
            manager.stockSticky(this)
        }
    }

    @JvmStatic
    fun stickyStockToBottom(groupID : String?, stockCode : String?, dataType : Int, callback: ResultCallback<Any>?) {
        // This builds the same bare bean as stickyStock but calls stockStickyBottom instead.
        ParamsBuilder().groupID(groupID).stockBean(WatchlistBean().apply { this.securityCode = stockCode; this.dataType = dataType }).callback(callback).run {
            manager.stockStickyBottom(this)
        }
    }

    @Suppress("unused")
    @JvmStatic
    fun addOptionComboStock(code : String?, dataType : Int, name : String?, optionLegs : MutableList<WatchlistOptionLeg>, callback : ResultCallback<Any>?, isManual : Boolean?) {
        // The option legs ride on the bean, which then goes through addStockBean into group "0",
        // the same path addStock uses.
        WatchlistBean().apply {
            securityCode = code; this.dataType = dataType; this.name = name; this.optionLegs = optionLegs
        }.also { addStockBean("0", it, callback, isManual) }
    }

    @JvmStatic
    fun addGroup2(groupName : String?, stocks : List<WatchlistBean>?, callback : ResultCallback<Any>?) {
        // Any initial stocks go into the same builder as the group name, so creating the group and
        // filling it is one manager call.
        ParamsBuilder().groupName(groupName).stocks(stocks).callback(callback).also {
            manager.addGroup(it)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun addStock(code : String?, dataType : Int, name : String?, callback : ResultCallback<Any>?, isManual : Boolean? = null) {
        WatchlistBean().apply {
            securityCode = code
            this.dataType = dataType
            this.name = name
        }.also { addStockBean("0", it, callback, isManual) }
    }

    @JvmStatic
    fun addStockBean(groupID : String?, stockBean : WatchlistBean?, callback : ResultCallback<Any>?, isManual : Boolean? = null) {
        // A null bean makes this call a no-op, so the callback is never invoked.
        stockBean?.let { addStocks2(groupID, listOf(it), callback, isManual) }
    }

    @JvmStatic
    fun addStocks2(groupID : String?, stocks : List<WatchlistBean>?, callback : ResultCallback<Any>?, isManual : Boolean? = null) {
        ParamsBuilder().groupID(groupID).stocks(stocks).callback(callback).also {
            // isManual is passed beside the builder rather than inside it.
            manager.addStocks(it, isManual)
        }
    }

    @JvmStatic
    fun getAllGroups() = WatchlistResp.getAllGroups()

    @JvmStatic
    fun getCustomGroups() = WatchlistResp.getCustomGroups()

    @JvmStatic
    fun getStocks(groupID: String?) = WatchlistResp.getStocks(groupID)

    /**
     * 股票是否在自选中
     *
     * @param code String
     * @param dataType Int
     * @return Boolean
     */
    @Suppress("unused")
    @JvmStatic
    fun isStockInAnyGroup(code: String?, dataType: Int) = WatchlistResp.hasStockInMainGroup(code, dataType)

    @Suppress("unused")
    @JvmStatic
    fun isStockInGroup(groupID: String?, code: String?, dataType: Int) = WatchlistResp.containsStock(groupID, code, dataType)

    @JvmStatic
    fun deleteGroup2(groupID : String?, callback: ResultCallback<Any>?) {
        ParamsBuilder().groupID(groupID).callback(callback).also {
            manager.deleteGroup(it)
        }
    }

    @JvmStatic
    fun deleteStock(stockCode : String?, dataType : Int, callback: ResultCallback<Any>?) {
        // This always targets group "0", so the delete-all flag computed in deleteStockBean comes
        // from shouldDeleteAll("0").
        deleteStockCode("0", stockCode, dataType, callback)
    }

    @JvmStatic
    fun deleteStockBean(groupID : String?, stockBean : WatchlistBean?, callback: ResultCallback<Any>?) {
        // The flag is a string. For example, if shouldDeleteAll(groupID) returns true, "1" is
        // sent; otherwise "0".
        val deleteAll = if (SupportedTypes.shouldDeleteAll(groupID)) "1" else "0"
        deleteStocksWithFlag(groupID, deleteAll, stockBean, callback)
    }

    @JvmStatic
    fun deleteStockCode(groupID : String?, stockCode : String?, dataType : Int, callback: ResultCallback<Any>?) {
        deleteStockBean(groupID, WatchlistBean().apply { this.securityCode = stockCode; this.dataType = dataType }, callback)
    }

    @JvmStatic
    fun deleteStocksWithFlag(groupID : String?, isDeleteAll : String?, stockBean : WatchlistBean?, callback: ResultCallback<Any>?) {
        // A null bean skips the delete entirely, and the callback is not called.
        stockBean?.let { deleteStockList(groupID, isDeleteAll, listOf(it), callback) }
    }

    @JvmStatic
    fun deleteStockList(groupID : String?, isDeleteAll : String?, stocks : List<WatchlistBean>?, callback: ResultCallback<Any>?) {
        // isDeleteAll is forwarded as given; deleteStockBean supplies "1" or "0", but direct
        // callers may pass any string or null.
        ParamsBuilder().groupID(groupID).stocks(stocks).deleteAll(isDeleteAll).callback(callback).also {
            manager.deleteStocks(it)
        }
    }

    /**
     * The list from getAllGroups is fetched on each call just to read its size.
     */
    @JvmStatic
    fun getGroupSize() = WatchlistResp.getAllGroups().size

    @JvmStatic
    fun getGroup(groupID: String?) = WatchlistResp.getGroupById(groupID)

    /** The number of stocks in the whole watchlist (group "0", which holds every stock). */
    @JvmStatic
    fun getTotalCount() = WatchlistResp.getStockCount("0")

    @JvmStatic
    fun getStockCount(groupID: String?) = WatchlistResp.indexOfGroup(groupID)

    @JvmStatic
    fun getGroupIndex(groupID: String?) = WatchlistResp.getStockCount(groupID)

    @JvmStatic
    fun isGroupSystem(groupID: String?) = WatchlistResp.isGroupEmpty(groupID)

    @JvmStatic
    fun isStockSupported(code: String?, dataType: Int) = WatchlistResp.containsStockInSecondaryGroup(code, dataType)

    @JvmStatic
    fun register(listener: DataTypeListener) {
        // The listener is handed straight to WatchlistResp; this object keeps no reference to it.
        WatchlistResp.register(listener)
    }

    @JvmStatic
    fun unRegister(listener: DataTypeListener) {
        WatchlistResp.unRegister(listener)
    }

    /**
     * 更新备注名称
     *
     * @param currentFragment Fragment?
     * @param stockCode String
     * @param dataType Int
     * @param stockAlias StockAliasBean?
     */
    @JvmStatic
    fun updateStockNotes(currentFragment: Fragment?, stockCode: String, dataType: Int, stockAlias: StockAliasBean?) {
        // A null fragment is forwarded to WatchlistResp as is.
        WatchlistResp.updateStockNotes(currentFragment, stockCode, dataType, stockAlias)
    }

    /**
     * 刷新缓存
     */
    fun refresh() = manager.restoreCachedWatchlist()

    /**
     * 刷新服务端数据
     */
    fun reset() = manager.update()

    /**
     * The position comes from WatchlistResp.indexOfGroup for the given id.
     */
    fun getGroupOrder(groupID: String?) = WatchlistResp.indexOfGroup(groupID)

    fun getGroupMarketType(groupID: String?) = WatchlistResp.getGroupMarketType(groupID)

    /** 同步登录状态 */
    fun onLoginChanged(isLogin: Boolean) = manager.init(isLogin)

    /** 按 dataType 所属市场获取自选股 */
    @JvmStatic
    fun getStocks(dataType: Int): List<WatchlistBean> {
        @Suppress("UnnecessaryVariable")
        val general = CodeConverter.marketCategory(dataType)
        // For example, a category of 20000 reads group "2". Any category not listed, such as
        // 40000, falls back to group "0".
        val sub = when (general) {
            10000 -> "1"
            20000 -> "2"
            30000 -> "3"
            50000 -> "5"
            else -> "0"
        }
        // An empty result is possible when the chosen group holds no stocks.
        return WatchlistResp.getStocks(sub)
    }
}
