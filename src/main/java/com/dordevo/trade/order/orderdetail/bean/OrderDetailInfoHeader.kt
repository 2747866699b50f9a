package com.dordevo.trade.order.orderdetail.bean

/**
 * 订单详情的申报头的item
 */
open class OrderDetailInfoHeader<I>(
    title:String,
    list:List<I>? = null,
    expand: Boolean =true,
    val investStudyUrl:String? = null,
    /** the header draws a shadow below it */
    val showShadow: Boolean = false,
    /** the header's rows are custom-built (fare rows) */
    val custom: Boolean = false
):OrderDetailHeaderItem<Any,I>(
    1092,
    title,null,list,expand
){
    /**
     * Level 2 puts this header one level above the level-3 items.
     */
    override fun getLevel(): Int  =
        2//说明：当前item将在level2
}
