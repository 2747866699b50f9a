package com.dordevo.stock.helper

import com.dordevo.stock.bean.UserGroupBean
import com.dordevo.stock.bean.WatchlistBean
import hr.ResultCallback

/**
 * The arguments of one watch-list request: WatchList fills it through the one-argument setters,
 * WatchlistManager reads it through the getters.
 */
class ParamsBuilder {
    private var groupId: String? = null
    private var groupName: String? = null
    private var groupIds: List<String>? = null
    private var groups: List<UserGroupBean>? = null
    private var stockBean: WatchlistBean? = null
    private var flag: String? = null
    private var callback: ResultCallback<Any>? = null

    /** The stocks the request adds, removes or orders. */
    var stockBeans: List<WatchlistBean>? = null
        private set

    fun groupID(groupId: String?) = apply { this.groupId = groupId }

    fun groupName(groupName: String?) = apply { this.groupName = groupName }

    fun groupIDs(groupIds: List<String>?) = apply { this.groupIds = groupIds }

    fun groups(groups: List<UserGroupBean>?) = apply { this.groups = groups }

    fun stocks(stocks: List<WatchlistBean>?) = apply { this.stockBeans = stocks }

    /** One stock, as the list of stocks. */
    fun stock(stock: WatchlistBean?) = apply { this.stockBeans = stock?.let { listOf(it) } }

    /** The stock that is moved to the top or bottom of its group. */
    fun stockBean(stockBean: WatchlistBean?) = apply { this.stockBean = stockBean }

    /** "1" deletes the stocks from every group, "0" from the given one only. */
    fun deleteAll(flag: String?) = apply { this.flag = flag }

    fun callback(callback: ResultCallback<Any>?) = apply { this.callback = callback }

    fun groupId() = groupId

    fun groupName() = groupName

    fun groupIds() = groupIds

    fun groups() = groups

    fun stockBean() = stockBean

    fun flag() = flag

    fun callback() = callback
}
