package com.dordevo.trade.order.orderdetail.bean

/**
 * 订单详情的申报头的item
 */
open class OrderDetailInfoHeader<I>(
    header:String,
    items:List<I>? = null,
    expand: Boolean =true,
    val investStudyUrl:String? = null
):OrderDetailHeaderItem<Any,I>(
    1092,
    header,null,items,expand
){
    /**
     * Level 2 puts this header one level above the level-3 items.
     */
    override fun getLevel(): Int  =
        2//说明：当前item将在level2
}
