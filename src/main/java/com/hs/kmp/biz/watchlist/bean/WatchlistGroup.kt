/*
 * Holds one watchlist group's fields as a serializable quote bean, and copy builds a new instance
 * carrying every field except orgGroupName.
 */
package com.hs.kmp.biz.watchlist.bean

import model.QuoteBean
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialization reads and writes groupId under the key "id"; the other properties keep their own
 * names.
 */
@Serializable
class WatchlistGroup : QuoteBean {
    //自选id
    @SerialName("id") var groupId: String? = null

    //自选名称
    var groupName: String? = null
    var groupFtName: String? = null
    var groupEnName: String? = null

    //原始自选名称
    var orgGroupName: String? = null

    //自选个数
    var stockNum: String? = null

    //自选排序
    var orderNum: String? = null

    //是否系统自选
    var isSystem: String? = null

    var systemGroupIndex: String? = null

    var stocks: List<SecurityItem>? = null

    //是否是虚拟自选
    var isVirtualDataModel = false

    //不复制原始自选名称
    fun copy(): WatchlistGroup {
        val bean = WatchlistGroup()
        bean.groupId = groupId
        bean.groupName = groupName
        bean.groupFtName = groupFtName
        bean.groupEnName = groupEnName
        bean.stockNum = stockNum
        bean.orderNum = orderNum
        bean.isSystem = isSystem
        bean.systemGroupIndex = systemGroupIndex
        // Only the list reference is copied, so both groups point at the same stocks list.
        bean.stocks = stocks
        bean.isVirtualDataModel = isVirtualDataModel
        return bean
    }
}
