/*
 * Wraps a single nullable reqId value, with no other state or behavior.
 */
package com.dordevo.trade.condorder.girdextension.bean

import com.draledor.common.domain.IBean

data class BackTestOptimalStepBean(
    var reqId: String?
): IBean {
}
