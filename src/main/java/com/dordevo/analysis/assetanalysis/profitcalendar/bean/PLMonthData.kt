package com.dordevo.analysis.assetanalysis.profitcalendar.bean

import com.draledor.common.domain.IBean

/**
 * 盈亏月度明细数据
 */
class PLMonthData : IBean {

    /** 月份 */
    var month: String? = null

    /** 月收益 */
    var profit: String? = null

    /** 收益率 */
    var yieldSimple: String? = null

    /** 时间加权收益率 */
    var yieldTime: String? = null

}
