package com.hs.kmp.biz.quote.biz.kchart.additional.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 财务报告数据模型
 *
 * @property totalRevenue 总收入
 * @property reportType 报告类型
 * @property reportYear 报告年度
 */
@Serializable
data class FinreportDTO(
    /** 日期 */
    val date: String? = null,
    
    /** EPS */
    val eps: String? = null,
    
    /** 货币单位 */
    val currency: String? = null,
    
    /** 总收入 */
    val totalRevenue: String? = null,
    
    /** 报告类型 */
    val reportType: String? = null,
    
    /** 报告年度 */
    val reportYear: String? = null,
    
) : QuoteBean
