/*
 * Holds a non-null name and type string for one back-test indicator tab.
 */
package com.dordevo.trade.condorder.girdextension.bean

import com.draledor.common.domain.IBean

data class BackTestIndicatorTabBean(
    var name: String,
    var type: String
    ) : IBean {

}
