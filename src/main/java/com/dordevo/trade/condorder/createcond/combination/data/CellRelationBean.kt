/*
 * Marks a relation cell as shown or hidden and carries its display type and an integer relation
 * code.
 */
package com.dordevo.trade.condorder.createcond.combination.data

import com.draledor.common.domain.IBean

class CellRelationBean(var show: Boolean /*whether show this cell*/) : IBean {
    var displayType: Int? = null


    var relation: Int? = null

    constructor(show: Boolean, displayType: Int?, relation: Int?) : this(show) {
        this.displayType = displayType
        this.relation = relation
    }
}
