/*
 * Time-condition parameters: the shared fields plus the arrival time, which is sent as the
 * condition value.
 */
package com.dordevo.trade.condorder.createcond.timecond

import com.dordevo.trade.condorder.createcond.common.base.CondParamBean

class TimeCondParamBean : CondParamBean() {
    /**
     * 条件触发到达关联时间
     */
    var arrivalTime: String? = null
}
