package com.dordevo.news_other_channel.bean

import com.draledor.common.domain.IBean

/**
 *  新股 IPO广播 数据bean
 */

data class IPOBroadBean(
    val result: String?,/*广播内容*/
    val subscription: Int?,
    val greyMarket: String,/*暗盘行情*/
    val listing: String?,/*上市*/
) : IBean
