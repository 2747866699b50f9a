/*
 * Pairs a trigger parameter name with its display value, both nullable.
 */
package com.dordevo.trade.condorder.mycond.data

import com.draledor.common.domain.IBean

data class CondTriggerParamBean(var name: String?, var value: CharSequence?) : IBean {
    constructor() : this(null, null) {

    }
}
