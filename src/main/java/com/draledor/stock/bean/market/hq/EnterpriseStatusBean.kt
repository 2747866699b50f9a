package com.draledor.stock.bean.market.hq

import com.draledor.common.domain.IBean

/**
 *
 * @property unread Boolean?  是否有未读新闻
 * @property liveDot Int?  是否有最新直播
 * @property liveId Long  直播ID
 */
data class EnterpriseStatusBean(
    val unread: Boolean?,
    val liveDot: Int?,
    val liveId:Long =-1
) :IBean
