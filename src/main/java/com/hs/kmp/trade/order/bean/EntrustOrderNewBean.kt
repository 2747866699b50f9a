package com.hs.kmp.trade.order.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 委托单：订单列表接口返回的一条委托（新版字段）。
 */
@Serializable
class EntrustOrderNewBean : QuoteBean
