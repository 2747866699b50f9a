/*
 * Wraps the header list so it can be saved as one bean.
 */
package com.draledor.stock.ui.watchlist.header

import com.draledor.common.domain.IBean

data class WrapPrefWatchHeaderBean(/*表头*/
    var data: List<HeaderPrefBean>) : IBean {

    /**
     * List equality compares element by element with HeaderPrefBean.equals, so two wrappers match
     * when their sortKeys match in order.
     */
    override fun equals(other: Any?): Boolean {
        var equals= true
        if (this === other) return true
        if (other !is WrapPrefWatchHeaderBean) return false

        if (data != other.data) equals=false

        return equals
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }
    override fun toString(): String {
        return "WrapPrefWatchHeaderBean(data=$data)"
    }
}
