/*
 * Holds a nullable progressBar integer plus upStep and downStep strings.
 */
package com.dordevo.trade.condorder.girdextension.bean

import com.draledor.common.domain.IBean

data class BackTestOptimalStepResultBean(
    var progressBar: Int?,
    var upStep: String?,
    var downStep: String?
) :IBean {
}
