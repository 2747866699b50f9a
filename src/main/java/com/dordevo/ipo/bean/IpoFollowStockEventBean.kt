/*
 * Groups followed IPO stock events by trade date, with each group serving as a multi-type list
 * item whose type defaults to a data row when unset.
 */
package com.dordevo.ipo.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.draledor.common.domain.IBean

data class IpoFollowStockEventBean(
    val ipoTrends: List<IpoTrend>?
):IBean{

    /**
     * itemType is a var, so a group's row type can be changed after it is created.
     */
    data class IpoTrend(
        val stockList: List<Stock>?,
        val tradeDate: String?,
        var itemType:Int?
    ) :IBean, MultiItemEntity{
        // Falls back to a data row when no type was set
        override fun getItemType(): Int {
            // A null itemType yields 1, so a group is a header only when itemType is explicitly
            // set to 0.
            return itemType?:IPO_FOLLOW_TYPE_DATA
        }
        data class Stock(
            val applyId: Int?,
            val ipoId:String?,//IPO_ID
            val dataType:String?,
            val stockStatus: String?,
            val securityCode: String?,
            val securityName: String?,
            val trendStatus: Int?,
            val applyEndTime: String?,
            val tradeStartTime: String?,
            val tradeEndTime: String?,
            val listingType: String?
        ) : IBean
    }

    companion object{
        /**
         * getItemType returns this header type only when itemType has been set to 0.
         */
        const val IPO_FOLLOW_TYPE_HEAD = 0
        const val IPO_FOLLOW_TYPE_DATA = 1
    }


}
