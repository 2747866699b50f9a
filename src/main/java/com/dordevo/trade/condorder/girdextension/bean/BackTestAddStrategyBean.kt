/*
 * Back-test strategy entry; secondary constructors set either name, index and dbId, or name and
 * type, leaving the rest null.
 */
package com.dordevo.trade.condorder.girdextension.bean

import com.draledor.common.domain.IBean

data class BackTestAddStrategyBean(
    var name: String?,
    var strategyNameIndex: Int?,
    var dbId: Long?, var type: Boolean?
) : IBean {

    constructor(name: String?, index: Int?, dbId: Long?) : this(name, index, dbId, null)

    constructor(name: String?, type: Boolean?) : this(name, null, null, type)

}
