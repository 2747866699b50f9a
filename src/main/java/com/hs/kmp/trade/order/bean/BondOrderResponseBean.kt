package com.hs.kmp.trade.order.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 债券委托响应数据 Bean
 *
 * @property pageNo 当前页码
 * @property pageSize 每页记录数
 * @property totalCount 总记录数
 * @property totalPage 总页数
 * @property list 委托列表，包含当前页的委托信息
 */
@Serializable
data class BondOrderResponseBean(
    val pageNo: Int? = 0,
    val pageSize: Int? = 0,
    val totalCount: Int? = 0,
    val totalPage: Int? = 0,
    val list: List<BondOrderBean>? = null,
) : QuoteBean
