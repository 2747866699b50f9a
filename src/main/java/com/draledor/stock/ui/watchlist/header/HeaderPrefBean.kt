/*
 * Holds one watchlist column header option: numeric id, system flag, names in three languages, the
 * sort key and a string resource for the label. Identity rests on sortKey alone, so list lookups
 * and removals match any bean with the same key, whatever its other fields.
 */
package com.draledor.stock.ui.watchlist.header

import com.dordevo.common.R
import com.draledor.common.domain.IBean
import com.draledor.common.tools.ResourceUtils
import androidx.core.text.toSpannable

import java.io.Serializable

//表头选项
data class HeaderPrefBean(
    var id: Int,
    /*是否为系统*/
    var system: Int,
    var orgName: String? = null,
    var enName: String? = null,
    var ftName: String? = null,
    var sortKey: String = "",
    var stringRes: Int = R.string.cm_last_price,
    //是否需要排序
    var needSort: Boolean = true

) : IBean, Serializable {

    /**
     * Compares only sortKey, so beans built without one all share the empty key and are equal to
     * each other.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as HeaderPrefBean

        if (sortKey != other.sortKey) return false

        return true
    }

    fun getName(): CharSequence {

        // The label comes from stringRes, not from the name fields, and the non-null assertion
        // throws if the lookup returns null.
        return ResourceUtils.getStringById(stringRes)!!.toSpannable()
    }

    override fun hashCode(): Int {
        return sortKey.hashCode()
    }

    override fun toString(): String {
        return "HeaderPrefBean(id=$id, system=$system, orgName=$orgName, enName=$enName, ftName=$ftName, sortKey=$sortKey, stringRes=$stringRes, needSort=$needSort)"
    }
}
